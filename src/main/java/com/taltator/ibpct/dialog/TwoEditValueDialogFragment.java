/*
 * Collects two strings through an inflated layout. Every field is set through the setters before
 * the dialog is shown, because onCreateView reads them only once, when it builds the view. The
 * confirm button asks the listener whether to close. The cancel button goes through the dialog's
 * cancel, so it and back both end in onCancel.
 */
package com.taltator.ibpct.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * Asks for a name and a password. Confirm hands both to the listener, which closes the dialog by
 * returning true; cancel, or leaving with back, reports the request data given at show time.
 */
public class TwoEditValueDialogFragment extends BaseDialogFragment {
    private String title;
    private String editTextHint;
    private String editTwoTextHint;
    private String defaultEditName;
    private String defaultTwoEditName;
    /**
     * Passed to EditValueDialogFragment.buildFilters as the length limit of the second field.
     */
    private int twoEditMaxInputLength;
    private String requestData;
    private EditValueListener listener;

    /**
     * onEditValue returns whether the dialog may close; returning false keeps it open with the
     * typed text still in place.
     */
    public interface EditValueListener {
        boolean onEditValue(String name, String content);

        void cancel(String requestData);
    }

    public void setListener(EditValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
    }

    public void setEditTwoTextHint(String editTwoTextHint) {
        this.editTwoTextHint = editTwoTextHint;
    }

    public void setDefaultEditName(String defaultEditName) {
        this.defaultEditName = defaultEditName;
    }

    public void setDefaultTwoEditName(String defaultTwoEditName) {
        this.defaultTwoEditName = defaultTwoEditName;
    }

    /**
     * Longest input of the second (password) field in characters; 0 means no limit.
     */
    public void setTwoEditMaxInputLength(int twoEditMaxInputLength) {
        this.twoEditMaxInputLength = twoEditMaxInputLength;
    }

    /**
     * What the dialog is about, handed back to the listener on cancel.
     */
    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_two_edit_value, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        EditText editText = view.findViewById(R.id.dialog_edit);
        editText.setHint(editTextHint);
        editText.setText(defaultEditName);
        EditText editTwoText = view.findViewById(R.id.dialog_edit_two);
        editTwoText.setHint(editTwoTextHint);
        // Filters are set before the default text, so setting defaultTwoEditName passes through
        // them too, and a default longer than the limit is cut to it.
        editTwoText.setFilters(EditValueDialogFragment.buildFilters(false, twoEditMaxInputLength, false));
        editTwoText.setText(defaultTwoEditName);
        // Calls cancel rather than dismiss so that onCancel runs and the listener is told, the
        // same as when back is pressed.
        view.findViewById(R.id.cancel).setOnClickListener(v -> getDialog().cancel());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            // With no listener, confirm closes at once; otherwise the listener's answer decides,
            // and the two texts are read as they stand at the moment of the click.
            if (listener == null || listener.onEditValue(editText.getText().toString(), editTwoText.getText().toString())) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Reached from the cancel button and from back; dismiss() from confirm does not come here,
        // so requestData is reported only when the user backs out.
        super.onCancel(dialog);
        if (listener != null) {
            listener.cancel(requestData);
        }
    }
}
