/*
 * Carries out PlayerConfigDao on a RoomDatabase. The constructor prepares one insert adapter and
 * one shared UPDATE statement, and later calls reuse both. Each write runs in its own transaction,
 * which commits only when the statement finishes. Each read maps the single matching row, column
 * by column, into a PlayerConfig, or gives null when there is no row. queryPlayerConfig hands its
 * query to the invalidation tracker, which re-runs it on a background executor after every write
 * to PlayerConfig; query runs once on the caller's thread.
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

import com.taltator.ibpct.player.PlayerConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerConfigDao_Impl implements PlayerConfigDao {
  // Database that every statement, transaction and tracked LiveData in this class goes through.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement and binds a PlayerConfig into its seven placeholders;
  // only insertPlayerConfig uses it.
  private final EntityInsertionAdapter<PlayerConfig> __insertionAdapterOfPlayerConfig;

  // One compiled UPDATE shared by calls of setDefaultPageScreenSize; acquire hands it out and
  // release returns it.
  private final SharedSQLiteStatement __preparedStmtOfSetDefaultPageScreenSize;

  public PlayerConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerConfig = new EntityInsertionAdapter<PlayerConfig>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indices 1 to 7 below, so a new column needs a
        // placeholder and a bind call in the same position.
        return "INSERT OR REPLACE INTO `PlayerConfig` (`id`,`pageSize`,`screenAspectRatio`,`hardwareDecode`,`defaultStream`,`autoHDWhenOneScreen`,`videoScalingMode`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPageSize());
        // screenAspectRatio is the only non-integer column: it is bound as a double here and read
        // back with getFloat.
        stmt.bindDouble(3, value.getScreenAspectRatio());
        stmt.bindLong(4, value.getHardwareDecode());
        stmt.bindLong(5, value.getDefaultStream());
        stmt.bindLong(6, value.getAutoHDWhenOneScreen());
        stmt.bindLong(7, value.getVideoScalingMode());
      }
    };
    this.__preparedStmtOfSetDefaultPageScreenSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PlayerConfig SET pageSize = ? WHERE id = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertPlayerConfig(final PlayerConfig playerConfig) {
    // Refuses to run inside a suspending transaction, and the check comes before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // REPLACE removes any row with the same id first, so afterwards the stored config is exactly
      // playerConfig.
      __insertionAdapterOfPlayerConfig.insert(playerConfig);
      // Without this mark endTransaction rolls back, and the mark is reached only when the insert
      // did not throw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setDefaultPageScreenSize(final int pageSize) {
    __db.assertNotSuspendingTransaction();
    // Binding happens on the shared statement before the transaction opens; pageSize 4 becomes
    // argument 1, giving SET pageSize = 4 WHERE id = 0.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDefaultPageScreenSize.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pageSize);
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so callers cannot tell whether the row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement goes back for reuse even when the update
      // throws.
      __preparedStmtOfSetDefaultPageScreenSize.release(_stmt);
    }
  }

  @Override
  public LiveData<PlayerConfig> queryPlayerConfig() {
    final String _sql = "SELECT * FROM PlayerConfig WHERE id = 0";
    // Takes zero arguments because the id is fixed in the SQL. The statement lives as long as the
    // LiveData because every re-run of call() reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the PlayerConfig table makes the tracker re-run call() after writes to it; false
    // means the query runs without an enclosing transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PlayerConfig"}, false, new Callable<PlayerConfig>() {
      @Override
      public PlayerConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name, so a missing column throws instead of filling
          // the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
          final int _cursorIndexOfScreenAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "screenAspectRatio");
          final int _cursorIndexOfHardwareDecode = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareDecode");
          final int _cursorIndexOfDefaultStream = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultStream");
          final int _cursorIndexOfAutoHDWhenOneScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "autoHDWhenOneScreen");
          final int _cursorIndexOfVideoScalingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoScalingMode");
          final PlayerConfig _result;
          // moveToFirst fails on an empty result, and the LiveData then delivers null until
          // insertPlayerConfig creates the row.
          if(_cursor.moveToFirst()) {
            _result = new PlayerConfig();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
            _result.setScreenAspectRatio(_cursor.getFloat(_cursorIndexOfScreenAspectRatio));
            _result.setHardwareDecode(_cursor.getInt(_cursorIndexOfHardwareDecode));
            _result.setDefaultStream(_cursor.getInt(_cursorIndexOfDefaultStream));
            _result.setAutoHDWhenOneScreen(_cursor.getInt(_cursorIndexOfAutoHDWhenOneScreen));
            _result.setVideoScalingMode(_cursor.getInt(_cursorIndexOfVideoScalingMode));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, while the statement stays open for the next
          // re-run.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the Callable is collected, because releasing it
      // after one run would break later re-runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PlayerConfig query() {
    final String _sql = "SELECT * FROM PlayerConfig WHERE id = 0";
    // Unlike queryPlayerConfig, this blocks the calling thread and returns a single snapshot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
      final int _cursorIndexOfScreenAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "screenAspectRatio");
      final int _cursorIndexOfHardwareDecode = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareDecode");
      final int _cursorIndexOfDefaultStream = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultStream");
      final int _cursorIndexOfAutoHDWhenOneScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "autoHDWhenOneScreen");
      final int _cursorIndexOfVideoScalingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoScalingMode");
      final PlayerConfig _result;
      if(_cursor.moveToFirst()) {
        _result = new PlayerConfig();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
        _result.setScreenAspectRatio(_cursor.getFloat(_cursorIndexOfScreenAspectRatio));
        _result.setHardwareDecode(_cursor.getInt(_cursorIndexOfHardwareDecode));
        _result.setDefaultStream(_cursor.getInt(_cursorIndexOfDefaultStream));
        _result.setAutoHDWhenOneScreen(_cursor.getInt(_cursorIndexOfAutoHDWhenOneScreen));
        _result.setVideoScalingMode(_cursor.getInt(_cursorIndexOfVideoScalingMode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the statement is released right after its only run, once the cursor is closed.
      _statement.release();
    }
  }

  // Empty because every column is stored and read as a plain number, so no type converter is
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
