/*
 * Reads, replaces and clears the per-device list of users a device is shared with. An inserted row
 * that conflicts with a stored one replaces it instead of failing, and clearAll reports how many
 * rows it removed.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.DeviceShareUserInfo;

import java.util.List;

@Dao
public interface ShareDao {
    /**
     * The users the device is shared with.
     */
    @Query("SELECT * FROM DeviceShareUserInfo WHERE deviceId = :deviceId")
    LiveData<List<DeviceShareUserInfo>> query(String deviceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DeviceShareUserInfo> list);

    @Query("DELETE FROM DeviceShareUserInfo WHERE deviceId = :deviceId")
    int clearAll(String deviceId);
}
