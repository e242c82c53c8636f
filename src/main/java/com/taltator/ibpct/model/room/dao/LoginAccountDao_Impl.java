/*
 * Reads and writes LoginAccount rows through the RoomDatabase given to the constructor. insert
 * binds an entity's five fields into a prepared INSERT OR REPLACE inside a transaction. query and
 * queryAll run a SELECT, copy each cursor row's columns into a new LoginAccount, and close the
 * cursor and release the statement in a finally block. All three methods run synchronously on the
 * calling thread and first assert that no suspending transaction is active.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.LoginAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Access to the LoginAccount table: the stored login of each user.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoginAccountDao_Impl implements LoginAccountDao {
  // Database handle shared by every query and transaction in this class.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; it prepares the INSERT statement and
  // binds one LoginAccount into it.
  private final EntityInsertionAdapter<LoginAccount> __insertionAdapterOfLoginAccount;


  public LoginAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginAccount = new EntityInsertionAdapter<LoginAccount>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique key replaces the old row instead of making the insert
        // fail.
        return "INSERT OR REPLACE INTO `LoginAccount` (`userId`,`loginType`,`account`,`password`,`token`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginAccount value) {
        // Placeholders are 1-based and follow the column list above: 1 userId, 2 loginType, 3
        // account, 4 password, 5 token. Null strings are bound explicitly with bindNull.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        // loginType is bound without a null check, so it is always written as a number.
        stmt.bindLong(2, value.loginType);
        if (value.account == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.account);
        }
        if (value.password == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password);
        }
        if (value.token == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.token);
        }
      }
    };
  }

  @Override
  public LoginAccount query(final String userId) {
    // Returns the first matching row, or null when none matches.
    final String _sql = "SELECT * FROM LoginAccount WHERE userId = ?";
    // Takes a statement with room for one argument from a shared pool; the finally block releases
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, and in SQL userId = NULL is never true, so the call then
    // returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Throws when called on a thread that holds a suspending transaction, rather than blocking
    // inside it.
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false, so rows are read from the live cursor, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // here instead of reading the wrong value.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final LoginAccount _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new LoginAccount();
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.loginType = _cursor.getInt(_cursorIndexOfLoginType);
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _result.account = null;
        } else {
          _result.account = _cursor.getString(_cursorIndexOfAccount);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.password = null;
        } else {
          _result.password = _cursor.getString(_cursorIndexOfPassword);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfToken);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LoginAccount> queryAll() {
    // Returns every stored login in cursor order; an empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM LoginAccount";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      // Sized to the row count up front, so the list does not grow while it is filled.
      final List<LoginAccount> _list = new ArrayList<LoginAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LoginAccount _result = new LoginAccount();
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.loginType = _cursor.getInt(_cursorIndexOfLoginType);
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _result.account = null;
        } else {
          _result.account = _cursor.getString(_cursorIndexOfAccount);
        }
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _result.password = null;
        } else {
          _result.password = _cursor.getString(_cursorIndexOfPassword);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfToken);
        }
        _list.add(_result);
      }
      return _list;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final LoginAccount value) {
    // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginAccount.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // An empty list means no type converters are needed: every column is read with getString or
  // getInt.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
