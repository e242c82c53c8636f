/*
 * Shows the settings hub for one channel of a recorder and opens its sub-pages. onCreate reads the
 * device id and one-based channel from the intent, finds the views, then builds the channel's
 * config object on a worker thread from the bound device row and the cached config rows, and draws
 * it. If the config has not been refreshed yet, the worker asks the device for fresh data. The
 * view model's LiveData then delivers parsed data, setting results and reboot notices back to the
 * screen. Each sub-page entry hands the current config, id and channel to the shared view model
 * before starting its activity.
 */
package com.taltator.ibpct.page.device.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.ChannelNewConfigInfo;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.device.wifi.WifiNvrChannelConfig;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.model.CustomViewModelFactory;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.cloud.CloudDeviceActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The channel name is edited in place through a dialog. Every other entry opens a separate
 * activity that works on the same config through the view model.
 */
public class NewChannelConfigActivity extends BaseActivity {

    /**
     * start writes these intent extra keys and onCreate reads them back.
     */
    private static final String DEVICE_MARK_KEY = "device_mark";
    private static final String DEVICE_CHANNEL_KEY = "device_ch_ky";
    private static final int DEVICE_LOAD_BTV_BIND_DEVICE = 0x00000002;
    private static final int DEVICE_LOAD_IOT_BIND_DEVICE = 0x00000004;

    /**
     * Stays empty when the activity is started without the device extra.
     */
    private String deviceId = "";
    /**
     * One-based channel number, as shown on screen and used in the database queries. It defaults
     * to 1.
     */
    private int channel = 1;
    private TextView serialNumberTextView, channelNumberTextView;//序列号、通道号
    private ImageView channelImageView, onlineStatusImageView;//通道封面图、在线状态
    private TextView channelNameTextView;//通道名
    private View audioSettingView,//声音设置
            osdSettingsLayout,//osd设置
            videoSettingsLayout,//视频设置
            imageSettingsLayout,//画面设置
            alarmLayout,//报警
            smartAlarmLayout,//智能报警
            cloudStorageLayout,//云录设置
            privacyMaskLayout,//隐私遮挡
            cloudTitleView,//云设置外框
            revokeDetectLayoutView,//撤防报警
            audioAlarmLayoutView;//声音报警
    private EditValueDialogFragment channelNameEditValueDialogFragment;
    /**
     * Stays null until the worker thread finds a bound device row for the current user.
     * showContent and the name editor return early while it is null.
     */
    private IDeviceConfig deviceConfig = null;
    private DeviceConfigViewModel deviceConfigViewModel;
    /**
     * Set only when a new channel name is sent. The setting-result observer acts on a result only
     * while this is true, and the reboot observer clears it.
     */
    private boolean isWaitSettingBack = false;
    private int status = 6;

