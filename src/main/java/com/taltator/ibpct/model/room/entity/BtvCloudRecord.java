/*
 * Room entity for cloud service purchase records. Each row is one server order with its price,
 * currency, device, channel, item name and creation time.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cloud service purchase record of a device channel, keyed by the server's oId.
 */
@Entity
public class BtvCloudRecord {
    @PrimaryKey
    public long oId;

    /**
     * Price and currency are kept as text exactly as received, so this class does no rounding or
     * number parsing.
     */
    private String price;

    private String currency;

    private String deviceId;

    /**
     * Stored as a long with no unit conversion in this class.
     */
    private long createTime;

    private String pfeId;

    /**
     * The channel is a plain int and is not part of the key. Only oId decides which row is
     * written.
     */
    private int channel;

    private String commodityName;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPfeId() {
        return pfeId;
    }

    public void setPfeId(String pfeId) {
        this.pfeId = pfeId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
}
