/*
 * Reads and writes the per-user home selection. insert creates or overwrites a user's row, the
 * three updates change menuType, groupId or favoriteGroupId in place, and query or query2 read the
 * row back.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.HomeGroupCache;

/**
 * The home page selection, one row per user. The update methods change one column of an existing
 * row and do nothing when the user has no row yet.
 */
@Dao
public interface HomeGroupCacheDao {
    /**
     * Returns null when the user has no row.
     */
    @Query("SELECT * FROM HomeGroupCache WHERE userId = :userId")
    HomeGroupCache query(String userId);

    /**
     * The LiveData re-emits after every write to the table, holding null while the user has no
     * row.
     */
    @Query("SELECT * FROM HomeGroupCache WHERE userId = :userId")
    LiveData<HomeGroupCache> query2(String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeGroupCache homeGroupCache);

    @Query("UPDATE HomeGroupCache SET menuType = :menuType WHERE userId = :userId")
    void updateMenuType(String userId, int menuType);

    @Query("UPDATE HomeGroupCache SET groupId = :groupId WHERE userId = :userId")
    void updateGroupId(String userId, long groupId);

    @Query("UPDATE HomeGroupCache SET favoriteGroupId = :favoriteGroupId WHERE userId = :userId")
    void updateFavoriteGroupId(String userId, long favoriteGroupId);
}
