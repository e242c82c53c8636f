/*
 * Implements the device DAO against a RoomDatabase in three styles. One-shot reads run on the
 * caller's thread and release their pooled query at once. LiveData reads keep a bound query as
 * long as their callable lives and re-run it after any change to the tables they list.
 * PagingSources turn each loaded page of rows into objects. Writes go through insertion adapters
 * and shared UPDATE or DELETE statements, each in its own transaction. Private helpers attach
 * related rows to devices by deviceId, splitting long key sets into chunks of 999.
 */
package com.taltator.ibpct.model.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.RewindableCursor;
import com.taltator.ibpct.model.room.entity.BindDeviceCapability;
import com.taltator.ibpct.model.room.entity.BindDeviceInfo;
import com.taltator.ibpct.model.room.entity.ChannelCapability;
import com.taltator.ibpct.model.room.entity.ChannelInfo;
import com.taltator.ibpct.model.room.entity.CloudChannelBean;
import com.taltator.ibpct.model.room.entity.CloudDeviceBean;
import com.taltator.ibpct.model.room.entity.CloudDeviceInfo;
import com.taltator.ibpct.model.room.entity.DeviceCapability;
import com.taltator.ibpct.model.room.entity.DeviceInfo;
import com.taltator.ibpct.model.room.entity.IpDirectDevice;
import com.taltator.ibpct.model.room.entity.SNDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Access to the device tables: whole-list writes of the account's devices and channels, password
 * updates, and reads. Queries that return a device with related rows read
 * the devices first and then the related rows of all those devices in batched IN queries, inside
 * one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Every statement, transaction and LiveData here goes through this database; the invalidation
  // tracker that re-runs LiveData reads also comes from it.
  private final RoomDatabase __db;

  // Lets each insertDeviceList call reuse one INSERT OR REPLACE statement for every element of the
  // list instead of building SQL per row.
  private final EntityInsertionAdapter<DeviceInfo> __insertionAdapterOfDeviceInfo;

  // Same role for ChannelInfo rows, used only by insertChannelList.
  private final EntityInsertionAdapter<ChannelInfo> __insertionAdapterOfChannelInfo;

  // The two capability adapters serve insertDeviceCapabilityList and insertChannelCapabilityList
  // in the same way, one statement per list.
  private final EntityInsertionAdapter<DeviceCapability> __insertionAdapterOfDeviceCapability;

  private final EntityInsertionAdapter<ChannelCapability> __insertionAdapterOfChannelCapability;

  // Shared statements back the DELETE and UPDATE methods: each call acquires, binds, runs and
  // releases its statement, so a call's bound arguments are cleared before the next call reuses
  // it.
  private final SharedSQLiteStatement __preparedStmtOfClearChannelList;

  private final SharedSQLiteStatement __preparedStmtOfClearDeviceList;

  private final SharedSQLiteStatement __preparedStmtOfSetDevicePassword;

  private final SharedSQLiteStatement __preparedStmtOfSetSNDevicePassword;

  private final SharedSQLiteStatement __preparedStmtOfSetIpDevicePassword;

  // Only builds the adapters and shared statements; each holds its SQL and, for inserts, the
  // binding that maps entity getters to placeholder positions. Nothing is read or written here.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns and thirteen placeholders, filled by position in bind below; adding a
        // column means changing this list and the bind indexes together, or values land in the
        // wrong column.
        return "INSERT OR REPLACE INTO `DeviceInfo` (`deviceId`,`userId`,`deviceName`,`deviceModel`,`devType`,`cateId`,`createTime`,`deviceStatus`,`localUser`,`password`,`selfCloudStatus`,`supportSelfCloud`,`maxSelfBuyChannel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfo value) {
        // deviceId and userId go through bindString with no null check, so both must be set on
        // every DeviceInfo passed to insertDeviceList.
        stmt.bindString(1, value.getDeviceId());
        stmt.bindString(2, value.getUserId());
        // Nullable text columns bind SQL NULL instead of a string, so a missing name is stored as
        // NULL and read back later as a null field.
        if (value.getDeviceName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceName());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceModel());
        }
        // Numeric columns all go through bindLong; the read paths take devType and the self-cloud
        // fields back with getInt, and cateId and createTime with getLong.
        stmt.bindLong(5, value.getDevType());
        stmt.bindLong(6, value.getCateId());
        stmt.bindLong(7, value.getCreateTime());
        if (value.getDeviceStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceStatus());
        }
        if (value.getLocalUser() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalUser());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPassword());
        }
        stmt.bindLong(11, value.getSelfCloudStatus());
        stmt.bindLong(12, value.getSupportSelfCloud());
        stmt.bindLong(13, value.getMaxSelfBuyChannel());
      }
    };
    this.__insertionAdapterOfChannelInfo = new EntityInsertionAdapter<ChannelInfo>(__db) {
      @Override
      public String createQuery() {
        // Five columns; deviceId is again bound with bindString unchecked, while channelName and
        // channelStatus may be stored as NULL.
        return "INSERT OR REPLACE INTO `ChannelInfo` (`deviceId`,`channel`,`channelName`,`channelStatus`,`useNewCs`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelInfo value) {
        stmt.bindString(1, value.getDeviceId());
        stmt.bindLong(2, value.getChannel());
        if (value.getChannelName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannelName());
        }
        if (value.getChannelStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelStatus());
        }
        stmt.bindLong(5, value.getUseNewCs());
      }
    };
    this.__insertionAdapterOfDeviceCapability = new EntityInsertionAdapter<DeviceCapability>(__db) {
      @Override
      public String createQuery() {
        // Two columns; deviceId must be non-null, and deviceIntercomEnable is a plain number bound
        // with bindLong.
        return "INSERT OR REPLACE INTO `DeviceCapability` (`deviceId`,`deviceIntercomEnable`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceCapability value) {
        stmt.bindString(1, value.getDeviceId());
        stmt.bindLong(2, value.getDeviceIntercomEnable());
      }
    };
    this.__insertionAdapterOfChannelCapability = new EntityInsertionAdapter<ChannelCapability>(__db) {
      @Override
      public String createQuery() {
        // Six columns in the order bind uses, from 1 deviceId through 6 ptzEnable; a row that
        // collides on a key replaces the stored one.
        return "INSERT OR REPLACE INTO `ChannelCapability` (`deviceId`,`channel`,`channelAlertEnable`,`channelImageConfigEnable`,`channelIntercomEnable`,`ptzEnable`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelCapability value) {
        stmt.bindString(1, value.getDeviceId());
        stmt.bindLong(2, value.getChannel());
        stmt.bindLong(3, value.getChannelAlertEnable());
        stmt.bindLong(4, value.getChannelImageConfigEnable());
        stmt.bindLong(5, value.getChannelIntercomEnable());
        stmt.bindLong(6, value.getPtzEnable());
      }
    };
    // The subquery reads DeviceInfo when the statement executes, so the channels removed are those
    // of devices the user still has at that moment.
    this.__preparedStmtOfClearChannelList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChannelInfo WHERE deviceId IN (SELECT deviceId FROM DeviceInfo WHERE userId = ?)";
        return _query;
      }
    };
    // Drops only the user's DeviceInfo rows; channel rows for those devices are left for
    // clearChannelList.
    this.__preparedStmtOfClearDeviceList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeviceInfo WHERE userId = ?";
        return _query;
      }
    };
    // Placeholder order is password, userId, deviceId, the order they appear in the SQL, which
    // differs from the order of the method's parameters.
    this.__preparedStmtOfSetDevicePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DeviceInfo SET password = ? WHERE userId = ? AND deviceId = ?";
        return _query;
      }
    };
    // Two placeholders, password first and then deviceId; the IP variant below is laid out the
    // same way.
    this.__preparedStmtOfSetSNDevicePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SNDeviceInfo SET password = ? WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetIpDevicePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE IpDirectDevice SET password = ? WHERE deviceId = ?";
        return _query;
      }
    };
  }

  // Binds userId once; the same bound query runs again each time the LiveData recomputes, so
  // asking for another user needs a new LiveData.
  @Override
  public LiveData<List<DeviceInfo>> liveDataDeviceList(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ?";
    // Takes a pooled query sized for one argument; it returns to the pool from finalize below, not
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and userId = NULL is never true in SQL, so the list then stays
    // empty however many devices are stored.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Watches DeviceInfo only, so while observed any insert, update or delete on it, for any user,
    // triggers a new read; false runs the callable without a surrounding transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DeviceInfo"}, false, new Callable<List<DeviceInfo>>() {
      @Override
      public List<DeviceInfo> call() throws Exception {
        // false means no in-memory copy of the rows is requested, since this cursor is read in a
        // single pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run; a missing column throws, which
          // stops the read before any value is taken from the wrong position.
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
          final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
          final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
          final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
          // Capacity comes from the row count; no rows gives an empty list, not null.
          final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DeviceInfo _item;
            _item = new DeviceInfo();
            // Text fields are read only when the column is not NULL, so a NULL column becomes a
            // null field instead of an empty string.
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
            _item.setDevType(_cursor.getInt(_cursorIndexOfDevType));
            _item.setCateId(_cursor.getLong(_cursorIndexOfCateId));
            _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _item.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
            _item.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
            _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
            _item.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
            _item.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
            _item.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the statement stays bound for the next
          // one.
          _cursor.close();
        }
      }

      // Release waits until the callable is garbage-collected, because the LiveData may re-run the
      // query at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same read as liveDataDeviceList, done once on the caller's thread; the list reflects the table
  // at the moment of the call and does not update afterwards.
  @Override
  public List<DeviceInfo> queryDeviceList(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Checks that the caller is not inside a suspending transaction before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
      final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
      final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
      final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
      final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
      final List<DeviceInfo> _result = new ArrayList<DeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceInfo _item;
        _item = new DeviceInfo();
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
        _item.setDevType(_cursor.getInt(_cursorIndexOfDevType));
        _item.setCateId(_cursor.getLong(_cursorIndexOfCateId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
        _item.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
        _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _item.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
        _item.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
        _item.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally, so a failing read leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the row for this user and device; if several rows matched, only the first would be
  // turned into a DeviceInfo.
  @Override
  public DeviceInfo queryBindDevice(final String userId, final String deviceId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
      final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
      final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
      final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
      final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
      final DeviceInfo _result;
      // An empty cursor makes moveToFirst return false, which selects the null result below.
      if(_cursor.moveToFirst()) {
        _result = new DeviceInfo();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _result.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _result.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
        _result.setDevType(_cursor.getInt(_cursorIndexOfDevType));
        _result.setCateId(_cursor.getLong(_cursorIndexOfCateId));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
        _result.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
        _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _result.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
        _result.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
        _result.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits null while no row matches and a DeviceInfo once one does; every DeviceInfo change
  // re-runs the lookup.
  @Override
  public LiveData<DeviceInfo> liveDataDeviceInfo(final String userId, final String deviceId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Watches the DeviceInfo table as a whole, so changes to other users' devices also cause a new
    // read and a new emission.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DeviceInfo"}, false, new Callable<DeviceInfo>() {
      @Override
      public DeviceInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
          final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
          final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
          final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
          final DeviceInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new DeviceInfo();
            _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _result.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _result.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _result.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
            _result.setDevType(_cursor.getInt(_cursorIndexOfDevType));
            _result.setCateId(_cursor.getLong(_cursorIndexOfCateId));
            _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _result.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
            _result.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
            _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
            _result.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
            _result.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
            _result.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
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

  // Emits every device of the user with its channel list attached. The callable reads devices and
  // channels inside one transaction and rebuilds the whole list after each change to either table,
  // so a single channel rename produces a fresh list of all devices.
  @Override
  public LiveData<List<BindDeviceInfo>> liveDataBindDevice(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Both ChannelInfo and DeviceInfo are watched, since the result depends on each; true has the
    // tracker run the callable on the database's transaction executor, matching the
    // beginTransaction inside it.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChannelInfo","DeviceInfo"}, true, new Callable<List<BindDeviceInfo>>() {
      @Override
      public List<BindDeviceInfo> call() throws Exception {
        // The transaction makes the device read and the channel read see the same table state, so
        // a write between the two reads cannot pair old devices with new channels.
        __db.beginTransaction();
        try {
          // true lets DBUtil copy the rows into memory when the cursor would not hold them all at
          // once, because the rows are walked twice below.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
            final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
            final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
            final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
            // Maps each deviceId to the list its channels will fill; the fetch helper adds
            // ChannelInfo objects to these lists in place.
            final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
            // The first pass only gathers keys; a device id seen in several rows gets one list,
            // and all those rows later share that same list object.
            while (_cursor.moveToNext()) {
              // Rows with a NULL deviceId add no key, so no channels are fetched for them and they
              // later get an empty list.
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
            }
            // Rewinds to before the first row so the second loop's moveToNext lands on row 0;
            // without it the second pass would find no rows and return an empty list.
            _cursor.moveToPosition(-1);
            // One IN query over all collected ids, chunked past 999 ids, fills every list before
            // any BindDeviceInfo is built; 12 devices cost one extra query, not 12.
            __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
            final List<BindDeviceInfo> _result = new ArrayList<BindDeviceInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BindDeviceInfo _item;
              final DeviceInfo _tmpDeviceInfo;
              // The embedded DeviceInfo is null only when every column of the row is NULL;
              // otherwise it is built with NULL text columns kept as null fields.
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new DeviceInfo();
                _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
                _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
                _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
                _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
                _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
                _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
                _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
                _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
                _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
                _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
              }
              // Looks up the list filled by the fetch; a NULL deviceId leaves it null, and the
              // check below substitutes an empty list.
              ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
              }
              // Fields are assigned directly; channelInfoList is never null after the check above,
              // while deviceInfo can be.
              _item = new BindDeviceInfo();
              _item.deviceInfo = _tmpDeviceInfo;
              _item.channelInfoList = _tmpChannelInfoList_1;
              _result.add(_item);
            }
            // Marked successful only after the list is complete; an exception skips this, and
            // endTransaction then rolls back, which for a read only ends it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, because this inner finally runs
            // before the outer one.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single-device form of liveDataBindDevice; emits null while the user has no such device and
  // re-reads after changes to either table.
  @Override
  public LiveData<BindDeviceInfo> liveDataBindDevice(final String userId, final String deviceId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChannelInfo","DeviceInfo"}, true, new Callable<BindDeviceInfo>() {
      @Override
      public BindDeviceInfo call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
            final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
            final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
            final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
            // Keys are still gathered from every matching row, though only the first row becomes
            // the result.
            final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
            final BindDeviceInfo _result;
            // After the rewind, moveToFirst selects row 0; an empty cursor returns false and gives
            // a null result.
            if(_cursor.moveToFirst()) {
              final DeviceInfo _tmpDeviceInfo;
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new DeviceInfo();
                _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
                _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
                _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
                _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
                _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
                _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
                _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
                _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
                _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
                _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
              }
              ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
              }
              // channelInfoList is an empty list, not null, when the device has no channel rows.
              _result = new BindDeviceInfo();
              _result.deviceInfo = _tmpDeviceInfo;
              _result.channelInfoList = _tmpChannelInfoList_1;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same as liveDataBindDevice, but the SQL drops devices whose cateId is 1; the filter applies
  // before channels are fetched, so their channel rows are never read.
  @Override
  public LiveData<List<BindDeviceInfo>> liveDataBindDevice2(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ? AND cateId != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Watches the same two tables; a change to an excluded device still triggers a new read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChannelInfo","DeviceInfo"}, true, new Callable<List<BindDeviceInfo>>() {
      @Override
      public List<BindDeviceInfo> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
            final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
            final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
            final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
            // Only ids of rows that passed the cateId filter become keys for the channel fetch.
            final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
            final List<BindDeviceInfo> _result = new ArrayList<BindDeviceInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BindDeviceInfo _item;
              final DeviceInfo _tmpDeviceInfo;
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new DeviceInfo();
                _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
                _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
                _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
                _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
                _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
                _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
                _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
                _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
                _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
                _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
              }
              ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
              }
              _item = new BindDeviceInfo();
              _item.deviceInfo = _tmpDeviceInfo;
              _item.channelInfoList = _tmpChannelInfoList_1;
              _result.add(_item);
            }
            // The list is returned only after the transaction is marked, so a throw anywhere above
            // leaves it unmarked and the read is ended without commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Pages over the user's devices with channels attached; each page is a LIMIT and OFFSET slice of
  // this query, and the source is invalidated when ChannelInfo or DeviceInfo changes.
  @Override
  public PagingSource<Integer, BindDeviceInfo> pagingSource(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The table names passed here are those whose changes invalidate the source, which makes the
    // pager load a new one.
    return new LimitOffsetPagingSource<BindDeviceInfo>(_statement, __db, "ChannelInfo","DeviceInfo") {
      // Runs once per loaded page on that page's rows, so channels are fetched only for devices on
      // the page, not for the user's whole device list.
      @Override
      protected List<BindDeviceInfo> convertRows(final Cursor cursor) {
        // The page cursor is wrapped before use because it is read in two passes and rewound in
        // between.
        final Cursor _cursor = RewindableCursor.of(cursor);
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
        final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
        final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
        final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
        final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
        final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
        final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
        // A fresh map per page: a page of 20 devices gives at most 20 keys and so one IN query for
        // their channels.
        final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
            ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
            if (_tmpChannelInfoListCollection == null) {
              _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
              _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
            }
          }
        }
        // Rewinds so the second pass starts at the page's first row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
        final List<BindDeviceInfo> _result = new ArrayList<BindDeviceInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BindDeviceInfo _item;
          final DeviceInfo _tmpDeviceInfo;
          if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
            _tmpDeviceInfo = null;
          } else {
            _tmpDeviceInfo = new DeviceInfo();
            _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
            _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
            _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
            _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
            _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
            _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
            _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
            _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
            _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
          }
          ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
            _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
          }
          if (_tmpChannelInfoList_1 == null) {
            _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
          }
          _item = new BindDeviceInfo();
          _item.deviceInfo = _tmpDeviceInfo;
          _item.channelInfoList = _tmpChannelInfoList_1;
          _result.add(_item);
        }
        // An empty page gives an empty list.
        return _result;
      }
    };
  }

  // Pages over one device's channels in channel order; sorting keeps page boundaries fixed when
  // the source reloads.
  @Override
  public PagingSource<Integer, ChannelInfo> pagingSourceChannelInfo(final String deviceId) {
    final String _sql = "SELECT * FROM ChannelInfo WHERE deviceId = ? ORDER BY channel ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Only ChannelInfo invalidates this source, so DeviceInfo changes do not reload it.
    return new LimitOffsetPagingSource<ChannelInfo>(_statement, __db, "ChannelInfo") {
      // A single pass over the page, so the raw cursor is used without wrapping or rewinding.
      @Override
      protected List<ChannelInfo> convertRows(Cursor cursor) {
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
        final int _cursorIndexOfChannelStatus = CursorUtil.getColumnIndexOrThrow(cursor, "channelStatus");
        final int _cursorIndexOfUseNewCs = CursorUtil.getColumnIndexOrThrow(cursor, "useNewCs");
        final List<ChannelInfo> _result = new ArrayList<ChannelInfo>(cursor.getCount());
        while(cursor.moveToNext()) {
          final ChannelInfo _item;
          _item = new ChannelInfo();
          _item.setDeviceId(cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getString(_cursorIndexOfDeviceId));
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          _item.setChannelName(cursor.isNull(_cursorIndexOfChannelName) ? null : cursor.getString(_cursorIndexOfChannelName));
          _item.setChannelStatus(cursor.isNull(_cursorIndexOfChannelStatus) ? null : cursor.getString(_cursorIndexOfChannelStatus));
          _item.setUseNewCs(cursor.getInt(_cursorIndexOfUseNewCs));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Returns the channel row or null; channel is bound as a long and compared with the stored
  // integer.
  @Override
  public ChannelInfo queryDeviceChannelInfo(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM ChannelInfo WHERE deviceId = ? AND channel = ?";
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
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfChannelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "channelStatus");
      final int _cursorIndexOfUseNewCs = CursorUtil.getColumnIndexOrThrow(_cursor, "useNewCs");
      final ChannelInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new ChannelInfo();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _result.setChannelName(_cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName));
        _result.setChannelStatus(_cursor.isNull(_cursorIndexOfChannelStatus) ? null : _cursor.getString(_cursorIndexOfChannelStatus));
        _result.setUseNewCs(_cursor.getInt(_cursorIndexOfUseNewCs));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds a CloudDeviceInfo for every device of the user, holding the device, its channels, its
  // CloudDeviceBean and its CloudChannelBean rows, from four reads in one transaction.
  @Override
  public LiveData<List<CloudDeviceInfo>> liveDataCloudDevice(final String userId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // All four source tables are watched; a write to any of them rebuilds the full list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"CloudDeviceBean","CloudChannelBean","ChannelInfo","DeviceInfo"}, true, new Callable<List<CloudDeviceInfo>>() {
      @Override
      public List<CloudDeviceInfo> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
            final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
            final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
            final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
            final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
            // The single-bean map starts with null values; the fetch replaces a value only when a
            // CloudDeviceBean row exists for that id.
            final ArrayMap<String, CloudDeviceBean> _collectionCloudDeviceBean = new ArrayMap<String, CloudDeviceBean>();
            final ArrayMap<String, ArrayList<CloudChannelBean>> _collectionCloudChannelBeanList = new ArrayMap<String, ArrayList<CloudChannelBean>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
              // Each relation keeps its own key map even though all three use deviceId, because
              // each helper fills values of a different type.
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _collectionCloudDeviceBean.put(_tmpKey_1, null);
              }
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_2 = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<CloudChannelBean> _tmpCloudChannelBeanListCollection = _collectionCloudChannelBeanList.get(_tmpKey_2);
                if (_tmpCloudChannelBeanListCollection == null) {
                  _tmpCloudChannelBeanListCollection = new ArrayList<CloudChannelBean>();
                  _collectionCloudChannelBeanList.put(_tmpKey_2, _tmpCloudChannelBeanListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            // Three batched reads, one per relation; with n distinct ids each is one IN query of n
            // placeholders, or several queries of at most 999 each past that size.
            __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
            __fetchRelationshipCloudDeviceBeanAscomTaltatorIbpctModelRoomEntityCloudDeviceBean(_collectionCloudDeviceBean);
            __fetchRelationshipCloudChannelBeanAscomTaltatorIbpctModelRoomEntityCloudChannelBean(_collectionCloudChannelBeanList);
            final List<CloudDeviceInfo> _result = new ArrayList<CloudDeviceInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final CloudDeviceInfo _item;
              final DeviceInfo _tmpDeviceInfo;
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new DeviceInfo();
                _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
                _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
                _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
                _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
                _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
                _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
                _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
                _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
                _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
                _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
              }
              ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
              }
              // Stays null both for a NULL deviceId and for a device with no CloudDeviceBean row,
              // so callers must accept a null cloudDeviceBean.
              CloudDeviceBean _tmpCloudDeviceBean_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpCloudDeviceBean_1 = _collectionCloudDeviceBean.get(_tmpKey_1_1);
              }
              // Unlike the single bean above, the channel bean list falls back to an empty list.
              ArrayList<CloudChannelBean> _tmpCloudChannelBeanList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_2_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpCloudChannelBeanList_1 = _collectionCloudChannelBeanList.get(_tmpKey_2_1);
              }
              if (_tmpCloudChannelBeanList_1 == null) {
                _tmpCloudChannelBeanList_1 = new ArrayList<CloudChannelBean>();
              }
              _item = new CloudDeviceInfo();
              _item.deviceInfo = _tmpDeviceInfo;
              _item.channelInfoList = _tmpChannelInfoList_1;
              _item.cloudDeviceBean = _tmpCloudDeviceBean_1;
              _item.cloudChannelBeanList = _tmpCloudChannelBeanList_1;
              _result.add(_item);
            }
            // The read transaction is marked successful only after every item has all three
            // relations attached.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single-device form; emits null when the user has no such device, otherwise the device with all
  // three relations.
  @Override
  public LiveData<CloudDeviceInfo> liveDataCloudDevice(final String userId, final String deviceId) {
    final String _sql = "SELECT * FROM DeviceInfo WHERE userId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"CloudDeviceBean","CloudChannelBean","ChannelInfo","DeviceInfo"}, true, new Callable<CloudDeviceInfo>() {
      @Override
      public CloudDeviceInfo call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
            final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
            final int _cursorIndexOfLocalUser = CursorUtil.getColumnIndexOrThrow(_cursor, "localUser");
            final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
            final int _cursorIndexOfSelfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "selfCloudStatus");
            final int _cursorIndexOfSupportSelfCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "supportSelfCloud");
            final int _cursorIndexOfMaxSelfBuyChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSelfBuyChannel");
            final ArrayMap<String, ArrayList<ChannelInfo>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<ChannelInfo>>();
            final ArrayMap<String, CloudDeviceBean> _collectionCloudDeviceBean = new ArrayMap<String, CloudDeviceBean>();
            final ArrayMap<String, ArrayList<CloudChannelBean>> _collectionCloudChannelBeanList = new ArrayMap<String, ArrayList<CloudChannelBean>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelInfo> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<ChannelInfo>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                // A null placeholder, overwritten by the fetch when a bean row exists for this id.
                _collectionCloudDeviceBean.put(_tmpKey_1, null);
              }
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_2 = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<CloudChannelBean> _tmpCloudChannelBeanListCollection = _collectionCloudChannelBeanList.get(_tmpKey_2);
                if (_tmpCloudChannelBeanListCollection == null) {
                  _tmpCloudChannelBeanListCollection = new ArrayList<CloudChannelBean>();
                  _collectionCloudChannelBeanList.put(_tmpKey_2, _tmpCloudChannelBeanListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_collectionChannelInfoList);
            __fetchRelationshipCloudDeviceBeanAscomTaltatorIbpctModelRoomEntityCloudDeviceBean(_collectionCloudDeviceBean);
            __fetchRelationshipCloudChannelBeanAscomTaltatorIbpctModelRoomEntityCloudChannelBean(_collectionCloudChannelBeanList);
            final CloudDeviceInfo _result;
            // Only row 0 is built, though relations were fetched for every id the query returned.
            if(_cursor.moveToFirst()) {
              final DeviceInfo _tmpDeviceInfo;
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfDevType) && _cursor.isNull(_cursorIndexOfCateId) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfDeviceStatus) && _cursor.isNull(_cursorIndexOfLocalUser) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSelfCloudStatus) && _cursor.isNull(_cursorIndexOfSupportSelfCloud) && _cursor.isNull(_cursorIndexOfMaxSelfBuyChannel)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new DeviceInfo();
                _tmpDeviceInfo.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceInfo.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
                _tmpDeviceInfo.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
                _tmpDeviceInfo.setDeviceModel(_cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getString(_cursorIndexOfDeviceModel));
                _tmpDeviceInfo.setDevType(_cursor.getInt(_cursorIndexOfDevType));
                _tmpDeviceInfo.setCateId(_cursor.getLong(_cursorIndexOfCateId));
                _tmpDeviceInfo.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _tmpDeviceInfo.setDeviceStatus(_cursor.isNull(_cursorIndexOfDeviceStatus) ? null : _cursor.getString(_cursorIndexOfDeviceStatus));
                _tmpDeviceInfo.setLocalUser(_cursor.isNull(_cursorIndexOfLocalUser) ? null : _cursor.getString(_cursorIndexOfLocalUser));
                _tmpDeviceInfo.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
                _tmpDeviceInfo.setSelfCloudStatus(_cursor.getInt(_cursorIndexOfSelfCloudStatus));
                _tmpDeviceInfo.setSupportSelfCloud(_cursor.getInt(_cursorIndexOfSupportSelfCloud));
                _tmpDeviceInfo.setMaxSelfBuyChannel(_cursor.getInt(_cursorIndexOfMaxSelfBuyChannel));
              }
              ArrayList<ChannelInfo> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<ChannelInfo>();
              }
              CloudDeviceBean _tmpCloudDeviceBean_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpCloudDeviceBean_1 = _collectionCloudDeviceBean.get(_tmpKey_1_1);
              }
              ArrayList<CloudChannelBean> _tmpCloudChannelBeanList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_2_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpCloudChannelBeanList_1 = _collectionCloudChannelBeanList.get(_tmpKey_2_1);
              }
              if (_tmpCloudChannelBeanList_1 == null) {
                _tmpCloudChannelBeanList_1 = new ArrayList<CloudChannelBean>();
              }
              _result = new CloudDeviceInfo();
              _result.deviceInfo = _tmpDeviceInfo;
              _result.channelInfoList = _tmpChannelInfoList_1;
              _result.cloudDeviceBean = _tmpCloudDeviceBean_1;
              _result.cloudChannelBeanList = _tmpCloudChannelBeanList_1;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every serial-number device, with no user filter; the pooled query takes no arguments, so
  // acquire is asked for 0.
  @Override
  public LiveData<List<SNDeviceInfo>> liveDataSNDevice() {
    final String _sql = "SELECT * FROM SNDeviceInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs after any change to SNDeviceInfo, outside a transaction, since only one table is
    // read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SNDeviceInfo"}, false, new Callable<List<SNDeviceInfo>>() {
      @Override
      public List<SNDeviceInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfChannelSum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSum");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<SNDeviceInfo> _result = new ArrayList<SNDeviceInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SNDeviceInfo _item;
            _item = new SNDeviceInfo();
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
            _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
            // channelSum is read as an int and createTime as a long.
            _item.setChannelSum(_cursor.getInt(_cursorIndexOfChannelSum));
            _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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

  // One-shot read of the same rows as liveDataSNDevice; empty list, not null, when none are
  // stored.
  @Override
  public List<SNDeviceInfo> querySNDeviceList() {
    final String _sql = "SELECT * FROM SNDeviceInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfChannelSum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSum");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<SNDeviceInfo> _result = new ArrayList<SNDeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNDeviceInfo _item;
        _item = new SNDeviceInfo();
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _item.setChannelSum(_cursor.getInt(_cursorIndexOfChannelSum));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the matching serial-number device or null; a null deviceId binds NULL and matches
  // nothing.
  @Override
  public SNDeviceInfo querySNDevice(final String deviceId) {
    final String _sql = "SELECT * FROM SNDeviceInfo WHERE deviceId = ?";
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
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfChannelSum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSum");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final SNDeviceInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new SNDeviceInfo();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _result.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _result.setChannelSum(_cursor.getInt(_cursorIndexOfChannelSum));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every IP-added device, re-read after any change to IpDirectDevice while observed.
  @Override
  public LiveData<List<IpDirectDevice>> liveDataIpDevice() {
    final String _sql = "SELECT * FROM IpDirectDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"IpDirectDevice"}, false, new Callable<List<IpDirectDevice>>() {
      @Override
      public List<IpDirectDevice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfChannelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNum");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<IpDirectDevice> _result = new ArrayList<IpDirectDevice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IpDirectDevice _item;
            _item = new IpDirectDevice();
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
            // port and channelNum are read as ints; ip, account and password may come back null.
            _item.setPort(_cursor.getInt(_cursorIndexOfPort));
            _item.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
            _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
            _item.setChannelNum(_cursor.getInt(_cursorIndexOfChannelNum));
            _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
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

  // One-shot read of every IP device; empty list, not null, when there are none.
  @Override
  public List<IpDirectDevice> queryIpDeviceList() {
    final String _sql = "SELECT * FROM IpDirectDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfChannelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNum");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<IpDirectDevice> _result = new ArrayList<IpDirectDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IpDirectDevice _item;
        _item = new IpDirectDevice();
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _item.setPort(_cursor.getInt(_cursorIndexOfPort));
        _item.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _item.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _item.setChannelNum(_cursor.getInt(_cursorIndexOfChannelNum));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // First IP device with this deviceId, or null when none matches.
  @Override
  public IpDirectDevice queryIpDevice(final String deviceId) {
    final String _sql = "SELECT * FROM IpDirectDevice WHERE deviceId = ?";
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
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfChannelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNum");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final IpDirectDevice _result;
      if(_cursor.moveToFirst()) {
        _result = new IpDirectDevice();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _result.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _result.setPort(_cursor.getInt(_cursorIndexOfPort));
        _result.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _result.setPassword(_cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword));
        _result.setChannelNum(_cursor.getInt(_cursorIndexOfChannelNum));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The capability row of one device or null; both columns are located by name before reading.
  @Override
  public DeviceCapability queryDeviceCapability2(final String deviceId) {
    final String _sql = "SELECT * FROM DeviceCapability WHERE deviceId = ?";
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
      final int _cursorIndexOfDeviceIntercomEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIntercomEnable");
      final DeviceCapability _result;
      if(_cursor.moveToFirst()) {
        _result = new DeviceCapability();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setDeviceIntercomEnable(_cursor.getInt(_cursorIndexOfDeviceIntercomEnable));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one channel's capabilities by deviceId and channel; null when no stored row has both.
  @Override
  public ChannelCapability queryChannelCapability2(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM ChannelCapability WHERE deviceId = ? AND channel = ?";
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
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfChannelAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlertEnable");
      final int _cursorIndexOfChannelImageConfigEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelImageConfigEnable");
      final int _cursorIndexOfChannelIntercomEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIntercomEnable");
      final int _cursorIndexOfPtzEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzEnable");
      final ChannelCapability _result;
      if(_cursor.moveToFirst()) {
        _result = new ChannelCapability();
        _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _result.setChannelAlertEnable(_cursor.getInt(_cursorIndexOfChannelAlertEnable));
        _result.setChannelImageConfigEnable(_cursor.getInt(_cursorIndexOfChannelImageConfigEnable));
        _result.setChannelIntercomEnable(_cursor.getInt(_cursorIndexOfChannelIntercomEnable));
        _result.setPtzEnable(_cursor.getInt(_cursorIndexOfPtzEnable));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observed form of queryChannelCapability2; it watches ChannelCapability only, so it re-reads
  // after changes to any channel of any device.
  @Override
  public LiveData<ChannelCapability> queryChannelCapability(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM ChannelCapability WHERE deviceId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChannelCapability"}, false, new Callable<ChannelCapability>() {
      @Override
      public ChannelCapability call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfChannelAlertEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelAlertEnable");
          final int _cursorIndexOfChannelImageConfigEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelImageConfigEnable");
          final int _cursorIndexOfChannelIntercomEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIntercomEnable");
          final int _cursorIndexOfPtzEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "ptzEnable");
          final ChannelCapability _result;
          if(_cursor.moveToFirst()) {
            _result = new ChannelCapability();
            _result.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _result.setChannelAlertEnable(_cursor.getInt(_cursorIndexOfChannelAlertEnable));
            _result.setChannelImageConfigEnable(_cursor.getInt(_cursorIndexOfChannelImageConfigEnable));
            _result.setChannelIntercomEnable(_cursor.getInt(_cursorIndexOfChannelIntercomEnable));
            _result.setPtzEnable(_cursor.getInt(_cursorIndexOfPtzEnable));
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

  // Every DeviceCapability with its ChannelCapability rows attached, rebuilt in one transaction
  // whenever either table changes.
  @Override
  public LiveData<List<BindDeviceCapability>> queryBindDeviceCapability() {
    final String _sql = "SELECT * FROM DeviceCapability";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChannelCapability","DeviceCapability"}, true, new Callable<List<BindDeviceCapability>>() {
      @Override
      public List<BindDeviceCapability> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfDeviceIntercomEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIntercomEnable");
            // Keys are collected by deviceId, and the fetch helper fills the channel capability
            // lists in place.
            final ArrayMap<String, ArrayList<ChannelCapability>> _collectionChannelCapabilityList = new ArrayMap<String, ArrayList<ChannelCapability>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<ChannelCapability> _tmpChannelCapabilityListCollection = _collectionChannelCapabilityList.get(_tmpKey);
                if (_tmpChannelCapabilityListCollection == null) {
                  _tmpChannelCapabilityListCollection = new ArrayList<ChannelCapability>();
                  _collectionChannelCapabilityList.put(_tmpKey, _tmpChannelCapabilityListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipChannelCapabilityAscomTaltatorIbpctModelRoomEntityChannelCapability(_collectionChannelCapabilityList);
            final List<BindDeviceCapability> _result = new ArrayList<BindDeviceCapability>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BindDeviceCapability _item;
              final DeviceCapability _tmpDeviceCapability;
              // The embedded DeviceCapability is null only when both of its columns are NULL.
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfDeviceIntercomEnable)) {
                _tmpDeviceCapability = null;
              } else {
                _tmpDeviceCapability = new DeviceCapability();
                _tmpDeviceCapability.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
                _tmpDeviceCapability.setDeviceIntercomEnable(_cursor.getInt(_cursorIndexOfDeviceIntercomEnable));
              }
              ArrayList<ChannelCapability> _tmpChannelCapabilityList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelCapabilityList_1 = _collectionChannelCapabilityList.get(_tmpKey_1);
              }
              // A capability row with a NULL deviceId gets an empty channel list.
              if (_tmpChannelCapabilityList_1 == null) {
                _tmpChannelCapabilityList_1 = new ArrayList<ChannelCapability>();
              }
              _item = new BindDeviceCapability();
              _item.deviceCapability = _tmpDeviceCapability;
              _item.channelCapabilityList = _tmpChannelCapabilityList_1;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Writes the whole list in one transaction, so a failure on any element rolls back the ones
  // before it; an empty list opens and commits an empty transaction.
  @Override
  public void insertDeviceList(final List<DeviceInfo> deviceInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is an INSERT OR REPLACE, so a device already stored under the same key is
      // overwritten, not duplicated.
      __insertionAdapterOfDeviceInfo.insert(deviceInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction rule for channels: all rows are written or none are.
  @Override
  public void insertChannelList(final List<ChannelInfo> channelInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelInfo.insert(channelInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores capability rows; an existing row with the same key is replaced.
  @Override
  public void insertDeviceCapabilityList(final List<DeviceCapability> deviceCapabilityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceCapability.insert(deviceCapabilityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Channel capabilities follow the same all-or-nothing write.
  @Override
  public void insertChannelCapabilityList(final List<ChannelCapability> channelCapabilityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelCapability.insert(channelCapabilityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the user's channel rows and returns how many were removed; called after
  // clearDeviceList, the subquery finds no devices and the result is 0.
  @Override
  public int clearChannelList(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement before binding and releases it only after the transaction has
    // ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannelList.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Runs in its own transaction, separate from clearDeviceList, so the two deletes commit
    // independently.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, or 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing hands the statement back for the next call, and this happens even when the
      // delete throws.
      __preparedStmtOfClearChannelList.release(_stmt);
    }
  }

  // Deletes the user's devices and returns the count; other users' rows are untouched.
  @Override
  public int clearDeviceList(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDeviceList.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDeviceList.release(_stmt);
    }
  }

  // Sets one bound device's password and returns the number of rows changed, 0 when the device is
  // not bound to userId.
  @Override
  public int setDevicePassword(final String userId, final String deviceId, final String password) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDevicePassword.acquire();
    int _argIndex = 1;
    // password fills placeholder 1 because SET comes before WHERE in the SQL; userId and deviceId
    // follow as 2 and 3. A null password stores NULL.
    if (password == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, password);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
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
      __preparedStmtOfSetDevicePassword.release(_stmt);
    }
  }

  // Serial-number devices are matched on deviceId alone; password is placeholder 1 and deviceId is
  // 2.
  @Override
  public int setSNDevicePassword(final String deviceId, final String password) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSNDevicePassword.acquire();
    int _argIndex = 1;
    if (password == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, password);
    }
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
      __preparedStmtOfSetSNDevicePassword.release(_stmt);
    }
  }

  // Same pattern for IP devices; returns the rows changed, 0 when no such deviceId exists.
  @Override
  public int setIpDevicePassword(final String deviceId, final String password) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetIpDevicePassword.acquire();
    int _argIndex = 1;
    if (password == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, password);
    }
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
      __preparedStmtOfSetIpDevicePassword.release(_stmt);
    }
  }

  // No type converters are registered, since every column is a String or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the ChannelInfo lists in _map in place: each ChannelInfo row whose deviceId is a key
  // becomes a new ChannelInfo appended to that key's list. Keys with no rows keep their empty
  // list.
  private void __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(
      final ArrayMap<String, ArrayList<ChannelInfo>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means nothing to look up, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Past 999 keys the set is split into chunks of at most 999, keeping each IN list within
    // SQLite's default limit of 999 bound parameters; 2100 keys run as 999, 999 and 102.
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<ChannelInfo>> _tmpInnerMap = new ArrayMap<String, ArrayList<ChannelInfo>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so the recursive call fills _map's
        // lists directly and nothing needs copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_tmpInnerMap);
          // Cleared after each full chunk so the next chunk starts empty.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys; with exactly 1998 keys this is skipped, since the second full
      // chunk already ran.
      if (_tmpIndex > 0) {
        __fetchRelationshipChannelInfoAscomTaltatorIbpctModelRoomEntityChannelInfo(_tmpInnerMap);
      }
      return;
    }
    // Builds the IN list with one placeholder per key; 3 keys give IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `deviceId`,`channel`,`channelName`,`channelStatus`,`useNewCs` FROM `ChannelInfo` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order; the order does not matter, because rows are matched back by
    // deviceId.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Single pass, so no in-memory copy is requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing, and in that case the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions 0 to 4 follow the column order written in the SELECT above, so the two
      // must change together.
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfChannel = 1;
      final int _cursorIndexOfChannelName = 2;
      final int _cursorIndexOfChannelStatus = 3;
      final int _cursorIndexOfUseNewCs = 4;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A deviceId that is not among the keys returns null here, and its row is skipped.
          final ArrayList<ChannelInfo> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ChannelInfo _item_1;
            _item_1 = new ChannelInfo();
            _item_1.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item_1.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _item_1.setChannelName(_cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName));
            _item_1.setChannelStatus(_cursor.isNull(_cursorIndexOfChannelStatus) ? null : _cursor.getString(_cursorIndexOfChannelStatus));
            _item_1.setUseNewCs(_cursor.getInt(_cursorIndexOfUseNewCs));
            // No ORDER BY, so channels land in each list in the order SQLite returns them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Sets one CloudDeviceBean per key: values arrive as null placeholders and are replaced when a
  // matching row is found, while keys without a row stay mapped to null.
  private void __fetchRelationshipCloudDeviceBeanAscomTaltatorIbpctModelRoomEntityCloudDeviceBean(
      final ArrayMap<String, CloudDeviceBean> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      final ArrayMap<String, CloudDeviceBean> _tmpInnerMap = new ArrayMap<String, CloudDeviceBean>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies only the keys, with null values, because the beans do not exist yet and cannot be
        // shared by reference.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipCloudDeviceBeanAscomTaltatorIbpctModelRoomEntityCloudDeviceBean(_tmpInnerMap);
          // Unlike the list helpers, results land in the inner map's values, so they must be
          // copied back into _map before the chunk is cleared.
          _map.putAll((Map<String, CloudDeviceBean>) _tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipCloudDeviceBeanAscomTaltatorIbpctModelRoomEntityCloudDeviceBean(_tmpInnerMap);
        // Copies the last, partial chunk's beans back in the same way.
        _map.putAll((Map<String, CloudDeviceBean>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns, read back by the fixed positions 0 to 4 below.
    _stringBuilder.append("SELECT `deviceId`,`endTime`,`deviceName`,`deviceModel`,`deviceType` FROM `CloudDeviceBean` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfEndTime = 1;
      final int _cursorIndexOfDeviceName = 2;
      final int _cursorIndexOfDeviceModel = 3;
      final int _cursorIndexOfDeviceType = 4;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // containsKey, not get, decides whether the row belongs here, since values start as
          // null.
          if (_map.containsKey(_tmpKey)) {
            final CloudDeviceBean _item_1;
            _item_1 = new CloudDeviceBean();
            // Fields are set directly, not through setters; NULL text columns become null fields,
            // and endTime is read as a long.
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item_1.deviceId = null;
            } else {
              _item_1.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item_1.endTime = _cursor.getLong(_cursorIndexOfEndTime);
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _item_1.deviceName = null;
            } else {
              _item_1.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _item_1.deviceModel = null;
            } else {
              _item_1.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _item_1.deviceType = null;
            } else {
              _item_1.deviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            // put overwrites, so if several CloudDeviceBean rows share a deviceId, the last one
            // the cursor returns is kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends CloudChannelBean rows to each key's list, chunking past 999 keys like the ChannelInfo
  // helper; the lists are shared with _map, so no copy back is needed.
  private void __fetchRelationshipCloudChannelBeanAscomTaltatorIbpctModelRoomEntityCloudChannelBean(
      final ArrayMap<String, ArrayList<CloudChannelBean>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<CloudChannelBean>> _tmpInnerMap = new ArrayMap<String, ArrayList<CloudChannelBean>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipCloudChannelBeanAscomTaltatorIbpctModelRoomEntityCloudChannelBean(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipCloudChannelBeanAscomTaltatorIbpctModelRoomEntityCloudChannelBean(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Four columns; the fixed positions 0 to 3 below depend on this order.
    _stringBuilder.append("SELECT `deviceId`,`channel`,`endTime`,`channelName` FROM `CloudChannelBean` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfChannel = 1;
      final int _cursorIndexOfEndTime = 2;
      final int _cursorIndexOfChannelName = 3;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows for ids outside the key set have no list and are dropped.
          final ArrayList<CloudChannelBean> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final CloudChannelBean _item_1;
            _item_1 = new CloudChannelBean();
            _item_1.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item_1.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            // endTime is read as a long and channel as an int.
            _item_1.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
            _item_1.setChannelName(_cursor.isNull(_cursorIndexOfChannelName) ? null : _cursor.getString(_cursorIndexOfChannelName));
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills the ChannelCapability lists per deviceId for queryBindDeviceCapability, with the same
  // chunking and in-place filling as the ChannelInfo helper.
  private void __fetchRelationshipChannelCapabilityAscomTaltatorIbpctModelRoomEntityChannelCapability(
      final ArrayMap<String, ArrayList<ChannelCapability>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<ChannelCapability>> _tmpInnerMap = new ArrayMap<String, ArrayList<ChannelCapability>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipChannelCapabilityAscomTaltatorIbpctModelRoomEntityChannelCapability(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipChannelCapabilityAscomTaltatorIbpctModelRoomEntityChannelCapability(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns; the fixed positions 0 to 5 below follow this order.
    _stringBuilder.append("SELECT `deviceId`,`channel`,`channelAlertEnable`,`channelImageConfigEnable`,`channelIntercomEnable`,`ptzEnable` FROM `ChannelCapability` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfChannel = 1;
      final int _cursorIndexOfChannelAlertEnable = 2;
      final int _cursorIndexOfChannelImageConfigEnable = 3;
      final int _cursorIndexOfChannelIntercomEnable = 4;
      final int _cursorIndexOfPtzEnable = 5;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Only rows whose deviceId has a list become ChannelCapability objects.
          final ArrayList<ChannelCapability> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ChannelCapability _item_1;
            _item_1 = new ChannelCapability();
            _item_1.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item_1.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _item_1.setChannelAlertEnable(_cursor.getInt(_cursorIndexOfChannelAlertEnable));
            _item_1.setChannelImageConfigEnable(_cursor.getInt(_cursorIndexOfChannelImageConfigEnable));
            _item_1.setChannelIntercomEnable(_cursor.getInt(_cursorIndexOfChannelIntercomEnable));
            _item_1.setPtzEnable(_cursor.getInt(_cursorIndexOfPtzEnable));
            // Appended to the list that queryBindDeviceCapability later attaches to the matching
            // item.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
