/*
 * Room row that ties a system download id back to the account, device and channel the download was
 * started from, plus the local path and display name. Rows are plain value holders; nothing here
 * checks the file itself.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video download handed to the system DownloadManager, keyed by the id DownloadManager
 * returned. The row is written when the download is queued; filePath is where the file will be.
 */
@Entity
public class DownloadInfo {
    @PrimaryKey
    private long downloadId;
    private String userId;
    private String deviceId;
    /**
     * An int here, unlike the text channel of the order tables.
     */
    private int channel;
    private String name;
    private String filePath;
    private String source;
    private int mediaType;
    private long time;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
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
