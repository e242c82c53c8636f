/*
 * Room entity for one channel of a bound recorder, keyed by device id and one-based channel
 * number. It is also the shape the device list is read into. Its four capability fields are
 * @Ignore, so Room neither stores nor loads them. In this class those fields have getters but no
 * setters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One channel of a bound recorder; channels are numbered from 1.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class ChannelInfo {
    // This is a composite-key column. The empty default avoids a null key before setDeviceId runs.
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

    /**
     * The channel's capabilities as the device list sends them; stored in ChannelCapability.
     */
    @Ignore
    private int channelAlertEnable;

    // Room ignores this field, so a ChannelInfo loaded from the database always holds 0 here. Read
    // the matching ChannelCapability row instead.
    @Ignore
    private int channelImageConfigEnable;

    @Ignore
    private int channelIntercomEnable;

    @Ignore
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

    // This getter only returns a value that was filled in before storing. After a database load it
    // returns 0.
    public int getChannelAlertEnable() {
        return channelAlertEnable;
    }

    public int getChannelImageConfigEnable() {
        return channelImageConfigEnable;
    }

    public int getChannelIntercomEnable() {
        return channelIntercomEnable;
    }

    public int getPtzEnable() {
        return ptzEnable;
    }
}
