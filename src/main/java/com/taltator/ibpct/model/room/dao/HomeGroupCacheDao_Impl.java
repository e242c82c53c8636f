/*
 * Runs the HomeGroupCache SQL against one RoomDatabase. Inserts go through an adapter that binds
 * every column, and each single-column update reuses a pooled statement that it acquires, binds,
 * executes and releases. Reads either run once on the calling thread or are wrapped in LiveData
 * that re-runs whenever the table is invalidated.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.HomeGroupCache;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the HomeGroupCache table, one row per user. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeGroupCacheDao_Impl implements HomeGroupCacheDao {
  // Shared by every method; all transactions begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomeGroupCache> __insertionAdapterOfHomeGroupCache;

  // Each SharedSQLiteStatement is compiled once and handed out by acquire; every acquire is paired
  // with a release in a finally block so the statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMenuType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteGroupId;

  public HomeGroupCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeGroupCache = new EntityInsertionAdapter<HomeGroupCache>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the bind indices: userId 1, menuType 2, groupId 3, favoriteGroupId 4.
        return "INSERT OR REPLACE INTO `HomeGroupCache` (`userId`,`menuType`,`groupId`,`favoriteGroupId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeGroupCache value) {
        // A null userId is bound as SQL NULL rather than passed to bindString.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        stmt.bindLong(2, value.menuType);
        stmt.bindLong(3, value.groupId);
        stmt.bindLong(4, value.favoriteGroupId);
      }
    };
    this.__preparedStmtOfUpdateMenuType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value placeholder comes first and userId second, which the update methods follow
        // when they bind indices 1 and 2.
        final String _query = "UPDATE HomeGroupCache SET menuType = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HomeGroupCache SET groupId = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavoriteGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HomeGroupCache SET favoriteGroupId = ? WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public HomeGroupCache query(final String userId) {
    final String _sql = "SELECT * FROM HomeGroupCache WHERE userId = ?";
    // Borrowed from Room's query pool with one argument slot and returned by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Throws if called from inside a suspending transaction, where this blocking read is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if the table lacks the column, so a schema mismatch fails
      // loudly instead of reading index -1.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "menuType");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFavoriteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteGroupId");
      final HomeGroupCache _result;
      // Only the first row is read; moveToFirst is false when the user has no row, so the method
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = new HomeGroupCache();
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.menuType = _cursor.getInt(_cursorIndexOfMenuType);
        _result.groupId = _cursor.getLong(_cursorIndexOfGroupId);
        _result.favoriteGroupId = _cursor.getLong(_cursorIndexOfFavoriteGroupId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on success or on failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<HomeGroupCache> query2(final String userId) {
    final String _sql = "SELECT * FROM HomeGroupCache WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Observes only the HomeGroupCache table; the callable re-runs after each invalidation, each
    // time using the same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[] {"HomeGroupCache"}, false, new Callable<HomeGroupCache>() {
      @Override
      public HomeGroupCache call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "menuType");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfFavoriteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteGroupId");
          final HomeGroupCache _result;
          if(_cursor.moveToFirst()) {
            _result = new HomeGroupCache();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.menuType = _cursor.getInt(_cursorIndexOfMenuType);
            _result.groupId = _cursor.getLong(_cursorIndexOfGroupId);
            _result.favoriteGroupId = _cursor.getLong(_cursorIndexOfFavoriteGroupId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement serves every re-run of call, so it can't be released after one query and is
      // released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final HomeGroupCache homeGroupCache) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeGroupCache.insert(homeGroupCache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMenuType(final String userId, final int menuType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMenuType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, menuType);
    _argIndex = 2;
    // With a null userId the WHERE clause compares to NULL, which is never true in SQL, so no row
    // changes.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so callers cannot tell whether the user had a row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update throws.
      __preparedStmtOfUpdateMenuType.release(_stmt);
    }
  }

  @Override
  public void updateGroupId(final String userId, final long groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupId.release(_stmt);
    }
  }

  @Override
  public void updateFavoriteGroupId(final String userId, final long favoriteGroupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteGroupId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favoriteGroupId);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavoriteGroupId.release(_stmt);
    }
  }

  // All columns are String, int or long, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
