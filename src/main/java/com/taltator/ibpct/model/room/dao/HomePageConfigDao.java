/*
 * Reads the HomePageConfig row as LiveData or synchronously, and writes it by insert or update.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.HomePageConfig;

/**
 * The single HomePageConfig row, id 0.
 */
@Dao
public interface HomePageConfigDao {
    @Query("SELECT * FROM HomePageConfig WHERE id = 0")
    LiveData<HomePageConfig> query();

    @Query("SELECT * FROM HomePageConfig WHERE id = 0")
    HomePageConfig query2();

    /**
     * Only changes an existing row with the same id; does nothing when the row is absent.
     */
    @Update
    void update(HomePageConfig config);

    /**
     * REPLACE makes a second insert overwrite the stored row, which lets it create the row on
     * first use.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomePageConfig config);
}
