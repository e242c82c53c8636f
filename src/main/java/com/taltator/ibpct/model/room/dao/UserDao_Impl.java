package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.taltator.ibpct.model.room.entity.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Read-only access to the UserInfo table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public LiveData<UserInfo> loadUserById(final String userId) {
    final String _sql = "SELECT * FROM UserInfo WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserInfo"}, false, new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfEmailAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddr");
          final int _cursorIndexOfUserImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userImgUrl");
          final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
          final int _cursorIndexOfBtvHost = CursorUtil.getColumnIndexOrThrow(_cursor, "btvHost");
          final int _cursorIndexOfAliHost = CursorUtil.getColumnIndexOrThrow(_cursor, "aliHost");
          final UserInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _result.setNickName(_cursor.isNull(_cursorIndexOfNickName) ? null : _cursor.getString(_cursorIndexOfNickName));
            _result.setEmailAddr(_cursor.isNull(_cursorIndexOfEmailAddr) ? null : _cursor.getString(_cursorIndexOfEmailAddr));
            _result.setUserImgUrl(_cursor.isNull(_cursorIndexOfUserImgUrl) ? null : _cursor.getString(_cursorIndexOfUserImgUrl));
            _result.setCookie(_cursor.isNull(_cursorIndexOfCookie) ? null : _cursor.getString(_cursorIndexOfCookie));
            _result.setBtvHost(_cursor.isNull(_cursorIndexOfBtvHost) ? null : _cursor.getString(_cursorIndexOfBtvHost));
            _result.setAliHost(_cursor.isNull(_cursorIndexOfAliHost) ? null : _cursor.getString(_cursorIndexOfAliHost));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
