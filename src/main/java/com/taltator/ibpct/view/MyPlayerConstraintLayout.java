/*
 * Turns touches on one player screen into screen-choice and layout-switch events, while the
 * screen's children still get every touch. A GestureDetector watches all events in
 * dispatchTouchEvent and calls PlayerScreenStatusListener with the position set through
 * setPosition. Each time the screen is attached to a window, it hands itself to
 * PlayerStatusListener so the status shown on it can be brought up to date. onMeasure turns the
 * width into an exact height using the ratio given to setScreenAspectRatio.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One screen of the player grid. A tap chooses the screen, a double tap is reported for the
 * layout switch, and on attaching the screen asks for its play status to be shown again. Its
 * height follows the page's width-to-height ratio.
 */
public class MyPlayerConstraintLayout extends ConstraintLayout {
    /**
     * Created once per view. Its callbacks read listener and position at the moment of the tap, so
     * both may be set or changed later.
     */
    private final GestureDetector gestureDetector;
    private PlayerScreenStatusListener listener;
    private PlayerStatusListener playerStatusListener;
    private float screenAspectRatio;
    private int position;
    private String playType;

    public interface PlayerScreenStatusListener {
        void onPlayScreenChoose(int currentPosition);

        void onPlayScreenDoubleTap();
    }

    public interface PlayerStatusListener {
        void toCheckPlayStatus(View view);
    }

    public MyPlayerConstraintLayout(Context context) {
        this(context, null);
    }

    public MyPlayerConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // Returning true from onDown is what lets the detector keep tracking the gesture
                // and report taps and double taps.
                return true;
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                // onSingleTapUp also fires on the first tap of a double tap, so a double tap
                // chooses this screen before onPlayScreenDoubleTap runs.
                if (listener != null) {
                    listener.onPlayScreenChoose(position);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (listener != null) {
                    listener.onPlayScreenDoubleTap();
                }
                return true;
            }
        });
    }

    public void setListener(PlayerScreenStatusListener listener) {
        this.listener = listener;
    }

    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    /**
     * Every screen of a page keeps the page's ratio, so only the ratio shapes this screen; a ratio
     * of 0 or less leaves the size to the parent.
     */
    public void setScreenAspectRatio(float screenAspectRatio, int screenSize, int position) {
        // Only a changed ratio asks for a new layout, so setting the same ratio again doesn't
        // trigger layout passes.
        if (this.screenAspectRatio != screenAspectRatio) {
            this.screenAspectRatio = screenAspectRatio;
            requestLayout();
        }
    }

    /**
     * The screen's slot in the whole play list, reported when the screen is chosen.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The player list this screen belongs to.
     */
    public void setPlayType(String playType) {
        this.playType = playType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no ratio, or with a width the parent leaves open, there is nothing to derive a
        // height from, and the specs pass through unchanged.
        if (screenAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Example: a width of 720 px and a ratio of 16/9 (about 1.78) give a height of 405 px;
            // the cast drops any fraction.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / screenAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, not only the first, so a screen that is detached and attached
        // again also asks for its status to be checked.
        if (playerStatusListener != null) {
            playerStatusListener.toCheckPlayStatus(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children, and super still dispatches it, so
        // controls inside the screen keep working alongside the tap gestures.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
