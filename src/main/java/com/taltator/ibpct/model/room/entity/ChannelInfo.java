package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One channel of a bound recorder; channels are numbered from 1.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class ChannelInfo {
    @NonNull
    private String deviceId = "";

    private int channel;

    private String channelName;

    /**
     * "1" when the channel is online.
     */
    private String channelStatus;

    /**
     * The channel's cloud service status under the per-channel billing.
     */
    private int useNewCs;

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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public int getUseNewCs() {
        return useNewCs;
    }

    public void setUseNewCs(int useNewCs) {
        this.useNewCs = useNewCs;
    }
}
