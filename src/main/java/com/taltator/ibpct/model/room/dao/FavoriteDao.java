/*
 * Declares the reads and writes for favorites folders (FavoriteGroup) and their entries
 * (FavoriteDeviceItem). Item reads keep every row whose source is not 1, plus the source-1 rows
 * whose userId matches. Folder reads return every folder sorted by id, either alone or joined with
 * its items as FavoriteAll, and either observed or paged.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;

import java.util.List;

/**
 * Favorites folders and their items. An item of a device bound to an account (source 1) belongs
 * to that account's user; items of IP-direct and serial-number devices belong to every user.
 */
@Dao
public interface FavoriteDao {
    /**
     * The result has no fixed order. For userId "a", an item with source 2 and userId "b" is kept,
     * while one with source 1 and userId "b" is not.
     */
    @Query("SELECT * FROM FavoriteDeviceItem WHERE source != 1 OR userId = :userId")
    LiveData<List<FavoriteDeviceItem>> favoriteDeviceItemList(String userId);

    /**
     * The items of one folder, newest first.
     */
    @Query("SELECT * FROM FavoriteDeviceItem WHERE favoriteGroupId = :favoriteGroupId AND (source != 1 OR userId = :userId) ORDER BY createTime DESC")
    List<FavoriteDeviceItem> favoriteDeviceItemList(String userId, long favoriteGroupId);

    /**
     * Every folder with all its items, of any user; callers drop the items they must not show.
     */
    @Transaction
    @Query("SELECT * FROM FavoriteGroup ORDER BY id ASC")
    LiveData<List<FavoriteAll>> favoriteAllLiveData();

    /**
     * Paged form of favoriteAllLiveData, holding the same unfiltered items.
     */
    @Transaction
    @Query("SELECT * FROM FavoriteGroup ORDER BY id ASC")
    PagingSource<Integer, FavoriteAll> favoriteAllPagingSource();

    @Query("SELECT * FROM FavoriteGroup ORDER BY id ASC")
    PagingSource<Integer, FavoriteGroup> favoriteGroupPagingSource();

    /**
     * Returns null when there is no default folder.
     */
    @Query("SELECT * FROM FavoriteGroup WHERE defaultSystem = 1 LIMIT 1")
    FavoriteGroup queryDefaultFavoriteGroup();

    /**
     * Matches on id alone; the argument's other fields are not used.
     */
    @Delete
    void deleteFavoriteDeviceItem(FavoriteDeviceItem favoriteDeviceItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteDeviceItem favoriteDeviceItem);
}
