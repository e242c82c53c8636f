/*
 * Opens a camera's settings menu. initViewModel looks the camera up among the current user's bound
 * devices. It builds the camera's config from the stored login and puts it, with channel 1, in the
 * shared DeviceConfigViewModel before the base class sets up. The entries start their pages with
 * no device extras, so they work on that stored config. Only the alarm server and cloud storage
 * pages get the device id and login directly.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.BVNewConfigInfo;
import com.taltator.ibpct.model.CustomViewModelFactory;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.page.cloud.CloudDeviceActivity;

/**
 * A camera's settings: the pages of its settings, which all work on the camera's settings made
 * here and handed over in the shared DeviceConfigViewModel.
 */
public class IPCDeviceConfigurationActivity extends PlainConfigActivity {
    /**
     * Intent extra holding the device id, written by start and read in initViewModel.
     */
    private static final String DEVICE_ID_KEY = "device_id_k";
    private String deviceId;
    /**
     * Null when the id is not bound to the current login user; stays as read at creation.
     */
    private DeviceInfo deviceInfo;

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, IPCDeviceConfigurationActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.devices_setting;
    }

    @Override
    protected void initViewModel() {
        deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);
        deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao()
                .queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
        // For an unbound device nothing is handed over, so the shared model keeps whatever config
        // an earlier page stored.
        if (deviceInfo != null) {
            DeviceConfigViewModel viewModel = new ViewModelProvider(this, CustomViewModelFactory.getInstanceViewModel()).get(DeviceConfigViewModel.class);
            // Channel is fixed at 1 here and in setDeviceId, as in the cloud storage entry below.
            viewModel.setDeviceConfig(new BVNewConfigInfo(deviceId, 1, deviceInfo.getLocalUser(), deviceInfo.getPassword(), "", 0, true));
            viewModel.setDeviceId(deviceId, 1);
        }
        // super.initViewModel runs only after the config is stored, so the base class sees it when
        // it sets up.
        super.initViewModel();
    }

    @Override
    protected void addEntries() {
        addEntry(R.string.video_setting, v -> DeviceVideoSettingActivity.start(this));
        addEntry(R.string.image_setting, v -> DeviceImageSettingActivity.start(this));
        addEntry(R.string.smart_alarm, v -> DeviceSmartAlarmActivity.start(this));
        addEntry(R.string.sound_alarm, v -> AudioAlarmActivity.start(this));
        addEntry(R.string.revoke_setting, v -> RevokeDetectSettingActivity.start(this));
        addEntry(R.string.privacy_mask, v -> PrivateMaskActivity.start(this));
        addEntry(R.string.local_storage, v -> IPCDeviceLocalStorageActivity.start(this));
        addEntry(R.string.alarm_server, v -> {
            // With no bound device record there is no login to pass, so this tap does nothing.
            if (deviceInfo != null) {
                DeviceAlarmServerActivity.start(this, deviceId, deviceInfo.getLocalUser(), deviceInfo.getPassword());
            }
        });
        // Opens the cloud page for channel 1 whether or not the device was found.
        addEntry(R.string.cloud_storage, v -> CloudDeviceActivity.start(this, deviceId, 1));
    }

    /**
     * The menu reads the capability for the pages it leads to, and shows none of it.
     */
    @Override
    public void showContent() {
    }

    @Override
    public String deviceConfigUrl() {
        // The capability url is what this menu reads; showContent discards it.
        return "/api/system/capability";
    }
}
