package com.taltator.ibpct.page.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.device.DeviceLocalInfo;
import com.taltator.ibpct.device.NvrVersionInfo;
import com.taltator.ibpct.device.nvr.DevNetTcpIpInfo;
import com.taltator.ibpct.dialog.EditValueDialogFragment;
import com.taltator.ibpct.dialog.ListDialog;
import com.taltator.ibpct.dialog.WarningDialogFragment;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceConfig;
import com.taltator.ibpct.model.room.entity.DeviceGroup;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.DeviceShareUserInfo;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.device.config.IPCDeviceConfigurationActivity;
import com.taltator.ibpct.page.device.config.NewNvrConfigActivity;
import com.taltator.ibpct.page.device.config.wifi.WifiNvrConfigActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.worker.ChangeDeviceNameWork;
import com.taltator.ibpct.worker.DeleteBindDeviceWork;
import com.taltator.ibpct.worker.DeviceSDKWork;
import com.taltator.ibpct.worker.DeviceShareUserWork;
import com.taltator.ibpct.worker.IpcUpgradeFileWork;
import com.taltator.ibpct.worker.MoveDeviceGroupWork;
import com.taltator.ibpct.worker.RefreshDeviceListWork;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des 设备详情页
 */
public class DeviceInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the device id; getShareUserList also uses it as the input-data key of
     * its work request, while the other work requests use their own keys.
     */
    private static final String DEVICE_ID_KEY = "device_id_k";
    private TextView deviceNameTextView;
    private TextView deviceGroupTextView;
    private ImageView deviceStatusImageView;
    private TextView deviceStatusTextView;
    /**
     * Read from the launch intent in onCreate; every DAO query and work request on this screen
     * keys on it, and it is null if the activity was started without the extra.
     */
    private String deviceId;
    private TextView deviceShareNumTextView;
    private ListDialog groupListDialog;
    /**
     * Category id of the shown device, copied from getCateId on each device-row update and 0 until
     * the first one arrives; the value 1 marks the share group and turns most actions into no-ops.
     */
    private long groupId = 0;
    /**
     * Selectable groups only: the group observer fills it and drops ids below 0 and id 1, so a
     * position in the group chooser maps straight onto an index of this list.
     */
    private final List<DeviceGroup> deviceGroupList = new ArrayList<>();
    private EditValueDialogFragment editDeviceNameDialogFragment;
    private TextView deviceTypeTextView;
    private TextView deviceSNTextView;
    private TextView deviceMacTextView;
    private TextView deviceWifiMacTextView;
    /**
     * Name of the group with id 1, captured by the group observer and shown as the group label
     * when this device belongs to that group.
     */
    private String shareGroupName = "";

    /**
     * Launches this screen for one device; the id is passed as is and never checked here.
     */
    public static void start(Context mContext, String deviceId) {
        Intent intent = new Intent(mContext, DeviceInfoActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.homeUserBackground), getColorIntByRes(R.color.progressBlackBackground));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hs_activity_device_info);

        getCustomTitleView().setTitleContent(R.string.device_detail);
        getCustomTitleView().getRootView().setBackgroundResource(R.color.homeUserBackground);
        getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.hs_me_set, 0, 0, 0);
        // Settings icon. The DAO query runs on a new thread because Room rejects queries on the
        // main thread by default; the config screen is picked from the stored device row.
        getCustomTitleView().getTitleRightContentTextView().setOnClickListener(v -> {
            if (groupId == 1L) {
                return;
            }
            showLoading();
            new Thread(() -> {
                DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
                if (deviceInfo != null) {
                    if (deviceInfo.isIPC()) {
                        IPCDeviceConfigurationActivity.start(requireActivity(), deviceId);
                    } else if (deviceInfo.getDevType() == 2) {
                        WifiNvrConfigActivity.start(requireActivity(), deviceId);
                    } else {
                        NewNvrConfigActivity.start(requireActivity(), deviceId);
                    }
                }
                // Runs whether or not a row was found, so a missing device just clears the loading
                // state and opens nothing.
                dismissLoading();
            }).start();
        });

        deviceTypeTextView = findViewById(R.id.device_type_content);
        deviceSNTextView = findViewById(R.id.device_sn_content);
        deviceStatusImageView = findViewById(R.id.device_status);
        deviceStatusTextView = findViewById(R.id.device_status_content);
        deviceMacTextView = findViewById(R.id.device_mac_content);
        deviceWifiMacTextView = findViewById(R.id.device_wifi_mac_content);
        deviceNameTextView = findViewById(R.id.current_device_name);
        deviceGroupTextView = findViewById(R.id.current_group_name);
        deviceShareNumTextView = findViewById(R.id.current_share_num);
        deviceVersionTextView = findViewById(R.id.current_version);

        // Hides the whole row of each MAC value by hiding its parent view; nothing on this screen
        // shows these rows again.
        setLayoutVisibility(deviceMacTextView, View.GONE);
        setLayoutVisibility(deviceWifiMacTextView, View.GONE);

        findViewById(R.id.device_name_layout).setOnClickListener(v -> {
            // The rename dialog and its listener are built once and reused on later taps.
            if (editDeviceNameDialogFragment == null) {
                editDeviceNameDialogFragment = new EditValueDialogFragment();
                editDeviceNameDialogFragment.setListener(new EditValueDialogFragment.EditValueListener() {
                    @Override
                    public boolean onEditValue(String text) {
                        // Empty input returns false and queues nothing. A name equal to the
                        // current label returns true without queuing any work.
                        if (TextUtils.isEmpty(text)) {
                            return false;
                        }
                        if (!TextUtils.equals(text, deviceNameTextView.getText())) {
                            showLoading();

                            // Rename input uses the keys "device_id_nk" and "device_nk"; the new
                            // name is at most 32 characters because of the limit set on the dialog
                            // below.
                            OneTimeWorkRequest changeName = new OneTimeWorkRequest.Builder(ChangeDeviceNameWork.class).setInputData(new Data.Builder().putString("device_id_nk", deviceId).putString("device_nk", text).build()).build();
                            OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
                            UUID changeId = changeName.getId();
                            // The refresh runs only after the rename work succeeds, because
                            // WorkManager fails or cancels dependent work when its prerequisite
                            // does not succeed.
                            WorkManager.getInstance(requireActivity()).beginWith(changeName).then(refresh).enqueue();
                            // Only the rename request is observed, so the loading state clears as
                            // soon as the rename finishes, even while the refresh still runs. On
                            // failure the worker's "ret_key" output is shown, but only when it is
                            // non-empty.
                            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(changeId).observe(DeviceInfoActivity.this, new Observer<WorkInfo>() {
                                @Override
                                public void onChanged(WorkInfo workInfo) {
                                    if (workInfo.getState().isFinished()) {
                                        dismissLoading();
                                        if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                            String content = workInfo.getOutputData().getString("ret_key");
                                            if (!TextUtils.isEmpty(content)) {
                                                showMessage(content);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            }
            editDeviceNameDialogFragment.setTitle(getString(R.string.device_name));
            editDeviceNameDialogFragment.setMaxInputLength(32);
            editDeviceNameDialogFragment.setEditTextHint(getString(R.string.device_name));
            // Set on every open, so the dialog always starts from the name currently shown, not
            // from the last text typed.
            editDeviceNameDialogFragment.setDefaultEditName(deviceNameTextView.getText().toString());
            editDeviceNameDialogFragment.show(getSupportFragmentManager(), "editor_device_name");
        });

        findViewById(R.id.device_group_layout).setOnClickListener(v -> {
            if (groupId == 1L) {
                return;
            }
            // The chooser is built once; its options are rebuilt from deviceGroupList on every
            // tap.
            if (groupListDialog == null) {
                groupListDialog = new ListDialog();
                groupListDialog.setListener(new ListDialog.OptionsListener() {
                    @Override
                    public void onOption(int position, int requestCode) {
                        // Position maps directly onto deviceGroupList. For example, with groups
                        // A(id 2) and B(id 5), tapping the second option moves the device to group
                        // 5.
                        DeviceGroup deviceGroup = deviceGroupList.get(position);
                        // This local shadows the field; the field groupId changes only when the
                        // device row itself updates after the move.
                        long groupId = deviceGroup.getGroupId();
                        showLoading();

                        OneTimeWorkRequest moveGroup = new OneTimeWorkRequest.Builder(MoveDeviceGroupWork.class).setInputData(new Data.Builder().putString("device_id_nk", deviceId).putLong("group_nk", groupId).build()).build();
                        OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
                        UUID moveId = moveGroup.getId();
                        WorkManager.getInstance(requireActivity()).beginWith(moveGroup).then(refresh).enqueue();
                        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(moveId).observe(DeviceInfoActivity.this, new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                if (workInfo.getState().isFinished()) {
                                    dismissLoading();
                                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                        String content = workInfo.getOutputData().getString("ret_key");
                                        if (!TextUtils.isEmpty(content)) {
                                            showMessage(content);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }

            List<String> temp = new ArrayList<>();
            for (DeviceGroup deviceGroup : deviceGroupList) {
                // deviceGroupList already holds no negative ids, so this filter drops nothing and
                // keeps the option order equal to the list order used in onOption.
                if (deviceGroup.getGroupId() < 0) {
                    continue;
                }
                temp.add(deviceGroup.getGroupName());
            }
            groupListDialog.setOptionsList(temp);
            groupListDialog.show(getSupportFragmentManager(), "choose_group");
        });

        findViewById(R.id.device_share_layout).setOnClickListener(v -> {
            if (groupId == 1L) {
                return;
            }
            showLoading();

            new Thread(() -> {
                DeviceInfo deviceInfo = AppDatabaseIml.getInstance().getAppDatabase().deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
                if (deviceInfo != null) {
                    if (deviceInfo.isIPC()) {
                        // IPC devices go straight to the share menu with "[1]" as the third
                        // argument; other devices first choose a channel.
                        ShareMenuActivity.start(requireActivity(), deviceId, "[1]");
                    } else {
                        ShareChooseChannelActivity.start(requireActivity(), deviceId);
                    }
                }
                dismissLoading();
            }).start();
        });

        findViewById(R.id.device_version_layout).setOnClickListener(v -> {
            // Nothing happens until the device observer has delivered a row.
            if (currentDeviceInfo == null) {
                return;
            }

            if (groupId == 1L) {
                return;
            }

            // Arms a one-shot flag that the online_update or online-update observer below consumes
            // on its next matching update.
            shouldToUpgrade = true;

            if (currentDeviceInfo.isIPC()) {
                // IPC devices request online_update with action "get"; other devices query
                // online-update with action "search" through checkNvrVersion.
                requestProtocol(currentDeviceInfo, "/api/upgrade/online_update");
            } else {
                checkNvrVersion(currentDeviceInfo, "/api/system/online-update");
            }
        });

        findViewById(R.id.delete_device).setOnClickListener(v -> {
            if (deleteDialog == null) {
                deleteDialog = new WarningDialogFragment("", getString(R.string.delete_bind_device_tips));
                deleteDialog.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                    @Override
                    public void onWarningDialogSure() {
                        showLoading();

                        // Deletion is chained with a device-list refresh in the same way as the
                        // rename; failure shows "ret_key" and success closes this screen.
                        OneTimeWorkRequest moveGroup = new OneTimeWorkRequest.Builder(DeleteBindDeviceWork.class).setInputData(new Data.Builder().putString("device_id_nk", deviceId).build()).build();
                        OneTimeWorkRequest refresh = new OneTimeWorkRequest.Builder(RefreshDeviceListWork.class).build();
                        UUID deleteId = moveGroup.getId();
                        WorkManager.getInstance(requireActivity()).beginWith(moveGroup).then(refresh).enqueue();
                        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(deleteId).observe(DeviceInfoActivity.this, new Observer<WorkInfo>() {
                            @Override
                            public void onChanged(WorkInfo workInfo) {
                                if (workInfo.getState().isFinished()) {
                                    dismissLoading();
                                    if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                                        String content = workInfo.getOutputData().getString("ret_key");
                                        if (!TextUtils.isEmpty(content)) {
                                            showMessage(content);
                                        }
                                    } else {
                                        // Closes the screen only once the delete work has
                                        // succeeded; the refresh stays queued in WorkManager after
                                        // this.
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                });
            }
            deleteDialog.show(getSupportFragmentManager(), "device_delete");
        });

        // Must be read before the observers below are registered, since each one queries by this
        // id; the click handlers above only read it later, when tapped.
        deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);

        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // Device-row observer: fills the labels, sets the online state and refreshes
        // currentDeviceInfo and groupId on each change to this user's row for this device.
        appDatabase.deviceDao().liveDataDeviceInfo(Repository.getInstance().getCurrentLoginUserId(), deviceId).observe(this, new Observer<DeviceInfo>() {
            @Override
            public void onChanged(DeviceInfo deviceInfo) {
                // A null row leaves all labels and currentDeviceInfo unchanged.
                if (deviceInfo == null || deviceNameTextView == null) {
                    return;
                }
                currentDeviceInfo = deviceInfo;
                deviceNameTextView.setText(deviceInfo.getDeviceName());
                deviceTypeTextView.setText(deviceInfo.getDeviceModel());
                try {
                    // Replaces the full model with the part before the first "_", such as "ABC_12"
                    // becoming "ABC"; a null model makes split throw, and the catch keeps the text
                    // set on the line above.
                    deviceTypeTextView.setText(deviceInfo.getDeviceModel().split("_")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceSNTextView.setText(deviceInfo.getDeviceId());
                // Status "1" counts as online and uses image level 2, while any other value uses
                // level 0 and disables the rows.
                if (TextUtils.equals(deviceInfo.getDeviceStatus(), "1")) {
                    deviceStatusImageView.setImageLevel(2);
                    deviceStatusTextView.setText(R.string.on_line);
                    setOnlineStatus(true);
                    // Runs on every emission while online, so each change to the device row sends
                    // a fresh version request; the results are read from the config rows observed
                    // below under the same paths.
                    if (deviceInfo.isIPC()) {
                        // 设备信息
                        requestProtocol(deviceInfo, "/api/system/device-info");
                    } else {
                        requestProtocol(deviceInfo, "/api/system/online-update");
                    }
                } else {
                    deviceStatusImageView.setImageLevel(0);
                    deviceStatusTextView.setText(R.string.off_line);
                    setOnlineStatus(false);
                }

                // setDeviceGroup is called here and from the group observer, because either the
                // device row or the group list may arrive first.
                groupId = deviceInfo.getCateId();
                setDeviceGroup();
            }
        });

        //region 设备版本
        appDatabase.deviceConfigDao().query(deviceId, 0, "/api/system/device-info").observe(this, new Observer<DeviceConfig>() {
            @Override
            public void onChanged(DeviceConfig deviceConfig) {
                // Device-info config: for IPC devices this is the source of currentVersion and the
                // version label.
                if (deviceConfig != null) {
                    JSONObject jsonObject;
                    JSONObject httpSDKParam;
                    try {
                        jsonObject = new JSONObject(deviceConfig.getData());
                        if (jsonObject.has("httpSDKParam")) {
                            httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                            if (httpSDKParam == null) {
                                return;
                            }
                            DeviceLocalInfo localInfo = DeviceLocalInfo.parse(httpSDKParam.optJSONObject("data"));
                            if (localInfo != null) {
                                // currentVersion keeps only the dotted number for comparison,
                                // while the label uses showVersion's "V"-prefixed form.
                                currentVersion = extractAndPrintVersion(localInfo.getFirmwareVersion());
                                showVersion(localInfo.getFirmwareVersion());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        appDatabase.deviceConfigDao().query(deviceId, 0, "/api/upgrade/online_update").observe(this, new Observer<DeviceConfig>() {
            @Override
            public void onChanged(DeviceConfig deviceConfig) {
                //判断设备是否为ipc或者当前设备未获取
                if (currentDeviceInfo != null && !currentDeviceInfo.isIPC()) {
                    return;
                }
                // LiveData delivers the stored row when observation starts and again on every
                // write, so without this gate a stale row would start an update check that the
                // user never asked for.
                if (!shouldToUpgrade) {
                    return;
                }
                // Cleared before parsing, so one tap gives at most one check even if the JSON
                // below throws.
                shouldToUpgrade = false;
                if (deviceConfig != null) {
                    JSONObject jsonObject;
                    JSONObject httpSDKParam;
                    try {
                        jsonObject = new JSONObject(deviceConfig.getData());
                        if (jsonObject.has("httpSDKParam")) {
                            httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                            if (httpSDKParam == null) {
                                return;
                            }

                            // A missing "data" object makes optJSONObject return null and the
                            // chained call throw, which the outer catch absorbs, so no check runs.
                            String url = httpSDKParam.optJSONObject("data").optString("onlineUpdatePath") + "/updateinfo.txt";
                            // Downloads the update info text from the URL built above; its content
                            // comes back as the "ret_key" output.
                            OneTimeWorkRequest ipcUpgradeFileWork = new OneTimeWorkRequest.Builder(IpcUpgradeFileWork.class).setInputData(new Data.Builder().putString("url_pk", url).build()).build();
                            WorkManager.getInstance(requireActivity()).enqueue(ipcUpgradeFileWork);
                            WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(ipcUpgradeFileWork.getId()).observe(DeviceInfoActivity.this, new Observer<WorkInfo>() {
                                @Override
                                public void onChanged(WorkInfo workInfo) {
                                    if (workInfo.getState().isFinished()) {
                                        dismissLoading();
                                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                            String content = workInfo.getOutputData().getString("ret_key");
                                            KLog.d("debug device check version info = " + content);
                                            if (!TextUtils.isEmpty(content)) {
                                                Pattern versionPattern = Pattern.compile("VER:(.*)\n");
                                                Matcher matchVersion = versionPattern.matcher(content);
                                                if (matchVersion.find()) {
                                                    String newVersion = matchVersion.group(1);
                                                    serviceCheckVersion = newVersion;
                                                    // While currentVersion is still empty, the found
                                                    // version is stored but no message or dialog is
                                                    // shown.
                                                    if (!TextUtils.isEmpty(currentVersion)) {
                                                        // Offers the upgrade only when the server version is
                                                        // greater; equal or older versions show the
                                                        // new_version message.
                                                        if (compareVersion(currentVersion, serviceCheckVersion)) {
                                                            toUpgrade(serviceCheckVersion);
                                                        } else {
                                                            showMessage(R.string.new_version);
                                                        }
                                                    }
                                                    KLog.d("debug device check version number = " + newVersion);
                                                } else {
                                                    showMessage(R.string.new_version);
                                                }
                                            } else {
                                                showMessage(R.string.new_version);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        appDatabase.deviceConfigDao().query(deviceId, 0, "/api/system/online-update").observe(this, new Observer<DeviceConfig>() {
            @Override
            public void onChanged(DeviceConfig deviceConfig) {
                //判断设备是否为非ipc或者当前设备未获取
                if (currentDeviceInfo != null && currentDeviceInfo.isIPC()) {
                    return;
                }
                if (deviceConfig == null) {
                    return;
                }
                JSONObject jsonObject;
                JSONObject httpSDKParam;
                try {
                    jsonObject = new JSONObject(deviceConfig.getData());
                    if (jsonObject.has("httpSDKParam")) {
                        httpSDKParam = jsonObject.optJSONObject("httpSDKParam");

                        if (httpSDKParam != null) {
                            //region 兼容 data 字段多嵌套一层的响应
                            try {
                                // Flattens a doubly nested reply: {"data":{"data":{X}}} becomes
                                // {"data":{X}}. A single-level data object is left as it is, and
                                // any error here is logged without stopping the parse below.
                                if (httpSDKParam.has("data")) {
                                    Object dataObject = httpSDKParam.opt("data");
                                    if (dataObject instanceof JSONObject) {
                                        JSONObject dataJSONObject = (JSONObject) dataObject;
                                        if (dataJSONObject.has("data")) {
                                            //修复异常的版本信息
                                            Object dataData = dataJSONObject.opt("data");
                                            httpSDKParam.remove("data");
                                            httpSDKParam.put("data", dataData);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //endregion

                            NvrVersionInfo versionInfo = NvrVersionInfo.parse(httpSDKParam.optJSONObject("data"));
                            if (versionInfo != null) {
                                //获取newfirmware
                                String newFirmware = versionInfo.getNewfirmware();
                                if (!TextUtils.isEmpty(newFirmware)) {
                                    serviceCheckVersion = newFirmware;
                                }

                                // The label is updated on every config write, not only after a
                                // version-row tap.
                                currentVersion = versionInfo.getCurrentfirmware();
                                showVersion(currentVersion);

                                KLog.d("debug shouldToUpgrade = " + shouldToUpgrade);
                                // After a tap, the upgrade dialog is offered whenever a
                                // newfirmware value is known, with no comparison against
                                // currentVersion.
                                if (shouldToUpgrade) {
                                    shouldToUpgrade = false;
                                    if (!TextUtils.isEmpty(serviceCheckVersion)) {
                                        toUpgrade(serviceCheckVersion);
                                    } else {
                                        showMessage(R.string.new_version);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //endregion

        //region 网络配置
        appDatabase.deviceConfigDao().query(deviceId, 0, "/api/network/interfaces").observe(this, new Observer<DeviceConfig>() {
            @Override
            public void onChanged(DeviceConfig deviceConfig) {
                if (deviceConfig != null) {
                    JSONObject jsonObject;
                    JSONObject httpSDKParam;
                    try {
                        jsonObject = new JSONObject(deviceConfig.getData());
                        if (jsonObject.has("httpSDKParam")) {
                            httpSDKParam = jsonObject.optJSONObject("httpSDKParam");
                            if (httpSDKParam == null) {
                                return;
                            }
                            DevNetTcpIpInfo.parse(httpSDKParam.optJSONObject("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //endregion

        //region 查询分组
        appDatabase.deviceGroupDao().liveDataGroup(Repository.getInstance().getCurrentLoginUserId()).observe(this, new Observer<List<DeviceGroup>>() {
            @Override
            public void onChanged(List<DeviceGroup> deviceGroups) {
                if (deviceGroups != null) {
                    // Rebuilt from scratch on each emission, so removed groups disappear from the
                    // chooser.
                    deviceGroupList.clear();
                    for (DeviceGroup deviceGroup : deviceGroups) {
                        // Group 1's name is captured before the checks below skip it, so it never
                        // becomes a choice but can still be shown as the label.
                        if (deviceGroup.getGroupId() == 1L) {
                            //提取分享组名称
                            shareGroupName = deviceGroup.getGroupName();
                        }
                        if (deviceGroup.getGroupId() < 0) {
                            continue;
                        }
                        if (deviceGroup.getGroupId() == 1L) {
                            continue;
                        }
                        deviceGroupList.add(deviceGroup);
                    }
                }
                // Runs even for a null list, which leaves deviceGroupList as it was.
                setDeviceGroup();
            }
        });
        //endregion

        //region 查询分享信息
        appDatabase.shareDao().query(deviceId).observe(this, new Observer<List<DeviceShareUserInfo>>() {
            @Override
            public void onChanged(List<DeviceShareUserInfo> deviceShareUserInfos) {
                // A null list counts as 0; for the share group the count is blanked just after it
                // is set.
                int count = deviceShareUserInfos == null ? 0 : deviceShareUserInfos.size();
                deviceShareNumTextView.setText("" + count);

                if (groupId == 1L) {
                    deviceShareNumTextView.setText("");
                }
            }
        });
        //endregion

        //region 获取分享人列表
        getShareUserList();
        //endregion
    }

    /**
     * Version label; its row is enabled and disabled together with the other rows by
     * setOnlineStatus.
     */
    private TextView deviceVersionTextView;

    /**
     * Firmware version of the device: the dotted number from device-info for IPC devices, or
     * currentfirmware for others; compareVersion uses it as the base.
     */
    private String currentVersion;
    /**
     * Upgrade prompt, created lazily by toUpgrade and then reused.
     */
    private WarningDialogFragment versionDialogFragment;

    /**
     * 显示版本信息
     *
     * @param version
     */
    private void showVersion(String version) {
        // Null becomes an empty label instead of throwing.
        if (version == null) {
            version = "";
        }
        try {
            // Keeps the text after the last "_V" with "V" put back in front, so "ABC_V1.2.3" shows
            // as "V1.2.3"; text without "_V" is shown unchanged.
            String[] versions = version.split("_V");
            if (versions != null && versions.length > 1) {
                version = "V" + versions[versions.length - 1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        deviceVersionTextView.setText(version);
    }

    /**
     * Newest version from the last check: the VER line for IPC devices or newfirmware for others;
     * upgradeXvr sends it to the device.
     */
    private String serviceCheckVersion;

    private void toUpgrade(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (currentDeviceInfo == null) {
            return;
        }
        // The dialog and its message are built once, with the version of the first call; later
        // calls show that same instance.
        if (versionDialogFragment == null) {
            String content = getString(R.string.find_new_version) + ": " + version;
            versionDialogFragment = new WarningDialogFragment(getString(R.string.update), content);
            versionDialogFragment.setWarningDialogListener(new WarningDialogFragment.WarningDialogListener() {
                @Override
                public void onWarningDialogSure() {
                    showLoading();
                    // IPC devices, models containing "XVR" and all other devices each get their
                    // own upgrade command.
                    if (currentDeviceInfo.isIPC()) {
                        upgradeIPC();
                    } else if (currentDeviceInfo.getDeviceModel().contains("XVR")) {
                        //xvr 需要用这种方式
                        upgradeXvr();
                    } else {
                        upgradeNvr();
                    }

                    // After 5000 ms the loading state clears and update_tip is shown whatever the
                    // device answers; the label view only supplies the handler for the delay.
                    deviceVersionTextView.postDelayed(() -> {
                        dismissLoading();
                        showMessage(R.string.update_tip);
                    }, 5000);
                }
            });
        }
        versionDialogFragment.show(getSupportFragmentManager(), "show_device_version");
    }

    /**
     * Sends cmd_set_param with device_update true on channel 0, typed "channel_info", through
     * Repository using the stored local credentials.
     */
    private void upgradeIPC() {
        JSONObject requestJSONObject = new JSONObject();
        try {
            requestJSONObject.put("dev_username", currentDeviceInfo.getLocalUser());
            requestJSONObject.put("device_id", currentDeviceInfo.getDeviceId());
            requestJSONObject.put("cmd_type", "channel_info");
            requestJSONObject.put("cmd", "cmd_set_param");
            requestJSONObject.put("channel_id", 0);
            requestJSONObject.put("dev_passwd", currentDeviceInfo.getPassword());
            requestJSONObject.put("channel", 0);
            requestJSONObject.put("device_update", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Repository.getInstance().sendData2Device(currentDeviceInfo.getDeviceId(), requestJSONObject.toString());
    }

    /**
     * Same command as upgradeIPC but without a cmd_type field.
     */
    private void upgradeNvr() {
        JSONObject requestJSONObject = new JSONObject();
        try {
            requestJSONObject.put("dev_username", currentDeviceInfo.getLocalUser());
            requestJSONObject.put("device_id", currentDeviceInfo.getDeviceId());
            requestJSONObject.put("cmd", "cmd_set_param");
            requestJSONObject.put("channel_id", 0);
            requestJSONObject.put("dev_passwd", currentDeviceInfo.getPassword());
            requestJSONObject.put("channel", 0);
            requestJSONObject.put("device_update", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Repository.getInstance().sendData2Device(currentDeviceInfo.getDeviceId(), requestJSONObject.toString());
    }

    /**
     * Asks the device's online-update path to perform "update" to serviceCheckVersion, wrapped in
     * httpSDKParam like the query requests.
     */
    private void upgradeXvr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "cmd_set_param");

            jsonObject.put("device_id", currentDeviceInfo.getDeviceId());
            jsonObject.put("dev_username", currentDeviceInfo.getLocalUser());
            jsonObject.put("dev_passwd", currentDeviceInfo.getPassword());

            jsonObject.put("channel_id", 0);
            jsonObject.put("channel", 0);

            JSONObject httpSDKObject = new JSONObject();
            httpSDKObject.put("url", "/api/system/online-update");
            httpSDKObject.put("action", "update");
            JSONObject dataJSONObject = new JSONObject();
            dataJSONObject.put("newfirmware", serviceCheckVersion);
            httpSDKObject.put("data", dataJSONObject);
            jsonObject.put("httpSDKParam", httpSDKObject);
        } catch (JSONException e) {
        }
        Repository.getInstance().sendData2Device(currentDeviceInfo.getDeviceId(), jsonObject.toString());
    }

    /**
     * Delete confirmation, built on the first tap and reused.
     */
    private WarningDialogFragment deleteDialog;
    /**
     * Set by a version-row tap and cleared by the first config observer that acts on it.
     */
    private boolean shouldToUpgrade = false;
    /**
     * Last device row seen; null until the first update, and several handlers return early while
     * it is null.
     */
    private DeviceInfo currentDeviceInfo;

    /**
     * Returns true only when s, the server version, is greater than current; an empty
     * input or an unparsable one (0) never triggers an upgrade unless the other side is greater.
     */
    private boolean compareVersion(String current, String s) {
        KLog.d("debug device check version compareVersion current = " + current + ", checkVersion = " + s);
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Plain four-group versions are compared group by group first; a non-null result decides.
        Integer groupOrder = compareVersionGroups(current, s);
        if (groupOrder != null) {
            return groupOrder < 0;
        }
        // Fallback for other formats: "1.1.14.000019" against "1.1.14.000020" gives 19 and 20, so
        // the method returns true.
        long c = getVersionSize(current);
        long versionCode = getVersionSize(s);
        KLog.d("debug device check version compareVersion c = " + c + ", s = " + versionCode);
        // Strictly greater only: equal codes, or both parsing to 0, never trigger an upgrade.
        if (versionCode > c) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares two four-group versions without a six-digit last group, group by group; returns
     * null when either version is not of that format.
     */
    private Integer compareVersionGroups(String current, String s) {
        // Removes every "V" or "v" and keeps the text before the first "_", so "V2.800.0000.15_R3"
        // becomes "2.800.0000.15".
        String a = current.replace("V", "").replace("v", "").split("_")[0];
        String b = s.replace("V", "").replace("v", "").split("_")[0];
        String four = "\\d+\\.\\d+\\.\\d+\\.\\d+";
        String six = "\\d+\\.\\d+\\.\\d+\\.\\d{6}";
        // A six-digit last group belongs to the format that getVersionSize handles by its last
        // group alone, so such versions fall back there.
        if (!a.matches(four) || !b.matches(four) || a.matches(six) || b.matches(six)) {
            return null;
        }
        String[] ga = a.split("\\.");
        String[] gb = b.split("\\.");
        // Both arrays hold exactly four groups here, since both strings matched the four-group
        // pattern.
        for (int i = 0; i < ga.length; i++) {
            // BigInteger avoids overflow on long groups and ignores leading zeros, so "0015"
            // equals "15"; "2.800.0000.15" against "2.800.0000.16" returns -1.
            int order = new BigInteger(ga[i]).compareTo(new BigInteger(gb[i]));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    private long getVersionSize(String version) {
        KLog.d("debug device check version getVersionSize version = " + version);
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        // Removes every V or v and keeps the text before the first "_", so "V1.1.14.000019_R2"
        // becomes "1.1.14.000019".
        if (version.contains("V")) {
            version = version.replace("V", "");
        }
        if (version.contains("v")) {
            version = version.replace("v", "");
        }
        if (version.contains("_")) {
            version = version.split("_")[0];
        }
        KLog.d("222 debug device check version getVersionSize version = " + version);

        try {
            // 正则表达式匹配："1.1.14.000019" + "_R版本"
            Pattern pattern1 = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d{6}(_R\\d+)?");
            // 正则表达式匹配："2.800.0000.15" + "_R版本"
            Pattern pattern2 = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+(_R\\d+)?");

            Matcher matcher1 = pattern1.matcher(version);
            Matcher matcher2 = pattern2.matcher(version);
            // 判断字符串是否符合模式1的规则
            if (matcher1.matches()) {
                // 使用正则表达式取最后一段数字
                KLog.d("debug device check version getVersionSize matcher1");
                Pattern versionPattern = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.(\\d+)");
                Matcher matchVersion = versionPattern.matcher(version);
                if (matchVersion.find()) {
                    String result = matchVersion.group(1);
                    KLog.d("debug device check version getVersionSize result = " + result);
                    return Long.parseLong(result);
                }
            } else if (matcher2.matches()) {
                KLog.d("debug device check version getVersionSize matcher2");
                Pattern versionPattern = Pattern.compile("\\d+\\.\\d+\\.(\\d+\\.\\d+)");
                Matcher matchVersion = versionPattern.matcher(version);
                if (matchVersion.find()) {
                    String versionCode = matchVersion.group(1);
                    KLog.d("debug device check version getVersionSize versionCode = " + versionCode);
                    String result = versionCode.replace(".", "");
                    KLog.d("debug device check version getVersionSize result = " + result);
                    return Long.parseLong(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the first dotted number that follows V, v, "_" or a word boundary: "IPC_V5.6.7_R2"
     * gives "5.6.7"; text with no dotted number is returned as is, and a null version throws.
     */
    private String extractAndPrintVersion(String version) {
        // 正则表达式匹配以 "V" 或 "v" 或 "_" 开头、由点分隔的数字版本号
        Pattern pattern = Pattern.compile("(?:V|v|_|\\b)(\\d+\\.(?:\\d+\\.)*\\d+)");
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return version;
        } // 如果没有匹配到，返回原始字符串
    }

    /**
     * 获取分享的用户列表
     */
    private void getShareUserList() {
        // Fire-and-forget: the result is not observed here; the share count follows the share
        // table observer instead.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeviceShareUserWork.class).setInputData(new Data.Builder().putString(DEVICE_ID_KEY, deviceId).build()).build();
        WorkManager.getInstance(requireActivity()).enqueue(request);
    }

    /**
     * 设置在线状态
     *
     * @param online
     */
    private void setOnlineStatus(boolean online) {
        // Each call toggles the value view and the first child of its row, so labels and values
        // grey out together.
        setLayoutEnableStatus(deviceTypeTextView, online);
        setLayoutEnableStatus(deviceSNTextView, online);
        setLayoutEnableStatus(deviceStatusTextView, online);
        setLayoutEnableStatus(deviceMacTextView, online);
        setLayoutEnableStatus(deviceWifiMacTextView, online);
        setLayoutEnableStatus(deviceNameTextView, online);
        setLayoutEnableStatus(deviceGroupTextView, online);
        setLayoutEnableStatus(deviceShareNumTextView, online);
        setLayoutEnableStatus(deviceVersionTextView, online);
    }

    /**
     * The parent of the view must be a ViewGroup; the whole row is hidden, not only the value.
     */
    private void setLayoutVisibility(View targetView, int visibility) {
        ((ViewGroup) (targetView.getParent())).setVisibility(visibility);
    }

    private void setLayoutEnableStatus(View targetView, boolean enable) {
        // Also toggles child 0 of the same parent, so the layout must keep each label as the first
        // child of its row.
        targetView.setEnabled(enable);
        ((ViewGroup) (targetView.getParent())).getChildAt(0).setEnabled(enable);
    }

    /**
     * 设置分组信息
     */
    private void setDeviceGroup() {
        // Share group: the settings icon is cleared, the share-group name is shown, and the share
        // count row is disabled and blanked.
        if (groupId == 1L) {
            getCustomTitleView().getTitleRightContentTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

            deviceGroupTextView.setText(shareGroupName);

            setLayoutEnableStatus(deviceShareNumTextView, false);
            deviceShareNumTextView.setText("");
        } else {
            // When no group matches groupId, the label keeps its previous text.
            for (DeviceGroup deviceGroup : deviceGroupList) {
                if (deviceGroup.getGroupId() == groupId) {
                    deviceGroupTextView.setText(deviceGroup.getGroupName());
                    break;
                }
            }
        }
    }

    /**
     * Read-only query ("get") for one path, using the field deviceId with the credentials of the
     * given device row.
     */
    private void requestProtocol(DeviceInfo deviceInfo, String protocol) {
        JSONObject requestJSONObject = new JSONObject();
        try {
            requestJSONObject.put("cmd", "cmd_get_param");
            requestJSONObject.put("device_id", deviceId);

            requestJSONObject.put("dev_username", deviceInfo.getLocalUser());
            requestJSONObject.put("dev_passwd", deviceInfo.getPassword());

            requestJSONObject.put("channel_id", 0);
            requestJSONObject.put("channel", 0);

            JSONObject paramsJSONObject = new JSONObject();
            paramsJSONObject.put("url", protocol);
            paramsJSONObject.put("action", "get");
            paramsJSONObject.put("data", "");
            requestJSONObject.put("httpSDKParam", paramsJSONObject);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        requestDeviceInfo(deviceId, requestJSONObject.toString());
    }

    /**
     * Same request shape as requestProtocol, but with action "search".
     */
    private void checkNvrVersion(DeviceInfo deviceInfo, String protocol) {
        JSONObject requestJSONObject = new JSONObject();
        try {
            requestJSONObject.put("cmd", "cmd_get_param");
            requestJSONObject.put("device_id", deviceId);

            requestJSONObject.put("dev_username", deviceInfo.getLocalUser());
            requestJSONObject.put("dev_passwd", deviceInfo.getPassword());

            requestJSONObject.put("channel_id", 0);
            requestJSONObject.put("channel", 0);

            JSONObject paramsJSONObject = new JSONObject();
            paramsJSONObject.put("url", protocol);
            paramsJSONObject.put("action", "search");
            paramsJSONObject.put("data", "");
            requestJSONObject.put("httpSDKParam", paramsJSONObject);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        requestDeviceInfo(deviceId, requestJSONObject.toString());
    }

    /**
     * Each call shows the loading state and clears it when its own work finishes, so overlapping
     * requests each dismiss once.
     */
    private void requestDeviceInfo(String deviceId, String requestProtocol) {
        showLoading();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeviceSDKWork.class).setInputData(new Data.Builder().putString("device_id_key", deviceId).putString("req_key", requestProtocol).build()).build();
        WorkManager.getInstance(requireActivity()).enqueue(request);
        UUID id = request.getId();
        WorkManager.getInstance(requireActivity()).getWorkInfoByIdLiveData(id).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo.getState().isFinished()) {
                    dismissLoading();
                }
            }
        });
    }
}
