/*
 * Keeps a flat table of list rows, each carrying display flags (showStatus, expandStatus,
 * favorite) and keys (groupId, deviceId, channel, dataTag, deviceSource). Callers flip the flags
 * with bulk UPDATEs, drop rows by source or favorite flag with DELETEs, and read back plain lists,
 * counts, a LiveData of shown rows or PagingSources. The int result of every update and delete is
 * the number of rows it touched, so 0 means nothing matched.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.DeviceAll;

import java.util.List;

/**
 * The home page's device list (bound, IP and serial-number devices and their channels), kept in
 * the runtime database so the list can be paged and filtered by group.
 */
@Dao
public interface DeviceAllDao {
    /**
     * REPLACE makes re-inserting a row with an existing key overwrite it, so the whole list can be
     * written again without clearing first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DeviceAll> deviceInfoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceAll deviceInfo);

    @Update
    void update(DeviceAll groupAndDeviceItem);

    /**
     * Touches only rows of the group whose channel is -1 and whose deviceId equals the literal in
     * the query, so the group's other rows keep their expandStatus.
     */
    @Query("UPDATE DeviceAll SET expandStatus = :expandStatus WHERE groupId = :groupId AND channel = -1 AND deviceId = \"\"")
    int setGroupExpandStatus(long groupId, int expandStatus);

    @Query("UPDATE DeviceAll SET expandStatus = :expandStatus WHERE dataTag = :dataTag")
    int setDeviceExpandStatus(int dataTag, int expandStatus);

    /**
     * The four setDeviceShowStatus overloads differ only in scope: by group, by group and favorite
     * flag, across the whole table, or by favorite flag alone.
     */
    @Query("UPDATE DeviceAll SET showStatus = :showStatus WHERE groupId = :groupId")
    int setDeviceShowStatus(long groupId, int showStatus);

    @Query("UPDATE DeviceAll SET showStatus = :showStatus WHERE groupId = :groupId AND favorite = :favorite")
    int setDeviceShowStatus(long groupId, int showStatus, int favorite);

    @Query("UPDATE DeviceAll SET showStatus = :showStatus")
    int setDeviceShowStatus(int showStatus);

    @Query("UPDATE DeviceAll SET showStatus = :showStatus WHERE favorite = :favorite")
    int setDeviceShowStatus(int showStatus, int favorite);

    /**
     * Rows of this device with channel -1 keep their showStatus; every other row of the device
     * takes the new value.
     */
    @Query("UPDATE DeviceAll SET showStatus = :showStatus WHERE deviceId = :deviceId AND channel != -1")
    int setDeviceChannelShowStatus(String deviceId, int showStatus);

    @Query("UPDATE DeviceAll SET favorite = :favorite WHERE deviceSource = :source")
    int setDeviceFavoriteStatus(int source, int favorite);

    @Query("UPDATE DeviceAll SET favorite = :favorite  WHERE deviceId = :deviceId AND channel = :channel AND deviceSource = :source")
    int setDeviceFavoriteStatus(String deviceId, int channel, int source, int favorite);

    /**
     * Rows with favorite 1 survive, as do rows with a negative channel; the overload below narrows
     * the delete further to one deviceSource.
     */
    @Query("DELETE FROM DeviceAll WHERE channel >= 0 AND favorite != 1")
    int clearAllChannel();

    @Query("DELETE FROM DeviceAll WHERE channel >= 0 AND deviceSource = :source AND favorite != 1")
    int clearAllChannel(int source);

    @Query("DELETE FROM DeviceAll WHERE deviceSource = :source AND favorite = :favorite")
    int clearAll(int source, int favorite);

    /**
     * Empties the table regardless of flags and returns how many rows were removed.
     */
    @Query("DELETE FROM DeviceAll")
    int clearAll();

    @Query("DELETE FROM DeviceAll WHERE favorite = :favorite")
    int clearAllFavorite(int favorite);

    @Query("SELECT * FROM DeviceAll WHERE dataTag = :dataTag")
    DeviceAll query(int dataTag);

    @Query("SELECT * FROM DeviceAll")
    List<DeviceAll> groupDeviceList();

    @Query("SELECT * FROM DeviceAll WHERE deviceSource = :source")
    List<DeviceAll> groupDeviceList(int source);

    @Query("SELECT COUNT(*) FROM DeviceAll WHERE favorite = :favorite")
    int getDeviceSize(int favorite);

    /**
     * Counts the same rows that getAllShowDeviceListLiveData emits, so at the moment of the call
     * the count matches that list's size.
     */
    @Query("SELECT COUNT(*) FROM DeviceAll WHERE showStatus = 1")
    int getAllShowItemSize();

    @Query("SELECT * FROM DeviceAll WHERE showStatus = 1")
    LiveData<List<DeviceAll>> getAllShowDeviceListLiveData();

    /**
     * Shown rows with the given favorite flag, highest orderId first.
     */
    @Query("SELECT * FROM DeviceAll WHERE showStatus = 1 AND favorite = :favorite ORDER BY orderId DESC")
    PagingSource<Integer, DeviceAll> pagingSourceGroupDeviceList(int favorite);

    /**
     * Channel rows of one device (favorites excluded), in orderId order.
     */
    @Query("SELECT * FROM DeviceAll WHERE deviceId = :deviceId AND channel != -1 AND favorite != 1 ORDER BY orderId ASC")
    PagingSource<Integer, DeviceAll> pagingSourceGroupDeviceChannelList(String deviceId);
}
