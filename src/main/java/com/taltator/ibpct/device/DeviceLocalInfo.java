/*
 * Reads the firmware version out of a device-info reply. Null input gives null, and a missing key
 * gives an empty string, because optString falls back to one.
 */
package com.taltator.ibpct.device;

import org.json.JSONObject;

/**
 * What a device tells about itself (/api/system/device-info).
 */
public class DeviceLocalInfo {
    private String firmwareVersion;

    public static DeviceLocalInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        DeviceLocalInfo info = new DeviceLocalInfo();
        info.firmwareVersion = data.optString("firmwareVersion");
        return info;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
