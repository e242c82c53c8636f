/*
 * Stores DeviceAll entities as rows of the DeviceAll SQLite table and reads them back through
 * Room's RoomDatabase. Writes use an insert adapter that replaces conflicting rows, an update
 * adapter keyed on dataTag, and reusable prepared statements that change expandStatus, showStatus
 * or favorite, or delete rows by channel, deviceSource and favorite. Each blocking write runs its
 * statement inside its own transaction, and the int-returning ones hand back the count of changed
 * rows. Reads build a new DeviceAll from a cursor column by column. They run once for single rows,
 * lists and counts, again on each table change through a LiveData, or page by page through
 * PagingSources. Blocking methods first assert that no suspending transaction is active, and they
 * release acquired statements in finally blocks.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.DeviceAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor. The statement holders keep their compiled
 * SQL between calls, so repeated calls on one instance reuse compiled statements instead of
 * building new ones.
 */
@SuppressWarnings("unchecked")
public final class DeviceAllDao_Impl implements DeviceAllDao {
  /**
   * Database that every statement and cursor here runs against. It also supplies the transaction
   * calls and the invalidation tracker that drives the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE. A row that conflicts with an existing one on a
   * uniqueness constraint replaces it instead of making the insert fail.
   */
  private final EntityInsertionAdapter<DeviceAll> __insertionAdapterOfDeviceAll;

  /**
   * Rewrites all eighteen columns of the row whose dataTag equals the entity's dataTag. With OR
   * ABORT, a constraint violation aborts the statement and surfaces as an exception.
   */
  private final EntityDeletionOrUpdateAdapter<DeviceAll> __updateAdapterOfDeviceAll;

