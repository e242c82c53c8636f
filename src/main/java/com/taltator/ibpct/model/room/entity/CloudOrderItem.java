/*
 * Room entity for cloud package orders. There is one row per user, device, channel and start time,
 * holding the package name, service cycle, status and end time.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A cloud package order of a device channel; status 6 lists it as an old order, 5 and below as a
 * current one.
 */
@Entity(primaryKeys = {"userId", "deviceId", "channel", "startTime"})
public class CloudOrderItem {
    // userId is part of the key, so one order seen under two accounts is stored twice, once for
    // each user.
    @NonNull
    private String userId;

    @NonNull
    private String deviceId;

    private int channel;

    private String packageName;

    private int serviceCycle;

    private int status;

    // startTime is part of the key, so two orders on the same channel for the same user must
    // differ by start time. A second order with an equal start time collides with the first on
    // insert.
    private int startTime;

    private int endTime;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
