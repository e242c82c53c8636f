/*
 * Room result that pairs one device row with every channel row sharing its deviceId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A bound device with its channels.
 */
public class BindDeviceInfo {
    @Embedded
    public DeviceInfo deviceInfo;

    /**
     * Room fills this list by a separate query matching each channel's deviceId.
     */
    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public List<ChannelInfo> channelInfoList;
}
