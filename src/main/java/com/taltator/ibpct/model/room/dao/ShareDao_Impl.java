/*
 * Carries out ShareDao against DeviceShareUserInfo with a batch insert adapter, one shared delete
 * statement and a LiveData query. Each write runs in its own transaction. The query's statement is
 * bound once and reused every time the LiveData refreshes, so the deviceId it watches stays fixed
 * for that LiveData's life.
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

import com.taltator.ibpct.model.room.entity.DeviceShareUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the DeviceShareUserInfo table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShareDao_Impl implements ShareDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceShareUserInfo> __insertionAdapterOfDeviceShareUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ShareDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both columns are bound with bindString, which does not accept null, so every item needs a
    // deviceId and userId set.
    this.__insertionAdapterOfDeviceShareUserInfo = new EntityInsertionAdapter<DeviceShareUserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a conflicting stored row before writing the new one, so sending the
        // same list twice leaves one copy of each conflicting row.
        return "INSERT OR REPLACE INTO `DeviceShareUserInfo` (`deviceId`,`userId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceShareUserInfo value) {
        stmt.bindString(1, value.getDeviceId());
        stmt.bindString(2, value.getUserId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeviceShareUserInfo WHERE deviceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceShareUserInfo> list) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any row's insert throws, none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceShareUserInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAll(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    int _argIndex = 1;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, for example 3 for a device shared with three users,
      // and 0 for a null or unknown deviceId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DeviceShareUserInfo>> query(final String deviceId) {
    final String _sql = "SELECT * FROM DeviceShareUserInfo WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // false runs each read outside a transaction; the tracker re-runs call() after any write to
    // DeviceShareUserInfo, including writes for other devices.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DeviceShareUserInfo"}, false, new Callable<List<DeviceShareUserInfo>>() {
      @Override
      public List<DeviceShareUserInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<DeviceShareUserInfo> _result = new ArrayList<DeviceShareUserInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceShareUserInfo _item;
            _item = new DeviceShareUserInfo();
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is finalized, because every
      // refresh of the LiveData reuses it.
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
