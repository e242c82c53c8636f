/*
 * Room row for one channel of one device in one order, keyed by all three.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A device channel assigned to an effective order; channel is kept as the server's text.
 */
@Entity(primaryKeys = {"deviceId", "channel", "csoId"})
public class EffectiveOrderDeviceChannel {
    @NonNull
    public String deviceId;

    @NonNull
    public String channel;

    // Not part of the key; EffectiveOrderDeviceItem matches on it to gather a device's channels.
    public String csoIdAndDeviceId;

    @NonNull
    public String csoId;

    public String channelName;

    public String lifeCycle;
}
