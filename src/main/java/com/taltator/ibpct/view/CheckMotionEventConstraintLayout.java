/*
 * Reports touch state by overriding dispatchTouchEvent, which runs before onInterceptTouchEvent
 * and before any child receives the event. Only ACTION_DOWN and ACTION_UP are reported, so extra
 * fingers and moves are not passed on. A gesture that ends in ACTION_CANCEL produces no false
 * call.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Tells a listener when a finger goes down on, or is lifted from, anywhere in the layout, before
 * the children get the touch.
 */
public class CheckMotionEventConstraintLayout extends ConstraintLayout {
    private CustomDispatchMotionEventListener listener;

    public interface CustomDispatchMotionEventListener {
        void onTouch(boolean isDown);
    }

    public CheckMotionEventConstraintLayout(Context context) {
        super(context);
    }

    public CheckMotionEventConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomDispatchMotionEventListener(CustomDispatchMotionEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is told and then the event continues down the usual path, so telling the
        // listener never changes which view handles the touch.
        if (listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.onTouch(true);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                listener.onTouch(false);
            }
        }
        // Dispatch is unchanged; the listener's hook never consumes or alters the event.
        return super.dispatchTouchEvent(ev);
    }
}
