/*
 * Shows a small tappable text box at a caller-chosen position on the screen. The position is
 * stored by the setters and applied to the window in onStart, after the view exists. It must be
 * set before the dialog starts to take effect, and any tap on the text dismisses it.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

/**
 * A tip, at a point of the screen, that this device cannot have the cloud service. A tap closes
 * it.
 */
public class NotSupportDeviceTipsDialogFragment extends BaseDialogFragment {
    /**
     * Pixel offsets of the window from the top-start corner; both default to 0, which puts the tip
     * in that corner.
     */
    private int showX;
    private int showY;

    public void setShowX(int showX) {
        this.showX = showX;
    }

    public void setShowY(int showY) {
        this.showY = showY;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        // Converts 12 dp to pixels with the screen density; for example, 3.0 gives 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundResource(R.color.white);
        view.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack));
        view.setText(R.string.this_device_not_support);
        view.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null-checked because the fragment may be used without a dialog; in that
        // case no position is applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With TOP and START gravity, x and y count from the top and start edges instead of
            // from the centre.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = showX;
            params.y = showY;
            window.setAttributes(params);
        }
    }
}
