/*
 * A Room table of channels keyed by deviceId and channel; Room links them to SupportCloudDevice
 * through deviceId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A channel of a device that supports the cloud service.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class SupportCloudDeviceChannel {
    @NonNull
    public String deviceId;

    public int channel;

    public String channelName;
}
