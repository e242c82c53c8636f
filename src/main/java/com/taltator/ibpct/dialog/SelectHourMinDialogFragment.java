/*
 * Shows hour and minute pickers opened on a clamped start time. The answer goes only to a host
 * Context implementing OnChooseTimeListener, found in onAttach; there is no setter, so with any
 * other host a confirm only closes the dialog. The request code is returned with the time so one
 * host can serve several pickers.
 */
package com.taltator.ibpct.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * Picks an hour (0-23) and a minute. Confirm closes the dialog and tells the host, which must
 * implement OnChooseTimeListener, the time with the request code set before showing.
 */
public class SelectHourMinDialogFragment extends BaseDialogFragment {
    /**
     * Both default to 0, so without setInitTime the pickers open at 00:00.
     */
    private int hour;
    private int min;
    private int requestCode;
    private OnChooseTimeListener listener;

    public interface OnChooseTimeListener {
        void onChooseTime(int hour, int min, int requestCode);
    }

    /**
     * The time shown at opening; values out of range are brought into it.
     */
    public void setInitTime(int hour, int min) {
        // For example, 25 becomes 23 and -5 becomes 0, so the pickers never get a value outside
        // their range.
        this.hour = Math.max(0, Math.min(23, hour));
        this.min = Math.max(0, Math.min(59, min));
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the attaching Context is checked, so a parent fragment implementing the interface
        // gets no answer.
        if (context instanceof OnChooseTimeListener) {
            listener = (OnChooseTimeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hour_min, container, false);
        NumberPicker hourPicker = view.findViewById(R.id.dialog_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour);
        NumberPicker minPicker = view.findViewById(R.id.dialog_minute);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(59);
        minPicker.setValue(min);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The picker values are read at tap time, not the stored hour and min, so the
                // user's changes are reported.
                listener.onChooseTime(hourPicker.getValue(), minPicker.getValue(), requestCode);
            }
        });
        return view;
    }
}
