/*
 * A Room table of presets placed in a device channel's cruise, one auto-numbered row each. Each
 * row holds the preset's own settings and its place in the cruise. Room reads and writes the
 * private fields through the getters and setters, so a renamed field needs matching accessors.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A preset chosen for a cruise of one device channel; position is its place in the cruise.
 */
@Entity
public class PresetItemAddValue {
    /**
     * While id is 0, Room assigns the row number on insert; a new object keeps 0 until then.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Stored as the caller sets it; nothing here checks it against cruiseIdx or deviceId.
     */
    private int ptzCruiseChildId;

    private int presetItemHashId;

    /**
     * Empty by default, so this non-null column is never null; together with channel it names the
     * device channel the cruise belongs to.
     */
    @NonNull
    private String deviceId = "";

    private int channel;

    /**
     * The preset's index on the device, which differs from position, the order inside the cruise;
     * nothing here stops two rows from sharing a presetIdx.
     */
    private int presetIdx;

    private int position;

    private int cruiseIdx;

    private String presetNameValue;

    /**
     * enablePreset, readOnly and enable are int flags stored as given; nothing here limits them to
     * 0 or 1.
     */
    private int enablePreset;

    private int readOnly;

    private int enable;

    /**
     * Stored as given; no range is checked here.
     */
    private int speed;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPtzCruiseChildId() {
        return ptzCruiseChildId;
    }

    public void setPtzCruiseChildId(int ptzCruiseChildId) {
        this.ptzCruiseChildId = ptzCruiseChildId;
    }

    public int getPresetItemHashId() {
        return presetItemHashId;
    }

    public void setPresetItemHashId(int presetItemHashId) {
        this.presetItemHashId = presetItemHashId;
    }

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

    public int getPresetIdx() {
        return presetIdx;
    }

    public void setPresetIdx(int presetIdx) {
        this.presetIdx = presetIdx;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCruiseIdx() {
        return cruiseIdx;
    }

    public void setCruiseIdx(int cruiseIdx) {
        this.cruiseIdx = cruiseIdx;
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
}
