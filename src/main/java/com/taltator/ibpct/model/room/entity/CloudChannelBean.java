/*
 * Room entity recording when each device channel's cloud service ends, keyed by device id and
 * channel.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The cloud service state of one channel of a device; endTime is the service end in Unix seconds.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class CloudChannelBean {
    // Unlike ChannelInfo, this key field has no default, so it must be set before insert. The NOT
    // NULL key column rejects null.
    @NonNull
    private String deviceId;

    private int channel;

    // The value is in seconds, so multiply it by 1000 before comparing it with
    // System.currentTimeMillis().
    private long endTime;

    private String channelName;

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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
