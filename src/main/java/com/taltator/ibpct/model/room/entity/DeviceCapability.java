/*
 * Room row of whole-device capability flags, keyed by device id alone, unlike DeviceInfo's
 * device-and-user key, so one row serves every account that lists the device.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * What a recorder as a whole supports; 1 means supported.
 */
@Entity
public class DeviceCapability {
    /**
     * Starts as an empty string, so a freshly built row already has a non-null key.
     */
    @PrimaryKey
    @NonNull
    private String deviceId = "";

    private int deviceIntercomEnable;

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceIntercomEnable() {
        return deviceIntercomEnable;
    }

    public void setDeviceIntercomEnable(int deviceIntercomEnable) {
        this.deviceIntercomEnable = deviceIntercomEnable;
    }
}
