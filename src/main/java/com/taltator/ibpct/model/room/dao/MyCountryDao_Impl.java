/*
 * Implements MyCountryDao. insert writes a whole list of countries through one reusable INSERT OR
 * REPLACE adapter inside a single transaction. queryMyCountryList returns LiveData from the
 * database's invalidation tracker, which re-runs the SELECT whenever the MyCountry table is
 * written. Each run reads the cursor into a new list, and NULL columns become null fields.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.MyCountry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Read-only access to the MyCountry table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyCountryDao_Impl implements MyCountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyCountry> __insertionAdapterOfMyCountry;

  public MyCountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once; it binds domainAbbreviation to placeholder 1 and code to placeholder 2.
    this.__insertionAdapterOfMyCountry = new EntityInsertionAdapter<MyCountry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MyCountry` (`domainAbbreviation`,`code`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCountry value) {
        if (value.domainAbbreviation == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.domainAbbreviation);
        }
        if (value.code == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.code);
        }
      }
    };
  }

  @Override
  public void insert(final List<MyCountry> countries) {
    // All countries go into one transaction, so a failure on any row rolls back the whole list and
    // nothing partial is stored.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MyCountry>> queryMyCountryList() {
    final String _sql = "SELECT * FROM MyCountry";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching "MyCountry" makes the LiveData reload after every insert; false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MyCountry"}, false, new Callable<List<MyCountry>>() {
      @Override
      public List<MyCountry> call() throws Exception {
        // Runs each time the LiveData refreshes; the same statement is reused across runs, so it
        // is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDomainAbbreviation = CursorUtil.getColumnIndexOrThrow(_cursor, "domainAbbreviation");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          // An empty table yields an empty list, not null.
          final List<MyCountry> _result = new ArrayList<MyCountry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyCountry _item;
            _item = new MyCountry();
            if (_cursor.isNull(_cursorIndexOfDomainAbbreviation)) {
              _item.domainAbbreviation = null;
            } else {
              _item.domainAbbreviation = _cursor.getString(_cursorIndexOfDomainAbbreviation);
            }
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _item.code = null;
            } else {
              _item.code = _cursor.getString(_cursorIndexOfCode);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is garbage collected, because
        // the LiveData may re-run the query at any time until then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
