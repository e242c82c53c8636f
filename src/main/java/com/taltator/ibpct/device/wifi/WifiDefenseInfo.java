/*
 * Wraps one alarm handling reply, adds the channel to it, and reads or writes the enable flag on
 * that same object.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * Whether one kind of alarm handling (notification, email, buzzer, IP camera) is on for a Wi-Fi NVR
 * channel.
 */
public class WifiDefenseInfo extends WifiParam {

    private WifiDefenseInfo(JSONObject data) {
        super(data);
    }

    /**
     * The reply does not name the channel, so it is put in for the write-back.
     */
    public static WifiDefenseInfo parse(JSONObject data, int channel) {
        WifiDefenseInfo info = new WifiDefenseInfo(data);
        info.put("channel", channel);
        return info;
    }

    /**
     * optBoolean reads a missing or non-boolean value as false, and it also accepts the string
     * "true".
     */
    public boolean isEnable() {
        return data.optBoolean("enable");
    }

    public void setEnable(boolean enable) {
        put("enable", enable);
    }
}
