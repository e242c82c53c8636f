/*
 * Room relation result: one order device plus the channel rows whose csoIdAndDeviceId equals its
 * own, which Room loads with a second query.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A device of an effective order with the channels assigned to it in that order.
 */
public class EffectiveOrderDeviceItem {
    @Embedded
    public EffectiveOrderDevice effectiveOrderDevice;

    @Relation(parentColumn = "csoIdAndDeviceId", entityColumn = "csoIdAndDeviceId")
    public List<EffectiveOrderDeviceChannel> channels;
}
