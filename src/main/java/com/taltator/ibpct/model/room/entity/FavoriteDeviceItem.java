/*
 * Room row for one device channel saved in a favorites folder. favoriteGroupId points at
 * FavoriteGroup.id, and FavoriteAll gathers items by it. HomeFavoriteDevice.generate turns an item
 * into a home-page row keyed by this item's id.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One device channel in a favorites folder. source says where the device comes from: 1 a device
 * bound to the account userId, 2 an IP-direct device, 3 a device added by serial number.
 */
@Entity
public class FavoriteDeviceItem {
    /**
     * Assigned by the database when a new item (id 0) is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Not unique: the same device and channel can be saved in several folders as separate rows.
     */
    private String deviceId;

    private int channel;

    private String deviceName;

    /**
     * Refers to FavoriteGroup.id. No foreign key is declared, so the database does not enforce the
     * link.
     */
    private long favoriteGroupId;

    private int source;

    private String userId;

    private long createTime;

    /**
     * HomeFavoriteDevice casts this to int for its key, so a value beyond the int range wraps.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getFavoriteGroupId() {
        return favoriteGroupId;
    }

    public void setFavoriteGroupId(long favoriteGroupId) {
        this.favoriteGroupId = favoriteGroupId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
