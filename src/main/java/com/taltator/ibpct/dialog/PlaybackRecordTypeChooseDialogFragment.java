/*
 * Shows the list of record types allowed for the current record kind and marks the one in use. A
 * tapped row sends its string resource id, not its position, to ChooseTypeListener and leaves the
 * dialog open; only cancel dismisses it. Type and position must be set before the view is built.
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
 * Choice of the record type to list. Type 1 is cloud recordings: all events, alarm push, smart
 * alarm and cloud event, at positions 0 to 3. The listener gets the chosen name's string id and
 * closes the dialog.
 */
public class PlaybackRecordTypeChooseDialogFragment extends BaseDialogFragment {
    private static final int[] CLOUD_TYPES = {R.string.all_type_event, R.string.alert_push, R.string.smart_alarm, R.string.cloud_event_alert};
    /**
     * Any value other than 1 gives an empty list with only the cancel button.
     */
    private int currentType;
    /**
     * Compared with the row index; a value outside 0 to 3 marks no row.
     */
    private int currentChoosePosition;
    private ChooseTypeListener listener;

    public interface ChooseTypeListener {
        void onChooseType(int nameRes);
    }

    public void setListener(ChooseTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Which records the list is for; only 1, cloud, has types to offer.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * Position of the type in use, marked in the list.
     */
    public void setCurrentChoosePosition(int currentChoosePosition) {
        this.currentChoosePosition = currentChoosePosition;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        int[] types = currentType == 1 ? CLOUD_TYPES : new int[0];
        for (int i = 0; i < types.length; i++) {
            // The string id is passed on rather than the index, so the listener must compare it
            // with the CLOUD_TYPES ids.
            final int nameRes = types[i];
            // The row click has no dismiss, unlike ListDialog.
            ListDialog.addOption(optionsView, getString(nameRes), i == currentChoosePosition).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChooseType(nameRes);
                }
            });
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
