/*
 * Stand-in for DslTabLayout (com.angcyo.tablayout, not served here): a horizontal strip that
 * shares its width among its child views (the tabs), selects one at a time, reports the selection
 * to its DslTabLayoutConfig and draws the DslTabDivider between tabs.
 */
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DslTabLayout extends ViewGroup {
    private final DslSelector dslSelector = new DslSelector();
    private final DslTabLayoutConfig tabLayoutConfig = new DslTabLayoutConfig();
    private DslTabDivider tabDivider;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public DslSelector getDslSelector() {
        return dslSelector;
    }

    public void setTabDivider(DslTabDivider tabDivider) {
        this.tabDivider = tabDivider;
        tabDivider._tabLayout = this;
        invalidate();
    }

    /**
     * Lets the caller set up the strip's config, such as its selection listener.
     */
    public void configTabLayoutConfig(Function1<DslTabLayoutConfig, Unit> config) {
        config.invoke(tabLayoutConfig);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> select(indexOfChild(v), true));
        select(Math.min(dslSelector.selectIndex, getChildCount() - 1), false);
    }

    private void select(int index, boolean fromUser) {
        int before = dslSelector.selectIndex;
        View fromView = before >= 0 && before < getChildCount() ? getChildAt(before) : null;
        dslSelector.selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        if (tabLayoutConfig.onSelectViewChange != null) {
            tabLayoutConfig.onSelectViewChange.invoke(fromView, Collections.singletonList(getChildAt(index)), before == index, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every tab gets an equal share of the width in this stub, whatever its content.
            // DslTabLayout does that only when its items are set to equal width; otherwise it
            // measures each tab by its content and scrolls.
            child.measure(MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        for (int i = 0; tabDivider != null && i < count; i++) {
            View child = getChildAt(i);
            if (tabDivider.haveBeforeDivider(i, count)) {
                tabDivider.draw(canvas, child.getLeft(), getHeight());
            }
            if (tabDivider.haveAfterDivider(i, count)) {
                tabDivider.draw(canvas, child.getRight() - tabDivider.dividerWidth, getHeight());
            }
        }
    }
}
