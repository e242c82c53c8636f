/*
 * Declares the single write for download records, which replaces any stored record that conflicts.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.taltator.ibpct.model.room.entity.DownloadInfo;

@Dao
public interface DownloadInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadInfo downloadInfo);
}
