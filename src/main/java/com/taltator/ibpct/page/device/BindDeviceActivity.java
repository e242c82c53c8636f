/*
 * Shows a form filled with the given device id. On confirm, the bind request runs on a single
 * background thread, and its outcome is posted back to the UI thread. On success the page enqueues
 * RefreshDeviceListWork, shows a success message and closes. On failure it shows the server's
 * message, the exception message or a generic failure text, and stays open.
 */
package com.taltator.ibpct.page.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.api.btv.BtvRetrofit;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.RefreshDeviceListWork;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds a device to the account, into the given group, with its name and login on the device;
 * the device list is then refreshed.
 */
public class BindDeviceActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String GROUP_ID_KEY = "group_id";
    /**
     * The bind call runs on this single thread; it is shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void start(Context context, String deviceId, long groupId) {
        Intent intent = new Intent(context, BindDeviceActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(GROUP_ID_KEY, groupId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        getCustomTitleView().setTitleContent(R.string.add_device);
        EditText deviceIdEditText = findViewById(R.id.device_id);
        EditText deviceNameEditText = findViewById(R.id.device_name);
        EditText userEditText = findViewById(R.id.bind_device_user);
        EditText passwordEditText = findViewById(R.id.bind_device_password);
        deviceIdEditText.setText(getIntent().getStringExtra(DEVICE_ID_KEY));
        // A missing group extra means 0.
        long groupId = getIntent().getLongExtra(GROUP_ID_KEY, 0);
        findViewById(R.id.bind_device_button).setOnClickListener(v -> {
            String deviceId = deviceIdEditText.getText().toString().trim();
            // A blank device id is ignored without a message.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            String name = deviceNameEditText.getText().toString().trim();
            String user = userEditText.getText().toString().trim();
            // Unlike the other fields, the password is not trimmed, so surrounding spaces are sent
            // as typed.
            String password = passwordEditText.getText().toString();
            showLoading();
            // A blank name falls back to the device id.
            executorService.execute(() -> bind(deviceId, TextUtils.isEmpty(name) ? deviceId : name, user, password, groupId));
        });
    }

    private void bind(String deviceId, String name, String user, String password, long groupId) {
        MyResult<String> result = null;
        String error = null;
        try {
            // execute is synchronous, so this blocks the worker thread, never the UI thread.
            result = BtvRetrofit.getInstance().getBtvWebApi().bindDevice(deviceId, user, password, "", groupId, name, 0).execute().body();
        } catch (Exception e) {
            error = e.getMessage();
        }
        // Only code 0 counts as bound. For example, code 3 with msg "x" shows "x"; a null body
        // with no exception shows operateFaile.
        final boolean bound = result != null && result.getCode() == 0;
        final String message = result != null ? result.getMsg() : error;
        runOnUiThread(() -> {
            dismissLoading();
            if (!bound) {
                showMessage(TextUtils.isEmpty(message) ? getString(R.string.operateFaile) : message);
                return;
            }
            // WorkManager runs the refresh apart from this page, so finishing right after does not
            // cancel it.
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build());
            showMessage(R.string.add_success);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }
}
