/*
 * A Room table of devices added by IP address, one row per deviceId. Each row keeps the login
 * credentials and a channel count, and that count decides whether the device is treated as a
 * camera or a recorder.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A device reached directly by its IP address and port.
 */
@Entity
public class IpDirectDevice {
    /**
     * Starts as an empty string, so a new object never has a null in this non-null key, and two
     * rows can never share an id.
     */
    @PrimaryKey
    @NonNull
    private String deviceId = "";

    private String deviceName;

    private String ip;

    private int port;

    private String account;

    private String password;

    private int channelNum;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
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
        // Zero also counts as a camera, so a row whose channel count was never set reads as
        // single-channel; a count of 4 reads as a recorder.
        return channelNum <= 1;
    }
}
