/*
 * Room entity holding one row per device channel, keyed by deviceId and channel together, with
 * that channel's preset count and index limits.
 */
package com.taltator.ibpct.device;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The preset capabilities of a PTZ device channel: the number of presets and their index range.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class PtzPreset {
    // Part of the primary key, so it must not be null, since Room requires primary key columns to
    // be non-null.
    @NonNull
    private String deviceId;

    private int channel;

    private int auto3DStatus;

    // Stored as given; nothing here checks presetNum against the presetMin to presetMax range, or
    // presetMin against presetMax.
    private int presetNum;

    private int presetMin;

    private int presetMax;

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getAuto3DStatus() {
        return auto3DStatus;
    }

    public void setAuto3DStatus(int auto3DStatus) {
        this.auto3DStatus = auto3DStatus;
    }

    public int getPresetNum() {
        return presetNum;
    }

    public void setPresetNum(int presetNum) {
        this.presetNum = presetNum;
    }

    public int getPresetMin() {
        return presetMin;
    }

    public void setPresetMin(int presetMin) {
        this.presetMin = presetMin;
    }

    public int getPresetMax() {
        return presetMax;
    }

    public void setPresetMax(int presetMax) {
        this.presetMax = presetMax;
    }
}
