/*
 * Lists the playback speeds as labelled rows, hides 16X in cloud mode and marks the row whose code
 * equals the current rate. A tap sends that rate code to SelectSpeedMultiplierListener but leaves
 * the dialog open; only cancel dismisses it. Mode and rate must be set before the view is built.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * Playback speed choice. Rates use the player's codes: 1, 2, 4, 8 and 16 are multiples, 130, 132
 * and 136 are 1/2, 1/4 and 1/8. Cloud playback stops at 8x. The listener gets the tapped rate and
 * closes the dialog.
 */
public class SelectSpeedMultiplierFragment extends BaseDialogFragment {
    /**
     * RATES and NAMES are parallel arrays: the same index gives a code and its label, so both must
     * change together.
     */
    private static final int[] RATES = {136, 132, 130, 1, 2, 4, 8, 16};
    private static final String[] NAMES = {"1/8X", "1/4X", "1/2X", "1X", "2X", "4X", "8X", "16X"};
    private boolean cloudMode;
    /**
     * Defaults to 1, so 1X is marked unless setRate says otherwise; a code not in RATES marks no
     * row.
     */
    private int rate = 1;
    private SelectSpeedMultiplierListener listener;

    public interface SelectSpeedMultiplierListener {
        void toSelectSpeedMultiplier(int rate);
    }

    public void setListener(SelectSpeedMultiplierListener listener) {
        this.listener = listener;
    }

    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    /**
     * The rate in use, marked in the list.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        // Dropping the last entry removes 16 and its "16X" label, which is why 16 must stay at the
        // end of both arrays.
        int count = cloudMode ? RATES.length - 1 : RATES.length;
        for (int i = 0; i < count; i++) {
            final int value = RATES[i];
            // The code itself, not the index, is sent to the listener; for example, a tap on
            // "1/4X" sends 132.
            ListDialog.addOption(optionsView, NAMES[i], value == rate).setOnClickListener(v -> {
                if (listener != null) {
                    listener.toSelectSpeedMultiplier(value);
                }
            });
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
