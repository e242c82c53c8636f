/*
 * Room entity with one row per recorder channel holding its capability flags, keyed by device id
 * plus channel number. Its four int fields match the @Ignore fields on ChannelInfo, which carry
 * the same values from the device list before they are saved here.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * What one channel of a recorder supports; channels are numbered from 0 here. The enable flags
 * are 1 when supported; ptzEnable is 0 for none, 1 for all, 2 for zoom/focus only and 3 for the
 * direction handle only.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class ChannelCapability {
    // This column is part of the composite key, so it cannot be null. The empty-string default
    // keeps a new object valid before setDeviceId is called.
    @NonNull
    private String deviceId = "";

    // Channels here are zero-based, while ChannelInfo's are one-based. A join on channel between
    // the two tables therefore needs an offset of one, for example channel 0 here matches channel
    // 1 there.
    private int channel;

    private int channelAlertEnable;

    private int channelImageConfigEnable;

    private int channelIntercomEnable;

    // Unlike the three flags above, this field holds one of four values from 0 to 3 rather than a
    // yes/no value.
    private int ptzEnable;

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

    public int getChannelAlertEnable() {
        return channelAlertEnable;
    }

    public void setChannelAlertEnable(int channelAlertEnable) {
        this.channelAlertEnable = channelAlertEnable;
    }

    public int getChannelImageConfigEnable() {
        return channelImageConfigEnable;
    }

    public void setChannelImageConfigEnable(int channelImageConfigEnable) {
        this.channelImageConfigEnable = channelImageConfigEnable;
    }

    public int getChannelIntercomEnable() {
        return channelIntercomEnable;
    }

    public void setChannelIntercomEnable(int channelIntercomEnable) {
        this.channelIntercomEnable = channelIntercomEnable;
    }

    public int getPtzEnable() {
        return ptzEnable;
    }

    public void setPtzEnable(int ptzEnable) {
        this.ptzEnable = ptzEnable;
    }
}
