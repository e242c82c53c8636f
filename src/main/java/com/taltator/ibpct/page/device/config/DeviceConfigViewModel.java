/*
 * Carries the device's native replies to the settings pages. onHandleMsg parses each reply and
 * routes it by its "type" field to one LiveData, which pages observe through the getters. The
 * device config goes the other way: a page builds it and stores it here with setDeviceConfig, and
 * later pages fetch it with getDeviceConfig.
 */
package com.taltator.ibpct.page.device.config;

import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mellaza.player.wrapper.NativeHandler;
import com.taltator.ibpct.device.IDeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings pages' shared state (one instance through CustomViewModelFactory.getInstanceViewModel):
 * the device settings a page hands to the next, and the device's replies. A get_param reply comes
 * as its JSON text in configInfoLiveData; a set_param reply as a flag set in configSettingLiveData:
 * 1 accepted, 4 to be read again, 0 refused. The one instance outlives each page that holds it, so
 * it keeps listening when a page that held it is destroyed.
 */
public class DeviceConfigViewModel extends ViewModel implements NativeHandler.NativeMsgListener {
    /**
     * Holds the full text of the latest get_param reply.
     */
    private final MutableLiveData<String> configInfoLiveData = new MutableLiveData<>();
    /**
     * Holds the flag derived from the latest set_param reply's code.
     */
    private final MutableLiveData<Integer> configSettingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deviceRebootLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> uploadAudioLiveData = new MutableLiveData<>();
    private IDeviceConfig deviceConfig;
    private String deviceId;
    private int channel;

    /**
     * Registers with the NativeHandler singleton at construction, so replies arrive from the
     * moment the shared instance exists.
     */
    public DeviceConfigViewModel() {
        NativeHandler.getInstance().addHandleMsgListener(this);
    }

    @Override
    public void onHandleMsg(Message message) {
        // Only messages with what equal to 1 and a String payload are treated as replies; anything
        // else returns untouched.
        if (message.what != 1 || !(message.obj instanceof String)) {
            return;
        }
        try {
            // A payload that is not valid JSON throws here and is swallowed by the empty catch, so
            // no LiveData changes.
            JSONObject reply = new JSONObject((String) message.obj);
            String type = reply.optString("type");
            if (TextUtils.equals(type, "get_param")) {
                // This passes on the reply's raw text, not the parsed object. setValue must run on
                // the main thread, so replies have to arrive there.
                configInfoLiveData.setValue((String) message.obj);
            } else if (TextUtils.equals(type, "set_param")) {
                // A reply code of 0 posts 5, and any other code posts 0. optInt returns 0 when
                // "code" is missing, so a reply without a code also posts 5. Replies of any other
                // type change nothing.
                configSettingLiveData.setValue(reply.optInt("code") == 0 ? 5 : 0);
            }
        } catch (JSONException ignored) {
        }
    }

    public MutableLiveData<String> getConfigInfoLiveData() {
        return configInfoLiveData;
    }

    public MutableLiveData<Integer> getConfigSettingLiveData() {
        return configSettingLiveData;
    }

    public MutableLiveData<Boolean> getDeviceRebootLiveData() {
        return deviceRebootLiveData;
    }

    public MutableLiveData<String> getUploadAudioLiveData() {
        return uploadAudioLiveData;
    }

    public IDeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(IDeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /**
     * The device and its one-based channel the handed-over settings belong to.
     */
    public void setDeviceId(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }
}
