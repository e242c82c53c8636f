/*
 * Passes each incoming event to every registered listener before dispatch continues. It also
 * offers one optional listener the chance to intercept. dispatchTouchEvent only observes, while
 * onInterceptTouchEvent can redirect the gesture to this layout. Listeners cannot be removed, so
 * they stay registered for the life of the view.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows every touch to its listeners before the children get it (a listener added twice hears
 * it once), and lets one listener take touches away from the children.
 */
public class CustomDispatchMotionEventConstraintLayout extends ConstraintLayout {
    /**
     * CopyOnWriteArraySet drops duplicates and iterates over a snapshot. A listener that adds
     * another listener during dispatch therefore does not break the loop, and the new listener
     * first hears the following event.
     */
    private final Set<CustomDispatchMotionEventListener> listeners = new CopyOnWriteArraySet<>();
    private CustomInterceptTouchEventListener interceptTouchEventListener;

    public interface CustomDispatchMotionEventListener {
        void dispatchTouchEvent(MotionEvent event);
    }

    public interface CustomInterceptTouchEventListener {
        /**
         * @return true to keep the touch from the children
         */
        boolean interceptTouchEvent(MotionEvent event);
    }

    public CustomDispatchMotionEventConstraintLayout(Context context) {
        super(context);
    }

    public CustomDispatchMotionEventConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(CustomDispatchMotionEventListener listener) {
        listeners.add(listener);
    }

    public void setCustomInterceptTouchEventListener(CustomInterceptTouchEventListener listener) {
        this.interceptTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every event, including ones the intercept listener will later take and
        // ones no child consumes.
        for (CustomDispatchMotionEventListener listener : listeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the children receive ACTION_CANCEL and the rest of the gesture
        // goes to this layout's onTouchEvent. If a child has called
        // requestDisallowInterceptTouchEvent, the framework skips this method and the listener is
        // not consulted.
        if (interceptTouchEventListener != null && interceptTouchEventListener.interceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
