/*
 * Reads and writes AppRuntimeData with plain cursors. Both reads run the same LIMIT 1 query, map
 * its first row and turn loginStatus from an integer back into a boolean, so an empty table yields
 * null. The LiveData read reruns whenever the AppRuntimeData table is invalidated, which includes
 * every insert made here. The insert replaces any row that shares the id.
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

import com.taltator.ibpct.model.room.entity.AppRuntimeData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRuntimeDataDao_Impl implements AppRuntimeDataDao {
    private final RoomDatabase __db;

    // INSERT OR REPLACE makes insert an upsert keyed on id.
    private final EntityInsertionAdapter<AppRuntimeData> __insertionAdapterOfAppRuntimeData;


    public AppRuntimeDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppRuntimeData = new EntityInsertionAdapter<AppRuntimeData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AppRuntimeData` (`id`,`loginStatus`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppRuntimeData value) {
                stmt.bindLong(1, value.getId());
                // loginStatus is stored as 1 for true and 0 for false.
                final int _tmp = value.isLoginStatus() ? 1 : 0;
                stmt.bindLong(2, _tmp);
            }
        };
    }

    @Override
    public LiveData<AppRuntimeData> query() {
        final String _sql = "SELECT * FROM AppRuntimeData LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means each lookup runs outside a transaction; the statement acquired above is
        // reused by every rerun.
        return __db.getInvalidationTracker().createLiveData(new String[]{"AppRuntimeData"}, false, new Callable<AppRuntimeData>() {
            @Override
            public AppRuntimeData call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loginStatus");
                    final AppRuntimeData _result;
                    // When the table is empty, observers receive null rather than an object.
                    if (_cursor.moveToFirst()) {
                        _result = new AppRuntimeData();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final boolean _tmpLoginStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLoginStatus);
                        // Any non-zero stored value reads as true; for example, 1 gives true and 0
                        // gives false.
                        _tmpLoginStatus = _tmp != 0;
                        _result.setLoginStatus(_tmpLoginStatus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only when the callable is collected, because each rerun reuses the
            // statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public AppRuntimeData queryData() {
        final String _sql = "SELECT * FROM AppRuntimeData LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Blocking read; rejected while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loginStatus");
            final AppRuntimeData _result;
            if (_cursor.moveToFirst()) {
                _result = new AppRuntimeData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpLoginStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLoginStatus);
                _tmpLoginStatus = _tmp != 0;
                _result.setLoginStatus(_tmpLoginStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right away, since this statement serves one query only.
            _statement.release();
        }
    }

    @Override
    public void insert(final AppRuntimeData value) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppRuntimeData.insert(value);
            // Reached only if the insert returned; otherwise endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Empty: no type converters are involved.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
