/*
 * Stores AudioMicRecord rows through entity adapters for insert, update and delete by record, a
 * shared statement for delete by id, and a paging source for one user's records. Every write runs
 * in its own transaction, which commits only if the statement returned. The paging source runs the
 * per-user query through Room's limit/offset paging and builds each page from its cursor in a
 * single forward pass.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.AudioMicRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioMicRecordDao_Impl implements AudioMicRecordDao {
  private final RoomDatabase __db;

  // Any non-zero id replaces the stored row with that id, since the statement is INSERT OR
  // REPLACE.
  private final EntityInsertionAdapter<AudioMicRecord> __insertionAdapterOfAudioMicRecord;

  // Deletion matches on id alone; the other fields of the passed record are ignored.
  private final EntityDeletionOrUpdateAdapter<AudioMicRecord> __deletionAdapterOfAudioMicRecord;

  private final EntityDeletionOrUpdateAdapter<AudioMicRecord> __updateAdapterOfAudioMicRecord;

  // Shared statement for delete(long); it is acquired and released around each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AudioMicRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioMicRecord = new EntityInsertionAdapter<AudioMicRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new record gets the next row id.
        return "INSERT OR REPLACE INTO `AudioMicRecord` (`id`,`userId`,`name`,`path`,`time`,`duration`,`deviceMask`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioMicRecord value) {
        // Bound as given; for example, id 7 keeps 7 and overwrites row 7 if it exists.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getDuration());
        if (value.getDeviceMask() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceMask());
        }
      }
    };
    this.__deletionAdapterOfAudioMicRecord = new EntityDeletionOrUpdateAdapter<AudioMicRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AudioMicRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioMicRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAudioMicRecord = new EntityDeletionOrUpdateAdapter<AudioMicRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint clash throws, and the surrounding transaction then rolls
        // back.
        return "UPDATE OR ABORT `AudioMicRecord` SET `id` = ?,`userId` = ?,`name` = ?,`path` = ?,`time` = ?,`duration` = ?,`deviceMask` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioMicRecord value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getDuration());
        if (value.getDeviceMask() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceMask());
        }
        // The id fills both SET and WHERE, so an update never moves a record to another key.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AudioMicRecord WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AudioMicRecord audioMicRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioMicRecord.insert(audioMicRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AudioMicRecord audioMicRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The matched-row count from handle is dropped, so updating a record that is not stored
      // passes silently.
      __updateAdapterOfAudioMicRecord.handle(audioMicRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AudioMicRecord audioMicRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAudioMicRecord.handle(audioMicRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens; release in finally returns the statement even when the
    // delete throws.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so deleting an absent id is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, AudioMicRecord> query(final String userId) {
    final String _sql = "SELECT * FROM AudioMicRecord WHERE userId = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and userId = NULL is never true in SQL, so the source then yields
    // no records.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The table name lets the source invalidate itself whenever AudioMicRecord changes, so paged
    // lists reload after any write in this class.
    return new LimitOffsetPagingSource<AudioMicRecord>(_statement, __db, "AudioMicRecord") {
      @Override
      protected List<AudioMicRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfDeviceMask = CursorUtil.getColumnIndexOrThrow(cursor, "deviceMask");
        // The cursor's row count only sizes the list up front.
        final List<AudioMicRecord> _result = new ArrayList<AudioMicRecord>(cursor.getCount());
        while(cursor.moveToNext()) {
          final AudioMicRecord _item;
          _item = new AudioMicRecord();
          _item.setId(cursor.getLong(_cursorIndexOfId));
          _item.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
          _item.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
          _item.setPath(cursor.isNull(_cursorIndexOfPath) ? null : cursor.getString(_cursorIndexOfPath));
          _item.setTime(cursor.getLong(_cursorIndexOfTime));
          _item.setDuration(cursor.getLong(_cursorIndexOfDuration));
          _item.setDeviceMask(cursor.isNull(_cursorIndexOfDeviceMask) ? null : cursor.getString(_cursorIndexOfDeviceMask));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Empty: all columns map to longs or Strings without converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
