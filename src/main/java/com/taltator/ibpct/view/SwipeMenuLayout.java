/*
 * Keeps the content and the menu children side by side in one row and shows the menu by scrolling
 * the row itself. scrollX is positive for a right-hand menu and negative for a left-hand one.
 * onMeasure sizes the content from the parent and adds the menu widths into menuWidth, which
 * bounds every scroll. onInterceptTouchEvent takes over the gesture once the finger moves sideways
 * past the touch slop, or at once for a closing tap; onTouchEvent then drags the scroll and, on
 * release, animates it open or shut. downX, lastX, dragging and closingTap carry state from one
 * event of a gesture to the next.
 */
package com.taltator.ibpct.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.taltator.ibpct.R;

/**
 * A list row whose first child is the content and whose other children are a menu hidden beside
 * it: on the right, shown by swiping left (leftSwipe, the default), or on the left, shown by
 * swiping right. Released past half the menu width it opens, otherwise it closes. With ios set, a
 * tap on the content of an open row only closes it. swipeEnable turns swiping off.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private final boolean ios;
    private final boolean leftSwipe;
    private boolean swipeEnable;
    /**
     * Sum of the visible menu children's widths, recomputed on each measure. It is the largest
     * scroll distance in either direction.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Set on the down event when, in ios mode, a tap lands on the visible content of an open row.
     * It makes the up event close the row.
     */
    private boolean closingTap;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout);
        // When the attribute is absent, ios defaults to true, as the other two do.
        ios = a.getBoolean(R.styleable.SwipeMenuLayout_ios, true);
        leftSwipe = a.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
        swipeEnable = a.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
        a.recycle();
    }

    /**
     * Turning swiping off also closes an open menu.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Jumps straight to scroll 0, without the animation used on release.
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        menuWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                // Menu children get an unspecified width, so each takes its own preferred width.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The row is as wide as its content child. The menus lie outside that width and come into
        // view only by scrolling.
        int width = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Second pass: menu children keep their width but are stretched to the row's final
            // height, which is known only after setMeasuredDimension.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int right = getMeasuredWidth();
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (i == 0) {
                child.layout(0, 0, w, height);
            } else if (leftSwipe) {
                // Right-hand menus start at the row's right edge and line up rightwards. For
                // example, widths 80 and 120 on a 400 px row go at 400–480 and 480–600.
                child.layout(right, 0, right + w, height);
                right += w;
            } else {
                // Left-hand menus line up leftwards from x 0, so they lie at negative x until the
                // row is scrolled right.
                child.layout(left - w, 0, left, height);
                left -= w;
            }
        }
    }

    private int openScroll() {
        return leftSwipe ? menuWidth : -menuWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                dragging = false;
                // Returning true here claims the whole gesture for onTouchEvent, so the content
                // child never gets a tap that only closes the row.
                closingTap = ios && getScrollX() != 0 && isOnContent(ev.getX());
                return closingTap;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance counts. Once it passes the slop, the row claims the
                // gesture and stops the parent from intercepting later events.
                if (swipeEnable && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnContent(float x) {
        float contentX = x + getScrollX();
        // Maps the touch to content coordinates. With a 200 px right-hand menu open on a 400 px
        // row, scrollX is 200, and x up to 200 falls on the content.
        return contentX >= 0 && contentX <= getChildAt(0).getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swipeEnable && (dragging || Math.abs(ev.getX() - downX) > touchSlop)) {
                    dragging = true;
                    // Moving the finger left raises the scroll. Example: scrollX 150, lastX 300
                    // and x 200 give 250, which the clamp cuts to a menuWidth of 200.
                    int scroll = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, scroll)) : Math.min(0, Math.max(-menuWidth, scroll)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Half the menu width, in integer division, decides. With 200 px, a scroll of
                    // 120 opens fully; one of 100 or less closes.
                    smoothScrollTo(Math.abs(getScrollX()) > menuWidth / 2 ? openScroll() : 0);
                } else if (closingTap) {
                    smoothScrollTo(0);
                }
                dragging = false;
                closingTap = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothScrollTo(int x) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }
}
