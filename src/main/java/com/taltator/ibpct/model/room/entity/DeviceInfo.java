/*
 * Room row for one device in an account's device list, keyed per account, so a device listed under
 * two accounts has two rows. The two @Ignore fields carry the list's channels and intercom flag in
 * memory only and are never columns of this table. isIPC classifies the device by its model text,
 * and GroupAndDeviceItem.generate uses that result and devType to choose the row's image and type.
 * deviceStatus and cateId likewise feed the online flag and group of that row.
 */
package com.taltator.ibpct.model.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.List;
import java.util.Locale;

/**
 * A device bound to an account, as the server lists it. The same device can be listed under
 * several accounts (a device shared with another user), so a row is keyed by device and user.
 */
@Entity(primaryKeys = {"deviceId", "userId"})
public class DeviceInfo {
    // Starts as an empty string, so a new instance's key column is never null before a setter
    // runs.
    @NonNull
    private String deviceId = "";

    /**
     * The account the device is listed under.
     */
    @NonNull
    private String userId = "";

    private String deviceName;

    // Free text; isIPC searches it for "IPC", so this value alone decides camera versus recorder.
    private String deviceModel;

    /**
     * 2 marks a Wi-Fi NVR.
     */
    private int devType;

    /**
     * The device group; group 1 holds the devices other users share with this account.
     */
    private long cateId;

    private long createTime;

    /**
     * "1" when the device is online.
     */
    private String deviceStatus;

    private String localUser;

    private String password;

    private int selfCloudStatus;

    /**
     * 1 when the device supports the app's own cloud service.
     */
    private int supportSelfCloud;

    private int maxSelfBuyChannel;

    /**
     * The recorder's channels as the server's device list sends them; stored in ChannelInfo, not
     * in this table.
     */
    @Ignore
    private List<ChannelInfo> channels;

    /**
     * Whether the recorder as a whole supports intercom, as the device list sends it; null for a
     * device the list gives no capabilities for. Stored in DeviceCapability.
     */
    @Ignore
    private Integer deviceIntercomEnable;

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    // GroupAndDeviceItem.generate(DeviceInfo) copies this into the row's groupId.
    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    // GroupAndDeviceItem compares this with "1" exactly, so any other text, null included, reads
    // as offline.
    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getLocalUser() {
        return localUser;
    }

    public void setLocalUser(String localUser) {
        this.localUser = localUser;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSelfCloudStatus() {
        return selfCloudStatus;
    }

    public void setSelfCloudStatus(int selfCloudStatus) {
        this.selfCloudStatus = selfCloudStatus;
    }

    public int getSupportSelfCloud() {
        return supportSelfCloud;
    }

    public void setSupportSelfCloud(int supportSelfCloud) {
        this.supportSelfCloud = supportSelfCloud;
    }

    public int getMaxSelfBuyChannel() {
        return maxSelfBuyChannel;
    }

    public void setMaxSelfBuyChannel(int maxSelfBuyChannel) {
        this.maxSelfBuyChannel = maxSelfBuyChannel;
    }

    // Room skips this field, so on a row read back from the database it is null. Only an instance
    // filled by other means carries channels.
    public List<ChannelInfo> getChannels() {
        return channels;
    }

    // Boxed, so null can tell "not given" apart from 0.
    public Integer getDeviceIntercomEnable() {
        return deviceIntercomEnable;
    }

    /**
     * A camera rather than a recorder: its model names "IPC" (in any case).
     */
    public boolean isIPC() {
        // Locale.US keeps the upper-casing independent of the phone's locale, such as Turkish
        // dotless i. A null model counts as a recorder. Example: "ipc-2mp" becomes "IPC-2MP" and
        // matches.
        return deviceModel != null && deviceModel.toUpperCase(Locale.US).contains("IPC");
    }
}
