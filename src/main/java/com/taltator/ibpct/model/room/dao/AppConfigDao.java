/*
 * Declares Room queries for three single-row settings tables, AppConfig, LoginInfo and AppId, each
 * read by id 0, so callers must save rows with id 0 for the queries to find them. An insert
 * replaces any row with the same key. The LiveData variants re-emit when their table changes,
 * while the plain variants return once.
 */
package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.taltator.ibpct.model.room.entity.AppConfig;
import com.taltator.ibpct.model.room.entity.AppId;
import com.taltator.ibpct.model.room.entity.LoginInfo;

@Dao
public interface AppConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppConfig config);

    @Query("select * from AppConfig where id=0")
    LiveData<AppConfig> query();

    @Query("select * from AppConfig where id=0")
    AppConfig query2();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AppConfig config);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LoginInfo loginInfo);

    /**
     * Returns the number of rows changed, which is 0 when no AppConfig row with id 0 exists yet.
     */
    @Query("update AppConfig set isNightMode = :mode where id=0")
    int setNightMode(int mode);

    /**
     * Clears every LoginInfo row whatever its id, and returns how many rows were deleted.
     */
    @Query("delete from LoginInfo")
    int deleteLoginInfo();

    @Query("select * from LoginInfo where id=0")
    LoginInfo queryLoginInfo();
    @Query("select * from LoginInfo where id=0")
    LiveData<LoginInfo> queryLoginInfoLiveData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppId appId);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AppId appId);

    @Query("select * from AppId where id=0")
    AppId queryAppId();


}
