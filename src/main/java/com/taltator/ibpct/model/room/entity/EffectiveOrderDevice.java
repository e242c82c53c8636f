/*
 * Room row for one device within one order. It is keyed by the joined order-and-device string, so
 * the same device can appear under several orders.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A device assigned to an effective order; csoIdAndDeviceId joins the order id and the device id
 * and links the device's channels. expandStatus tells whether its channel list is open.
 */
@Entity
public class EffectiveOrderDevice {
    @PrimaryKey
    @NonNull
    public String csoIdAndDeviceId;

    public String deviceId;

    public String csoId;

    public String deviceModel;

    public String name;

    public String lifeCycle;

    public int expandStatus;
}
