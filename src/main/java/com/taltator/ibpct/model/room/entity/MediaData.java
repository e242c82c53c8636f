/*
 * A Room table of media files saved on the phone, one auto-numbered row per file. Each row records
 * the user, device and channel the file belongs to, its type and its time.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture (mediaType 1) or video (mediaType 2) saved on the phone: snapshots, local
 * recordings and downloaded recordings. filePath is the file on disk; source names where it came
 * from ("local", "local-player" or the download URL).
 */
@Entity
public class MediaData {
    /**
     * While id is 0 on a new object, Room assigns the next row id on insert; a nonzero id is kept
     * as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String userId;
    private String deviceId;
    /**
     * The device channel the media came from, read together with deviceId.
     */
    private int channel;
    private String name;
    /**
     * Both paths are only text in the row; deleting the row leaves the files on disk, and deleting
     * a file leaves the row.
     */
    private String filePath;
    private String source;
    private String thumbnail;
    private int mediaType;
    /**
     * A timestamp whose unit the class does not fix, so compare it only with values written the
     * same way.
     */
    private long time;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
