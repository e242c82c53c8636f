/*
 * Declares the MediaData operations: REPLACE inserts, delete by entity, and a paged, newest-first
 * listing of all saved media.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.MediaData;

@Dao
public interface MediaDao {
    /**
     * A row that clashes on its key replaces the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MediaData mediaData);

    /**
     * Removes the row with the same id; the file itself is left to the caller.
     */
    @Delete
    void delete(MediaData mediaData);

    /**
     * All saved pictures and videos, newest first.
     */
    @Query("SELECT * FROM MediaData ORDER BY time DESC")
    PagingSource<Integer, MediaData> pagingSourceMedia();
}
