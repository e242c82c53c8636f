/*
 * Implements PtzDao on a Room database, storing and reading presets, preset items, cruises and
 * cruise children in the PtzPreset, PresetItem, PtzCruise and PtzCruiseChild tables. The
 * constructor builds one reusable statement holder per kind of write: INSERT OR REPLACE adapters,
 * an UPDATE adapter keyed on hashId, and two parameterised deletes. Each write method borrows one
 * of these inside its own transaction on the shared database. Reads bind deviceId and channel,
 * plus cruiseIdx where present, and copy cursor rows into entity objects column by column,
 * returning plain lists, paging sources or LiveData that re-run when the watched tables change.
 * The cruise-item reads pair each PtzCruiseChild row with its PresetItem by presetItemHashId,
 * through a batched IN lookup in __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.device.PresetItem;
import com.taltator.ibpct.device.PtzCruise;
import com.taltator.ibpct.device.PtzCruiseChild;
import com.taltator.ibpct.device.PtzPreset;
import com.taltator.ibpct.model.room.entity.CruisePresetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method works directly against __db and keeps no rows between calls, so each result
 * reflects the tables as they are when the query runs. The LiveData and paging results are the
 * exception in timing only: they re-run their stored query when a watched table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PtzDao_Impl implements PtzDao {
    // The single database that every adapter, shared statement and query in this class is bound
    // to. Each transaction begun on it here is ended in a finally block on the same thread, which
    // the database requires.
    private final RoomDatabase __db;

    // Each insertion adapter holds one compiled INSERT OR REPLACE statement and binds an entity's
    // getters to its placeholders. Where a new row conflicts with an existing key, the old row is
    // deleted and the new one is inserted in its place, so inserting the same entity twice leaves
    // one row.
    private final EntityInsertionAdapter<PtzPreset> __insertionAdapterOfPtzPreset;

    // Shared by insert(PresetItem) and insert(List<PresetItem>); the list form reuses the one
    // compiled statement for every element.
    private final EntityInsertionAdapter<PresetItem> __insertionAdapterOfPresetItem;

    // Used only by insert(PtzCruise); its column list starts with hashId and position, and the
    // bind indices follow that order.
    private final EntityInsertionAdapter<PtzCruise> __insertionAdapterOfPtzCruise;

    // Shared by insert(PtzCruiseChild) and insertPtzCruiseChildList, and it turns the Boolean
    // enablePreset into 1, 0 or NULL.
    private final EntityInsertionAdapter<PtzCruiseChild> __insertionAdapterOfPtzCruiseChild;

    // Rewrites an existing PresetItem row found by hashId; unlike the insertion adapter it never
    // adds a row.
    private final EntityDeletionOrUpdateAdapter<PresetItem> __updateAdapterOfPresetItem;

    // Reused DELETE for all preset items of one device channel; callers must acquire it, bind it
    // and release it after each use.
    private final SharedSQLiteStatement __preparedStmtOfDeletePresetItem;

    // Reused DELETE for the children of one cruise; it follows the same acquire, bind and release
    // cycle as the preset-item delete.
    private final SharedSQLiteStatement __preparedStmtOfDeletePtzCruiseChild;

    public PtzDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders are 1-based and follow the column list in the SQL. Adding or moving a
        // column therefore means changing the string and every bind index after it together, or
        // values land in the wrong columns.
        this.__insertionAdapterOfPtzPreset = new EntityInsertionAdapter<PtzPreset>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PtzPreset` (`deviceId`,`channel`,`auto3DStatus`,`presetNum`,`presetMin`,`presetMax`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PtzPreset value) {
                // deviceId is the only field of this entity that gets a null check; a null is
                // written as SQL NULL, and the numeric getters go straight to bindLong.
                if (value.getDeviceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDeviceId());
                }
                stmt.bindLong(2, value.getChannel());
                stmt.bindLong(3, value.getAuto3DStatus());
                stmt.bindLong(4, value.getPresetNum());
                stmt.bindLong(5, value.getPresetMin());
                stmt.bindLong(6, value.getPresetMax());
            }
        };
        // Three string columns, deviceId, presetNameValue and name, each get a null check.
        // enablePreset, readOnly and enable are bound as plain numbers here, unlike the nullable
        // Boolean enablePreset of PtzCruiseChild.
        this.__insertionAdapterOfPresetItem = new EntityInsertionAdapter<PresetItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PresetItem` (`hashId`,`deviceId`,`channel`,`deviceType`,`presetIdx`,`presetNameValue`,`enablePreset`,`readOnly`,`enable`,`speed`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PresetItem value) {
                // hashId goes first, in the same position as in the update adapter's SET list.
                stmt.bindLong(1, value.getHashId());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceId());
                }
                stmt.bindLong(3, value.getChannel());
                stmt.bindLong(4, value.getDeviceType());
                stmt.bindLong(5, value.getPresetIdx());
                if (value.getPresetNameValue() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPresetNameValue());
                }
                stmt.bindLong(7, value.getEnablePreset());
                stmt.bindLong(8, value.getReadOnly());
                stmt.bindLong(9, value.getEnable());
                stmt.bindLong(10, value.getSpeed());
                if (value.getName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getName());
                }
            }
        };
        // hashId and position come ahead of deviceId here, matching the column order of the SQL
        // rather than the order used by the other tables.
        this.__insertionAdapterOfPtzCruise = new EntityInsertionAdapter<PtzCruise>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PtzCruise` (`hashId`,`position`,`deviceId`,`channel`,`enableCruise`,`cruiseIdx`,`cruiseMin`,`cruiseMax`,`cruisePresetMin`,`cruisePresetMax`,`cruisePresetNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PtzCruise value) {
                stmt.bindLong(1, value.getHashId());
                stmt.bindLong(2, value.getPosition());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDeviceId());
                }
                stmt.bindLong(4, value.getChannel());
                stmt.bindLong(5, value.getEnableCruise());
                stmt.bindLong(6, value.getCruiseIdx());
                stmt.bindLong(7, value.getCruiseMin());
                stmt.bindLong(8, value.getCruiseMax());
                stmt.bindLong(9, value.getCruisePresetMin());
                stmt.bindLong(10, value.getCruisePresetMax());
                stmt.bindLong(11, value.getCruisePresetNum());
            }
        };
        // ptzCruiseHashId and presetItemHashId hold the hashId values of a PtzCruise and a
        // PresetItem. The cruise-item reads use presetItemHashId to look up the matching
        // PresetItem row.
        this.__insertionAdapterOfPtzCruiseChild = new EntityInsertionAdapter<PtzCruiseChild>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `PtzCruiseChild` (`hashId`,`ptzCruiseHashId`,`presetItemHashId`,`cruiseIdx`,`deviceId`,`channel`,`deviceType`,`presetIdx`,`speed`,`presetDweelTime`,`enablePreset`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PtzCruiseChild value) {
                stmt.bindLong(1, value.getHashId());
                stmt.bindLong(2, value.getPtzCruiseHashId());
                stmt.bindLong(3, value.getPresetItemHashId());
                stmt.bindLong(4, value.getCruiseIdx());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDeviceId());
                }
                stmt.bindLong(6, value.getChannel());
                stmt.bindLong(7, value.getDeviceType());
                stmt.bindLong(8, value.getPresetIdx());
                stmt.bindLong(9, value.getSpeed());
                stmt.bindLong(10, value.getPresetDweelTime());
                // enablePreset is a nullable Boolean with three states: true is stored as 1, false
                // as 0, and null stays NULL. This lets the read side tell "unset" apart from
                // "false".
                final Integer _tmp;
                if (value.getEnablePreset() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getEnablePreset() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp);
                }
                stmt.bindLong(12, value.getPosition());
            }
        };
        // Rows are matched by the hashId in the WHERE clause, and hashId is also rewritten in SET
        // with the same value. An entity whose hashId is not in the table changes nothing. OR
        // ABORT makes a constraint violation undo this statement and raise an error rather than
        // replace other rows.
        this.__updateAdapterOfPresetItem = new EntityDeletionOrUpdateAdapter<PresetItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PresetItem` SET `hashId` = ?,`deviceId` = ?,`channel` = ?,`deviceType` = ?,`presetIdx` = ?,`presetNameValue` = ?,`enablePreset` = ?,`readOnly` = ?,`enable` = ?,`speed` = ?,`name` = ? WHERE `hashId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PresetItem value) {
                stmt.bindLong(1, value.getHashId());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceId());
                }
                stmt.bindLong(3, value.getChannel());
                stmt.bindLong(4, value.getDeviceType());
                stmt.bindLong(5, value.getPresetIdx());
                if (value.getPresetNameValue() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPresetNameValue());
                }
                stmt.bindLong(7, value.getEnablePreset());
                stmt.bindLong(8, value.getReadOnly());
                stmt.bindLong(9, value.getEnable());
                stmt.bindLong(10, value.getSpeed());
                if (value.getName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getName());
                }
                // Placeholder 12 is the WHERE key. It is bound from the same getHashId as
                // placeholder 1, so the row is found and rewritten under an unchanged key.
                stmt.bindLong(12, value.getHashId());
            }
        };
        // Removes every preset item of one device channel. SQL treats NULL = NULL as unknown, so a
        // null deviceId matches no rows and deletes nothing.
        this.__preparedStmtOfDeletePresetItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PresetItem WHERE deviceId = ? AND channel = ?";
                return _query;
            }
        };
        // cruiseIdx narrows the device and channel match, so only the children of that one cruise
        // are removed and the other cruises of the channel keep theirs.
        this.__preparedStmtOfDeletePtzCruiseChild = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PtzCruiseChild WHERE deviceId = ? AND channel = ? AND cruiseIdx = ?";
                return _query;
            }
        };
    }

    // The insert runs in its own transaction, which commits only if setTransactionSuccessful is
    // reached. If the adapter throws, endTransaction in the finally block rolls the write back.
    @Override
    public void insert(final PtzPreset ptzPreset) {
        // Checks that this blocking call is not made from inside a suspending transaction before
        // it opens its own.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPtzPreset.insert(ptzPreset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final PresetItem presetItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPresetItem.insert(presetItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The whole list is written in one transaction, so either every item is stored or, on an
    // exception part way through, none is. An empty list commits an empty transaction and changes
    // nothing.
    @Override
    public void insert(final List<PresetItem> presetItemList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Items are written in list order. Two items with the same key leave only the later
            // one, because each conflicting insert replaces the row before it.
            __insertionAdapterOfPresetItem.insert(presetItemList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // A single cruise is written in its own transaction; an existing cruise with the same key is
    // replaced whole.
    @Override
    public void insert(final PtzCruise ptzCruise) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPtzCruise.insert(ptzCruise);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // A single child is written in its own transaction, with the same replace-on-conflict rule as
    // the list form below.
    @Override
    public void insert(final PtzCruiseChild ptzCruiseChild) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPtzCruiseChild.insert(ptzCruiseChild);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes all children in one transaction, so a cruise's children are all written or, on an
    // exception, none are.
    @Override
    public void insertPtzCruiseChildList(final List<PtzCruiseChild> ptzCruiseChildList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPtzCruiseChild.insert(ptzCruiseChildList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // handle binds the entity and runs the UPDATE. The count of changed rows it returns is
    // ignored, so updating a hashId that has no row returns without any signal.
    @Override
    public void update(final PresetItem presetItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPresetItem.handle(presetItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The statement is acquired and bound before the transaction begins. It is released in finally
    // after the transaction ends, so the shared statement goes back to its holder even when the
    // delete throws.
    @Override
    public void deletePresetItem(final String deviceId, final int channel) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePresetItem.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, channel);
        __db.beginTransaction();
        try {
            // The affected-row count from executeUpdateDelete is dropped; callers cannot tell
            // whether any preset item was removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePresetItem.release(_stmt);
        }
    }

    // Deletes one cruise's children with the same acquire, bind, transaction and release sequence
    // as deletePresetItem. A null deviceId matches nothing.
    @Override
    public void deletePtzCruiseChild(final String deviceId, final int channel, final int cruiseIdx) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePtzCruiseChild.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, channel);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, cruiseIdx);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction so that the statement is not handed to
            // another caller while this transaction is still open.
            __preparedStmtOfDeletePtzCruiseChild.release(_stmt);
        }
    }

    // The paging source runs the bound query with LIMIT and OFFSET for each page and watches the
    // PresetItem table. Any write to that table invalidates it, and the pager then has to build a
    // new source to reload.
    @Override
    public PagingSource<Integer, PresetItem> queryPresetItem(final String deviceId,
                                                             final int channel) {
        // ORDER BY presetIdx keeps a fixed row order between page loads; offsets into an unordered
        // result could skip or repeat rows from one page to the next.
        final String _sql = "SELECT * FROM PresetItem WHERE deviceId = ? AND channel = ? ORDER BY presetIdx ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        // The table name passed here is the one whose changes invalidate this source; it must name
        // every table the query reads.
        return new LimitOffsetPagingSource<PresetItem>(_statement, __db, "PresetItem") {
            @Override
            protected List<PresetItem> convertRows(Cursor cursor) {
                final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(cursor, "hashId");
                final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
                final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(cursor, "presetIdx");
                final int _cursorIndexOfPresetNameValue = CursorUtil.getColumnIndexOrThrow(cursor, "presetNameValue");
                final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(cursor, "enablePreset");
                final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(cursor, "readOnly");
                final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
                final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                // The list is presized to the page's row count, so it holds at most one page of
                // items, not the whole table.
                final List<PresetItem> _result = new ArrayList<PresetItem>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final PresetItem _item;
                    _item = new PresetItem();
                    final int _tmpHashId;
                    _tmpHashId = cursor.getInt(_cursorIndexOfHashId);
                    _item.setHashId(_tmpHashId);
                    final String _tmpDeviceId;
                    // Nullable text columns are checked with isNull first, so a NULL reaches the
                    // entity as null rather than as a string.
                    if (cursor.isNull(_cursorIndexOfDeviceId)) {
                        _tmpDeviceId = null;
                    } else {
                        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
                    }
                    _item.setDeviceId(_tmpDeviceId);
                    final int _tmpChannel;
                    _tmpChannel = cursor.getInt(_cursorIndexOfChannel);
                    _item.setChannel(_tmpChannel);
                    final int _tmpDeviceType;
                    _tmpDeviceType = cursor.getInt(_cursorIndexOfDeviceType);
                    _item.setDeviceType(_tmpDeviceType);
                    final int _tmpPresetIdx;
                    _tmpPresetIdx = cursor.getInt(_cursorIndexOfPresetIdx);
                    _item.setPresetIdx(_tmpPresetIdx);
                    final String _tmpPresetNameValue;
                    if (cursor.isNull(_cursorIndexOfPresetNameValue)) {
                        _tmpPresetNameValue = null;
                    } else {
                        _tmpPresetNameValue = cursor.getString(_cursorIndexOfPresetNameValue);
                    }
                    _item.setPresetNameValue(_tmpPresetNameValue);
                    final int _tmpEnablePreset;
                    // Integer columns are read with getInt without a null check, so a NULL stored
                    // in one of them reads as 0.
                    _tmpEnablePreset = cursor.getInt(_cursorIndexOfEnablePreset);
                    _item.setEnablePreset(_tmpEnablePreset);
                    final int _tmpReadOnly;
                    _tmpReadOnly = cursor.getInt(_cursorIndexOfReadOnly);
                    _item.setReadOnly(_tmpReadOnly);
                    final int _tmpEnable;
                    _tmpEnable = cursor.getInt(_cursorIndexOfEnable);
                    _item.setEnable(_tmpEnable);
                    final int _tmpSpeed;
                    _tmpSpeed = cursor.getInt(_cursorIndexOfSpeed);
                    _item.setSpeed(_tmpSpeed);
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    _item.setName(_tmpName);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Returns LiveData that runs the callable on a background executor and runs it again each time
    // PresetItem changes while the LiveData is observed. The false flag marks the computation as
    // not needing a transaction.
    @Override
    public LiveData<List<PresetItem>> queryPresetItemLiveData(final String deviceId,
                                                              final int channel) {
        final String _sql = "SELECT * FROM PresetItem WHERE deviceId = ? AND channel = ? ORDER BY presetIdx ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        // Only PresetItem is watched, so changes to the other tables do not trigger a refresh of
        // this list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PresetItem"}, false, new Callable<List<PresetItem>>() {
            @Override
            public List<PresetItem> call() throws Exception {
                // The same bound statement is run again on every refresh, so it has to stay bound
                // and unreleased for as long as the LiveData lives.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                    final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
                    final int _cursorIndexOfPresetNameValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetNameValue");
                    final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
                    final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
                    final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
                    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final List<PresetItem> _result = new ArrayList<PresetItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PresetItem _item;
                        _item = new PresetItem();
                        final int _tmpHashId;
                        _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                        _item.setHashId(_tmpHashId);
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        _item.setDeviceId(_tmpDeviceId);
                        final int _tmpChannel;
                        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                        _item.setChannel(_tmpChannel);
                        final int _tmpDeviceType;
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                        _item.setDeviceType(_tmpDeviceType);
                        final int _tmpPresetIdx;
                        _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                        _item.setPresetIdx(_tmpPresetIdx);
                        final String _tmpPresetNameValue;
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
                    // Each run closes its own cursor, but the statement is kept for the next
                    // refresh.
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is finalized, not at the end of
            // call(), because every later refresh reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Runs the same filter as queryPresetItemLiveData, but once and blocking on the calling
    // thread. With no ORDER BY the rows come back in whatever order SQLite yields.
    @Override
    public List<PresetItem> getCruisePresetItem(final String deviceId, final int channel) {
        final String _sql = "SELECT * FROM PresetItem WHERE deviceId = ? AND channel = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        // The arguments are bound before this check, so the acquired statement is already filled
        // in when the query starts.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
            final int _cursorIndexOfPresetNameValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetNameValue");
            final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
            final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
            final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<PresetItem> _result = new ArrayList<PresetItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PresetItem _item;
                _item = new PresetItem();
                final int _tmpHashId;
                _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                _item.setHashId(_tmpHashId);
                final String _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                _item.setDeviceId(_tmpDeviceId);
                final int _tmpChannel;
                _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                _item.setChannel(_tmpChannel);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                _item.setDeviceType(_tmpDeviceType);
                final int _tmpPresetIdx;
                _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                _item.setPresetIdx(_tmpPresetIdx);
                final String _tmpPresetNameValue;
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
            // An empty list is returned when no row matches, including when deviceId is null.
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the statement are released here, because a one-shot query has no
            // later refresh to reuse them.
            _statement.release();
        }
    }

    // Builds CruisePresetItem pairs for one cruise: each PtzCruiseChild row paired with the
    // PresetItem whose hashId equals its presetItemHashId. The rows are read twice, first to
    // collect keys and then to build the pairs, with one batched lookup in between.
    @Override
    public List<CruisePresetItem> queryCruisePresetItemList(final String deviceId, final int channel,
                                                            final int cruiseIdx) {
        final String _sql = "SELECT * FROM PtzCruiseChild WHERE deviceId = ? AND channel = ? AND cruiseIdx = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        _argIndex = 3;
        _statement.bindLong(_argIndex, cruiseIdx);
        // The main query and the PresetItem lookup run in one transaction, so the pairs come from
        // one consistent view of both tables. It is marked successful only after every row has
        // been mapped.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The true flag allows DBUtil to copy the cursor into memory, which matters here
            // because the rows are walked in two passes.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
                final int _cursorIndexOfPtzCruiseHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzCruiseHashId");
                final int _cursorIndexOfPresetItemHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetItemHashId");
                final int _cursorIndexOfCruiseIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseIdx");
                final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
                final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                final int _cursorIndexOfPresetDweelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "presetDweelTime");
                final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
                final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                // The map's keys are the distinct presetItemHashId values of the rows. Values
                // start as null and are filled by the lookup, so duplicate keys collapse: rows
                // with 7, 7 and 9 give keys {7, 9}.
                final LongSparseArray<PresetItem> _collectionPresetItem = new LongSparseArray<PresetItem>();
                while (_cursor.moveToNext()) {
                    // Rows whose presetItemHashId is NULL add no key and later get a null
                    // presetItem.
                    if (!_cursor.isNull(_cursorIndexOfPresetItemHashId)) {
                        final long _tmpKey;
                        _tmpKey = _cursor.getLong(_cursorIndexOfPresetItemHashId);
                        _collectionPresetItem.put(_tmpKey, null);
                    }
                }
                // Rewinds to before the first row, so the second pass's moveToNext starts again at
                // row one.
                _cursor.moveToPosition(-1);
                // Replaces the null values with PresetItem objects for every key that has a
                // matching row; keys with no row keep null.
                __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem(_collectionPresetItem);
                final List<CruisePresetItem> _result = new ArrayList<CruisePresetItem>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CruisePresetItem _item;
                    final PtzCruiseChild _tmpPtzCruiseChild;
                    // A PtzCruiseChild object is built unless every column of the row is NULL, in
                    // which case the pair holds a null child. A single non-null column is enough
                    // to build it, with NULL ints read as 0.
                    if (!(_cursor.isNull(_cursorIndexOfHashId) && _cursor.isNull(_cursorIndexOfPtzCruiseHashId) && _cursor.isNull(_cursorIndexOfPresetItemHashId) && _cursor.isNull(_cursorIndexOfCruiseIdx) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfPresetIdx) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfPresetDweelTime) && _cursor.isNull(_cursorIndexOfEnablePreset) && _cursor.isNull(_cursorIndexOfPosition))) {
                        _tmpPtzCruiseChild = new PtzCruiseChild();
                        final int _tmpHashId;
                        _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                        _tmpPtzCruiseChild.setHashId(_tmpHashId);
                        final int _tmpPtzCruiseHashId;
                        _tmpPtzCruiseHashId = _cursor.getInt(_cursorIndexOfPtzCruiseHashId);
                        _tmpPtzCruiseChild.setPtzCruiseHashId(_tmpPtzCruiseHashId);
                        final int _tmpPresetItemHashId;
                        _tmpPresetItemHashId = _cursor.getInt(_cursorIndexOfPresetItemHashId);
                        _tmpPtzCruiseChild.setPresetItemHashId(_tmpPresetItemHashId);
                        final int _tmpCruiseIdx;
                        _tmpCruiseIdx = _cursor.getInt(_cursorIndexOfCruiseIdx);
                        _tmpPtzCruiseChild.setCruiseIdx(_tmpCruiseIdx);
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        _tmpPtzCruiseChild.setDeviceId(_tmpDeviceId);
                        final int _tmpChannel;
                        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                        _tmpPtzCruiseChild.setChannel(_tmpChannel);
                        final int _tmpDeviceType;
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                        _tmpPtzCruiseChild.setDeviceType(_tmpDeviceType);
                        final int _tmpPresetIdx;
                        _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                        _tmpPtzCruiseChild.setPresetIdx(_tmpPresetIdx);
                        final int _tmpSpeed;
                        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
                        _tmpPtzCruiseChild.setSpeed(_tmpSpeed);
                        final int _tmpPresetDweelTime;
                        _tmpPresetDweelTime = _cursor.getInt(_cursorIndexOfPresetDweelTime);
                        _tmpPtzCruiseChild.setPresetDweelTime(_tmpPresetDweelTime);
                        final Integer _tmpEnablePreset;
                        if (_cursor.isNull(_cursorIndexOfEnablePreset)) {
                            _tmpEnablePreset = null;
                        } else {
                            _tmpEnablePreset = _cursor.getInt(_cursorIndexOfEnablePreset);
                        }
                        final Boolean _tmpEnablePreset_1;
                        if (_tmpEnablePreset == null) {
                            _tmpEnablePreset_1 = null;
                        } else {
                            // Any non-zero stored value reads back as true: 1 or 2 give true, 0
                            // gives false, and NULL stays null.
                            _tmpEnablePreset_1 = _tmpEnablePreset != 0;
                        }
                        _tmpPtzCruiseChild.setEnablePreset(_tmpEnablePreset_1);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _tmpPtzCruiseChild.setPosition(_tmpPosition);
                    } else {
                        _tmpPtzCruiseChild = null;
                    }
                    final PresetItem _tmpPresetItem;
                    // Rows that share a key get the very same PresetItem object from the map, not
                    // separate copies. A row whose key found no PresetItem row gets null here.
                    if (!_cursor.isNull(_cursorIndexOfPresetItemHashId)) {
                        final long _tmpKey_1;
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresetItemHashId);
                        _tmpPresetItem = _collectionPresetItem.get(_tmpKey_1);
                    } else {
                        _tmpPresetItem = null;
                    }
                    _item = new CruisePresetItem();
                    _item.ptzCruiseChild = _tmpPtzCruiseChild;
                    _item.presetItem = _tmpPresetItem;
                    _result.add(_item);
                }
                // The transaction is marked successful only after both passes finish. An exception
                // while mapping ends it in the outer finally without a commit.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The statement is released together with the cursor, because this list is built
                // once and the statement is not reused.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Observes both PresetItem and PtzCruiseChild, so editing a preset item also refreshes the
    // pairs that point at it. The true flag marks the computation as transactional, and call()
    // opens its own transaction as well.
    @Override
    public LiveData<List<CruisePresetItem>> queryCruisePresetItemLiveData(final String deviceId,
                                                                          final int channel, final int cruiseIdx) {
        final String _sql = "SELECT * FROM PtzCruiseChild WHERE deviceId = ? AND channel = ? AND cruiseIdx = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        _argIndex = 3;
        _statement.bindLong(_argIndex, cruiseIdx);
        return __db.getInvalidationTracker().createLiveData(new String[]{"PresetItem","PtzCruiseChild"}, true, new Callable<List<CruisePresetItem>>() {
            @Override
            public List<CruisePresetItem> call() throws Exception {
                // Each refresh wraps both the child query and the PresetItem lookup in one
                // transaction, as in queryCruisePresetItemList.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
                        final int _cursorIndexOfPtzCruiseHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzCruiseHashId");
                        final int _cursorIndexOfPresetItemHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetItemHashId");
                        final int _cursorIndexOfCruiseIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseIdx");
                        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                        final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                        final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
                        final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                        final int _cursorIndexOfPresetDweelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "presetDweelTime");
                        final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
                        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                        final LongSparseArray<PresetItem> _collectionPresetItem = new LongSparseArray<PresetItem>();
                        while (_cursor.moveToNext()) {
                            if (!_cursor.isNull(_cursorIndexOfPresetItemHashId)) {
                                final long _tmpKey;
                                _tmpKey = _cursor.getLong(_cursorIndexOfPresetItemHashId);
                                _collectionPresetItem.put(_tmpKey, null);
                            }
                        }
                        // Rewinds so that the pairing pass starts at the first row after the
                        // key-collecting pass.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem(_collectionPresetItem);
                        final List<CruisePresetItem> _result = new ArrayList<CruisePresetItem>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final CruisePresetItem _item;
                            final PtzCruiseChild _tmpPtzCruiseChild;
                            if (!(_cursor.isNull(_cursorIndexOfHashId) && _cursor.isNull(_cursorIndexOfPtzCruiseHashId) && _cursor.isNull(_cursorIndexOfPresetItemHashId) && _cursor.isNull(_cursorIndexOfCruiseIdx) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfPresetIdx) && _cursor.isNull(_cursorIndexOfSpeed) && _cursor.isNull(_cursorIndexOfPresetDweelTime) && _cursor.isNull(_cursorIndexOfEnablePreset) && _cursor.isNull(_cursorIndexOfPosition))) {
                                _tmpPtzCruiseChild = new PtzCruiseChild();
                                final int _tmpHashId;
                                _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                                _tmpPtzCruiseChild.setHashId(_tmpHashId);
                                final int _tmpPtzCruiseHashId;
                                _tmpPtzCruiseHashId = _cursor.getInt(_cursorIndexOfPtzCruiseHashId);
                                _tmpPtzCruiseChild.setPtzCruiseHashId(_tmpPtzCruiseHashId);
                                final int _tmpPresetItemHashId;
                                _tmpPresetItemHashId = _cursor.getInt(_cursorIndexOfPresetItemHashId);
                                _tmpPtzCruiseChild.setPresetItemHashId(_tmpPresetItemHashId);
                                final int _tmpCruiseIdx;
                                _tmpCruiseIdx = _cursor.getInt(_cursorIndexOfCruiseIdx);
                                _tmpPtzCruiseChild.setCruiseIdx(_tmpCruiseIdx);
                                final String _tmpDeviceId;
                                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                    _tmpDeviceId = null;
                                } else {
                                    _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                                }
                                _tmpPtzCruiseChild.setDeviceId(_tmpDeviceId);
                                final int _tmpChannel;
                                _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                                _tmpPtzCruiseChild.setChannel(_tmpChannel);
                                final int _tmpDeviceType;
                                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                                _tmpPtzCruiseChild.setDeviceType(_tmpDeviceType);
                                final int _tmpPresetIdx;
                                _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                                _tmpPtzCruiseChild.setPresetIdx(_tmpPresetIdx);
                                final int _tmpSpeed;
                                _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
                                _tmpPtzCruiseChild.setSpeed(_tmpSpeed);
                                final int _tmpPresetDweelTime;
                                _tmpPresetDweelTime = _cursor.getInt(_cursorIndexOfPresetDweelTime);
                                _tmpPtzCruiseChild.setPresetDweelTime(_tmpPresetDweelTime);
                                final Integer _tmpEnablePreset;
                                if (_cursor.isNull(_cursorIndexOfEnablePreset)) {
                                    _tmpEnablePreset = null;
                                } else {
                                    _tmpEnablePreset = _cursor.getInt(_cursorIndexOfEnablePreset);
                                }
                                final Boolean _tmpEnablePreset_1;
                                if (_tmpEnablePreset == null) {
                                    _tmpEnablePreset_1 = null;
                                } else {
                                    _tmpEnablePreset_1 = _tmpEnablePreset != 0;
                                }
                                _tmpPtzCruiseChild.setEnablePreset(_tmpEnablePreset_1);
                                final int _tmpPosition;
                                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                                _tmpPtzCruiseChild.setPosition(_tmpPosition);
                            } else {
                                _tmpPtzCruiseChild = null;
                            }
                            final PresetItem _tmpPresetItem;
                            if (!_cursor.isNull(_cursorIndexOfPresetItemHashId)) {
                                final long _tmpKey_1;
                                _tmpKey_1 = _cursor.getLong(_cursorIndexOfPresetItemHashId);
                                _tmpPresetItem = _collectionPresetItem.get(_tmpKey_1);
                            } else {
                                _tmpPresetItem = null;
                            }
                            _item = new CruisePresetItem();
                            _item.ptzCruiseChild = _tmpPtzCruiseChild;
                            _item.presetItem = _tmpPresetItem;
                            _result.add(_item);
                        }
                        // This commit closes a read-only transaction; it changes no rows.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed here; the statement stays bound for the next
                        // refresh and is released in finalize.
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Releases the statement once the callable is finalized, since every refresh until
            // then reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Pages the cruises of one device channel. The paging source watches only PtzCruise, and with
    // no ORDER BY the page order depends on SQLite's row order.
    @Override
    public PagingSource<Integer, PtzCruise> queryPtzCruise(final String deviceId, final int channel) {
        final String _sql = "SELECT * FROM PtzCruise WHERE deviceId = ? AND channel = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        return new LimitOffsetPagingSource<PtzCruise>(_statement, __db, "PtzCruise") {
            @Override
            protected List<PtzCruise> convertRows(Cursor cursor) {
                final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(cursor, "hashId");
                final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                final int _cursorIndexOfEnableCruise = CursorUtil.getColumnIndexOrThrow(cursor, "enableCruise");
                final int _cursorIndexOfCruiseIdx = CursorUtil.getColumnIndexOrThrow(cursor, "cruiseIdx");
                final int _cursorIndexOfCruiseMin = CursorUtil.getColumnIndexOrThrow(cursor, "cruiseMin");
                final int _cursorIndexOfCruiseMax = CursorUtil.getColumnIndexOrThrow(cursor, "cruiseMax");
                final int _cursorIndexOfCruisePresetMin = CursorUtil.getColumnIndexOrThrow(cursor, "cruisePresetMin");
                final int _cursorIndexOfCruisePresetMax = CursorUtil.getColumnIndexOrThrow(cursor, "cruisePresetMax");
                final int _cursorIndexOfCruisePresetNum = CursorUtil.getColumnIndexOrThrow(cursor, "cruisePresetNum");
                // Each cruise row maps straight to a PtzCruise with no nullable numeric columns
                // handled; only deviceId can come back null.
                final List<PtzCruise> _result = new ArrayList<PtzCruise>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final PtzCruise _item;
                    _item = new PtzCruise();
                    final int _tmpHashId;
                    _tmpHashId = cursor.getInt(_cursorIndexOfHashId);
                    _item.setHashId(_tmpHashId);
                    final int _tmpPosition;
                    _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                    _item.setPosition(_tmpPosition);
                    final String _tmpDeviceId;
                    if (cursor.isNull(_cursorIndexOfDeviceId)) {
                        _tmpDeviceId = null;
                    } else {
                        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
                    }
                    _item.setDeviceId(_tmpDeviceId);
                    final int _tmpChannel;
                    _tmpChannel = cursor.getInt(_cursorIndexOfChannel);
                    _item.setChannel(_tmpChannel);
                    final int _tmpEnableCruise;
                    _tmpEnableCruise = cursor.getInt(_cursorIndexOfEnableCruise);
                    _item.setEnableCruise(_tmpEnableCruise);
                    final int _tmpCruiseIdx;
                    _tmpCruiseIdx = cursor.getInt(_cursorIndexOfCruiseIdx);
                    _item.setCruiseIdx(_tmpCruiseIdx);
                    final int _tmpCruiseMin;
                    _tmpCruiseMin = cursor.getInt(_cursorIndexOfCruiseMin);
                    _item.setCruiseMin(_tmpCruiseMin);
                    final int _tmpCruiseMax;
                    _tmpCruiseMax = cursor.getInt(_cursorIndexOfCruiseMax);
                    _item.setCruiseMax(_tmpCruiseMax);
                    final int _tmpCruisePresetMin;
                    _tmpCruisePresetMin = cursor.getInt(_cursorIndexOfCruisePresetMin);
                    _item.setCruisePresetMin(_tmpCruisePresetMin);
                    final int _tmpCruisePresetMax;
                    _tmpCruisePresetMax = cursor.getInt(_cursorIndexOfCruisePresetMax);
                    _item.setCruisePresetMax(_tmpCruisePresetMax);
                    final int _tmpCruisePresetNum;
                    _tmpCruisePresetNum = cursor.getInt(_cursorIndexOfCruisePresetNum);
                    _item.setCruisePresetNum(_tmpCruisePresetNum);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Counts the cruises of one device channel; a null deviceId matches nothing and yields 0.
    @Override
    public int queryPtzCruiseSize(final String deviceId, final int channel) {
        final String _sql = "SELECT COUNT(*) FROM PtzCruise WHERE deviceId = ? AND channel = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always returns one row, so the 0 branch is reached only if the cursor is
            // empty.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches only PtzCruiseChild and returns the raw child rows of one cruise with no PresetItem
    // attached, so preset item edits do not trigger it.
    @Override
    public LiveData<List<PtzCruiseChild>> queryPtzCruiseChildLiveData(final String deviceId,
                                                                      final int channel, final int cruiseIdx) {
        final String _sql = "SELECT * FROM PtzCruiseChild WHERE deviceId = ? AND channel = ? AND cruiseIdx = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, channel);
        _argIndex = 3;
        _statement.bindLong(_argIndex, cruiseIdx);
        return __db.getInvalidationTracker().createLiveData(new String[]{"PtzCruiseChild"}, false, new Callable<List<PtzCruiseChild>>() {
            @Override
            public List<PtzCruiseChild> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
                    final int _cursorIndexOfPtzCruiseHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzCruiseHashId");
                    final int _cursorIndexOfPresetItemHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "presetItemHashId");
                    final int _cursorIndexOfCruiseIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "cruiseIdx");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                    final int _cursorIndexOfPresetIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "presetIdx");
                    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfPresetDweelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "presetDweelTime");
                    final int _cursorIndexOfEnablePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePreset");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<PtzCruiseChild> _result = new ArrayList<PtzCruiseChild>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PtzCruiseChild _item;
                        _item = new PtzCruiseChild();
                        final int _tmpHashId;
                        _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                        _item.setHashId(_tmpHashId);
                        final int _tmpPtzCruiseHashId;
                        _tmpPtzCruiseHashId = _cursor.getInt(_cursorIndexOfPtzCruiseHashId);
                        _item.setPtzCruiseHashId(_tmpPtzCruiseHashId);
                        final int _tmpPresetItemHashId;
                        _tmpPresetItemHashId = _cursor.getInt(_cursorIndexOfPresetItemHashId);
                        _item.setPresetItemHashId(_tmpPresetItemHashId);
                        final int _tmpCruiseIdx;
                        _tmpCruiseIdx = _cursor.getInt(_cursorIndexOfCruiseIdx);
                        _item.setCruiseIdx(_tmpCruiseIdx);
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        _item.setDeviceId(_tmpDeviceId);
                        final int _tmpChannel;
                        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                        _item.setChannel(_tmpChannel);
                        final int _tmpDeviceType;
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                        _item.setDeviceType(_tmpDeviceType);
                        final int _tmpPresetIdx;
                        _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                        _item.setPresetIdx(_tmpPresetIdx);
                        final int _tmpSpeed;
                        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
                        _item.setSpeed(_tmpSpeed);
                        final int _tmpPresetDweelTime;
                        _tmpPresetDweelTime = _cursor.getInt(_cursorIndexOfPresetDweelTime);
                        _item.setPresetDweelTime(_tmpPresetDweelTime);
                        final Integer _tmpEnablePreset;
                        if (_cursor.isNull(_cursorIndexOfEnablePreset)) {
                            _tmpEnablePreset = null;
                        } else {
                            _tmpEnablePreset = _cursor.getInt(_cursorIndexOfEnablePreset);
                        }
                        final Boolean _tmpEnablePreset_1;
                        if (_tmpEnablePreset == null) {
                            _tmpEnablePreset_1 = null;
                        } else {
                            _tmpEnablePreset_1 = _tmpEnablePreset != 0;
                        }
                        _item.setEnablePreset(_tmpEnablePreset_1);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _item.setPosition(_tmpPosition);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released at finalization because each refresh of this LiveData re-runs the same
                // bound statement.
                _statement.release();
            }
        });
    }

    // Returns an empty list because every column maps to a number or a string; the Boolean
    // enablePreset is converted inline in the adapter and the readers.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills _map in place: for each key equal to a PresetItem hashId, the null value is replaced
    // by a PresetItem built from that row. Keys with no matching row stay null. The cruise-item
    // reads call this between their two passes over the child rows.
    private void __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem(
            final LongSparseArray<PresetItem> _map) {
        // With no keys there is nothing to look up, and building an empty IN () list is avoided.
        if(_map.isEmpty()) {
            return;
        }
        // More than 999 keys are split into batches of at most 999, because SQLite caps the number
        // of bound parameters per statement. For example, 2100 keys run as batches of 999, 999 and
        // 102.
        if (_map.size() > 999) {
            LongSparseArray<PresetItem> _tmpInnerMap = new LongSparseArray<PresetItem>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // keyAt walks the keys in ascending order, so each batch holds a contiguous run of
                // keys starting with null values.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // The recursive call gets at most 999 keys, so it goes straight to the
                    // single-query path below.
                    __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem(_tmpInnerMap);
                    // The filled batch is copied back into _map, overwriting the nulls for those
                    // keys.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<PresetItem>(999);
                    _tmpIndex = 0;
                }
            }
            // Any leftover keys that did not fill a whole batch are fetched in one last smaller
            // batch.
            if (_tmpIndex > 0) {
                __fetchRelationshipPresetItemAscomVhsIbpctDevicePresetItem(_tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        // Builds one IN list with a placeholder per key; three keys give IN (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `hashId`,`deviceId`,`channel`,`deviceType`,`presetIdx`,`presetNameValue`,`enablePreset`,`readOnly`,`enable`,`speed`,`name` FROM `PresetItem` WHERE `hashId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The count equals the number of keys, because the IN list holds the only placeholders in
        // this query.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Runs inside the caller's transaction, so it sees the same data as the child rows it is
        // resolving.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "hashId");
            // If the key column cannot be found, the method returns and leaves every value null.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions match the explicit column list in the SELECT above, so no
            // lookup by name is needed; reordering that list means changing these numbers too.
            final int _cursorIndexOfHashId = 0;
            final int _cursorIndexOfDeviceId = 1;
            final int _cursorIndexOfChannel = 2;
            final int _cursorIndexOfDeviceType = 3;
            final int _cursorIndexOfPresetIdx = 4;
            final int _cursorIndexOfPresetNameValue = 5;
            final int _cursorIndexOfEnablePreset = 6;
            final int _cursorIndexOfReadOnly = 7;
            final int _cursorIndexOfEnable = 8;
            final int _cursorIndexOfSpeed = 9;
            final int _cursorIndexOfName = 10;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Only rows whose hashId is one of the requested keys are stored, so the map
                    // never gains a key it did not start with.
                    if (_map.containsKey(_tmpKey)) {
                        final PresetItem _item_1;
                        _item_1 = new PresetItem();
                        final int _tmpHashId;
                        _tmpHashId = _cursor.getInt(_cursorIndexOfHashId);
                        _item_1.setHashId(_tmpHashId);
                        final String _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                        }
                        _item_1.setDeviceId(_tmpDeviceId);
                        final int _tmpChannel;
                        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                        _item_1.setChannel(_tmpChannel);
                        final int _tmpDeviceType;
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                        _item_1.setDeviceType(_tmpDeviceType);
                        final int _tmpPresetIdx;
                        _tmpPresetIdx = _cursor.getInt(_cursorIndexOfPresetIdx);
                        _item_1.setPresetIdx(_tmpPresetIdx);
                        final String _tmpPresetNameValue;
                        if (_cursor.isNull(_cursorIndexOfPresetNameValue)) {
                            _tmpPresetNameValue = null;
                        } else {
                            _tmpPresetNameValue = _cursor.getString(_cursorIndexOfPresetNameValue);
                        }
                        _item_1.setPresetNameValue(_tmpPresetNameValue);
                        final int _tmpEnablePreset;
                        _tmpEnablePreset = _cursor.getInt(_cursorIndexOfEnablePreset);
                        _item_1.setEnablePreset(_tmpEnablePreset);
                        final int _tmpReadOnly;
                        _tmpReadOnly = _cursor.getInt(_cursorIndexOfReadOnly);
                        _item_1.setReadOnly(_tmpReadOnly);
                        final int _tmpEnable;
                        _tmpEnable = _cursor.getInt(_cursorIndexOfEnable);
                        _item_1.setEnable(_tmpEnable);
                        final int _tmpSpeed;
                        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
                        _item_1.setSpeed(_tmpSpeed);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item_1.setName(_tmpName);
                        // A later row with the same hashId would replace this entry, so each key
                        // ends up with one PresetItem.
                        _map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed even on early return or error. The statement is not released
            // here; once the query has run, it is no longer used.
            _cursor.close();
        }
    }
}
