/*
 * Declares per-user storage of AudioMicRecord rows: a replace-on-conflict insert, an update, and
 * two deletes, one matching a record's key and one taking only the id.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.AudioMicRecord;

@Dao
public interface AudioMicRecordDao {
    /**
     * A record with id 0 gets a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AudioMicRecord audioMicRecord);

    /**
     * Changes only the stored row whose id equals the record's id.
     */
    @Update
    void update(AudioMicRecord audioMicRecord);

    @Delete
    void delete(AudioMicRecord audioMicRecord);

    /**
     * Deleting an id that is not stored changes nothing.
     */
    @Query("DELETE FROM AudioMicRecord WHERE id = :id")
    void delete(long id);

    /**
     * The user's records, newest first.
     */
    @Query("SELECT * FROM AudioMicRecord WHERE userId = :userId ORDER BY time DESC")
    PagingSource<Integer, AudioMicRecord> query(String userId);
}
