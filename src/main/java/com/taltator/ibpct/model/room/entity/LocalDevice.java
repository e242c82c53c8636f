/*
 * A Room table of devices found on the local network, keyed by the pair of deviceId and
 * DevChannelNum, so one deviceId can appear in more than one row if the channel counts differ.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A device found on the local network, one row per device and channel count.
 */
@Entity(primaryKeys = {"deviceId", "DevChannelNum"})
public class LocalDevice {
    public String DEVICE_TYPE;

    public int DevChannelNum;

    @NonNull
    public String deviceId = "";

    public String deviceIp;

    public int devicePort;

    public String deviceAccount;

    public String devicePwd;
}
