/*
 * A Room query result, not a table: the device's columns are embedded, and its channels are loaded
 * by matching deviceId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A cloud-capable device with its channels.
 */
public class SupportCloudDeviceInfo {
    @Embedded
    public SupportCloudDevice deviceInfo;

    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public List<SupportCloudDeviceChannel> channelInfoList;
}
