/*
 * Room row linking a device to one user it is shared with; the pair is the key, so a user appears
 * once per device.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A user a device is shared with.
 */
@Entity(primaryKeys = {"deviceId", "userId"})
public class DeviceShareUserInfo {
    // Both key columns start as empty strings, so a new instance has non-null keys.
    @NonNull
    private String deviceId = "";

    @NonNull
    private String userId = "";

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
