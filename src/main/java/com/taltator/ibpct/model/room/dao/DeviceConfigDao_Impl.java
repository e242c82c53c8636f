/*
 * Implements DeviceConfig access on a RoomDatabase. A single insertion adapter writes rows with
 * INSERT OR REPLACE, each write inside its own transaction, and three reads bind deviceId, channel
 * and, for two of them, url to pooled RoomSQLiteQuery objects. The LiveData read keeps its query
 * bound for its whole lifetime and re-runs it whenever the DeviceConfig table changes. The
 * one-shot reads release their query as soon as the cursor is closed. Rows become DeviceConfig
 * objects column by column, and data is the only column read back as possibly null.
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

import com.taltator.ibpct.model.room.entity.DeviceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceConfigDao_Impl implements DeviceConfigDao {
  private final RoomDatabase __db;

  // Built once per DAO and reused by every insert call; it keeps the SQL and the bind code
  // together, so column order and placeholder order stay matched.
  private final EntityInsertionAdapter<DeviceConfig> __insertionAdapterOfDeviceConfig;

  // Only wires up the adapter; no SQL runs until the first insert.
  public DeviceConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceConfig = new EntityInsertionAdapter<DeviceConfig>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders, bound below as 1 deviceId, 2 channel, 3 url and 4 data; a row that
        // collides on a key is replaced, not rejected.
        return "INSERT OR REPLACE INTO `DeviceConfig` (`deviceId`,`channel`,`url`,`data`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConfig value) {
        // deviceId and url go through bindString with no null check, so a DeviceConfig must carry
        // both before insert; only data may be null.
        stmt.bindString(1, value.getDeviceId());
        stmt.bindLong(2, value.getChannel());
        stmt.bindString(3, value.getUrl());
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
      }
    };
  }

  @Override
  public void insert(final DeviceConfig deviceConfig) {
    // First checks that the caller is not inside a suspending transaction; the write then runs in
    // its own transaction, so a failure leaves the table as it was.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceConfig.insert(deviceConfig);
      // Reached only when the insert did not throw; if it is skipped, endTransaction rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<DeviceConfig> query(final String deviceId, final int channel, final String url) {
    final String _sql = "SELECT * FROM DeviceConfig WHERE deviceId = ? AND channel = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null deviceId binds SQL NULL, and deviceId = NULL matches no row, so the LiveData then
    // emits null; url behaves the same way below.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    _argIndex = 3;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // While observed, the callable re-runs on every change to DeviceConfig, including rows of
    // other devices, and each run re-reads the row from scratch; false means no transaction is
    // opened around it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceConfig"}, false, new Callable<DeviceConfig>() {
      @Override
      public DeviceConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final DeviceConfig _result;
          // Only the first matching row is read; an empty cursor makes moveToFirst return false,
          // which selects the null result.
          if(_cursor.moveToFirst()) {
            _result = new DeviceConfig();
            _result.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
            _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _result.setData(_cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData));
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
        // The pooled query has to outlive each run because the LiveData may query again, so it is
        // released only when the callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public DeviceConfig query2(final String deviceId, final int channel, final String url) {
    final String _sql = "SELECT * FROM DeviceConfig WHERE deviceId = ? AND channel = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    _argIndex = 3;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Unlike the LiveData read, this one runs on the caller's thread and checks first that it is
    // not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final DeviceConfig _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceConfig();
        _result.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setData(_cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceConfig> query2(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM DeviceConfig WHERE deviceId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // The list is sized from the row count; a channel with no stored replies gives an empty
      // list, not null.
      final List<DeviceConfig> _result = new ArrayList<DeviceConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceConfig _item;
        _item = new DeviceConfig();
        _item.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setData(_cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no type converters, because every column maps straight to a String or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
