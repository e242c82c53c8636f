/*
 * DAO for the per-channel PresetItemAddValue list: read it in order, delete it, or insert a new
 * batch.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.PresetItemAddValue;

import java.util.List;

/**
 * Presets chosen for a cruise of one device channel.
 */
@Dao
public interface PresetItemAddValueDao {
    /**
     * The chosen presets of the channel in cruise order (ascending position); empty, never null,
     * when none are stored.
     */
    @Query("SELECT * FROM PresetItemAddValue WHERE deviceId = :deviceId AND channel = :channel ORDER BY position ASC")
    List<PresetItemAddValue> presetItemAddValueList2(String deviceId, int channel);

    /**
     * Deletes every chosen preset of the channel, so calling clear and then insertAll swaps in a
     * new list.
     */
    @Query("DELETE FROM PresetItemAddValue WHERE deviceId = :deviceId AND channel = :channel")
    void clear(String deviceId, int channel);

    /**
     * The default conflict strategy aborts: a row that clashes on a key makes the call throw, and
     * no row of the batch stays stored.
     */
    @Insert
    void insertAll(List<PresetItemAddValue> list);
}