  /**
   * Each SharedSQLiteStatement below holds one SQL text and compiles it on demand. acquire hands
   * out the cached compiled statement and release returns it; if a caller never releases, later
   * callers get a freshly compiled one each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetGroupExpandStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceExpandStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus;

  /**
   * The numeric suffixes separate statements that serve overloads of one method name. _1, _2 and
   * _3 back the three further setDeviceShowStatus overloads, each with its own WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_1;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_2;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_3;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceChannelShowStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceFavoriteStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceFavoriteStatus_1;

  private final SharedSQLiteStatement __preparedStmtOfClearAllChannel;

  private final SharedSQLiteStatement __preparedStmtOfClearAllChannel_1;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfClearAll_1;

  private final SharedSQLiteStatement __preparedStmtOfClearAllFavorite;

  /**
   * Only creates the adapters and statement holders. No SQL is compiled here, because each
   * createQuery runs when its statement is first acquired.
   */
  public DeviceAllDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceAll = new EntityInsertionAdapter<DeviceAll>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder positions that bind must fill. A new
        // column needs an entry here and a bind call at the same position.
        return "INSERT OR REPLACE INTO `DeviceAll` (`dataTag`,`groupId`,`groupName`,`deviceTotal`,`deviceOnline`,`deviceImageType`,`deviceId`,`channel`,`deviceName`,`deviceType`,`expandStatus`,`deviceSource`,`orderId`,`channelTotalNum`,`favorite`,`showStatus`,`deviceModel`,`cloudStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceAll value) {
        stmt.bindLong(1, value.getDataTag());
        stmt.bindLong(2, value.getGroupId());
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
        stmt.bindLong(4, value.getDeviceTotal());
        stmt.bindLong(5, value.getDeviceOnline());
        stmt.bindLong(6, value.getDeviceImageType());
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        stmt.bindLong(8, value.getChannel());
        if (value.getDeviceName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceType());
        }
        // expandStatus is read from the field itself, while every other column goes through a
        // getter.
        stmt.bindLong(11, value.expandStatus);
        stmt.bindLong(12, value.getDeviceSource());
        stmt.bindLong(13, value.getOrderId());
        stmt.bindLong(14, value.getChannelTotalNum());
        stmt.bindLong(15, value.getFavorite());
        stmt.bindLong(16, value.getShowStatus());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceModel());
        }
        stmt.bindLong(18, value.getCloudStatus());
      }
    };
    this.__updateAdapterOfDeviceAll = new EntityDeletionOrUpdateAdapter<DeviceAll>(__db) {
      @Override
      public String createQuery() {
        // The SET list mirrors the insert column order, and a 19th placeholder in WHERE picks the
        // row. A dataTag that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `DeviceAll` SET `dataTag` = ?,`groupId` = ?,`groupName` = ?,`deviceTotal` = ?,`deviceOnline` = ?,`deviceImageType` = ?,`deviceId` = ?,`channel` = ?,`deviceName` = ?,`deviceType` = ?,`expandStatus` = ?,`deviceSource` = ?,`orderId` = ?,`channelTotalNum` = ?,`favorite` = ?,`showStatus` = ?,`deviceModel` = ?,`cloudStatus` = ? WHERE `dataTag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceAll value) {
        stmt.bindLong(1, value.getDataTag());
        stmt.bindLong(2, value.getGroupId());
        if (value.getGroupName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupName());
        }
        stmt.bindLong(4, value.getDeviceTotal());
        stmt.bindLong(5, value.getDeviceOnline());
        stmt.bindLong(6, value.getDeviceImageType());
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        stmt.bindLong(8, value.getChannel());
        if (value.getDeviceName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeviceName());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceType());
        }
        stmt.bindLong(11, value.expandStatus);
        stmt.bindLong(12, value.getDeviceSource());
        stmt.bindLong(13, value.getOrderId());
        stmt.bindLong(14, value.getChannelTotalNum());
        stmt.bindLong(15, value.getFavorite());
        stmt.bindLong(16, value.getShowStatus());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeviceModel());
        }
        stmt.bindLong(18, value.getCloudStatus());
        // Position 19 is the WHERE key. Left unbound, SQLite would treat it as NULL and the update
        // would match no row.
        stmt.bindLong(19, value.getDataTag());
      }
    };
    this.__preparedStmtOfSetGroupExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only rows of the given group whose channel is -1 and that pass the deviceId test
        // in the text. Rows of the same group with other channel values keep their expandStatus.
        final String _query = "UPDATE DeviceAll SET expandStatus = ? WHERE groupId = ? AND channel = -1 AND deviceId = \"\"";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes the single row chosen by dataTag, the same key the update adapter uses.
        final String _query = "UPDATE DeviceAll SET expandStatus = ? WHERE dataTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every row in the group, whatever its channel or favorite value.
        final String _query = "UPDATE DeviceAll SET showStatus = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the group statement above but also filtered by favorite, so a group's rows with
        // different favorite values can be shown or hidden separately.
        final String _query = "UPDATE DeviceAll SET showStatus = ? WHERE groupId = ? AND favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row in the table gets the new showStatus.
        final String _query = "UPDATE DeviceAll SET showStatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Table-wide counterpart that filters only on favorite.
        final String _query = "UPDATE DeviceAll SET showStatus = ? WHERE favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceChannelShowStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves the row with channel -1 for this deviceId untouched and changes only the rows
        // with other channel values.
        final String _query = "UPDATE DeviceAll SET showStatus = ? WHERE deviceId = ? AND channel != -1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceFavoriteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets favorite on every row of one deviceSource in a single statement.
        final String _query = "UPDATE DeviceAll SET favorite = ? WHERE deviceSource = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceFavoriteStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrowest favorite update: deviceId, channel and deviceSource must all match.
        final String _query = "UPDATE DeviceAll SET favorite = ?  WHERE deviceId = ? AND channel = ? AND deviceSource = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with channel 0 or higher unless its favorite is 1, and keeps rows with
        // a negative channel. Example: rows with channels -1, 0 and 2, all with favorite 0, leave
        // only the -1 row.
        final String _query = "DELETE FROM DeviceAll WHERE channel >= 0 AND favorite != 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllChannel_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same deletion as above, limited to one deviceSource.
        final String _query = "DELETE FROM DeviceAll WHERE channel >= 0 AND deviceSource = ? AND favorite != 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows that match the exact deviceSource and favorite pair, whatever their
        // channel.
        final String _query = "DELETE FROM DeviceAll WHERE deviceSource = ? AND favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table.
        final String _query = "DELETE FROM DeviceAll";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by favorite value alone, across all sources and channels.
        final String _query = "DELETE FROM DeviceAll WHERE favorite = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeviceAll> deviceInfoList) {
    // Room's check that this blocking call is not made while a suspending transaction is active on
    // the database. The other blocking methods below start with the same guard.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceAll.insert(deviceInfoList);
      // Marks the transaction for commit. Reaching endTransaction without this line, as after an
      // exception, rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, either committed or rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DeviceAll deviceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceAll.insert(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeviceAll groupAndDeviceItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeviceAll.handle(groupAndDeviceItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setGroupExpandStatus(final long groupId, final int expandStatus) {
    __db.assertNotSuspendingTransaction();
    // Every placeholder is rebound on each call, so values left from an earlier use of the shared
    // statement never carry into this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupExpandStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expandStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the UPDATE matched, and that count becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in the same finally block, after endTransaction, so the statement goes back to
      // its holder even when the update throws.
      __preparedStmtOfSetGroupExpandStatus.release(_stmt);
    }
  }

  @Override
  public int setDeviceExpandStatus(final int dataTag, final int expandStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceExpandStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expandStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dataTag);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceExpandStatus.release(_stmt);
    }
  }

  @Override
  public int setDeviceShowStatus(final long groupId, final int showStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceShowStatus.release(_stmt);
    }
  }

  @Override
  public int setDeviceShowStatus(final long groupId, final int showStatus, final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, favorite);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceShowStatus_1.release(_stmt);
    }
  }

  @Override
  public int setDeviceShowStatus(final int showStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showStatus);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceShowStatus_2.release(_stmt);
    }
  }

  @Override
  public int setDeviceShowStatus(final int showStatus, final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus_3.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, favorite);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceShowStatus_3.release(_stmt);
    }
  }

  @Override
  public int setDeviceChannelShowStatus(final String deviceId, final int showStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceChannelShowStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showStatus);
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceChannelShowStatus.release(_stmt);
    }
  }

  @Override
  public int setDeviceFavoriteStatus(final int source, final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceFavoriteStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, source);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceFavoriteStatus.release(_stmt);
    }
  }

  @Override
  public int setDeviceFavoriteStatus(final String deviceId, final int channel, final int source,
      final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceFavoriteStatus_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, channel);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, source);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDeviceFavoriteStatus_1.release(_stmt);
    }
  }

  @Override
  public int clearAllChannel() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllChannel.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllChannel.release(_stmt);
    }
  }

  @Override
  public int clearAllChannel(final int source) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllChannel_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, source);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllChannel_1.release(_stmt);
    }
  }

  @Override
  public int clearAll(final int source, final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, source);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, favorite);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public int clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll_1.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll_1.release(_stmt);
    }
  }

  @Override
  public int clearAllFavorite(final int favorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllFavorite.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllFavorite.release(_stmt);
    }
  }

  @Override
  public DeviceAll query(final int dataTag) {
    final String _sql = "SELECT * FROM DeviceAll WHERE dataTag = ?";
    // acquire takes the SQL and its argument count. The query object is released in finally once
    // the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dataTag);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. false asks for the cursor as is, without copying it,
    // and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves each column index by name once, before any row is read. A missing column throws
      // instead of silently reading the wrong column.
      final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
      final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
      final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
      final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTotalNum");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
      final DeviceAll _result;
      // moveToFirst is false on an empty cursor, which is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new DeviceAll();
        _result.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        // groupId and orderId are read as longs and the other numeric columns as ints. Nullable
        // text columns are checked with isNull before getString.
        _result.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        _result.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
        _result.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _result.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _result.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _result.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _result.setDeviceType(_cursor.isNull(_cursorIndexOfDeviceType) ? null : _cursor.getString(_cursorIndexOfDeviceType));
        // Set on the field directly, matching how both adapters read expandStatus.
        _result.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _result.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _result.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _result.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _result.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _result.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        _result.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
        _result.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query whether the mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceAll> groupDeviceList() {
    final String _sql = "SELECT * FROM DeviceAll";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
      final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
      final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
      final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTotalNum");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
      // Sizes the list from the cursor's row count so it does not grow while it is filled.
      final List<DeviceAll> _result = new ArrayList<DeviceAll>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceAll _item;
        _item = new DeviceAll();
        _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        _item.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
        _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setDeviceType(_cursor.isNull(_cursorIndexOfDeviceType) ? null : _cursor.getString(_cursorIndexOfDeviceType));
        _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        _item.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
        _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceAll> groupDeviceList(final int source) {
    final String _sql = "SELECT * FROM DeviceAll WHERE deviceSource = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
      final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
      final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
      final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTotalNum");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
      final List<DeviceAll> _result = new ArrayList<DeviceAll>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceAll _item;
        _item = new DeviceAll();
        _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        _item.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
        _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setDeviceType(_cursor.isNull(_cursorIndexOfDeviceType) ? null : _cursor.getString(_cursorIndexOfDeviceType));
        _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        _item.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
        _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getDeviceSize(final int favorite) {
    final String _sql = "SELECT COUNT(*) FROM DeviceAll WHERE favorite = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, favorite);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column in the result and holds the count.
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
  public int getAllShowItemSize() {
    final String _sql = "SELECT COUNT(*) FROM DeviceAll WHERE showStatus = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public LiveData<List<DeviceAll>> getAllShowDeviceListLiveData() {
    final String _sql = "SELECT * FROM DeviceAll WHERE showStatus = 1";
    // The query is acquired once here and reused by every re-run of the callable, so it cannot be
    // released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DeviceAll"}, false, new Callable<List<DeviceAll>>() {
      @Override
      public List<DeviceAll> call() throws Exception {
        // Runs on the executor Room uses for LiveData queries, not on the thread that called this
        // DAO method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
          final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
          final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
          final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTotalNum");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
          final List<DeviceAll> _result = new ArrayList<DeviceAll>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceAll _item;
            _item = new DeviceAll();
            _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
            _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
            _item.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
            _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
            _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
            _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item.setDeviceType(_cursor.isNull(_cursorIndexOfDeviceType) ? null : _cursor.getString(_cursorIndexOfDeviceType));
            _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
            _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
            _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
            _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
            _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
            _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
            _item.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
            _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. The shared query stays bound for the next
          // invalidation.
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
  public PagingSource<Integer, DeviceAll> pagingSourceGroupDeviceList(final int favorite) {
    final String _sql = "SELECT * FROM DeviceAll WHERE showStatus = 1 AND favorite = ? ORDER BY orderId DESC";
    // The bound query is handed to the paging source, which keeps it for its counting and page
    // queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, favorite);
    return new LimitOffsetPagingSource<DeviceAll>(_statement, __db, "DeviceAll") {
      @Override
      protected List<DeviceAll> convertRows(Cursor cursor) {
        final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(cursor, "dataTag");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(cursor, "deviceTotal");
        final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(cursor, "deviceOnline");
        final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceImageType");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
        final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(cursor, "expandStatus");
        final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSource");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(cursor, "channelTotalNum");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
        final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(cursor, "showStatus");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(cursor, "cloudStatus");
        final List<DeviceAll> _result = new ArrayList<DeviceAll>(cursor.getCount());
        while(cursor.moveToNext()) {
          final DeviceAll _item;
          _item = new DeviceAll();
          _item.setDataTag(cursor.getInt(_cursorIndexOfDataTag));
          _item.setGroupId(cursor.getLong(_cursorIndexOfGroupId));
          _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
          _item.setDeviceTotal(cursor.getInt(_cursorIndexOfDeviceTotal));
          _item.setDeviceOnline(cursor.getInt(_cursorIndexOfDeviceOnline));
          _item.setDeviceImageType(cursor.getInt(_cursorIndexOfDeviceImageType));
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setDeviceName(cursor.isNull(_cursorIndexOfDeviceName) ? null : cursor.getString(_cursorIndexOfDeviceName));
          _item.setDeviceType(cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getString(_cursorIndexOfDeviceType));
          _item.expandStatus = cursor.getInt(_cursorIndexOfExpandStatus);
          _item.setDeviceSource(cursor.getInt(_cursorIndexOfDeviceSource));
          _item.setOrderId(cursor.getLong(_cursorIndexOfOrderId));
          _item.setChannelTotalNum(cursor.getInt(_cursorIndexOfChannelTotalNum));
          _item.setFavorite(cursor.getInt(_cursorIndexOfFavorite));
          _item.setShowStatus(cursor.getInt(_cursorIndexOfShowStatus));
          _item.setDeviceModel(cursor.isNull(_cursorIndexOfDeviceModel) ? null : cursor.getString(_cursorIndexOfDeviceModel));
          _item.setCloudStatus(cursor.getInt(_cursorIndexOfCloudStatus));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, DeviceAll> pagingSourceGroupDeviceChannelList(
      final String deviceId) {
    final String _sql = "SELECT * FROM DeviceAll WHERE deviceId = ? AND channel != -1 AND favorite != 1 ORDER BY orderId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return new LimitOffsetPagingSource<DeviceAll>(_statement, __db, "DeviceAll") {
      @Override
      protected List<DeviceAll> convertRows(Cursor cursor) {
        final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(cursor, "dataTag");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(cursor, "deviceTotal");
        final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(cursor, "deviceOnline");
        final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceImageType");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
        final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(cursor, "expandStatus");
        final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSource");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfChannelTotalNum = CursorUtil.getColumnIndexOrThrow(cursor, "channelTotalNum");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
        final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(cursor, "showStatus");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(cursor, "cloudStatus");
        final List<DeviceAll> _result = new ArrayList<DeviceAll>(cursor.getCount());
        while(cursor.moveToNext()) {
          final DeviceAll _item;
          _item = new DeviceAll();
          _item.setDataTag(cursor.getInt(_cursorIndexOfDataTag));
          _item.setGroupId(cursor.getLong(_cursorIndexOfGroupId));
          _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
          _item.setDeviceTotal(cursor.getInt(_cursorIndexOfDeviceTotal));
          _item.setDeviceOnline(cursor.getInt(_cursorIndexOfDeviceOnline));
          _item.setDeviceImageType(cursor.getInt(_cursorIndexOfDeviceImageType));
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setDeviceName(cursor.isNull(_cursorIndexOfDeviceName) ? null : cursor.getString(_cursorIndexOfDeviceName));
          _item.setDeviceType(cursor.isNull(_cursorIndexOfDeviceType) ? null : cursor.getString(_cursorIndexOfDeviceType));
          _item.expandStatus = cursor.getInt(_cursorIndexOfExpandStatus);
          _item.setDeviceSource(cursor.getInt(_cursorIndexOfDeviceSource));
          _item.setOrderId(cursor.getLong(_cursorIndexOfOrderId));
          _item.setChannelTotalNum(cursor.getInt(_cursorIndexOfChannelTotalNum));
          _item.setFavorite(cursor.getInt(_cursorIndexOfFavorite));
          _item.setShowStatus(cursor.getInt(_cursorIndexOfShowStatus));
          _item.setDeviceModel(cursor.isNull(_cursorIndexOfDeviceModel) ? null : cursor.getString(_cursorIndexOfDeviceModel));
          _item.setCloudStatus(cursor.getInt(_cursorIndexOfCloudStatus));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns an empty list: none of the columns mapped here needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
