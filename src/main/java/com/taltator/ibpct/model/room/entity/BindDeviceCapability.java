package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A device's capabilities with those of its channels.
 */
public class BindDeviceCapability {
    @Embedded
    public DeviceCapability deviceCapability;

    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public List<ChannelCapability> channelCapabilityList;
}
