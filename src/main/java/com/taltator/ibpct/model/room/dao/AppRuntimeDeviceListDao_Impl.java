/*
 * Keeps GroupAndDeviceItem rows in one SQLite table through Room and gives the device list its
 * reads, counts and bulk status updates. The constructor builds one insert adapter, one update
 * adapter and a set of reusable prepared statements over the RoomDatabase it is given. Each write
 * method acquires one of these, binds its arguments by position, runs it inside its own
 * transaction and releases it in a finally block. The direct read methods build pooled
 * RoomSQLiteQuery objects, map every column of each row back into a new GroupAndDeviceItem and
 * free the cursor and query before returning. The LiveData and PagingSource methods give Room that
 * same mapping so it runs again whenever the table changes. Rows are told apart only by the
 * groupId, deviceId, channel and deviceSource columns that the WHERE clauses test, so the rows a
 * method touches depend on how callers fill those columns.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.entity.GroupAndDeviceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 设备列表
 */
public final class AppRuntimeDeviceListDao_Impl implements AppRuntimeDeviceListDao {
    /**
     * Database that owns the GroupAndDeviceItem table. Every adapter and prepared statement below
     * is built against it, and every write method begins and ends its transaction on it, so all of
     * them share its connection and its invalidation tracking.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole entities with INSERT OR REPLACE. Used by both insert and insertAll, so a list
     * and a single item follow the same conflict rule: a row that clashes on a key or unique
     * constraint is replaced, not kept.
     */
    private final EntityInsertionAdapter<GroupAndDeviceItem> __insertionAdapterOfGroupAndDeviceItem;
    /**
     * Overwrites a whole existing row, matched by the dataTag of the object passed in. Only update
     * uses it.
     */
    private final EntityDeletionOrUpdateAdapter<GroupAndDeviceItem> __updateAdapterOfGroupAndDeviceItem;
    /**
     * Each SharedSQLiteStatement field below holds one fixed SQL write. Its owning method acquires
     * it, binds the values, runs it and then releases it, so later calls can reuse the compiled
     * statement and need not build a new one.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetGroupExpandStatus;
    private final SharedSQLiteStatement __preparedStmtOfSetGroupDeviceSum;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceExpandStatus;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus;
    /**
     * Unlike the field above, its SQL also resets expandStatus to 0 and does not restrict channel,
     * so it reaches every row of the group that has a non-empty deviceId.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatus2;
    private final SharedSQLiteStatement __preparedStmtOfSetGroupChooseStatus;
    /**
     * Unlike setGroupChooseStatus, its SQL matches rows with an empty deviceId and ignores
     * deviceOnline.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetGroupChooseStatus2;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceChooseStatus;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceOnlyChooseStatus;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceChannelShowStatus;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatusOnly;
    private final SharedSQLiteStatement __preparedStmtOfRemoveChannel;
    private final SharedSQLiteStatement __preparedStmtOfSetDeviceShowStatusHide;
    private final SharedSQLiteStatement __preparedStmtOfSetChannelChooseStatus;
    /**
     * The _1 suffix marks the statement behind the four-argument setChannelChooseStatus overload,
     * which adds a channel test. The unsuffixed field serves the three-argument overload.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetChannelChooseStatus_1;
    private final SharedSQLiteStatement __preparedStmtOfSetAllChooseStatus;
    /**
     * Deletes by deviceSource only. The _1 field below deletes every row and backs the clearAll
     * overload that takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfClearAll_1;

    /**
     * Stores the database and builds every adapter and statement up front. No SQL runs here: each
     * createQuery string is only read when Room first compiles the statement it belongs to.
     */
    public AppRuntimeDeviceListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGroupAndDeviceItem = new EntityInsertionAdapter<GroupAndDeviceItem>(__db) {
            @Override
            public String createQuery() {
                // Lists 19 columns and 19 placeholders. bind must fill positions 1 to 19 in
                // exactly this column order. With OR REPLACE, a clashing row is removed and
                // written again in full, so re-inserting an item also overwrites its expandStatus,
                // chooseStatus, showStatus and the other state columns.
                return "INSERT OR REPLACE INTO `GroupAndDeviceItem` (`dataTag`,`groupId`,`groupName`,`deviceTotal`,`deviceOnline`,`deviceImageType`,`deviceId`,`channel`,`deviceName`,`deviceType`,`expandStatus`,`chooseStatus`,`playing`,`deviceSource`,`orderId`,`favorite`,`showStatus`,`deviceModel`,`serviceStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupAndDeviceItem value) {
                // Positions follow the column list in createQuery: dataTag is 1 and serviceStatus
                // is 19. Int values are widened to long by bindLong. Each nullable String becomes
                // SQL NULL when it is null, so a missing name or id is stored as NULL and does not
                // throw.
                stmt.bindLong(1, value.getDataTag());
                stmt.bindLong(2, value.getGroupId());
                // The same null test guards groupName, deviceId, deviceName, deviceType,
                // deviceModel and serviceStatus. Only these six columns are read as objects that
                // may be null. The rest come from primitive getters or fields.
                if (value.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupName());
                }
                stmt.bindLong(4, value.getDeviceTotal());
                stmt.bindLong(5, value.getDeviceOnline());
                stmt.bindLong(6, value.getDeviceImageType());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceId());
                }
                stmt.bindLong(8, value.getChannel());
                if (value.getDeviceName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceName());
                }
                if (value.getDeviceType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDeviceType());
                }
                // expandStatus, chooseStatus, playing, favorite and showStatus are read straight
                // from public fields rather than through getters. The mapping code in the read
                // methods writes them back the same way.
                stmt.bindLong(11, value.expandStatus);
                stmt.bindLong(12, value.chooseStatus);
                stmt.bindLong(13, value.playing);
                stmt.bindLong(14, value.getDeviceSource());
                stmt.bindLong(15, value.getOrderId());
                stmt.bindLong(16, value.favorite);
                stmt.bindLong(17, value.showStatus);
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeviceModel());
                }
                if (value.getServiceStatus() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getServiceStatus());
                }
            }
        };
        this.__updateAdapterOfGroupAndDeviceItem = new EntityDeletionOrUpdateAdapter<GroupAndDeviceItem>(__db) {
            @Override
            public String createQuery() {
                // Sets all 19 columns and matches the row by dataTag. With OR ABORT, a constraint
                // violation throws out of the statement. In update that skips
                // setTransactionSuccessful, so endTransaction rolls the change back.
                return "UPDATE OR ABORT `GroupAndDeviceItem` SET `dataTag` = ?,`groupId` = ?,`groupName` = ?,`deviceTotal` = ?,`deviceOnline` = ?,`deviceImageType` = ?,`deviceId` = ?,`channel` = ?,`deviceName` = ?,`deviceType` = ?,`expandStatus` = ?,`chooseStatus` = ?,`playing` = ?,`deviceSource` = ?,`orderId` = ?,`favorite` = ?,`showStatus` = ?,`deviceModel` = ?,`serviceStatus` = ? WHERE `dataTag` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupAndDeviceItem value) {
                // Binds the same 19 values in the same order as the insert adapter, then the
                // item's dataTag again at position 20 for the WHERE clause. Both dataTag values
                // come from one object, so this update can never change a row's dataTag. If no row
                // has that dataTag, nothing is written.
                stmt.bindLong(1, value.getDataTag());
                stmt.bindLong(2, value.getGroupId());
                if (value.getGroupName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGroupName());
                }
                stmt.bindLong(4, value.getDeviceTotal());
                stmt.bindLong(5, value.getDeviceOnline());
                stmt.bindLong(6, value.getDeviceImageType());
                if (value.getDeviceId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceId());
                }
                stmt.bindLong(8, value.getChannel());
                if (value.getDeviceName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceName());
                }
                if (value.getDeviceType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDeviceType());
                }
                stmt.bindLong(11, value.expandStatus);
                stmt.bindLong(12, value.chooseStatus);
                stmt.bindLong(13, value.playing);
                stmt.bindLong(14, value.getDeviceSource());
                stmt.bindLong(15, value.getOrderId());
                stmt.bindLong(16, value.favorite);
                stmt.bindLong(17, value.showStatus);
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDeviceModel());
                }
                if (value.getServiceStatus() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getServiceStatus());
                }
                // Position 20 is the WHERE dataTag placeholder, so the row to overwrite is picked
                // by the item's current dataTag.
                stmt.bindLong(20, value.getDataTag());
            }
        };
        this.__preparedStmtOfSetGroupExpandStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches rows of the given group whose channel is -1 and whose deviceId is the
                // empty string. Rows with a NULL deviceId fail the equality test and are left
                // unchanged.
                String _query = "UPDATE GroupAndDeviceItem SET expandStatus = ? WHERE groupId = ? AND channel = -1 AND deviceId = \"\"";
                return _query;
            }
        };
        this.__preparedStmtOfSetGroupDeviceSum = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Takes three placeholders: deviceOnline, deviceTotal and groupId, in that order.
                // Rows are matched the same way as setGroupExpandStatus: channel -1 and an empty
                // deviceId.
                String _query = "UPDATE GroupAndDeviceItem SET deviceOnline = ? , deviceTotal = ? WHERE groupId = ? AND channel = -1 AND deviceId = \"\"";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceExpandStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches purely on dataTag, so every row sharing that dataTag is updated.
                String _query = "UPDATE GroupAndDeviceItem SET expandStatus = ? WHERE dataTag = ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceShowStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Reaches rows of the group with channel -1 and a non-empty deviceId. In SQL a
                // NULL deviceId makes the != test NULL rather than true, so such rows are skipped.
                String _query = "UPDATE GroupAndDeviceItem SET showStatus = ? WHERE groupId = ? AND channel = -1 AND deviceId != \"\"";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceShowStatus2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets showStatus and forces expandStatus to 0 in the same statement, for every
                // channel of every row in the group with a non-empty deviceId.
                String _query = "UPDATE GroupAndDeviceItem SET showStatus = ? , expandStatus = 0 WHERE groupId = ? AND deviceId != \"\"";
                return _query;
            }
        };
        this.__preparedStmtOfSetGroupChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Tests deviceOnline > 0 and no deviceId column, so it can change any row of the
                // group whose deviceOnline is positive, whatever its deviceId or channel.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE groupId = ? AND deviceOnline > 0";
                return _query;
            }
        };
        this.__preparedStmtOfSetGroupChooseStatus2 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // In SQLite, == means the same as =, so this reaches rows of the group whose
                // deviceId is the empty string, regardless of channel or deviceOnline.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE groupId = ? AND deviceId == \"\"";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No channel or source filter: every row carrying this deviceId gets the new
                // chooseStatus.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE deviceId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceOnlyChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Limits the change to the row with channel -1 for this deviceId. Rows with other
                // channel values keep their chooseStatus.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE deviceId = ? AND channel == -1";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceChannelShowStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The opposite channel filter from setDeviceShowStatusOnly: every row of the
                // device except the channel -1 row.
                String _query = "UPDATE GroupAndDeviceItem SET showStatus = ? WHERE deviceId = ? AND channel != -1";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceShowStatusOnly = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only the channel -1 row of the device, so it pairs with
                // setDeviceChannelShowStatus, which covers every other channel.
                String _query = "UPDATE GroupAndDeviceItem SET showStatus = ? WHERE deviceId = ? AND channel == -1";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveChannel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps rows with channel 0 or below, and the one channel given. Example: a device
                // with channels -1, 0, 1, 2 and 3, called with channel 2, loses rows 1 and 3 and
                // keeps -1, 0 and 2.
                String _query = "DELETE FROM GroupAndDeviceItem WHERE deviceId = ? AND channel > 0 AND channel != ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetDeviceShowStatusHide = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No other filter: every row whose deviceId differs from the argument is updated.
                // Rows whose deviceId is NULL, and, when the argument is null, all rows, give NULL
                // for the != test and stay unchanged.
                String _query = "UPDATE GroupAndDeviceItem SET showStatus = ? WHERE deviceId != ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetChannelChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Filters on deviceId and deviceSource but not channel, so all channel rows of
                // that device from that source change together.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE deviceId = ? AND deviceSource = ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetChannelChooseStatus_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Adds a channel test to the three-argument form, so it reaches at most the rows
                // with that exact deviceId, channel and source combination.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ? WHERE deviceId = ? AND channel = ? AND deviceSource = ?";
                return _query;
            }
        };
        this.__preparedStmtOfSetAllChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row in the table gets the same chooseStatus.
                String _query = "UPDATE GroupAndDeviceItem SET chooseStatus = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes only rows whose deviceSource equals the argument. Rows from other
                // sources stay.
                String _query = "DELETE FROM GroupAndDeviceItem WHERE deviceSource = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearAll_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties the whole table.
                String _query = "DELETE FROM GroupAndDeviceItem";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction, so an exception on any item skips
     * setTransactionSuccessful and none of the list is kept. An empty list commits an empty
     * transaction and changes nothing.
     */
    @Override
    public void insertAll(final List<GroupAndDeviceItem> deviceInfoList) {
        // Throws if called inside a suspending Room transaction. Running this blocking transaction
        // there could deadlock on the connection the coroutine transaction already holds.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfGroupAndDeviceItem.insert(deviceInfoList);
            // Marks the transaction for commit only after every insert has returned.
            // endTransaction in the finally block then commits, or rolls back if an exception left
            // this line unreached.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same path as insertAll for one item, including replace on conflict and rollback on failure.
     */
    @Override
    public void insert(final GroupAndDeviceItem deviceInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfGroupAndDeviceItem.insert(deviceInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * handle returns the number of rows changed, but that count is dropped here. Callers cannot
     * tell whether any row matched the item's dataTag.
     */
    @Override
    public void update(final GroupAndDeviceItem groupAndDeviceItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfGroupAndDeviceItem.handle(groupAndDeviceItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed, so 0 means the group has no row with channel -1 and an
     * empty deviceId.
     */
    @Override
    public int setGroupExpandStatus(final long groupId, final int expandStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupExpandStatus.acquire();
        int _argIndex = 1;
        // Placeholders are bound in the order they appear in the SQL, not the order of the
        // parameters. expandStatus goes first because SET comes before WHERE.
        _stmt.bindLong(_argIndex, expandStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released only after the transaction has ended, so it is not handed
            // to another caller while it may still be running.
            __preparedStmtOfSetGroupExpandStatus.release(_stmt);
        }
    }

    /**
     * The single sum argument is bound twice, to deviceOnline at position 1 and deviceTotal at
     * position 2. Example: sum 5 leaves both columns at 5 on each matched row. The count of
     * changed rows is returned.
     */
    @Override
    public int setGroupDeviceSum(final long groupId, final int sum) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupDeviceSum.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sum);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sum);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetGroupDeviceSum.release(_stmt);
        }
    }

    /**
     * dataTag arrives as int and is widened by bindLong. Returns how many rows had that dataTag.
     */
    @Override
    public int setDeviceExpandStatus(final int dataTag, final int expandStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceExpandStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, expandStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dataTag);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceExpandStatus.release(_stmt);
        }
    }

    /**
     * Returns the number of device rows in the group that received the new showStatus. It is 0
     * when the group has no row with channel -1 and a non-empty deviceId.
     */
    @Override
    public int setDeviceShowStatus(final long groupId, final int showStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, showStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceShowStatus.release(_stmt);
        }
    }

    /**
     * Returns the number of rows changed. Each matched row also ends with expandStatus 0, whatever
     * it held before.
     */
    @Override
    public int setDeviceShowStatus2(final long groupId, final int showStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatus2.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, showStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceShowStatus2.release(_stmt);
        }
    }

    /**
     * Returns how many rows of the group had deviceOnline above 0 and so received the new
     * chooseStatus. Rows with deviceOnline 0 keep their old value.
     */
    @Override
    public int setGroupChooseStatus(final long groupId, final int chooseStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupChooseStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetGroupChooseStatus.release(_stmt);
        }
    }

    /**
     * Returns the number of rows in the group with an empty deviceId that were updated.
     */
    @Override
    public int setGroupChooseStatus2(final long groupId, final int chooseStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupChooseStatus2.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetGroupChooseStatus2.release(_stmt);
        }
    }

    /**
     * A null deviceId is bound as SQL NULL. Because deviceId = NULL is never true in SQL, the
     * update then matches nothing and returns 0.
     */
    @Override
    public int setDeviceChooseStatus(final String deviceId, final int chooseStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceChooseStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceChooseStatus.release(_stmt);
        }
    }

    /**
     * Same null rule as setDeviceChooseStatus. Otherwise it updates only the channel -1 row or
     * rows and returns their count.
     */
    @Override
    public int setDeviceOnlyChooseStatus(final String deviceId, final int chooseStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceOnlyChooseStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceOnlyChooseStatus.release(_stmt);
        }
    }

    /**
     * A null deviceId matches nothing. Otherwise it returns how many non -1 channel rows of the
     * device were updated.
     */
    @Override
    public int setDeviceChannelShowStatus(final String deviceId, final int showStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceChannelShowStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, showStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceChannelShowStatus.release(_stmt);
        }
    }

    /**
     * Returns the count of channel -1 rows for this deviceId that got the new showStatus. A null
     * deviceId yields 0.
     */
    @Override
    public int setDeviceShowStatusOnly(final String deviceId, final int showStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatusOnly.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, showStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceShowStatusOnly.release(_stmt);
        }
    }

    /**
     * Binds deviceId first and the channel to keep second, matching the SQL. The number of deleted
     * rows is not returned, so callers cannot see whether anything was removed.
     */
    @Override
    public void removeChannel(final String deviceId, final int channel) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChannel.acquire();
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
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemoveChannel.release(_stmt);
        }
    }

    /**
     * Returns how many rows took the new showStatus: every row whose deviceId is not NULL and
     * differs from the argument. The device named by the argument is left as it was.
     */
    @Override
    public int setDeviceShowStatusHide(final String deviceId, final int showStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceShowStatusHide.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, showStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeviceShowStatusHide.release(_stmt);
        }
    }

    /**
     * Binding order is chooseStatus, deviceId, then source, matching the three placeholders.
     * Returns the number of rows changed across all channels of the device from that source.
     */
    @Override
    public int setChannelChooseStatus(final String deviceId, final int chooseStatus,
            final int source) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChannelChooseStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, source);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetChannelChooseStatus.release(_stmt);
        }
    }

    /**
     * The parameter order (deviceId, channel, chooseStatus, source) differs from the bind order,
     * which follows the SQL: chooseStatus 1, deviceId 2, channel 3, source 4. Swapping these
     * indexes would write a channel number into chooseStatus.
     */
    @Override
    public int setChannelChooseStatus(final String deviceId, final int channel,
            final int chooseStatus, final int source) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetChannelChooseStatus_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        _argIndex = 2;
        if (deviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, channel);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, source);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetChannelChooseStatus_1.release(_stmt);
        }
    }

    /**
     * Returns the number of rows in the table, since every row is updated, even one whose
     * chooseStatus already held the value.
     */
    @Override
    public int setAllChooseStatus(final int chooseStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllChooseStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chooseStatus);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetAllChooseStatus.release(_stmt);
        }
    }

    /**
     * Returns how many rows with this deviceSource were deleted. It is 0 when none had that
     * source.
     */
    @Override
    public int clearAll(final int source) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, source);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    /**
     * Binds nothing, because the delete has no placeholders. Returns the number of rows removed,
     * which is the row count of the table before the call.
     */
    @Override
    public int clearAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll_1.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll_1.release(_stmt);
        }
    }

    /**
     * Returns the first row whose dataTag matches, or null when none does. The SQL has no ORDER
     * BY, so if several rows share a dataTag, which one comes first is up to SQLite.
     */
    @Override
    public GroupAndDeviceItem query(final int dataTag) {
        final String _sql = "SELECT * FROM GroupAndDeviceItem WHERE dataTag = ?";
        // The second argument is the placeholder count. The query object comes from a shared pool
        // and must be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dataTag);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread and returns a cursor that this method owns and must
        // close.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once by name before any row is read. The OrThrow form
            // fails at once if a column is missing, so a table without one of these 19 columns
            // throws here, not later with bad data.
            final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
            final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
            final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
            final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
            final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
            final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
            final GroupAndDeviceItem _result;
            if(_cursor.moveToFirst()) {
                _result = new GroupAndDeviceItem();
                final int _tmpDataTag;
                // dataTag, deviceTotal, deviceOnline, deviceImageType, channel and the status
                // columns are read as int, while groupId and orderId are read as long, matching
                // the types their setters and fields take.
                _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                _result.setDataTag(_tmpDataTag);
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                _result.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                // A NULL column becomes a null String rather than going through getString. Every
                // nullable text column is read this way.
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _result.setGroupName(_tmpGroupName);
                final int _tmpDeviceTotal;
                _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                _result.setDeviceTotal(_tmpDeviceTotal);
                final int _tmpDeviceOnline;
                _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                _result.setDeviceOnline(_tmpDeviceOnline);
                final int _tmpDeviceImageType;
                _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                _result.setDeviceImageType(_tmpDeviceImageType);
                final String _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                _result.setDeviceId(_tmpDeviceId);
                final int _tmpChannel;
                _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                _result.setChannel(_tmpChannel);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceType;
                if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                    _tmpDeviceType = null;
                } else {
                    _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                }
                _result.setDeviceType(_tmpDeviceType);
                final int _tmpExpandStatus;
                _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                // The same five fields the adapters read directly are written back directly here.
                _result.expandStatus = _tmpExpandStatus;
                final int _tmpChooseStatus;
                _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                _result.chooseStatus = _tmpChooseStatus;
                final int _tmpPlaying;
                _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                _result.playing = _tmpPlaying;
                final int _tmpDeviceSource;
                _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                _result.setDeviceSource(_tmpDeviceSource);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _result.setOrderId(_tmpOrderId);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.favorite = _tmpFavorite;
                final int _tmpShowStatus;
                _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                _result.showStatus = _tmpShowStatus;
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _tmpDeviceModel = null;
                } else {
                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                _result.setDeviceModel(_tmpDeviceModel);
                final String _tmpServiceStatus;
                if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                    _tmpServiceStatus = null;
                } else {
                    _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                }
                _result.setServiceStatus(_tmpServiceStatus);
            } else {
                // No matching row: the method returns null, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // Runs whether mapping succeeded or threw: the cursor is closed and the pooled query
            // is returned for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row in the table as new objects, in the order SQLite yields them, since there
     * is no ORDER BY. An empty table gives an empty list, never null.
     */
    @Override
    public List<GroupAndDeviceItem> groupDeviceList() {
        final String _sql = "SELECT * FROM GroupAndDeviceItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
            final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
            final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
            final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
            final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
            final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
            // Sized to the cursor's row count so that adding each mapped row needs no resizing.
            final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop body runs once per row and not
            // at all on an empty result.
            while(_cursor.moveToNext()) {
                final GroupAndDeviceItem _item;
                _item = new GroupAndDeviceItem();
                final int _tmpDataTag;
                _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                _item.setDataTag(_tmpDataTag);
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final int _tmpDeviceTotal;
                _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                _item.setDeviceTotal(_tmpDeviceTotal);
                final int _tmpDeviceOnline;
                _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                _item.setDeviceOnline(_tmpDeviceOnline);
                final int _tmpDeviceImageType;
                _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                _item.setDeviceImageType(_tmpDeviceImageType);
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
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceType;
                if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                    _tmpDeviceType = null;
                } else {
                    _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                }
                _item.setDeviceType(_tmpDeviceType);
                final int _tmpExpandStatus;
                _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                _item.expandStatus = _tmpExpandStatus;
                final int _tmpChooseStatus;
                _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                _item.chooseStatus = _tmpChooseStatus;
                final int _tmpPlaying;
                _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                _item.playing = _tmpPlaying;
                final int _tmpDeviceSource;
                _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                _item.setDeviceSource(_tmpDeviceSource);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _item.favorite = _tmpFavorite;
                final int _tmpShowStatus;
                _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                _item.showStatus = _tmpShowStatus;
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _tmpDeviceModel = null;
                } else {
                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpServiceStatus;
                if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                    _tmpServiceStatus = null;
                } else {
                    _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                }
                _item.setServiceStatus(_tmpServiceStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as the no-argument form, limited to rows whose deviceSource equals the
     * argument. An unknown source returns an empty list.
     */
    @Override
    public List<GroupAndDeviceItem> groupDeviceList(final int source) {
        final String _sql = "SELECT * FROM GroupAndDeviceItem WHERE deviceSource = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, source);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
            final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
            final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
            final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
            final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
            final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
            final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final GroupAndDeviceItem _item;
                _item = new GroupAndDeviceItem();
                final int _tmpDataTag;
                _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                _item.setDataTag(_tmpDataTag);
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final int _tmpDeviceTotal;
                _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                _item.setDeviceTotal(_tmpDeviceTotal);
                final int _tmpDeviceOnline;
                _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                _item.setDeviceOnline(_tmpDeviceOnline);
                final int _tmpDeviceImageType;
                _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                _item.setDeviceImageType(_tmpDeviceImageType);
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
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceType;
                if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                    _tmpDeviceType = null;
                } else {
                    _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                }
                _item.setDeviceType(_tmpDeviceType);
                final int _tmpExpandStatus;
                _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                _item.expandStatus = _tmpExpandStatus;
                final int _tmpChooseStatus;
                _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                _item.chooseStatus = _tmpChooseStatus;
                final int _tmpPlaying;
                _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                _item.playing = _tmpPlaying;
                final int _tmpDeviceSource;
                _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                _item.setDeviceSource(_tmpDeviceSource);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _item.favorite = _tmpFavorite;
                final int _tmpShowStatus;
                _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                _item.showStatus = _tmpShowStatus;
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _tmpDeviceModel = null;
                } else {
                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpServiceStatus;
                if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                    _tmpServiceStatus = null;
                } else {
                    _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                }
                _item.setServiceStatus(_tmpServiceStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows of the group with the given chooseStatus, a non-empty deviceId and deviceOnline
     * exactly 1. Example: a row with deviceOnline 2 would pass setGroupChooseStatus's deviceOnline
     * > 0 test but is not counted here.
     */
    @Override
    public int queryGroupChooseDeviceSum(final long groupId, final int chooseStatus) {
        final String _sql = "SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = ? AND chooseStatus = ? AND deviceId != \"\" AND deviceOnline = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, chooseStatus);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row, so the value normally comes from column 0. The 0
            // branch only covers a cursor with no rows.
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

    /**
     * Counts rows that match group, device and chooseStatus and have deviceOnline equal to 1. A
     * null deviceId is bound as NULL and so counts nothing.
     */
    @Override
    public int queryDeviceChooseDeviceSum(final long groupId, final String deviceId,
            final int chooseStatus) {
        final String _sql = "SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = ? AND chooseStatus = ? AND deviceId = ? AND deviceOnline = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, chooseStatus);
        _argIndex = 3;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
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

    /**
     * Returns the rows with chooseStatus 1 and deviceImageType 1, mapped the same way as
     * groupDeviceList. An empty list means no row meets both conditions.
     */
    @Override
    public List<GroupAndDeviceItem> getAllChooseDeviceChannel() {
        final String _sql = "SELECT * FROM GroupAndDeviceItem WHERE chooseStatus = 1 AND deviceImageType = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
            final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
            final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
            final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
            final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
            final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
            final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final GroupAndDeviceItem _item;
                _item = new GroupAndDeviceItem();
                final int _tmpDataTag;
                _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                _item.setDataTag(_tmpDataTag);
                final long _tmpGroupId;
                _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final int _tmpDeviceTotal;
                _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                _item.setDeviceTotal(_tmpDeviceTotal);
                final int _tmpDeviceOnline;
                _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                _item.setDeviceOnline(_tmpDeviceOnline);
                final int _tmpDeviceImageType;
                _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                _item.setDeviceImageType(_tmpDeviceImageType);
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
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpDeviceType;
                if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                    _tmpDeviceType = null;
                } else {
                    _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                }
                _item.setDeviceType(_tmpDeviceType);
                final int _tmpExpandStatus;
                _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                _item.expandStatus = _tmpExpandStatus;
                final int _tmpChooseStatus;
                _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                _item.chooseStatus = _tmpChooseStatus;
                final int _tmpPlaying;
                _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                _item.playing = _tmpPlaying;
                final int _tmpDeviceSource;
                _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                _item.setDeviceSource(_tmpDeviceSource);
                final long _tmpOrderId;
                _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _item.favorite = _tmpFavorite;
                final int _tmpShowStatus;
                _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                _item.showStatus = _tmpShowStatus;
                final String _tmpDeviceModel;
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                    _tmpDeviceModel = null;
                } else {
                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                _item.setDeviceModel(_tmpDeviceModel);
                final String _tmpServiceStatus;
                if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                    _tmpServiceStatus = null;
                } else {
                    _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                }
                _item.setServiceStatus(_tmpServiceStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Wraps the same query as getAllChooseDeviceChannel in LiveData. The query object is acquired
     * once here and kept for the whole life of the returned LiveData, not per run.
     */
    @Override
    public LiveData<List<GroupAndDeviceItem>> getAllChooseDeviceChannelLivaData() {
        final String _sql = "SELECT * FROM GroupAndDeviceItem WHERE chooseStatus = 1 AND deviceImageType = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches the GroupAndDeviceItem table and runs the callable again after each change
        // to it. The false flag runs each query outside a transaction. Any write method above
        // therefore makes active observers receive a new list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"GroupAndDeviceItem"}, false, new Callable<List<GroupAndDeviceItem>>() {
            @Override
            public List<GroupAndDeviceItem> call() throws Exception {
                // The callable runs on Room's query executor, not the caller's thread, so there is
                // no suspending-transaction assertion here.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
                    final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
                    final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                    final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
                    final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
                    final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
                    final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
                    final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
                    final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
                    final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GroupAndDeviceItem _item;
                        _item = new GroupAndDeviceItem();
                        final int _tmpDataTag;
                        _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                        _item.setDataTag(_tmpDataTag);
                        final long _tmpGroupId;
                        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                        _item.setGroupId(_tmpGroupId);
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        _item.setGroupName(_tmpGroupName);
                        final int _tmpDeviceTotal;
                        _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                        _item.setDeviceTotal(_tmpDeviceTotal);
                        final int _tmpDeviceOnline;
                        _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                        _item.setDeviceOnline(_tmpDeviceOnline);
                        final int _tmpDeviceImageType;
                        _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                        _item.setDeviceImageType(_tmpDeviceImageType);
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
                        final String _tmpDeviceName;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDeviceName = null;
                        } else {
                            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        _item.setDeviceName(_tmpDeviceName);
                        final String _tmpDeviceType;
                        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                            _tmpDeviceType = null;
                        } else {
                            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                        }
                        _item.setDeviceType(_tmpDeviceType);
                        final int _tmpExpandStatus;
                        _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                        _item.expandStatus = _tmpExpandStatus;
                        final int _tmpChooseStatus;
                        _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                        _item.chooseStatus = _tmpChooseStatus;
                        final int _tmpPlaying;
                        _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                        _item.playing = _tmpPlaying;
                        final int _tmpDeviceSource;
                        _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                        _item.setDeviceSource(_tmpDeviceSource);
                        final long _tmpOrderId;
                        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                        _item.setOrderId(_tmpOrderId);
                        final int _tmpFavorite;
                        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                        _item.favorite = _tmpFavorite;
                        final int _tmpShowStatus;
                        _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                        _item.showStatus = _tmpShowStatus;
                        final String _tmpDeviceModel;
                        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                            _tmpDeviceModel = null;
                        } else {
                            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                        }
                        _item.setDeviceModel(_tmpDeviceModel);
                        final String _tmpServiceStatus;
                        if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                            _tmpServiceStatus = null;
                        } else {
                            _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                        }
                        _item.setServiceStatus(_tmpServiceStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The query object must survive so
                    // the next invalidation can run it again.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when the callable itself is garbage collected,
            // which follows the LiveData that holds it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts rows with chooseStatus 1 in the whole table, with no filter on group, device or
     * channel.
     */
    @Override
    public int getChooseItemSize() {
        final String _sql = "SELECT COUNT(*) FROM GroupAndDeviceItem WHERE chooseStatus = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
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

    /**
     * Row count of the entire table. It returns 0, not null, when the table is empty.
     */
    @Override
    public int getAllItemSize() {
        final String _sql = "SELECT COUNT(*) FROM GroupAndDeviceItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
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

    /**
     * Counts rows of the group with a non-empty deviceId and channel -1, the same set
     * setDeviceShowStatus updates. Rows with a NULL deviceId are not counted.
     */
    @Override
    public int getGroupDeviceSize(final long groupId) {
        final String _sql = "SELECT COUNT(*) FROM GroupAndDeviceItem WHERE groupId = ? AND deviceId != \"\" AND channel = -1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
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

    /**
     * LiveData over every row, recomputed after each change to the table. The query object lives
     * until the callable is finalized, as in getAllChooseDeviceChannelLivaData.
     */
    @Override
    public LiveData<List<GroupAndDeviceItem>> getAllDeviceListLiveData() {
        final String _sql = "SELECT * FROM GroupAndDeviceItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"GroupAndDeviceItem"}, false, new Callable<List<GroupAndDeviceItem>>() {
            @Override
            public List<GroupAndDeviceItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTag");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTotal");
                    final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOnline");
                    final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceImageType");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
                    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
                    final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
                    final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
                    final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "playing");
                    final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSource");
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                    final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
                    final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
                    final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStatus");
                    final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GroupAndDeviceItem _item;
                        _item = new GroupAndDeviceItem();
                        final int _tmpDataTag;
                        _tmpDataTag = _cursor.getInt(_cursorIndexOfDataTag);
                        _item.setDataTag(_tmpDataTag);
                        final long _tmpGroupId;
                        _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
                        _item.setGroupId(_tmpGroupId);
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        _item.setGroupName(_tmpGroupName);
                        final int _tmpDeviceTotal;
                        _tmpDeviceTotal = _cursor.getInt(_cursorIndexOfDeviceTotal);
                        _item.setDeviceTotal(_tmpDeviceTotal);
                        final int _tmpDeviceOnline;
                        _tmpDeviceOnline = _cursor.getInt(_cursorIndexOfDeviceOnline);
                        _item.setDeviceOnline(_tmpDeviceOnline);
                        final int _tmpDeviceImageType;
                        _tmpDeviceImageType = _cursor.getInt(_cursorIndexOfDeviceImageType);
                        _item.setDeviceImageType(_tmpDeviceImageType);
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
                        final String _tmpDeviceName;
                        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                            _tmpDeviceName = null;
                        } else {
                            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                        }
                        _item.setDeviceName(_tmpDeviceName);
                        final String _tmpDeviceType;
                        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                            _tmpDeviceType = null;
                        } else {
                            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                        }
                        _item.setDeviceType(_tmpDeviceType);
                        final int _tmpExpandStatus;
                        _tmpExpandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
                        _item.expandStatus = _tmpExpandStatus;
                        final int _tmpChooseStatus;
                        _tmpChooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
                        _item.chooseStatus = _tmpChooseStatus;
                        final int _tmpPlaying;
                        _tmpPlaying = _cursor.getInt(_cursorIndexOfPlaying);
                        _item.playing = _tmpPlaying;
                        final int _tmpDeviceSource;
                        _tmpDeviceSource = _cursor.getInt(_cursorIndexOfDeviceSource);
                        _item.setDeviceSource(_tmpDeviceSource);
                        final long _tmpOrderId;
                        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
                        _item.setOrderId(_tmpOrderId);
                        final int _tmpFavorite;
                        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                        _item.favorite = _tmpFavorite;
                        final int _tmpShowStatus;
                        _tmpShowStatus = _cursor.getInt(_cursorIndexOfShowStatus);
                        _item.showStatus = _tmpShowStatus;
                        final String _tmpDeviceModel;
                        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                            _tmpDeviceModel = null;
                        } else {
                            _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                        }
                        _item.setDeviceModel(_tmpDeviceModel);
                        final String _tmpServiceStatus;
                        if (_cursor.isNull(_cursorIndexOfServiceStatus)) {
                            _tmpServiceStatus = null;
                        } else {
                            _tmpServiceStatus = _cursor.getString(_cursorIndexOfServiceStatus);
                        }
                        _item.setServiceStatus(_tmpServiceStatus);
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

    /**
     * Feeds paged lists with only rows whose showStatus is 1, sorted by orderId ascending. The
     * show-status setters above therefore decide which rows the pages contain.
     */
    @Override
    public PagingSource<Integer, GroupAndDeviceItem> pagingSourceGroupDeviceList() {
        final String _sql = "SELECT * FROM GroupAndDeviceItem WHERE showStatus = 1 ORDER BY orderId ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page and
        // invalidates itself when the named table changes, so a show-status write makes the pager
        // load again.
        return new LimitOffsetPagingSource<GroupAndDeviceItem>(_statement, __db, "GroupAndDeviceItem") {
            @Override
            protected List<GroupAndDeviceItem> convertRows(Cursor cursor) {
                final int _cursorIndexOfDataTag = CursorUtil.getColumnIndexOrThrow(cursor, "dataTag");
                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                final int _cursorIndexOfDeviceTotal = CursorUtil.getColumnIndexOrThrow(cursor, "deviceTotal");
                final int _cursorIndexOfDeviceOnline = CursorUtil.getColumnIndexOrThrow(cursor, "deviceOnline");
                final int _cursorIndexOfDeviceImageType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceImageType");
                final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
                final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(cursor, "expandStatus");
                final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
                final int _cursorIndexOfPlaying = CursorUtil.getColumnIndexOrThrow(cursor, "playing");
                final int _cursorIndexOfDeviceSource = CursorUtil.getColumnIndexOrThrow(cursor, "deviceSource");
                final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(cursor, "showStatus");
                final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
                final int _cursorIndexOfServiceStatus = CursorUtil.getColumnIndexOrThrow(cursor, "serviceStatus");
                // Capacity equals the page's row count, not the table's, since the cursor holds
                // one page.
                final List<GroupAndDeviceItem> _result = new ArrayList<GroupAndDeviceItem>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final GroupAndDeviceItem _item;
                    _item = new GroupAndDeviceItem();
                    final int _tmpDataTag;
                    _tmpDataTag = cursor.getInt(_cursorIndexOfDataTag);
                    _item.setDataTag(_tmpDataTag);
                    final long _tmpGroupId;
                    _tmpGroupId = cursor.getLong(_cursorIndexOfGroupId);
                    _item.setGroupId(_tmpGroupId);
                    final String _tmpGroupName;
                    if (cursor.isNull(_cursorIndexOfGroupName)) {
                        _tmpGroupName = null;
                    } else {
                        _tmpGroupName = cursor.getString(_cursorIndexOfGroupName);
                    }
                    _item.setGroupName(_tmpGroupName);
                    final int _tmpDeviceTotal;
                    _tmpDeviceTotal = cursor.getInt(_cursorIndexOfDeviceTotal);
                    _item.setDeviceTotal(_tmpDeviceTotal);
                    final int _tmpDeviceOnline;
                    _tmpDeviceOnline = cursor.getInt(_cursorIndexOfDeviceOnline);
                    _item.setDeviceOnline(_tmpDeviceOnline);
                    final int _tmpDeviceImageType;
                    _tmpDeviceImageType = cursor.getInt(_cursorIndexOfDeviceImageType);
                    _item.setDeviceImageType(_tmpDeviceImageType);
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
                    final String _tmpDeviceName;
                    if (cursor.isNull(_cursorIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                    } else {
                        _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
                    }
                    _item.setDeviceName(_tmpDeviceName);
                    final String _tmpDeviceType;
                    if (cursor.isNull(_cursorIndexOfDeviceType)) {
                        _tmpDeviceType = null;
                    } else {
                        _tmpDeviceType = cursor.getString(_cursorIndexOfDeviceType);
                    }
                    _item.setDeviceType(_tmpDeviceType);
                    final int _tmpExpandStatus;
                    _tmpExpandStatus = cursor.getInt(_cursorIndexOfExpandStatus);
                    _item.expandStatus = _tmpExpandStatus;
                    final int _tmpChooseStatus;
                    _tmpChooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
                    _item.chooseStatus = _tmpChooseStatus;
                    final int _tmpPlaying;
                    _tmpPlaying = cursor.getInt(_cursorIndexOfPlaying);
                    _item.playing = _tmpPlaying;
                    final int _tmpDeviceSource;
                    _tmpDeviceSource = cursor.getInt(_cursorIndexOfDeviceSource);
                    _item.setDeviceSource(_tmpDeviceSource);
                    final long _tmpOrderId;
                    _tmpOrderId = cursor.getLong(_cursorIndexOfOrderId);
                    _item.setOrderId(_tmpOrderId);
                    final int _tmpFavorite;
                    _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite);
                    _item.favorite = _tmpFavorite;
                    final int _tmpShowStatus;
                    _tmpShowStatus = cursor.getInt(_cursorIndexOfShowStatus);
                    _item.showStatus = _tmpShowStatus;
                    final String _tmpDeviceModel;
                    if (cursor.isNull(_cursorIndexOfDeviceModel)) {
                        _tmpDeviceModel = null;
                    } else {
                        _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
                    }
                    _item.setDeviceModel(_tmpDeviceModel);
                    final String _tmpServiceStatus;
                    if (cursor.isNull(_cursorIndexOfServiceStatus)) {
                        _tmpServiceStatus = null;
                    } else {
                        _tmpServiceStatus = cursor.getString(_cursorIndexOfServiceStatus);
                    }
                    _item.setServiceStatus(_tmpServiceStatus);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Returns an empty list because no column here needs a type converter: every value is read and
     * written as an int, a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
