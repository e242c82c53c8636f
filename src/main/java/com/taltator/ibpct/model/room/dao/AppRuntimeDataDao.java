/*
 * Declares the AppRuntimeData reads and write: a LiveData query that re-emits when the table
 * changes, a blocking read, and an insert that replaces any row with the same key.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.AppRuntimeData;

/**
 * The AppRuntimeData table holds a single row; both queries read it and return null while it has
 * not been written.
 */
@Dao
public interface AppRuntimeDataDao {
    @Query("SELECT * FROM AppRuntimeData LIMIT 1")
    LiveData<AppRuntimeData> query();

    @Query("SELECT * FROM AppRuntimeData LIMIT 1")
    AppRuntimeData queryData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppRuntimeData value);
}
