/*
 * Room DAO for the player settings: a REPLACE insert writes the whole row, one UPDATE changes only
 * pageSize, and two reads return the row once or as LiveData.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.player.PlayerConfig;

/**
 * PlayerConfig holds a single row with id 0; every query here reads or writes only that row.
 */
@Dao
public interface PlayerConfigDao {
    /**
     * REPLACE makes a config saved with id 0 overwrite the stored row, and it is what first
     * creates that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayerConfig(PlayerConfig playerConfig);

    @Query("SELECT * FROM PlayerConfig WHERE id = 0")
    LiveData<PlayerConfig> queryPlayerConfig();

    /**
     * Returns null when no config has been stored yet.
     */
    @Query("SELECT * FROM PlayerConfig WHERE id = 0")
    PlayerConfig query();

    /**
     * Changes nothing while the row does not exist yet.
     */
    @Query("UPDATE PlayerConfig SET pageSize = :pageSize WHERE id = 0")
    void setDefaultPageScreenSize(int pageSize);
}
