/*
 * DAO for PlayerItem rows, grouped by playType and addressed by position. It offers whole-row
 * inserts, updates and deletes, bulk moves and password changes, and reads of one list as a List,
 * LiveData, PagingSource or count.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.player.PlayerItem;

import java.util.List;

/**
 * The play lists: which device channel plays in which screen position of each play type.
 */
@Dao
public interface PlayerDao {
    /**
     * REPLACE makes a re-inserted item overwrite the row it clashes with on a key, so saving the
     * same list twice keeps one copy of each item.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PlayerItem> playerItemList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayerItem playerItem);

    /**
     * Delete and update select the row by the item's primary key; other fields of the argument do
     * not choose rows.
     */
    @Delete
    void delete(PlayerItem playerItem);

    @Update
    void update(PlayerItem playerItem);

    /**
     * Moves every item of the list targetPlayType into the list toPlayType.
     */
    @Query("UPDATE PlayerItem SET playType = :toPlayType WHERE playType = :targetPlayType")
    void changePlayType(String targetPlayType, String toPlayType);

    /**
     * Every item showing this device gets the new password, across all play types and positions.
     */
    @Query("UPDATE PlayerItem SET password = :password WHERE deviceId = :deviceId")
    void changeDevicePassword(String deviceId, String password);

    /**
     * Only the item at position is moved; this statement does not touch an item already at
     * targetPosition.
     */
    @Query("UPDATE PlayerItem SET position = :targetPosition WHERE playType = :playType AND position = :position")
    void changePlayerItemPosition(String playType, int position, int targetPosition);

    /**
     * Empties one screen position of one play type.
     */
    @Query("DELETE FROM PlayerItem WHERE playType = :playType AND position = :position")
    void clearItem(String playType, int position);

    /**
     * Removes the device from every play list of that user, whatever the play type or position.
     */
    @Query("DELETE FROM PlayerItem WHERE userId = :userId AND deviceId = :deviceId")
    void clearItem(String userId, String deviceId);

    /**
     * Empties one play list, while clearAllPlayList below empties all of them.
     */
    @Query("DELETE FROM PlayerItem WHERE playType = :playType")
    void clearAll(String playType);

    @Query("DELETE FROM PlayerItem")
    void clearAllPlayList();

    /**
     * Blocking snapshot of one list with no ORDER BY, so row order is not stated; queryPlayList
     * gives the same rows as refreshing LiveData.
     */
    @Query("SELECT * FROM PlayerItem WHERE playType = :playType")
    List<PlayerItem> query(String playType);

    /**
     * LiveData of one screen slot, which emits null while that position is empty.
     */
    @Query("SELECT * FROM PlayerItem WHERE playType = :playType AND position = :position")
    LiveData<PlayerItem> query(String playType, int position);

    @Query("SELECT * FROM PlayerItem WHERE playType = :playType AND position = :position")
    PlayerItem queryPlayerItem(String playType, int position);

    @Query("SELECT * FROM PlayerItem WHERE playType = :playType")
    LiveData<List<PlayerItem>> queryPlayList(String playType);

    /**
     * Paged source over the same rows as queryPlayList, also without an ORDER BY.
     */
    @Query("SELECT * FROM PlayerItem WHERE playType = :playType")
    PagingSource<Integer, PlayerItem> queryPlayListPagingSource(String playType);

    /**
     * Counts the items of one list, giving 0 when the play type has none.
     */
    @Query("SELECT COUNT(*) FROM PlayerItem WHERE playType = :playType")
    int getPlayListSize(String playType);
}
