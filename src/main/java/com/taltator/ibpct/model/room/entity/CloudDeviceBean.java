/*
 * Room entity with one row per device, holding its cloud service end time, name, model and type.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The cloud service state of one device; endTime is the service end in Unix seconds.
 */
@Entity
public class CloudDeviceBean {
    /**
     * This public key cannot be null and has no default, so set it before inserting.
     */
    @PrimaryKey
    @NonNull
    public String deviceId;

    public long endTime;

    public String deviceName;

    public String deviceModel;

    public String deviceType;
}
