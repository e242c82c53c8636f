/*
 * Stores and reads three tables of feedback data through a Room database: feedback records
 * (MyFeedbackItem), feedback categories (FeedbackType) and the messages of a feedback thread
 * (FeedbackItemContent). The constructor builds one insert adapter per table and a reusable UPDATE
 * statement, all bound to the same database. Each write method wraps its statement in a
 * transaction. The read methods return either a PagingSource that loads pages and reloads when its
 * table changes, or a LiveData that re-runs its query on table changes and maps each cursor row
 * field by field into a new entity object.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.FeedbackItemPostContentConverter;
import com.taltator.ibpct.model.room.entity.FeedbackItemContent;
import com.taltator.ibpct.model.room.entity.FeedbackType;
import com.taltator.ibpct.model.room.entity.MyFeedbackItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method maps one call to one SQL statement, and the field-to-column mapping is
 * written out by hand in both directions. When an entity gains or loses a field, the INSERT column
 * list, the bind indices and every row-reading block for that table must all change together.
 */
public final class MyFeedbackDao_Impl implements MyFeedbackDao {
  /**
   * The one database every adapter, statement, query and observer in this class runs against. It
   * is the source of the transactions and of the invalidation tracker used by the LiveData
   * queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes one MyFeedbackItem row, or each row of a list, using the INSERT OR REPLACE statement
   * built in the constructor.
   */
  private final EntityInsertionAdapter<MyFeedbackItem> __insertionAdapterOfMyFeedbackItem;

  private final EntityInsertionAdapter<FeedbackType> __insertionAdapterOfFeedbackType;

  private final EntityInsertionAdapter<FeedbackItemContent> __insertionAdapterOfFeedbackItemContent;

