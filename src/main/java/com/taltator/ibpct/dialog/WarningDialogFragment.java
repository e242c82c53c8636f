/*
 * Fills an inflated layout from fields set by the constructor and setters, all read once in
 * onCreateView, so a change made after the view exists shows only when the view is built again.
 * Each button dismisses the dialog first and only then calls its own listener, so a listener that
 * opens another dialog does so after this one has started closing.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * A question with cancel and confirm buttons. Either button closes the dialog; confirm then calls
 * the sure listener, cancel the cancel listener. An empty title hides the title line.
 */
public class WarningDialogFragment extends BaseDialogFragment {
    private String title;
    private String content;
    /**
     * Label of the confirm button; null or empty keeps the text the layout gives it.
     */
    private String positiveText;
    /**
     * Both listeners are optional; when one is missing its button only closes the dialog.
     */
    private WarningDialogListener warningDialogListener;
    private WarningDialogCancelListener warningDialogCancelListener;

    public interface WarningDialogListener {
        void onWarningDialogSure();
    }

    public interface WarningDialogCancelListener {
        void onWarningDialogCancel();
    }

    /**
     * For the fragment manager when it recreates the dialog.
     */
    public WarningDialogFragment() {
    }

    /**
     * title may be null or empty to leave the title line out.
     */
    public WarningDialogFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * New text for the question; shown the next time the dialog opens.
     */
    public void setWarningContent(String content) {
        this.content = content;
    }

    public void setWarningDialogListener(WarningDialogListener warningDialogListener) {
        this.warningDialogListener = warningDialogListener;
    }

    public void setWarningDialogCancelListener(WarningDialogCancelListener warningDialogCancelListener) {
        this.warningDialogCancelListener = warningDialogCancelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning, container, false);
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // GONE rather than INVISIBLE, so a missing title takes no space and the content moves up.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
        TextView sureView = view.findViewById(R.id.dialog_sure);
        if (!TextUtils.isEmpty(positiveText)) {
            sureView.setText(positiveText);
        }
        sureView.setOnClickListener(v -> {
            // dismiss comes before the callback, so the dialog is already closing when the
            // listener runs.
            dismiss();
            if (warningDialogListener != null) {
                warningDialogListener.onWarningDialogSure();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (warningDialogCancelListener != null) {
                warningDialogCancelListener.onWarningDialogCancel();
            }
        });
        return view;
    }
}
