/*
 * Flattens devices from several sources into one Room table so the home list can be read from a
 * single place. Each generate overload turns one source type into a row: a bound DeviceInfo, a
 * favorite channel, a serial-number device or an IP-direct device. Every overload ends by
 * computing dataTag, the primary key, from the fields that identify that row. IP-direct and
 * serial-number devices share generateLocal for the common fields, then set their own source and
 * channel count.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One row of the home page's device list: a device (channel -1) or, with favorite 1, a favorite
 * channel. deviceSource is 1 for a device bound to the account, 2 for an IP-direct and 3 for a
 * serial-number device. deviceImageType is 1 for a camera, 2 for a recorder and 4 for a Wi-Fi NVR;
 * cloudStatus is the device's own cloud service status, or -1024 where it has none.
 */
@Entity
public class DeviceAll {
    /**
     * The key is a hash, not a counter. The same inputs always give the same tag, so regenerating
     * the list overwrites existing rows instead of adding new ones.
     */
    @PrimaryKey
    private int dataTag;

    /**
     * For a favorite row this holds the favorite group id. For a bound device it holds the
     * device's cateId.
     */
    private long groupId;

    private String groupName;

    private int deviceTotal;

    private int deviceOnline;

    private int deviceImageType;

    private String deviceId;

    private int channel;

    private String deviceName;

    private String deviceType;

    /**
     * This field is public, unlike the others, and no generate method sets it, so new rows start
     * at 0.
     */
    public int expandStatus;

    private int deviceSource;

    private long orderId;

    private int channelTotalNum;

    private int favorite;

    private int showStatus;

    private String deviceModel;

    /**
     * The SQL column defaults to 0. Only the DeviceInfo overload sets this field, so favorite and
     * local rows keep the Java default of 0.
     */
    @ColumnInfo(defaultValue = "0")
    private int cloudStatus;

    public static DeviceAll generate(DeviceInfo deviceInfo) {
        DeviceAll item = new DeviceAll();
        item.setGroupId(deviceInfo.getCateId());
        item.setDeviceId(deviceInfo.getDeviceId());
        // A channel of -1 is never a real channel number, so whole-device rows cannot be confused
        // with channel rows.
        item.setChannel(-1);
        item.setDeviceName(deviceInfo.getDeviceName());
        item.setDeviceModel(deviceInfo.getDeviceModel());
        // Only the exact string "1" counts as online. Null or any other status gives 0.
        item.setDeviceOnline("1".equals(deviceInfo.getDeviceStatus()) ? 1 : 0);
        // Worked case: a non-IPC device with devType 2 gets image type 4, and any other devType
        // gets 2. Both are typed "NVR".
        if (deviceInfo.isIPC()) {
            item.setDeviceImageType(1);
            item.setDeviceType("IPC");
        } else {
            item.setDeviceImageType(deviceInfo.getDevType() == 2 ? 4 : 2);
            item.setDeviceType("NVR");
        }
        item.setDeviceSource(1);
        item.setCloudStatus(deviceInfo.getSelfCloudStatus());
        // The tag hashes only source and deviceId. The same deviceId as a bound device (source 1)
        // and as an IP-direct device (source 2) gets two different tags, but one device bound
        // twice collapses to a single row.
        item.setDataTag(dataTag(item.deviceSource, item.deviceId));
        return item;
    }

    /**
     * A favorite (a device channel in a favorite group); groupId holds the favorite group.
     */
    public static DeviceAll generate(FavoriteDeviceItem favoriteDeviceItem) {
        DeviceAll item = new DeviceAll();
        item.setGroupId(favoriteDeviceItem.getFavoriteGroupId());
        item.setDeviceId(favoriteDeviceItem.getDeviceId());
        item.setChannel(favoriteDeviceItem.getChannel());
        item.setDeviceName(favoriteDeviceItem.getDeviceName());
        // The source is copied from the favorite rather than fixed, so a favorite can come from
        // any of the three sources.
        item.setDeviceSource(favoriteDeviceItem.getSource());
        // Online state, image type, type and model are never set here, so favorite rows hold 0 or
        // null in those fields.
        item.setFavorite(1);
        // Channel and group are also hashed, so one channel favorited in two groups produces two
        // separate rows.
        item.setDataTag(Objects.hash(item.deviceSource, item.deviceId, item.channel, item.groupId));
        return item;
    }

    public static DeviceAll generate(SNDeviceInfo snDeviceInfo, long groupId) {
        // Shares the common fields with the IP-direct overload. The image type here is only ever 1
        // or 2, never 4, because generateLocal gets no devType.
        DeviceAll item = generateLocal(snDeviceInfo.getDeviceId(), snDeviceInfo.getDeviceName(), snDeviceInfo.isIPC(), groupId);
        item.setChannelTotalNum(snDeviceInfo.getChannelSum());
        // The source must be set before dataTag because the tag hashes it. generateLocal leaves
        // source at 0, so reversing these two steps would hash 0.
        item.setDeviceSource(3);
        item.setDataTag(dataTag(item.deviceSource, item.deviceId));
        return item;
    }

    public static DeviceAll generate(IpDirectDevice ipDirectDevice, long groupId) {
        DeviceAll item = generateLocal(ipDirectDevice.getDeviceId(), ipDirectDevice.getDeviceName(), ipDirectDevice.isIPC(), groupId);
        item.setChannelTotalNum(ipDirectDevice.getChannelNum());
        item.setDeviceSource(2);
        item.setDataTag(dataTag(item.deviceSource, item.deviceId));
        return item;
    }

    /**
     * IP-direct and serial-number devices have no online state and are listed as online.
     */
    private static DeviceAll generateLocal(String deviceId, String deviceName, boolean isIPC, long groupId) {
        DeviceAll item = new DeviceAll();
        item.setGroupId(groupId);
        item.setDeviceId(deviceId);
        item.setChannel(-1);
        item.setDeviceName(deviceName);
        item.setDeviceOnline(1);
        item.setDeviceImageType(isIPC ? 1 : 2);
        item.setDeviceType(isIPC ? "IPC" : "NVR");
        return item;
    }

    private static int dataTag(int deviceSource, String deviceId) {
        // Objects.hash accepts a null deviceId and hashes it as 0, so a row without an id still
        // gets a tag.
        return Objects.hash(deviceSource, deviceId);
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
