/*
 * Room entity caching one text value per device channel. With no month in the key, saving a new
 * month overwrites the previous one.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The days of a month that have cloud recordings, for one device channel, as the server's text.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class CloudVideoDateInMonth {
    @NonNull
    public String deviceId;

    public int channel;

    public String dateString;
}
