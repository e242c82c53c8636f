/*
 * Gives listeners a read-only view of every touch event by calling them from dispatchTouchEvent
 * before the normal dispatch. Their return values do not exist and cannot stop the event. Unlike
 * the ConstraintLayout variant, listeners here can be removed.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows every touch to its listeners before the children get it; a listener added twice hears it
 * once.
 */
public class CustomDispatchMotionEventLinearLayout extends LinearLayout {
    /**
     * The set ignores duplicate adds and is iterated over a snapshot, so a listener may remove
     * itself while being notified without disturbing the loop.
     */
    private final Set<CustomDispatchMotionEventListener> listeners = new CopyOnWriteArraySet<>();

    public interface CustomDispatchMotionEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    public CustomDispatchMotionEventLinearLayout(Context context) {
        super(context);
    }

    public CustomDispatchMotionEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(CustomDispatchMotionEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CustomDispatchMotionEventListener listener) {
        // Removing a listener that is not registered has no effect.
        listeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Notification happens before children or this layout handle the event, so listeners also
        // see gestures that nothing else consumes.
        for (CustomDispatchMotionEventListener listener : listeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
