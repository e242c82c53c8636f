/*
 * Keeps its own reference to the change listener, so setCheckedStatus can take the listener off,
 * change the state and put the same listener back.
 */
package com.taltator.ibpct.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch whose state can be set from data without calling its change listener, so showing a
 * device's setting does not send it back to the device.
 */
public class MySwitchView extends SwitchCompat {
    private OnCheckedChangeListener listener;

    public MySwitchView(Context context) {
        super(context);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored before being passed on, so the listener that setCheckedStatus restores is always
        // the latest one set.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state without telling the change listener.
     */
    public void setCheckedStatus(boolean checked) {
        // With the listener detached first, setChecked finds no listener to call. A null stored
        // listener just stays null afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
