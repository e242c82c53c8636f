/*
 * Builds a fixed three-item menu from string resources and passes the tapped position to
 * MenuClickListener. A tap on a row does not dismiss the dialog itself; only cancel does, so
 * closing after a choice is up to whoever handles it.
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
 * The alarm message page's menu: edit (0), mark all read (1), message settings (2). The listener
 * gets the position and closes the menu.
 */
public class MessageMenuDialog extends BaseDialogFragment {
    /**
     * The array order defines the positions reported to the listener, so reordering it changes
     * what each number means.
     */
    private static final int[] MENU = {R.string.edit, R.string.message_mark_all_read, R.string.message_settings};
    private MenuClickListener listener;

    public interface MenuClickListener {
        void onMenuClick(int position);
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        for (int i = 0; i < MENU.length; i++) {
            final int position = i;
            // Unlike ListDialog, the row's click does not call dismiss.
            ListDialog.addOption(optionsView, getString(MENU[i]), false).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuClick(position);
                }
            });
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
