/*
 * Room entity for one step of a cruise route, made of plain columns with no checks. It repeats
 * deviceId, channel and cruiseIdx from its route and presetIdx from its preset, so those copies
 * match only if whoever writes the row keeps them matched.
 */
package com.taltator.ibpct.device;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One preset step of a PTZ cruise route, keyed by hashId; ptzCruiseHashId and presetItemHashId
 * point at the route and at the preset. presetDweelTime is how long the camera stays there.
 */
@Entity
public class PtzCruiseChild {
    /**
     * Set by the caller, not generated; steps that share a hashId map to one row.
     */
    @PrimaryKey
    private int hashId;

    /**
     * Plain int columns with no foreign key declared, so Room neither checks them nor removes
     * steps when their route or preset row goes.
     */
    private int ptzCruiseHashId;

    private int presetItemHashId;

    private int cruiseIdx;

    private String deviceId;

    private int channel;

    private int deviceType;

    private int presetIdx;

    private int speed;

    private int presetDweelTime;

    /**
     * A nullable Boolean, unlike PresetItem's int flag. It may be null, and unboxing it in a
     * condition then throws.
     */
    private Boolean enablePreset;

    /**
     * Stored as given; nothing here keeps positions unique or in sequence within a route.
     */
    private int position;

    public int getHashId() {
        return hashId;
    }

    public void setHashId(int hashId) {
        this.hashId = hashId;
    }

    public int getPtzCruiseHashId() {
        return ptzCruiseHashId;
    }

    public void setPtzCruiseHashId(int ptzCruiseHashId) {
        this.ptzCruiseHashId = ptzCruiseHashId;
    }

    public int getPresetItemHashId() {
        return presetItemHashId;
    }

    public void setPresetItemHashId(int presetItemHashId) {
        this.presetItemHashId = presetItemHashId;
    }

    public int getCruiseIdx() {
        return cruiseIdx;
    }

    public void setCruiseIdx(int cruiseIdx) {
        this.cruiseIdx = cruiseIdx;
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

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPresetDweelTime() {
        return presetDweelTime;
    }

    public void setPresetDweelTime(int presetDweelTime) {
        this.presetDweelTime = presetDweelTime;
    }

    public Boolean getEnablePreset() {
        return enablePreset;
    }

    public void setEnablePreset(Boolean enablePreset) {
        this.enablePreset = enablePreset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
