/*
 * Declares the Room queries for the UserInfo table: a live lookup by userId and an insert that
 * overwrites on conflict.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.UserInfo;

@Dao
public interface UserDao {
    @Query("SELECT * FROM UserInfo WHERE userId = :userId")
    LiveData<UserInfo> loadUserById(String userId);

    /**
     * With REPLACE, SQLite deletes any row that clashes on a key or unique constraint and then
     * writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfo value);
}
