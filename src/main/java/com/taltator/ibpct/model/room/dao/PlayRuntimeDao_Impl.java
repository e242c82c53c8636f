/*
 * Stores and reads per-position playback state and per-play-type layout settings in a Room
 * database spread over five tables: PlayData, PlayViewStatus, PlaybackProcess, PlayPasswordError
 * and PlayRuntimeConfig. The constructor prepares three kinds of writers: one insert-or-replace
 * adapter per table, delete and update adapters that match rows by position, and reusable
 * statements for bulk deletes and single-column config updates. Each write method binds its
 * arguments, runs one statement inside a transaction on the shared database and then gives the
 * statement back. Reads come in two forms. LiveData queries keep their bound statement for the
 * life of the returned LiveData and re-run whenever their table changes, while direct queries run
 * once and release at once. Data for one position can sit in four tables, and no method here
 * removes it from all of them together, so callers clear each table themselves.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.player.PlayData;
import com.taltator.ibpct.player.PlayPasswordError;
import com.taltator.ibpct.player.PlayRuntimeConfig;
import com.taltator.ibpct.player.PlayViewStatus;
import com.taltator.ibpct.player.PlaybackProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All statement holders are assigned once in the constructor and reused by every call on this
 * instance. Each interface method maps to one fixed SQL statement run against the shared database.
 */
@SuppressWarnings("unchecked")
public final class PlayRuntimeDao_Impl implements PlayRuntimeDao {
  /**
   * Database that every adapter, shared statement and query runs against. Each write method begins
   * and ends its own transaction on it around a single statement.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full 23-column PlayData row. The SQL uses INSERT OR REPLACE, so a row that clashes on
   * a key or unique column is removed and the new one takes its place instead of the insert
   * failing.
   */
  private final EntityInsertionAdapter<PlayData> __insertionAdapterOfPlayData;

  /**
   * Insert-or-replace writer for the two-column PlayViewStatus table (position, status).
   */
  private final EntityInsertionAdapter<PlayViewStatus> __insertionAdapterOfPlayViewStatus;

  /**
   * Insert-or-replace writer for the PlaybackProcess table (position, playbackProcessTime).
   */
  private final EntityInsertionAdapter<PlaybackProcess> __insertionAdapterOfPlaybackProcess;

  /**
   * Insert-or-replace writer for the PlayPasswordError table (position, playError).
   */
  private final EntityInsertionAdapter<PlayPasswordError> __insertionAdapterOfPlayPasswordError;

  /**
   * Insert-or-replace writer for the six-column PlayRuntimeConfig row. Its playType string is the
   * match column for every config update and delete in this class.
   */
  private final EntityInsertionAdapter<PlayRuntimeConfig> __insertionAdapterOfPlayRuntimeConfig;

  /**
   * Deletes a PlayData row by the object's position alone; every other field of the passed object
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PlayData> __deletionAdapterOfPlayData;

  /**
   * Rewrites the PlayPasswordError row that has the object's position. With OR ABORT, a constraint
   * conflict throws and undoes that statement.
   */
  private final EntityDeletionOrUpdateAdapter<PlayPasswordError> __updateAdapterOfPlayPasswordError;

  /**
   * Rewrites the PlaybackProcess row that has the object's position, aborting on a constraint
   * conflict.
   */
  private final EntityDeletionOrUpdateAdapter<PlaybackProcess> __updateAdapterOfPlaybackProcess;

  /**
   * Rewrites the PlayViewStatus row that has the object's position, aborting on a constraint
   * conflict.
   */
  private final EntityDeletionOrUpdateAdapter<PlayViewStatus> __updateAdapterOfPlayViewStatus;

