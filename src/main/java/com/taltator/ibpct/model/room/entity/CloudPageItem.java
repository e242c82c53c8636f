/*
 * Room entity caching one package catalog per device channel as raw text, keyed by device id and
 * channel.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The cached cloud package catalog of one device channel; data holds the JSON array text of the
 * packages.
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class CloudPageItem {
    @NonNull
    public String deviceId;

    public int channel;

    // The catalog is kept as unparsed text, so readers must decode it after every load.
    public String data;
}
