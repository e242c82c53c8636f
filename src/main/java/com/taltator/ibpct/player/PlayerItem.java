package com.taltator.ibpct.player;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.taltator.ibpct.device.BVNewConfigInfo;
import com.taltator.ibpct.device.ChannelNewConfigInfo;
import com.taltator.ibpct.device.IDeviceConfig;
import com.taltator.ibpct.device.wifi.WifiNvrChannelConfig;

/**
 * One entry of a play list: which device channel plays in which screen position. playType names
 * the list, position is the screen cell, source tells where the device comes from (1 bound
 * device, 2 IP direct device, 3 SN device), and deviceType is 1 for an IPC and 3 for an NVR
 * channel. groupId and devTypeBindDeviceParams are filled in from the bound device at run time and
 * are not stored.
 */
@Entity
public class PlayerItem {
    @PrimaryKey(autoGenerate = true)
    private long id;

    private int position;

    private String playType;

    /**
     * Stored on its own as well; the play type strings PlayerManager keys on also begin with the
     * user ID.
     */
    private String userId;

    private String deviceId;

    /**
     * One-based, like HsDevice.getChannel; getDeviceConfig subtracts 1 for NVR channel configs.
     */
    private int channel;

    private int deviceType;

    private String account;

    private String password;

    private String title;

    private String ip;

    private int port;

    private long playTime;

    private long searchStartTime;

    private long searchEndTime;

    private String eventId;

    private int stream;

    private int source;

    private String deviceModel;

    @Ignore
    private long groupId;

    @Ignore
    private int devTypeBindDeviceParams;
    @Ignore
    private IDeviceConfig deviceConfig;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getSearchStartTime() {
        return searchStartTime;
    }

    public void setSearchStartTime(long searchStartTime) {
        this.searchStartTime = searchStartTime;
    }

    public long getSearchEndTime() {
        return searchEndTime;
    }

    public void setSearchEndTime(long searchEndTime) {
        this.searchEndTime = searchEndTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getDevTypeBindDeviceParams() {
        return devTypeBindDeviceParams;
    }

    public void setDevTypeBindDeviceParams(int devTypeBindDeviceParams) {
        this.devTypeBindDeviceParams = devTypeBindDeviceParams;
    }

    /**
     * The settings of this item's device channel, made on first use: an IPC's for device type 1,
     * otherwise an NVR channel's (a Wi-Fi NVR's when the bound device is of type 2), like the
     * player pages make them.
     */
    public IDeviceConfig getDeviceConfig() {
        // Every branch below assigns a config, so this block runs at most once per instance.
        if (deviceConfig == null) {
            // An IPC config takes the channel as stored, without the minus one used for NVR
            // channels.
            if (deviceType == 1) {
                deviceConfig = new BVNewConfigInfo(deviceId, channel, account, password, ip, port, true);
            } else if (devTypeBindDeviceParams == 2) {
                // NVR channel configs take a zero-based channel, so channel 1 becomes 0.
                deviceConfig = new WifiNvrChannelConfig(true, deviceId, channel - 1, account, password, ip, port,
                        true);
            } else {
                ChannelNewConfigInfo config = new ChannelNewConfigInfo(true, deviceId, channel - 1, account, password,
                        ip, port, true);
                // A model name containing XVR marks the config as XVR; a null model counts as not
                // XVR.
                config.setXVR(deviceModel != null && deviceModel.contains("XVR"));
                deviceConfig = config;
            }
        }
        return deviceConfig;
    }
}