  /**
   * Rewrites all 23 PlayData columns of the row that has the object's position, aborting on a
   * constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<PlayData> __updateAdapterOfPlayData;

  /**
   * Backs delete(String). It removes PlayRuntimeConfig rows whose playType equals the bound
   * string.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Backs clearPosition. It removes PlayData rows at one position and leaves the other three
   * per-position tables alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPosition;

  /**
   * Backs clearPositionPlayViewStatus, deleting PlayViewStatus rows at one position.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPositionPlayViewStatus;

  /**
   * Backs clearPositionPlaybackProcess, deleting PlaybackProcess rows at one position.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPositionPlaybackProcess;

  /**
   * Backs clearPositionPlayPasswordError, deleting PlayPasswordError rows at one position.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPositionPlayPasswordError;

  /**
   * Backs clearAll, which empties PlayData only.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Backs clearAllPlayViewStatus, which empties the PlayViewStatus table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPlayViewStatus;

  /**
   * Backs clearAllPlaybackProcess, which empties the PlaybackProcess table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPlaybackProcess;

  /**
   * Backs clearAllPlayPasswordError, which empties the PlayPasswordError table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPlayPasswordError;

  /**
   * Backs the three-argument setPlayScreenSize. It sets pageSize and lastPageSize for one play
   * type.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPlayScreenSize;

  /**
   * Backs the four-argument setPlayScreenSize overload. It also sets currentScreenPosition in the
   * same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPlayScreenSize_1;

  /**
   * Backs setPlayChoosePosition, changing only currentScreenPosition for a play type.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPlayChoosePosition;

  /**
   * Backs setPlayPlayListSize, changing only playListSize for a play type.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPlayPlayListSize;

  /**
   * Builds every adapter and shared statement up front. Each one only keeps its SQL text and
   * compiles it when first acquired, so constructing this object does no database work.
   */
  public PlayRuntimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayData = new EntityInsertionAdapter<PlayData>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 23 follow this column list in order. Adding or reordering a column
        // means changing both this list and the bind indices below, or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `PlayData` (`position`,`playStatus`,`playType`,`title`,`firstFrameEnable`,`currentStream`,`fluencySupport`,`bdSupport`,`hdSupport`,`highPpdChSupport`,`playbackProcessTime`,`playError`,`ctrlError`,`startRecordTime`,`startTalkTime`,`currentRate`,`currentPlaybackType`,`isChoose`,`recordFile`,`isVrMode`,`deviceId`,`channel`,`source`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayData value) {
        // Bind indices are 1-based: index 1 is position and index 23 is source.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlayStatus());
        stmt.bindLong(3, value.getPlayType());
        // Nullable strings bind SQL NULL when absent, because bindString rejects a null value. The
        // same check guards title here, recordFile at index 19 and deviceId at index 21.
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        // firstFrameEnable, isChoose and isVrMode are read from public fields rather than getters
        // and stored as integers. The query methods assign them back to those fields the same way.
        stmt.bindLong(5, value.firstFrameEnable);
        stmt.bindLong(6, value.getCurrentStream());
        stmt.bindLong(7, value.getFluencySupport());
        stmt.bindLong(8, value.getBdSupport());
        stmt.bindLong(9, value.getHdSupport());
        stmt.bindLong(10, value.getHighPpdChSupport());
        // This and the two start-time columns (indices 14 and 15) are read back with getLong; the
        // other numeric PlayData columns are read back with getInt.
        stmt.bindLong(11, value.getPlaybackProcessTime());
        stmt.bindLong(12, value.getPlayError());
        stmt.bindLong(13, value.getCtrlError());
        stmt.bindLong(14, value.getStartRecordTime());
        stmt.bindLong(15, value.getStartTalkTime());
        stmt.bindLong(16, value.getCurrentRate());
        stmt.bindLong(17, value.getCurrentPlaybackType());
        stmt.bindLong(18, value.isChoose);
        if (value.getRecordFile() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRecordFile());
        }
        stmt.bindLong(20, value.isVrMode);
        if (value.getDeviceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDeviceId());
        }
        stmt.bindLong(22, value.getChannel());
        stmt.bindLong(23, value.getSource());
      }
    };
    this.__insertionAdapterOfPlayViewStatus = new EntityInsertionAdapter<PlayViewStatus>(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the position at 1 and the status at 2.
        return "INSERT OR REPLACE INTO `PlayViewStatus` (`position`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayViewStatus value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__insertionAdapterOfPlaybackProcess = new EntityInsertionAdapter<PlaybackProcess>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlaybackProcess` (`position`,`playbackProcessTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackProcess value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlaybackProcessTime());
      }
    };
    this.__insertionAdapterOfPlayPasswordError = new EntityInsertionAdapter<PlayPasswordError>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlayPasswordError` (`position`,`playError`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayPasswordError value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlayError());
      }
    };
    this.__insertionAdapterOfPlayRuntimeConfig = new EntityInsertionAdapter<PlayRuntimeConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlayRuntimeConfig` (`playType`,`pageSize`,`lastPageSize`,`currentScreenPosition`,`screenAspectRatio`,`playListSize`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayRuntimeConfig value) {
        // playType is the only string in the config row and may be null; a null here is stored as
        // NULL and can then never be matched by the playType = ? lookups.
        if (value.getPlayType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlayType());
        }
        stmt.bindLong(2, value.getPageSize());
        stmt.bindLong(3, value.getLastPageSize());
        stmt.bindLong(4, value.getCurrentScreenPosition());
        // Written with bindDouble but read back with getFloat in both config queries, so whatever
        // is stored comes out narrowed to float.
        stmt.bindDouble(5, value.getScreenAspectRatio());
        stmt.bindLong(6, value.getPlayListSize());
      }
    };
    this.__deletionAdapterOfPlayData = new EntityDeletionOrUpdateAdapter<PlayData>(__db) {
      @Override
      public String createQuery() {
        // Only position is bound, so the whole row at that position goes, whatever its other
        // columns hold.
        return "DELETE FROM `PlayData` WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayData value) {
        stmt.bindLong(1, value.getPosition());
      }
    };
    this.__updateAdapterOfPlayPasswordError = new EntityDeletionOrUpdateAdapter<PlayPasswordError>(__db) {
      @Override
      public String createQuery() {
        // Position is bound twice, once as the new value and once in the WHERE clause, so the row
        // keeps its position. This update cannot move a row to another position, and if no row has
        // that position nothing changes and no error is raised.
        return "UPDATE OR ABORT `PlayPasswordError` SET `position` = ?,`playError` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayPasswordError value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlayError());
        // Index 3 is the WHERE argument and has to carry the same value as index 1.
        stmt.bindLong(3, value.getPosition());
      }
    };
    this.__updateAdapterOfPlaybackProcess = new EntityDeletionOrUpdateAdapter<PlaybackProcess>(__db) {
      @Override
      public String createQuery() {
        // Same shape as the password-error update: the SET list and then the position again as the
        // WHERE argument at index 3.
        return "UPDATE OR ABORT `PlaybackProcess` SET `position` = ?,`playbackProcessTime` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaybackProcess value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlaybackProcessTime());
        stmt.bindLong(3, value.getPosition());
      }
    };
    this.__updateAdapterOfPlayViewStatus = new EntityDeletionOrUpdateAdapter<PlayViewStatus>(__db) {
      @Override
      public String createQuery() {
        // Same shape as the other two-column updates: position, status, then position again for
        // the WHERE clause.
        return "UPDATE OR ABORT `PlayViewStatus` SET `position` = ?,`status` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayViewStatus value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getPosition());
      }
    };
    this.__updateAdapterOfPlayData = new EntityDeletionOrUpdateAdapter<PlayData>(__db) {
      @Override
      public String createQuery() {
        // 24 placeholders: the 23 SET values in the same order as the insert, plus the WHERE
        // position at index 24.
        return "UPDATE OR ABORT `PlayData` SET `position` = ?,`playStatus` = ?,`playType` = ?,`title` = ?,`firstFrameEnable` = ?,`currentStream` = ?,`fluencySupport` = ?,`bdSupport` = ?,`hdSupport` = ?,`highPpdChSupport` = ?,`playbackProcessTime` = ?,`playError` = ?,`ctrlError` = ?,`startRecordTime` = ?,`startTalkTime` = ?,`currentRate` = ?,`currentPlaybackType` = ?,`isChoose` = ?,`recordFile` = ?,`isVrMode` = ?,`deviceId` = ?,`channel` = ?,`source` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayData value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getPlayStatus());
        stmt.bindLong(3, value.getPlayType());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        stmt.bindLong(5, value.firstFrameEnable);
        stmt.bindLong(6, value.getCurrentStream());
        stmt.bindLong(7, value.getFluencySupport());
        stmt.bindLong(8, value.getBdSupport());
        stmt.bindLong(9, value.getHdSupport());
        stmt.bindLong(10, value.getHighPpdChSupport());
        stmt.bindLong(11, value.getPlaybackProcessTime());
        stmt.bindLong(12, value.getPlayError());
        stmt.bindLong(13, value.getCtrlError());
        stmt.bindLong(14, value.getStartRecordTime());
        stmt.bindLong(15, value.getStartTalkTime());
        stmt.bindLong(16, value.getCurrentRate());
        stmt.bindLong(17, value.getCurrentPlaybackType());
        stmt.bindLong(18, value.isChoose);
        if (value.getRecordFile() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRecordFile());
        }
        stmt.bindLong(20, value.isVrMode);
        if (value.getDeviceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDeviceId());
        }
        stmt.bindLong(22, value.getChannel());
        stmt.bindLong(23, value.getSource());
        // This is the WHERE argument. It repeats the position bound at index 1, so the matched row
        // is the one being rewritten.
        stmt.bindLong(24, value.getPosition());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument makes the test playType = NULL, which is never true in SQL, so
        // delete(null) removes nothing.
        final String _query = "DELETE FROM PlayRuntimeConfig WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every PlayData row at the bound position. Rows for that position in the other
        // tables stay.
        final String _query = "DELETE FROM PlayData WHERE position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositionPlayViewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlayViewStatus WHERE position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositionPlaybackProcess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlaybackProcess WHERE position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositionPlayPasswordError = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlayPasswordError WHERE position = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every PlayData row is removed. PlayViewStatus, PlaybackProcess and
        // PlayPasswordError keep their rows.
        final String _query = "DELETE FROM PlayData";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPlayViewStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlayViewStatus";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPlaybackProcess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlaybackProcess";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPlayPasswordError = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlayPasswordError";
        return _query;
      }
    };
    this.__preparedStmtOfSetPlayScreenSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder fills pageSize (taken from the screenSize parameter), the second
        // lastPageSize and the third the playType match.
        final String _query = "UPDATE PlayRuntimeConfig SET pageSize = ? , lastPageSize = ? WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPlayScreenSize_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: pageSize, lastPageSize, currentScreenPosition, then the playType
        // match.
        final String _query = "UPDATE PlayRuntimeConfig SET pageSize = ? , lastPageSize = ? , currentScreenPosition = ? WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPlayChoosePosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new position and placeholder 2 the playType match; the other config
        // columns are left as they are.
        final String _query = "UPDATE PlayRuntimeConfig SET currentScreenPosition = ? WHERE playType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPlayPlayListSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates only playListSize; like every other config update, it touches no row if none
        // carries the given playType.
        final String _query = "UPDATE PlayRuntimeConfig SET playListSize = ? WHERE playType = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside a transaction. setTransactionSuccessful is reached only if insert
   * returns normally, so an exception leaves the transaction unmarked and endTransaction rolls it
   * back.
   */
  @Override
  public void insertPlayData(final PlayData playData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayData.insert(playData);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when the insert throws.
      // Otherwise it would stay open on the connection.
      __db.endTransaction();
    }
  }

  /**
   * Overload for PlayViewStatus, chosen by the argument's static type. The insert or replace lands
   * in the PlayViewStatus table, not PlayData.
   */
  @Override
  public void insertPlayData(final PlayViewStatus playViewStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayViewStatus.insert(playViewStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overload for PlaybackProcess. Replacing a row with the same position overwrites its stored
   * playbackProcessTime.
   */
  @Override
  public void insertPlayData(final PlaybackProcess playbackProcess) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaybackProcess.insert(playbackProcess);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overload for PlayPasswordError, with the same transaction pattern: commit only if the insert
   * returns normally.
   */
  @Override
  public void insertPlayData(final PlayPasswordError playPasswordError) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayPasswordError.insert(playPasswordError);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces the config for one play type. The set* update methods below change
   * existing rows only, so a config row must be inserted here before they report a nonzero count.
   */
  @Override
  public void insertPlayConfig(final PlayRuntimeConfig playRuntimeConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayRuntimeConfig.insert(playRuntimeConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the PlayData row at the object's position. handle returns the number of rows removed,
   * but the count is dropped, so deleting a missing row is silent.
   */
  @Override
  public void delete(final PlayData playData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayData.handle(playData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the stored playError for the object's position. If no row has that position nothing
   * happens, and the discarded count hides that.
   */
  @Override
  public void update(final PlayPasswordError playPasswordError) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayPasswordError.handle(playPasswordError);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates playbackProcessTime for an existing position. Unlike insertPlayData, this never
   * creates a missing row.
   */
  @Override
  public void update(final PlaybackProcess playbackProcess) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlaybackProcess.handle(playbackProcess);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the status stored for an existing position. A row not yet inserted stays absent.
   */
  @Override
  public void update(final PlayViewStatus playViewStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayViewStatus.handle(playViewStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every PlayData column for an existing position. An OR ABORT conflict throws before
   * setTransactionSuccessful, so the transaction rolls back.
   */
  @Override
  public void update(final PlayData playData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayData.handle(playData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binding happens before the transaction starts. The statement is borrowed from its holder and
   * has to be released in finally; while it stays borrowed, every later acquire compiles a fresh
   * statement.
   */
  @Override
  public void delete(final String playType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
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
      // Release follows endTransaction so the statement is not handed to another caller while this
      // transaction is still open.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Removes only the PlayData row at the position. Clearing position 3 from all four per-position
   * tables takes clearPosition(3), clearPositionPlayViewStatus(3), clearPositionPlaybackProcess(3)
   * and clearPositionPlayPasswordError(3).
   */
  @Override
  public void clearPosition(final int position) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPosition.release(_stmt);
    }
  }

  /**
   * Deletes the PlayViewStatus row at the given position; the pattern is acquire, bind,
   * transaction, then release in finally.
   */
  @Override
  public void clearPositionPlayViewStatus(final int position) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositionPlayViewStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPositionPlayViewStatus.release(_stmt);
    }
  }

  /**
   * Deletes the PlaybackProcess row at the given position. A missing row simply affects zero rows.
   */
  @Override
  public void clearPositionPlaybackProcess(final int position) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositionPlaybackProcess.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPositionPlaybackProcess.release(_stmt);
    }
  }

  /**
   * Deletes the PlayPasswordError row at the given position, with the same acquire-and-release
   * pattern.
   */
  @Override
  public void clearPositionPlayPasswordError(final int position) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositionPlayPasswordError.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPositionPlayPasswordError.release(_stmt);
    }
  }

  /**
   * Nothing to bind, so the compiled statement runs as it is. The returned count of deleted rows
   * is dropped.
   */
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  /**
   * Empties PlayViewStatus inside its own transaction, separate from the other clearAll methods.
   */
  @Override
  public void clearAllPlayViewStatus() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlayViewStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPlayViewStatus.release(_stmt);
    }
  }

  /**
   * Empties PlaybackProcess. Running this together with the other clearAll methods gives four
   * separate transactions, not one atomic clear.
   */
  @Override
  public void clearAllPlaybackProcess() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlaybackProcess.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPlaybackProcess.release(_stmt);
    }
  }

  /**
   * Empties PlayPasswordError and releases the shared statement in finally.
   */
  @Override
  public void clearAllPlayPasswordError() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPlayPasswordError.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllPlayPasswordError.release(_stmt);
    }
  }

  /**
   * Returns how many config rows changed: 1 when a row with this playType exists, 0 when none does
   * or playType is null. For example, ("a", 4, 9) sets pageSize to 4 and lastPageSize to 9 on row
   * "a".
   */
  @Override
  public int setPlayScreenSize(final String playType, final int screenSize,
      final int lastPageSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPlayScreenSize.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, screenSize);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastPageSize);
    _argIndex = 3;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    __db.beginTransaction();
    try {
      // The count is taken before the commit mark and returned from inside try. The finally block
      // still ends the transaction and releases the statement before the caller gets the value.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPlayScreenSize.release(_stmt);
    }
  }

  /**
   * Same as the three-argument form but also writes currentScreenPosition. For example, ("a", 4,
   * 9, 2) sets pageSize 4, lastPageSize 9 and currentScreenPosition 2 on row "a", returning 1 if
   * that row exists.
   */
  @Override
  public int setPlayScreenSize(final String playType, final int screenSize, final int lastPageSize,
      final int currentScreenPosition) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPlayScreenSize_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, screenSize);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastPageSize);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, currentScreenPosition);
    _argIndex = 4;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPlayScreenSize_1.release(_stmt);
    }
  }

  /**
   * Sets only currentScreenPosition for the play type and returns the number of rows changed, 0 if
   * no config row matches.
   */
  @Override
  public int setPlayChoosePosition(final String playType, final int currentScreenPosition) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPlayChoosePosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentScreenPosition);
    _argIndex = 2;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPlayChoosePosition.release(_stmt);
    }
  }

  /**
   * Sets only playListSize for the play type. The return value is 0 when no matching config row
   * exists, so callers can tell the update missed.
   */
  @Override
  public int setPlayPlayListSize(final String playType, final int playListSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPlayPlayListSize.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playListSize);
    _argIndex = 2;
    if (playType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPlayPlayListSize.release(_stmt);
    }
  }

  /**
   * The pooled query is bound once here, so the returned LiveData stays fixed to this position.
   * Room re-runs the callable after any write to PlayData, including writes to rows at other
   * positions. The false argument means the read is not wrapped in a transaction.
   */
  @Override
  public LiveData<PlayData> query(final int position) {
    final String _sql = "SELECT * FROM PlayData WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlayData"}, false, new Callable<PlayData>() {
      @Override
      public PlayData call() throws Exception {
        // Each run opens a new cursor over the same bound statement. The cursor is closed after
        // every run, but the statement is kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPlayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "playStatus");
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFirstFrameEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "firstFrameEnable");
          final int _cursorIndexOfCurrentStream = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStream");
          final int _cursorIndexOfFluencySupport = CursorUtil.getColumnIndexOrThrow(_cursor, "fluencySupport");
          final int _cursorIndexOfBdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "bdSupport");
          final int _cursorIndexOfHdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSupport");
          final int _cursorIndexOfHighPpdChSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "highPpdChSupport");
          final int _cursorIndexOfPlaybackProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProcessTime");
          final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
          final int _cursorIndexOfCtrlError = CursorUtil.getColumnIndexOrThrow(_cursor, "ctrlError");
          final int _cursorIndexOfStartRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startRecordTime");
          final int _cursorIndexOfStartTalkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTalkTime");
          final int _cursorIndexOfCurrentRate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRate");
          final int _cursorIndexOfCurrentPlaybackType = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlaybackType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          final int _cursorIndexOfRecordFile = CursorUtil.getColumnIndexOrThrow(_cursor, "recordFile");
          final int _cursorIndexOfIsVrMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isVrMode");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final PlayData _result;
          // Only the first matching row is read. With no row the result is null, and observers
          // receive that null as the value.
          if(_cursor.moveToFirst()) {
            _result = new PlayData();
            _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.setPlayStatus(_cursor.getInt(_cursorIndexOfPlayStatus));
            _result.setPlayType(_cursor.getInt(_cursorIndexOfPlayType));
            _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
            // These int columns go straight to public fields, mirroring how the adapters bind
            // them.
            _result.firstFrameEnable = _cursor.getInt(_cursorIndexOfFirstFrameEnable);
            _result.setCurrentStream(_cursor.getInt(_cursorIndexOfCurrentStream));
            _result.setFluencySupport(_cursor.getInt(_cursorIndexOfFluencySupport));
            _result.setBdSupport(_cursor.getInt(_cursorIndexOfBdSupport));
            _result.setHdSupport(_cursor.getInt(_cursorIndexOfHdSupport));
            _result.setHighPpdChSupport(_cursor.getInt(_cursorIndexOfHighPpdChSupport));
            _result.setPlaybackProcessTime(_cursor.getLong(_cursorIndexOfPlaybackProcessTime));
            _result.setPlayError(_cursor.getInt(_cursorIndexOfPlayError));
            _result.setCtrlError(_cursor.getInt(_cursorIndexOfCtrlError));
            _result.setStartRecordTime(_cursor.getLong(_cursorIndexOfStartRecordTime));
            _result.setStartTalkTime(_cursor.getLong(_cursorIndexOfStartTalkTime));
            _result.setCurrentRate(_cursor.getInt(_cursorIndexOfCurrentRate));
            _result.setCurrentPlaybackType(_cursor.getInt(_cursorIndexOfCurrentPlaybackType));
            _result.isChoose = _cursor.getInt(_cursorIndexOfIsChoose);
            _result.setRecordFile(_cursor.isNull(_cursorIndexOfRecordFile) ? null : _cursor.getString(_cursorIndexOfRecordFile));
            _result.isVrMode = _cursor.getInt(_cursorIndexOfIsVrMode);
            _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _result.setSource(_cursor.getInt(_cursorIndexOfSource));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected. It cannot be released
      // after a run, since the LiveData may run the callable again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Position-bound LiveData over PlayViewStatus. It re-runs on any change to that table and yields
   * null when the position has no row.
   */
  @Override
  public LiveData<PlayViewStatus> queryPlayViewStatus(final int position) {
    final String _sql = "SELECT * FROM PlayViewStatus WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlayViewStatus"}, false, new Callable<PlayViewStatus>() {
      @Override
      public PlayViewStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final PlayViewStatus _result;
          if(_cursor.moveToFirst()) {
            _result = new PlayViewStatus();
            _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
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

  /**
   * Position-bound LiveData over PlaybackProcess. The time value is read as a long.
   */
  @Override
  public LiveData<PlaybackProcess> queryPlaybackProcess(final int position) {
    final String _sql = "SELECT * FROM PlaybackProcess WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlaybackProcess"}, false, new Callable<PlaybackProcess>() {
      @Override
      public PlaybackProcess call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPlaybackProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProcessTime");
          final PlaybackProcess _result;
          if(_cursor.moveToFirst()) {
            _result = new PlaybackProcess();
            _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.setPlaybackProcessTime(_cursor.getLong(_cursorIndexOfPlaybackProcessTime));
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

  /**
   * Position-bound LiveData over PlayPasswordError, giving null until a row for the position
   * exists.
   */
  @Override
  public LiveData<PlayPasswordError> queryPlayPasswordError(final int position) {
    final String _sql = "SELECT * FROM PlayPasswordError WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlayPasswordError"}, false, new Callable<PlayPasswordError>() {
      @Override
      public PlayPasswordError call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
          final PlayPasswordError _result;
          if(_cursor.moveToFirst()) {
            _result = new PlayPasswordError();
            _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            _result.setPlayError(_cursor.getInt(_cursorIndexOfPlayError));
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

  /**
   * Blocking version of query. It runs once on the calling thread and returns the row or null.
   */
  @Override
  public PlayData query2(final int position) {
    final String _sql = "SELECT * FROM PlayData WHERE position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    // Binding only fills the pooled object, so the assert can come after it and still run before
    // any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPlayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "playStatus");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFirstFrameEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "firstFrameEnable");
      final int _cursorIndexOfCurrentStream = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStream");
      final int _cursorIndexOfFluencySupport = CursorUtil.getColumnIndexOrThrow(_cursor, "fluencySupport");
      final int _cursorIndexOfBdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "bdSupport");
      final int _cursorIndexOfHdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSupport");
      final int _cursorIndexOfHighPpdChSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "highPpdChSupport");
      final int _cursorIndexOfPlaybackProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProcessTime");
      final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
      final int _cursorIndexOfCtrlError = CursorUtil.getColumnIndexOrThrow(_cursor, "ctrlError");
      final int _cursorIndexOfStartRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startRecordTime");
      final int _cursorIndexOfStartTalkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTalkTime");
      final int _cursorIndexOfCurrentRate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRate");
      final int _cursorIndexOfCurrentPlaybackType = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlaybackType");
      final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
      final int _cursorIndexOfRecordFile = CursorUtil.getColumnIndexOrThrow(_cursor, "recordFile");
      final int _cursorIndexOfIsVrMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isVrMode");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final PlayData _result;
      if(_cursor.moveToFirst()) {
        _result = new PlayData();
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setPlayStatus(_cursor.getInt(_cursorIndexOfPlayStatus));
        _result.setPlayType(_cursor.getInt(_cursorIndexOfPlayType));
        _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _result.firstFrameEnable = _cursor.getInt(_cursorIndexOfFirstFrameEnable);
        _result.setCurrentStream(_cursor.getInt(_cursorIndexOfCurrentStream));
        _result.setFluencySupport(_cursor.getInt(_cursorIndexOfFluencySupport));
        _result.setBdSupport(_cursor.getInt(_cursorIndexOfBdSupport));
        _result.setHdSupport(_cursor.getInt(_cursorIndexOfHdSupport));
        _result.setHighPpdChSupport(_cursor.getInt(_cursorIndexOfHighPpdChSupport));
        _result.setPlaybackProcessTime(_cursor.getLong(_cursorIndexOfPlaybackProcessTime));
        _result.setPlayError(_cursor.getInt(_cursorIndexOfPlayError));
        _result.setCtrlError(_cursor.getInt(_cursorIndexOfCtrlError));
        _result.setStartRecordTime(_cursor.getLong(_cursorIndexOfStartRecordTime));
        _result.setStartTalkTime(_cursor.getLong(_cursorIndexOfStartTalkTime));
        _result.setCurrentRate(_cursor.getInt(_cursorIndexOfCurrentRate));
        _result.setCurrentPlaybackType(_cursor.getInt(_cursorIndexOfCurrentPlaybackType));
        _result.isChoose = _cursor.getInt(_cursorIndexOfIsChoose);
        _result.setRecordFile(_cursor.isNull(_cursorIndexOfRecordFile) ? null : _cursor.getString(_cursorIndexOfRecordFile));
        _result.isVrMode = _cursor.getInt(_cursorIndexOfIsVrMode);
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _result.setSource(_cursor.getInt(_cursorIndexOfSource));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once here, so it goes back to the pool in the same finally
      // block as the cursor.
      _statement.release();
    }
  }

  @Override
  public List<PlayData> queryAllPlayData() {
    // Keeps rows whose playStatus is at least 4 but not 8. For example, statuses 4, 5, 7 and 9
    // pass, while 0 to 3 and 8 are left out.
    final String _sql = "SELECT * FROM PlayData WHERE playStatus >= 4 AND playStatus != 8";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPlayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "playStatus");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFirstFrameEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "firstFrameEnable");
      final int _cursorIndexOfCurrentStream = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStream");
      final int _cursorIndexOfFluencySupport = CursorUtil.getColumnIndexOrThrow(_cursor, "fluencySupport");
      final int _cursorIndexOfBdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "bdSupport");
      final int _cursorIndexOfHdSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSupport");
      final int _cursorIndexOfHighPpdChSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "highPpdChSupport");
      final int _cursorIndexOfPlaybackProcessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackProcessTime");
      final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
      final int _cursorIndexOfCtrlError = CursorUtil.getColumnIndexOrThrow(_cursor, "ctrlError");
      final int _cursorIndexOfStartRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startRecordTime");
      final int _cursorIndexOfStartTalkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTalkTime");
      final int _cursorIndexOfCurrentRate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentRate");
      final int _cursorIndexOfCurrentPlaybackType = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPlaybackType");
      final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
      final int _cursorIndexOfRecordFile = CursorUtil.getColumnIndexOrThrow(_cursor, "recordFile");
      final int _cursorIndexOfIsVrMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isVrMode");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      // Sized from the cursor's row count. When nothing matches, the result is an empty list,
      // never null.
      final List<PlayData> _result = new ArrayList<PlayData>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. There is no
      // ORDER BY, so callers should not rely on row order.
      while(_cursor.moveToNext()) {
        final PlayData _item;
        _item = new PlayData();
        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _item.setPlayStatus(_cursor.getInt(_cursorIndexOfPlayStatus));
        _item.setPlayType(_cursor.getInt(_cursorIndexOfPlayType));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.firstFrameEnable = _cursor.getInt(_cursorIndexOfFirstFrameEnable);
        _item.setCurrentStream(_cursor.getInt(_cursorIndexOfCurrentStream));
        _item.setFluencySupport(_cursor.getInt(_cursorIndexOfFluencySupport));
        _item.setBdSupport(_cursor.getInt(_cursorIndexOfBdSupport));
        _item.setHdSupport(_cursor.getInt(_cursorIndexOfHdSupport));
        _item.setHighPpdChSupport(_cursor.getInt(_cursorIndexOfHighPpdChSupport));
        _item.setPlaybackProcessTime(_cursor.getLong(_cursorIndexOfPlaybackProcessTime));
        _item.setPlayError(_cursor.getInt(_cursorIndexOfPlayError));
        _item.setCtrlError(_cursor.getInt(_cursorIndexOfCtrlError));
        _item.setStartRecordTime(_cursor.getLong(_cursorIndexOfStartRecordTime));
        _item.setStartTalkTime(_cursor.getLong(_cursorIndexOfStartTalkTime));
        _item.setCurrentRate(_cursor.getInt(_cursorIndexOfCurrentRate));
        _item.setCurrentPlaybackType(_cursor.getInt(_cursorIndexOfCurrentPlaybackType));
        _item.isChoose = _cursor.getInt(_cursorIndexOfIsChoose);
        _item.setRecordFile(_cursor.isNull(_cursorIndexOfRecordFile) ? null : _cursor.getString(_cursorIndexOfRecordFile));
        _item.isVrMode = _cursor.getInt(_cursorIndexOfIsVrMode);
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setSource(_cursor.getInt(_cursorIndexOfSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of the config for one play type. A null playType binds NULL, matches nothing and
   * yields null on every run.
   */
  @Override
  public LiveData<PlayRuntimeConfig> queryLiveDataPlayRuntimeConfig(final String playType) {
    final String _sql = "SELECT * FROM PlayRuntimeConfig WHERE playType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlayRuntimeConfig"}, false, new Callable<PlayRuntimeConfig>() {
      @Override
      public PlayRuntimeConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
          final int _cursorIndexOfLastPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageSize");
          final int _cursorIndexOfCurrentScreenPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentScreenPosition");
          final int _cursorIndexOfScreenAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "screenAspectRatio");
          final int _cursorIndexOfPlayListSize = CursorUtil.getColumnIndexOrThrow(_cursor, "playListSize");
          final PlayRuntimeConfig _result;
          if(_cursor.moveToFirst()) {
            _result = new PlayRuntimeConfig();
            // playType is read back as nullable, the only nullable column in the config row.
            _result.setPlayType(_cursor.isNull(_cursorIndexOfPlayType) ? null : _cursor.getString(_cursorIndexOfPlayType));
            _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
            _result.setLastPageSize(_cursor.getInt(_cursorIndexOfLastPageSize));
            _result.setCurrentScreenPosition(_cursor.getInt(_cursorIndexOfCurrentScreenPosition));
            // Read with getFloat although written with bindDouble, so the value comes back
            // narrowed to float.
            _result.setScreenAspectRatio(_cursor.getFloat(_cursorIndexOfScreenAspectRatio));
            _result.setPlayListSize(_cursor.getInt(_cursorIndexOfPlayListSize));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled config query once this callable is collected, the same way as the
      // position-bound queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking config lookup. It returns the first row whose playType matches, or null, and releases
   * the statement before returning.
   */
  @Override
  public PlayRuntimeConfig queryPlayRuntimeConfig(final String playType) {
    final String _sql = "SELECT * FROM PlayRuntimeConfig WHERE playType = ?";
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
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
      final int _cursorIndexOfLastPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageSize");
      final int _cursorIndexOfCurrentScreenPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentScreenPosition");
      final int _cursorIndexOfScreenAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "screenAspectRatio");
      final int _cursorIndexOfPlayListSize = CursorUtil.getColumnIndexOrThrow(_cursor, "playListSize");
      final PlayRuntimeConfig _result;
      if(_cursor.moveToFirst()) {
        _result = new PlayRuntimeConfig();
        _result.setPlayType(_cursor.isNull(_cursorIndexOfPlayType) ? null : _cursor.getString(_cursorIndexOfPlayType));
        _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
        _result.setLastPageSize(_cursor.getInt(_cursorIndexOfLastPageSize));
        _result.setCurrentScreenPosition(_cursor.getInt(_cursorIndexOfCurrentScreenPosition));
        _result.setScreenAspectRatio(_cursor.getFloat(_cursorIndexOfScreenAspectRatio));
        _result.setPlayListSize(_cursor.getInt(_cursorIndexOfPlayListSize));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty list: every column here maps straight to an SQLite type, so no type converters are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
