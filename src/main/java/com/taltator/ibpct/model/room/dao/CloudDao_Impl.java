/*
 * Stores cloud-related entities in a Room database and reads them back, all against the one
 * RoomDatabase passed to the constructor. Every write goes through an insertion adapter or the
 * shared delete statement inside its own transaction, and the INSERT OR REPLACE statements
 * overwrite a row that clashes with an existing key instead of failing. Reads come in three
 * shapes: LiveData queries that the invalidation tracker re-runs when their table changes,
 * blocking single-row lookups that return null when nothing matches, and LimitOffsetPagingSource
 * instances that page video and record rows. Blocking calls first assert that no suspending
 * transaction is active.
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

import com.taltator.ibpct.model.room.entity.BtvCloudRecord;
import com.taltator.ibpct.model.room.entity.BtvCloudVideo;
import com.taltator.ibpct.model.room.entity.CloudChannelBean;
import com.taltator.ibpct.model.room.entity.CloudDeviceBean;
import com.taltator.ibpct.model.room.entity.CloudPageItem;
import com.taltator.ibpct.model.room.entity.CustomCloudPageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudDao_Impl implements CloudDao {
  // Database every statement here runs against; its transactions wrap each write and its
  // invalidation tracker drives the LiveData and paging refreshes.
  private final RoomDatabase __db;

  // Each adapter holds only the SQL text and the field-to-placeholder binding for one entity type;
  // the statement itself is prepared when the adapter is first used.
  private final EntityInsertionAdapter<CloudPageItem> __insertionAdapterOfCloudPageItem;

  private final EntityInsertionAdapter<CustomCloudPageItem> __insertionAdapterOfCustomCloudPageItem;

  private final EntityInsertionAdapter<CloudDeviceBean> __insertionAdapterOfCloudDeviceBean;

  private final EntityInsertionAdapter<CloudChannelBean> __insertionAdapterOfCloudChannelBean;

  private final EntityInsertionAdapter<BtvCloudVideo> __insertionAdapterOfBtvCloudVideo;

  private final EntityInsertionAdapter<BtvCloudRecord> __insertionAdapterOfBtvCloudRecord;

  // Shared so repeated calls to clearAllBtvCloudVideo can reuse one prepared statement; every
  // acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfClearAllBtvCloudVideo;

  public CloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCloudPageItem = new EntityInsertionAdapter<CloudPageItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices used in bind below, so adding or
        // reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `CloudPageItem` (`deviceId`,`channel`,`data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudPageItem value) {
        // bindString does not accept null, so each nullable field is checked first and bound as
        // SQL NULL instead.
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        // channel is a primitive here, so it is bound directly with no null check.
        stmt.bindLong(2, value.channel);
        if (value.data == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.data);
        }
      }
    };
    this.__insertionAdapterOfCustomCloudPageItem = new EntityInsertionAdapter<CustomCloudPageItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CustomCloudPageItem` (`id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomCloudPageItem value) {
        // id is bound as a long; unlike the other columns it can never be NULL.
        stmt.bindLong(1, value.id);
        if (value.data == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.data);
        }
      }
    };
    this.__insertionAdapterOfCloudDeviceBean = new EntityInsertionAdapter<CloudDeviceBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CloudDeviceBean` (`deviceId`,`endTime`,`deviceName`,`deviceModel`,`deviceType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudDeviceBean value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        // endTime is primitive and bound as a long; the string columns that follow each get a null
        // check.
        stmt.bindLong(2, value.endTime);
        if (value.deviceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceName);
        }
        if (value.deviceModel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceModel);
        }
        if (value.deviceType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.deviceType);
        }
      }
    };
    this.__insertionAdapterOfCloudChannelBean = new EntityInsertionAdapter<CloudChannelBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CloudChannelBean` (`deviceId`,`channel`,`endTime`,`channelName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudChannelBean value) {
        // Unlike the adapters above, this entity is read through getters, so a getter that
        // computes or changes a value affects what is stored.
        if (value.getDeviceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceId());
        }
        stmt.bindLong(2, value.getChannel());
        stmt.bindLong(3, value.getEndTime());
        if (value.getChannelName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelName());
        }
      }
    };
    this.__insertionAdapterOfBtvCloudVideo = new EntityInsertionAdapter<BtvCloudVideo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BtvCloudVideo` (`vlId`,`deviceId`,`channel`,`videoUrl`,`type`,`createTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BtvCloudVideo value) {
        // vlId is bound as given, so the row key comes from the caller's object rather than the
        // database.
        stmt.bindLong(1, value.getVlId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getChannel());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoUrl());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getCreateTime());
      }
    };
    this.__insertionAdapterOfBtvCloudRecord = new EntityInsertionAdapter<BtvCloudRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BtvCloudRecord` (`oId`,`price`,`currency`,`deviceId`,`createTime`,`pfeId`,`channel`,`commodityName`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BtvCloudRecord value) {
        // oId is read as a field while the other columns go through getters; both feed
        // placeholders in the order of the column list above.
        stmt.bindLong(1, value.oId);
        if (value.getPrice() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrice());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrency());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        stmt.bindLong(5, value.getCreateTime());
        if (value.getPfeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPfeId());
        }
        stmt.bindLong(7, value.getChannel());
        if (value.getCommodityName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommodityName());
        }
      }
    };
    // Only the SQL is defined here; clearAllBtvCloudVideo binds both placeholders on every call
    // before executing.
    this.__preparedStmtOfClearAllBtvCloudVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, deviceId = NULL is never true, so a null deviceId deletes no rows.
        return "DELETE FROM BtvCloudVideo WHERE deviceId = ? AND channel = ?";
      }
    };
  }

  // All single-row inserts follow the same order: assert, begin, insert, mark successful, end; if
  // the insert throws, the success mark is skipped and endTransaction rolls the change back.
  @Override
  public void insert(final CloudPageItem cloudPageItem) {
    // Fails fast when called from inside a coroutine-based transaction, where this blocking write
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudPageItem.insert(cloudPageItem);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is always closed even when the insert throws.
      __db.endTransaction();
    }
  }

  // Same transaction pattern, writing one CustomCloudPageItem row and replacing any row with the
  // same key.
  @Override
  public void insert(final CustomCloudPageItem cloudPageItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomCloudPageItem.insert(cloudPageItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for one CloudDeviceBean row.
  @Override
  public void insert(final CloudDeviceBean cloudDeviceBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudDeviceBean.insert(cloudDeviceBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for one CloudChannelBean row.
  @Override
  public void insert(final CloudChannelBean cloudChannelBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudChannelBean.insert(cloudChannelBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for one BtvCloudVideo row.
  @Override
  public void insert(final BtvCloudVideo btvCloudVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBtvCloudVideo.insert(btvCloudVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for one BtvCloudRecord row.
  @Override
  public void insert(final BtvCloudRecord btvCloudRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBtvCloudRecord.insert(btvCloudRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is written in one transaction, so an exception on any element rolls back the
  // rows already inserted; an empty list commits without writing anything.
  @Override
  public void insertCloudDeviceBean(final List<CloudDeviceBean> cloudDeviceBeanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudDeviceBean.insert(cloudDeviceBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing list insert for channel rows.
  @Override
  public void insertCloudChannelBean(final List<CloudChannelBean> cloudChannelBeanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudChannelBean.insert(cloudChannelBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing list insert for video rows; existing rows with matching keys are replaced,
  // not duplicated.
  @Override
  public void insertBtvCloudVideoList(final List<BtvCloudVideo> btvCloudVideoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBtvCloudVideo.insert(btvCloudVideoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing list insert for record rows.
  @Override
  public void insertBtvCloudRecordList(final List<BtvCloudRecord> btvCloudRecordList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBtvCloudRecord.insert(btvCloudRecordList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every video row for one device and channel pair; for example deviceId "a" with channel
  // 2 leaves rows for channel 1 or other devices untouched.
  @Override
  public void clearAllBtvCloudVideo(final String deviceId, final int channel) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding, because binding goes onto the instance that
    // acquire returns.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllBtvCloudVideo.acquire();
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
      // The count of deleted rows is returned by this call but not used, so the caller cannot tell
      // whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and even on failure, so the next call can reuse the
      // prepared statement.
      __preparedStmtOfClearAllBtvCloudVideo.release(_stmt);
    }
  }

  // Returns a LiveData that loads the row for this device and channel off the calling thread and
  // reloads it whenever CloudPageItem changes while it is observed.
  @Override
  public LiveData<CloudPageItem> query(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM CloudPageItem WHERE deviceId = ? AND channel = ?";
    // The second argument sizes the bind slots and must equal the number of placeholders in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // The table list tells the tracker which writes should trigger a reload; false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CloudPageItem"}, false, new Callable<CloudPageItem>() {
      @Override
      public CloudPageItem call() throws Exception {
        // Runs the same bound statement on every reload; the statement is not released here
        // because later reloads still need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final CloudPageItem _result;
          // Only the first row is read; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new CloudPageItem();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _result.deviceId = null;
            } else {
              _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.channel = _cursor.getInt(_cursorIndexOfChannel);
            if (_cursor.isNull(_cursorIndexOfData)) {
              _result.data = null;
            } else {
              _result.data = _cursor.getString(_cursorIndexOfData);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed after each reload, while the statement stays held for the next one.
          _cursor.close();
        }
      }

      // The statement is returned to its pool only when this callable is garbage collected, since
      // its lifetime matches the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No WHERE or ORDER BY, so with several rows the emitted item is whichever row SQLite returns
  // first; an empty table emits null.
  @Override
  public LiveData<CustomCloudPageItem> query() {
    final String _sql = "SELECT * FROM CustomCloudPageItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reloads when CustomCloudPageItem changes, including rows other than the one emitted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomCloudPageItem"}, false, new Callable<CustomCloudPageItem>() {
      @Override
      public CustomCloudPageItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final CustomCloudPageItem _result;
          if(_cursor.moveToFirst()) {
            _result = new CustomCloudPageItem();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfData)) {
              _result.data = null;
            } else {
              _result.data = _cursor.getString(_cursorIndexOfData);
            }
          } else {
            _result = null;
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

  // Matches rows whose id equals cloudType and emits the first one, or null when none exists.
  @Override
  public LiveData<CustomCloudPageItem> query(final int cloudType) {
    final String _sql = "SELECT * FROM CustomCloudPageItem WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cloudType);
    // Same reload and release pattern as the parameterless query, filtered by id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"CustomCloudPageItem"}, false, new Callable<CustomCloudPageItem>() {
      @Override
      public CustomCloudPageItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final CustomCloudPageItem _result;
          if(_cursor.moveToFirst()) {
            _result = new CustomCloudPageItem();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfData)) {
              _result.data = null;
            } else {
              _result.data = _cursor.getString(_cursorIndexOfData);
            }
          } else {
            _result = null;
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

  // Blocking lookup run on the calling thread; returns null when no channel row matches, including
  // whenever deviceId is null.
  @Override
  public CloudChannelBean query2(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM CloudChannelBean WHERE deviceId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // Checked after binding but before the query runs, so a bad calling context fails before any
    // database read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final CloudChannelBean _result;
      if(_cursor.moveToFirst()) {
        _result = new CloudChannelBean();
        // Nullable columns use a ternary so a NULL reaches the setter as null rather than as a
        // string.
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        // endTime is read as a long; a NULL in that column would come back as 0.
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setChannelName(_cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally because this statement is used only once, unlike the LiveData queries
      // that keep theirs.
      _statement.release();
    }
  }

  // Blocking lookup of one device row by deviceId; returns null when nothing matches.
  @Override
  public CloudDeviceBean query3(final String deviceId) {
    final String _sql = "SELECT * FROM CloudDeviceBean WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final CloudDeviceBean _result;
      if(_cursor.moveToFirst()) {
        _result = new CloudDeviceBean();
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _result.deviceId = null;
        } else {
          _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // endTime is primitive, so a NULL in the column comes back as 0 instead of null.
        _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _result.deviceName = null;
        } else {
          _result.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _result.deviceModel = null;
        } else {
          _result.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _result.deviceType = null;
        } else {
          _result.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement is released, the same order as in query2.
      _statement.release();
    }
  }

  // Builds a paging source whose pages are windows of this query; it is invalidated when
  // BtvCloudVideo changes, so paging reloads after inserts or clearAllBtvCloudVideo.
  @Override
  public PagingSource<Integer, BtvCloudVideo> queryCloudVideo(final String deviceId,
      final int channel) {
    // Highest vlId first; for rows with vlId 3, 7 and 5 the pages list 7, 5, 3.
    final String _sql = "SELECT * FROM BtvCloudVideo WHERE deviceId = ? AND channel = ? ORDER BY vlId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    return new LimitOffsetPagingSource<BtvCloudVideo>(_statement, __db, "BtvCloudVideo") {
      @Override
      protected List<BtvCloudVideo> convertRows(Cursor cursor) {
        final int _cursorIndexOfVlId = CursorUtil.getColumnIndexOrThrow(cursor, "vlId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        // Sized from the page's row count so the list does not grow while filling.
        final List<BtvCloudVideo> _result = new ArrayList<BtvCloudVideo>(cursor.getCount());
        while(cursor.moveToNext()) {
          final BtvCloudVideo _item;
          _item = new BtvCloudVideo();
          _item.setVlId(cursor.getLong(_cursorIndexOfVlId));
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setVideoUrl(cursor.isNull(_cursorIndexOfVideoUrl) ? null : cursor.getString(_cursorIndexOfVideoUrl));
          _item.setType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType));
          // createTime is primitive, so a NULL column becomes 0.
          _item.setCreateTime(cursor.getLong(_cursorIndexOfCreateTime));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Same paging setup for purchase records, but ordered by oId ascending, so the lowest oId
  // appears first.
  @Override
  public PagingSource<Integer, BtvCloudRecord> queryCloudRecord(final String deviceId,
      final int channel) {
    final String _sql = "SELECT * FROM BtvCloudRecord WHERE deviceId = ? AND channel = ? ORDER BY oId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // Invalidated when BtvCloudRecord changes, so insertBtvCloudRecordList triggers a reload of
    // the pages.
    return new LimitOffsetPagingSource<BtvCloudRecord>(_statement, __db, "BtvCloudRecord") {
      @Override
      protected List<BtvCloudRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfOId = CursorUtil.getColumnIndexOrThrow(cursor, "oId");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfPfeId = CursorUtil.getColumnIndexOrThrow(cursor, "pfeId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfCommodityName = CursorUtil.getColumnIndexOrThrow(cursor, "commodityName");
        final List<BtvCloudRecord> _result = new ArrayList<BtvCloudRecord>(cursor.getCount());
        // Each row becomes one new record; an empty page yields an empty list, not null.
        while(cursor.moveToNext()) {
          final BtvCloudRecord _item;
          _item = new BtvCloudRecord();
          // oId is assigned as a field while the other columns use setters, matching how the
          // insert adapter reads it.
          _item.oId = cursor.getLong(_cursorIndexOfOId);
          _item.setPrice(cursor.isNull(_cursorIndexOfPrice) ? null : cursor.getString(_cursorIndexOfPrice));
          _item.setCurrency(cursor.isNull(_cursorIndexOfCurrency) ? null : cursor.getString(_cursorIndexOfCurrency));
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setCreateTime(cursor.getLong(_cursorIndexOfCreateTime));
          _item.setPfeId(cursor.isNull(_cursorIndexOfPfeId) ? null : cursor.getString(_cursorIndexOfPfeId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setCommodityName(cursor.isNull(_cursorIndexOfCommodityName) ? null : cursor.getString(_cursorIndexOfCommodityName));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Returns an empty list because every column here maps to a string or number with no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
