/*
 * Lists four alarm areas in a list dialog and places the window itself. Setters store the gravity
 * and offset, onStart applies them to the window, and a tap dismisses the dialog before reporting
 * the position. Call the setters before the dialog is shown, because the options and window
 * attributes are built from the fields at that time.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * Choice of one of the four alarm areas, shown at the window gravity and offset the caller sets.
 * A tap closes the dialog and reports the area's position (0 to 3).
 */
public class ChooseAreaDialogFragment extends BaseDialogFragment {
    private static final int AREA_COUNT = 4;
    private int currentPosition;
    private int gravity = Gravity.CENTER;
    private int windowLocationX;
    private int windowLocationY;
    private OnChooseListener listener;

    public interface OnChooseListener {
        void onChoose(int position);
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowLocationX(int windowLocationX) {
        this.windowLocationX = windowLocationX;
    }

    public void setWindowLocationY(int windowLocationY) {
        this.windowLocationY = windowLocationY;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        // Labels count from 1 while positions count from 0: the first option reads as the area
        // string followed by 1 and reports 0.
        for (int i = 0; i < AREA_COUNT; i++) {
            final int position = i;
            // Only the option at currentPosition is added with the flag set; dismiss runs before
            // the listener is called.
            ListDialog.addOption(optionsView, getString(R.string.warning_area) + (i + 1), i == currentPosition).setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onChoose(position);
                }
            });
        }
        // There is no cancel row, so the dialog closes by a choice or by back and outside taps.
        view.findViewById(R.id.cancel_list_dialog).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then. x and y are offsets from the
        // edge the gravity picks, so with the default CENTER they shift the window from the
        // middle.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = gravity;
        lp.x = windowLocationX;
        lp.y = windowLocationY;
        getDialog().getWindow().setAttributes(lp);
    }
}
