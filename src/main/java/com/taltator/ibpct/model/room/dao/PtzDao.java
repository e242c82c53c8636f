/*
 * DAO for the PTZ data of each device channel, across PtzPreset, PresetItem, PtzCruise and
 * PtzCruiseChild. Writes are REPLACE inserts, a single update and bulk deletes. Reads come as
 * paged, live or blocking results, and cruise steps can also come as CruisePresetItem results.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.device.PtzPreset;
import com.taltator.ibpct.model.room.entity.CruisePresetItem;

import java.util.List;

/**
 * The PTZ presets, cruise routes and cruise steps of device channels.
 */
@Dao
public interface PtzDao {
    /**
     * Every insert here uses REPLACE, so saving an object whose key already exists overwrites the
     * stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PtzPreset ptzPreset);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PresetItem presetItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<PresetItem> presetItemList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PtzCruise ptzCruise);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PtzCruiseChild ptzCruiseChild);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPtzCruiseChildList(List<PtzCruiseChild> ptzCruiseChildList);

    /**
     * Finds the stored row by the preset's primary key and rewrites it; a preset that is not yet
     * stored stays unsaved.
     */
    @Update
    void update(PresetItem presetItem);

    /**
     * Removes every preset of one channel at once.
     */
    @Query("DELETE FROM PresetItem WHERE deviceId = :deviceId AND channel = :channel")
    void deletePresetItem(String deviceId, int channel);

    /**
     * Deletes only the steps of one cruise, and the channel's other cruises keep theirs.
     */
    @Query("DELETE FROM PtzCruiseChild WHERE deviceId = :deviceId AND channel = :channel AND cruiseIdx = :cruiseIdx")
    void deletePtzCruiseChild(String deviceId, int channel, int cruiseIdx);

    /**
     * The paged and LiveData reads sort by presetIdx, while getCruisePresetItem returns the same
     * rows with no ORDER BY.
     */
    @Query("SELECT * FROM PresetItem WHERE deviceId = :deviceId AND channel = :channel ORDER BY presetIdx ASC")
    PagingSource<Integer, PresetItem> queryPresetItem(String deviceId, int channel);

    @Query("SELECT * FROM PresetItem WHERE deviceId = :deviceId AND channel = :channel ORDER BY presetIdx ASC")
    LiveData<List<PresetItem>> queryPresetItemLiveData(String deviceId, int channel);

    @Query("SELECT * FROM PresetItem WHERE deviceId = :deviceId AND channel = :channel")
    List<PresetItem> getCruisePresetItem(String deviceId, int channel);

    @Transaction
    @Query("SELECT * FROM PtzCruiseChild WHERE deviceId = :deviceId AND channel = :channel AND cruiseIdx = :cruiseIdx")
    List<CruisePresetItem> queryCruisePresetItemList(String deviceId, int channel, int cruiseIdx);

    @Transaction
    @Query("SELECT * FROM PtzCruiseChild WHERE deviceId = :deviceId AND channel = :channel AND cruiseIdx = :cruiseIdx")
    LiveData<List<CruisePresetItem>> queryCruisePresetItemLiveData(String deviceId, int channel, int cruiseIdx);

    /**
     * queryPtzCruiseSize counts the same rows this source pages through, giving 0 when the channel
     * has no cruise.
     */
    @Query("SELECT * FROM PtzCruise WHERE deviceId = :deviceId AND channel = :channel")
    PagingSource<Integer, PtzCruise> queryPtzCruise(String deviceId, int channel);

    @Query("SELECT COUNT(*) FROM PtzCruise WHERE deviceId = :deviceId AND channel = :channel")
    int queryPtzCruiseSize(String deviceId, int channel);

    /**
     * Returns the steps of one cruise as plain PtzCruiseChild rows instead of CruisePresetItem
     * results.
     */
    @Query("SELECT * FROM PtzCruiseChild WHERE deviceId = :deviceId AND channel = :channel AND cruiseIdx = :cruiseIdx")
    LiveData<List<PtzCruiseChild>> queryPtzCruiseChildLiveData(String deviceId, int channel, int cruiseIdx);
}
