/*
 * Room row caching one device reply. The device, channel and URL columns together form the key, so
 * each combination has at most one row.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The last reply a device gave for one config URL (e.g. "/api/system/capability") on one channel.
 * data is the whole reply JSON, whose "httpSDKParam" object carries the url and its "data".
 */
@Entity(primaryKeys = {"deviceId", "channel", "url"})
public class DeviceConfig {
    @NonNull
    private String deviceId = "";
    // Part of the key, so the same URL read on two channels gives two separate rows.
    private int channel;
    @NonNull
    private String url = "";
    // Raw JSON text; nullable, unlike the three key columns.
    private String data;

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

    @NonNull
    public String getUrl() {
        return url;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
