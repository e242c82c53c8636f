/*
 * Declares the reads and writes for devices bound to an account, devices added by serial number or
 * IP address, their channels and their capability rows. Relation reads (BindDeviceInfo,
 * CloudDeviceInfo and BindDeviceCapability) are marked @Transaction, so the main rows and the
 * related rows come from one consistent read. Writes replace rows on key conflicts, and the clear
 * and password methods return how many rows they changed.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CloudDeviceInfo;
import com.taltator.ibpct.model.room.entity.DeviceCapability;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;

import java.util.List;

/**
 * Reads the devices: those bound to an account (with their channels and cloud service), those
 * added by serial number or by IP address, and the device and channel capabilities.
 */
@Dao
public interface DeviceDao {
    /**
     * Re-emits whenever any DeviceInfo row changes; queryDeviceList below performs the same read
     * once.
     */
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId")
    LiveData<List<DeviceInfo>> liveDataDeviceList(String userId);

    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId")
    List<DeviceInfo> queryDeviceList(String userId);

    /**
     * Returns null when the device is not bound to this user.
     */
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId AND deviceId = :deviceId")
    DeviceInfo queryBindDevice(String userId, String deviceId);

    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId AND deviceId = :deviceId")
    LiveData<DeviceInfo> liveDataDeviceInfo(String userId, String deviceId);

    /**
     * Pairs each device with its ChannelInfo rows; the LiveData reacts to changes in either table.
     */
    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId")
    LiveData<List<BindDeviceInfo>> liveDataBindDevice(String userId);

    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId AND deviceId = :deviceId")
    LiveData<BindDeviceInfo> liveDataBindDevice(String userId, String deviceId);

    /**
     * Only the user's own devices: those in group 1, shared with the user by others, are left
     * out.
     */
    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId AND cateId != 1")
    LiveData<List<BindDeviceInfo>> liveDataBindDevice2(String userId);

    /**
     * Pages over the user's devices with channels attached page by page; there is no ORDER BY, so
     * rows come in the order SQLite returns them.
     */
    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId")
    PagingSource<Integer, BindDeviceInfo> pagingSource(String userId);

    /**
     * Sorted by channel, so page boundaries stay fixed when the source reloads.
     */
    @Query("SELECT * FROM ChannelInfo WHERE deviceId = :deviceId ORDER BY channel ASC")
    PagingSource<Integer, ChannelInfo> pagingSourceChannelInfo(String deviceId);

    /**
     * Returns null when the device has no such channel row.
     */
    @Query("SELECT * FROM ChannelInfo WHERE deviceId = :deviceId AND channel = :channel")
    ChannelInfo queryDeviceChannelInfo(String deviceId, int channel);

    /**
     * Beside the channels, adds the device's CloudDeviceBean (null when there is none) and its
     * CloudChannelBean rows; the LiveData watches all four tables.
     */
    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId")
    LiveData<List<CloudDeviceInfo>> liveDataCloudDevice(String userId);

    @Transaction
    @Query("SELECT * FROM DeviceInfo WHERE userId = :userId AND deviceId = :deviceId")
    LiveData<CloudDeviceInfo> liveDataCloudDevice(String userId, String deviceId);

    /**
     * The serial-number and IP reads are not tied to a user: they return every row in their table.
     */
    @Query("SELECT * FROM SNDeviceInfo")
    LiveData<List<SNDeviceInfo>> liveDataSNDevice();

    @Query("SELECT * FROM SNDeviceInfo")
    List<SNDeviceInfo> querySNDeviceList();

    @Query("SELECT * FROM SNDeviceInfo WHERE deviceId = :deviceId")
    SNDeviceInfo querySNDevice(String deviceId);

    @Query("SELECT * FROM IpDirectDevice")
    LiveData<List<IpDirectDevice>> liveDataIpDevice();

    @Query("SELECT * FROM IpDirectDevice")
    List<IpDirectDevice> queryIpDeviceList();

    @Query("SELECT * FROM IpDirectDevice WHERE deviceId = :deviceId")
    IpDirectDevice queryIpDevice(String deviceId);

    /**
     * Returns null until the device's capabilities have been stored.
     */
    @Query("SELECT * FROM DeviceCapability WHERE deviceId = :deviceId")
    DeviceCapability queryDeviceCapability2(String deviceId);

    /**
     * channel counts from 0.
     */
    @Query("SELECT * FROM ChannelCapability WHERE deviceId = :deviceId AND channel = :channel")
    ChannelCapability queryChannelCapability2(String deviceId, int channel);

    @Query("SELECT * FROM ChannelCapability WHERE deviceId = :deviceId AND channel = :channel")
    LiveData<ChannelCapability> queryChannelCapability(String deviceId, int channel);

    /**
     * Each DeviceCapability with its ChannelCapability rows; a change to either table re-emits the
     * whole list.
     */
    @Transaction
    @Query("SELECT * FROM DeviceCapability")
    LiveData<List<BindDeviceCapability>> queryBindDeviceCapability();

    /**
     * Each insert method writes its whole list in one transaction, replacing rows that collide on
     * a key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDeviceList(List<DeviceInfo> deviceInfoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelList(List<ChannelInfo> channelInfoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDeviceCapabilityList(List<DeviceCapability> deviceCapabilityList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelCapabilityList(List<ChannelCapability> channelCapabilityList);

    /**
     * Removes the channels of the user's devices; run before clearDeviceList, which they hang on.
     */
    @Query("DELETE FROM ChannelInfo WHERE deviceId IN (SELECT deviceId FROM DeviceInfo WHERE userId = :userId)")
    int clearChannelList(String userId);

    /**
     * Returns the number of device rows removed, or 0 when the user had none.
     */
    @Query("DELETE FROM DeviceInfo WHERE userId = :userId")
    int clearDeviceList(String userId);

    /**
     * Matches on both userId and deviceId, so the same device bound under another user keeps its
     * password; returns the rows updated, 0 when the device is not bound to this user.
     */
    @Query("UPDATE DeviceInfo SET password = :password WHERE userId = :userId AND deviceId = :deviceId")
    int setDevicePassword(String userId, String deviceId, String password);

    /**
     * The serial-number and IP variants match on deviceId alone.
     */
    @Query("UPDATE SNDeviceInfo SET password = :password WHERE deviceId = :deviceId")
    int setSNDevicePassword(String deviceId, String password);

    @Query("UPDATE IpDirectDevice SET password = :password WHERE deviceId = :deviceId")
    int setIpDevicePassword(String deviceId, String password);
}
