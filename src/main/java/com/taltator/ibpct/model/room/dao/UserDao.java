package com.taltator.ibpct.model.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.taltator.ibpct.model.room.entity.UserInfo;

@Dao
public interface UserDao {
    @Query("SELECT * FROM UserInfo WHERE userId = :userId")
    LiveData<UserInfo> loadUserById(String userId);
}
