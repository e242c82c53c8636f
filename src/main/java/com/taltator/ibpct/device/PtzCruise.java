/*
 * Room entity for one cruise route row, made of plain columns with getters and setters and no
 * checks. The route's steps live in PtzCruiseChild rows that point back to it through
 * ptzCruiseHashId, and the in-memory step list is not a column.
 */
package com.taltator.ibpct.device;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One PTZ cruise route of a device channel, keyed by hashId. cruisePresetList holds the route's
 * presets as the device reports them and is not stored.
 */
@Entity
public class PtzCruise {
    /**
     * Set by the caller, not generated. A PtzCruiseChild's ptzCruiseHashId must hold this value
     * for that step to belong to this route.
     */
    @PrimaryKey
    private int hashId;

    private int position;

    private String deviceId;

    private int channel;

    private int enableCruise;

    /**
     * Stored as given; nothing here keeps it within cruiseMin and cruiseMax, nor keeps the step
     * count within cruisePresetMin and cruisePresetMax.
     */
    private int cruiseIdx;

    private int cruiseMin;

    private int cruiseMax;

    private int cruisePresetMin;

    private int cruisePresetMax;

    /**
     * Kept apart from the step list, so it can disagree with that list's size; nothing here keeps
     * the two in step.
     */
    private int cruisePresetNum;

    /**
     * Room skips this field, so a row read back leaves it null, and this class has no setter for
     * it; callers must allow for null.
     */
    @Ignore
    private List<PtzCruiseChild> cruisePresetList;

    public int getHashId() {
        return hashId;
    }

    public void setHashId(int hashId) {
        this.hashId = hashId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public int getEnableCruise() {
        return enableCruise;
    }

    public void setEnableCruise(int enableCruise) {
        this.enableCruise = enableCruise;
    }

    public int getCruiseIdx() {
        return cruiseIdx;
    }

    public void setCruiseIdx(int cruiseIdx) {
        this.cruiseIdx = cruiseIdx;
    }

    public int getCruiseMin() {
        return cruiseMin;
    }

    public void setCruiseMin(int cruiseMin) {
        this.cruiseMin = cruiseMin;
    }

    public int getCruiseMax() {
        return cruiseMax;
    }

    public void setCruiseMax(int cruiseMax) {
        this.cruiseMax = cruiseMax;
    }

    public int getCruisePresetMin() {
        return cruisePresetMin;
    }

    public void setCruisePresetMin(int cruisePresetMin) {
        this.cruisePresetMin = cruisePresetMin;
    }

    public int getCruisePresetMax() {
        return cruisePresetMax;
    }

    public void setCruisePresetMax(int cruisePresetMax) {
        this.cruisePresetMax = cruisePresetMax;
    }

    public int getCruisePresetNum() {
        return cruisePresetNum;
    }

    public void setCruisePresetNum(int cruisePresetNum) {
        this.cruisePresetNum = cruisePresetNum;
    }

    public List<PtzCruiseChild> getCruisePresetList() {
        return cruisePresetList;
    }
}
