/*
 * Builds one cmd_get_param request for the channel's presets and sends it through
 * DeviceSDKWork.send. The reply's httpSDKParam.data is parsed into a PtzPreset and a list of
 * PresetItem, and both are written in one transaction. The device's kind is read first from the
 * table its source names. It picks the request page and the deviceType stamped on every item: 1
 * for an IPC, 3 otherwise. A missing device id, no reply, or a reply without httpSDKParam.data
 * ends in failure and leaves the stored presets untouched.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzPreset;
import com.taltator.ibpct.model.Repository;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Reads the PTZ presets of a device channel (device_id_key, device_ch_key: the player's one-based
 * channel) from the device and replaces what PtzDao holds for it: the PtzPreset row and one
 * PresetItem per preset slot, both under that one-based channel. device_source_key (1 bound, 2 IP
 * direct, 3 SN device) finds the device's row, which tells an IPC from an NVR.
 */
public class RefreshPtzPresetWork extends Worker {

    public RefreshPtzPresetWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The PresetItem key of a preset slot; a cruise step points at its preset with it.
     */
    static int presetHashId(String deviceId, int channel, int presetIdx) {
        // Objects.hash of the three values depends only on them, so a refresh gives each slot the
        // same key it had before and cruise steps keep pointing at it.
        return Objects.hash(deviceId, channel, presetIdx);
    }

    @NonNull
    @Override
    public Result doWork() {
        String deviceId = getInputData().getString("device_id_key");
        // The channel defaults to 1, the first one-based channel, when the key is absent. The
        // source defaults to 1, the bound-device table.
        int channel = getInputData().getInt("device_ch_key", 1);
        if (deviceId == null) {
            return Result.failure();
        }
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        // A device id with no row in its source's table takes the NVR branch, so it gets
        // deviceType 3 and the channel page.
        int deviceType = isIPC(appDatabase, deviceId, getInputData().getInt("device_source_key", 1)) ? 1 : 3;
        try {
            // NVRs are asked on the channel's page with the zero-based channel, IPCs on the image's.
            JSONObject data = new JSONObject();
            JSONObject httpSDKParam = new JSONObject();
            // Example: player channel 2 goes out as 1 in channel_id and channel of the request,
            // and also as data.channel for an NVR; an IPC request sends an empty data object.
            if (deviceType == 3) {
                data.put("channel", channel - 1);
                httpSDKParam.put("url", "/api/channel/ptz-preset");
            } else {
                httpSDKParam.put("url", "/api/image/ptz-preset");
            }
            httpSDKParam.put("action", "get");
            httpSDKParam.put("data", data);
            JSONObject request = new JSONObject();
            request.put("httpSDKParam", httpSDKParam);
            request.put("cmd", "cmd_get_param");
            request.put("device_id", deviceId);
            request.put("channel_id", channel - 1);
            request.put("channel", channel - 1);
            String reply = DeviceSDKWork.send(deviceId, request.toString());
            if (reply == null) {
                return Result.failure();
            }
            // getJSONObject throws JSONException when either object is missing, which the catch
            // turns into failure. The optInt and optString reads below give 0 or an empty string
            // for absent fields.
            JSONObject presets = new JSONObject(reply).getJSONObject("httpSDKParam").getJSONObject("data");
            PtzPreset ptzPreset = new PtzPreset();
            ptzPreset.setDeviceId(deviceId);
            ptzPreset.setChannel(channel);
            ptzPreset.setAuto3DStatus(presets.optInt("auto3DStatus"));
            ptzPreset.setPresetNum(presets.optInt("presetNum"));
            ptzPreset.setPresetMin(presets.optInt("presetMin"));
            ptzPreset.setPresetMax(presets.optInt("presetMax"));
            List<PresetItem> presetItemList = new ArrayList<>();
            JSONArray list = presets.optJSONArray("presetList");
            // A reply without presetList still stores the PtzPreset and leaves the channel with no
            // PresetItem rows.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                PresetItem presetItem = new PresetItem();
                presetItem.setHashId(presetHashId(deviceId, channel, item.optInt("presetIdx")));
                presetItem.setDeviceId(deviceId);
                presetItem.setChannel(channel);
                presetItem.setDeviceType(deviceType);
                presetItem.setPresetIdx(item.optInt("presetIdx"));
                presetItem.setPresetName(item.optString("presetName"));
                presetItem.setEnablePreset(item.optInt("enablePreset"));
                presetItem.setReadOnly(item.optInt("readOnly"));
                presetItemList.add(presetItem);
            }
            // The old items are deleted after the PtzPreset write and before the new items go in.
            // Slots gone from the device therefore vanish, and the fresh ones are not removed. The
            // transaction keeps readers from seeing the channel between the delete and the insert.
            appDatabase.runInTransaction(() -> {
                appDatabase.ptzDao().insert(ptzPreset);
                appDatabase.ptzDao().deletePresetItem(deviceId, channel);
                appDatabase.ptzDao().insert(presetItemList);
            });
        } catch (JSONException e) {
            e.printStackTrace();
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * Whether the device is an IPC, from its row of the source's table; a device without one counts
     * as an NVR, as the play list does.
     */
    private static boolean isIPC(AppDatabase appDatabase, String deviceId, int source) {
        // A source other than 1, 2 or 3 falls through to false, as does a missing row.
        if (source == 1) {
            DeviceInfo deviceInfo = appDatabase.deviceDao().queryBindDevice(Repository.getInstance().getCurrentLoginUserId(), deviceId);
            return deviceInfo != null && deviceInfo.isIPC();
        } else if (source == 2) {
            IpDirectDevice ipDirectDevice = appDatabase.deviceDao().queryIpDevice(deviceId);
            return ipDirectDevice != null && ipDirectDevice.isIPC();
        } else if (source == 3) {
            SNDeviceInfo snDeviceInfo = appDatabase.deviceDao().querySNDevice(deviceId);
            return snDeviceInfo != null && snDeviceInfo.isIPC();
        }
        return false;
    }
}
