/*
 * Shows the favorite folders from Room and writes changes to them with plain SQL. The folder list
 * is observed, and every emission rebuilds one row per folder. Tapping a name or the add button
 * opens one shared name dialog, which carries the folder being renamed, or none for a new one, as
 * its temporary value. The dialog's listener then chooses between an insert and an update.
 * Deleting asks first, then removes the folder's favorites and the folder itself.
 */
package com.taltator.ibpct.page.home.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;
import com.taltator.ibpct.page.base.BaseActivity;

import java.util.List;

/**
 * The favorites folders, kept on the phone: add one, rename one (tap its name) or delete one with
 * its favorites. The default folder (defaultSystem 1) cannot be deleted.
 */
public class FavoriteGroupManagerActivity extends BaseActivity {
    /**
     * One dialog serves both adding and renaming. editGroup must set its title, text and temporary
     * value before each show, or the listener would act on the folder from the last use.
     */
    private final EditValueDialogFragment editValueDialogFragment = new EditValueDialogFragment();
    private ViewGroup groupListView;

    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteGroupManagerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        getCustomTitleView().setTitleContent(R.string.favorite_groups);
        groupListView = findViewById(R.id.group_list);
        editValueDialogFragment.setListener(name -> {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            FavoriteGroup group = (FavoriteGroup) editValueDialogFragment.getTmpValue();
            // the favorites DAO only reads folders, so they are written here
            if (group == null) {
                // The new id is one past the largest: with folders 1, 2 and 5 it is 6, and with
                // none it is 1. A new folder is never the default one.
                write("INSERT INTO FavoriteGroup (id, groupName, defaultSystem) VALUES ((SELECT IFNULL(MAX(id), 0) + 1 FROM FavoriteGroup), ?, 0)", name);
            } else {
                write("UPDATE FavoriteGroup SET groupName = ? WHERE id = ?", name, group.getId());
            }
            return true;
        });
        findViewById(R.id.add).setOnClickListener(v -> editGroup(null));
        AppDatabaseIml.getInstance().getAppDatabase().favoriteDao().favoriteAllLiveData().observe(this, this::showGroups);
    }

    private void showGroups(List<FavoriteAll> folders) {
        groupListView.removeAllViews();
        for (FavoriteAll folder : folders) {
            FavoriteGroup group = folder.favoriteGroup;
            View row = LayoutInflater.from(this).inflate(R.layout.group_manager_item, groupListView, false);
            TextView nameView = row.findViewById(R.id.custom_group_name);
            nameView.setText(group.getGroupName());
            // Each row's listeners hold the folder that row was built from.
            nameView.setOnClickListener(v -> editGroup(group));
            View deleteView = row.findViewById(R.id.delete);
            // The default folder gets no delete button, and this is the only delete path shown.
            deleteView.setVisibility(group.getDefaultSystem() == 1 ? View.GONE : View.VISIBLE);
            deleteView.setOnClickListener(v -> {
                WarningDialogFragment warning = new WarningDialogFragment("", getString(R.string.whether_delete_group));
                warning.setWarningDialogListener(() -> {
                    // The favorites are removed first, then the folder. Each removal is its own
                    // transaction, so the observer may see the first change before the second.
                    write("DELETE FROM FavoriteDeviceItem WHERE favoriteGroupId = ?", group.getId());
                    write("DELETE FROM FavoriteGroup WHERE id = ?", group.getId());
                });
                warning.show(getSupportFragmentManager(), "delete_group");
            });
            groupListView.addView(row);
        }
    }

    /**
     * group null: a new folder.
     */
    private void editGroup(FavoriteGroup group) {
        editValueDialogFragment.setTitle(getString(group == null ? R.string.add : R.string.change_group_name));
        editValueDialogFragment.setDefaultEditName(group == null ? "" : group.getGroupName());
        editValueDialogFragment.setTmpValue(group);
        editValueDialogFragment.show(getSupportFragmentManager(), "edit_group");
    }

    /**
     * In a Room transaction, so that the pages reading the folders see the change.
     */
    private static void write(String sql, Object... args) {
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appDatabase.runInTransaction(() -> {
            SupportSQLiteDatabase database = appDatabase.getOpenHelper().getWritableDatabase();
            database.execSQL(sql, args);
        });
    }
}
