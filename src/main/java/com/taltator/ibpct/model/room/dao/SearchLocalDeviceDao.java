/*
 * Room DAO for local search results: a live list sorted by deviceIp, a REPLACE batch insert and a
 * full wipe.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.LocalDevice;

import java.util.List;

/**
 * DAO of the LocalDevice table: the devices the last search found on the local network.
 */
@Dao
public interface SearchLocalDeviceDao {
    @Query("SELECT * FROM LocalDevice ORDER BY deviceIp ASC")
    LiveData<List<LocalDevice>> liveData();

    /**
     * REPLACE lets a device that is found again overwrite the earlier row it clashes with on a
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LocalDevice> list);

    /**
     * Returns how many rows were deleted, which is 0 when the table is empty.
     */
    @Query("DELETE FROM LocalDevice")
    int clearAll();
}
