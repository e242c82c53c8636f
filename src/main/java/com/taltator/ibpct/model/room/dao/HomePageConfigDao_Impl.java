/*
 * Maps HomePageConfig rows through getters and setters for id and deviceListModel. Writes go
 * through an insertion adapter and an update adapter, each inside its own transaction, and both
 * reads look only at id 0.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.HomePageConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the single HomePageConfig row. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomePageConfigDao_Impl implements HomePageConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomePageConfig> __insertionAdapterOfHomePageConfig;

  // Matches the row by id; an object with no stored row updates nothing.
  private final EntityDeletionOrUpdateAdapter<HomePageConfig> __updateAdapterOfHomePageConfig;

  public HomePageConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomePageConfig = new EntityInsertionAdapter<HomePageConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HomePageConfig` (`id`,`deviceListModel`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceListModel());
      }
    };
    this.__updateAdapterOfHomePageConfig = new EntityDeletionOrUpdateAdapter<HomePageConfig>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the key, so an update never moves the row
        // to another id.
        return "UPDATE OR ABORT `HomePageConfig` SET `id` = ?,`deviceListModel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceListModel());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public LiveData<HomePageConfig> query() {
    final String _sql = "SELECT * FROM HomePageConfig WHERE id = 0";
    // Zero argument slots, since the id 0 is part of the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"HomePageConfig"}, false, new Callable<HomePageConfig>() {
      @Override
      public HomePageConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceListModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceListModel");
          final HomePageConfig _result;
          // Null until a row with id 0 exists, for example before the first insert.
          if(_cursor.moveToFirst()) {
            _result = new HomePageConfig();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setDeviceListModel(_cursor.getInt(_cursorIndexOfDeviceListModel));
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
  public HomePageConfig query2() {
    final String _sql = "SELECT * FROM HomePageConfig WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceListModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceListModel");
      final HomePageConfig _result;
      if(_cursor.moveToFirst()) {
        _result = new HomePageConfig();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDeviceListModel(_cursor.getInt(_cursorIndexOfDeviceListModel));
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
  public void update(final HomePageConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the changed-row count, which is ignored, so a missing row passes silently.
      __updateAdapterOfHomePageConfig.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final HomePageConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomePageConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Both columns are int, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
