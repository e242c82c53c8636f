/*
 * Room data access for the device player grid. PlayerPageInfo rows hold the pages,
 * PlayerStatusInfo rows hold the state of each screen by position, and PlayNotify rows hold a time
 * per play type. Writers change page or status rows and then update the PlayNotify time. Readers
 * observe that row through queryPlayNotify's LiveData, or page through the rows with the
 * PagingSource queries. Every insert replaces any row that has the same key.
 */
package com.taltator.ibpct.play;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Pages, screen statuses and change notices of the device player grid, each kept per play type.
 */
@Dao
public interface DevicePlayerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayerPageInfo playerPageInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayNotify playNotify);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlayerStatusInfo playerStatusInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllPlayerPageInfo(List<PlayerPageInfo> playerPageInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllPlayerStatusInfo(List<PlayerStatusInfo> PlayerStatusInfos);

    /**
     * Only updates an existing row: with no PlayNotify row for the type nothing changes, so
     * insert(PlayNotify) has to come first.
     */
    @Query("UPDATE PlayNotify SET time = :time WHERE playType = :playType")
    void notifyStatusChanged(int playType, long time);

    @Query("DELETE FROM PlayerPageInfo WHERE playType = :playType AND page = :page")
    void deletePlayerPageInfo(int playType, int page);

    /**
     * Keeps only the given page of the type: keeping page 2 removes pages 0, 1 and 3.
     */
    @Query("DELETE FROM PlayerPageInfo WHERE playType = :playType AND page != :page")
    void deleteOtherPlayerPageInfo(int playType, int page);

    @Query("DELETE FROM PlayerPageInfo WHERE playType = :playType")
    void deleteAllPlayerPageInfo(int playType);

    @Query("DELETE FROM PlayerStatusInfo WHERE playType = :playType AND position = :position")
    void deletePlayerStatusInfo(int playType, int position);

    @Query("DELETE FROM PlayerStatusInfo WHERE playType = :playType")
    void deleteAllPlayerStatusInfo(int playType);

    /**
     * Clears the notices of every play type.
     */
    @Query("DELETE FROM PlayNotify")
    void deletePlayNotify();

    /**
     * Changes the status of one screen only; other screens and other play types keep theirs.
     */
    @Query("UPDATE PlayerStatusInfo SET status = :status WHERE playType = :playType AND position = :position")
    void changePlayStatus(int playType, int position, int status);

    /**
     * Sets the text and raises the no-video flag, leaving the status as it was.
     */
    @Query("UPDATE PlayerStatusInfo SET centerText = :text , shouldShowNoVideoImage = 1 WHERE playType = :playType AND position = :position")
    void changePlayErrorAndShowNoVideo(int playType, int position, String text);

    /**
     * Clears the choice on every screen of every play type.
     */
    @Query("UPDATE PlayerStatusInfo SET chooseStatus = 0")
    void cancelAllChooseStatus();

    /**
     * Pages come in ascending page order.
     */
    @Query("SELECT * FROM PlayerPageInfo WHERE playType LIKE :playerType ORDER BY page ASC")
    PagingSource<Integer, PlayerPageInfo> pagingSourcePage(int playerType);

    /**
     * Number of pages stored for the play type.
     */
    @Query("SELECT COUNT(*) FROM PlayerPageInfo WHERE playType LIKE :playerType ORDER BY page ASC")
    int pagingSourcePage2(int playerType);

    /**
     * Screens of the play type with start <= position <= end.
     */
    @Query("SELECT * FROM PlayerStatusInfo WHERE playType LIKE :playerType AND position >= :start AND position <= :end ORDER BY position ASC")
    PagingSource<Integer, PlayerStatusInfo> pagingSourcePlayStatus(int playerType, int start, int end);

    /**
     * Room's LiveData emits again whenever the PlayNotify table changes, and emits null while the
     * type has no row.
     */
    @Query("SELECT * FROM PlayNotify WHERE playType LIKE :playType")
    LiveData<PlayNotify> queryPlayNotify(int playType);

    /**
     * Read once on the calling thread; returns null when the type has no row.
     */
    @Query("SELECT * FROM PlayNotify WHERE playType LIKE :playType")
    PlayNotify queryPlayNotifyItem(int playType);

    /**
     * Returns null when no screen exists at that position.
     */
    @Query("SELECT * FROM PlayerStatusInfo WHERE playType = :playType AND position = :position")
    PlayerStatusInfo queryPlayerStatusInfo(int playType, int position);
}
