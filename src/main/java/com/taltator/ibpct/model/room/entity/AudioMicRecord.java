/*
 * Room entity for microphone recordings. Each row is tied to a user by userId and carries the file
 * path, start time and length.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A sound recorded with the phone's microphone for a device's sound alarm. path is the .g711u
 * file; time (the start, in ms) also names the .pcm copy; duration is in milliseconds.
 */
@Entity
public class AudioMicRecord {
    /**
     * Because of autoGenerate, an id left at 0 on insert is replaced by the next row id that
     * SQLite assigns.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * This is a plain column with no foreign key, so nothing in this table ties the row to a
     * stored user.
     */
    private String userId;
    private String name;
    private String path;
    private long time;
    /**
     * The value is in milliseconds, as a long, so durations longer than an int could hold still
     * fit.
     */
    private long duration;
    /**
     * Stored as text exactly as given. Nothing in this class checks it or gives it a format.
     */
    private String deviceMask;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDeviceMask() {
        return deviceMask;
    }

    public void setDeviceMask(String deviceMask) {
        this.deviceMask = deviceMask;
    }
}
