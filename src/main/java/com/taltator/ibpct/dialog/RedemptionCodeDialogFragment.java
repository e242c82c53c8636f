/*
 * Adds a red tip line under the edit field of the inherited editing dialog, and sets the title,
 * hint and confirm text for redeem codes. The tip text can be changed at any time; while the view
 * exists, the change shows at once, and an empty tip hides the line. The tip view is created in
 * onCreateView and dropped in onDestroyView.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taltator.ibpct.R;

/**
 * Asks for a redeem code; a tip under the field tells why the last code was refused.
 */
public class RedemptionCodeDialogFragment extends EditValueDialogFragment {
    /**
     * Starts empty, so the tip line stays hidden until a refusal message is set.
     */
    private String inputTips = "";
    private TextView tipsView;

    public void setInputTipsText(String inputTips) {
        this.inputTips = inputTips;
        if (tipsView != null) {
            showTips();
        }
    }

    private void showTips() {
        tipsView.setText(inputTips);
        // A null or empty tip hides the line instead of leaving a blank gap.
        tipsView.setVisibility(TextUtils.isEmpty(inputTips) ? View.GONE : View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title and hint are set before super.onCreateView builds the layout.
        setTitle(getString(R.string.redeem_code));
        setEditTextHint(getString(R.string.redeem_code));
        // The cast requires the inherited layout's root to be a LinearLayout; otherwise it throws
        // a ClassCastException.
        LinearLayout view = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_sure)).setText(R.string.confirm_redemption);
        tipsView = new TextView(requireContext());
        tipsView.setId(R.id.input_tips);
        tipsView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
        // Inserting at the edit field's index plus one places the tip directly below the field.
        view.addView(tipsView, view.indexOfChild(view.findViewById(R.id.dialog_edit)) + 1);
        // Applies any tip set before the view existed.
        showTips();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setInputTipsText after the view is destroyed only stores the text.
        tipsView = null;
    }
}
