/*
 * Room DAO for the cloud-video data. It stores videos, package info, month calendars, orders and
 * payment records with REPLACE inserts, and deletes them by device, by item or by table. A
 * chooseStatus flag marks items as selected, and counts and lists read that flag back. Most reads
 * filter by deviceId and channel, return PagingSource, LiveData or plain values, and sort newest
 * alarmTime first.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo;
import com.taltator.ibpct.model.room.entity.CloudOrderItem;
import com.taltator.ibpct.model.room.entity.CloudVideoDateInMonth;
import com.taltator.ibpct.model.room.entity.OrderPayRecord;
import com.taltator.ibpct.model.room.entity.SelfCloudVideo;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;

import java.util.List;

/**
 * The cloud videos of device channels, their current packages and orders, and the user's payment
 * records.
 */
@Dao
public interface SelfCloudDao {
    /**
     * Every insert here uses REPLACE, so storing an object with an existing key overwrites that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SelfCloudVideo selfCloudVideo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudCurrentPackageInfo cloudCurrentPackageInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudVideoDateInMonth cloudVideoDateInMonth);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SelfCloudVideoItem selfCloudVideoItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<SelfCloudVideoItem> selfCloudVideoItemList);

    /**
     * Both order methods insert whole lists and replace rows by key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCloudOrderItem(List<CloudOrderItem> cloudOrderItemList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCloudOrderRecord(List<OrderPayRecord> cloudOrderItemList);

    /**
     * Removes one SelfCloudVideo by its primary key; in this DAO, SelfCloudVideoItem rows are
     * deleted only by the clear methods below.
     */
    @Delete
    void delete(SelfCloudVideo selfCloudVideo);

    /**
     * With deviceId this overload clears one device's items across all channels; the overload
     * without it clears every device's items.
     */
    @Query("DELETE FROM SelfCloudVideoItem WHERE deviceId = :deviceId")
    void clearAllCloudVideo(String deviceId);

    @Query("DELETE FROM SelfCloudVideoItem")
    void clearAllCloudVideo();

    /**
     * Removes the single item with this amId.
     */
    @Query("DELETE FROM SelfCloudVideoItem WHERE amId = :amId")
    void clearCloudVideoById(String amId);

    /**
     * Returns the number of rows changed.
     */
    @Query("UPDATE SelfCloudVideoItem SET chooseStatus = :chooseStatus WHERE amId = :amId")
    int setChooseStatus(String amId, int chooseStatus);

    /**
     * Sets the flag on every item of the device; returns the number of rows changed.
     */
    @Query("UPDATE SelfCloudVideoItem SET chooseStatus = :chooseStatus WHERE deviceId = :deviceId")
    int setChooseStatus(int chooseStatus, String deviceId);

    /**
     * Empties the payment records of every status.
     */
    @Query("DELETE FROM OrderPayRecord")
    void clearAllPayRecord();

    /**
     * LiveData of one channel's current package, which emits null while none is stored.
     */
    @Query("SELECT * FROM CloudCurrentPackageInfo WHERE deviceId = :deviceId AND channel = :channel")
    LiveData<CloudCurrentPackageInfo> query(String deviceId, int channel);

    @Query("SELECT * FROM CloudVideoDateInMonth WHERE deviceId = :deviceId AND channel = :channel")
    LiveData<CloudVideoDateInMonth> queryCloudVideoDateInMonth(String deviceId, int channel);

    /**
     * The queryCloudVideoList variants differ only in filters: type is optional, and beginTime
     * drops earlier items, so beginTime 1000 keeps alarmTime 1000 and later. All of them page
     * newest first.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel AND type = :type ORDER BY alarmTime DESC")
    PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(String deviceId, int channel, int type);

    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel AND type = :type AND alarmTime >= :beginTime ORDER BY alarmTime DESC")
    PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(String deviceId, int channel, int type, int beginTime);

    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel ORDER BY alarmTime DESC")
    PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(String deviceId, int channel);

    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel AND alarmTime >= :beginTime ORDER BY alarmTime DESC")
    PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoListNoType(String deviceId, int channel, int beginTime);

    /**
     * The whole channel list as LiveData, newest first, re-emitted after changes to
     * SelfCloudVideoItem.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel ORDER BY alarmTime DESC")
    LiveData<List<SelfCloudVideoItem>> queryCloudVideoListLiveData(String deviceId, int channel);

    /**
     * Takes status 6 only, newest startTime first; queryCurrentCloudOrderItemList below takes
     * status 5 and lower, so status 7 or higher appears in neither.
     */
    @Query("SELECT * FROM CloudOrderItem WHERE userId = :userId AND deviceId = :deviceId AND channel = :channel AND status = 6 ORDER BY startTime DESC")
    PagingSource<Integer, CloudOrderItem> queryOldCloudOrderItemList(String userId, String deviceId, int channel);

    @Query("SELECT * FROM CloudOrderItem WHERE userId = :userId AND deviceId = :deviceId AND channel = :channel AND status <= 5 ORDER BY startTime DESC")
    PagingSource<Integer, CloudOrderItem> queryCurrentCloudOrderItemList(String userId, String deviceId, int channel);

    /**
     * Among items whose amId is greater than the given one, returns the single item with the
     * latest alarmTime, or null when none exists.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE deviceId = :deviceId AND channel = :channel AND type = :type AND amId > :amId ORDER BY alarmTime DESC LIMIT 1")
    SelfCloudVideoItem queryNextCloudVideo(String deviceId, int channel, int type, String amId);

    /**
     * Counts the device's items with chooseStatus 1, while queryChooseMediaList takes the status
     * as an argument instead.
     */
    @Query("SELECT COUNT(*) FROM SelfCloudVideoItem WHERE chooseStatus = 1 AND deviceId = :deviceId")
    int queryChooseSize(String deviceId);

    /**
     * Counts every item of the device across all channels and types.
     */
    @Query("SELECT COUNT(*) FROM SelfCloudVideoItem WHERE deviceId = :deviceId")
    int queryMediaDataSize(String deviceId);

    /**
     * Blocking list with no ORDER BY, which is empty when nothing matches.
     */
    @Query("SELECT * FROM SelfCloudVideoItem WHERE chooseStatus = :chooseStatus AND deviceId = :deviceId")
    List<SelfCloudVideoItem> queryChooseMediaList(int chooseStatus, String deviceId);

    /**
     * The overloads page either all payment records or those of one status, and none sets an ORDER
     * BY.
     */
    @Query("SELECT * FROM OrderPayRecord")
    PagingSource<Integer, OrderPayRecord> queryCloudRecordList();

    @Query("SELECT * FROM OrderPayRecord WHERE status = :status")
    PagingSource<Integer, OrderPayRecord> queryCloudRecordList(int status);

    /**
     * Fixed pairs of statuses, 3 or 5 here and 2 or 6 below, so a record with status 4 is in
     * neither.
     */
    @Query("SELECT * FROM OrderPayRecord WHERE status = 3 OR status = 5")
    PagingSource<Integer, OrderPayRecord> queryCloudRecordList35();

    @Query("SELECT * FROM OrderPayRecord WHERE status = 2 OR status = 6")
    PagingSource<Integer, OrderPayRecord> queryCloudRecordList26();
}
