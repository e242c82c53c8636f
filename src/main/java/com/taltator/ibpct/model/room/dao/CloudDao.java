/*
 * Declares the Room reads and writes for cloud data, keyed by device and channel. It covers page
 * items, per-device and per-channel cloud beans, cloud videos and purchase records. Writes replace
 * any row that collides on a key instead of failing. Reads come back in three forms: LiveData that
 * re-emits after table changes, plain objects for one-shot lookups on the caller's thread, and
 * PagingSources for lists shown page by page.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.BtvCloudRecord;
import com.taltator.ibpct.model.room.entity.BtvCloudVideo;
import com.taltator.ibpct.model.room.entity.CloudChannelBean;
import com.taltator.ibpct.model.room.entity.CloudDeviceBean;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;

import java.util.List;

/**
 * The cached cloud package catalogs, the cloud state of devices and channels, and the cloud
 * videos and purchase records.
 */
@Dao
public interface CloudDao {
    /**
     * Every insert here uses REPLACE, so storing a row whose key already exists overwrites the
     * stored row and does not fail; the list variants below apply the same rule to each element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudPageItem cloudPageItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CustomCloudPageItem cloudPageItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudDeviceBean cloudDeviceBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CloudChannelBean cloudChannelBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BtvCloudVideo btvCloudVideo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BtvCloudRecord btvCloudRecord);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCloudDeviceBean(List<CloudDeviceBean> cloudDeviceBeanList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCloudChannelBean(List<CloudChannelBean> cloudChannelBeanList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBtvCloudVideoList(List<BtvCloudVideo> btvCloudVideoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBtvCloudRecordList(List<BtvCloudRecord> btvCloudRecordList);

    /**
     * Removes every stored video of one device channel, while other channels of the same device
     * keep theirs; no count is returned, so a caller cannot tell whether anything was removed.
     */
    @Query("DELETE FROM BtvCloudVideo WHERE deviceId = :deviceId AND channel = :channel")
    void clearAllBtvCloudVideo(String deviceId, int channel);

    @Query("SELECT * FROM CloudPageItem WHERE deviceId = :deviceId AND channel = :channel")
    LiveData<CloudPageItem> query(String deviceId, int channel);

    /**
     * No WHERE clause, so the LiveData carries the first row the table yields, or null while the
     * table is empty.
     */
    @Query("SELECT * FROM CustomCloudPageItem")
    LiveData<CustomCloudPageItem> query();

    @Query("SELECT * FROM CustomCloudPageItem WHERE id = :cloudType")
    LiveData<CustomCloudPageItem> query(int cloudType);

    /**
     * One-shot read on the caller's thread; returns null when no row matches, and the same holds
     * for query3.
     */
    @Query("SELECT * FROM CloudChannelBean WHERE deviceId = :deviceId AND channel = :channel")
    CloudChannelBean query2(String deviceId, int channel);

    @Query("SELECT * FROM CloudDeviceBean WHERE deviceId = :deviceId")
    CloudDeviceBean query3(String deviceId);

    /**
     * Descending vlId keeps the order and page boundaries stable across reloads; the record source
     * below sorts the other way, by ascending oId.
     */
    @Query("SELECT * FROM BtvCloudVideo WHERE deviceId = :deviceId AND channel = :channel ORDER BY vlId DESC")
    PagingSource<Integer, BtvCloudVideo> queryCloudVideo(String deviceId, int channel);

    @Query("SELECT * FROM BtvCloudRecord WHERE deviceId = :deviceId AND channel = :channel ORDER BY oId ASC")
    PagingSource<Integer, BtvCloudRecord> queryCloudRecord(String deviceId, int channel);
}
