/*
 * Implements HomeFavoriteDeviceDao on a Room database, mapping HomeFavoriteDevice objects to rows
 * of the HomeFavoriteDevice table and back. The constructor builds one insert adapter, one update
 * adapter and a set of reusable UPDATE and DELETE statements. The write methods bind their
 * arguments into one of those statements, run it inside a transaction on the shared __db and
 * return the number of affected rows. The read methods build a one-off query, walk its cursor and
 * copy each column into a new HomeFavoriteDevice, either at once, through LiveData that reloads on
 * table changes, or page by page through a PagingSource. The direct methods run synchronously on
 * the caller's thread, while the LiveData and paging methods only set up a query that Room runs
 * later.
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

import com.taltator.ibpct.model.room.entity.HomeFavoriteDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance wraps one RoomDatabase, and the adapters and statements are created once in the
 * constructor. Every later call reuses them, so keeping a single instance per database keeps the
 * compiled statements cached between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeFavoriteDeviceDao_Impl implements HomeFavoriteDeviceDao {
  // Database that every method runs against. It supplies the transactions, the invalidation
  // tracker used by the LiveData query, and the connection on which the shared statements are
  // compiled.
  private final RoomDatabase __db;

  // Shared by insert and insertAll. Its statement uses INSERT OR REPLACE, so a new row that
  // collides with an existing row on a unique or primary key replaces that row instead of failing.
  private final EntityInsertionAdapter<HomeFavoriteDevice> __insertionAdapterOfHomeFavoriteDevice;

  // Used only by update. It matches the target row by dataTag alone, so an object whose dataTag
  // has no row updates nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter<HomeFavoriteDevice> __updateAdapterOfHomeFavoriteDevice;

  // Each SharedSQLiteStatement field holds one fixed UPDATE or DELETE that is compiled on first
  // use and handed out through acquire and release. The _1, _2 and _3 suffixes separate the
  // overloads of one DAO method, and each overload has its own WHERE clause and bind order.
  private final SharedSQLiteStatement __preparedStmtOfSetGroupExpandStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceExpandStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_1;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_2;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus_3;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceChannelShowStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceFavoriteStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDeviceFavoriteStatus_1;

  // Both ClearAllChannel statements delete only rows with channel >= 0 whose favorite is not 1, so
  // rows with channel -1 and rows with favorite 1 survive them.
  private final SharedSQLiteStatement __preparedStmtOfClearAllChannel;

  private final SharedSQLiteStatement __preparedStmtOfClearAllChannel_1;

  // ClearAll holds the delete filtered by source and favorite, while ClearAll_1 empties the whole
  // table with no filter.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfClearAll_1;

  private final SharedSQLiteStatement __preparedStmtOfClearAllFavorite;

  // Only builds the adapters and statements here. No SQL is compiled or run until a DAO method
  // first acquires one of them, so constructing this object does no database work.
  public HomeFavoriteDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeFavoriteDevice = new EntityInsertionAdapter<HomeFavoriteDevice>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the bind positions used in bind below: position 1 is
        // dataTag and position 18 is cloudStatus. Adding or moving a column means changing this
        // list and every bind call together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `HomeFavoriteDevice` (`dataTag`,`groupId`,`groupName`,`deviceTotal`,`deviceOnline`,`deviceImageType`,`deviceId`,`channel`,`deviceName`,`deviceType`,`expandStatus`,`deviceSource`,`orderId`,`channelTotalNum`,`favorite`,`showStatus`,`deviceModel`,`cloudStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeFavoriteDevice value) {
        // Numeric fields are bound directly with bindLong. Int values widen to long without loss,
        // and groupId and orderId are read back as long in the queries below.
        stmt.bindLong(1, value.getDataTag());
        stmt.bindLong(2, value.getGroupId());
        // Nullable text columns bind SQL NULL for a null field, because bindString does not accept
        // null. The same pattern repeats for deviceId, deviceName, deviceType and deviceModel.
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
        // Unlike every other column, expandStatus is read as a field rather than through a getter.
        // Renaming that field in the entity, or making it inaccessible, breaks this line and the
        // matching field reads and writes in the update adapter and the queries.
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
    this.__updateAdapterOfHomeFavoriteDevice = new EntityDeletionOrUpdateAdapter<HomeFavoriteDevice>(__db) {
      @Override
      public String createQuery() {
        // Uses the same 18 columns as the insert, plus a 19th placeholder in the WHERE clause. OR
        // ABORT makes a constraint violation back out this statement and raise an error, and
        // update then skips setTransactionSuccessful, so the whole transaction rolls back.
        return "UPDATE OR ABORT `HomeFavoriteDevice` SET `dataTag` = ?,`groupId` = ?,`groupName` = ?,`deviceTotal` = ?,`deviceOnline` = ?,`deviceImageType` = ?,`deviceId` = ?,`channel` = ?,`deviceName` = ?,`deviceType` = ?,`expandStatus` = ?,`deviceSource` = ?,`orderId` = ?,`channelTotalNum` = ?,`favorite` = ?,`showStatus` = ?,`deviceModel` = ?,`cloudStatus` = ? WHERE `dataTag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeFavoriteDevice value) {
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
        // Position 19 is the WHERE key, taken again from getDataTag. Because position 1 sets
        // dataTag to that same value, update can never move a row to a different dataTag.
        stmt.bindLong(19, value.getDataTag());
      }
    };
    this.__preparedStmtOfSetGroupExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is narrower than a plain groupId match: a row must also have channel -1 and pass
        // the deviceId test. Channel rows that share the groupId therefore keep their
        // expandStatus.
        final String _query = "UPDATE HomeFavoriteDevice SET expandStatus = ? WHERE groupId = ? AND channel = -1 AND deviceId = \"\"";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Single-row form keyed on dataTag, which is the same key the update adapter matches on.
        final String _query = "UPDATE HomeFavoriteDevice SET expandStatus = ? WHERE dataTag = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets showStatus on every row of the group, whatever its channel or favorite value.
        final String _query = "UPDATE HomeFavoriteDevice SET showStatus = ? WHERE groupId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the previous statement, but limited to rows whose favorite equals the third
        // bound value.
        final String _query = "UPDATE HomeFavoriteDevice SET showStatus = ? WHERE groupId = ? AND favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it rewrites showStatus for every row in the table.
        final String _query = "UPDATE HomeFavoriteDevice SET showStatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceShowStatus_3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on favorite alone, across all groups and sources.
        final String _query = "UPDATE HomeFavoriteDevice SET showStatus = ? WHERE favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceChannelShowStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The channel != -1 test leaves out any channel -1 row for that deviceId, so only the
        // device's other channel rows change.
        final String _query = "UPDATE HomeFavoriteDevice SET showStatus = ? WHERE deviceId = ? AND channel != -1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceFavoriteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes favorite for every row of one deviceSource, whatever its deviceId or channel.
        final String _query = "UPDATE HomeFavoriteDevice SET favorite = ? WHERE deviceSource = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDeviceFavoriteStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets one channel of one device in one source. There are two spaces before WHERE;
        // SQLite ignores the extra whitespace.
        final String _query = "UPDATE HomeFavoriteDevice SET favorite = ?  WHERE deviceId = ? AND channel = ? AND deviceSource = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // channel >= 0 keeps channel -1 rows, and favorite != 1 keeps rows with favorite 1. A row
        // whose favorite is NULL is also kept, because NULL != 1 is not true in SQL.
        final String _query = "DELETE FROM HomeFavoriteDevice WHERE channel >= 0 AND favorite != 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllChannel_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same delete as the one above, further limited to the bound deviceSource.
        final String _query = "DELETE FROM HomeFavoriteDevice WHERE channel >= 0 AND deviceSource = ? AND favorite != 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds deviceSource at position 1 and favorite at position 2, and clearAll(source,
        // favorite) binds them in that same order.
        final String _query = "DELETE FROM HomeFavoriteDevice WHERE deviceSource = ? AND favorite = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HomeFavoriteDevice";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows by favorite value alone, across all sources and channels.
        final String _query = "DELETE FROM HomeFavoriteDevice WHERE favorite = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so either every row is written or, if any insert
  // throws, none are. An empty list commits an empty transaction and writes nothing.
  @Override
  public void insertAll(final List<HomeFavoriteDevice> deviceInfoList) {
    // Room check that throws when this blocking call is made while a suspending (coroutine)
    // transaction is active. The synchronous methods below repeat the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeFavoriteDevice.insert(deviceInfoList);
      // Success is marked just before endTransaction. If insert throws, this line is skipped and
      // endTransaction in finally rolls back the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-object form of insertAll, sharing its adapter and its replace-on-conflict rule.
  @Override
  public void insert(final HomeFavoriteDevice deviceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeFavoriteDevice.insert(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the row whose dataTag matches. The adapter's count of changed rows is
  // dropped, so callers cannot tell a miss from a hit.
  @Override
  public void update(final HomeFavoriteDevice groupAndDeviceItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHomeFavoriteDevice.handle(groupAndDeviceItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed by executeUpdateDelete. For example, it returns 0 when no
  // row of that groupId has channel -1 and passes the deviceId test, and 1 when exactly one row
  // does.
  @Override
  public int setGroupExpandStatus(final long groupId, final int expandStatus) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when it is free, or a new one when it is
    // already in use. Arguments are therefore rebound on every call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupExpandStatus.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the SET value and placeholder 2 is the WHERE groupId, so the two parameters
    // are bound in the reverse of their order in the method signature.
    _stmt.bindLong(_argIndex, expandStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs before release, and both run in finally, so the statement returns to
      // the pool even when execution throws.
      __db.endTransaction();
      __preparedStmtOfSetGroupExpandStatus.release(_stmt);
    }
  }

  // Returns how many rows have the given dataTag and were updated, which is 0 when none match.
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

  // Group-wide showStatus update; the long groupId is bound without narrowing.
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

  // Overload that adds a favorite filter. The placeholders run showStatus, groupId, favorite,
  // matching bind positions 1 to 3 even though the signature lists groupId first.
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

  // Table-wide update, so the returned count equals the number of rows in the table, including
  // rows that already had this showStatus.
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

  // For example, with showStatus 0 and favorite 1, every row with favorite 1 gets showStatus 0,
  // and the number of such rows is returned.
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

  // A null deviceId is bound as SQL NULL. Because deviceId = NULL is never true, the call then
  // changes no rows and returns 0.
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

  // Parameter order (source, favorite) differs from bind order: favorite fills placeholder 1 in
  // the SET clause and source fills placeholder 2 in the WHERE clause.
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

  // Returns the number of rows matching all three of deviceId, channel and source, which is 0 if
  // any one of them differs. A null deviceId binds NULL and matches nothing.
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

  // Has no arguments to bind and returns the number of deleted rows.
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

  // Same delete as clearAll Channel without arguments, restricted to one deviceSource.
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

  // Deletes only rows that match both source and favorite exactly; rows of that source with
  // another favorite value stay.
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

  // Empties the table in one transaction and returns the number of rows removed, which is 0 for an
  // already empty table.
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

  // Deletes by favorite alone. For example, with favorite 0, every row whose favorite is 0 is
  // removed, whatever its source or channel.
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

  // Returns the first row whose dataTag matches, or null when none does, so callers must handle a
  // null result.
  @Override
  public HomeFavoriteDevice query(final int dataTag) {
    final String _sql = "SELECT * FROM HomeFavoriteDevice WHERE dataTag = ?";
    // Borrows a pooled RoomSQLiteQuery sized for one argument, which is given back by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dataTag);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for a plain cursor rather than a copied one, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws, which surfaces any mismatch between the table and this mapping.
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
      final HomeFavoriteDevice _result;
      // moveToFirst reads at most one row; if dataTag matched several rows, only the first would
      // be returned.
      if(_cursor.moveToFirst()) {
        _result = new HomeFavoriteDevice();
        _result.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        _result.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        final String _tmpGroupName;
        // NULL text columns are mapped explicitly to a null field.
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        _result.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _result.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _result.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _result.setDeviceType(_tmpDeviceType);
        // This field write mirrors the field read in the insert and update adapters.
        _result.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _result.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _result.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _result.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _result.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _result.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _result.setDeviceModel(_tmpDeviceModel);
        _result.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the whole table into memory. With no ORDER BY, the list order is whatever SQLite returns
  // and is not guaranteed.
  @Override
  public java.util.List<HomeFavoriteDevice> groupDeviceList() {
    final String _sql = "SELECT * FROM HomeFavoriteDevice";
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
      // getCount sizes the list up front. An empty table gives an empty list, never null.
      final java.util.List<HomeFavoriteDevice> _result = new ArrayList<HomeFavoriteDevice>(_cursor.getCount());
      // Each row becomes a new HomeFavoriteDevice, filled column by column in the same way as
      // query.
      while(_cursor.moveToNext()) {
        final HomeFavoriteDevice _item;
        _item = new HomeFavoriteDevice();
        _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _item.setDeviceType(_tmpDeviceType);
        _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _item.setDeviceModel(_tmpDeviceModel);
        _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as groupDeviceList, but only for rows whose deviceSource equals the argument.
  @Override
  public java.util.List<HomeFavoriteDevice> groupDeviceList(final int source) {
    final String _sql = "SELECT * FROM HomeFavoriteDevice WHERE deviceSource = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The source is bound as a parameter rather than concatenated into the SQL text.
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
      final java.util.List<HomeFavoriteDevice> _result = new ArrayList<HomeFavoriteDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeFavoriteDevice _item;
        _item = new HomeFavoriteDevice();
        _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
        _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
        _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
        _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _item.setDeviceType(_tmpDeviceType);
        _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
        _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
        _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _item.setDeviceModel(_tmpDeviceModel);
        _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows with the given favorite value.
  @Override
  public int getDeviceSize(final int favorite) {
    final String _sql = "SELECT COUNT(*) FROM HomeFavoriteDevice WHERE favorite = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, favorite);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the else branch is only a fallback; when nothing
      // matches, the count read from that row is 0.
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

  // Counts rows with showStatus exactly 1, the same filter that getAllShowDeviceListLiveData uses.
  @Override
  public int getAllShowItemSize() {
    final String _sql = "SELECT COUNT(*) FROM HomeFavoriteDevice WHERE showStatus = 1";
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

  // Returns LiveData that runs the query when observed and runs it again after the invalidation
  // tracker reports writes to the HomeFavoriteDevice table.
  @Override
  public LiveData<List<HomeFavoriteDevice>> getAllShowDeviceListLiveData() {
    final String _sql = "SELECT * FROM HomeFavoriteDevice WHERE showStatus = 1";
    // The query object is kept for as long as the LiveData exists, because every reload reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array decides which writes trigger a reload, and false means each load runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HomeFavoriteDevice"}, false, new Callable<List<HomeFavoriteDevice>>() {
      @Override
      public List<HomeFavoriteDevice> call() throws Exception {
        // Runs on the thread Room uses for LiveData loads, not on the caller's thread.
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
          final List<HomeFavoriteDevice> _result = new ArrayList<HomeFavoriteDevice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomeFavoriteDevice _item;
            _item = new HomeFavoriteDevice();
            _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
            _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            _item.setGroupName(_tmpGroupName);
            _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
            _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
            _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            _item.setDeviceType(_tmpDeviceType);
            _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
            _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
            _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
            _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
            _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
            _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            _item.setDeviceModel(_tmpDeviceModel);
            _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the query object must survive for the next
          // reload.
          _cursor.close();
        }
      }

      // Releases the shared query only when this Callable is garbage collected, which ties the
      // query's lifetime to the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a PagingSource over rows with showStatus 1 and the given favorite value, highest
  // orderId first. For example, orderIds 2, 9 and 5 come out as 9, 5, 2.
  @Override
  public PagingSource<Integer, HomeFavoriteDevice> pagingSourceGroupDeviceList(final int favorite) {
    final String _sql = "SELECT * FROM HomeFavoriteDevice WHERE showStatus = 1 AND favorite = ? ORDER BY orderId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, favorite);
    // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page and invalidates
    // itself when the HomeFavoriteDevice table changes. The pager then needs a fresh source from
    // this method.
    return new LimitOffsetPagingSource<HomeFavoriteDevice>(_statement, __db, "HomeFavoriteDevice") {
      @Override
      protected List<HomeFavoriteDevice> convertRows(android.database.Cursor _cursor) {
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
        // Sized to the row count of the current page, not of the whole table.
        final List<HomeFavoriteDevice> _result = new ArrayList<HomeFavoriteDevice>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final HomeFavoriteDevice _item;
          _item = new HomeFavoriteDevice();
          _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
          _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
          _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
          _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
          final String _tmpDeviceId;
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.setDeviceId(_tmpDeviceId);
          _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
          final String _tmpDeviceName;
          if (_cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.setDeviceName(_tmpDeviceName);
          final String _tmpDeviceType;
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
          }
          _item.setDeviceType(_tmpDeviceType);
          _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
          _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
          _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
          _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
          _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
          _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
          final String _tmpDeviceModel;
          if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.setDeviceModel(_tmpDeviceModel);
          _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages through one device's rows whose channel is not -1 and whose favorite is not 1, lowest
  // orderId first. A null deviceId binds NULL and yields an empty source.
  @Override
  public PagingSource<Integer, HomeFavoriteDevice> pagingSourceGroupDeviceChannelList(
      final String deviceId) {
    final String _sql = "SELECT * FROM HomeFavoriteDevice WHERE deviceId = ? AND channel != -1 AND favorite != 1 ORDER BY orderId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Unlike pagingSourceGroupDeviceList, no showStatus filter is applied, so rows with any
    // showStatus are included.
    return new LimitOffsetPagingSource<HomeFavoriteDevice>(_statement, __db, "HomeFavoriteDevice") {
      @Override
      protected List<HomeFavoriteDevice> convertRows(android.database.Cursor _cursor) {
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
        final List<HomeFavoriteDevice> _result = new ArrayList<HomeFavoriteDevice>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final HomeFavoriteDevice _item;
          _item = new HomeFavoriteDevice();
          _item.setDataTag(_cursor.getInt(_cursorIndexOfDataTag));
          _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          _item.setDeviceTotal(_cursor.getInt(_cursorIndexOfDeviceTotal));
          _item.setDeviceOnline(_cursor.getInt(_cursorIndexOfDeviceOnline));
          _item.setDeviceImageType(_cursor.getInt(_cursorIndexOfDeviceImageType));
          final String _tmpDeviceId;
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.setDeviceId(_tmpDeviceId);
          _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
          final String _tmpDeviceName;
          if (_cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.setDeviceName(_tmpDeviceName);
          final String _tmpDeviceType;
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpDeviceType = null;
          } else {
            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
          }
          _item.setDeviceType(_tmpDeviceType);
          _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
          _item.setDeviceSource(_cursor.getInt(_cursorIndexOfDeviceSource));
          _item.setOrderId(_cursor.getLong(_cursorIndexOfOrderId));
          _item.setChannelTotalNum(_cursor.getInt(_cursorIndexOfChannelTotalNum));
          _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
          _item.setShowStatus(_cursor.getInt(_cursorIndexOfShowStatus));
          final String _tmpDeviceModel;
          if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.setDeviceModel(_tmpDeviceModel);
          _item.setCloudStatus(_cursor.getInt(_cursorIndexOfCloudStatus));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Returns an empty list because every column maps to a primitive or a String, so no type
  // converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
