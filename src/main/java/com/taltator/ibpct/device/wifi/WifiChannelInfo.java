/*
 * Wraps a camera-info reply and reads each value from it on every call, with optString giving an
 * empty string for a missing key.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * The camera on a Wi-Fi NVR channel (/api/channel/camera-info).
 */
public class WifiChannelInfo extends WifiParam {

    private WifiChannelInfo(JSONObject data) {
        super(data);
    }

    /**
     * Wraps the given object as it is; no keys are read until a getter is called.
     */
    public static WifiChannelInfo parse(JSONObject data) {
        return new WifiChannelInfo(data);
    }

    public String getModel() {
        return data.optString("model");
    }

    public String getWirelessMac() {
        return data.optString("wirelessMac");
    }

    public String getFirmwareVersion() {
        return data.optString("firmwareVersion");
    }
}
