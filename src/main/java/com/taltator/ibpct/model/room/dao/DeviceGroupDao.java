/*
 * Declares the reads and writes for a user's device groups, implemented by DeviceGroupDao_Impl;
 * every read filters on userId and sorts by groupId, whether the list is observed whole or paged.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.DeviceGroup;

import java.util.List;

/**
 * Reads a user's device groups, in order of group id.
 */
@Dao
public interface DeviceGroupDao {
    /**
     * For a user with no groups, the LiveData holds an empty list rather than null.
     */
    @Query("SELECT * FROM DeviceGroup WHERE userId = :userId ORDER BY groupId ASC")
    LiveData<List<DeviceGroup>> liveDataGroup(String userId);

    @Query("SELECT * FROM DeviceGroup WHERE userId = :userId ORDER BY groupId ASC")
    PagingSource<Integer, DeviceGroup> pagingSource(String userId);

    /**
     * Leaves out group 1, the devices shared with the user.
     */
    @Query("SELECT * FROM DeviceGroup WHERE userId = :userId AND groupId != 1 ORDER BY groupId ASC")
    PagingSource<Integer, DeviceGroup> pagingSourceNoShare(String userId);

    /**
     * A group that conflicts with a stored row replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DeviceGroup> list);

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM DeviceGroup WHERE userId = :userId")
    int clearAll(String userId);
}
