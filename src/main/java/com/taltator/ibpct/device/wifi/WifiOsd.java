/*
 * Wraps a channel's on-screen display JSON and edits it in place through WifiParam, so keys this
 * class does not know about survive a write back. Each chosen value has a matching list getter
 * with the values the device allows. A list getter returns null when the device sends no list, and
 * a single value reads as 0 or false when it is missing.
 */
package com.taltator.ibpct.device.wifi;

import org.json.JSONObject;

/**
 * The on-screen display of a Wi-Fi NVR channel (/api/channel/osd): logo, where the camera name and
 * time show, rotation and mirroring, each with the values the device allows.
 */
public class WifiOsd extends WifiParam {

    private WifiOsd(JSONObject data) {
        super(data);
    }

    public static WifiOsd parse(JSONObject data) {
        return new WifiOsd(data);
    }

    public boolean isLogoEnable() {
        return data.optBoolean("logoEnable");
    }

    public void setLogoEnable(boolean logoEnable) {
        put("logoEnable", logoEnable);
    }

    public int getCameraNamePostion() {
        // The key string must match the JSON exactly; if its spelling were changed, reads would
        // return 0 and writes would add a separate key.
        return data.optInt("cameraNamePostion");
    }

    public void setCameraNamePostion(int cameraNamePostion) {
        put("cameraNamePostion", cameraNamePostion);
    }

    public int[] getCameraNamePostionList() {
        return intArray("cameraNamePostionList");
    }

    public int getTimePostion() {
        return data.optInt("timePostion");
    }

    public void setTimePostion(int timePostion) {
        put("timePostion", timePostion);
    }

    public int[] getTimePostionList() {
        return intArray("timePostionList");
    }

    public int getRotateAngle() {
        return data.optInt("rotateAngle");
    }

    public void setRotateAngle(int rotateAngle) {
        put("rotateAngle", rotateAngle);
    }

    public int[] getRotateAngleList() {
        return intArray("rotateAngleList");
    }

    public int getMirrorMode() {
        return data.optInt("mirrorMode");
    }

    public void setMirrorMode(int mirrorMode) {
        put("mirrorMode", mirrorMode);
    }

    public int[] getMirrorModeList() {
        return intArray("mirrorModeList");
    }
}
