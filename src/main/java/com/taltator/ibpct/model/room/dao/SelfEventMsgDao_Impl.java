/*
 * Runs the SelfCloudVideoItem queries through Room's statement and cursor helpers. Each write
 * acquires the statement shared for its query, binds arguments by position and runs it inside a
 * transaction. It then releases the statement in the finally block so the next call can reuse it.
 * Reads bind a pooled RoomSQLiteQuery, open a cursor through DBUtil, map rows with __convertRows
 * and close both on every exit. queryMessageList instead hands its bound statement to a
 * LimitOffsetPagingSource, which re-runs it page by page and invalidates itself when the table is
 * written.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SelfEventMsgDao_Impl implements SelfEventMsgDao {
  // Every query and transaction goes through this database; the shared statements below are tied
  // to it in the constructor.
  private final RoomDatabase __db;

  // One caller at a time holds the compiled statement; while it is held, acquire gives other
  // callers a separate statement, so concurrent calls do not overwrite each other's bindings.
  private final SharedSQLiteStatement __preparedStmtOfSetSelfCloudVideoItemChooseStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetSelfCloudVideoItemChooseStatus_1;

  private final SharedSQLiteStatement __preparedStmtOfSetMessageRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  private final SharedSQLiteStatement __preparedStmtOfClearMessageList;

  public SelfEventMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each statement is compiled from createQuery only when first acquired, so building this
    // object runs no SQL.
    this.__preparedStmtOfSetSelfCloudVideoItemChooseStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SelfCloudVideoItem SET chooseStatus = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSelfCloudVideoItemChooseStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SelfCloudVideoItem SET chooseStatus = ? WHERE amId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SelfCloudVideoItem SET isRead = 1 WHERE amId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfCloudVideoItem WHERE amId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMessageList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfCloudVideoItem WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void setSelfCloudVideoItemChooseStatus(final String userId, final int chooseStatus) {
    // Throws when the caller is in a suspending transaction context, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelfCloudVideoItemChooseStatus.acquire();
    int _argIndex = 1;
    // Placeholders are numbered from 1 in SQL order: chooseStatus in SET is 1, userId in WHERE is
    // 2, which is not the parameter order.
    _stmt.bindLong(_argIndex, chooseStatus);
    _argIndex = 2;
    // A null userId binds NULL, and userId = NULL is never true in SQL, so the update then changes
    // no row.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The transaction makes the bulk update all or nothing: if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction on both paths, so the shared statement is freed even
      // when the update throws.
      __preparedStmtOfSetSelfCloudVideoItemChooseStatus.release(_stmt);
    }
  }

  @Override
  public void setSelfCloudVideoItemChooseStatus(final long amId, final int chooseStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelfCloudVideoItemChooseStatus_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chooseStatus);
    _argIndex = 2;
    // Unlike setMessageRead and deleteMessage, amId is bound here as an integer rather than as
    // text.
    _stmt.bindLong(_argIndex, amId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSelfCloudVideoItemChooseStatus_1.release(_stmt);
    }
  }

  @Override
  public void setMessageRead(final String amId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMessageRead.acquire();
    int _argIndex = 1;
    // A null amId binds NULL, which matches no row, so nothing is marked.
    if (amId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMessageRead.release(_stmt);
    }
  }

  @Override
  public void deleteMessage(final String amId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    // A null amId binds NULL and deletes nothing; the deleted-row count from executeUpdateDelete
    // is not returned, so a missing message goes unnoticed.
    if (amId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  @Override
  public List<SelfCloudVideoItem> queryChooseList(final String userId) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE userId = ? AND chooseStatus = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false reads straight from the database cursor without copying it first, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor and the pooled statement are released in finally even when mapping throws, for
      // example on a missing column.
      return __convertRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMessageListSize(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM SelfCloudVideoItem WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always yields exactly one row; the 0 branch only covers an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getChooseSize(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM SelfCloudVideoItem WHERE userId = ? AND chooseStatus = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Same single-row read as getMessageListSize, so a user with no chosen rows gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PagingSource<Integer, SelfCloudVideoItem> queryMessageList(final String userId) {
    // The amId tie-break fixes the order of rows with equal alarmTime, so two such rows split
    // across a page boundary are not skipped or repeated between page loads.
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE userId = ? ORDER BY alarmTime DESC, amId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The statement is bound once and kept by the source, which wraps it with its own LIMIT and
    // OFFSET for each page. The table name lets the source invalidate itself after writes such as
    // clearMessageList or deleteMessage.
    return new LimitOffsetPagingSource<SelfCloudVideoItem>(_statement, __db, "SelfCloudVideoItem") {
      @Override
      protected List<SelfCloudVideoItem> convertRows(Cursor cursor) {
        // Pages are mapped with the same row reader as queryChooseList, so both return identically
        // filled items.
        return __convertRows(cursor);
      }
    };
  }

  @Override
  public void clearMessageList(final String userId) {
    // All of the user's rows are deleted in one transaction, so a reader never sees only part of
    // them gone.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMessageList.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfClearMessageList.release(_stmt);
    }
  }

  // Looks up every column index once, then walks the cursor with moveToNext from its current
  // position, so the cursor must not have been advanced yet. getColumnIndexOrThrow fails if the
  // SELECT * result lacks any entity column.
  private static List<SelfCloudVideoItem> __convertRows(final Cursor _cursor) {
    final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(_cursor, "amId");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
    final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
    final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
    final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
    final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(_cursor, "haveVideotape");
    final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    // getCount sizes the list up front; for an unread cursor this equals the number of items
    // added.
    final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final SelfCloudVideoItem _item;
      _item = new SelfCloudVideoItem();
      // Text columns keep NULL as null, while the int columns below are read with getInt without a
      // null check.
      if (_cursor.isNull(_cursorIndexOfAmId)) {
        _item.amId = null;
      } else {
        _item.amId = _cursor.getString(_cursorIndexOfAmId);
      }
      if (_cursor.isNull(_cursorIndexOfDeviceId)) {
        _item.deviceId = null;
      } else {
        _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
      }
      _item.channel = _cursor.getInt(_cursorIndexOfChannel);
      if (_cursor.isNull(_cursorIndexOfPic)) {
        _item.pic = null;
      } else {
        _item.pic = _cursor.getString(_cursorIndexOfPic);
      }
      _item.type = _cursor.getInt(_cursorIndexOfType);
      _item.alarmTime = _cursor.getInt(_cursorIndexOfAlarmTime);
      _item.isRead = _cursor.getInt(_cursorIndexOfIsRead);
      if (_cursor.isNull(_cursorIndexOfEventId)) {
        _item.eventId = null;
      } else {
        _item.eventId = _cursor.getString(_cursorIndexOfEventId);
      }
      if (_cursor.isNull(_cursorIndexOfTypeName)) {
        _item.typeName = null;
      } else {
        _item.typeName = _cursor.getString(_cursorIndexOfTypeName);
      }
      if (_cursor.isNull(_cursorIndexOfDeviceName)) {
        _item.deviceName = null;
      } else {
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
      }
      if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
        _item.deviceModel = null;
      } else {
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
      }
      _item.haveVideotape = _cursor.getInt(_cursorIndexOfHaveVideotape);
      _item.chooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _item.userId = null;
      } else {
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
      }
      _result.add(_item);
    }
    return _result;
  }

  // Empty because every column maps directly to a String or int field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
