/*
 * Room row for one running cloud-service order, keyed by its order id. Server values are kept as
 * text, except the start and end times and the three screen-state counters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An effective (paid, running) cloud service order of the user. expandStatus and expandDeviceSize
 * hold the list state of the "my service" screen: whether the order's device list is open and how
 * many rows it shows.
 */
@Entity
public class EffectiveOrder {
    @PrimaryKey
    @NonNull
    public String csoId;

    public String userId;

    public String cspOrderType;

    public String cspId;

    public String channelNum;

    public String versionName;

    public String storageMax;

    public String lifeCycle;

    /**
     * Kept as numbers, unlike the other server values, so they compare directly.
     */
    public long orderStartTime;

    public long orderEndTime;

    public String elseServiceDay;

    public String payType;

    public String deviceId;

    public String channel;

    public int expandStatus;

    public int expandDeviceSize;

    public int useDeviceSize;
}
