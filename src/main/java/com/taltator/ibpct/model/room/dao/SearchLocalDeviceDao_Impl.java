/*
 * Carries out SearchLocalDeviceDao on a RoomDatabase, with two small helpers that bind or read
 * nullable text. insertAll and clearAll each run in a transaction that commits only when the
 * statement finishes. liveData registers its query with the invalidation tracker, which re-runs it
 * on a background executor after any write to LocalDevice and rebuilds the whole list in deviceIp
 * order.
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

import com.taltator.ibpct.model.room.entity.LocalDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchLocalDeviceDao_Impl implements SearchLocalDeviceDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LocalDevice> __insertionAdapterOfLocalDevice;

    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public SearchLocalDeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalDevice = new EntityInsertionAdapter<LocalDevice>(__db) {
            @Override
            public String createQuery() {
                // Column names keep their stored spelling, DEVICE_TYPE and DevChannelNum included,
                // and bind indices 1 to 7 below follow this order.
                return "INSERT OR REPLACE INTO `LocalDevice` (`DEVICE_TYPE`,`DevChannelNum`,`deviceId`,`deviceIp`,`devicePort`,`deviceAccount`,`devicePwd`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalDevice value) {
                // Fields are read directly rather than through getters, and nullable text goes
                // through bindText.
                bindText(stmt, 1, value.DEVICE_TYPE);
                stmt.bindLong(2, value.DevChannelNum);
                // deviceId alone is bound straight with bindString, so each device is expected to
                // carry one.
                stmt.bindString(3, value.deviceId);
                bindText(stmt, 4, value.deviceIp);
                stmt.bindLong(5, value.devicePort);
                bindText(stmt, 6, value.deviceAccount);
                bindText(stmt, 7, value.devicePwd);
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM LocalDevice";
            }
        };
    }

    // Maps a null string to SQL NULL, so bindString only ever receives a value.
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertAll(final List<LocalDevice> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All devices go in under one transaction, so a failure partway through leaves none of
            // this batch stored.
            __insertionAdapterOfLocalDevice.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int clearAll() {
        __db.assertNotSuspendingTransaction();
        // There are no arguments to bind; the shared DELETE is acquired here and always released
        // in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            // The count is captured inside try and returned after finally has committed and
            // released, so a table holding 3 devices yields 3.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public LiveData<List<LocalDevice>> liveData() {
        // Kept for the LiveData's whole life because every re-run reuses it, and released only in
        // finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocalDevice ORDER BY deviceIp ASC", 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"LocalDevice"}, false, new Callable<List<LocalDevice>>() {
            @Override
            public List<LocalDevice> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A fresh list is built on every re-run instead of updating the previous one.
                    final List<LocalDevice> _result = new ArrayList<LocalDevice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LocalDevice _item = new LocalDevice();
                        _item.DEVICE_TYPE = text(_cursor, "DEVICE_TYPE");
                        // Here every column index is looked up by name again for each row, and a
                        // missing column throws.
                        _item.DevChannelNum = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "DevChannelNum"));
                        _item.deviceId = text(_cursor, "deviceId");
                        _item.deviceIp = text(_cursor, "deviceIp");
                        _item.devicePort = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "devicePort"));
                        _item.deviceAccount = text(_cursor, "deviceAccount");
                        _item.devicePwd = text(_cursor, "devicePwd");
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

    // Reads a text column by name, returning null for SQL NULL instead of calling getString on it.
    private static String text(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    // Empty because every column is an int or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
