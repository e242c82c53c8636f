/*
 * Shows a fixed title and text about the smart cloud storage service with one button that closes
 * it. The cancel button is hidden, so sure, back and outside taps are the only ways out.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

/**
 * Tells what the smart cloud storage service does.
 */
public class CloudServiceTipsDialogFragment extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.smart_cloud_storage);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(R.string.smart_cloud_content);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        // Sure only closes the dialog; nothing is reported to anyone.
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> dismiss());
        return view;
    }
}
