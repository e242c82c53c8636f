/*
 * Copies two version strings out of an NVR reply. Null input gives null, and a missing key reads
 * as an empty string because optString falls back to one. The two values are kept as sent, and
 * nothing here compares them.
 */
package com.taltator.ibpct.device;

import org.json.JSONObject;

/**
 * An NVR's firmware versions: the current one and the newest one it can update to.
 */
public class NvrVersionInfo {
    private String currentfirmware;
    private String newfirmware;

    public static NvrVersionInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        NvrVersionInfo info = new NvrVersionInfo();
        info.currentfirmware = data.optString("currentfirmware");
        info.newfirmware = data.optString("newfirmware");
        return info;
    }

    public String getCurrentfirmware() {
        return currentfirmware;
    }

    public String getNewfirmware() {
        return newfirmware;
    }
}
