/*
 * Runs the SingleChoiceStatus operations on the RoomDatabase passed in. insert and update go
 * through entity adapters that bind both columns from the object, and setChoosePosition uses a
 * shared compiled statement. Each write runs as its own transaction. The two reads run the same
 * SELECT by id and map at most one row: queryData once on the calling thread, and query as
 * LiveData that the invalidation tracker refreshes after writes to the table.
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

import com.taltator.ibpct.model.room.entity.SingleChoiceStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SingleChooseDao_Impl implements SingleChooseDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SingleChoiceStatus> __insertionAdapterOfSingleChoiceStatus;

    private final EntityDeletionOrUpdateAdapter<SingleChoiceStatus> __updateAdapterOfSingleChoiceStatus;

    private final SharedSQLiteStatement __preparedStmtOfSetChoosePosition;

    public SingleChooseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSingleChoiceStatus = new EntityInsertionAdapter<SingleChoiceStatus>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a conflicting stored row is removed and this one written, so
                // insert can also overwrite an existing choice.
                return "INSERT OR REPLACE INTO `SingleChoiceStatus` (`id`,`chooseDataId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SingleChoiceStatus value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getChooseDataId());
            }
        };
        this.__updateAdapterOfSingleChoiceStatus = new EntityDeletionOrUpdateAdapter<SingleChoiceStatus>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash fail the statement; an id with no row just
                // updates nothing.
                return "UPDATE OR ABORT `SingleChoiceStatus` SET `id` = ?,`chooseDataId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SingleChoiceStatus value) {
                // id is bound twice, once as the value in SET and once to find the row in WHERE,
                // so the row keeps its own id.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getChooseDataId());
                stmt.bindLong(3, value.getId());
            }
        };
        this.__preparedStmtOfSetChoosePosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE SingleChoiceStatus SET chooseDataId = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SingleChoiceStatus singleChoiceStatus) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSingleChoiceStatus.insert(singleChoiceStatus);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final SingleChoiceStatus singleChoiceStatus) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the changed-row count, but this void method drops it;
            // setChoosePosition returns the count instead.
            __updateAdapterOfSingleChoiceStatus.handle(singleChoiceStatus);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int setChoosePosition(final int id, final long chooseDataId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChoosePosition.acquire();
        int _argIndex = 1;
        // Placeholder 1 is chooseDataId in SET and 2 is id in WHERE, following the SQL order
        // rather than the parameter order.
        _stmt.bindLong(_argIndex, chooseDataId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // The changed-row count lets callers detect a missing row: setChoosePosition(3, 10)
            // with no row for id 3 returns 0, and the caller can then insert one.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetChoosePosition.release(_stmt);
        }
    }

    @Override
    public LiveData<SingleChoiceStatus> query(final int id) {
        final String _sql = "SELECT * FROM SingleChoiceStatus WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // false runs each read outside a transaction; the tracker re-runs call() after any write
        // to SingleChoiceStatus, even for other ids, so observers can receive an unchanged value
        // again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"SingleChoiceStatus"}, false, new Callable<SingleChoiceStatus>() {
            @Override
            public SingleChoiceStatus call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfChooseDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseDataId");
                    final SingleChoiceStatus _result;
                    // Only the first row is read; with no matching row the result, and so the
                    // emitted value, is null.
                    if (_cursor.moveToFirst()) {
                        _result = new SingleChoiceStatus();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpChooseDataId;
                        _tmpChooseDataId = _cursor.getLong(_cursorIndexOfChooseDataId);
                        _result.setChooseDataId(_tmpChooseDataId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is kept for every re-run of call() and released only when the callable
            // is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public SingleChoiceStatus queryData(final int id) {
        final String _sql = "SELECT * FROM SingleChoiceStatus WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread and blocks until the row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChooseDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseDataId");
            final SingleChoiceStatus _result;
            if (_cursor.moveToFirst()) {
                _result = new SingleChoiceStatus();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpChooseDataId;
                _tmpChooseDataId = _cursor.getLong(_cursorIndexOfChooseDataId);
                _result.setChooseDataId(_tmpChooseDataId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because id and chooseDataId map to int and long fields directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
