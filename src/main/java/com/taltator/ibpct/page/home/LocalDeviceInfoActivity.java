/*
 * Reads one locally added device from the app database by id and source, shows its fields, and
 * builds a single cmd_set_param JSON request from the stored password and address. A password
 * change takes two steps. The native platform first sends the request with the new password to the
 * device. Only when that succeeds is a ChangeDevicePasswordWork enqueued with the new password,
 * and its finish ends the loading and shows the outcome.
 */
package com.taltator.ibpct.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenlenia.lsplat.btv.player.PlatformManager;
import com.fenlenia.lsplat.btv.player.bean.JniResponseBean;
import com.taltator.ibpct.R;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.worker.ChangeDevicePasswordWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device added on this phone (source 2 by IP address, 3 by serial number): its name, serial
 * number, address and account, and a change of the device's password, which the app then logs in
 * with; the device's answer is shown.
 */
public class LocalDeviceInfoActivity extends BaseActivity {
    private static final String DEVICE_ID_KEY = "device_id_k";
    private static final String SOURCE_KEY = "source_k";
    private EditValueDialogFragment passwordDialogFragment;

    public static void start(Activity activity, String deviceId, int source) {
        Intent intent = new Intent(activity, LocalDeviceInfoActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        intent.putExtra(SOURCE_KEY, source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device_info);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().setTitleContent(R.string.device_detail);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        String deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        // A missing source extra counts as 2, an IP device.
        int source = getIntent().getIntExtra(SOURCE_KEY, 2);
        DeviceDao deviceDao = AppDatabaseIml.getInstance().getAppDatabase().deviceDao();
        String name = null;
        // Serial-number devices show an empty address.
        String address = "";
        String account = null;
        JSONObject request = new JSONObject();
        try {
            // The request targets channel 0 under both channel keys.
            request.put("cmd", "cmd_set_param").put("device_id", deviceId).put("channel_id", 0).put("channel", 0);
            // Any source other than 2, including 3, is read as a serial-number device.
            if (source == 2) {
                IpDirectDevice device = deviceDao.queryIpDevice(deviceId);
                // If no device is found, name and account stay null. Because JSONObject.put with a
                // null value removes the key, dev_username is then left out.
                if (device != null) {
                    name = device.getDeviceName();
                    address = device.getIp() + ":" + device.getPort();
                    account = device.getAccount();
                    request.put("dev_passwd", device.getPassword()).put("dev_local_ip", device.getIp()).put("dev_local_port", device.getPort());
                }
            } else {
                SNDeviceInfo device = deviceDao.querySNDevice(deviceId);
                if (device != null) {
                    name = device.getDeviceName();
                    account = device.getAccount();
                    request.put("dev_passwd", device.getPassword());
                }
            }
            request.put("dev_username", account);
        } catch (JSONException ignored) {
        }
        ((TextView) findViewById(R.id.current_device_name)).setText(name);
        ((TextView) findViewById(R.id.device_sn_content)).setText(deviceId);
        ((TextView) findViewById(R.id.ip_addr)).setText(address);
        ((TextView) findViewById(R.id.device_account)).setText(account);
        findViewById(R.id.device_password_layout).setOnClickListener(v -> {
            // Created on the first tap and reused afterwards. Its listener captures the request
            // built above.
            if (passwordDialogFragment == null) {
                passwordDialogFragment = new EditValueDialogFragment();
                passwordDialogFragment.setTitle(getString(R.string.change_password));
                passwordDialogFragment.setEditTextHint(getString(R.string.password));
                passwordDialogFragment.setMaxInputLength(32);
                passwordDialogFragment.setListener(password -> {
                    if (TextUtils.isEmpty(password)) {
                        return false;
                    }
                    showLoading();
                    try {
                        // Each attempt replaces dev_new_passwd in the same request object.
                        // dev_passwd stays as read in onCreate.
                        request.put("dev_new_passwd", password);
                    } catch (JSONException ignored) {
                    }
                    // the device changes its password first; the app keeps the new one only when it did
                    PlatformManager.getInstance().deviceSettingRequest(source == 2, deviceId, request.toString(), new PlatformManager.DeviceSettingListener() {
                        @Override
                        public void success(JniResponseBean jniResponseBean) {
                            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(ChangeDevicePasswordWork.class).setInputData(new Data.Builder()
                                    .putString("channel_device_id_nk", deviceId).putString("dev_password_newk", password).build()).build();
                            WorkManager.getInstance(LocalDeviceInfoActivity.this).enqueue(work);
                            // Observed by work id under this activity's lifecycle. States before
                            // the finish are ignored.
                            WorkManager.getInstance(LocalDeviceInfoActivity.this).getWorkInfoByIdLiveData(work.getId()).observe(LocalDeviceInfoActivity.this, workInfo -> {
                                if (workInfo != null && workInfo.getState().isFinished()) {
                                    dismissLoading();
                                    // Any finished state other than SUCCEEDED, such as FAILED or
                                    // CANCELLED, reports a failure.
                                    showMessage(workInfo.getState() == WorkInfo.State.SUCCEEDED ? R.string.set_success : R.string.setting_failed);
                                }
                            });
                        }

                        @Override
                        public void error(int code) {
                            dismissLoading();
                            // Code 1 has its own message, and every other code shows the generic
                            // failure.
                            showMessage(code == 1 ? R.string.player_error_402 : R.string.setting_failed);
                        }
                    });
                    // Returns true as soon as the request is sent, before the device answers.
                    return true;
                });
            }
            passwordDialogFragment.show(getSupportFragmentManager(), "device_password");
        });
    }
}
