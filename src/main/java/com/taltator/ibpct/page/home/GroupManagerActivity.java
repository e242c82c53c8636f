/*
 * Lists the user's own device groups from the local database and sends add, rename and delete
 * requests to the server on one background thread. A single edit dialog serves both add and
 * rename, and the group it edits travels as the dialog's temporary value. After a successful call,
 * refresh work is enqueued, and the list redraws when the observed group LiveData emits.
 */
package com.taltator.ibpct.page.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.RefreshDeviceListWork;
import com.taltator.ibpct.worker.RefreshGroupWork;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * The account's device groups: add one, rename one (tap its name) or delete one (its devices
 * go back to no group). Each change is made on the server, then the groups and devices are read
 * again.
 */
public class GroupManagerActivity extends BaseActivity {
    /**
     * Server calls run one at a time in tap order. The executor is shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * One dialog instance is reused. editGroup resets its title, text and temporary value before
     * each show.
     */
    private final EditValueDialogFragment editValueDialogFragment = new EditValueDialogFragment();
    private ViewGroup groupListView;

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        // Android requires NEW_TASK to start an activity from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        getCustomTitleView().setTitleContent(R.string.group_manager);
        groupListView = findViewById(R.id.group_list);
        editValueDialogFragment.setListener(name -> {
            // An empty name sends no request.
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            // editGroup set this value: null means add, and a group means rename it.
            DeviceGroup group = (DeviceGroup) editValueDialogFragment.getTmpValue();
            if (group == null) {
                // Creating or renaming moves no devices, so only the groups are read again.
                change(() -> BtvRetrofit.getInstance().getBtvWebApi().createGroup(name), false);
            } else {
                change(() -> BtvRetrofit.getInstance().getBtvWebApi().changeGroupName(String.valueOf(group.getGroupId()), name), false);
            }
            return true;
        });
        findViewById(R.id.add).setOnClickListener(v -> editGroup(null));
        // Every emission rebuilds the whole list through showGroups.
        AppDatabaseIml.getInstance().getAppDatabase().deviceGroupDao().liveDataGroup(Repository.getInstance().getCurrentLoginUserId())
                .observe(this, this::showGroups);
    }

    private void showGroups(List<DeviceGroup> groups) {
        // Rows are recreated from scratch on each emission, so no old row or listener survives.
        groupListView.removeAllViews();
        for (DeviceGroup group : groups) {
            // the local group -1, the default group 0 and the shared group 1 are not the user's
            if (group.getGroupId() <= 1) {
                continue;
            }
            View row = LayoutInflater.from(this).inflate(R.layout.group_manager_item, groupListView, false);
            TextView nameView = row.findViewById(R.id.custom_group_name);
            nameView.setText(group.getGroupName());
            // Each row's listeners capture that row's own group.
            nameView.setOnClickListener(v -> editGroup(group));
            row.findViewById(R.id.delete).setOnClickListener(v -> {
                WarningDialogFragment warning = new WarningDialogFragment("", getString(R.string.whether_delete_group));
                // Deleting passes true because the group's devices move to no group, so the device
                // list is read again too.
                warning.setWarningDialogListener(() -> change(() -> BtvRetrofit.getInstance().getBtvWebApi().deleteGroup(String.valueOf(group.getGroupId())), true));
                warning.show(getSupportFragmentManager(), "delete_group");
            });
            groupListView.addView(row);
        }
    }

    /**
     * group null: a new group.
     */
    private void editGroup(DeviceGroup group) {
        editValueDialogFragment.setTitle(getString(group == null ? R.string.add : R.string.change_group_name));
        // A new group starts with an empty name.
        editValueDialogFragment.setDefaultEditName(group == null ? "" : group.getGroupName());
        editValueDialogFragment.setTmpValue(group);
        editValueDialogFragment.show(getSupportFragmentManager(), "edit_group");
    }

    /**
     * Runs the server call; on success reads the groups again, and the devices too when the call
     * moved some.
     */
    private void change(Callable<Call<MyResult<String>>> serverCall, boolean devicesMoved) {
        // Loading shows on the main thread before the call is queued. It is dismissed once on the
        // UI thread, whatever the result.
        showLoading();
        executorService.execute(() -> {
            String message;
            try {
                // execute() blocks this background thread until the server answers. body() is null
                // when the response carries no parsed result.
                MyResult<String> result = serverCall.call().execute().body();
                // Code 0 gives null, meaning success. Another code gives the server's message, and
                // a missing body gives the generic failure text.
                message = result == null ? getString(R.string.operateFaile) : result.getCode() == 0 ? null : result.getMsg();
            } catch (Exception e) {
                message = e.getMessage();
            }
            // Copied into a final variable so the UI lambda can read it.
            final String error = message;
            runOnUiThread(() -> {
                dismissLoading();
                if (error != null) {
                    showMessage(error);
                    return;
                }
                // The list is not redrawn here. It changes only when the observed group LiveData
                // emits.
                WorkManager workManager = WorkManager.getInstance(this);
                workManager.enqueue(new OneTimeWorkRequest.Builder(RefreshGroupWork.class).build());
                if (devicesMoved) {
                    workManager.enqueue(new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build());
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new calls but lets a running one finish.
        executorService.shutdown();
    }
}
