/*
 * Stores one reply per device, channel and URL and reads it back in three ways: observed through
 * LiveData, fetched once, or listed for a whole channel.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.DeviceConfig;

import java.util.List;

/**
 * The implementation, DeviceConfigDao_Impl, binds the arguments in the order the placeholders
 * appear in each query.
 */
@Dao
public interface DeviceConfigDao {
    /**
     * Keeps a device's reply for its url, replacing the one before.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceConfig deviceConfig);

    /**
     * Emits the stored reply for one config URL of a device channel, or null while there is none.
     */
    @Query("SELECT * FROM DeviceConfig WHERE deviceId = :deviceId AND channel = :channel AND url = :url")
    LiveData<DeviceConfig> query(String deviceId, int channel, String url);

    /**
     * Same lookup as query, but runs once on the caller's thread; returns null when nothing is
     * stored for that key.
     */
    @Query("SELECT * FROM DeviceConfig WHERE deviceId = :deviceId AND channel = :channel AND url = :url")
    DeviceConfig query2(String deviceId, int channel, String url);

    /**
     * Every stored reply of a device channel.
     */
    @Query("SELECT * FROM DeviceConfig WHERE deviceId = :deviceId AND channel = :channel")
    List<DeviceConfig> query2(String deviceId, int channel);
}
