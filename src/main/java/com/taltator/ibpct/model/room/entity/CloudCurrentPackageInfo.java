/*
 * Room entity for the package currently attached to each device channel, keyed by device id and
 * channel. It carries the package name, order window, service days, video count and an iotId.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The current cloud package of one device channel. status 0 is no service, 1 in use, 2 not
 * activated; orderStartTime and orderEndTime are Unix seconds (0 when there is no order).
 */
@Entity(primaryKeys = {"deviceId", "channel"})
public class CloudCurrentPackageInfo {
    // iotId is stored as text and is not part of the key, so two channels may hold the same value.
    private String iotId;

    private int status;

    private String packageName;

    // Both order times are int seconds. Compare them with System.currentTimeMillis() / 1000, not
    // the raw millisecond value.
    private int orderStartTime;

    private int orderEndTime;

    // serviceDay and videoNum are stored as given. Nothing here ties serviceDay to the length of
    // the order window.
    private int serviceDay;

    private int videoNum;

    // This field is declared last but is still part of the composite key. It has no default, so it
    // must be set before insert.
    @NonNull
    private String deviceId;

    private int channel;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(int orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public int getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(int orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public int getServiceDay() {
        return serviceDay;
    }

    public void setServiceDay(int serviceDay) {
        this.serviceDay = serviceDay;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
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
}