    /**
     * Both extras are always written, but onCreate reads the channel only when the device extra is
     * present.
     */
    public static void start(Context context, String deviceId, int channel) {
        Intent mIntent = new Intent(context, NewChannelConfigActivity.class);
        mIntent.putExtra(DEVICE_MARK_KEY, deviceId);
        mIntent.putExtra(DEVICE_CHANNEL_KEY, channel);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏颜色
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel_config);
        getBaseRootView().setBackgroundResource(R.color.homeUserBackground);
        //标题栏
        getCustomTitleView().setTitleContent(R.string.devices_setting);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        Intent mIntent = getIntent();
        if (mIntent.hasExtra(DEVICE_MARK_KEY)) {
            deviceId = mIntent.getStringExtra(DEVICE_MARK_KEY);
            channel = mIntent.getIntExtra(DEVICE_CHANNEL_KEY, 1);
        }
        // initView must run before initViewModel, because the worker thread and the observers
        // started there call showContent, which writes to the views found here.
        initView();
        initViewModel();
    }

    private void initView() {
        channelImageView = findViewById(R.id.channel_img);
        onlineStatusImageView = findViewById(R.id.online_status);
        channelNameTextView = findViewById(R.id.channel_name_text);
        serialNumberTextView = findViewById(R.id.dev_no);
        channelNumberTextView = findViewById(R.id.channel_no);

        audioSettingView = findViewById(R.id.audio_setting_layout);
        osdSettingsLayout = findViewById(R.id.osd_setting_layout);
        videoSettingsLayout = findViewById(R.id.video_setting_layout);
        imageSettingsLayout = findViewById(R.id.image_setting_layout);
        alarmLayout = findViewById(R.id.alarm_setting_layout);
        smartAlarmLayout = findViewById(R.id.smart_alarm_layout);
        cloudStorageLayout = findViewById(R.id.cloud_storage_layout);
        privacyMaskLayout = findViewById(R.id.privacy_mask_layout);
        cloudTitleView = findViewById(R.id.cloud_title);
        revokeDetectLayoutView = findViewById(R.id.revoke_detect_layout);
        audioAlarmLayoutView = findViewById(R.id.audio_alarm_layout);
        // Starts disabled; showContent enables it only when the config reports the matching
        // capability bit.
        smartAlarmLayout.setEnabled(false);
        //--------------------- 事件监听 ---------------------
        //撤防报警
        revokeDetectLayoutView.setOnClickListener(v -> {
            // Each entry pushes the current config and id/channel into the view model before
            // launching, so the sub-page sees the latest state. While loading has not finished,
            // the config pushed is still null.
            deviceConfigViewModel.setDeviceConfig(deviceConfig);
            deviceConfigViewModel.setDeviceId(deviceId, channel);
            RevokeDetectSettingActivity.start(requireActivity());
        });
        //音频设置
        audioSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                DeviceAudioSettingActivity.start(NewChannelConfigActivity.this);
            }
        });
        //声音报警
        audioAlarmLayoutView.setOnClickListener(v -> {
            deviceConfigViewModel.setDeviceConfig(deviceConfig);
            deviceConfigViewModel.setDeviceId(deviceId, channel);
            AudioAlarmActivity.start(requireActivity());
        });
        //隐私遮挡
        privacyMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                PrivateMaskActivity.start(requireActivity());
            }
        });
        //修改通道名称
        findViewById(R.id.channel_info_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a loaded config, because the new name is sent through
                // deviceConfig.setting.
                if (deviceConfig == null) {
                    return;
                }
                String currentName = channelNameTextView.getText().toString();
                // The dialog and its listener are built once and reused. The hint keeps the name
                // from the first opening, while setDefaultEditName below refreshes the prefilled
                // text on each opening.
                if (channelNameEditValueDialogFragment == null) {
                    channelNameEditValueDialogFragment = new EditValueDialogFragment();
                    channelNameEditValueDialogFragment.setMaxInputLength(32);
                    // The 32 limit is counted in bytes, not characters, which matches the UTF-8
                    // byte check in the listener.
                    channelNameEditValueDialogFragment.setLengthByByte(true);
                    channelNameEditValueDialogFragment.setTitle(getString(R.string.channel_name_tx));
                    channelNameEditValueDialogFragment.setEditTextHint(currentName);
                    channelNameEditValueDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                        @Override
                        public boolean onEditValue(String value) {
                            // An unchanged name is accepted without sending anything to the
                            // device.
                            if (TextUtils.equals(channelNameTextView.getText().toString(), value)) {
                                return true;
                            }
                            //字节数
                            int len = value.getBytes(StandardCharsets.UTF_8).length;
                            if (len > 32) {
                                showMessage(R.string.rtspInputError);
                                return false;
                            }
                            showLoading();
                            // Raised before sending, so the next value on the setting LiveData is
                            // handled as the answer to this change.
                            isWaitSettingBack = true;
                            // The same key is read back by querySubAttr in showContent to display
                            // the channel name.
                            deviceConfig.setting(-2147483525, value);
                            return true;
                        }
                    });
                }
                channelNameEditValueDialogFragment.setDefaultEditName(currentName);
                channelNameEditValueDialogFragment.show(getSupportFragmentManager(), "edit_name");
            }
        });
        //osd设置
        osdSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                ChannelOsdActivity.start(NewChannelConfigActivity.this);
            }
        });
        //画面设置
        imageSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                DeviceImageSettingActivity.start(NewChannelConfigActivity.this);
            }
        });
        //视频设置
        videoSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                DeviceVideoSettingActivity.start(NewChannelConfigActivity.this);
            }
        });
        //报警
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                NvrChannelAlarmActivity.start(NewChannelConfigActivity.this);
            }
        });
        //智能报警
        smartAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                DeviceSmartAlarmActivity.start(NewChannelConfigActivity.this);
            }
        });
        //云录设置
        cloudStorageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceConfigViewModel.setDeviceConfig(deviceConfig);
                deviceConfigViewModel.setDeviceId(deviceId, channel);
                CloudDeviceActivity.start(NewChannelConfigActivity.this, deviceId, channel);
            }
        });
    }

    /**
     * Redraws from the current config. The serial and channel lines are drawn even without a
     * config, and every capability-driven state needs one.
     */
    private void showContent() {
        serialNumberTextView.setText(getString(R.string.serial_number) + ": " + deviceId);
        channelNumberTextView.setText(getString(R.string.channel) + ": " + channel);
        if (deviceConfig == null) {
            return;
        }
        //osd设置
        osdSettingsLayout.setEnabled(isCanShow(deviceConfig.isEnable(1073741827)));
        //图像设置
        imageSettingsLayout.setEnabled(isCanShow(deviceConfig.isEnable(1073741830)));
        //报警
        alarmLayout.setEnabled(isCanShow(deviceConfig.isEnable(1073741831)));
        //智能报警
        smartAlarmLayout.setEnabled(isCanShow(deviceConfig.isEnable(1073741832)));
        //云录设置
        cloudStorageLayout.setEnabled(isCanShow(deviceConfig.isEnable(1073741838)));
        //声音报警、撤防
        audioAlarmLayoutView.setEnabled(isCanShow(deviceConfig.isSubMenuEnable(-2147483534)));
        // Unlike the other entries, which are only disabled, this one is hidden when its sub-menu
        // bit is missing.
        revokeDetectLayoutView.setVisibility(isCanShow(deviceConfig.isSubMenuEnable(-2147483531)) ? View.VISIBLE : View.GONE);
        String onlineStatus = deviceConfig.querySubAttr(-2147483525, "online");
        // Level 2 is used only when the status string is exactly "1". Any other value, including
        // null, gives level 1.
        onlineStatusImageView.setImageLevel(TextUtils.equals(onlineStatus, "1") ? 2 : 1);
        //隐私遮挡
        privacyMaskLayout.setEnabled(TextUtils.equals(onlineStatus, "1"));
        //通道名
        String channelName = deviceConfig.querySubAttr(-2147483525, "");
        channelNameTextView.setText(channelName);
    }

    private void initViewModel() {
        // One view model carries the config to the sub-pages and delivers device answers back
        // here.
        deviceConfigViewModel = new ViewModelProvider(this, CustomViewModelFactory.getInstanceViewModel()).get(DeviceConfigViewModel.class);
        //获取绑定设备信息
        new Thread(() -> {
            AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
            // The lookup is by the logged-in user and the device id. When no row is found, nothing
            // after this runs, and even the serial and channel lines stay unset.
            DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
            if (deviceInfo != null) {
                // The channel passed to ChannelNewConfigInfo is zero-based (channel - 1), while
                // the database queries below and the displayed number use the one-based channel
                // from the intent.
                // A Wi-Fi recorder's (devType 2) channel speaks its own urls, as PlayViewModel's
                // createDeviceConfig gives it.
                ChannelNewConfigInfo channelConfigInfo = deviceInfo.getDevType() == 2
                        ? new WifiNvrChannelConfig(true, deviceId, channel - 1, deviceInfo.getLocalUser(), deviceInfo.getPassword(), "", 0, true)
                        : new ChannelNewConfigInfo(true, deviceId, channel - 1, deviceInfo.getLocalUser(), deviceInfo.getPassword(), "", 0, true);
                deviceConfig = channelConfigInfo;
                if (deviceInfo.getDeviceModel().contains("XVR")) {
                    channelConfigInfo.setXVR(true);
                }
                //加载系统配置数据
                DeviceConfig config = appDatabase.deviceConfigDao().query2(deviceId, channel, "/api/system/device-capabilities");
                if (config != null) {
                    deviceConfig.parse(config.getData());
                }
                //加载通道信息
                List<DeviceConfig> configList = appDatabase.deviceConfigDao().query2(deviceId, channel);
                if (configList != null) {
                    for (DeviceConfig deviceConfig1 : configList) {
                        if (deviceConfig1 != null) {
                            deviceConfig.parse(deviceConfig1.getData());
                        }
                    }
                }
                // Posted to the UI thread because this code runs on the worker thread and
                // showContent touches views.
                runOnUiThread(this::showContent);
                //检测设备是否已经刷新过
                if (!isCanShow(deviceConfig.isEnable(1073741825))) {
                    showLoading();
                    deviceConfig.refresh();
                    deviceConfig.refresh("/api/system/capability");
                    deviceConfig.refresh("/api/system/display");
                    deviceConfig.refresh("/api/channel/online-status");
                    //通道信息
                    deviceConfig.refresh("/api/channel/channel-name");
                    deviceConfig.refresh("/api/channel/channel-edit");
                }
            }
        }).start();

        // Loading is dismissed on every value, but only a non-empty string is parsed and redrawn.
        // Values are ignored while the config is still null.
        deviceConfigViewModel.getConfigInfoLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String configInfo) {
                dismissLoading();
                if (!TextUtils.isEmpty(configInfo)) {
                    if (deviceConfig != null) {
                        deviceConfig.parse(configInfo);
                        showContent();
                    }
                }
            }
        });
        //监听修改结果
        deviceConfigViewModel.getConfigSettingLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                dismissLoading();
                if (integer == null) {
                    return;
                }
                if (isWaitSettingBack) {
                    isWaitSettingBack = false;
                    if ((integer & 1) > 0) {
                        //本地更新
                        if (deviceConfig != null && (integer & 4) > 0) {
                            // Loading is shown again after the dismiss above, for the duration of
                            // the reload.
                            showLoading();
                            //仅需要刷新通道信息
                            deviceConfig.refresh();
                            deviceConfig.refresh("/api/channel/channel-name");
                        } else {
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                    }
                }

            }
        });
        //设备重启
        deviceConfigViewModel.getDeviceRebootLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                dismissLoading();
                isWaitSettingBack = false;
                if (aBoolean != null && aBoolean) {
                    showMessage(R.string.device_restart_tips);
                    // Resets the value to false so the tip is not shown again when LiveData
                    // redelivers its last value to a new observer.
                    deviceConfigViewModel.getDeviceRebootLiveData().setValue(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the config's cached data when the screen closes. This is skipped if loading
        // never produced a config.
        if (deviceConfig != null) {
            deviceConfig.clearCache();
        }
    }

    /**
     * Tests bit 4 of a capability value, the same bit the setting-result observer uses to trigger
     * a reload.
     */
    private boolean isCanSetting(int value) {
        return (value & 4) != 0;
    }

    /**
     * Tests bit 2 of a capability value. For example, 2 and 6 pass, while 0 and 4 do not.
     */
    private boolean isCanShow(int value) {
        return (value & 2) != 0;
    }
}
