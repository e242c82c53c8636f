/*
 * Adds what every dialog in the app shares: an untyped slot for caller data that callbacks read
 * back, and a dismiss hook that passes the fragment itself to the listener.
 */
package com.taltator.ibpct.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: carries one piece of caller data between show and callback, and tells
 * an optional listener when the dialog goes away.
 */
public class BaseDialogFragment extends DialogFragment {
    private Object cacheData;
    private onDismissListener onDismissListener;

    public interface onDismissListener {
        void onDismissCallback(DialogFragment dialog);
    }

    public void setOnDismissListener(onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Data the caller keeps on the dialog for its callbacks, such as the row a delete asks about.
     */
    public void setCacheData(Object cacheData) {
        this.cacheData = cacheData;
    }

    public Object getCacheData() {
        return cacheData;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the framework's own dismiss handling and receives this fragment,
        // so it can read getCacheData. It fires however the dialog closes, including back and
        // outside taps.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismissCallback(this);
        }
    }
}
