/*
 * Room entity for cloud videos. Each row links a server video id to its device, channel, URL, type
 * and creation time.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cloud video of a device channel, keyed by the server's vlId.
 */
@Entity
public class BtvCloudVideo {
    @PrimaryKey
    private long vlId;

    private String deviceId;

    private int channel;

    private String videoUrl;

    /**
     * The type is free text as received, and nothing here restricts its values.
     */
    private String type;

    /**
     * Stored as a long with no unit conversion.
     */
    private long createTime;

    public long getVlId() {
        return vlId;
    }

    public void setVlId(long vlId) {
        this.vlId = vlId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
