/*
 * Builds and stores the flat rows the list screens page through. The factory methods turn
 * DeviceGroup, DeviceInfo, ChannelInfo, IpDirectDevice and SNDeviceInfo records into group, device
 * or channel rows. Each row's primary key is a hash of its source, group, device id and channel,
 * so every factory sets those fields before computing dataTag. IP-direct and serial-number devices
 * share generateLocal. generatePlayerItem turns a row into a PlayerItem for playback.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.taltator.ibpct.player.PlayerItem;

import java.util.Objects;

/**
 * One row of the group / device / channel lists that the choose-device screens page through.
 * <ul>
 * <li>group header: channel -1, empty deviceId, deviceSource 4;</li>
 * <li>device: channel -1; deviceImageType 1 for a camera, 2 for a recorder, 4 for a Wi-Fi NVR;
 * deviceType "IPC" for a camera, "NVR" otherwise;</li>
 * <li>channel: channel 1..n, deviceImageType 1, no deviceType.</li>
 * </ul>
 * deviceSource tells where a device comes from: 1 bound to the account, 2 IP direct, 3 serial
 * number. expandStatus, chooseStatus, playing, favorite and showStatus are 0/1 flags kept in public
 * fields (the cloud service screen stores a channel limit in favorite).
 */
@Entity
public class GroupAndDeviceItem {
    /**
     * A hash key, not an ordinal. It reads source, group, device id and channel, so setting any of
     * those after creation does not update it.
     */
    @PrimaryKey
    private int dataTag;

    private long groupId;

    private String groupName;

    private int deviceTotal;

    /**
     * 1 online, 0 offline. A channel row takes the recorder's value, and generateLocal always sets
     * 1.
     */
    private int deviceOnline;

    private int deviceImageType;

    private String deviceId;

    private int channel;

    private String deviceName;

    private String deviceType;

    public int expandStatus;

    public int chooseStatus;

    public int playing;

    private int deviceSource;

    private long orderId;

    public int favorite;

    public int showStatus;

    private String deviceModel;

    private String serviceStatus;

    /**
     * Header row of a device group.
     */
    public static GroupAndDeviceItem generate(DeviceGroup deviceGroup) {
        GroupAndDeviceItem item = new GroupAndDeviceItem();
        item.setGroupId(deviceGroup.getGroupId());
        item.setGroupName(deviceGroup.getGroupName());
        // Empty rather than null, so every header hashes the same id and channel and its key
        // varies only with groupId.
        item.setDeviceId("");
        item.setChannel(-1);
        // Source 4 keeps header keys apart from device and channel rows, whose sources are 1 to 3.
        item.setDeviceSource(4);
        // Only headers start visible here; the other factories leave showStatus at 0.
        item.showStatus = 1;
        // Computed last, after every field the hash reads has been set.
        item.setDataTag(dataTag(item.deviceSource, item.groupId, item.deviceId, item.channel));
        return item;
    }

    /**
     * Device row of a device bound to the account; its group is the device's cateId.
     */
    public static GroupAndDeviceItem generate(DeviceInfo deviceInfo) {
        GroupAndDeviceItem item = new GroupAndDeviceItem();
        item.setGroupId(deviceInfo.getCateId());
        item.setDeviceId(deviceInfo.getDeviceId());
        item.setChannel(-1);
        item.setDeviceName(deviceInfo.getDeviceName());
        item.setDeviceModel(deviceInfo.getDeviceModel());
        // Only the exact string "1" counts as online; null or any other text gives 0.
        item.setDeviceOnline("1".equals(deviceInfo.getDeviceStatus()) ? 1 : 0);
        // Model text wins over devType: a model containing "IPC" is a camera even if devType is 2.
        if (deviceInfo.isIPC()) {
            item.setDeviceImageType(1);
            item.setDeviceType("IPC");
        } else {
            // devType 2 picks image type 4, and any other value picks 2; for example, devType 1
            // gives 2.
            item.setDeviceImageType(deviceInfo.getDevType() == 2 ? 4 : 2);
            item.setDeviceType("NVR");
        }
        item.setDeviceSource(1);
        item.setDataTag(dataTag(item.deviceSource, item.groupId, item.deviceId, item.channel));
        return item;
    }

