/*
 * Implements DeviceGroupDao against a RoomDatabase. Writes go through a prepared INSERT OR REPLACE
 * adapter or a pooled DELETE statement, and each write runs in its own transaction. Reads bind
 * userId into a RoomSQLiteQuery and map cursor rows to DeviceGroup objects. The LiveData and
 * paging reads watch the DeviceGroup table, so a write made here, such as insertAll after
 * clearAll, makes observers and pagers reload. The three reads each repeat the same row-to-object
 * mapping, so a column change must be made in every copy.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.DeviceGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the DeviceGroup table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceGroupDao_Impl implements DeviceGroupDao {
  private final RoomDatabase __db;

  // Holds the compiled insert statement; bind fills its three placeholders from one DeviceGroup at
  // a time.
  private final EntityInsertionAdapter<DeviceGroup> __insertionAdapterOfDeviceGroup;

  // Pooled DELETE statement reused across clearAll calls; each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public DeviceGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceGroup = new EntityInsertionAdapter<DeviceGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeviceGroup` (`groupId`,`userId`,`groupName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceGroup value) {
        stmt.bindLong(1, value.getGroupId());
        // userId is bound without a null check, so every group passed to insertAll needs a
        // non-null userId; groupName may be null.
        stmt.bindString(2, value.getUserId());
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeviceGroup WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceGroup> list) {
    // Room rejects this blocking call inside a suspending transaction. The whole list is then
    // written in one transaction, so a failure partway through leaves none of it stored.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceGroup.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAll(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    int _argIndex = 1;
    // A null userId binds SQL NULL, and userId = NULL matches no row, so the call deletes nothing
    // and returns 0.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back to the pool only after the transaction ends, whether the delete
      // succeeded or threw.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DeviceGroup>> liveDataGroup(final String userId) {
    final String _sql = "SELECT * FROM DeviceGroup WHERE userId = ? ORDER BY groupId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The Callable runs again whenever DeviceGroup changes while the LiveData is observed; false
    // means Room runs it without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DeviceGroup"}, false, new Callable<List<DeviceGroup>>() {
      @Override
      public List<DeviceGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final List<DeviceGroup> _result = new ArrayList<DeviceGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceGroup _item;
            _item = new DeviceGroup();
            _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
            _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _item.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is held for the LiveData's whole lifetime and is returned to the pool only when
      // this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, DeviceGroup> pagingSource(final String userId) {
    final String _sql = "SELECT * FROM DeviceGroup WHERE userId = ? ORDER BY groupId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Loads each page with LIMIT and OFFSET over this query, and is invalidated when DeviceGroup
    // changes, so the pager has to ask for a fresh source.
    return new LimitOffsetPagingSource<DeviceGroup>(_statement, __db, "DeviceGroup") {
      @Override
      protected List<DeviceGroup> convertRows(Cursor cursor) {
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final List<DeviceGroup> _result = new ArrayList<DeviceGroup>(cursor.getCount());
        while(cursor.moveToNext()) {
          final DeviceGroup _item;
          _item = new DeviceGroup();
          _item.setGroupId(cursor.getLong(_cursorIndexOfGroupId));
          _item.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
          _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, DeviceGroup> pagingSourceNoShare(final String userId) {
    // Same as pagingSource except that group 1 is excluded; for example, groups 1, 2 and 5 of a
    // user yield 2 and 5.
    final String _sql = "SELECT * FROM DeviceGroup WHERE userId = ? AND groupId != 1 ORDER BY groupId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new LimitOffsetPagingSource<DeviceGroup>(_statement, __db, "DeviceGroup") {
      @Override
      protected List<DeviceGroup> convertRows(Cursor cursor) {
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final List<DeviceGroup> _result = new ArrayList<DeviceGroup>(cursor.getCount());
        while(cursor.moveToNext()) {
          final DeviceGroup _item;
          _item = new DeviceGroup();
          _item.setGroupId(cursor.getLong(_cursorIndexOfGroupId));
          _item.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
          _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Empty, because every column maps directly to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
