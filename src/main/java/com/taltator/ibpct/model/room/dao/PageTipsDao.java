/*
 * Lets callers observe the live flag of the PageTips row and set it, always through the fixed id
 * 0.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.PageTips;

/**
 * The single PageTips row, id 0.
 */
@Dao
public interface PageTipsDao {
    /**
     * Emits null until setLive has created the row.
     */
    @Query("SELECT * FROM PageTips WHERE id = 0")
    LiveData<PageTips> liveData();

    /**
     * Records that the live page tips have been shown, creating the row if there is none.
     */
    @Query("INSERT OR REPLACE INTO PageTips (id, live) VALUES (0, 1)")
    void setLive();
}