    /**
     * Channel row of a bound recorder; deviceOnline is the recorder's own online value.
     */
    public static GroupAndDeviceItem generate(ChannelInfo channelInfo, int deviceOnline) {
        // groupId stays 0, and deviceModel and deviceType stay unset, so bound channel keys differ
        // only by device id and channel.
        GroupAndDeviceItem item = new GroupAndDeviceItem();
        item.setDeviceId(channelInfo.getDeviceId());
        item.setChannel(channelInfo.getChannel());
        item.setDeviceName(channelInfo.getChannelName());
        // Passed in rather than read from ChannelInfo, so a channel of an offline recorder shows
        // offline.
        item.setDeviceOnline(deviceOnline);
        item.setDeviceImageType(1);
        item.setDeviceSource(1);
        item.setDataTag(dataTag(item.deviceSource, item.groupId, item.deviceId, item.channel));
        return item;
    }

    /**
     * Device row (channel -1) or channel row (channel 1..n) of an IP-direct device, in group -1.
     */
    public static GroupAndDeviceItem generate(IpDirectDevice ipDirectDevice, int channel) {
        // The shared helper fills group, id, name, channel and image type. The source is set
        // afterwards and must come before the key computation.
        GroupAndDeviceItem item = generateLocal(ipDirectDevice.getDeviceId(), ipDirectDevice.getDeviceName(), ipDirectDevice.isIPC(), channel);
        item.setDeviceSource(2);
        item.setDataTag(dataTag(item.deviceSource, item.groupId, item.deviceId, item.channel));
        return item;
    }

    /**
     * Device row (channel -1) or channel row (channel 1..n) of a serial-number device, in group
     * -1.
     */
    public static GroupAndDeviceItem generate(SNDeviceInfo snDeviceInfo, int channel) {
        GroupAndDeviceItem item = generateLocal(snDeviceInfo.getDeviceId(), snDeviceInfo.getDeviceName(), snDeviceInfo.isIPC(), channel);
        // Source 3 keeps these keys apart from an IP-direct device with the same id and channel.
        item.setDeviceSource(3);
        item.setDataTag(dataTag(item.deviceSource, item.groupId, item.deviceId, item.channel));
        return item;
    }

    /**
     * IP-direct and serial-number devices have no online state and are listed as online.
     */
    private static GroupAndDeviceItem generateLocal(String deviceId, String deviceName, boolean isIPC, int channel) {
        GroupAndDeviceItem item = new GroupAndDeviceItem();
        item.setGroupId(-1);
        item.setDeviceId(deviceId);
        item.setChannel(channel);
        item.setDeviceName(deviceName);
        item.setDeviceOnline(1);
        // Any channel of 0 or above counts as a channel row and gets no deviceType; only a
        // negative channel reaches the camera or recorder branch.
        if (channel >= 0) {
            item.setDeviceImageType(1);
        } else if (isIPC) {
            item.setDeviceImageType(1);
            item.setDeviceType("IPC");
        } else {
            // Local recorders always get image type 2; type 4 comes only from DeviceInfo.devType.
            item.setDeviceImageType(2);
            item.setDeviceType("NVR");
        }
        return item;
    }

    private static int dataTag(int deviceSource, long groupId, String deviceId, int channel) {
        // Objects.hash accepts a null deviceId, so a row without an id still gets a key.
        return Objects.hash(deviceSource, groupId, deviceId, channel);
    }

    /**
     * A player entry for this camera or channel; a camera's device row plays channel 1.
     *
     * @param playType the player list key, of the form userId;mode; the user id is taken from it
     */
    public PlayerItem generatePlayerItem(String playType) {
        PlayerItem playerItem = new PlayerItem();
        playerItem.setPlayType(playType);
        // Takes everything before the first ';', so "u42;live" gives "u42". A playType without ';'
        // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        playerItem.setUserId(playType.substring(0, playType.indexOf(';')));
        playerItem.setDeviceId(deviceId);
        // Device rows (channel -1) and channel 0 both map to channel 1, while channel 3 stays 3.
        playerItem.setChannel(Math.max(channel, 1));
        // Any positive channel gives 3, and -1 or 0 gives 1.
        playerItem.setDeviceType(channel > 0 ? 3 : 1);
        playerItem.setTitle(deviceName);
        playerItem.setSource(deviceSource);
        playerItem.setDeviceModel(deviceModel);
        return playerItem;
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

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public boolean isExpandStatus() {
        return expandStatus == 1;
    }

    public boolean isChooseStatus() {
        return chooseStatus == 1;
    }

    public boolean isPlaying() {
        return playing == 1;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
