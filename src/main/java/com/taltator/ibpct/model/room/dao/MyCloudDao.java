/*
 * Declares the Room queries for one account's cloud service data: its status summary, its package
 * type, its cloud-capable devices with their channels, and its effective orders with the devices
 * and channels assigned to them. Writes are REPLACE inserts of single rows or lists, plus DELETE
 * and UPDATE statements keyed by userId, csoId and deviceId. Reads come back as LiveData, as
 * PagingSource, or as plain values. A REPLACE insert overwrites only rows whose keys clash, so
 * rows missing from a newly inserted list stay until one of the delete methods removes them.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.taltator.ibpct.model.remote.own.api.btv.CloudType;
import com.taltator.ibpct.model.room.entity.EffectiveOrder;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDevice;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceItem;
import com.taltator.ibpct.model.room.entity.MyAccountCloudStatus;
import com.taltator.ibpct.model.room.entity.SupportCloudDevice;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceChannel;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceInfo;

import java.util.List;

/**
 * The account's cloud service state: its status summary, the package types it can use, its
 * cloud-capable devices, and its effective orders with the devices and channels assigned to them.
 */
@Dao
public interface MyCloudDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyAccountCloudStatus myAccountCloudStatus);

    /**
     * CloudType comes from the remote API package but is stored here as a Room entity and read
     * back by getCloudType.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudType cloudType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSupportCloudDevice(List<SupportCloudDevice> supportCloudDevices);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSupportCloudDeviceChannel(List<SupportCloudDeviceChannel> supportCloudDeviceChannels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEffectiveOrder(List<EffectiveOrder> effectiveOrderList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEffectiveOrderDevice(List<EffectiveOrderDevice> effectiveOrderDeviceList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEffectiveOrderDeviceChannel(List<EffectiveOrderDeviceChannel> effectiveOrderDeviceChannelList);

    /**
     * Has no userId filter, so it clears the orders of every account.
     */
    @Query("DELETE FROM EffectiveOrder")
    void deleteAllEffectiveOrder();

    @Query("DELETE FROM EffectiveOrder WHERE csoId = :csoId")
    void deleteEffectiveOrder(String csoId);

    /**
     * Also unfiltered: it removes the devices of every order.
     */
    @Query("DELETE FROM EffectiveOrderDevice")
    void deleteEffectiveOrderDevice();

    /**
     * Removes one device from one order; both keys must match.
     */
    @Query("DELETE FROM EffectiveOrderDevice WHERE csoId = :csoId AND deviceId = :deviceId")
    void deleteEffectiveOrderDevice(String csoId, String deviceId);

    @Query("DELETE FROM EffectiveOrderDeviceChannel")
    void deleteEffectiveOrderDeviceChannel();

    /**
     * Touches only EffectiveOrderDeviceChannel; the device row is removed by
     * deleteEffectiveOrderDevice.
     */
    @Query("DELETE FROM EffectiveOrderDeviceChannel WHERE csoId = :csoId AND deviceId = :deviceId")
    void deleteEffectiveOrderDeviceChannel(String csoId, String deviceId);

    /**
     * Expand state for the UI is stored in the order row itself; an unknown csoId updates nothing.
     */
    @Query("UPDATE EffectiveOrder SET expandStatus = :expandStatus WHERE csoId = :csoId")
    void setEffectiveOrderExpandStatus(String csoId, int expandStatus);

    @Query("UPDATE EffectiveOrder SET expandDeviceSize = :expandDeviceSize WHERE csoId = :csoId")
    void setEffectiveOrderExpandDeviceSize(String csoId, int expandDeviceSize);

    @Query("UPDATE EffectiveOrderDevice SET expandStatus = :expandStatus WHERE csoId = :csoId AND deviceId = :deviceId")
    void setEffectiveOrderDeviceExpandStatus(String csoId, String deviceId, int expandStatus);

    /**
     * Devices are removed per user, but deleteAllSupportCloudDeviceChannel works per device, so
     * channels have to be cleared one deviceId at a time.
     */
    @Query("DELETE FROM SupportCloudDevice WHERE userId = :userId")
    void deleteAllSupportCloudDevice(String userId);

    @Query("DELETE FROM SupportCloudDeviceChannel WHERE deviceId = :deviceId")
    void deleteAllSupportCloudDeviceChannel(String deviceId);

    @Query("SELECT * FROM MyAccountCloudStatus WHERE userId = :userId")
    LiveData<MyAccountCloudStatus> queryMyAccountCloudStatus(String userId);

    @Transaction
    @Query("SELECT * FROM SupportCloudDevice WHERE userId = :userId")
    List<SupportCloudDeviceInfo> querySupportCloudDevice(String userId);

    /**
     * Returns the same rows as querySupportCloudDevice, but observed: the LiveData re-runs the
     * query when the table changes.
     */
    @Transaction
    @Query("SELECT * FROM SupportCloudDevice WHERE userId = :userId")
    LiveData<List<SupportCloudDeviceInfo>> querySupportCloudDevice2(String userId);

    /**
     * Runs the same SELECT with the same result type as querySupportCloudDevice2.
     */
    @Transaction
    @Query("SELECT * FROM SupportCloudDevice WHERE userId = :userId")
    LiveData<List<SupportCloudDeviceInfo>> querySupportCloudDeviceLiveData(String userId);

    @Transaction
    @Query("SELECT * FROM SupportCloudDevice WHERE userId = :userId")
    PagingSource<Integer, SupportCloudDeviceInfo> querySupportCloudDevicePagingSource(String userId);

    /**
     * Channels are filtered by deviceId only, with no user filter.
     */
    @Query("SELECT * FROM SupportCloudDeviceChannel WHERE deviceId = :deviceId")
    PagingSource<Integer, SupportCloudDeviceChannel> querySupportCloudDeviceChannelPagingSource(String deviceId);

    @Query("SELECT * FROM EffectiveOrder WHERE userId = :userId")
    PagingSource<Integer, EffectiveOrder> queryEffectiveOrderPagingSource2(String userId);

    @Query("SELECT * FROM EffectiveOrderDevice WHERE csoId = :csoId")
    PagingSource<Integer, EffectiveOrderDevice> queryEffectiveOrderDevicePagingSource(String csoId);

    /**
     * Returns the same rows as queryEffectiveOrderDevicePagingSource, but read in a transaction
     * and mapped to EffectiveOrderDeviceItem.
     */
    @Transaction
    @Query("SELECT * FROM EffectiveOrderDevice WHERE csoId = :csoId")
    PagingSource<Integer, EffectiveOrderDeviceItem> queryEffectiveOrderDevicePagingSource2(String csoId);

    /**
     * The devices of every order except csoId, with their channels.
     */
    @Transaction
    @Query("SELECT * FROM EffectiveOrderDevice WHERE csoId != :csoId")
    LiveData<List<EffectiveOrderDeviceItem>> queryEffectiveOrderDeviceLiveData(String csoId);

    @Query("SELECT * FROM EffectiveOrderDeviceChannel WHERE csoId = :csoId AND deviceId = :deviceId")
    PagingSource<Integer, EffectiveOrderDeviceChannel> queryEffectiveOrderDeviceChannelPagingSource(String csoId, String deviceId);

    /**
     * The channels of deviceId assigned in every order except csoId.
     */
    @Query("SELECT * FROM EffectiveOrderDeviceChannel WHERE csoId != :csoId AND deviceId = :deviceId")
    LiveData<List<EffectiveOrderDeviceChannel>> queryEffectiveOrderDeviceChannelLiveData(String csoId, String deviceId);

    /**
     * Returns null when no order has this csoId.
     */
    @Query("SELECT * FROM EffectiveOrder WHERE csoId = :csoId")
    EffectiveOrder queryEffectiveOrder(String csoId);

    /**
     * COUNT always yields one row, so an order with no devices gives 0 rather than an error.
     */
    @Query("SELECT COUNT(*) FROM EffectiveOrderDevice WHERE csoId = :csoId")
    int queryEffectiveOrderDeviceCount(String csoId);

    @Query("SELECT COUNT(*) FROM EffectiveOrderDeviceChannel WHERE csoId = :csoId AND deviceId = :deviceId")
    int queryEffectiveOrderDeviceChannelCount(String csoId, String deviceId);

    /**
     * Observed per user; the LiveData holds null while no row exists for that userId.
     */
    @Query("SELECT * FROM CloudType WHERE userId = :userId")
    LiveData<CloudType> getCloudType(String userId);
}
