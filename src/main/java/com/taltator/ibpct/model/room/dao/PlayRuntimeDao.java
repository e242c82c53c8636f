/*
 * Each per-position table can be written by insert or update, cleared for one position or
 * entirely, and read by position as LiveData. PlayRuntimeConfig rows are created by
 * insertPlayConfig and then adjusted one field at a time by UPDATE statements that return how many
 * rows changed. When no config row exists for the playType, those updates change nothing and
 * return 0, so the config has to be inserted first.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayPasswordError;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayViewStatus;
import com.taltator.ibpct.player.PlaybackProcess;

import java.util.List;

/**
 * Player runtime state: per screen position (PlayData, PlayViewStatus, PlaybackProcess,
 * PlayPasswordError) and per play type (PlayRuntimeConfig).
 */
@Dao
public interface PlayRuntimeDao {
    /**
     * The four insertPlayData overloads differ only in entity type, and the type picks the target
     * table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayData(PlayData playData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayData(PlayViewStatus playViewStatus);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayData(PlaybackProcess playbackProcess);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayData(PlayPasswordError playPasswordError);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlayConfig(PlayRuntimeConfig playRuntimeConfig);

    @Delete
    void delete(PlayData playData);

    @Update
    void update(PlayPasswordError playPasswordError);

    @Update
    void update(PlaybackProcess playbackProcess);

    @Update
    void update(PlayViewStatus playViewStatus);

    @Update
    void update(PlayData playData);

    /**
     * delete(String) removes the config of a play type, while delete(PlayData) removes one
     * position's data.
     */
    @Query("DELETE FROM PlayRuntimeConfig WHERE playType = :playType")
    void delete(String playType);

    @Query("DELETE FROM PlayData WHERE position = :position")
    void clearPosition(int position);

    @Query("DELETE FROM PlayViewStatus WHERE position = :position")
    void clearPositionPlayViewStatus(int position);

    @Query("DELETE FROM PlaybackProcess WHERE position = :position")
    void clearPositionPlaybackProcess(int position);

    @Query("DELETE FROM PlayPasswordError WHERE position = :position")
    void clearPositionPlayPasswordError(int position);

    /**
     * Empties only PlayData; the other per-position tables each need their own clearAll call.
     */
    @Query("DELETE FROM PlayData")
    void clearAll();

    @Query("DELETE FROM PlayViewStatus")
    void clearAllPlayViewStatus();

    @Query("DELETE FROM PlaybackProcess")
    void clearAllPlaybackProcess();

    @Query("DELETE FROM PlayPasswordError")
    void clearAllPlayPasswordError();

    /**
     * Sets both page sizes but leaves currentScreenPosition alone; the overload below sets it as
     * well.
     */
    @Query("UPDATE PlayRuntimeConfig SET pageSize = :screenSize , lastPageSize = :lastPageSize WHERE playType = :playType")
    int setPlayScreenSize(String playType, int screenSize, int lastPageSize);

    @Query("UPDATE PlayRuntimeConfig SET pageSize = :screenSize , lastPageSize = :lastPageSize , currentScreenPosition = :currentScreenPosition WHERE playType = :playType")
    int setPlayScreenSize(String playType, int screenSize, int lastPageSize, int currentScreenPosition);

    @Query("UPDATE PlayRuntimeConfig SET currentScreenPosition = :currentScreenPosition WHERE playType = :playType")
    int setPlayChoosePosition(String playType, int currentScreenPosition);

    @Query("UPDATE PlayRuntimeConfig SET playListSize = :playListSize WHERE playType = :playType")
    int setPlayPlayListSize(String playType, int playListSize);

    /**
     * The LiveData holds null while no row exists at that position.
     */
    @Query("SELECT * FROM PlayData WHERE position = :position")
    LiveData<PlayData> query(int position);

    @Query("SELECT * FROM PlayViewStatus WHERE position = :position")
    LiveData<PlayViewStatus> queryPlayViewStatus(int position);

    @Query("SELECT * FROM PlaybackProcess WHERE position = :position")
    LiveData<PlaybackProcess> queryPlaybackProcess(int position);

    @Query("SELECT * FROM PlayPasswordError WHERE position = :position")
    LiveData<PlayPasswordError> queryPlayPasswordError(int position);

    /**
     * Blocking read of one position; returns null when that position is empty.
     */
    @Query("SELECT * FROM PlayData WHERE position = :position")
    PlayData query2(int position);

    /**
     * Keeps rows whose playStatus is 4 or more, except 8; for example 4, 5 and 9 pass, while 3 and
     * 8 do not.
     */
    @Query("SELECT * FROM PlayData WHERE playStatus >= 4 AND playStatus != 8")
    List<PlayData> queryAllPlayData();

    @Query("SELECT * FROM PlayRuntimeConfig WHERE playType = :playType")
    LiveData<PlayRuntimeConfig> queryLiveDataPlayRuntimeConfig(String playType);

    /**
     * Blocking read; returns null when no config row exists for the play type.
     */
    @Query("SELECT * FROM PlayRuntimeConfig WHERE playType = :playType")
    PlayRuntimeConfig queryPlayRuntimeConfig(String playType);
}
