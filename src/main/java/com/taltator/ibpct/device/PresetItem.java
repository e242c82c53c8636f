/*
 * Room entity holding one preset row. Every field is a plain column, read and written through its
 * getter and setter with no checks, so values stay exactly as the caller set them. presetNameValue
 * can be reached under two names, getPresetNameValue and getPresetName, and both setters write
 * that same field.
 */
package com.taltator.ibpct.device;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One PTZ preset of a device channel, keyed by hashId. enablePreset 1 means the preset is set;
 * readOnly 1 means it cannot be renamed or deleted.
 */
@Entity
public class PresetItem {
    @PrimaryKey
    private int hashId;

    private String deviceId;

    private int channel;

    private int deviceType;

    /**
     * Stored as given; nothing here checks it against PtzPreset's presetMin and presetMax.
     */
    private int presetIdx;

    /**
     * Distinct from name below: getPresetName reads this field and not name, so setting name
     * leaves the preset name unchanged.
     */
    private String presetNameValue;

    private int enablePreset;

    private int readOnly;

    private int enable;

    private int speed;

    private String name;

    public int getHashId() {
        return hashId;
    }

    public void setHashId(int hashId) {
        this.hashId = hashId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getPresetIdx() {
        return presetIdx;
    }

    public void setPresetIdx(int presetIdx) {
        this.presetIdx = presetIdx;
    }

    public String getPresetNameValue() {
        return presetNameValue;
    }

    public void setPresetNameValue(String presetNameValue) {
        this.presetNameValue = presetNameValue;
    }

    public int getEnablePreset() {
        return enablePreset;
    }

    public void setEnablePreset(int enablePreset) {
        this.enablePreset = enablePreset;
    }

    public int getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The preset name shown and sent to the device; it is the value stored in presetNameValue.
     */
    public String getPresetName() {
        return presetNameValue;
    }

    public void setPresetName(String presetName) {
        this.presetNameValue = presetName;
    }
}
