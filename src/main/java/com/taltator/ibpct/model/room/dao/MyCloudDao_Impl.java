/*
 * Implements MyCloudDao on a Room database for one account's cloud status, its cloud type, the
 * devices that support cloud service with their channels, and the account's effective orders with
 * their devices and channels. Writes go through insertion adapters (INSERT OR REPLACE) and shared
 * prepared statements, and each write runs in its own transaction. Reads come in three forms:
 * blocking calls, LiveData that the invalidation tracker re-runs when a listed table changes, and
 * LimitOffsetPagingSource pages. Relation reads load the parent rows, collect their keys into an
 * ArrayMap, and fill each child list through one of the two private fetch helpers. All of them
 * share the database handle and the adapters and statements that the constructor builds once.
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

import com.taltator.ibpct.model.remote.own.api.btv.CloudType;
import com.taltator.ibpct.model.room.StringListConverter;
import com.taltator.ibpct.model.room.entity.EffectiveOrder;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDevice;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel;
import com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceItem;
import com.taltator.ibpct.model.room.entity.MyAccountCloudStatus;
import com.taltator.ibpct.model.room.entity.SupportCloudDevice;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceChannel;
import com.taltator.ibpct.model.room.entity.SupportCloudDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor. Write methods only acquire, bind and run
 * the objects held here, so none of them builds write SQL on its own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyCloudDao_Impl implements MyCloudDao {
  // This is the single database handle behind every adapter, shared statement, transaction, cursor
  // query and invalidation tracker in this class. LiveData and paging results keep using it after
  // the method that created them has returned.
  private final RoomDatabase __db;

  // Each insertion adapter pairs one INSERT OR REPLACE statement with a bind routine for one
  // entity type. A new row that collides with an existing one on a primary or unique key replaces
  // it rather than failing.
  private final EntityInsertionAdapter<MyAccountCloudStatus> __insertionAdapterOfMyAccountCloudStatus;

  private final EntityInsertionAdapter<CloudType> __insertionAdapterOfCloudType;

  private final EntityInsertionAdapter<SupportCloudDevice> __insertionAdapterOfSupportCloudDevice;

  private final EntityInsertionAdapter<SupportCloudDeviceChannel> __insertionAdapterOfSupportCloudDeviceChannel;

  private final EntityInsertionAdapter<EffectiveOrder> __insertionAdapterOfEffectiveOrder;

  private final EntityInsertionAdapter<EffectiveOrderDevice> __insertionAdapterOfEffectiveOrderDevice;

  private final EntityInsertionAdapter<EffectiveOrderDeviceChannel> __insertionAdapterOfEffectiveOrderDeviceChannel;

  // Each shared statement wraps one fixed DELETE or UPDATE. A method acquires it, binds arguments,
  // runs it, and releases it so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEffectiveOrder;

  // This statement removes a single order by csoId. The unsuffixed device and channel statements
  // below clear their whole tables instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEffectiveOrder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEffectiveOrderDevice;

  // The _1 variant narrows the device delete to rows that match both csoId and deviceId. The
  // unsuffixed field clears the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEffectiveOrderDevice_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEffectiveOrderDeviceChannel;

  // The _1 variant narrows the channel delete to rows that match both csoId and deviceId. The
  // unsuffixed field deletes every channel row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEffectiveOrderDeviceChannel_1;

  // This UPDATE and the next one each change a single EffectiveOrder column for the order with the
  // given csoId. No other columns of that row are touched.
  private final SharedSQLiteStatement __preparedStmtOfSetEffectiveOrderExpandStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetEffectiveOrderExpandDeviceSize;

  // This UPDATE targets the device rows of one order by the pair csoId and deviceId, not by the
  // combined csoIdAndDeviceId column.
  private final SharedSQLiteStatement __preparedStmtOfSetEffectiveOrderDeviceExpandStatus;

  // Despite the word All in its name, this statement removes only the SupportCloudDevice rows
  // whose userId matches the bound value. Other users' devices stay.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSupportCloudDevice;

  // This statement removes only the SupportCloudDeviceChannel rows of one deviceId. Deleting a
  // device row does not reach here, so callers clear its channels separately.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSupportCloudDeviceChannel;

  // The constructor runs no SQL. It only defines each adapter's and statement's query text and
  // bind logic, and these are read when a statement is first compiled on use.
  public MyCloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyAccountCloudStatus = new EntityInsertionAdapter<MyAccountCloudStatus>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions. userId is 1, the three counters are 2 to 4,
        // and the converted id list is 5, so the list and bind below must change together.
        return "INSERT OR REPLACE INTO `MyAccountCloudStatus` (`userId`,`haveEffectiveOrder`,`isBindDevice`,`noConfigureNum`,`noConfigureCsoIds`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyAccountCloudStatus value) {
        // A null userId is stored as SQL NULL rather than failing. Reads by userId use = ?, which
        // never matches NULL, so such a row cannot be found again by userId.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        // The three counters are bound with bindLong, and queryMyAccountCloudStatus reads them
        // back with getInt.
        stmt.bindLong(2, value.haveEffectiveOrder);
        stmt.bindLong(3, value.isBindDevice);
        stmt.bindLong(4, value.noConfigureNum);
        // The id list is stored as one text column through StringListConverter.fromList, and
        // queryMyAccountCloudStatus reverses it with toList. Both directions must agree on the
        // format.
        final String _tmp = StringListConverter.fromList(value.noConfigureCsoIds);
        // When the converter returns null, for example for a missing list if the converter maps
        // that to null, the column is bound as NULL instead of passing null to bindString.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfCloudType = new EntityInsertionAdapter<CloudType>(__db) {
      @Override
      public String createQuery() {
        // There is one row per userId, in the form stored here; getCloudType reads it back by that
        // same userId.
        return "INSERT OR REPLACE INTO `CloudType` (`userId`,`basic`,`senior`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudType value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        // basic and senior are bound as longs and read back with getInt in getCloudType.
        stmt.bindLong(2, value.basic);
        stmt.bindLong(3, value.senior);
      }
    };
    this.__insertionAdapterOfSupportCloudDevice = new EntityInsertionAdapter<SupportCloudDevice>(__db) {
      @Override
      public String createQuery() {
        // The column order deviceId, name, deviceModel, userId matches bind indexes 1 to 4. The
        // userId column is the one the device delete and the device queries filter on.
        return "INSERT OR REPLACE INTO `SupportCloudDevice` (`deviceId`,`name`,`deviceModel`,`userId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportCloudDevice value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // Every text column here is nullable and follows the same pattern: bindNull when the field
        // is null, bindString otherwise.
        if (value.deviceModel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceModel);
        }
        if (value.userId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userId);
        }
      }
    };
    this.__insertionAdapterOfSupportCloudDeviceChannel = new EntityInsertionAdapter<SupportCloudDeviceChannel>(__db) {
      @Override
      public String createQuery() {
        // deviceId is the key that the SupportCloudDeviceChannel relation helper uses to attach
        // these rows to their device when device queries build SupportCloudDeviceInfo.
        return "INSERT OR REPLACE INTO `SupportCloudDeviceChannel` (`deviceId`,`channel`,`channelName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupportCloudDeviceChannel value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        // channel is numeric in this table (bindLong, read with getInt). The channel column of
        // EffectiveOrderDeviceChannel is text instead.
        stmt.bindLong(2, value.channel);
        if (value.channelName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channelName);
        }
      }
    };
    this.__insertionAdapterOfEffectiveOrder = new EntityInsertionAdapter<EffectiveOrder>(__db) {
      @Override
      public String createQuery() {
        // The statement has 17 placeholders for 17 columns. Any change to the column list must
        // shift the bind indexes in bind() and the column lookups in the EffectiveOrder readers.
        return "INSERT OR REPLACE INTO `EffectiveOrder` (`csoId`,`userId`,`cspOrderType`,`cspId`,`channelNum`,`versionName`,`storageMax`,`lifeCycle`,`orderStartTime`,`orderEndTime`,`elseServiceDay`,`payType`,`deviceId`,`channel`,`expandStatus`,`expandDeviceSize`,`useDeviceSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectiveOrder value) {
        if (value.csoId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.csoId);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.cspOrderType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cspOrderType);
        }
        if (value.cspId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cspId);
        }
        if (value.channelNum == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channelNum);
        }
        if (value.versionName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.versionName);
        }
        if (value.storageMax == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.storageMax);
        }
        if (value.lifeCycle == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.lifeCycle);
        }
        // The order start and end times are bound as longs and read back with getLong, so they
        // keep their full 64-bit range.
        stmt.bindLong(9, value.orderStartTime);
        stmt.bindLong(10, value.orderEndTime);
        if (value.elseServiceDay == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.elseServiceDay);
        }
        if (value.payType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.payType);
        }
        if (value.deviceId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.deviceId);
        }
        // channel in EffectiveOrder is text and can be null, unlike the int channel of
        // SupportCloudDeviceChannel.
        if (value.channel == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.channel);
        }
        // expandStatus, expandDeviceSize and useDeviceSize are stored as numbers. The first two
        // can later be changed in place by the two EffectiveOrder UPDATE statements.
        stmt.bindLong(15, value.expandStatus);
        stmt.bindLong(16, value.expandDeviceSize);
        stmt.bindLong(17, value.useDeviceSize);
      }
    };
    this.__insertionAdapterOfEffectiveOrderDevice = new EntityInsertionAdapter<EffectiveOrderDevice>(__db) {
      @Override
      public String createQuery() {
        // csoIdAndDeviceId is stored next to the separate csoId and deviceId columns. The relation
        // helper joins channels on that combined column, while the deletes and updates use the
        // separate pair.
        return "INSERT OR REPLACE INTO `EffectiveOrderDevice` (`csoIdAndDeviceId`,`deviceId`,`csoId`,`deviceModel`,`name`,`lifeCycle`,`expandStatus`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectiveOrderDevice value) {
        // If csoIdAndDeviceId is null, the device row is still written, but the relation reads
        // never attach channels to it, because null keys are skipped when collecting.
        if (value.csoIdAndDeviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.csoIdAndDeviceId);
        }
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
        if (value.csoId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.csoId);
        }
        if (value.deviceModel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceModel);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.lifeCycle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lifeCycle);
        }
        // expandStatus is the only numeric column of this table. It is the column that
        // setEffectiveOrderDeviceExpandStatus updates.
        stmt.bindLong(7, value.expandStatus);
      }
    };
    this.__insertionAdapterOfEffectiveOrderDeviceChannel = new EntityInsertionAdapter<EffectiveOrderDeviceChannel>(__db) {
      @Override
      public String createQuery() {
        // Each channel row carries csoIdAndDeviceId for the relation lookup, and separate csoId
        // and deviceId for the filtered deletes, counts and queries. Writers must keep all three
        // consistent or the two kinds of lookup will disagree.
        return "INSERT OR REPLACE INTO `EffectiveOrderDeviceChannel` (`deviceId`,`channel`,`csoIdAndDeviceId`,`csoId`,`channelName`,`lifeCycle`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EffectiveOrderDeviceChannel value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        // channel is bound as a string here. Its null check is needed because the field is an
        // object type in this entity.
        if (value.channel == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channel);
        }
        if (value.csoIdAndDeviceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.csoIdAndDeviceId);
        }
        if (value.csoId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.csoId);
        }
        if (value.channelName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.channelName);
        }
        if (value.lifeCycle == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lifeCycle);
        }
      }
    };
    this.__preparedStmtOfDeleteAllEffectiveOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no WHERE clause, so it removes every EffectiveOrder row for every
        // user.
        final String _query = "DELETE FROM EffectiveOrder";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffectiveOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With csoId bound as NULL the delete matches nothing, since = NULL is never true in SQL.
        final String _query = "DELETE FROM EffectiveOrder WHERE csoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffectiveOrderDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no filter and clears all device rows for all orders. Their channel
        // rows in EffectiveOrderDeviceChannel are left in place.
        final String _query = "DELETE FROM EffectiveOrderDevice";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffectiveOrderDevice_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both placeholders must match. For example, csoId "A" with deviceId "D1" removes only
        // that device's row for that order.
        final String _query = "DELETE FROM EffectiveOrderDevice WHERE csoId = ? AND deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffectiveOrderDeviceChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no filter and clears every channel row of every order and device.
        final String _query = "DELETE FROM EffectiveOrderDeviceChannel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEffectiveOrderDeviceChannel_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // It uses the separate csoId and deviceId columns, not csoIdAndDeviceId, so rows whose
        // combined key disagrees with those two are still matched by them.
        final String _query = "DELETE FROM EffectiveOrderDeviceChannel WHERE csoId = ? AND deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEffectiveOrderExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET value comes first in the statement, so it is parameter 1 and csoId is parameter
        // 2. The setter binds them in that order.
        final String _query = "UPDATE EffectiveOrder SET expandStatus = ? WHERE csoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEffectiveOrderExpandDeviceSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same parameter order as the expandStatus update: the new size is 1 and csoId is 2. An
        // unknown csoId updates zero rows without error.
        final String _query = "UPDATE EffectiveOrder SET expandDeviceSize = ? WHERE csoId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEffectiveOrderDeviceExpandStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There are three parameters: the new status, then csoId, then deviceId. The setter binds
        // them in this order.
        final String _query = "UPDATE EffectiveOrderDevice SET expandStatus = ? WHERE csoId = ? AND deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSupportCloudDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement filters by userId only; it does not touch SupportCloudDeviceChannel.
        final String _query = "DELETE FROM SupportCloudDevice WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSupportCloudDeviceChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement removes the channels of one device. A NULL deviceId matches nothing.
        final String _query = "DELETE FROM SupportCloudDeviceChannel WHERE deviceId = ?";
        return _query;
      }
    };
  }

  // This insert and the next one write one row each through their adapter inside a transaction
  // that the method opens itself.
  @Override
  public void insert(final MyAccountCloudStatus myAccountCloudStatus) {
    // This guard stops the blocking call from running inside a suspending transaction, before any
    // transaction work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the entity, executes the INSERT OR REPLACE and
      // releases the statement itself.
      __insertionAdapterOfMyAccountCloudStatus.insert(myAccountCloudStatus);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final CloudType cloudType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudType.insert(cloudType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSupportCloudDevice(final List<SupportCloudDevice> supportCloudDevices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If one element fails, the ones already
      // inserted are rolled back as well, and an empty list commits nothing.
      __insertionAdapterOfSupportCloudDevice.insert(supportCloudDevices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSupportCloudDeviceChannel(
      final List<SupportCloudDeviceChannel> supportCloudDeviceChannels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn through the same adapter statement, so a large
      // list costs one execution per row inside a single transaction.
      __insertionAdapterOfSupportCloudDeviceChannel.insert(supportCloudDeviceChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEffectiveOrder(final List<EffectiveOrder> effectiveOrderList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Orders are replaced by their key on conflict, so re-inserting a fetched list refreshes
      // existing orders but never removes orders missing from the list; deleteAllEffectiveOrder
      // does that.
      __insertionAdapterOfEffectiveOrder.insert(effectiveOrderList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEffectiveOrderDevice(final List<EffectiveOrderDevice> effectiveOrderDeviceList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This list insert writes device rows only. The channel rows of the same devices go through
      // insertEffectiveOrderDeviceChannel.
      __insertionAdapterOfEffectiveOrderDevice.insert(effectiveOrderDeviceList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEffectiveOrderDeviceChannel(
      final List<EffectiveOrderDeviceChannel> effectiveOrderDeviceChannelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same all-or-nothing transaction applies as for the other list inserts.
      __insertionAdapterOfEffectiveOrderDeviceChannel.insert(effectiveOrderDeviceChannelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEffectiveOrder() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. Other calls may compile
    // their own statement meanwhile, since SharedSQLiteStatement hands out a fresh one while this
    // one is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEffectiveOrder.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the value is discarded, so
      // callers cannot tell an empty table from a cleared one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, inside finally, so the statement returns to reuse even
      // when the delete throws.
      __preparedStmtOfDeleteAllEffectiveOrder.release(_stmt);
    }
  }

  @Override
  public void deleteEffectiveOrder(final String csoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffectiveOrder.acquire();
    // Arguments are bound before the transaction. A null csoId becomes NULL and deletes nothing.
    if (csoId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, csoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEffectiveOrder.release(_stmt);
    }
  }

  @Override
  public void deleteEffectiveOrderDevice() {
    __db.assertNotSuspendingTransaction();
    // This overload takes no arguments and clears the whole device table. The two-argument
    // overload below narrows the delete to one order's device.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffectiveOrderDevice.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEffectiveOrderDevice.release(_stmt);
    }
  }

  @Override
  public void deleteEffectiveOrderDevice(final String csoId, final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffectiveOrderDevice_1.acquire();
    // Parameter 1 is csoId and parameter 2 is deviceId, matching the statement text. Swapping the
    // arguments would look up the wrong rows.
    if (csoId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, csoId);
    }
    if (deviceId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEffectiveOrderDevice_1.release(_stmt);
    }
  }

  @Override
  public void deleteEffectiveOrderDeviceChannel() {
    __db.assertNotSuspendingTransaction();
    // This overload clears all channels. The overload below removes one device's channels for one
    // order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffectiveOrderDeviceChannel.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEffectiveOrderDeviceChannel.release(_stmt);
    }
  }

  @Override
  public void deleteEffectiveOrderDeviceChannel(final String csoId, final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEffectiveOrderDeviceChannel_1.acquire();
    // Both keys are bound by position: csoId is 1 and deviceId is 2.
    if (csoId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, csoId);
    }
    if (deviceId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEffectiveOrderDeviceChannel_1.release(_stmt);
    }
  }

  @Override
  public void setEffectiveOrderExpandStatus(final String csoId, final int expandStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEffectiveOrderExpandStatus.acquire();
    // The new value is bound first because SET comes before WHERE in the statement. The index is
    // then moved to 2 for csoId.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, expandStatus);
    _argIndex = 2;
    if (csoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, csoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetEffectiveOrderExpandStatus.release(_stmt);
    }
  }

  @Override
  public void setEffectiveOrderExpandDeviceSize(final String csoId, final int expandDeviceSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEffectiveOrderExpandDeviceSize.acquire();
    int _argIndex = 1;
    // The same binding order applies: the size is parameter 1 and csoId parameter 2. Any int is
    // stored as given, with no range check here.
    _stmt.bindLong(_argIndex, expandDeviceSize);
    _argIndex = 2;
    if (csoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, csoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetEffectiveOrderExpandDeviceSize.release(_stmt);
    }
  }

  @Override
  public void setEffectiveOrderDeviceExpandStatus(final String csoId, final String deviceId,
      final int expandStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEffectiveOrderDeviceExpandStatus.acquire();
    int _argIndex = 1;
    // There are three bind steps in statement order. For example, status 1, csoId "A" and deviceId
    // "D1" updates only the row that has both keys.
    _stmt.bindLong(_argIndex, expandStatus);
    _argIndex = 2;
    if (csoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, csoId);
    }
    _argIndex = 3;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetEffectiveOrderDeviceExpandStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAllSupportCloudDevice(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSupportCloudDevice.acquire();
    // Only this user's device rows are removed; the channel rows of those devices stay until
    // deleteAllSupportCloudDeviceChannel runs per device.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSupportCloudDevice.release(_stmt);
    }
  }

  @Override
  public void deleteAllSupportCloudDeviceChannel(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSupportCloudDeviceChannel.acquire();
    // This method clears one device's channels. Callers that replace a device's channel list would
    // run this before insertSupportCloudDeviceChannel in separate transactions.
    if (deviceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSupportCloudDeviceChannel.release(_stmt);
    }
  }

  @Override
  public LiveData<MyAccountCloudStatus> queryMyAccountCloudStatus(final String userId) {
    final String _sql = "SELECT * FROM MyAccountCloudStatus WHERE userId = ?";
    // This takes a pooled query object sized for one argument. It stays bound for the life of the
    // returned LiveData, because each refresh reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The LiveData re-runs the callable whenever MyAccountCloudStatus changes. The false flag
    // means the read does not open its own transaction, since it touches one table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MyAccountCloudStatus"}, false, new Callable<MyAccountCloudStatus>() {
      @Override
      public MyAccountCloudStatus call() throws Exception {
        // Each refresh runs the same bound statement again, on a background thread chosen by the
        // invalidation tracker, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfHaveEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "haveEffectiveOrder");
          final int _cursorIndexOfIsBindDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindDevice");
          final int _cursorIndexOfNoConfigureNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noConfigureNum");
          final int _cursorIndexOfNoConfigureCsoIds = CursorUtil.getColumnIndexOrThrow(_cursor, "noConfigureCsoIds");
          final MyAccountCloudStatus _result;
          // Only the first matching row is used. If no row matches, the LiveData emits null, so
          // observers must handle a missing status.
          if (_cursor.moveToFirst()) {
            _result = new MyAccountCloudStatus();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.haveEffectiveOrder = _cursor.getInt(_cursorIndexOfHaveEffectiveOrder);
            _result.isBindDevice = _cursor.getInt(_cursorIndexOfIsBindDevice);
            _result.noConfigureNum = _cursor.getInt(_cursorIndexOfNoConfigureNum);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNoConfigureCsoIds)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNoConfigureCsoIds);
            }
            // The stored text is turned back into a list with StringListConverter.toList,
            // including the null case for a NULL column.
            _result.noConfigureCsoIds = StringListConverter.toList(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable is finalized, because every
      // refresh needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SupportCloudDeviceInfo> querySupportCloudDevice(final String userId) {
    // This method returns each of the user's devices with its channel list, using two queries in
    // one transaction.
    final String _sql = "SELECT * FROM SupportCloudDevice WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // A transaction spans the device query and the channel query, so both read the same database
    // state. A write cannot slip in between the two passes.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        // The map goes from deviceId to the channel list for that device. It is filled in three
        // steps: keys in the first pass, channels by the helper, then handed to the results in the
        // second pass.
        final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<SupportCloudDeviceChannel>>();
        while (_cursor.moveToNext()) {
          // Rows with a null deviceId get no map entry, because the channel lookup cannot match
          // them.
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
            // Duplicate deviceIds keep the first list created. For example, devices D1, D2, D1
            // give two entries, D1 and D2.
            ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
            if (_tmpChannelInfoListCollection == null) {
              _tmpChannelInfoListCollection = new ArrayList<SupportCloudDeviceChannel>();
              _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
            }
          }
        }
        // The cursor is rewound to before the first row so that the second while loop's moveToNext
        // starts again at row 0.
        _cursor.moveToPosition(-1);
        // This single call loads the channels of all collected deviceIds, in batches of at most
        // 999, and appends them to the lists in the map.
        __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_collectionChannelInfoList);
        // The list capacity is the device row count, which is also the result size, since each row
        // yields one item.
        final List<SupportCloudDeviceInfo> _result = new ArrayList<SupportCloudDeviceInfo>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SupportCloudDeviceInfo _item;
          final SupportCloudDevice _tmpDeviceInfo;
          // A null deviceInfo is produced only when all four columns are null. Any single non-null
          // column creates a SupportCloudDevice with the other fields left null.
          if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfUserId)) {
            _tmpDeviceInfo = null;
          } else {
            _tmpDeviceInfo = new SupportCloudDevice();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceInfo.deviceId = null;
            } else {
              _tmpDeviceInfo.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpDeviceInfo.name = null;
            } else {
              _tmpDeviceInfo.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceInfo.deviceModel = null;
            } else {
              _tmpDeviceInfo.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpDeviceInfo.userId = null;
            } else {
              _tmpDeviceInfo.userId = _cursor.getString(_cursorIndexOfUserId);
            }
          }
          // Rows with the same deviceId get the same list instance from the map. For example, two
          // D1 rows share one list, so a change to one item's channels shows in the other.
          ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoList_1 = null;
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
            _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
          }
          // A row with a null deviceId, or with a key the map lacks, gets a fresh empty list, so
          // channelInfoList is never null.
          if (_tmpChannelInfoList_1 == null) {
            _tmpChannelInfoList_1 = new ArrayList<SupportCloudDeviceChannel>();
          }
          _item = new SupportCloudDeviceInfo();
          _item.deviceInfo = _tmpDeviceInfo;
          _item.channelInfoList = _tmpChannelInfoList_1;
          _result.add(_item);
        }
        // The transaction is marked successful only after every row has been mapped. A failure in
        // either pass leaves it unmarked, and endTransaction rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData variants, this blocking call releases its pooled statement right
        // away, because it runs the query only once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SupportCloudDeviceInfo>> querySupportCloudDevice2(final String userId) {
    // The SQL and the mapping are the same as in querySupportCloudDevice. The difference is that
    // the result is delivered as LiveData that re-runs on changes.
    final String _sql = "SELECT * FROM SupportCloudDevice WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Both tables are observed, so adding or deleting a channel refreshes the device list too. The
    // true flag marks the callable as transactional, and the callable opens its own transaction
    // below.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SupportCloudDeviceChannel","SupportCloudDevice"}, true, new Callable<List<SupportCloudDeviceInfo>>() {
      @Override
      public List<SupportCloudDeviceInfo> call() throws Exception {
        // Each refresh opens a transaction so that the device rows and the channel lookup see one
        // state, as in the blocking variant.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<SupportCloudDeviceChannel>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<SupportCloudDeviceChannel>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
            }
            // The rewind is needed for the same reason as in querySupportCloudDevice: the first
            // loop left the cursor past the last row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_collectionChannelInfoList);
            final List<SupportCloudDeviceInfo> _result = new ArrayList<SupportCloudDeviceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SupportCloudDeviceInfo _item;
              final SupportCloudDevice _tmpDeviceInfo;
              // The same all-null rule decides whether deviceInfo is null, and the channel list
              // falls back to an empty list for null keys.
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfUserId)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new SupportCloudDevice();
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                  _tmpDeviceInfo.deviceId = null;
                } else {
                  _tmpDeviceInfo.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpDeviceInfo.name = null;
                } else {
                  _tmpDeviceInfo.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                  _tmpDeviceInfo.deviceModel = null;
                } else {
                  _tmpDeviceInfo.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpDeviceInfo.userId = null;
                } else {
                  _tmpDeviceInfo.userId = _cursor.getString(_cursorIndexOfUserId);
                }
              }
              ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<SupportCloudDeviceChannel>();
              }
              _item = new SupportCloudDeviceInfo();
              _item.deviceInfo = _tmpDeviceInfo;
              _item.channelInfoList = _tmpChannelInfoList_1;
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

      // The statement lives until the callable is finalized, because refreshes triggered by either
      // observed table run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SupportCloudDeviceInfo>> querySupportCloudDeviceLiveData(
      final String userId) {
    // This method gives the same result as querySupportCloudDevice2: the same SQL, the same
    // observed tables and the same per-refresh transaction.
    final String _sql = "SELECT * FROM SupportCloudDevice WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Every write to SupportCloudDevice or SupportCloudDeviceChannel triggers a fresh full query
    // of the user's devices, not an incremental update.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SupportCloudDeviceChannel","SupportCloudDevice"}, true, new Callable<List<SupportCloudDeviceInfo>>() {
      @Override
      public List<SupportCloudDeviceInfo> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<SupportCloudDeviceChannel>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
                ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
                if (_tmpChannelInfoListCollection == null) {
                  _tmpChannelInfoListCollection = new ArrayList<SupportCloudDeviceChannel>();
                  _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_collectionChannelInfoList);
            final List<SupportCloudDeviceInfo> _result = new ArrayList<SupportCloudDeviceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SupportCloudDeviceInfo _item;
              final SupportCloudDevice _tmpDeviceInfo;
              if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfUserId)) {
                _tmpDeviceInfo = null;
              } else {
                _tmpDeviceInfo = new SupportCloudDevice();
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                  _tmpDeviceInfo.deviceId = null;
                } else {
                  _tmpDeviceInfo.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpDeviceInfo.name = null;
                } else {
                  _tmpDeviceInfo.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                  _tmpDeviceInfo.deviceModel = null;
                } else {
                  _tmpDeviceInfo.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                  _tmpDeviceInfo.userId = null;
                } else {
                  _tmpDeviceInfo.userId = _cursor.getString(_cursorIndexOfUserId);
                }
              }
              ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoList_1 = null;
              if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
                _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
              }
              if (_tmpChannelInfoList_1 == null) {
                _tmpChannelInfoList_1 = new ArrayList<SupportCloudDeviceChannel>();
              }
              _item = new SupportCloudDeviceInfo();
              _item.deviceInfo = _tmpDeviceInfo;
              _item.channelInfoList = _tmpChannelInfoList_1;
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

  @Override
  public PagingSource<Integer, SupportCloudDeviceInfo> querySupportCloudDevicePagingSource(
      final String userId) {
    // The paging source adds LIMIT and OFFSET around this SQL, so each page holds a slice of the
    // user's device rows.
    final String _sql = "SELECT * FROM SupportCloudDevice WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Both tables are passed so that the paging source is invalidated, and reloads, when either
    // devices or channels change.
    return new LimitOffsetPagingSource<SupportCloudDeviceInfo>(_statement, __db, "SupportCloudDeviceChannel","SupportCloudDevice") {
      @Override
      protected List<SupportCloudDeviceInfo> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _collectionChannelInfoList = new ArrayMap<String, ArrayList<SupportCloudDeviceChannel>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
            ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoListCollection = _collectionChannelInfoList.get(_tmpKey);
            if (_tmpChannelInfoListCollection == null) {
              _tmpChannelInfoListCollection = new ArrayList<SupportCloudDeviceChannel>();
              _collectionChannelInfoList.put(_tmpKey, _tmpChannelInfoListCollection);
            }
          }
        }
        // The page cursor is rewound after collecting keys, just as in the full-list queries,
        // before items are built.
        _cursor.moveToPosition(-1);
        __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_collectionChannelInfoList);
        final List<SupportCloudDeviceInfo> _result = new ArrayList<SupportCloudDeviceInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SupportCloudDeviceInfo _item;
          final SupportCloudDevice _tmpDeviceInfo;
          // The mapping rules match the other device queries: a null deviceInfo only when all four
          // columns are null, and an empty channel list for null or unmatched keys.
          if (_cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfUserId)) {
            _tmpDeviceInfo = null;
          } else {
            _tmpDeviceInfo = new SupportCloudDevice();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceInfo.deviceId = null;
            } else {
              _tmpDeviceInfo.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpDeviceInfo.name = null;
            } else {
              _tmpDeviceInfo.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceInfo.deviceModel = null;
            } else {
              _tmpDeviceInfo.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpDeviceInfo.userId = null;
            } else {
              _tmpDeviceInfo.userId = _cursor.getString(_cursorIndexOfUserId);
            }
          }
          ArrayList<SupportCloudDeviceChannel> _tmpChannelInfoList_1 = null;
          if (!_cursor.isNull(_cursorIndexOfDeviceId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
            _tmpChannelInfoList_1 = _collectionChannelInfoList.get(_tmpKey_1);
          }
          if (_tmpChannelInfoList_1 == null) {
            _tmpChannelInfoList_1 = new ArrayList<SupportCloudDeviceChannel>();
          }
          _item = new SupportCloudDeviceInfo();
          _item.deviceInfo = _tmpDeviceInfo;
          _item.channelInfoList = _tmpChannelInfoList_1;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, SupportCloudDeviceChannel> querySupportCloudDeviceChannelPagingSource(
      final String deviceId) {
    // This pages one device's channels directly from SupportCloudDeviceChannel, with no relation
    // step and no transaction of its own.
    final String _sql = "SELECT * FROM SupportCloudDeviceChannel WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Only the channel table is observed, so changes to SupportCloudDevice do not invalidate this
    // source.
    return new LimitOffsetPagingSource<SupportCloudDeviceChannel>(_statement, __db, "SupportCloudDeviceChannel") {
      @Override
      protected List<SupportCloudDeviceChannel> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
        final List<SupportCloudDeviceChannel> _result = new ArrayList<SupportCloudDeviceChannel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SupportCloudDeviceChannel _item;
          _item = new SupportCloudDeviceChannel();
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _item.deviceId = null;
          } else {
            _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          // channel is read with getInt, so a NULL in that column comes back as 0 rather than
          // null.
          _item.channel = _cursor.getInt(_cursorIndexOfChannel);
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _item.channelName = null;
          } else {
            _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, EffectiveOrder> queryEffectiveOrderPagingSource2(
      final String userId) {
    // This pages the user's orders. Rows whose userId is NULL never match, since = NULL is not
    // true in SQL.
    final String _sql = "SELECT * FROM EffectiveOrder WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The source is invalidated only by EffectiveOrder changes. Device and channel tables are not
    // consulted here.
    return new LimitOffsetPagingSource<EffectiveOrder>(_statement, __db, "EffectiveOrder") {
      @Override
      protected List<EffectiveOrder> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfCspOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "cspOrderType");
        final int _cursorIndexOfCspId = CursorUtil.getColumnIndexOrThrow(_cursor, "cspId");
        final int _cursorIndexOfChannelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNum");
        final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
        final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(_cursor, "storageMax");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
        final int _cursorIndexOfOrderStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStartTime");
        final int _cursorIndexOfOrderEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEndTime");
        final int _cursorIndexOfElseServiceDay = CursorUtil.getColumnIndexOrThrow(_cursor, "elseServiceDay");
        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
        final int _cursorIndexOfExpandDeviceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "expandDeviceSize");
        final int _cursorIndexOfUseDeviceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "useDeviceSize");
        // The column indexes are looked up by name once per page and then reused for every row of
        // that page.
        final List<EffectiveOrder> _result = new ArrayList<EffectiveOrder>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EffectiveOrder _item;
          _item = new EffectiveOrder();
          if (_cursor.isNull(_cursorIndexOfCsoId)) {
            _item.csoId = null;
          } else {
            _item.csoId = _cursor.getString(_cursorIndexOfCsoId);
          }
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _item.userId = null;
          } else {
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
          }
          if (_cursor.isNull(_cursorIndexOfCspOrderType)) {
            _item.cspOrderType = null;
          } else {
            _item.cspOrderType = _cursor.getString(_cursorIndexOfCspOrderType);
          }
          if (_cursor.isNull(_cursorIndexOfCspId)) {
            _item.cspId = null;
          } else {
            _item.cspId = _cursor.getString(_cursorIndexOfCspId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelNum)) {
            _item.channelNum = null;
          } else {
            _item.channelNum = _cursor.getString(_cursorIndexOfChannelNum);
          }
          if (_cursor.isNull(_cursorIndexOfVersionName)) {
            _item.versionName = null;
          } else {
            _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
          }
          if (_cursor.isNull(_cursorIndexOfStorageMax)) {
            _item.storageMax = null;
          } else {
            _item.storageMax = _cursor.getString(_cursorIndexOfStorageMax);
          }
          if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
            _item.lifeCycle = null;
          } else {
            _item.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
          }
          // The times are read with getLong, so NULL columns become 0 rather than null.
          _item.orderStartTime = _cursor.getLong(_cursorIndexOfOrderStartTime);
          _item.orderEndTime = _cursor.getLong(_cursorIndexOfOrderEndTime);
          if (_cursor.isNull(_cursorIndexOfElseServiceDay)) {
            _item.elseServiceDay = null;
          } else {
            _item.elseServiceDay = _cursor.getString(_cursorIndexOfElseServiceDay);
          }
          if (_cursor.isNull(_cursorIndexOfPayType)) {
            _item.payType = null;
          } else {
            _item.payType = _cursor.getString(_cursorIndexOfPayType);
          }
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _item.deviceId = null;
          } else {
            _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          if (_cursor.isNull(_cursorIndexOfChannel)) {
            _item.channel = null;
          } else {
            _item.channel = _cursor.getString(_cursorIndexOfChannel);
          }
          // The three numeric fields are read with getInt. A NULL column yields 0, the same as an
          // explicit zero.
          _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
          _item.expandDeviceSize = _cursor.getInt(_cursorIndexOfExpandDeviceSize);
          _item.useDeviceSize = _cursor.getInt(_cursorIndexOfUseDeviceSize);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, EffectiveOrderDevice> queryEffectiveOrderDevicePagingSource(
      final String csoId) {
    // This pages the bare device rows of one order, without their channels.
    // queryEffectiveOrderDevicePagingSource2 adds the channels.
    final String _sql = "SELECT * FROM EffectiveOrderDevice WHERE csoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    // Only the device table is observed, because no channel data is loaded here.
    return new LimitOffsetPagingSource<EffectiveOrderDevice>(_statement, __db, "EffectiveOrderDevice") {
      @Override
      protected List<EffectiveOrderDevice> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfCsoIdAndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoIdAndDeviceId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
        final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
        final List<EffectiveOrderDevice> _result = new ArrayList<EffectiveOrderDevice>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EffectiveOrderDevice _item;
          _item = new EffectiveOrderDevice();
          if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
            _item.csoIdAndDeviceId = null;
          } else {
            _item.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
          }
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _item.deviceId = null;
          } else {
            _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          if (_cursor.isNull(_cursorIndexOfCsoId)) {
            _item.csoId = null;
          } else {
            _item.csoId = _cursor.getString(_cursorIndexOfCsoId);
          }
          if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
            _item.deviceModel = null;
          } else {
            _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
          if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
            _item.lifeCycle = null;
          } else {
            _item.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
          }
          // expandStatus reads NULL as 0 here, while the relation variants below count a NULL
          // expandStatus toward deciding that the whole device is null.
          _item.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, EffectiveOrderDeviceItem> queryEffectiveOrderDevicePagingSource2(
      final String csoId) {
    // The SQL is the same as in queryEffectiveOrderDevicePagingSource, but each device here comes
    // wrapped with its channels, joined by csoIdAndDeviceId.
    final String _sql = "SELECT * FROM EffectiveOrderDevice WHERE csoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    // Both the device and channel tables are observed, so a channel insert or delete reloads the
    // pages too.
    return new LimitOffsetPagingSource<EffectiveOrderDeviceItem>(_statement, __db, "EffectiveOrderDeviceChannel","EffectiveOrderDevice") {
      @Override
      protected List<EffectiveOrderDeviceItem> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfCsoIdAndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoIdAndDeviceId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
        final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
        // The map is keyed by csoIdAndDeviceId, not deviceId. The same device under two orders
        // therefore keeps two separate channel lists.
        final ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>> _collectionChannels = new ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>>();
        while (_cursor.moveToNext()) {
          // Rows with a null csoIdAndDeviceId are left out of the map, and their items get an
          // empty channel list in the second pass.
          if (!_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
            ArrayList<EffectiveOrderDeviceChannel> _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
            if (_tmpChannelsCollection == null) {
              _tmpChannelsCollection = new ArrayList<EffectiveOrderDeviceChannel>();
              _collectionChannels.put(_tmpKey, _tmpChannelsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // This single call fills the lists for this page's keys from EffectiveOrderDeviceChannel,
        // in batches of at most 999.
        __fetchRelationshipEffectiveOrderDeviceChannelAscomVhsIbpctModelRoomEntityEffectiveOrderDeviceChannel(_collectionChannels);
        final List<EffectiveOrderDeviceItem> _result = new ArrayList<EffectiveOrderDeviceItem>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EffectiveOrderDeviceItem _item;
          final EffectiveOrderDevice _tmpEffectiveOrderDevice;
          // The device object is null only when all seven columns are null, expandStatus included.
          // Any non-null column creates an EffectiveOrderDevice.
          if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfCsoId) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLifeCycle) && _cursor.isNull(_cursorIndexOfExpandStatus)) {
            _tmpEffectiveOrderDevice = null;
          } else {
            _tmpEffectiveOrderDevice = new EffectiveOrderDevice();
            if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
              _tmpEffectiveOrderDevice.csoIdAndDeviceId = null;
            } else {
              _tmpEffectiveOrderDevice.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpEffectiveOrderDevice.deviceId = null;
            } else {
              _tmpEffectiveOrderDevice.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfCsoId)) {
              _tmpEffectiveOrderDevice.csoId = null;
            } else {
              _tmpEffectiveOrderDevice.csoId = _cursor.getString(_cursorIndexOfCsoId);
            }
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpEffectiveOrderDevice.deviceModel = null;
            } else {
              _tmpEffectiveOrderDevice.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpEffectiveOrderDevice.name = null;
            } else {
              _tmpEffectiveOrderDevice.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
              _tmpEffectiveOrderDevice.lifeCycle = null;
            } else {
              _tmpEffectiveOrderDevice.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
            }
            _tmpEffectiveOrderDevice.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
          }
          // Items with the same csoIdAndDeviceId share one list instance from the map.
          ArrayList<EffectiveOrderDeviceChannel> _tmpChannelsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
            _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
          }
          // A row with a missing key gets a new empty list, so channels is never null.
          if (_tmpChannelsCollection == null) {
            _tmpChannelsCollection = new ArrayList<EffectiveOrderDeviceChannel>();
          }
          _item = new EffectiveOrderDeviceItem();
          _item.effectiveOrderDevice = _tmpEffectiveOrderDevice;
          _item.channels = _tmpChannelsCollection;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public LiveData<List<EffectiveOrderDeviceItem>> queryEffectiveOrderDeviceLiveData(
      final String csoId) {
    // This selects devices whose csoId differs from the argument. For example, "A" against rows A,
    // B and NULL yields only B, because != NULL is not true. A null argument yields no rows at
    // all.
    final String _sql = "SELECT * FROM EffectiveOrderDevice WHERE csoId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    // The LiveData observes both tables and runs each refresh in its own transaction, so the
    // devices and their channels come from one state.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EffectiveOrderDeviceChannel","EffectiveOrderDevice"}, true, new Callable<List<EffectiveOrderDeviceItem>>() {
      @Override
      public List<EffectiveOrderDeviceItem> call() throws Exception {
        __db.beginTransaction();
        try {
          // Apart from the != filter, the two-pass relation build below is the same as in
          // queryEffectiveOrderDevicePagingSource2, applied to the full result at once.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfCsoIdAndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoIdAndDeviceId");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
            final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
            final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
            final ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>> _collectionChannels = new ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
                ArrayList<EffectiveOrderDeviceChannel> _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
                if (_tmpChannelsCollection == null) {
                  _tmpChannelsCollection = new ArrayList<EffectiveOrderDeviceChannel>();
                  _collectionChannels.put(_tmpKey, _tmpChannelsCollection);
                }
              }
            }
            // The cursor must be rewound before the second pass, or the build loop would find no
            // rows.
            _cursor.moveToPosition(-1);
            __fetchRelationshipEffectiveOrderDeviceChannelAscomVhsIbpctModelRoomEntityEffectiveOrderDeviceChannel(_collectionChannels);
            final List<EffectiveOrderDeviceItem> _result = new ArrayList<EffectiveOrderDeviceItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final EffectiveOrderDeviceItem _item;
              final EffectiveOrderDevice _tmpEffectiveOrderDevice;
              if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfCsoId) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLifeCycle) && _cursor.isNull(_cursorIndexOfExpandStatus)) {
                _tmpEffectiveOrderDevice = null;
              } else {
                _tmpEffectiveOrderDevice = new EffectiveOrderDevice();
                if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
                  _tmpEffectiveOrderDevice.csoIdAndDeviceId = null;
                } else {
                  _tmpEffectiveOrderDevice.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                  _tmpEffectiveOrderDevice.deviceId = null;
                } else {
                  _tmpEffectiveOrderDevice.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                if (_cursor.isNull(_cursorIndexOfCsoId)) {
                  _tmpEffectiveOrderDevice.csoId = null;
                } else {
                  _tmpEffectiveOrderDevice.csoId = _cursor.getString(_cursorIndexOfCsoId);
                }
                if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
                  _tmpEffectiveOrderDevice.deviceModel = null;
                } else {
                  _tmpEffectiveOrderDevice.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpEffectiveOrderDevice.name = null;
                } else {
                  _tmpEffectiveOrderDevice.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
                  _tmpEffectiveOrderDevice.lifeCycle = null;
                } else {
                  _tmpEffectiveOrderDevice.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
                }
                _tmpEffectiveOrderDevice.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
              }
              ArrayList<EffectiveOrderDeviceChannel> _tmpChannelsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
                _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
              }
              if (_tmpChannelsCollection == null) {
                _tmpChannelsCollection = new ArrayList<EffectiveOrderDeviceChannel>();
              }
              _item = new EffectiveOrderDeviceItem();
              _item.effectiveOrderDevice = _tmpEffectiveOrderDevice;
              _item.channels = _tmpChannelsCollection;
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

      // The statement stays bound for later refreshes and is released only when the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, EffectiveOrderDeviceChannel> queryEffectiveOrderDeviceChannelPagingSource(
      final String csoId, final String deviceId) {
    // This pages one device's channels within one order, using the separate csoId and deviceId
    // columns rather than csoIdAndDeviceId.
    final String _sql = "SELECT * FROM EffectiveOrderDeviceChannel WHERE csoId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Only the channel table is observed, because device rows are not read.
    return new LimitOffsetPagingSource<EffectiveOrderDeviceChannel>(_statement, __db, "EffectiveOrderDeviceChannel") {
      @Override
      protected List<EffectiveOrderDeviceChannel> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfCsoIdAndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoIdAndDeviceId");
        final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
        final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
        final List<EffectiveOrderDeviceChannel> _result = new ArrayList<EffectiveOrderDeviceChannel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EffectiveOrderDeviceChannel _item;
          _item = new EffectiveOrderDeviceChannel();
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _item.deviceId = null;
          } else {
            _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          if (_cursor.isNull(_cursorIndexOfChannel)) {
            _item.channel = null;
          } else {
            _item.channel = _cursor.getString(_cursorIndexOfChannel);
          }
          if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
            _item.csoIdAndDeviceId = null;
          } else {
            _item.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
          }
          if (_cursor.isNull(_cursorIndexOfCsoId)) {
            _item.csoId = null;
          } else {
            _item.csoId = _cursor.getString(_cursorIndexOfCsoId);
          }
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _item.channelName = null;
          } else {
            _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
            _item.lifeCycle = null;
          } else {
            _item.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
          }
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public LiveData<List<EffectiveOrderDeviceChannel>> queryEffectiveOrderDeviceChannelLiveData(
      final String csoId, final String deviceId) {
    // This selects the channels of the given device that belong to any other order. For example,
    // csoId "A" and deviceId "D1" returns D1's channels under order B, but not under A, and not
    // those whose csoId is NULL.
    final String _sql = "SELECT * FROM EffectiveOrderDeviceChannel WHERE csoId != ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // This LiveData uses a single table and no transaction, and it is refreshed only by channel
    // writes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EffectiveOrderDeviceChannel"}, false, new Callable<List<EffectiveOrderDeviceChannel>>() {
      @Override
      public List<EffectiveOrderDeviceChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfCsoIdAndDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoIdAndDeviceId");
          final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
          // The result may be an empty list but never null. Every matching row becomes one
          // EffectiveOrderDeviceChannel with its null columns kept as null.
          final List<EffectiveOrderDeviceChannel> _result = new ArrayList<EffectiveOrderDeviceChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EffectiveOrderDeviceChannel _item;
            _item = new EffectiveOrderDeviceChannel();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.deviceId = null;
            } else {
              _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _item.channel = null;
            } else {
              _item.channel = _cursor.getString(_cursorIndexOfChannel);
            }
            if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
              _item.csoIdAndDeviceId = null;
            } else {
              _item.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfCsoId)) {
              _item.csoId = null;
            } else {
              _item.csoId = _cursor.getString(_cursorIndexOfCsoId);
            }
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _item.channelName = null;
            } else {
              _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
              _item.lifeCycle = null;
            } else {
              _item.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
            }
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

  @Override
  public EffectiveOrder queryEffectiveOrder(final String csoId) {
    // This blocking lookup of one order returns the first match, or null. It runs without a
    // transaction, as a single read.
    final String _sql = "SELECT * FROM EffectiveOrder WHERE csoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    // The guard comes after binding and before the query. Binding touches only the pooled object,
    // so no database access happens before the check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCsoId = CursorUtil.getColumnIndexOrThrow(_cursor, "csoId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCspOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "cspOrderType");
      final int _cursorIndexOfCspId = CursorUtil.getColumnIndexOrThrow(_cursor, "cspId");
      final int _cursorIndexOfChannelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "channelNum");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
      final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(_cursor, "storageMax");
      final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCycle");
      final int _cursorIndexOfOrderStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStartTime");
      final int _cursorIndexOfOrderEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEndTime");
      final int _cursorIndexOfElseServiceDay = CursorUtil.getColumnIndexOrThrow(_cursor, "elseServiceDay");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfExpandStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "expandStatus");
      final int _cursorIndexOfExpandDeviceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "expandDeviceSize");
      final int _cursorIndexOfUseDeviceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "useDeviceSize");
      final EffectiveOrder _result;
      // moveToFirst picks the first matching row. Any extra rows for the same csoId are ignored.
      if (_cursor.moveToFirst()) {
        _result = new EffectiveOrder();
        if (_cursor.isNull(_cursorIndexOfCsoId)) {
          _result.csoId = null;
        } else {
          _result.csoId = _cursor.getString(_cursorIndexOfCsoId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfCspOrderType)) {
          _result.cspOrderType = null;
        } else {
          _result.cspOrderType = _cursor.getString(_cursorIndexOfCspOrderType);
        }
        if (_cursor.isNull(_cursorIndexOfCspId)) {
          _result.cspId = null;
        } else {
          _result.cspId = _cursor.getString(_cursorIndexOfCspId);
        }
        if (_cursor.isNull(_cursorIndexOfChannelNum)) {
          _result.channelNum = null;
        } else {
          _result.channelNum = _cursor.getString(_cursorIndexOfChannelNum);
        }
        if (_cursor.isNull(_cursorIndexOfVersionName)) {
          _result.versionName = null;
        } else {
          _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        }
        if (_cursor.isNull(_cursorIndexOfStorageMax)) {
          _result.storageMax = null;
        } else {
          _result.storageMax = _cursor.getString(_cursorIndexOfStorageMax);
        }
        if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
          _result.lifeCycle = null;
        } else {
          _result.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
        }
        _result.orderStartTime = _cursor.getLong(_cursorIndexOfOrderStartTime);
        _result.orderEndTime = _cursor.getLong(_cursorIndexOfOrderEndTime);
        if (_cursor.isNull(_cursorIndexOfElseServiceDay)) {
          _result.elseServiceDay = null;
        } else {
          _result.elseServiceDay = _cursor.getString(_cursorIndexOfElseServiceDay);
        }
        if (_cursor.isNull(_cursorIndexOfPayType)) {
          _result.payType = null;
        } else {
          _result.payType = _cursor.getString(_cursorIndexOfPayType);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _result.deviceId = null;
        } else {
          _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfChannel)) {
          _result.channel = null;
        } else {
          _result.channel = _cursor.getString(_cursorIndexOfChannel);
        }
        _result.expandStatus = _cursor.getInt(_cursorIndexOfExpandStatus);
        _result.expandDeviceSize = _cursor.getInt(_cursorIndexOfExpandDeviceSize);
        _result.useDeviceSize = _cursor.getInt(_cursorIndexOfUseDeviceSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled statement is released after the cursor is closed, whether the read succeeded or
      // threw.
      _statement.release();
    }
  }

  @Override
  public int queryEffectiveOrderDeviceCount(final String csoId) {
    // COUNT(*) returns exactly one row even when nothing matches. For an unknown csoId the result
    // is that row's 0.
    final String _sql = "SELECT COUNT(*) FROM EffectiveOrderDevice WHERE csoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The 0 fallback applies only if the cursor has no row at all, which a COUNT(*) query does
      // not produce.
      if (_cursor.moveToFirst()) {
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

  @Override
  public int queryEffectiveOrderDeviceChannelCount(final String csoId, final String deviceId) {
    // The count uses the separate csoId and deviceId columns, with the same NULL rule: a null
    // argument counts zero rows.
    final String _sql = "SELECT COUNT(*) FROM EffectiveOrderDeviceChannel WHERE csoId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (csoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, csoId);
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
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count is read from column 0, the only column of the result.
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

  @Override
  public LiveData<CloudType> getCloudType(final String userId) {
    // There is at most one CloudType per userId from this LiveData's view, since only the first
    // row is mapped.
    final String _sql = "SELECT * FROM CloudType WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The LiveData re-runs on CloudType writes and emits null when the user has no row.
    return __db.getInvalidationTracker().createLiveData(new String[] {"CloudType"}, false, new Callable<CloudType>() {
      @Override
      public CloudType call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfBasic = CursorUtil.getColumnIndexOrThrow(_cursor, "basic");
          final int _cursorIndexOfSenior = CursorUtil.getColumnIndexOrThrow(_cursor, "senior");
          final CloudType _result;
          if (_cursor.moveToFirst()) {
            _result = new CloudType();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            // basic and senior are read with getInt, so NULL columns become 0.
            _result.basic = _cursor.getInt(_cursorIndexOfBasic);
            _result.senior = _cursor.getInt(_cursorIndexOfSenior);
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

  // The returned list is empty, so no converter instance is declared as required.
  // StringListConverter is used here only through static calls.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // This helper appends SupportCloudDeviceChannel rows to the lists in the given map, keyed by
  // deviceId. It only adds to existing lists and never adds map keys, so callers must pre-create
  // an empty list for each key.
  private void __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(
      final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, for example a page whose deviceIds are all null, the helper returns without
    // querying, and the empty lists stay empty.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Maps larger than 999 keys are split so that each IN list stays within 999 bound parameters,
    // a common SQLite cap on host parameters.
    if (_map.size() > 999) {
      // The inner map holds the same list objects as the outer map. Rows that the recursive calls
      // append therefore land in the caller's lists.
      final ArrayMap<String, ArrayList<SupportCloudDeviceChannel>> _tmpInnerMap = new ArrayMap<String, ArrayList<SupportCloudDeviceChannel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each time 999 keys have been copied, that batch is queried and the inner map is cleared
        // for the next one. With 2100 keys this fires at 999 and 1998.
        if (_tmpIndex == 999) {
          __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Leftover keys are flushed after the loop; with 2100 keys the last batch has 102. An exact
      // multiple of 999 leaves _tmpIndex at 0 and skips this call.
      if (_tmpIndex > 0) {
        __fetchRelationshipSupportCloudDeviceChannelAscomVhsIbpctModelRoomEntitySupportCloudDeviceChannel(_tmpInnerMap);
      }
      // This return keeps the outer call from also querying the full oversized key set after the
      // batches.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `deviceId`,`channel`,`channelName` FROM `SupportCloudDeviceChannel` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one ? per key, comma separated. For three keys the SQL ends with
    // IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, since the IN list is the only parameter
    // source.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order. Any order works for IN, but the count of bound values must
    // equal the placeholders.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This query runs inside whatever transaction the caller holds. In the relation reads above,
    // that ties it to the same state as the parent rows.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      // If the result lacks a deviceId column the helper returns early, and the finally still
      // closes the cursor, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indexes follow the SELECT column order: deviceId, channel, channelName.
      // Reordering that SELECT requires changing them too.
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfChannel = 1;
      final int _cursorIndexOfChannelName = 2;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // The row's deviceId selects the list to fill. A key that is not in the map, which the
          // IN filter should rule out, is skipped.
          final ArrayList<SupportCloudDeviceChannel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SupportCloudDeviceChannel _item_1;
            _item_1 = new SupportCloudDeviceChannel();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item_1.deviceId = null;
            } else {
              _item_1.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            // channel is read with getInt, so a NULL channel becomes 0 in the attached item.
            _item_1.channel = _cursor.getInt(_cursorIndexOfChannel);
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _item_1.channelName = null;
            } else {
              _item_1.channelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            // A device with several channels gets them appended in cursor order. This query has no
            // ORDER BY, so that order is whatever SQLite returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // This helper fills the channel lists in the given map from EffectiveOrderDeviceChannel, keyed
  // by csoIdAndDeviceId. It follows the same empty-key, batching and append rules as the
  // SupportCloudDeviceChannel helper above.
  private void __fetchRelationshipEffectiveOrderDeviceChannelAscomVhsIbpctModelRoomEntityEffectiveOrderDeviceChannel(
      final ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Batches are capped at 999 keys per IN query, and the recursive calls share the caller's list
    // objects, so results merge straight into the outer map.
    if (_map.size() > 999) {
      final ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>> _tmpInnerMap = new ArrayMap<String, ArrayList<EffectiveOrderDeviceChannel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // This flushes a full batch and resets the counter. For example, 1000 keys give one batch
        // of 999 here and one key left for the flush after the loop.
        if (_tmpIndex == 999) {
          __fetchRelationshipEffectiveOrderDeviceChannelAscomVhsIbpctModelRoomEntityEffectiveOrderDeviceChannel(_tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipEffectiveOrderDeviceChannelAscomVhsIbpctModelRoomEntityEffectiveOrderDeviceChannel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT lists all six channel columns in entity order and filters on csoIdAndDeviceId,
    // the key that the device queries collected.
    _stringBuilder.append("SELECT `deviceId`,`channel`,`csoIdAndDeviceId`,`csoId`,`channelName`,`lifeCycle` FROM `EffectiveOrderDeviceChannel` WHERE `csoIdAndDeviceId` IN (");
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
      // The key column is found by name, while the field columns use fixed positions. A missing
      // key column ends the helper with the lists unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "csoIdAndDeviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 5 mirror the SELECT column list above, and must change whenever that list
      // changes.
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfChannel = 1;
      final int _cursorIndexOfCsoIdAndDeviceId = 2;
      final int _cursorIndexOfCsoId = 3;
      final int _cursorIndexOfChannelName = 4;
      final int _cursorIndexOfLifeCycle = 5;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Lists are looked up by csoIdAndDeviceId. Each channel row lands in the one list for
          // its order and device pair.
          final ArrayList<EffectiveOrderDeviceChannel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final EffectiveOrderDeviceChannel _item_1;
            _item_1 = new EffectiveOrderDeviceChannel();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item_1.deviceId = null;
            } else {
              _item_1.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            // channel is text here and keeps NULL as null, unlike the int channel of
            // SupportCloudDeviceChannel.
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _item_1.channel = null;
            } else {
              _item_1.channel = _cursor.getString(_cursorIndexOfChannel);
            }
            if (_cursor.isNull(_cursorIndexOfCsoIdAndDeviceId)) {
              _item_1.csoIdAndDeviceId = null;
            } else {
              _item_1.csoIdAndDeviceId = _cursor.getString(_cursorIndexOfCsoIdAndDeviceId);
            }
            if (_cursor.isNull(_cursorIndexOfCsoId)) {
              _item_1.csoId = null;
            } else {
              _item_1.csoId = _cursor.getString(_cursorIndexOfCsoId);
            }
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _item_1.channelName = null;
            } else {
              _item_1.channelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            if (_cursor.isNull(_cursorIndexOfLifeCycle)) {
              _item_1.lifeCycle = null;
            } else {
              _item_1.lifeCycle = _cursor.getString(_cursorIndexOfLifeCycle);
            }
            // Appending to the shared list makes the channel visible to every result item that
            // holds that list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