  /**
   * Reusable holder for the status UPDATE. acquire and release let repeated calls share one
   * compiled statement instead of preparing it every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFeedbackStatus;

  /**
   * Only builds the adapters and the shared statement. No SQL runs here: each statement is
   * compiled the first time it is used.
   */
  public MyFeedbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyFeedbackItem = new EntityInsertionAdapter<MyFeedbackItem>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that clashes with an existing row on a key constraint
        // replaces that row instead of failing. The 17 placeholders follow this column order, and
        // bind below uses the same order for indices 1 to 17.
        return "INSERT OR REPLACE INTO `MyFeedbackItem` (`foNo`,`desc`,`status`,`type`,`appId`,`appVersion`,`os`,`phoneModel`,`deviceId`,`userId`,`addSysUserId`,`updateSysUserId`,`addTime`,`updateTime`,`remark`,`notify`,`contact`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyFeedbackItem value) {
        if (value.foNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.foNo);
        }
        if (value.desc == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.desc);
        }
        // status and type are bound with bindLong and no null check, so these fields are
        // primitives and are never stored as NULL by this adapter.
        stmt.bindLong(3, value.status);
        stmt.bindLong(4, value.type);
        if (value.appId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.appId);
        }
        if (value.appVersion == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.appVersion);
        }
        if (value.os == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.os);
        }
        if (value.phoneModel == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.phoneModel);
        }
        if (value.deviceId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.deviceId);
        }
        if (value.userId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.userId);
        }
        if (value.addSysUserId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.addSysUserId);
        }
        if (value.updateSysUserId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.updateSysUserId);
        }
        // addTime and updateTime go in as 64-bit integers, unchanged. Reads use getLong, so the
        // full range of values round-trips.
        stmt.bindLong(13, value.addTime);
        stmt.bindLong(14, value.updateTime);
        if (value.remark == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.remark);
        }
        // notify is an integer field like status, stored at index 16, between remark and contact,
        // to match the column list.
        stmt.bindLong(16, value.notify);
        if (value.contact == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.contact);
        }
      }
    };
    this.__insertionAdapterOfFeedbackType = new EntityInsertionAdapter<FeedbackType>(__db) {
      @Override
      public String createQuery() {
        // Two columns for a category: type, an integer bound at index 1, and name, a nullable
        // string bound at index 2.
        return "INSERT OR REPLACE INTO `FeedbackType` (`type`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedbackType value) {
        stmt.bindLong(1, value.type);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__insertionAdapterOfFeedbackItemContent = new EntityInsertionAdapter<FeedbackItemContent>(__db) {
      @Override
      public String createQuery() {
        // Ten columns for one thread message. content is stored as text produced by
        // FeedbackItemPostContentConverter, not as separate columns.
        return "INSERT OR REPLACE INTO `FeedbackItemContent` (`appLoginUserId`,`foNo`,`id`,`addTime`,`userId`,`sysUserId`,`nickName`,`userImg`,`realName`,`content`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedbackItemContent value) {
        if (value.appLoginUserId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.appLoginUserId);
        }
        if (value.foNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.foNo);
        }
        // id and addTime are primitives bound as integers, so neither is ever written as NULL.
        stmt.bindLong(3, value.id);
        stmt.bindLong(4, value.addTime);
        if (value.userId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userId);
        }
        if (value.sysUserId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sysUserId);
        }
        if (value.nickName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.nickName);
        }
        if (value.userImg == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userImg);
        }
        if (value.realName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.realName);
        }
        // The content object becomes one string through the converter. If the converter returns
        // null, the column is stored as NULL, and a later read hands that null back to the
        // converter.
        final String _tmp = FeedbackItemPostContentConverter.fromFeedbackItemPostContent(value.content);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
      }
    };
    this.__preparedStmtOfUpdateFeedbackStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE foNo = ? changes only the rows whose foNo equals the bound value. Zero rows is not
        // an error.
        final String _query = "UPDATE MyFeedbackItem SET status = ? WHERE foNo = ?";
        return _query;
      }
    };
  }

  /**
   * Each write follows the same pattern. The check comes first, then the transaction begins.
   * setTransactionSuccessful runs only if the insert returns normally, so if the insert throws,
   * endTransaction rolls the write back.
   */
  @Override
  public void insert(final MyFeedbackItem myFeedbackItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyFeedbackItem.insert(myFeedbackItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final FeedbackType feedbackType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedbackType.insert(feedbackType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written inside one transaction, so it is either stored in full or rolled
   * back in full. An empty list commits without writing any row.
   */
  @Override
  public void insert(final List<FeedbackType> feedbackTypeList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedbackType.insert(feedbackTypeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every message of the list in a single transaction. Duplicates are resolved by the
   * REPLACE rule of the adapter's statement.
   */
  @Override
  public void insertFeedbackItemContent(final List<FeedbackItemContent> feedbackItemContentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedbackItemContent.insert(feedbackItemContentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the status of the record whose foNo matches. The statement is bound before the
   * transaction starts and returned to the shared holder in finally, whether or not the update
   * succeeds.
   */
  @Override
  public void updateFeedbackStatus(final String foNo, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFeedbackStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    // A null foNo is bound as NULL. In SQL, foNo = NULL is never true, so the update then changes
    // no rows.
    if (foNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, foNo);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction frees the shared statement for the next caller. If it were
      // left out, later calls would have to prepare fresh statements.
      __preparedStmtOfUpdateFeedbackStatus.release(_stmt);
    }
  }

  /**
   * Pages through one user's feedback records, newest addTime first. The statement is bound once
   * here and reused for every page load.
   */
  @Override
  public PagingSource<Integer, MyFeedbackItem> feedbackRecordListPagingSource(final String userId) {
    // The LIKE comparison has no wildcards added, so it acts as an equality test, with two
    // differences from SQLite's default LIKE: ASCII letters match without regard to case, and any
    // % or _ inside userId acts as a wildcard. A null userId matches no row.
    final String _sql = "SELECT * FROM MyFeedbackItem WHERE userId LIKE ? ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The table name given here tells the paging source which table to watch. A write to
    // MyFeedbackItem invalidates it so that the pages are loaded again.
    return new LimitOffsetPagingSource<MyFeedbackItem>(_statement, __db, "MyFeedbackItem") {

      @Override
      protected List<MyFeedbackItem> convertRows(Cursor cursor) {
        // Column positions are looked up by name once per page, not once per row. If a column is
        // missing from the result, getColumnIndexOrThrow throws.
        final int _cursorIndexOfFoNo = CursorUtil.getColumnIndexOrThrow(cursor, "foNo");
        final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(cursor, "appVersion");
        final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(cursor, "os");
        final int _cursorIndexOfPhoneModel = CursorUtil.getColumnIndexOrThrow(cursor, "phoneModel");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfAddSysUserId = CursorUtil.getColumnIndexOrThrow(cursor, "addSysUserId");
        final int _cursorIndexOfUpdateSysUserId = CursorUtil.getColumnIndexOrThrow(cursor, "updateSysUserId");
        final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(cursor, "addTime");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(cursor, "remark");
        final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(cursor, "notify");
        final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
        // The list is sized from the cursor's row count, which is the number of rows in the page
        // being converted.
        final List<MyFeedbackItem> _result = new ArrayList<MyFeedbackItem>(cursor.getCount());
        // Starting from before the first row, moveToNext visits every row of the page exactly
        // once, and each row becomes a new MyFeedbackItem.
        while(cursor.moveToNext()) {
          final MyFeedbackItem _item;
          _item = new MyFeedbackItem();
          if (cursor.isNull(_cursorIndexOfFoNo)) {
            _item.foNo = null;
          } else {
            _item.foNo = cursor.getString(_cursorIndexOfFoNo);
          }
          if (cursor.isNull(_cursorIndexOfDesc)) {
            _item.desc = null;
          } else {
            _item.desc = cursor.getString(_cursorIndexOfDesc);
          }
          // Integer and long columns are read without an isNull check, matching the primitive
          // fields that the insert adapter binds without one.
          _item.status = cursor.getInt(_cursorIndexOfStatus);
          _item.type = cursor.getInt(_cursorIndexOfType);
          if (cursor.isNull(_cursorIndexOfAppId)) {
            _item.appId = null;
          } else {
            _item.appId = cursor.getString(_cursorIndexOfAppId);
          }
          if (cursor.isNull(_cursorIndexOfAppVersion)) {
            _item.appVersion = null;
          } else {
            _item.appVersion = cursor.getString(_cursorIndexOfAppVersion);
          }
          if (cursor.isNull(_cursorIndexOfOs)) {
            _item.os = null;
          } else {
            _item.os = cursor.getString(_cursorIndexOfOs);
          }
          if (cursor.isNull(_cursorIndexOfPhoneModel)) {
            _item.phoneModel = null;
          } else {
            _item.phoneModel = cursor.getString(_cursorIndexOfPhoneModel);
          }
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _item.deviceId = null;
          } else {
            _item.deviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _item.userId = null;
          } else {
            _item.userId = cursor.getString(_cursorIndexOfUserId);
          }
          if (cursor.isNull(_cursorIndexOfAddSysUserId)) {
            _item.addSysUserId = null;
          } else {
            _item.addSysUserId = cursor.getString(_cursorIndexOfAddSysUserId);
          }
          if (cursor.isNull(_cursorIndexOfUpdateSysUserId)) {
            _item.updateSysUserId = null;
          } else {
            _item.updateSysUserId = cursor.getString(_cursorIndexOfUpdateSysUserId);
          }
          _item.addTime = cursor.getLong(_cursorIndexOfAddTime);
          _item.updateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          if (cursor.isNull(_cursorIndexOfRemark)) {
            _item.remark = null;
          } else {
            _item.remark = cursor.getString(_cursorIndexOfRemark);
          }
          _item.notify = cursor.getInt(_cursorIndexOfNotify);
          if (cursor.isNull(_cursorIndexOfContact)) {
            _item.contact = null;
          } else {
            _item.contact = cursor.getString(_cursorIndexOfContact);
          }
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Watches the single feedback record whose foNo matches, using the same LIKE rules as the paged
   * query. The LiveData holds null when no row matches.
   */
  @Override
  public LiveData<MyFeedbackItem> feedbackRecordLiveData(final String foNo) {
    final String _sql = "SELECT * FROM MyFeedbackItem WHERE foNo LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (foNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foNo);
    }
    // The first argument lists the table to watch. Any committed change to MyFeedbackItem makes
    // the LiveData run call again and post the new result. The false means call does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MyFeedbackItem"}, false, new Callable<MyFeedbackItem>() {
      @Override
      public MyFeedbackItem call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement. The statement stays valid
        // across runs because it is only released in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "foNo");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
          final int _cursorIndexOfPhoneModel = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneModel");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAddSysUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "addSysUserId");
          final int _cursorIndexOfUpdateSysUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "updateSysUserId");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final MyFeedbackItem _result;
          // Only the first row is read. If the LIKE pattern matches several rows, which one is
          // returned depends on SQLite's row order, because the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            _result = new MyFeedbackItem();
            if (_cursor.isNull(_cursorIndexOfFoNo)) {
              _result.foNo = null;
            } else {
              _result.foNo = _cursor.getString(_cursorIndexOfFoNo);
            }
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _result.desc = null;
            } else {
              _result.desc = _cursor.getString(_cursorIndexOfDesc);
            }
            _result.status = _cursor.getInt(_cursorIndexOfStatus);
            _result.type = _cursor.getInt(_cursorIndexOfType);
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _result.appId = null;
            } else {
              _result.appId = _cursor.getString(_cursorIndexOfAppId);
            }
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _result.appVersion = null;
            } else {
              _result.appVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            if (_cursor.isNull(_cursorIndexOfOs)) {
              _result.os = null;
            } else {
              _result.os = _cursor.getString(_cursorIndexOfOs);
            }
            if (_cursor.isNull(_cursorIndexOfPhoneModel)) {
              _result.phoneModel = null;
            } else {
              _result.phoneModel = _cursor.getString(_cursorIndexOfPhoneModel);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _result.deviceId = null;
            } else {
              _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfAddSysUserId)) {
              _result.addSysUserId = null;
            } else {
              _result.addSysUserId = _cursor.getString(_cursorIndexOfAddSysUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUpdateSysUserId)) {
              _result.updateSysUserId = null;
            } else {
              _result.updateSysUserId = _cursor.getString(_cursorIndexOfUpdateSysUserId);
            }
            _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
            _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _result.remark = null;
            } else {
              _result.remark = _cursor.getString(_cursorIndexOfRemark);
            }
            _result.notify = _cursor.getInt(_cursorIndexOfNotify);
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _result.contact = null;
            } else {
              _result.contact = _cursor.getString(_cursorIndexOfContact);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws.
          _cursor.close();
        }
      }

      // The query statement comes from a shared pool. It is returned to the pool only when this
      // Callable is garbage-collected, because the LiveData may re-run the query at any time
      // before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every category as an observable list in SQLite's natural row order. The list is
   * rebuilt in full whenever the FeedbackType table changes.
   */
  @Override
  public LiveData<List<FeedbackType>> queryFeedbackTypeList() {
    final String _sql = "SELECT * FROM FeedbackType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FeedbackType"}, false, new Callable<List<FeedbackType>>() {
      @Override
      public List<FeedbackType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // An empty table gives an empty list, not null.
          final List<FeedbackType> _result = new ArrayList<FeedbackType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FeedbackType _item;
            _item = new FeedbackType();
            _item.type = _cursor.getInt(_cursorIndexOfType);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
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
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, FeedbackType> feedbackTypePagingSource() {
    // Unlike queryFeedbackTypeList, this query sorts by type in ascending order, so page
    // boundaries stay the same from one load to the next.
    final String _sql = "SELECT * FROM FeedbackType ORDER BY type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<FeedbackType>(_statement, __db, "FeedbackType") {

      @Override
      protected List<FeedbackType> convertRows(Cursor cursor) {
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final List<FeedbackType> _result = new ArrayList<FeedbackType>(cursor.getCount());
        while(cursor.moveToNext()) {
          final FeedbackType _item;
          _item = new FeedbackType();
          _item.type = cursor.getInt(_cursorIndexOfType);
          if (cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = cursor.getString(_cursorIndexOfName);
          }
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pages through the messages whose foNo matches the fbNo argument, newest addTime first, with
   * the same LIKE matching rules as feedbackRecordListPagingSource.
   */
  @Override
  public PagingSource<Integer, FeedbackItemContent> feedbackChatPagingSource(final String fbNo) {
    final String _sql = "SELECT * FROM FeedbackItemContent WHERE foNo LIKE ? ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fbNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fbNo);
    }
    // This source is invalidated only by writes to FeedbackItemContent. Changes to MyFeedbackItem
    // do not reload the chat pages.
    return new LimitOffsetPagingSource<FeedbackItemContent>(_statement, __db, "FeedbackItemContent") {

      @Override
      protected List<FeedbackItemContent> convertRows(Cursor cursor) {
        final int _cursorIndexOfAppLoginUserId = CursorUtil.getColumnIndexOrThrow(cursor, "appLoginUserId");
        final int _cursorIndexOfFoNo = CursorUtil.getColumnIndexOrThrow(cursor, "foNo");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(cursor, "addTime");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfSysUserId = CursorUtil.getColumnIndexOrThrow(cursor, "sysUserId");
        final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
        final int _cursorIndexOfUserImg = CursorUtil.getColumnIndexOrThrow(cursor, "userImg");
        final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(cursor, "realName");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final List<FeedbackItemContent> _result = new ArrayList<FeedbackItemContent>(cursor.getCount());
        while(cursor.moveToNext()) {
          final FeedbackItemContent _item;
          _item = new FeedbackItemContent();
          if (cursor.isNull(_cursorIndexOfAppLoginUserId)) {
            _item.appLoginUserId = null;
          } else {
            _item.appLoginUserId = cursor.getString(_cursorIndexOfAppLoginUserId);
          }
          if (cursor.isNull(_cursorIndexOfFoNo)) {
            _item.foNo = null;
          } else {
            _item.foNo = cursor.getString(_cursorIndexOfFoNo);
          }
          // id is read as an int, although the insert adapter bound it with bindLong. A stored
          // value outside the int range would come back truncated.
          _item.id = cursor.getInt(_cursorIndexOfId);
          _item.addTime = cursor.getLong(_cursorIndexOfAddTime);
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _item.userId = null;
          } else {
            _item.userId = cursor.getString(_cursorIndexOfUserId);
          }
          if (cursor.isNull(_cursorIndexOfSysUserId)) {
            _item.sysUserId = null;
          } else {
            _item.sysUserId = cursor.getString(_cursorIndexOfSysUserId);
          }
          if (cursor.isNull(_cursorIndexOfNickName)) {
            _item.nickName = null;
          } else {
            _item.nickName = cursor.getString(_cursorIndexOfNickName);
          }
          if (cursor.isNull(_cursorIndexOfUserImg)) {
            _item.userImg = null;
          } else {
            _item.userImg = cursor.getString(_cursorIndexOfUserImg);
          }
          if (cursor.isNull(_cursorIndexOfRealName)) {
            _item.realName = null;
          } else {
            _item.realName = cursor.getString(_cursorIndexOfRealName);
          }
          // A NULL content column is passed to the converter as null, so the converter alone
          // decides what a missing content becomes.
          _item.content = FeedbackItemPostContentConverter.toFeedbackItemPostContent(cursor.isNull(_cursorIndexOfContent) ? null : cursor.getString(_cursorIndexOfContent));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns an empty list, because the only converter used here is called through static methods
   * and has no instance to supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
