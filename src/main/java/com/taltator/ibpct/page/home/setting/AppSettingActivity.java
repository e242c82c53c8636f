/*
 * Shows the total size of the cache folder that FileManager names, and empties that folder after
 * the user confirms. size walks the folder tree adding up file lengths, and delete walks it
 * removing files and emptied subfolders. The shown size is computed again after each clear.
 */
package com.taltator.ibpct.page.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.tools.FileManager;

import java.io.File;

/**
 * The app's general settings: the size of its cache folder, and clearing it.
 */
public class AppSettingActivity extends BaseActivity {
    private TextView cacheSizeTextView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        getCustomTitleView().setTitleContent(R.string.common_setting);
        cacheSizeTextView = findViewById(R.id.cache_size_value);
        showCacheSize();
        findViewById(R.id.clear_player_cache_layout).setOnClickListener(v -> {
            WarningDialogFragment dialog = new WarningDialogFragment("", getString(R.string.clear_cache_tips));
            dialog.setWarningDialogListener(() -> {
                delete(new File(FileManager.getCacheFileDir()));
                showCacheSize();
                showMessage(R.string.clear_cache_ok);
            });
            dialog.show(getSupportFragmentManager(), "clear_cache");
        });
    }

    private void showCacheSize() {
        cacheSizeTextView.setText(Formatter.formatFileSize(this, size(new File(FileManager.getCacheFileDir()))));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // A plain file lists no children, so its own length counts, and an empty folder adds up to
        // 0. Files of 100 and 200 bytes plus a subfolder holding 50 give 350.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /**
     * Deletes what the folder holds, keeping the folder.
     */
    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because a folder that still has content
            // cannot be deleted. The size shown afterwards counts whatever remains.
            delete(child);
            child.delete();
        }
    }
}
