/*
 * Implements UserDao on a RoomDatabase. Writes go through one insertion adapter inside a
 * transaction. Reads return LiveData that reruns the query whenever the UserInfo table is
 * invalidated. The constructor builds the adapter once, and it binds the seven UserInfo columns by
 * position. loadUserById binds its argument once, reuses that same statement on every rerun, and
 * releases it only when the callable is finalized. Null fields are stored as SQL NULL and read
 * back as null, so no values are converted along the way.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the UserInfo table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;


  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind positions 1 to 7 in bind below, so a new column has to be
        // added in both places.
        return "INSERT OR REPLACE INTO `UserInfo` (`userId`,`nickName`,`emailAddr`,`userImgUrl`,`cookie`,`btvHost`,`aliHost`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Each getter is checked so that a null field is bound as SQL NULL instead of being passed
        // to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getEmailAddr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmailAddr());
        }
        if (value.getUserImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserImgUrl());
        }
        if (value.getCookie() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCookie());
        }
        if (value.getBtvHost() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBtvHost());
        }
        if (value.getAliHost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAliHost());
        }
      }
    };
  }

  @Override
  public LiveData<UserInfo> loadUserById(final String userId) {
    final String _sql = "SELECT * FROM UserInfo WHERE userId = ?";
    // The statement comes from a pool with one argument slot. It is released in finalize, not
    // after each query, because the LiveData may run it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL. In SQL, NULL = NULL is never true, so the query then matches no
    // row and the LiveData emits null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Watching "UserInfo" means any write to that table, including insert below, makes active
    // observers rerun call(). The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserInfo"}, false, new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the read does not depend on the column order of
          // SELECT *. A missing column throws here.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfEmailAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "emailAddr");
          final int _cursorIndexOfUserImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userImgUrl");
          final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
          final int _cursorIndexOfBtvHost = CursorUtil.getColumnIndexOrThrow(_cursor, "btvHost");
          final int _cursorIndexOfAliHost = CursorUtil.getColumnIndexOrThrow(_cursor, "aliHost");
          final UserInfo _result;
          // Only the first row is read. With no match the result is null, and observers receive
          // that null.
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
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is given back only once the callable is garbage-collected.
        // Releasing it earlier would break later reruns that still use it.
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final UserInfo value) {
    // Checks that this thread is not inside a suspending transaction before a blocking one starts.
    __db.assertNotSuspendingTransaction();
    // The row commits only if setTransactionSuccessful is reached. If the adapter throws,
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // UserInfo needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
