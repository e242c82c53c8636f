/*
 * Implements FavoriteDao. Single-item writes go through prepared insert and delete adapters inside
 * their own transactions, and reads bind their arguments into RoomSQLiteQuery objects and map
 * cursor rows field by field. Reads of folders with their items make two passes over the
 * FavoriteGroup cursor. The first pass gathers each folder id into a LongSparseArray of empty
 * lists; the relation helper then fills those lists with one IN query per batch of ids; the second
 * pass pairs each folder row with its list. Observers and pagers of these joined reads watch both
 * tables, so changing either an item or a folder reloads them.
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
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltator.ibpct.model.room.RewindableCursor;
import com.taltator.ibpct.model.room.entity.FavoriteAll;
import com.taltator.ibpct.model.room.entity.FavoriteDeviceItem;
import com.taltator.ibpct.model.room.entity.FavoriteGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Access to the favorites folders and their items. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase __db;

  // Binds all eight item columns into the INSERT OR REPLACE statement below.
  private final EntityInsertionAdapter<FavoriteDeviceItem> __insertionAdapterOfFavoriteDeviceItem;

  // Deletes one item by its primary key, id.
  private final EntityDeletionOrUpdateAdapter<FavoriteDeviceItem> __deletionAdapterOfFavoriteDeviceItem;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteDeviceItem = new EntityInsertionAdapter<FavoriteDeviceItem>(__db) {
      @Override
      public String createQuery() {
        // The delete adapter matches on id, so id is the primary key. nullif turns an id of 0 into
        // NULL so SQLite assigns a fresh id, while a nonzero id replaces the stored item that has
        // that id.
        return "INSERT OR REPLACE INTO `FavoriteDeviceItem` (`id`,`deviceId`,`channel`,`deviceName`,`favoriteGroupId`,`source`,`userId`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteDeviceItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getChannel());
        if (value.getDeviceName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceName());
        }
        stmt.bindLong(5, value.getFavoriteGroupId());
        stmt.bindLong(6, value.getSource());
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        stmt.bindLong(8, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfFavoriteDeviceItem = new EntityDeletionOrUpdateAdapter<FavoriteDeviceItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FavoriteDeviceItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteDeviceItem value) {
        // Only id is bound, so an item needs nothing but its id to be deleted.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public LiveData<List<FavoriteDeviceItem>> favoriteDeviceItemList(final String userId) {
    // A null userId matches no source-1 row, because userId = NULL is never true, so only items
    // with other sources are returned.
    final String _sql = "SELECT * FROM FavoriteDeviceItem WHERE source != 1 OR userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs the query again whenever FavoriteDeviceItem changes while observed. There is no ORDER
    // BY, so row order is whatever SQLite returns.
    return __db.getInvalidationTracker().createLiveData(new String[] {"FavoriteDeviceItem"}, false, new Callable<List<FavoriteDeviceItem>>() {
      @Override
      public List<FavoriteDeviceItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfFavoriteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteGroupId");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final List<FavoriteDeviceItem> _result = new ArrayList<FavoriteDeviceItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteDeviceItem _item;
            _item = new FavoriteDeviceItem();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item.setFavoriteGroupId(_cursor.getLong(_cursorIndexOfFavoriteGroupId));
            _item.setSource(_cursor.getInt(_cursorIndexOfSource));
            _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when this Callable is garbage-collected, because the
      // LiveData may run it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FavoriteDeviceItem> favoriteDeviceItemList(final String userId, final long favoriteGroupId) {
    // Placeholders are numbered in SQL order: favoriteGroupId is argument 1 and userId is argument
    // 2, although the method lists userId first.
    final String _sql = "SELECT * FROM FavoriteDeviceItem WHERE favoriteGroupId = ? AND (source != 1 OR userId = ?) ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, favoriteGroupId);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs synchronously on the calling thread, and Room rejects it inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfFavoriteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteGroupId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<FavoriteDeviceItem> _result = new ArrayList<FavoriteDeviceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteDeviceItem _item;
        _item = new FavoriteDeviceItem();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
        _item.setFavoriteGroupId(_cursor.getLong(_cursorIndexOfFavoriteGroupId));
        _item.setSource(_cursor.getInt(_cursorIndexOfSource));
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.add(_item);
      }
      // An empty folder, or a folder id that does not exist, gives an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the query are both freed even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavoriteAll>> favoriteAllLiveData() {
    final String _sql = "SELECT * FROM FavoriteGroup ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both tables because the items come from FavoriteDeviceItem. true marks the Callable
    // as transactional, so Room runs it on its transaction executor.
    return __db.getInvalidationTracker().createLiveData(new String[] {"FavoriteDeviceItem","FavoriteGroup"}, true, new Callable<List<FavoriteAll>>() {
      @Override
      public List<FavoriteAll> call() throws Exception {
        // The transaction makes the folder query and the item query read the same state, so a
        // write between them cannot pair folders with items from a different moment.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDefaultSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSystem");
            // Keyed by folder id. The containsKey check keeps one list per id, and every folder
            // gets an empty list up front, so a folder with no items still maps to a list.
            final LongSparseArray<ArrayList<FavoriteDeviceItem>> _collectionFavoriteDeviceItemList = new LongSparseArray<ArrayList<FavoriteDeviceItem>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (!_collectionFavoriteDeviceItemList.containsKey(_tmpKey)) {
                _collectionFavoriteDeviceItemList.put(_tmpKey, new ArrayList<FavoriteDeviceItem>());
              }
            }
            // Moves back to before the first row so the second pass sees every folder again.
            _cursor.moveToPosition(-1);
            // Fills the lists in place; an item whose favoriteGroupId matches no folder is not
            // collected.
            __fetchRelationshipFavoriteDeviceItemAscomTaltatorIbpctModelRoomEntityFavoriteDeviceItem(_collectionFavoriteDeviceItemList);
            final List<FavoriteAll> _result = new ArrayList<FavoriteAll>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FavoriteAll _item;
              final FavoriteGroup _tmpFavoriteGroup;
              // The folder object is left null only when all three columns are NULL.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfDefaultSystem)) {
                _tmpFavoriteGroup = null;
              } else {
                _tmpFavoriteGroup = new FavoriteGroup();
                _tmpFavoriteGroup.setId(_cursor.getLong(_cursorIndexOfId));
                _tmpFavoriteGroup.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
                _tmpFavoriteGroup.setDefaultSystem(_cursor.getInt(_cursorIndexOfDefaultSystem));
              }
              ArrayList<FavoriteDeviceItem> _tmpFavoriteDeviceItemList_1 = null;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpFavoriteDeviceItemList_1 = _collectionFavoriteDeviceItemList.get(_tmpKey_1);
              // Falls back to a new list if the id is missing, so favoriteDeviceItemList is never
              // null.
              if (_tmpFavoriteDeviceItemList_1 == null) {
                _tmpFavoriteDeviceItemList_1 = new ArrayList<FavoriteDeviceItem>();
              }
              _item = new FavoriteAll();
              _item.favoriteGroup = _tmpFavoriteGroup;
              _item.favoriteDeviceItemList = _tmpFavoriteDeviceItemList_1;
              _result.add(_item);
            }
            // Marked successful even though nothing is written, so that endTransaction commits
            // instead of rolling back.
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

  @Override
  public PagingSource<Integer, FavoriteAll> favoriteAllPagingSource() {
    final String _sql = "SELECT * FROM FavoriteGroup ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Pages with LIMIT and OFFSET over the folder query. It is invalidated when either table
    // changes, because each page's items come from FavoriteDeviceItem.
    return new LimitOffsetPagingSource<FavoriteAll>(_statement, __db, "FavoriteDeviceItem","FavoriteGroup") {
      @Override
      protected List<FavoriteAll> convertRows(final Cursor cursor) {
        // Wrapped in RewindableCursor because the mapping walks the page twice and moves back to
        // position -1 between the passes.
        final Cursor _cursor = RewindableCursor.of(cursor);
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfDefaultSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSystem");
        final LongSparseArray<ArrayList<FavoriteDeviceItem>> _collectionFavoriteDeviceItemList = new LongSparseArray<ArrayList<FavoriteDeviceItem>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (!_collectionFavoriteDeviceItemList.containsKey(_tmpKey)) {
            _collectionFavoriteDeviceItemList.put(_tmpKey, new ArrayList<FavoriteDeviceItem>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipFavoriteDeviceItemAscomTaltatorIbpctModelRoomEntityFavoriteDeviceItem(_collectionFavoriteDeviceItemList);
        final List<FavoriteAll> _result = new ArrayList<FavoriteAll>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FavoriteAll _item;
          final FavoriteGroup _tmpFavoriteGroup;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfDefaultSystem)) {
            _tmpFavoriteGroup = null;
          } else {
            _tmpFavoriteGroup = new FavoriteGroup();
            _tmpFavoriteGroup.setId(_cursor.getLong(_cursorIndexOfId));
            _tmpFavoriteGroup.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
            _tmpFavoriteGroup.setDefaultSystem(_cursor.getInt(_cursorIndexOfDefaultSystem));
          }
          ArrayList<FavoriteDeviceItem> _tmpFavoriteDeviceItemList_1 = null;
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpFavoriteDeviceItemList_1 = _collectionFavoriteDeviceItemList.get(_tmpKey_1);
          if (_tmpFavoriteDeviceItemList_1 == null) {
            _tmpFavoriteDeviceItemList_1 = new ArrayList<FavoriteDeviceItem>();
          }
          _item = new FavoriteAll();
          _item.favoriteGroup = _tmpFavoriteGroup;
          _item.favoriteDeviceItemList = _tmpFavoriteDeviceItemList_1;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, FavoriteGroup> favoriteGroupPagingSource() {
    final String _sql = "SELECT * FROM FavoriteGroup ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches FavoriteGroup only, since no items are read.
    return new LimitOffsetPagingSource<FavoriteGroup>(_statement, __db, "FavoriteGroup") {
      @Override
      protected List<FavoriteGroup> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
        final int _cursorIndexOfDefaultSystem = CursorUtil.getColumnIndexOrThrow(cursor, "defaultSystem");
        final List<FavoriteGroup> _result = new ArrayList<FavoriteGroup>(cursor.getCount());
        while(cursor.moveToNext()) {
          final FavoriteGroup _item;
          _item = new FavoriteGroup();
          _item.setId(cursor.getLong(_cursorIndexOfId));
          _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
          _item.setDefaultSystem(cursor.getInt(_cursorIndexOfDefaultSystem));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public FavoriteGroup queryDefaultFavoriteGroup() {
    // When several folders have defaultSystem = 1, only one is returned, and with no ORDER BY the
    // SQL does not fix which one.
    final String _sql = "SELECT * FROM FavoriteGroup WHERE defaultSystem = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDefaultSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultSystem");
      final FavoriteGroup _result;
      // With no matching row the cursor is empty, so moveToFirst is false and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new FavoriteGroup();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setGroupName(_cursor.isNull(_cursorIndexOfGroupName) ? null : _cursor.getString(_cursorIndexOfGroupName));
        _result.setDefaultSystem(_cursor.getInt(_cursorIndexOfDefaultSystem));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteFavoriteDeviceItem(final FavoriteDeviceItem favoriteDeviceItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; an id with no row deletes nothing and raises no error.
      __deletionAdapterOfFavoriteDeviceItem.handle(favoriteDeviceItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final FavoriteDeviceItem favoriteDeviceItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A one-statement transaction that rolls back if the insert throws.
      __insertionAdapterOfFavoriteDeviceItem.insert(favoriteDeviceItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Adds to each list in _map the FavoriteDeviceItem rows whose favoriteGroupId equals that list's
  // key, in the order the query returns them. The lists belong to the caller, so adding here
  // changes what the caller's map holds.
  private void __fetchRelationshipFavoriteDeviceItemAscomTaltatorIbpctModelRoomEntityFavoriteDeviceItem(
      final LongSparseArray<ArrayList<FavoriteDeviceItem>> _map) {
    // No folders means no query at all, which also avoids building an IN () with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite's classic limit on bound parameters is 999, so larger maps are split. For example,
    // 2500 folder ids run as batches of 999, 999 and 502, each through a recursive call with at
    // most 999 keys.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<FavoriteDeviceItem>> _tmpInnerMap = new LongSparseArray<ArrayList<FavoriteDeviceItem>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The values are the same list objects held in _map, so rows added through a batch land in
        // the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipFavoriteDeviceItemAscomTaltatorIbpctModelRoomEntityFavoriteDeviceItem(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FavoriteDeviceItem>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; without it the tail ids, such as the final 502 above, would
      // get no items.
      if (_tmpIndex > 0) {
        __fetchRelationshipFavoriteDeviceItemAscomTaltatorIbpctModelRoomEntityFavoriteDeviceItem(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`deviceId`,`channel`,`deviceName`,`favoriteGroupId`,`source`,`userId`,`createTime` FROM `FavoriteDeviceItem` WHERE `favoriteGroupId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per folder id, and no others.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result had no favoriteGroupId column, no row could be matched to a folder, so the
      // lists are left as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "favoriteGroupId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions work because the SELECT names the columns explicitly in this order;
      // reordering that list means renumbering these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDeviceId = 1;
      final int _cursorIndexOfChannel = 2;
      final int _cursorIndexOfDeviceName = 3;
      final int _cursorIndexOfFavoriteGroupId = 4;
      final int _cursorIndexOfSource = 5;
      final int _cursorIndexOfUserId = 6;
      final int _cursorIndexOfCreateTime = 7;
      while (_cursor.moveToNext()) {
        {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<FavoriteDeviceItem> _tmpRelation = _map.get(_tmpKey);
          // A row whose key is not in this map is skipped instead of failing.
          if (_tmpRelation != null) {
            final FavoriteDeviceItem _item_1;
            _item_1 = new FavoriteDeviceItem();
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            _item_1.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
            _item_1.setChannel(_cursor.getInt(_cursorIndexOfChannel));
            _item_1.setDeviceName(_cursor.isNull(_cursorIndexOfDeviceName) ? null : _cursor.getString(_cursorIndexOfDeviceName));
            _item_1.setFavoriteGroupId(_cursor.getLong(_cursorIndexOfFavoriteGroupId));
            _item_1.setSource(_cursor.getInt(_cursorIndexOfSource));
            _item_1.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
            _item_1.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
