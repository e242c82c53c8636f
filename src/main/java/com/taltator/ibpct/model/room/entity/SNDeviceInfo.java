/*
 * A Room table of devices added by serial number, one row per deviceId, keeping the login
 * credentials and channel count; Room maps the private fields through the getters and setters.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A device added by its serial number, without binding it to an account.
 */
@Entity
public class SNDeviceInfo {
    /**
     * Empty by default, so a new object never has a null in this non-null key.
     */
    @PrimaryKey
    @NonNull
    private String deviceId = "";

    private String deviceName;

    private String account;

    private String password;

    private int channelSum;

    private long createTime;

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannelSum() {
        return channelSum;
    }

    public void setChannelSum(int channelSum) {
        this.channelSum = channelSum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * A camera has a single channel; a recorder reports its channel count.
     */
    public boolean isIPC() {
        // Zero also counts as a camera, so a device whose channel count was never set reads as
        // single-channel; a count of 16 reads as a recorder.
        return channelSum <= 1;
    }
}
