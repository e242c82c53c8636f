/*
 * Shows a free cloud package offer built from setters called before showing: size and days as
 * given strings, and the device count as a number. Sure calls the listener without closing, so the
 * listener closes the dialog when it is done; with no listener, sure just closes. Cancel always
 * closes.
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
 * Offers the account's free cloud package: its storage, device count and days. Taking it is left
 * to the listener.
 */
public class CloudFreePackageDialogFragment extends BaseDialogFragment {
    /**
     * Size and day start empty instead of null, so the content line never shows the word null when
     * a setter is skipped.
     */
    private String packageSize = "";
    private int deviceNum;
    private String day = "";
    private FreePackageListener listener;

    public interface FreePackageListener {
        void onGetFreePackage();
    }

    public void setListener(FreePackageListener listener) {
        this.listener = listener;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.cloud_package_free_title);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(packageSize + " | " + deviceNum
                + getString(R.string.cloud_package_support_device_size) + " | " + day + getString(R.string.cloud_day));
        // Example content: with size "10G", 2 devices and day "7", the line reads "10G | 2" plus
        // the device string, then " | 7" plus the day string.
        TextView sureView = view.findViewById(R.id.dialog_sure);
        sureView.setText(R.string.cloud_package_get);
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGetFreePackage();
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
