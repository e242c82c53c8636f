/*
 * Extends the device SDK worker: the parent sends the request, and when a reply comes back this
 * class parses the request and reply JSON and caches the cruise in PtzDao. The parent's result is
 * returned unchanged unless the JSON cannot be read; then the work fails without output. save
 * builds the cruise row and its step rows first and writes them in one transaction, so readers
 * never see a cruise with only part of its steps.
 */
package com.taltator.ibpct.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.model.room.AppDatabase;
import com.taltator.ibpct.model.room.AppDatabaseIml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Asks a device for one PTZ cruise (req_key, a ptz-cruise get) like DeviceSDKWork and keeps the
 * answer in PtzDao under the zero-based channel the request names: the PtzCruise row, shown as
 * cruise nvr_cruise_id_key + 1, and its steps as PtzCruiseChild rows, which replace the ones held.
 */
public class PtzCruiseWork extends DeviceSDKWork {

    public PtzCruiseWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Whether the save runs depends only on ret_key being present, not on whether the parent
        // result is a success.
        Result result = super.doWork();
        String reply = result.getOutputData().getString("ret_key");
        if (reply == null) {
            return result;
        }
        try {
            save(new JSONObject(getInputData().getString("req_key")), new JSONObject(reply));
        } catch (JSONException e) {
            e.printStackTrace();
            return Result.failure();
        }
        return result;
    }

    private void save(JSONObject request, JSONObject reply) throws JSONException {
        String deviceId = reply.getString("device_id");
        int channel = reply.getInt("channel_id");
        JSONObject httpSDKParam = reply.getJSONObject("httpSDKParam");
        // A URL starting with /api/channel/ marks the NVR form. It decides the preset numbering
        // below and the stored device type, 3 against 1.
        boolean nvr = httpSDKParam.optString("url").startsWith("/api/channel/");
        JSONObject data = httpSDKParam.getJSONObject("data");
        int position = getInputData().getInt("nvr_cruise_id_key", 0) + 1;
        // cruiseIdx comes from the request, not the reply, so the row is filed under the cruise
        // that was asked for.
        int cruiseIdx = request.getJSONObject("httpSDKParam").getJSONObject("data").getInt("cruiseIdx");

        PtzCruise ptzCruise = new PtzCruise();
        // Hashing device, channel and cruise index gives every fetch of one cruise the same id,
        // and the step rows point to it.
        ptzCruise.setHashId(Objects.hash(deviceId, channel, cruiseIdx));
        ptzCruise.setPosition(position);
        ptzCruise.setDeviceId(deviceId);
        ptzCruise.setChannel(channel);
        ptzCruise.setCruiseIdx(cruiseIdx);
        ptzCruise.setEnableCruise(data.optInt("enableCruise"));
        ptzCruise.setCruiseMin(data.optInt("cruiseMin"));
        ptzCruise.setCruiseMax(data.optInt("cruiseMax"));
        ptzCruise.setCruisePresetMin(data.optInt("cruisePresetMin"));
        ptzCruise.setCruisePresetMax(data.optInt("cruisePresetMax"));
        ptzCruise.setCruisePresetNum(data.optInt("cruisePresetNum"));

        List<PtzCruiseChild> children = new ArrayList<>();
        JSONArray list = data.optJSONArray("cruisePresetList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject step = list.getJSONObject(i);
            // NVR lists are padded with disabled steps, which are no part of the route.
            if (step.has("enablePreset") && !step.optBoolean("enablePreset")) {
                continue;
            }
            PtzCruiseChild child = new PtzCruiseChild();
            int presetIdx = step.optInt("presetIdx");
            // Step ids hash the cruise id with the list index i, which also counts skipped
            // disabled steps. Ids and positions can therefore have gaps: with entry 1 disabled,
            // the steps sit at 0 and 2.
            child.setHashId(Objects.hash(ptzCruise.getHashId(), i));
            child.setPtzCruiseHashId(ptzCruise.getHashId());
            // Presets are kept under the one-based channel; an NVR's cruise counts its presets
            // from 1 where its preset list counts them from 0.
            child.setPresetItemHashId(RefreshPtzPresetWork.presetHashId(deviceId, channel + 1, nvr ? presetIdx - 1 : presetIdx));
            child.setCruiseIdx(cruiseIdx);
            child.setDeviceId(deviceId);
            child.setChannel(channel);
            child.setDeviceType(nvr ? 3 : 1);
            child.setPresetIdx(presetIdx);
            child.setSpeed(step.optInt("speed"));
            child.setPresetDweelTime(step.optInt("presetDweelTime"));
            // Null rather than false records a reply that has no enablePreset field.
            child.setEnablePreset(step.has("enablePreset") ? step.optBoolean("enablePreset") : null);
            child.setPosition(i);
            children.add(child);
        }
        AppDatabase appDatabase = AppDatabaseIml.getInstance().getAppDatabase();
        appDatabase.runInTransaction(() -> {
            appDatabase.ptzDao().insert(ptzCruise);
            // The old steps are deleted before the new list is inserted, so steps dropped from the
            // device's route do not linger.
            appDatabase.ptzDao().deletePtzCruiseChild(deviceId, channel, cruiseIdx);
            appDatabase.ptzDao().insertPtzCruiseChildList(children);
        });
    }
}
