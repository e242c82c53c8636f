/*
 * Wraps a channel's audio JSON: the mic switch and speaker volume can be changed in place, while
 * the volume bounds and alarm support are read only and read as 0 or false when missing.
 * setSpeakerVolume does not check the value against the min and max, so callers keep it in range.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * The microphone and speaker of a Wi-Fi NVR channel (/api/channel/channel-audio-info).
 */
public class WifiSound extends WifiParam {

    private WifiSound(JSONObject data) {
        super(data);
    }

    public static WifiSound parse(JSONObject data) {
        return new WifiSound(data);
    }

    public boolean isMicEnable() {
        return data.optBoolean("micEnable");
    }

    public void setMicEnable(boolean micEnable) {
        put("micEnable", micEnable);
    }

    public int getSpeakerVolume() {
        return data.optInt("speakerVolume");
    }

    public void setSpeakerVolume(int speakerVolume) {
        put("speakerVolume", speakerVolume);
    }

    public int getSpeakerVolumeMin() {
        return data.optInt("speakerVolumeMin");
    }

    public int getSpeakerVolumeMax() {
        return data.optInt("speakerVolumeMax");
    }

    public boolean isSpeakerAlarmIsSupport() {
        return data.optBoolean("speakerAlarmIsSupport");
    }
}
