/*
 * Stores saved logins: insert adds or overwrites one, query looks one up by userId, and queryAll
 * lists them all.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.LoginAccount;

import java.util.List;

@Dao
public interface LoginAccountDao {
    /**
     * Returns null when no login of this user is stored.
     */
    @Query("SELECT * FROM LoginAccount WHERE userId = :userId")
    LoginAccount query(String userId);

    /**
     * Every login stored on this phone, one per user.
     */
    @Query("SELECT * FROM LoginAccount")
    List<LoginAccount> queryAll();

    /**
     * REPLACE makes storing the same login again overwrite the stored row instead of failing on a
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LoginAccount value);
}
