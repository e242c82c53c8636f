/*
 * Implements PageTipsDao. liveData returns an observed query on the id 0 row that re-runs whenever
 * PageTips is written. setLive runs one fixed INSERT OR REPLACE with no arguments, prepared once
 * and shared between calls. A setLive call therefore makes the LiveData reload and emit the row
 * with live set to 1.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.PageTips;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the single PageTips row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PageTipsDao_Impl implements PageTipsDao {
  private final RoomDatabase __db;

  // Shared between setLive calls; each use must pair an acquire with a release.
  private final SharedSQLiteStatement __preparedStmtOfSetLive;

  public PageTipsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfSetLive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT OR REPLACE INTO PageTips (id, live) VALUES (0, 1)";
        return _query;
      }
    };
  }

  @Override
  public LiveData<PageTips> liveData() {
    final String _sql = "SELECT * FROM PageTips WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"PageTips"}, false, new Callable<PageTips>() {
      @Override
      public PageTips call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLive = CursorUtil.getColumnIndexOrThrow(_cursor, "live");
          final PageTips _result;
          // Before setLive has ever run there is no row, so the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new PageTips();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            // Both columns are read with getInt and no null check.
            _result.live = _cursor.getInt(_cursorIndexOfLive);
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

  @Override
  public void setLive() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally, after
    // endTransaction, so it returns to the shared holder even if the insert throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLive.acquire();
    __db.beginTransaction();
    try {
      // executeInsert returns the new row id, which is ignored.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLive.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
