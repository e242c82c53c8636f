/*
 * Reuses the parent picker unchanged and only reshapes its window into a full-height panel
 * anchored to the end edge of the screen.
 */
package com.taltator.ibpct.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The date and time picker of the landscape player: a panel along the right edge at full height.
 */
public class HorizontalPlaybackDateTimePickerDialogFragment extends PlaybackDateTimePickerDialogFragment {
    @Override
    public void onStart() {
        // The window attributes are changed after the super call, so these values are applied on
        // top of whatever it sets up.
        super.onStart();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.END;
        getDialog().getWindow().setAttributes(lp);
    }
}
