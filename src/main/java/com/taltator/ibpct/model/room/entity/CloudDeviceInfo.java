/*
 * Relation holder that Room fills in one load: the device row first, then its channel rows, its
 * device-cloud row and its channel-cloud rows, all matched on deviceId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A bound device with its channels and the cloud service end times of the device and of each
 * channel.
 */
public class CloudDeviceInfo {
    @Embedded
    public DeviceInfo deviceInfo;

    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public List<ChannelInfo> channelInfoList;

    /**
     * This is a single object rather than a list, so it is null when no CloudDeviceBean row has
     * this deviceId.
     */
    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public CloudDeviceBean cloudDeviceBean;

    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    public List<CloudChannelBean> cloudChannelBeanList;
}
