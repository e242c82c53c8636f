/*
 * Builds a plain centred TextView as the dialog's whole content and schedules the dialog to close
 * itself SHOW_TIME after that view is created.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

/**
 * A short notice in a dialog that closes itself after two seconds.
 */
public class ToastDialogFragment extends BaseDialogFragment {
    /**
     * In milliseconds; it is the delay handed to postDelayed in onCreateView.
     */
    private static final long SHOW_TIME = 2000L;
    private String text;

    /**
     * For the fragment manager when it recreates the dialog.
     */
    public ToastDialogFragment() {
    }

    public ToastDialogFragment(String text) {
        this.text = text;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(requireContext());
        // 20 dp turned into pixels; on a screen of density 3.0 this gives 60 px on every side.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack));
        textView.setText(text);
        // The close runs later on the view's message queue; dismissAllowingStateLoss still closes
        // if the activity has saved its state by then, where dismiss would throw.
        textView.postDelayed(this::dismissAllowingStateLoss, SHOW_TIME);
        return textView;
    }
}
