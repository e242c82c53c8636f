/*
 * Wraps one sound entry without reading it. Only this package can create one, and toJson hands
 * back the held object itself.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * An alarm sound recorded for a Wi-Fi NVR channel, as the device lists it.
 */
public class CustomAlarmSoundType {
    private final JSONObject data;

    CustomAlarmSoundType(JSONObject data) {
        this.data = data;
    }

    public JSONObject toJson() {
        return data;
    }
}
