/*
 * Adapts a stored play list item to the IDevice interface the player library reads:
 * playerItem2HsDevice copies the item's fields once, and the hsPlayer* methods hand them back. The
 * copy is a snapshot, so later changes to the PlayerItem do not reach an HsDevice already made.
 * The setters change the snapshot itself. The device ID answers both the platform ID and the
 * serial number queries.
 */
package com.taltator.ibpct.player;

import com.fenlenia.lsplat.hsplayer.IDevice;

import java.util.TimeZone;

/**
 * The device channel a player plays, made from a play list item: its connection, credentials and
 * playback window. A device shown through the VR player reports the VR device type.
 */
public class HsDevice implements IDevice {
    private String deviceId;
    private int channel;
    private int deviceType;
    private String account;
    private String password;
    private String deviceName;
    private String ip;
    private int port;
    private long playTime;
    private long searchStartTime;
    private long searchEndTime;
    private String eventId;
    /**
     * Defaults to 1, but playerItem2HsDevice always overwrites it with the item's stream, even
     * when the stored value is 0.
     */
    private int stream = 1;
    private int source;
    /**
     * Not copied from the item, so it stays 4 unless setFileType is called.
     */
    private int fileType = 4;
    /**
     * When true, hsPlayerDeviceType reports DEVICE_TYPE_IPC_VR in place of deviceType; set by
     * either setVrPlayer or setShouldUseVrMode.
     */
    private boolean vrPlayer;

    /**
     * Builds a new device from every stored field of the item, and the item's title becomes the
     * device name. fileType and vrPlayer keep their defaults. A null item throws
     * NullPointerException at the first getter.
     */
    public static HsDevice playerItem2HsDevice(PlayerItem playerItem) {
        HsDevice device = new HsDevice();
        device.deviceId = playerItem.getDeviceId();
        device.channel = playerItem.getChannel();
        device.deviceType = playerItem.getDeviceType();
        device.account = playerItem.getAccount();
        device.password = playerItem.getPassword();
        device.deviceName = playerItem.getTitle();
        device.ip = playerItem.getIp();
        device.port = playerItem.getPort();
        device.playTime = playerItem.getPlayTime();
        device.searchStartTime = playerItem.getSearchStartTime();
        device.searchEndTime = playerItem.getSearchEndTime();
        device.eventId = playerItem.getEventId();
        device.stream = playerItem.getStream();
        device.source = playerItem.getSource();
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The one-based channel number.
     */
    public int getChannel() {
        return channel;
    }

    public int getDeviceType() {
        return deviceType;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 1 bound device, 2 IP direct device, 3 SN device.
     */
    public int getSource() {
        return source;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setSearchStartTime(long searchStartTime) {
        this.searchStartTime = searchStartTime;
    }

    public void setSearchEndTime(long searchEndTime) {
        this.searchEndTime = searchEndTime;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setVrPlayer(boolean vrPlayer) {
        this.vrPlayer = vrPlayer;
    }

    /**
     * The same as setVrPlayer.
     */
    public void setShouldUseVrMode(boolean shouldUseVrMode) {
        this.vrPlayer = shouldUseVrMode;
    }

    @Override
    public int hsPlayerDevicePlatform() {
        return DEVICE_PLATFORM_BTV;
    }

    @Override
    public int hsPlayerDeviceType() {
        // The VR flag overrides the stored type for IPC and NVR channels alike; for example, an
        // NVR channel of type 3 shown in VR reports the VR type.
        return vrPlayer ? DEVICE_TYPE_IPC_VR : deviceType;
    }

    @Override
    public String hsPlayerDevicePlatformId() {
        return deviceId;
    }

    @Override
    public String hsPlayerDeviceSerialNumber() {
        // Returns the same value as hsPlayerDevicePlatformId.
        return deviceId;
    }

    @Override
    public String hsPlayerDeviceIP() {
        return ip;
    }

    @Override
    public int hsPlayerDevicePort() {
        return port;
    }

    @Override
    public int hsPlayerDeviceChannel() {
        return channel;
    }

    @Override
    public String hsPlayerDeviceAccount() {
        return account;
    }

    @Override
    public String hsPlayerDevicePassword() {
        return password;
    }

    @Override
    public int hsPlayerPlaybackFileType() {
        return fileType;
    }

    @Override
    public int hsPlayerStream() {
        return stream;
    }

    @Override
    public String hsPlaybackEventId() {
        return eventId;
    }

    @Override
    public long hsPlaybackStartTime() {
        return searchStartTime;
    }

    @Override
    public long hsPlaybackEndTime() {
        return searchEndTime;
    }

    @Override
    public long hsPlaybackPlayTime() {
        return playTime;
    }

    /**
     * The phone's offset from UTC now, in seconds.
     */
    @Override
    public int hsPlaybackTimeZone() {
        // Computed on each call from the current instant, so it follows daylight saving changes.
        // getOffset returns milliseconds; for UTC+8, 28800000 / 1000 gives 28800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
