/*
 * Reads and writes the keyed settings tables AppConfig, LoginInfo and AppId through Room. Every
 * lookup targets the row with id 0 and returns null when that row is absent. Two lookups come as
 * LiveData that rerun whenever their table is invalidated. Writes go either through entity
 * adapters that bind every column of an object, or through two shared statements reused between
 * calls. A write commits only if its statement returned without throwing.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.AppConfig;
import com.taltator.ibpct.model.room.entity.AppId;
import com.taltator.ibpct.model.room.entity.LoginInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the single-row tables AppConfig, LoginInfo and AppId. Each write runs in its own
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppConfigDao_Impl implements AppConfigDao {
  // Database that every adapter, shared statement and query below runs against; its invalidation
  // tracker drives the LiveData lookups.
  private final RoomDatabase __db;

  // The insert adapters for all three tables use INSERT OR REPLACE, so writing an object whose id
  // already exists replaces that row instead of failing.
  private final EntityInsertionAdapter<AppConfig> __insertionAdapterOfAppConfig;

  private final EntityInsertionAdapter<LoginInfo> __insertionAdapterOfLoginInfo;

  private final EntityInsertionAdapter<AppId> __insertionAdapterOfAppId;

  // The update adapters match on the object's own id; an object whose id has no row changes
  // nothing.
  private final EntityDeletionOrUpdateAdapter<AppConfig> __updateAdapterOfAppConfig;

  private final EntityDeletionOrUpdateAdapter<AppId> __updateAdapterOfAppId;

  // Shared statements are compiled once and handed out by acquire; each use must end with release
  // so the next caller can reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfSetNightMode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginInfo;

  public AppConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppConfig = new EntityInsertionAdapter<AppConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppConfig` (`id`,`isNightMode`,`pushMsgEnable`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIsNightMode());
        // pushMsgEnable is stored as 1 or 0; the readers turn any non-zero value back into true.
        final int _tmp = value.isPushMsgEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__insertionAdapterOfLoginInfo = new EntityInsertionAdapter<LoginInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LoginInfo` (`id`,`userId`,`cookie`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginInfo value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL, since the string binder does not accept null.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getCookie() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCookie());
        }
      }
    };
    this.__insertionAdapterOfAppId = new EntityInsertionAdapter<AppId>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppId` (`id`,`appId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppId value) {
        stmt.bindLong(1, value.getId());
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppId());
        }
      }
    };
    this.__updateAdapterOfAppConfig = new EntityDeletionOrUpdateAdapter<AppConfig>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `AppConfig` SET `id` = ?,`isNightMode` = ?,`pushMsgEnable` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIsNightMode());
        final int _tmp = value.isPushMsgEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The id fills both the SET list and the WHERE clause, so the row keeps its key: an
        // AppConfig with id 0 rewrites the row whose id is 0.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__updateAdapterOfAppId = new EntityDeletionOrUpdateAdapter<AppId>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE: if the new values clash with a uniqueness constraint, SQLite deletes
        // the clashing row instead of failing.
        return "UPDATE OR REPLACE `AppId` SET `id` = ?,`appId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppId value) {
        stmt.bindLong(1, value.getId());
        if (value.getAppId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfSetNightMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the row with id 0; other AppConfig rows are never changed by setNightMode.
        final String _query = "update AppConfig set isNightMode = ? where id=0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLoginInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole LoginInfo table, not just the row with id
        // 0.
        final String _query = "delete from LoginInfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AppConfig config) {
    // Fails fast if called while a suspending transaction is active, because this blocking write
    // would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppConfig.insert(config);
      // Success is marked only after the insert returned; if it threw, endTransaction in finally
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<AppConfig> query() {
    final String _sql = "select * from AppConfig where id=0";
    // The query has no arguments, hence the argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns call() each time the AppConfig table is invalidated; false means the lookup does
    // not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"AppConfig"}, false, new Callable<AppConfig>() {
      @Override
      public AppConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightMode");
          final int _cursorIndexOfPushMsgEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgEnable");
          final AppConfig _result;
          // Only the first row is read; with no row of id 0 the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new AppConfig();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setIsNightMode(_cursor.getInt(_cursorIndexOfIsNightMode));
            final int _tmpPushMsgEnable = _cursor.getInt(_cursorIndexOfPushMsgEnable);
            _result.setPushMsgEnable(_tmpPushMsgEnable != 0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of call() reuses the statement, so it is released only when the callable is
      // collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AppConfig query2() {
    final String _sql = "select * from AppConfig where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightMode");
      final int _cursorIndexOfPushMsgEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "pushMsgEnable");
      final AppConfig _result;
      if(_cursor.moveToFirst()) {
        _result = new AppConfig();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setIsNightMode(_cursor.getInt(_cursorIndexOfIsNightMode));
        final int _tmpPushMsgEnable = _cursor.getInt(_cursorIndexOfPushMsgEnable);
        _result.setPushMsgEnable(_tmpPushMsgEnable != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData lookup, this statement serves a single query and is released right
      // after it.
      _statement.release();
    }
  }

  @Override
  public void update(final AppConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppConfig.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LoginInfo loginInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginInfo.insert(loginInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setNightMode(final int mode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetNightMode.acquire();
    int _argIndex = 1;
    // The mode is bound before the transaction opens; release in finally hands the statement back
    // even when the update throws.
    _stmt.bindLong(_argIndex, mode);
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when the row with id 0 exists, otherwise 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetNightMode.release(_stmt);
    }
  }

  @Override
  public int deleteLoginInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoginInfo.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, which is 0 on a table that is already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLoginInfo.release(_stmt);
    }
  }

  @Override
  public LoginInfo queryLoginInfo() {
    final String _sql = "select * from LoginInfo where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final LoginInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new LoginInfo();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        // A NULL column comes back as a null string rather than an empty one.
        _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _result.setCookie(_cursor.isNull(_cursorIndexOfCookie) ? null : _cursor.getString(_cursorIndexOfCookie));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<LoginInfo> queryLoginInfoLiveData() {
    final String _sql = "select * from LoginInfo where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever LoginInfo is invalidated; after deleteLoginInfo it emits null.
    return __db.getInvalidationTracker().createLiveData(new String[] {"LoginInfo"}, false, new Callable<LoginInfo>() {
      @Override
      public LoginInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
          final LoginInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new LoginInfo();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _result.setCookie(_cursor.isNull(_cursorIndexOfCookie) ? null : _cursor.getString(_cursorIndexOfCookie));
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

  @Override
  public void insert(final AppId appId) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppId.insert(appId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AppId appId) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppId.handle(appId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppId queryAppId() {
    // Reads the AppId row with id 0 once and returns null when it is absent.
    final String _sql = "select * from AppId where id=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final AppId _result;
      if(_cursor.moveToFirst()) {
        _result = new AppId();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAppId(_cursor.isNull(_cursorIndexOfAppId) ? null : _cursor.getString(_cursorIndexOfAppId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps directly to an int, a boolean or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
