/*
 * Wraps a channel's light settings JSON: the light mode can be read and changed in place, while
 * alarm support is read only and reads false when the key is missing.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * The light of a Wi-Fi NVR channel (/api/channel/channel-light-info).
 */
public class WifiLight extends WifiParam {

    private WifiLight(JSONObject data) {
        super(data);
    }

    public static WifiLight parse(JSONObject data) {
        return new WifiLight(data);
    }

    public int getLightMode() {
        return data.optInt("lightMode");
    }

    public void setLightMode(int lightMode) {
        put("lightMode", lightMode);
    }

    public boolean isLightAlarmIsSupport() {
        return data.optBoolean("lightAlarmIsSupport");
    }
}
