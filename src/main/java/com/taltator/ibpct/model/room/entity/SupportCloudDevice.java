/*
 * A Room table, one row per deviceId, of cloud-capable devices; deviceId has no default and must
 * be set before insert.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A device of the user that supports the cloud service.
 */
@Entity
public class SupportCloudDevice {
    @PrimaryKey
    @NonNull
    public String deviceId;

    public String name;

    public String deviceModel;

    public String userId;
}
