/*
 * Shows a two-item menu built from string resources and passes the index of the tapped item to
 * MenuClickListener. Tapping an item leaves the dialog open; only the cancel button dismisses it
 * here.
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
 * The menu of the cloud service pages: 0 the order record, 1 a redeem code. The listener closes
 * it.
 */
public class MyCloudPackageMenuDialogFragment extends BaseDialogFragment {
    private MenuClickListener listener;

    public interface MenuClickListener {
        void onMenuClick(int menu);
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        // The index into this array is the number sent to the listener, so the order must match
        // what the listener expects.
        int[] menus = {R.string.cloud_package_order_record, R.string.redeem_code};
        for (int i = 0; i < menus.length; i++) {
            final int menu = i;
            // No dismiss here, so the menu stays up unless the listener closes it.
            ListDialog.addOption(optionsView, getString(menus[i]), false).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuClick(menu);
                }
            });
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
