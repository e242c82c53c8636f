/*
 * Room row for the home page's favorites list. generate copies the id, folder, device, channel,
 * name and source from a FavoriteDeviceItem. Every other column keeps its Java default until other
 * code fills it. The key is the favorite's id rather than a hash like GroupAndDeviceItem's.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One favorite (a device channel in a favorite group) of the home page's favorites list; same
 * columns as DeviceAll, with groupId holding the favorite group.
 */
@Entity
public class HomeFavoriteDevice {
    /**
     * The favorite item's database id narrowed to int, not a hash of its fields.
     */
    @PrimaryKey
    private int dataTag;

    private long groupId;

    private String groupName;

    private int deviceTotal;

    /**
     * Not set by generate, so it reads 0 until filled.
     */
    private int deviceOnline;

    private int deviceImageType;

    private String deviceId;

    private int channel;

    private String deviceName;

    private String deviceType;

    /**
     * The only public flag here; the other flags go through getters and setters.
     */
    public int expandStatus;

    private int deviceSource;

    private long orderId;

    private int channelTotalNum;

    private int favorite;

    private int showStatus;

    private String deviceModel;

    /**
     * defaultValue gives the column a SQL DEFAULT of 0 in the schema, matching the field's Java
     * default; generate never sets it.
     */
    @ColumnInfo(defaultValue = "0")
    private int cloudStatus;

    /**
     * The row is keyed by the favorite's own id, so one channel can sit in several groups.
     */
    public static HomeFavoriteDevice generate(FavoriteDeviceItem favoriteDeviceItem) {
        HomeFavoriteDevice item = new HomeFavoriteDevice();
        // Narrowing cast: an id above Integer.MAX_VALUE wraps, so 2147483648 becomes -2147483648
        // and could equal another item's key.
        item.setDataTag((int) favoriteDeviceItem.getId());
        // A favorite folder id, so it lives in a different id space from GroupAndDeviceItem
        // groupId values.
        item.setGroupId(favoriteDeviceItem.getFavoriteGroupId());
        item.setDeviceId(favoriteDeviceItem.getDeviceId());
        item.setChannel(favoriteDeviceItem.getChannel());
        item.setDeviceName(favoriteDeviceItem.getDeviceName());
        // The favorite's source code (1 bound, 2 IP direct, 3 serial number) carries over as
        // deviceSource.
        item.setDeviceSource(favoriteDeviceItem.getSource());
        // deviceOnline, deviceImageType, deviceType, deviceModel, groupName and cloudStatus are
        // still 0 or null at this point.
        return item;
    }

    public int getDataTag() {
        return dataTag;
    }

    public void setDataTag(int dataTag) {
        this.dataTag = dataTag;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
        this.deviceTotal = deviceTotal;
    }

    public int getDeviceOnline() {
        return deviceOnline;
    }

    public void setDeviceOnline(int deviceOnline) {
        this.deviceOnline = deviceOnline;
    }

    public int getDeviceImageType() {
        return deviceImageType;
    }

    public void setDeviceImageType(int deviceImageType) {
        this.deviceImageType = deviceImageType;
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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceSource() {
        return deviceSource;
    }

    public void setDeviceSource(int deviceSource) {
        this.deviceSource = deviceSource;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getChannelTotalNum() {
        return channelTotalNum;
    }

    public void setChannelTotalNum(int channelTotalNum) {
        this.channelTotalNum = channelTotalNum;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }
}
