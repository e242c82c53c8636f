/*
 * Shows a read-only list: a marked title row followed by one row per device name, with no listener
 * and no result. The list must be set before the view is built, and only cancel closes the dialog.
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

import java.util.List;

/**
 * Lists the user's devices a package cannot serve.
 */
public class NotSupportDeviceListDialogFragment extends BaseDialogFragment {
    private List<String> unsupportedDeviceList;

    public void setUnsupportedDeviceList(List<String> unsupportedDeviceList) {
        this.unsupportedDeviceList = unsupportedDeviceList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        // The title row reuses the selected colour to stand out and has no click listener, like
        // the device rows below it.
        ListDialog.addOption(optionsView, getString(R.string.cloud_package_no_support_device_title), true);
        // A null list leaves only the title row; an empty list looks the same.
        if (unsupportedDeviceList != null) {
            for (String device : unsupportedDeviceList) {
                ListDialog.addOption(optionsView, device, false);
            }
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
