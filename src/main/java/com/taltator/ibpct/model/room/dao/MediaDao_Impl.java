/*
 * Implements MediaDao on a RoomDatabase. The constructor builds an insertion adapter and a
 * deletion adapter once, and insert and delete each wrap one of them in a transaction.
 * pagingSourceMedia hands the newest-first SELECT to a LimitOffsetPagingSource, which loads it
 * page by page and turns each cursor row into a MediaData through its setters. insert writes all
 * ten columns, but delete matches on id alone, so any MediaData with the right id removes the row
 * whatever its other fields hold.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDao_Impl implements MediaDao {
  // Owns the transactions and the table tracking used by the paging source.
  private final RoomDatabase __db;

  // Reused by every insert; it binds the ten MediaData fields in the column order of its query.
  private final EntityInsertionAdapter<MediaData> __insertionAdapterOfMediaData;

  // Reused by every delete; it binds only the id.
  private final EntityDeletionOrUpdateAdapter<MediaData> __deletionAdapterOfMediaData;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaData = new EntityInsertionAdapter<MediaData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new row gets the next row id.
        return "INSERT OR REPLACE INTO `MediaData` (`id`,`userId`,`deviceId`,`channel`,`name`,`filePath`,`source`,`thumbnail`,`mediaType`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaData value) {
        // The id goes to the nullif placeholder. An unsaved MediaData with id 0 becomes NULL
        // there, while a nonzero id such as 7 is written as given.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        // channel, mediaType and time are bound without null checks, unlike the text fields.
        stmt.bindLong(4, value.getChannel());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        if (value.getSource() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSource());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnail());
        }
        stmt.bindLong(9, value.getMediaType());
        stmt.bindLong(10, value.getTime());
      }
    };
    this.__deletionAdapterOfMediaData = new EntityDeletionOrUpdateAdapter<MediaData>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; an id that matches no row deletes nothing and raises no error.
        return "DELETE FROM `MediaData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final MediaData mediaData) {
    // Runs in its own transaction, so a failed insert leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaData.insert(mediaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MediaData mediaData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one entity; the count of affected rows it returns is
      // ignored here.
      __deletionAdapterOfMediaData.handle(mediaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PagingSource<Integer, MediaData> pagingSourceMedia() {
    final String _sql = "SELECT * FROM MediaData ORDER BY time DESC";
    // The statement passes to the paging source and is not released in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Because "MediaData" is the observed table, the source is invalidated when that table
    // changes, so a pager reloads after an insert or delete.
    return new LimitOffsetPagingSource<MediaData>(_statement, __db, "MediaData") {
      @Override
      protected List<MediaData> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
        final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail");
        final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final List<MediaData> _result = new ArrayList<MediaData>(cursor.getCount());
        while(cursor.moveToNext()) {
          final MediaData _item;
          _item = new MediaData();
          // id, channel, mediaType and time are read directly; only the text columns go through
          // isNull checks.
          _item.setId(cursor.getLong(_cursorIndexOfId));
          _item.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
          _item.setFilePath(cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath));
          _item.setSource(cursor.isNull(_cursorIndexOfSource) ? null : cursor.getString(_cursorIndexOfSource));
          _item.setThumbnail(cursor.isNull(_cursorIndexOfThumbnail) ? null : cursor.getString(_cursorIndexOfThumbnail));
          _item.setMediaType(cursor.getInt(_cursorIndexOfMediaType));
          _item.setTime(cursor.getLong(_cursorIndexOfTime));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // An empty list means no type converters are needed for MediaData's columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
