/*
 * Stores and reads the state of a grid of video players in SQLite through Room, using three
 * tables: page layout rows (PlayerPageInfo), per-cell status rows (PlayerStatusInfo) and
 * PlayNotify rows that are looked up by play type. Writes go through compiled statements that are
 * reused across calls. Each write runs in its own transaction, so a failure rolls it back. Reads
 * come in three forms: synchronous queries on the caller's thread, paging sources that are
 * invalidated when their table changes, and a LiveData that re-queries PlayNotify after writes to
 * it. Rows are addressed by playType plus a page or position number. Every write and every
 * synchronous read first asserts that no suspending transaction is active.
 */
package com.taltator.ibpct.play;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DevicePlayerDao over one RoomDatabase. All fields are final and set in the
 * constructor. The statement wrappers compile their SQL the first time they are acquired and reuse
 * it afterwards.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DevicePlayerDao_Impl implements DevicePlayerDao {
    // The database that every statement, transaction and query here runs against. It also supplies
    // the invalidation tracker behind the LiveData and paging reads.
    private final RoomDatabase __db;

    // Writes one or many PlayerPageInfo rows with INSERT OR REPLACE. A row that collides with an
    // existing one on a key or unique constraint overwrites it instead of failing.
    private final EntityInsertionAdapter<PlayerPageInfo> __insertionAdapterOfPlayerPageInfo;

    // Same replace-on-conflict insert for PlayNotify rows. notifyStatusChanged can only update
    // rows that were written through this adapter first.
    private final EntityInsertionAdapter<PlayNotify> __insertionAdapterOfPlayNotify;

    // Replace-on-conflict insert for PlayerStatusInfo, binding all twelve columns of a row.
    private final EntityInsertionAdapter<PlayerStatusInfo> __insertionAdapterOfPlayerStatusInfo;

    // The fixed UPDATE and DELETE statements below are shared compiled statements. Each method
    // takes one with acquire() and hands it back with release() in a finally block. A statement
    // that is never released stays marked as in use, so later callers would each get a freshly
    // compiled copy.
    private final SharedSQLiteStatement __preparedStmtOfNotifyStatusChanged;

    private final SharedSQLiteStatement __preparedStmtOfDeletePlayerPageInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOtherPlayerPageInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlayerPageInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeletePlayerStatusInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlayerStatusInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeletePlayNotify;

    private final SharedSQLiteStatement __preparedStmtOfChangePlayStatus;

    private final SharedSQLiteStatement __preparedStmtOfChangePlayErrorAndShowNoVideo;

    private final SharedSQLiteStatement __preparedStmtOfCancelAllChooseStatus;

    // Only builds the adapter and statement wrappers. No SQL is compiled here, because createQuery
    // runs the first time each wrapper is acquired.
    public DevicePlayerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlayerPageInfo = new EntityInsertionAdapter<PlayerPageInfo>(__db) {
            @Override
            public String createQuery() {
                // This column order fixes the placeholder indices that bind() fills below: page is
                // 1, playType is 2 and screenSizeInPage is 3.
                return "INSERT OR REPLACE INTO `PlayerPageInfo` (`page`,`playType`,`screenSizeInPage`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlayerPageInfo value) {
                stmt.bindLong(1, value.page);
                stmt.bindLong(2, value.playType);
                stmt.bindLong(3, value.screenSizeInPage);
            }
        };
        this.__insertionAdapterOfPlayNotify = new EntityInsertionAdapter<PlayNotify>(__db) {
            @Override
            public String createQuery() {
                // The column order playType, position, time matches indices 1 to 3 in bind()
                // below.
                return "INSERT OR REPLACE INTO `PlayNotify` (`playType`,`position`,`time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlayNotify value) {
                stmt.bindLong(1, value.playType);
                stmt.bindLong(2, value.position);
                stmt.bindLong(3, value.time);
            }
        };
        this.__insertionAdapterOfPlayerStatusInfo = new EntityInsertionAdapter<PlayerStatusInfo>(__db) {
            @Override
            public String createQuery() {
                // There are twelve placeholders in this exact column order, and bind() must fill
                // index N with the N-th column. Adding a column therefore means updating this
                // list, the bind indices and the cursor readers, which look columns up by name.
                return "INSERT OR REPLACE INTO `PlayerStatusInfo` (`position`,`playType`,`status`,`deviceId`,`channel`,`centerText`,`title`,`isCloud`,`shouldShowNoVideoImage`,`backgroundImageSrc`,`startRecordTime`,`chooseStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlayerStatusInfo value) {
                stmt.bindLong(1, value.position);
                stmt.bindLong(2, value.playType);
                stmt.bindLong(3, value.status);
                // Nullable text columns bind SQL NULL explicitly, because passing a null String to
                // bindString throws. The same pattern repeats for centerText, title and
                // backgroundImageSrc.
                if (value.deviceId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.deviceId);
                }
                stmt.bindLong(5, value.channel);
                if (value.centerText == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.centerText);
                }
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.title);
                }
                // isCloud and shouldShowNoVideoImage are stored as integers.
                // changePlayErrorAndShowNoVideo writes the literal 1 into shouldShowNoVideoImage.
                stmt.bindLong(8, value.isCloud);
                stmt.bindLong(9, value.shouldShowNoVideoImage);
                if (value.backgroundImageSrc == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.backgroundImageSrc);
                }
                stmt.bindLong(11, value.startRecordTime);
                stmt.bindLong(12, value.chooseStatus);
            }
        };
        this.__preparedStmtOfNotifyStatusChanged = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new time and placeholder 2 is the playType, which is why
                // notifyStatusChanged binds time before playType.
                final String _query = "UPDATE PlayNotify SET time = ? WHERE playType = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePlayerPageInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so only the single page of a single play type is
                // removed.
                final String _query = "DELETE FROM PlayerPageInfo WHERE playType = ? AND page = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOtherPlayerPageInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps only the given page for a play type. For example, with playType 2 and page
                // 0, pages 1, 2 and 3 of type 2 are deleted, while page 0 and all other types
                // stay.
                final String _query = "DELETE FROM PlayerPageInfo WHERE playType = ? AND page != ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllPlayerPageInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PlayerPageInfo WHERE playType = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePlayerStatusInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PlayerStatusInfo WHERE playType = ? AND position = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllPlayerStatusInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM PlayerStatusInfo WHERE playType = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePlayNotify = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this clears PlayNotify for every play type at once.
                final String _query = "DELETE FROM PlayNotify";
                return _query;
            }
        };
        this.__preparedStmtOfChangePlayStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET value is placeholder 1, ahead of the two WHERE placeholders, which fixes
                // the binding order in changePlayStatus.
                final String _query = "UPDATE PlayerStatusInfo SET status = ? WHERE playType = ? AND position = ?";
                return _query;
            }
        };
        this.__preparedStmtOfChangePlayErrorAndShowNoVideo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets the message and forces shouldShowNoVideoImage to 1 in one statement. The
                // status column is left untouched.
                final String _query = "UPDATE PlayerStatusInfo SET centerText = ? , shouldShowNoVideoImage = 1 WHERE playType = ? AND position = ?";
                return _query;
            }
        };
        this.__preparedStmtOfCancelAllChooseStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Resets chooseStatus on every row of every play type and position, not just one
                // page.
                final String _query = "UPDATE PlayerStatusInfo SET chooseStatus = 0";
                return _query;
            }
        };
    }

    // Inserts or replaces one page row inside its own transaction. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    @Override
    public void insert(final PlayerPageInfo playerPageInfo) {
        // Fails fast when called while a suspending transaction is active, because blocking DAO
        // calls are not allowed there.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerPageInfo.insert(playerPageInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Inserts or replaces a single PlayNotify row. Once committed, the table change triggers a
    // re-query in the LiveData returned by queryPlayNotify.
    @Override
    public void insert(final PlayNotify playNotify) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayNotify.insert(playNotify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Inserts or replaces one status cell in its own transaction, with the same rollback behaviour
    // as the page insert above.
    @Override
    public void insert(final PlayerStatusInfo playerStatusInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerStatusInfo.insert(playerStatusInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes the whole list in one transaction, so either every row is inserted or replaced, or
    // none are if any row fails. An empty list commits without writing anything.
    @Override
    public void insertAllPlayerPageInfo(final List<PlayerPageInfo> playerPageInfos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerPageInfo.insert(playerPageInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same all-or-nothing batch write for status rows. The list is bound row by row through the
    // twelve-column adapter.
    @Override
    public void insertAllPlayerStatusInfo(final List<PlayerStatusInfo> PlayerStatusInfos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerStatusInfo.insert(PlayerStatusInfos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stamps the PlayNotify rows for playType with a new time. It only updates existing rows, so
    // if no row exists for that type (for example, none was inserted via insert(PlayNotify)),
    // nothing changes and observers of queryPlayNotify are not triggered.
    @Override
    public void notifyStatusChanged(final int playType, final long time) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens. The statement goes back to the shared
        // slot in finally whether or not the update succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNotifyStatusChanged.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playType);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNotifyStatusChanged.release(_stmt);
        }
    }

    // Removes only the rows that match both playType and page. Other pages of that type remain.
    @Override
    public void deletePlayerPageInfo(final int playType, final int page) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayerPageInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, page);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePlayerPageInfo.release(_stmt);
        }
    }

    // Works as the complement of deletePlayerPageInfo with the same argument order: playType binds
    // to placeholder 1 and page to placeholder 2.
    @Override
    public void deleteOtherPlayerPageInfo(final int playType, final int page) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherPlayerPageInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, page);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOtherPlayerPageInfo.release(_stmt);
        }
    }

    // Drops all pages of one play type. Any source from pagingSourcePage sees the PlayerPageInfo
    // change and is invalidated.
    @Override
    public void deleteAllPlayerPageInfo(final int playType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlayerPageInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playType);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPlayerPageInfo.release(_stmt);
        }
    }

    // Deletes a single status cell identified by play type and position. Status rows of other
    // positions and types remain.
    @Override
    public void deletePlayerStatusInfo(final int playType, final int position) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayerStatusInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, position);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePlayerStatusInfo.release(_stmt);
        }
    }

    // Deletes every status cell of one play type in one statement. The PlayerStatusInfo paging
    // sources are invalidated by the table change.
    @Override
    public void deleteAllPlayerStatusInfo(final int playType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlayerStatusInfo.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playType);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPlayerStatusInfo.release(_stmt);
        }
    }

    // Empties PlayNotify entirely. The LiveData from queryPlayNotify re-runs and then delivers
    // null, because no row remains.
    @Override
    public void deletePlayNotify() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayNotify.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePlayNotify.release(_stmt);
        }
    }

    // Binds status first because it is the SET value at placeholder 1, then playType and position
    // for the WHERE clause. For example, (playType 1, position 5, status 3) runs SET status = 3
    // WHERE playType = 1 AND position = 5. No row is created when none matches.
    @Override
    public void changePlayStatus(final int playType, final int position, final int status) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangePlayStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playType);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, position);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangePlayStatus.release(_stmt);
        }
    }

    // Passing null text stores NULL in centerText while still setting shouldShowNoVideoImage to 1
    // for the matching cell.
    @Override
    public void changePlayErrorAndShowNoVideo(final int playType, final int position,
                                              final String text) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangePlayErrorAndShowNoVideo.acquire();
        int _argIndex = 1;
        if (text == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, text);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playType);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, position);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangePlayErrorAndShowNoVideo.release(_stmt);
        }
    }

    // Runs a table-wide UPDATE with no arguments to bind, clearing the choose state of every cell.
    @Override
    public void cancelAllChooseStatus() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfCancelAllChooseStatus.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfCancelAllChooseStatus.release(_stmt);
        }
    }

    // Returns a paging source over one play type's pages, sorted by page. It runs this query with
    // LIMIT and OFFSET for each load and invalidates itself when PlayerPageInfo changes, so
    // callers need a new source after any write to that table.
    @Override
    public PagingSource<Integer, PlayerPageInfo> pagingSourcePage(int playerType) {
        // playType is matched with LIKE against an integer bound with no wildcards, so SQLite
        // compares the two as text. A bound 3 matches a stored 3 but not 13 or 30.
        final String _sql = "SELECT * FROM PlayerPageInfo WHERE playType LIKE ? ORDER BY page ASC";
        // Taken from Room's pooled query objects with one argument slot. The returned paging
        // source uses it for its loads, so it is not released here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playerType);
        return new LimitOffsetPagingSource<PlayerPageInfo>(_statement, __db, "PlayerPageInfo") {
            @Override
            protected List<PlayerPageInfo> convertRows(Cursor cursor) {
                // Column indices are looked up by name once per loaded page, so the column order
                // of SELECT * does not matter. A missing column throws rather than reading the
                // wrong field.
                final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
                final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(cursor, "playType");
                final int _cursorIndexOfScreenSizeInPage = CursorUtil.getColumnIndexOrThrow(cursor, "screenSizeInPage");
                final List<PlayerPageInfo> _result = new ArrayList<PlayerPageInfo>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final PlayerPageInfo _item;
                    _item = new PlayerPageInfo();
                    _item.page = cursor.getInt(_cursorIndexOfPage);
                    _item.playType = cursor.getInt(_cursorIndexOfPlayType);
                    _item.screenSizeInPage = cursor.getInt(_cursorIndexOfScreenSizeInPage);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    @Override
    public int pagingSourcePage2(int playerType) {
        // Counts PlayerPageInfo rows for one play type with the same LIKE match as
        // pagingSourcePage. The ORDER BY has no effect on a COUNT(*) result.
        final String _sql = "SELECT COUNT(*) FROM PlayerPageInfo WHERE playType LIKE ? ORDER BY page ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playerType);

        // Runs synchronously on the calling thread, unlike the paging and LiveData reads.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int result = 0;
            // COUNT(*) returns one row even when nothing matches, giving 0. The 0 default covers a
            // cursor that comes back empty.
            if (_cursor.moveToFirst()) {
                result = _cursor.getInt(0);
            }
            return result;
        } finally {
            // The cursor is closed and the pooled statement released in finally, so neither is
            // kept when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Pages through the status rows of one play type whose position lies in the inclusive range
    // start to end, ordered by position. For example, start 4 and end 7 yields the existing rows
    // at positions 4 to 7, while start greater than end yields none.
    @Override
    public PagingSource<Integer, PlayerStatusInfo> pagingSourcePlayStatus(final int playerType,
                                                                          final int start,
                                                                          final int end) {
        final String _sql = "SELECT * FROM PlayerStatusInfo WHERE playType LIKE ? AND position >= ? AND position <= ? ORDER BY position ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playerType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, start);
        _argIndex = 3;
        _statement.bindLong(_argIndex, end);
        // The source watches the whole PlayerStatusInfo table, so any status write invalidates it,
        // including changePlayStatus or cancelAllChooseStatus for other play types.
        return new LimitOffsetPagingSource<PlayerStatusInfo>(_statement, __db, "PlayerStatusInfo") {
            @Override
            protected List<PlayerStatusInfo> convertRows(Cursor cursor) {
                // Every column index is resolved once before the loop, so each row is read by a
                // fixed index.
                final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(cursor, "playType");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                final int _cursorIndexOfCenterText = CursorUtil.getColumnIndexOrThrow(cursor, "centerText");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(cursor, "isCloud");
                final int _cursorIndexOfShouldShowNoVideoImage = CursorUtil.getColumnIndexOrThrow(cursor, "shouldShowNoVideoImage");
                final int _cursorIndexOfBackgroundImageSrc = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundImageSrc");
                final int _cursorIndexOfStartRecordTime = CursorUtil.getColumnIndexOrThrow(cursor, "startRecordTime");
                final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
                final List<PlayerStatusInfo> _result = new ArrayList<PlayerStatusInfo>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final PlayerStatusInfo _item;
                    _item = new PlayerStatusInfo();
                    _item.position = cursor.getInt(_cursorIndexOfPosition);
                    _item.playType = cursor.getInt(_cursorIndexOfPlayType);
                    _item.status = cursor.getInt(_cursorIndexOfStatus);
                    // Nullable text columns are read through an isNull check, mirroring the way
                    // bind() writes them.
                    if (cursor.isNull(_cursorIndexOfDeviceId)) {
                        _item.deviceId = null;
                    } else {
                        _item.deviceId = cursor.getString(_cursorIndexOfDeviceId);
                    }
                    _item.channel = cursor.getInt(_cursorIndexOfChannel);
                    if (cursor.isNull(_cursorIndexOfCenterText)) {
                        _item.centerText = null;
                    } else {
                        _item.centerText = cursor.getString(_cursorIndexOfCenterText);
                    }
                    if (cursor.isNull(_cursorIndexOfTitle)) {
                        _item.title = null;
                    } else {
                        _item.title = cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.isCloud = cursor.getInt(_cursorIndexOfIsCloud);
                    _item.shouldShowNoVideoImage = cursor.getInt(_cursorIndexOfShouldShowNoVideoImage);
                    if (cursor.isNull(_cursorIndexOfBackgroundImageSrc)) {
                        _item.backgroundImageSrc = null;
                    } else {
                        _item.backgroundImageSrc = cursor.getString(_cursorIndexOfBackgroundImageSrc);
                    }
                    // startRecordTime is read as a long, while the other numeric columns here are
                    // read as ints.
                    _item.startRecordTime = cursor.getLong(_cursorIndexOfStartRecordTime);
                    _item.chooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Returns a LiveData that runs the query on Room's query executor when it becomes active and
    // again after writes to PlayNotify. It delivers the first matching row, or null when none
    // exists.
    @Override
    public LiveData<PlayNotify> queryPlayNotify(int playType) {
        final String _sql = "SELECT * FROM PlayNotify WHERE playType LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playType);
        // The false flag runs the Callable outside a transaction. The table name array tells the
        // invalidation tracker which writes should trigger a re-run.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PlayNotify"}, false, new Callable<PlayNotify>() {
            @Override
            public PlayNotify call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final PlayNotify _result;
                    // Only the first row is used. If several rows match the play type, the rest
                    // are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new PlayNotify();
                        _result.playType = _cursor.getInt(_cursorIndexOfPlayType);
                        _result.position = _cursor.getInt(_cursorIndexOfPosition);
                        _result.time = _cursor.getLong(_cursorIndexOfTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is reused on every re-run of call(), so it can only go back to the
            // pool once the Callable itself is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Synchronous counterpart to queryPlayNotify: it runs the same LIKE query once on the calling
    // thread and returns the first row, or null.
    @Override
    public PlayNotify queryPlayNotifyItem(int playType) {
        final String _sql = "SELECT * FROM PlayNotify WHERE playType LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playType);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            PlayNotify _result = null;
            if (_cursor.moveToFirst()) {
                _result = new PlayNotify();
                _result.playType = _cursor.getInt(_cursorIndexOfPlayType);
                _result.position = _cursor.getInt(_cursorIndexOfPosition);
                _result.time = _cursor.getLong(_cursorIndexOfTime);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one status cell by play type and position. It returns null when no row matches, and
    // the first row if more than one does.
    @Override
    public PlayerStatusInfo queryPlayerStatusInfo(int playType, int position) {
        // Matches with = rather than LIKE, so the integers compare numerically.
        final String _sql = "SELECT * FROM PlayerStatusInfo WHERE playType = ? AND position = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, position);

        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfCenterText = CursorUtil.getColumnIndexOrThrow(_cursor, "centerText");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "isCloud");
            final int _cursorIndexOfShouldShowNoVideoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldShowNoVideoImage");
            final int _cursorIndexOfBackgroundImageSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImageSrc");
            final int _cursorIndexOfStartRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startRecordTime");
            final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
            PlayerStatusInfo _result = null;
            // An empty cursor leaves _result as null, so callers must check for null before using
            // the cell.
            if (_cursor.moveToFirst()) {
                _result = new PlayerStatusInfo();
                _result.position = _cursor.getInt(_cursorIndexOfPosition);
                _result.playType = _cursor.getInt(_cursorIndexOfPlayType);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _result.deviceId = null;
                } else {
                    _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                _result.channel = _cursor.getInt(_cursorIndexOfChannel);
                if (_cursor.isNull(_cursorIndexOfCenterText)) {
                    _result.centerText = null;
                } else {
                    _result.centerText = _cursor.getString(_cursorIndexOfCenterText);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.isCloud = _cursor.getInt(_cursorIndexOfIsCloud);
                _result.shouldShowNoVideoImage = _cursor.getInt(_cursorIndexOfShouldShowNoVideoImage);
                if (_cursor.isNull(_cursorIndexOfBackgroundImageSrc)) {
                    _result.backgroundImageSrc = null;
                } else {
                    _result.backgroundImageSrc = _cursor.getString(_cursorIndexOfBackgroundImageSrc);
                }
                _result.startRecordTime = _cursor.getLong(_cursorIndexOfStartRecordTime);
                _result.chooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Room reads this to learn which type converters the DAO needs. The list is empty because
    // every column here maps directly to int, long or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
