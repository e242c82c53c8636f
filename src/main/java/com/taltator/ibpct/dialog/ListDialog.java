/*
 * Builds a plain list dialog from caller-supplied strings and reports which row was tapped through
 * OptionsListener. The caller sets the options, the request code and the listener before the view
 * is created, because rows are built once in onCreateView. The static addOption row builder is
 * shared by the other list-style dialogs in this package, so a change to its look changes all of
 * them.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

import java.util.List;

/**
 * A list of text options with a cancel button. A tap closes the dialog and reports the option's
 * position with the request code set by the caller.
 */
public class ListDialog extends BaseDialogFragment {
    /**
     * Read only when the view is built; if it is null, the dialog shows nothing but the cancel
     * button.
     */
    private List<String> optionsList;
    /**
     * Passed back unchanged so one listener can tell apart several dialogs; it stays 0 if never
     * set.
     */
    private int requestCode;
    private OptionsListener listener;

    public interface OptionsListener {
        void onOption(int position, int requestCode);
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    public void setOptionsList(List<String> optionsList) {
        this.optionsList = optionsList;
    }

    public List<String> getOptionsList() {
        return optionsList;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        if (optionsList != null) {
            for (int i = 0; i < optionsList.size(); i++) {
                // Each row's lambda captures its own copy of the index, so a tap on the third row
                // reports 2.
                final int position = i;
                addOption(optionsView, optionsList.get(i), false).setOnClickListener(v -> {
                    // Dismissal is requested before the callback, so the listener runs with the
                    // dialog already closing and may open another dialog.
                    dismiss();
                    if (listener != null) {
                        listener.onOption(position, requestCode);
                    }
                });
            }
        }
        // Cancel only closes the dialog; the listener is never called, so a host cannot tell
        // cancel from closing by other means.
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Adds one option row to a dialog's list; a selected row is drawn in the accent colour.
     */
    static TextView addOption(LinearLayout parent, CharSequence text, boolean selected) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), selected ? R.color.red : R.color.textBlack));
        // Converts 14 dp to pixels; for example, a density of 2.0 gives 28 px, and a fractional
        // result is truncated by the cast.
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        parent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
