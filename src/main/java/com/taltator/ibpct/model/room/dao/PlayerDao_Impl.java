/*
 * Maps PlayerItem objects to and from the PlayerItem table of a Room database and runs the fixed
 * SQL behind each PlayerDao method. The constructor builds three entity adapters (insert, delete,
 * update) and seven reusable statements, all tied to one database handle. Writes follow the same
 * order: Room's calling-context check, then argument binding, then a transaction that executes,
 * marks success and ends, and finally the reused statement goes back to its holder. Reads come in
 * three forms: blocking calls that open, map and close a cursor in one go; LiveData queries that
 * rerun whenever the PlayerItem table changes; and a paging source that reads the table in pages.
 * Every reader maps the same nineteen columns by name into PlayerItem setters, so a new entity
 * column has to be added to the insert and update SQL, their bind indexes and every reader
 * together.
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

import com.taltator.ibpct.player.PlayerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements each PlayerDao method against one RoomDatabase. The instance keeps no row data of its
 * own, only the database handle and the statement holders, so all shared state lives in the
 * database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerDao_Impl implements PlayerDao {
  // Database handle shared by every adapter and statement holder below. Transactions, query
  // execution and the invalidation tracker used by the LiveData queries all come from it.
  private final RoomDatabase __db;

  // Writes whole PlayerItem rows with INSERT OR REPLACE, so inserting an item whose key is already
  // stored replaces that row instead of failing.
  private final EntityInsertionAdapter<PlayerItem> __insertionAdapterOfPlayerItem;

  // Deletes by id alone; the other fields of the PlayerItem passed in play no part in which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<PlayerItem> __deletionAdapterOfPlayerItem;

  // Rewrites all nineteen columns of the row whose id matches, id included, which is bound to the
  // same value it is matched on.
  private final EntityDeletionOrUpdateAdapter<PlayerItem> __updateAdapterOfPlayerItem;

  // Holder for the statement that moves every row from one playType to another; used only by
  // changePlayType.
  private final SharedSQLiteStatement __preparedStmtOfChangePlayType;

  // Holder for the statement that sets the password on all rows of one deviceId.
  private final SharedSQLiteStatement __preparedStmtOfChangeDevicePassword;

  // Holder for the statement that moves the row at one position of a playType to another position.
  private final SharedSQLiteStatement __preparedStmtOfChangePlayerItemPosition;

  // Holder for the delete by playType and position, used by the clearItem overload with an int
  // position.
  private final SharedSQLiteStatement __preparedStmtOfClearItem;

  // Holder for the delete by userId and deviceId, used by the clearItem overload that takes two
  // Strings.
  private final SharedSQLiteStatement __preparedStmtOfClearItem_1;

  // Holder for the delete of every row of one playType.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Holder for the delete of every row in the table, with no condition.
  private final SharedSQLiteStatement __preparedStmtOfClearAllPlayList;

  // Builds every adapter and statement holder once against the given database. Each holder can
  // then hand the same compiled statement to later calls instead of preparing it again, so one
  // instance serves all calls on this DAO.
  public PlayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerItem = new EntityInsertionAdapter<PlayerItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL when the bound id is 0, which lets SQLite choose a new row id
        // if id is the integer primary key; any other id, say 42, is written as given and, through
        // OR REPLACE, overwrites a stored row 42. The column order here fixes the bind indexes
        // used in bind below.
        return "INSERT OR REPLACE INTO `PlayerItem` (`id`,`position`,`playType`,`userId`,`deviceId`,`channel`,`deviceType`,`account`,`password`,`title`,`ip`,`port`,`playTime`,`searchStartTime`,`searchEndTime`,`eventId`,`stream`,`source`,`deviceModel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerItem value) {
        // Bind indexes 1 to 19 follow the column list in createQuery one for one; swapping two
        // lines would put a value into the wrong column with no error from SQLite when the types
        // are compatible.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        // A null String is written as SQL NULL through bindNull. Primitive fields such as
        // position, channel and port cannot be null and are bound directly.
        if (value.getPlayType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        // channel and deviceType are read as ints elsewhere and bound here as longs, which widens
        // them without loss.
        stmt.bindLong(6, value.getChannel());
        stmt.bindLong(7, value.getDeviceType());
        if (value.getAccount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccount());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        if (value.getIp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIp());
        }
        stmt.bindLong(12, value.getPort());
        // playTime and the two search times are read back with getLong, so their full long range
        // survives the round trip.
        stmt.bindLong(13, value.getPlayTime());
        stmt.bindLong(14, value.getSearchStartTime());
        stmt.bindLong(15, value.getSearchEndTime());
        if (value.getEventId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEventId());
        }
        stmt.bindLong(17, value.getStream());
        stmt.bindLong(18, value.getSource());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDeviceModel());
        }
      }
    };
    // Deletion matches on id only, so an item whose id has no stored row deletes nothing and
    // raises no error.
    this.__deletionAdapterOfPlayerItem = new EntityDeletionOrUpdateAdapter<PlayerItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlayerItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update keyed by the item's id; an id with no row changes nothing. With OR ABORT a constraint
    // conflict fails this statement and throws, and the caller's transaction then ends without
    // being marked successful, so it is rolled back.
    this.__updateAdapterOfPlayerItem = new EntityDeletionOrUpdateAdapter<PlayerItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlayerItem` SET `id` = ?,`position` = ?,`playType` = ?,`userId` = ?,`deviceId` = ?,`channel` = ?,`deviceType` = ?,`account` = ?,`password` = ?,`title` = ?,`ip` = ?,`port` = ?,`playTime` = ?,`searchStartTime` = ?,`searchEndTime` = ?,`eventId` = ?,`stream` = ?,`source` = ?,`deviceModel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerItem value) {
        // Indexes 1 to 19 use the same order and null handling as the insert adapter.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        if (value.getPlayType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        stmt.bindLong(6, value.getChannel());
        stmt.bindLong(7, value.getDeviceType());
        if (value.getAccount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccount());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPassword());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        if (value.getIp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIp());
        }
        stmt.bindLong(12, value.getPort());
        stmt.bindLong(13, value.getPlayTime());
        stmt.bindLong(14, value.getSearchStartTime());
        stmt.bindLong(15, value.getSearchEndTime());
        if (value.getEventId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEventId());
        }
        stmt.bindLong(17, value.getStream());
        stmt.bindLong(18, value.getSource());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDeviceModel());
        }
        // Index 20 fills the WHERE clause with the same id as index 1, so the row is found by its
        // current id and keeps it.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfChangePlayType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new value is bound first and the old one second, the reverse of changePlayType's
        // parameter order.
        final String _query = "UPDATE PlayerItem SET playType = ? WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeDevicePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with this deviceId gets the new password, whatever its playType or userId.
        final String _query = "UPDATE PlayerItem SET password = ? WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangePlayerItemPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows at the old position within the playType move; rows already at the new position
        // are left untouched.
        final String _query = "UPDATE PlayerItem SET position = ? WHERE playType = ? AND position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes one position within one playType; the positions of the remaining rows are not
        // renumbered.
        final String _query = "DELETE FROM PlayerItem WHERE playType = ? AND position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearItem_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both userId and deviceId have to match for a row to be removed.
        final String _query = "DELETE FROM PlayerItem WHERE userId = ? AND deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes one playType's rows and leaves all other playTypes in place.
        final String _query = "DELETE FROM PlayerItem WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPlayList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of every playType is removed.
        final String _query = "DELETE FROM PlayerItem";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so either every row is written or, if any insert
  // throws, none are kept. An empty list opens and commits a transaction that changes nothing.
  @Override
  public void insertAll(final List<PlayerItem> playerItemList) {
    // Room's guard rejects this blocking call when it is made from inside a suspending
    // transaction; it runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item goes through the same INSERT OR REPLACE, so two items with the same nonzero id
      // in one list leave only the later one stored.
      __insertionAdapterOfPlayerItem.insert(playerItemList);
      // Marks the transaction for commit; without this line endTransaction would roll back even a
      // fully successful insert.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exceptions alike; when setTransactionSuccessful has not run, the
      // work is rolled back here.
      __db.endTransaction();
    }
  }

  // Same path as insertAll for one row: an id of 0 gets a new row id, an existing id is
  // overwritten.
  @Override
  public void insert(final PlayerItem playerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id produced by the insert is not passed back, so a caller holding an item with id
      // 0 does not learn the id it was given.
      __insertionAdapterOfPlayerItem.insert(playerItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row carrying the item's id inside its own transaction; how many rows were deleted
  // is not reported to the caller.
  @Override
  public void delete(final PlayerItem playerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayerItem.handle(playerItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row with the item's id from every field of the item, inside its own
  // transaction; a field left null in the item becomes NULL in the table.
  @Override
  public void update(final PlayerItem playerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayerItem.handle(playerItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Retags every row whose playType equals targetPlayType with toPlayType. Example:
  // changePlayType("a", "b") binds "b" at index 1 and "a" at index 2, so all "a" rows become "b".
  // A null targetPlayType matches no rows because NULL = NULL is not true in SQL; a null
  // toPlayType sets the column to NULL.
  @Override
  public void changePlayType(final String targetPlayType, final String toPlayType) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the holder's compiled statement; the finally block below gives it back
    // through release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangePlayType.acquire();
    int _argIndex = 1;
    if (toPlayType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, toPlayType);
    }
    // Index 2 is the WHERE value, so the old playType goes here even though it is the first
    // parameter of the method.
    _argIndex = 2;
    if (targetPlayType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, targetPlayType);
    }
    // Binding happens before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The count of changed rows from executeUpdateDelete is dropped, so callers cannot tell
      // whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement goes back to the holder only once it
      // is no longer in use.
      __preparedStmtOfChangePlayType.release(_stmt);
    }
  }

  // Sets the password on every row with the given deviceId. Arguments are bound in SQL order,
  // password first and deviceId second, not in signature order. A null deviceId updates nothing; a
  // null password stores NULL.
  @Override
  public void changeDevicePassword(final String deviceId, final String password) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeDevicePassword.acquire();
    int _argIndex = 1;
    if (password == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, password);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeDevicePassword.release(_stmt);
    }
  }

  // Moves rows of one playType from position to targetPosition. Example: ("live", 3, 0) binds 0 at
  // index 1, "live" at 2 and 3 at 3, so the "live" row at position 3 moves to 0 while any row
  // already at 0 stays there. When position equals targetPosition the matching rows are rewritten
  // with the same value.
  @Override
  public void changePlayerItemPosition(final String playType, final int position,
      final int targetPosition) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangePlayerItemPosition.acquire();
    int _argIndex = 1;
    // targetPosition is bound first because it fills the SET clause, which comes before the WHERE
    // values in the SQL.
    _stmt.bindLong(_argIndex, targetPosition);
    _argIndex = 2;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangePlayerItemPosition.release(_stmt);
    }
  }

  // Deletes the rows at one position within one playType. Remaining positions are not shifted:
  // deleting position 1 from rows at 0, 1 and 2 leaves 0 and 2.
  @Override
  public void clearItem(final String playType, final int position) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItem.acquire();
    int _argIndex = 1;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearItem.release(_stmt);
    }
  }

  // Deletes rows whose userId and deviceId both match; a null in either argument matches no rows,
  // since NULL never equals a stored value.
  @Override
  public void clearItem(final String userId, final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItem_1.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearItem_1.release(_stmt);
    }
  }

  // Deletes every row of one playType; a null playType deletes nothing, unlike clearAllPlayList,
  // which empties the table.
  @Override
  public void clearAll(final String playType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    int _argIndex = 1;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // No arguments to bind, so the shared statement runs exactly as acquired.
  @Override
  public void clearAllPlayList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlayList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPlayList.release(_stmt);
    }
  }

  // Blocking read of all rows with the playType, in whatever order SQLite returns them, since the
  // SQL has no ORDER BY. No match gives an empty list, never null.
  @Override
  public List<PlayerItem> query(final String playType) {
    final String _sql = "SELECT * FROM PlayerItem WHERE playType = ?";
    // Takes a pooled query object sized for one argument; the finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    // The guard runs after binding but before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The false and null ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // SELECT * stops returning a column the mapping needs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
      final int _cursorIndexOfSearchStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchStartTime");
      final int _cursorIndexOfSearchEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEndTime");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      // getCount sizes the list to the number of matching rows up front.
      final List<PlayerItem> _result = new ArrayList<PlayerItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayerItem _item;
        // A fresh PlayerItem per row is filled through setters, so the entity needs a no-argument
        // constructor and one setter per column.
        _item = new PlayerItem();
        final long _tmpId;
        // id is read with getLong and position with getInt, matching the types they were bound
        // with.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpPlayType;
        // String columns are checked with isNull first so that SQL NULL becomes a null field;
        // numeric columns are read directly.
        if (_cursor.isNull(_cursorIndexOfPlayType)) {
          _tmpPlayType = null;
        } else {
          _tmpPlayType = _cursor.getString(_cursorIndexOfPlayType);
        }
        _item.setPlayType(_tmpPlayType);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        _item.setAccount(_tmpAccount);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.setPassword(_tmpPassword);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpIp;
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _tmpIp = null;
        } else {
          _tmpIp = _cursor.getString(_cursorIndexOfIp);
        }
        _item.setIp(_tmpIp);
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _item.setPort(_tmpPort);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        _item.setPlayTime(_tmpPlayTime);
        final long _tmpSearchStartTime;
        _tmpSearchStartTime = _cursor.getLong(_cursorIndexOfSearchStartTime);
        _item.setSearchStartTime(_tmpSearchStartTime);
        final long _tmpSearchEndTime;
        _tmpSearchEndTime = _cursor.getLong(_cursorIndexOfSearchEndTime);
        _item.setSearchEndTime(_tmpSearchEndTime);
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final int _tmpStream;
        _tmpStream = _cursor.getInt(_cursorIndexOfStream);
        _item.setStream(_tmpStream);
        final int _tmpSource;
        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _item.setDeviceModel(_tmpDeviceModel);
        // Items are appended in cursor order, so the list order is the row order SQLite produced.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData that runs the query when observed and again each time the PlayerItem table
  // is invalidated. Its value is the first row matching both playType and position, or null when
  // none does.
  @Override
  public LiveData<PlayerItem> query(final String playType, final int position) {
    final String _sql = "SELECT * FROM PlayerItem WHERE playType = ? AND position = ?";
    // Arguments are bound once here, so this LiveData always follows the same playType and
    // position for its whole life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, position);
    // Only changes to PlayerItem trigger a rerun; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"PlayerItem"}, false, new Callable<PlayerItem>() {
      @Override
      public PlayerItem call() throws Exception {
        // No context guard here: the Callable runs on Room's query executor, not on the thread
        // that called query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up on every rerun because each run opens a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final int _cursorIndexOfSearchStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchStartTime");
          final int _cursorIndexOfSearchEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEndTime");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final PlayerItem _result;
          // Only the first row is mapped; if several rows share the playType and position,
          // whichever SQLite returns first is the one emitted.
          if(_cursor.moveToFirst()) {
            _result = new PlayerItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpPlayType;
            if (_cursor.isNull(_cursorIndexOfPlayType)) {
              _tmpPlayType = null;
            } else {
              _tmpPlayType = _cursor.getString(_cursorIndexOfPlayType);
            }
            _result.setPlayType(_tmpPlayType);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.setDeviceId(_tmpDeviceId);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            _result.setChannel(_tmpChannel);
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            _result.setDeviceType(_tmpDeviceType);
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            _result.setAccount(_tmpAccount);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _result.setPassword(_tmpPassword);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            _result.setIp(_tmpIp);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result.setPort(_tmpPort);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _result.setPlayTime(_tmpPlayTime);
            final long _tmpSearchStartTime;
            _tmpSearchStartTime = _cursor.getLong(_cursorIndexOfSearchStartTime);
            _result.setSearchStartTime(_tmpSearchStartTime);
            final long _tmpSearchEndTime;
            _tmpSearchEndTime = _cursor.getLong(_cursorIndexOfSearchEndTime);
            _result.setSearchEndTime(_tmpSearchEndTime);
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            _result.setEventId(_tmpEventId);
            final int _tmpStream;
            _tmpStream = _cursor.getInt(_cursorIndexOfStream);
            _result.setStream(_tmpStream);
            final int _tmpSource;
            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
            _result.setSource(_tmpSource);
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            _result.setDeviceModel(_tmpDeviceModel);
          } else {
            // No match yields null, which observers receive as the current value.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound query stays open for the next rerun.
          _cursor.close();
        }
      }

      // The query is released only when this Callable is garbage-collected, because every
      // invalidation reruns it with the same bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of the LiveData query above: same SQL and mapping, run once on the
  // caller's thread, returning the first matching row or null.
  @Override
  public PlayerItem queryPlayerItem(final String playType, final int position) {
    final String _sql = "SELECT * FROM PlayerItem WHERE playType = ? AND position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, position);
    // Guard runs before the cursor opens, as in the other blocking reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
      final int _cursorIndexOfSearchStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchStartTime");
      final int _cursorIndexOfSearchEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEndTime");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final PlayerItem _result;
      // moveToFirst is false for an empty result, which gives null instead of an empty PlayerItem.
      if(_cursor.moveToFirst()) {
        _result = new PlayerItem();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final String _tmpPlayType;
        if (_cursor.isNull(_cursorIndexOfPlayType)) {
          _tmpPlayType = null;
        } else {
          _tmpPlayType = _cursor.getString(_cursorIndexOfPlayType);
        }
        _result.setPlayType(_tmpPlayType);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        _result.setChannel(_tmpChannel);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _result.setDeviceType(_tmpDeviceType);
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        _result.setAccount(_tmpAccount);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpIp;
        if (_cursor.isNull(_cursorIndexOfIp)) {
          _tmpIp = null;
        } else {
          _tmpIp = _cursor.getString(_cursorIndexOfIp);
        }
        _result.setIp(_tmpIp);
        final int _tmpPort;
        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
        _result.setPort(_tmpPort);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        _result.setPlayTime(_tmpPlayTime);
        final long _tmpSearchStartTime;
        _tmpSearchStartTime = _cursor.getLong(_cursorIndexOfSearchStartTime);
        _result.setSearchStartTime(_tmpSearchStartTime);
        final long _tmpSearchEndTime;
        _tmpSearchEndTime = _cursor.getLong(_cursorIndexOfSearchEndTime);
        _result.setSearchEndTime(_tmpSearchEndTime);
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        _result.setEventId(_tmpEventId);
        final int _tmpStream;
        _tmpStream = _cursor.getInt(_cursorIndexOfStream);
        _result.setStream(_tmpStream);
        final int _tmpSource;
        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        _result.setSource(_tmpSource);
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _result.setDeviceModel(_tmpDeviceModel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released here, unlike the LiveData version, because nothing reruns it
      // after this call.
      _statement.release();
    }
  }

  // LiveData version of query(playType): reruns on each PlayerItem change and emits a new list
  // every time, empty when nothing matches. A change to rows of another playType still triggers a
  // rerun, since invalidation works per table.
  @Override
  public LiveData<List<PlayerItem>> queryPlayList(final String playType) {
    final String _sql = "SELECT * FROM PlayerItem WHERE playType = ?";
    // Bound once; every rerun reads the same playType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"PlayerItem"}, false, new Callable<List<PlayerItem>>() {
      @Override
      public List<PlayerItem> call() throws Exception {
        // Each rerun opens its own cursor on the shared bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final int _cursorIndexOfSearchStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchStartTime");
          final int _cursorIndexOfSearchEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchEndTime");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          // Sized from the row count of this run; each run builds a separate list, so earlier
          // emitted lists are not changed later.
          final List<PlayerItem> _result = new ArrayList<PlayerItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayerItem _item;
            _item = new PlayerItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpPlayType;
            if (_cursor.isNull(_cursorIndexOfPlayType)) {
              _tmpPlayType = null;
            } else {
              _tmpPlayType = _cursor.getString(_cursorIndexOfPlayType);
            }
            _item.setPlayType(_tmpPlayType);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDeviceId(_tmpDeviceId);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            _item.setChannel(_tmpChannel);
            final int _tmpDeviceType;
            _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            _item.setDeviceType(_tmpDeviceType);
            final String _tmpAccount;
            if (_cursor.isNull(_cursorIndexOfAccount)) {
              _tmpAccount = null;
            } else {
              _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
            }
            _item.setAccount(_tmpAccount);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.setPassword(_tmpPassword);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpIp;
            if (_cursor.isNull(_cursorIndexOfIp)) {
              _tmpIp = null;
            } else {
              _tmpIp = _cursor.getString(_cursorIndexOfIp);
            }
            _item.setIp(_tmpIp);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            final long _tmpPlayTime;
            _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
            _item.setPlayTime(_tmpPlayTime);
            final long _tmpSearchStartTime;
            _tmpSearchStartTime = _cursor.getLong(_cursorIndexOfSearchStartTime);
            _item.setSearchStartTime(_tmpSearchStartTime);
            final long _tmpSearchEndTime;
            _tmpSearchEndTime = _cursor.getLong(_cursorIndexOfSearchEndTime);
            _item.setSearchEndTime(_tmpSearchEndTime);
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            _item.setEventId(_tmpEventId);
            final int _tmpStream;
            _tmpStream = _cursor.getInt(_cursorIndexOfStream);
            _item.setStream(_tmpStream);
            final int _tmpSource;
            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
            _item.setSource(_tmpSource);
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            _item.setDeviceModel(_tmpDeviceModel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes per run; the query is kept for later reruns.
          _cursor.close();
        }
      }

      // Released when the Callable is garbage-collected, since it is needed for as long as the
      // LiveData can rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Wraps the playType query in LimitOffsetPagingSource, which loads it page by page through row
  // limits and offsets and becomes invalid when the PlayerItem table changes; a fresh source is
  // then made by calling this method again.
  @Override
  public PagingSource<Integer, PlayerItem> queryPlayListPagingSource(final String playType) {
    final String _sql = "SELECT * FROM PlayerItem WHERE playType = ?";
    // Bound once; every page load of this source uses the same playType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null playType binds NULL, which no row equals, so every page comes back empty.
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    // The table name tells the paging source which table's changes invalidate it.
    return new LimitOffsetPagingSource<PlayerItem>(_statement, __db, "PlayerItem") {
      @Override
      protected List<PlayerItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(cursor, "playType");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
        final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
        final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(cursor, "password");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
        final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(cursor, "port");
        final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(cursor, "playTime");
        final int _cursorIndexOfSearchStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "searchStartTime");
        final int _cursorIndexOfSearchEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "searchEndTime");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(cursor, "stream");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        // Sized from this page's cursor, so at most one page of items is held per call.
        final List<PlayerItem> _result = new ArrayList<PlayerItem>(cursor.getCount());
        while (cursor.moveToNext()) {
          final PlayerItem _item;
          _item = new PlayerItem();
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          final int _tmpPosition;
          _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
          _item.setPosition(_tmpPosition);
          final String _tmpPlayType;
          if (cursor.isNull(_cursorIndexOfPlayType)) {
            _tmpPlayType = null;
          } else {
            _tmpPlayType = cursor.getString(_cursorIndexOfPlayType);
          }
          _item.setPlayType(_tmpPlayType);
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.setDeviceId(_tmpDeviceId);
          final int _tmpChannel;
          _tmpChannel = cursor.getInt(_cursorIndexOfChannel);
          _item.setChannel(_tmpChannel);
          final int _tmpDeviceType;
          _tmpDeviceType = cursor.getInt(_cursorIndexOfDeviceType);
          _item.setDeviceType(_tmpDeviceType);
          final String _tmpAccount;
          if (cursor.isNull(_cursorIndexOfAccount)) {
            _tmpAccount = null;
          } else {
            _tmpAccount = cursor.getString(_cursorIndexOfAccount);
          }
          _item.setAccount(_tmpAccount);
          final String _tmpPassword;
          if (cursor.isNull(_cursorIndexOfPassword)) {
            _tmpPassword = null;
          } else {
            _tmpPassword = cursor.getString(_cursorIndexOfPassword);
          }
          _item.setPassword(_tmpPassword);
          final String _tmpTitle;
          if (cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final String _tmpIp;
          if (cursor.isNull(_cursorIndexOfIp)) {
            _tmpIp = null;
          } else {
            _tmpIp = cursor.getString(_cursorIndexOfIp);
          }
          _item.setIp(_tmpIp);
          final int _tmpPort;
          _tmpPort = cursor.getInt(_cursorIndexOfPort);
          _item.setPort(_tmpPort);
          final long _tmpPlayTime;
          _tmpPlayTime = cursor.getLong(_cursorIndexOfPlayTime);
          _item.setPlayTime(_tmpPlayTime);
          final long _tmpSearchStartTime;
          _tmpSearchStartTime = cursor.getLong(_cursorIndexOfSearchStartTime);
          _item.setSearchStartTime(_tmpSearchStartTime);
          final long _tmpSearchEndTime;
          _tmpSearchEndTime = cursor.getLong(_cursorIndexOfSearchEndTime);
          _item.setSearchEndTime(_tmpSearchEndTime);
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          _item.setEventId(_tmpEventId);
          final int _tmpStream;
          _tmpStream = cursor.getInt(_cursorIndexOfStream);
          _item.setStream(_tmpStream);
          final int _tmpSource;
          _tmpSource = cursor.getInt(_cursorIndexOfSource);
          _item.setSource(_tmpSource);
          final String _tmpDeviceModel;
          if (cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.setDeviceModel(_tmpDeviceModel);
          _result.add(_item);
        }
        // An empty page returns an empty list rather than null.
        return _result;
      }
    };
  }

  // Counts the rows of one playType. COUNT(*) returns a single row even when nothing matches, so
  // an unknown playType gives 0 from the count itself; the else branch only covers a cursor with
  // no rows. Example: three rows tagged "a" give 3.
  @Override
  public int getPlayListSize(final String playType) {
    final String _sql = "SELECT COUNT(*) FROM PlayerItem WHERE playType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column, holding the count.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released here along with the cursor.
      _statement.release();
    }
  }

  // Returns an empty list: this DAO needs no type converters, since every column maps to a String,
  // int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
