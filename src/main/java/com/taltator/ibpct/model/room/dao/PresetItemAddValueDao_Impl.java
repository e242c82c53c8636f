/*
 * Carries out PresetItemAddValueDao on a RoomDatabase. The constructor builds an insert adapter
 * for the fourteen columns and a shared DELETE statement. insertAll and clear each run in their
 * own transaction, which commits only when the statement completes. presetItemAddValueList2 runs a
 * pooled SELECT on the caller's thread and copies each row, field by field, into a new
 * PresetItemAddValue. No state is kept between calls except these reusable statements.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.PresetItemAddValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PresetItemAddValueDao_Impl implements PresetItemAddValueDao {
    // Database that every statement and transaction here runs against.
    private final RoomDatabase __db;
    // Insert adapter for insertAll; it compiles the INSERT once and binds each element of the list
    // in turn.
    private final EntityInsertionAdapter<PresetItemAddValue> __insertionAdapterOfPresetItemAddValue;
    // Compiled DELETE shared by calls of clear; acquire hands it out and release returns it.
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public PresetItemAddValueDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPresetItemAddValue = new EntityInsertionAdapter<PresetItemAddValue>(__db) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so new items whose id is still 0 do not all
                // claim key 0. OR ABORT makes any other key clash fail the statement.
                return "INSERT OR ABORT INTO `PresetItemAddValue` (`id`,`ptzCruiseChildId`,`presetItemHashId`,`deviceId`,`channel`,`presetIdx`,`position`,`cruiseIdx`,`presetNameValue`,`enablePreset`,`readOnly`,`enable`,`speed`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PresetItemAddValue value) {
                // Bind indices follow the column list above, from id at 1 to name at 14;
                // reordering one without the other shifts values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPtzCruiseChildId());
                stmt.bindLong(3, value.getPresetItemHashId());
                // deviceId has no null branch, unlike presetNameValue and name, so items are
                // expected to carry a device id.
                stmt.bindString(4, value.getDeviceId());
                stmt.bindLong(5, value.getChannel());
                stmt.bindLong(6, value.getPresetIdx());
                stmt.bindLong(7, value.getPosition());
                stmt.bindLong(8, value.getCruiseIdx());
                // Nullable text: a null presetNameValue or name is stored as SQL NULL instead of
                // being passed to bindString.
                if (value.getPresetNameValue() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPresetNameValue());
                }
                stmt.bindLong(10, value.getEnablePreset());
                stmt.bindLong(11, value.getReadOnly());
                stmt.bindLong(12, value.getEnable());
                stmt.bindLong(13, value.getSpeed());
                if (value.getName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getName());
                }
            }
        };
        // The two placeholders take deviceId and then channel, in the order clear binds them.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PresetItemAddValue WHERE deviceId = ? AND channel = ?";
            }
        };
    }

    @Override
    public void clear(final String deviceId, final int channel) {
        // Checked before the shared statement is taken, so a refused call holds nothing that needs
        // returning.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        // A null deviceId is bound as NULL, and deviceId = NULL is never true in SQL, so
        // clear(null, 1) deletes nothing.
        if (deviceId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, deviceId);
        }
        _stmt.bindLong(2, channel);
        // Binding happens outside the transaction; only the execution and the commit mark are
        // inside it.
        __db.beginTransaction();
        try {
            // The row count is discarded, so clearing a channel with no stored presets quietly
            // does nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so a failed
            // delete rolls back; release follows, so the statement is returned either way.
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<PresetItemAddValue> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows share this one transaction: if the third of five items aborts on a key
            // clash, the first two are rolled back as well.
            __insertionAdapterOfPresetItemAddValue.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PresetItemAddValue> presetItemAddValueList2(final String deviceId, final int channel) {
        // Rows with equal position come back in no stated order.
        final String _sql = "SELECT * FROM PresetItemAddValue WHERE deviceId = ? AND channel = ? ORDER BY position ASC";
        // The pooled query is sized for exactly two arguments, matching the two placeholders, and
        // it is released in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // As in clear, a null deviceId binds NULL and matches no row, giving an empty list.
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        // Checked after binding but before any database read.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is resolved once, by name, before the loop, so a missing column throws
            // here instead of filling the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPtzCruiseChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzCruiseChildId");
            final int _cursorIndexOfPresetItemHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetItemHashId");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCruiseIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseIdx");
            final int _cursorIndexOfPresetNameValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetNameValue");
            final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
            final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized up front from getCount, so adding every row never regrows the list.
            final List<PresetItemAddValue> _result = new ArrayList<PresetItemAddValue>(_cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once, in ascending
            // position order.
            while (_cursor.moveToNext()) {
                final PresetItemAddValue _item;
                _item = new PresetItemAddValue();
                final int _tmpId;
                // Integer columns are read with getInt without a null check, unlike the two text
                // columns below.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpPtzCruiseChildId;
                _tmpPtzCruiseChildId = _cursor.getInt(_cursorIndexOfPtzCruiseChildId);
                _item.setPtzCruiseChildId(_tmpPtzCruiseChildId);
                final int _tmpPresetItemHashId;
                _tmpPresetItemHashId = _cursor.getInt(_cursorIndexOfPresetItemHashId);
                _item.setPresetItemHashId(_tmpPresetItemHashId);
                final String _tmpDeviceId;
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.setDeviceId(_tmpDeviceId);
                final int _tmpChannel;
                _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                _item.setChannel(_tmpChannel);
                final int _tmpPresetIdx;
                _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                _item.setPresetIdx(_tmpPresetIdx);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                final int _tmpCruiseIdx;
                _tmpCruiseIdx = _cursor.getInt(_cursorIndexOfCruiseIdx);
                _item.setCruiseIdx(_tmpCruiseIdx);
                final String _tmpPresetNameValue;
                // isNull is checked first, so a stored NULL stays null in the entity.
                if (_cursor.isNull(_cursorIndexOfPresetNameValue)) {
                    _tmpPresetNameValue = null;
                } else {
                    _tmpPresetNameValue = _cursor.getString(_cursorIndexOfPresetNameValue);
                }
                _item.setPresetNameValue(_tmpPresetNameValue);
                final int _tmpEnablePreset;
                _tmpEnablePreset = _cursor.getInt(_cursorIndexOfEnablePreset);
                _item.setEnablePreset(_tmpEnablePreset);
                final int _tmpReadOnly;
                _tmpReadOnly = _cursor.getInt(_cursorIndexOfReadOnly);
                _item.setReadOnly(_tmpReadOnly);
                final int _tmpEnable;
                _tmpEnable = _cursor.getInt(_cursorIndexOfEnable);
                _item.setEnable(_tmpEnable);
                final int _tmpSpeed;
                _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
                _item.setSpeed(_tmpSpeed);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the pooled statement is returned, and both happen even
            // when mapping a row throws.
            _statement.release();
        }
    }

    // Empty because every column is an int or a String, so no type converter is needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
