/*
 * Keeps group rows, device rows and channel rows in one HomeFavoriteDevice table, told apart by
 * channel (-1 for group and device rows, 0 or more for channels) and by the favorite flag. Writers
 * insert rows, then flip showStatus or expandStatus in bulk, and the LiveData and paging readers
 * re-query the rows with showStatus 1. Every UPDATE and DELETE returns the number of rows it
 * touched, which is 0 when nothing matched.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.HomeFavoriteDevice;

import java.util.List;

/**
 * The home page's favorites list, kept in the runtime database so it can be paged and filtered by
 * favorite group.
 */
@Dao
public interface HomeFavoriteDeviceDao {
    /**
     * REPLACE makes a repeated row overwrite the stored one instead of failing, so a list can be
     * re-imported over itself.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<HomeFavoriteDevice> deviceInfoList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeFavoriteDevice deviceInfo);

    @Update
    void update(HomeFavoriteDevice groupAndDeviceItem);

    /**
     * Channel -1 plus the deviceId match limit the change to the group's own row, leaving the
     * devices and channels that share its groupId unchanged.
     */
    @Query("UPDATE HomeFavoriteDevice SET expandStatus = :expandStatus WHERE groupId = :groupId AND channel = -1 AND deviceId = \"\"")
    int setGroupExpandStatus(long groupId, int expandStatus);

    @Query("UPDATE HomeFavoriteDevice SET expandStatus = :expandStatus WHERE dataTag = :dataTag")
    int setDeviceExpandStatus(int dataTag, int expandStatus);

    /**
     * The four overloads order their arguments differently: with int literals,
     * setDeviceShowStatus(5, 1) resolves to the (showStatus, favorite) form and sets showStatus 5
     * on favorite-1 rows, while setDeviceShowStatus(5L, 1) sets showStatus 1 on group 5.
     */
    @Query("UPDATE HomeFavoriteDevice SET showStatus = :showStatus WHERE groupId = :groupId")
    int setDeviceShowStatus(long groupId, int showStatus);

    @Query("UPDATE HomeFavoriteDevice SET showStatus = :showStatus WHERE groupId = :groupId AND favorite = :favorite")
    int setDeviceShowStatus(long groupId, int showStatus, int favorite);

    @Query("UPDATE HomeFavoriteDevice SET showStatus = :showStatus")
    int setDeviceShowStatus(int showStatus);

    @Query("UPDATE HomeFavoriteDevice SET showStatus = :showStatus WHERE favorite = :favorite")
    int setDeviceShowStatus(int showStatus, int favorite);

    /**
     * Channel != -1 leaves the device's own row unchanged and changes only its channel rows.
     */
    @Query("UPDATE HomeFavoriteDevice SET showStatus = :showStatus WHERE deviceId = :deviceId AND channel != -1")
    int setDeviceChannelShowStatus(String deviceId, int showStatus);

    @Query("UPDATE HomeFavoriteDevice SET favorite = :favorite WHERE deviceSource = :source")
    int setDeviceFavoriteStatus(int source, int favorite);

    @Query("UPDATE HomeFavoriteDevice SET favorite = :favorite  WHERE deviceId = :deviceId AND channel = :channel AND deviceSource = :source")
    int setDeviceFavoriteStatus(String deviceId, int channel, int source, int favorite);

    /**
     * Removes channel rows and keeps those with favorite 1; group and device rows (channel -1) are
     * never removed here.
     */
    @Query("DELETE FROM HomeFavoriteDevice WHERE channel >= 0 AND favorite != 1")
    int clearAllChannel();

    @Query("DELETE FROM HomeFavoriteDevice WHERE channel >= 0 AND deviceSource = :source AND favorite != 1")
    int clearAllChannel(int source);

    @Query("DELETE FROM HomeFavoriteDevice WHERE deviceSource = :source AND favorite = :favorite")
    int clearAll(int source, int favorite);

    @Query("DELETE FROM HomeFavoriteDevice")
    int clearAll();

    @Query("DELETE FROM HomeFavoriteDevice WHERE favorite = :favorite")
    int clearAllFavorite(int favorite);

    /**
     * Returns null when no row has this dataTag.
     */
    @Query("SELECT * FROM HomeFavoriteDevice WHERE dataTag = :dataTag")
    HomeFavoriteDevice query(int dataTag);

    @Query("SELECT * FROM HomeFavoriteDevice")
    List<HomeFavoriteDevice> groupDeviceList();

    @Query("SELECT * FROM HomeFavoriteDevice WHERE deviceSource = :source")
    List<HomeFavoriteDevice> groupDeviceList(int source);

    @Query("SELECT COUNT(*) FROM HomeFavoriteDevice WHERE favorite = :favorite")
    int getDeviceSize(int favorite);

    @Query("SELECT COUNT(*) FROM HomeFavoriteDevice WHERE showStatus = 1")
    int getAllShowItemSize();

    /**
     * Re-emits whenever the HomeFavoriteDevice table changes, including after the showStatus
     * updates above.
     */
    @Query("SELECT * FROM HomeFavoriteDevice WHERE showStatus = 1")
    LiveData<List<HomeFavoriteDevice>> getAllShowDeviceListLiveData();

    /**
     * Shown rows with the given favorite flag, highest orderId first.
     */
    @Query("SELECT * FROM HomeFavoriteDevice WHERE showStatus = 1 AND favorite = :favorite ORDER BY orderId DESC")
    PagingSource<Integer, HomeFavoriteDevice> pagingSourceGroupDeviceList(int favorite);

    /**
     * Channel rows of one device (favorites excluded), in orderId order.
     */
    @Query("SELECT * FROM HomeFavoriteDevice WHERE deviceId = :deviceId AND channel != -1 AND favorite != 1 ORDER BY orderId ASC")
    PagingSource<Integer, HomeFavoriteDevice> pagingSourceGroupDeviceChannelList(String deviceId);
}
