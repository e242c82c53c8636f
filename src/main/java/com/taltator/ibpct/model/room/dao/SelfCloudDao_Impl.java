/*
 * Stores and reads cloud video, package and order data through Room, mapping six entity types to
 * SQLite tables: SelfCloudVideo, CloudCurrentPackageInfo, CloudVideoDateInMonth,
 * SelfCloudVideoItem, CloudOrderItem and OrderPayRecord. The constructor builds reusable insert,
 * delete and update statements once. Each write method binds its arguments, runs in its own
 * transaction and commits only when no exception escapes. Reads take three forms: LiveData that
 * re-runs its query when its table changes, PagingSource objects that load LIMIT/OFFSET pages and
 * invalidate themselves on writes, and blocking calls that return a row, a list or a count. The
 * only state shared between calls is the database handle and the prepared statements held in final
 * fields.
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

import com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo;
import com.taltator.ibpct.model.room.entity.CloudOrderItem;
import com.taltator.ibpct.model.room.entity.CloudVideoDateInMonth;
import com.taltator.ibpct.model.room.entity.OrderPayRecord;
import com.taltator.ibpct.model.room.entity.SelfCloudVideo;
import com.taltator.ibpct.model.room.entity.SelfCloudVideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is bound to the RoomDatabase passed to its constructor. Every adapter and shared
 * statement below belongs to that one database, and all of them are set up eagerly, so the cost is
 * paid once per instance rather than once per call.
 */
@SuppressWarnings("unchecked")
public final class SelfCloudDao_Impl implements SelfCloudDao {
  /**
   * Every method goes through this handle. It opens and ends transactions, compiles the shared
   * statements and runs queries. The LiveData and PagingSource objects returned by the read
   * methods keep using it after those methods return, so the handle must stay open as long as
   * their results are observed.
   */
  private final RoomDatabase db;

  /**
   * Writes all ten SelfCloudVideo columns with INSERT OR REPLACE. If the new row conflicts on the
   * table's key, SQLite deletes the old row and inserts the new one instead of failing, so
   * repeated inserts of the same video act as an update.
   */
  private final EntityInsertionAdapter<SelfCloudVideo> __insertionAdapterOfSelfCloudVideo;

  /**
   * Upserts CloudCurrentPackageInfo rows. Three text columns may be stored as NULL; the other six
   * are bound as integers and always get a value, even when it is zero.
   */
  private final EntityInsertionAdapter<CloudCurrentPackageInfo> __insertionAdapterOfCloudCurrentPackageInfo;

  /**
   * Upserts one CloudVideoDateInMonth row per call: a device, a channel and a date string. A
   * conflicting existing row is replaced by the new one.
   */
  private final EntityInsertionAdapter<CloudVideoDateInMonth> __insertionAdapterOfCloudVideoDateInMonth;

  /**
   * Shared by the single-item insert and the list insert of SelfCloudVideoItem. For a list, the
   * same compiled statement is rebound and executed once for each element.
   */
  private final EntityInsertionAdapter<SelfCloudVideoItem> __insertionAdapterOfSelfCloudVideoItem;

  /**
   * Upserts CloudOrderItem rows in batches. Its column list and bind order must stay aligned with
   * the eight placeholders in its query.
   */
  private final EntityInsertionAdapter<CloudOrderItem> __insertionAdapterOfCloudOrderItem;

  /**
   * Upserts OrderPayRecord rows. Unlike the other adapters, it passes the id through nullif, which
   * is explained at its query.
   */
  private final EntityInsertionAdapter<OrderPayRecord> __insertionAdapterOfOrderPayRecord;

  /**
   * Deletes a SelfCloudVideo by its dcsmId alone. The other fields of the object passed in play no
   * part in choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<SelfCloudVideo> __deletionAdapterOfSelfCloudVideo;

  /**
   * Targets SelfCloudVideoItem rows of a single device; SelfCloudVideo rows are not touched by it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllCloudVideo;

  /**
   * Empties SelfCloudVideoItem completely. There is no device, channel or type filter.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllCloudVideoAll;

  /**
   * Removes the SelfCloudVideoItem rows carrying one amId.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCloudVideoById;

  /**
   * Writes chooseStatus on the item or items matched by amId.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChooseStatus;

  /**
   * Writes chooseStatus on every item of a device in one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChooseStatusByDevice;

  /**
   * Empties OrderPayRecord. No other statement in this class deletes pay records.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPayRecord;

  /**
   * Builds every adapter and shared statement against the given database. No SQL is compiled here:
   * each statement's createQuery runs only when that statement is first acquired.
   */
  public SelfCloudDao_Impl(RoomDatabase db) {
    this.db = db;
    // The column list in the INSERT and the bind indexes 1 to 10 below must match one to one.
    // Adding or reordering a column means changing both in step, or values land in the wrong
    // columns.
    this.__insertionAdapterOfSelfCloudVideo = new EntityInsertionAdapter<SelfCloudVideo>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SelfCloudVideo` (`dcsmId`,`recordType`,`bjTypes`,`sysSlotTime`,`realSlotTime`,`tsStartTime`,`tsEndTime`,`videoTotalSize`,`videoTotalTime`,`videoThumb`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // All ten values are numeric, so this bind has no null branch. Every field is written as an
      // integer on every insert, including zeros.
      @Override
      public void bind(SupportSQLiteStatement stmt, SelfCloudVideo value) {
        stmt.bindLong(1, value.getDcsmId());
        stmt.bindLong(2, value.getRecordType());
        stmt.bindLong(3, value.getBjTypes());
        stmt.bindLong(4, value.getSysSlotTime());
        stmt.bindLong(5, value.getRealSlotTime());
        stmt.bindLong(6, value.getTsStartTime());
        stmt.bindLong(7, value.getTsEndTime());
        stmt.bindLong(8, value.getVideoTotalSize());
        stmt.bindLong(9, value.getVideoTotalTime());
        stmt.bindLong(10, value.getVideoThumb());
      }
    };
    // Package info columns are bound in the nine-column order listed in createQuery; index 1 is
    // iotId and index 9 is channel.
    this.__insertionAdapterOfCloudCurrentPackageInfo = new EntityInsertionAdapter<CloudCurrentPackageInfo>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CloudCurrentPackageInfo` (`iotId`,`status`,`packageName`,`orderStartTime`,`orderEndTime`,`serviceDay`,`videoNum`,`deviceId`,`channel`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudCurrentPackageInfo value) {
        // A nullable string is bound with bindNull instead of being passed through, because the
        // platform's bindString rejects a null value with an exception.
        if (value.getIotId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIotId());
        }
        // The numeric fields are bound with bindLong in every case, so a zero status or counter is
        // stored as 0, never as NULL.
        stmt.bindLong(2, value.getStatus());
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        stmt.bindLong(4, value.getOrderStartTime());
        stmt.bindLong(5, value.getOrderEndTime());
        stmt.bindLong(6, value.getServiceDay());
        stmt.bindLong(7, value.getVideoNum());
        if (value.getDeviceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceId());
        }
        stmt.bindLong(9, value.getChannel());
      }
    };
    // Three columns only: deviceId, channel and dateString. Reads of this table come back through
    // queryCloudVideoDateInMonth.
    this.__insertionAdapterOfCloudVideoDateInMonth = new EntityInsertionAdapter<CloudVideoDateInMonth>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CloudVideoDateInMonth` (`deviceId`,`channel`,`dateString`) VALUES (?,?,?)";
      }

      // Fields are read directly rather than through getters. A null deviceId or dateString is
      // stored as NULL, and a row stored that way cannot be found again by the equality lookup in
      // queryCloudVideoDateInMonth.
      @Override
      public void bind(SupportSQLiteStatement stmt, CloudVideoDateInMonth value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        stmt.bindLong(2, value.channel);
        if (value.dateString == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dateString);
        }
      }
    };
    // Fourteen columns, bound in the order listed. The eight text fields (amId, deviceId, pic,
    // eventId, typeName, deviceName, deviceModel, userId) may be NULL; channel, type, alarmTime,
    // isRead, haveVideotape and chooseStatus are numeric.
    this.__insertionAdapterOfSelfCloudVideoItem = new EntityInsertionAdapter<SelfCloudVideoItem>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SelfCloudVideoItem` (`amId`,`deviceId`,`channel`,`pic`,`type`,`alarmTime`,`isRead`,`eventId`,`typeName`,`deviceName`,`deviceModel`,`haveVideotape`,`chooseStatus`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelfCloudVideoItem value) {
        if (value.amId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.amId);
        }
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
        // The numeric item fields are written as integers even when they are zero. A later read
        // maps them back with getInt.
        stmt.bindLong(3, value.channel);
        if (value.pic == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pic);
        }
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.alarmTime);
        stmt.bindLong(7, value.isRead);
        if (value.eventId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.eventId);
        }
        if (value.typeName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.typeName);
        }
        if (value.deviceName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.deviceName);
        }
        if (value.deviceModel == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.deviceModel);
        }
        stmt.bindLong(12, value.haveVideotape);
        // chooseStatus is written exactly as it is in the object being inserted. If the insert
        // replaces an existing row, any value set earlier through setChooseStatus is overwritten
        // by the object's own value.
        stmt.bindLong(13, value.chooseStatus);
        if (value.userId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.userId);
        }
      }
    };
    // Eight columns. userId, deviceId and packageName may be NULL; the rest are numeric.
    this.__insertionAdapterOfCloudOrderItem = new EntityInsertionAdapter<CloudOrderItem>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CloudOrderItem` (`userId`,`deviceId`,`channel`,`packageName`,`serviceCycle`,`status`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudOrderItem value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getChannel());
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        // serviceCycle is numeric in this table but text in OrderPayRecord, so the two tables
        // cannot share mapping code for that column.
        stmt.bindLong(5, value.getServiceCycle());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getStartTime());
        stmt.bindLong(8, value.getEndTime());
      }
    };
    // Twenty-two columns. The text fields are null-checked one by one; id, cloudType, status, the
    // time values, the counts, payType, orderType, getItTime and currency are bound as numbers.
    this.__insertionAdapterOfOrderPayRecord = new EntityInsertionAdapter<OrderPayRecord>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL whenever the bound id is 0 and stores any other id unchanged.
        // When id is the table's INTEGER PRIMARY KEY, SQLite then assigns a fresh rowid. As a
        // result, records with id 0 are added as new rows, while a record with a nonzero id
        // replaces the row that has that id.
        return "INSERT OR REPLACE INTO `OrderPayRecord` (`id`,`orderId`,`orderIdNo`,`cloudType`,`payId`,`packageName`,`serviceCycle`,`status`,`storageMax`,`startTimeSec`,`endTimeSec`,`lifeCycle`,`maxSupportDeviceSize`,`deadlineTimeMin`,`payType`,`basePackageName`,`orderType`,`deviceName`,`getItTime`,`price`,`currency`,`channel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderPayRecord value) {
        // The id is bound even when it is 0; the nullif in the SQL, not this code, turns 0 into
        // NULL. For example, id 0 is stored as NULL and id 7 is stored as 7.
        stmt.bindLong(1, value.id);
        if (value.orderId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orderId);
        }
        if (value.orderIdNo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orderIdNo);
        }
        stmt.bindLong(4, value.cloudType);
        if (value.payId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.payId);
        }
        if (value.packageName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.packageName);
        }
        if (value.serviceCycle == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.serviceCycle);
        }
        stmt.bindLong(8, value.status);
        if (value.storageMax == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.storageMax);
        }
        stmt.bindLong(10, value.startTimeSec);
        stmt.bindLong(11, value.endTimeSec);
        if (value.lifeCycle == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.lifeCycle);
        }
        stmt.bindLong(13, value.maxSupportDeviceSize);
        stmt.bindLong(14, value.deadlineTimeMin);
        stmt.bindLong(15, value.payType);
        if (value.basePackageName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.basePackageName);
        }
        stmt.bindLong(17, value.orderType);
        if (value.deviceName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.deviceName);
        }
        stmt.bindLong(19, value.getItTime);
        if (value.price == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.price);
        }
        stmt.bindLong(21, value.currency);
        // For pay records, channel is a string, unlike the integer channel of the other tables, so
        // it gets the same null check as the other text fields.
        if (value.channel == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.channel);
        }
      }
    };
    // Deletion adapters bind only the key column. Their handle method returns the number of
    // affected rows, which the delete method below discards.
    this.__deletionAdapterOfSelfCloudVideo = new EntityDeletionOrUpdateAdapter<SelfCloudVideo>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SelfCloudVideo` WHERE `dcsmId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelfCloudVideo value) {
        // dcsmId is the only match criterion. A SelfCloudVideo whose dcsmId is not stored deletes
        // nothing and raises no error.
        stmt.bindLong(1, value.getDcsmId());
      }
    };
    // Shared statements are compiled once and reused. A caller binds fresh arguments after acquire
    // and must call release afterwards, so the next caller can take the cached statement instead
    // of compiling a new one.
    this.__preparedStmtOfClearAllCloudVideo = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfCloudVideoItem WHERE deviceId = ?";
        return _query;
      }
    };
    // Takes no parameters, so nothing is bound before it runs. It clears items of every device.
    this.__preparedStmtOfClearAllCloudVideoAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfCloudVideoItem";
        return _query;
      }
    };
    // The single placeholder is amId. A NULL binding matches no row, because an equality test with
    // NULL is never true in SQL.
    this.__preparedStmtOfClearCloudVideoById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelfCloudVideoItem WHERE amId = ?";
        return _query;
      }
    };
    // Placeholder 1 is the new chooseStatus and placeholder 2 is the amId. The method that uses
    // this statement binds them in that order, whatever order its own parameters come in.
    this.__preparedStmtOfSetChooseStatus = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SelfCloudVideoItem SET chooseStatus = ? WHERE amId = ?";
        return _query;
      }
    };
    // Has the same shape as the per-item update but is keyed on deviceId, so one execution can
    // change many rows.
    this.__preparedStmtOfSetChooseStatusByDevice = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SelfCloudVideoItem SET chooseStatus = ? WHERE deviceId = ?";
        return _query;
      }
    };
    // Has no placeholders. Clearing the table also invalidates any open paging source over
    // OrderPayRecord.
    this.__preparedStmtOfClearAllPayRecord = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OrderPayRecord";
        return _query;
      }
    };
  }

  /**
   * Runs the upsert in its own transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back. Called inside an outer transaction, this one
   * nests and its write lasts only if the outer transaction commits too.
   */
  @Override
  public void insert(final SelfCloudVideo selfCloudVideo) {
    // Room check that throws when this blocking call comes from a coroutine context inherited from
    // a suspending transaction that the current thread does not own. It stops the call from
    // deadlocking or writing outside that transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfSelfCloudVideo.insert(selfCloudVideo);
      // Must run before endTransaction in the finally block; without it, endTransaction rolls back
      // the insert even though no exception occurred.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Follows the same transaction pattern as above. A null argument is not checked here: it fails
   * with a NullPointerException inside the adapter's bind, and the transaction rolls back.
   */
  @Override
  public void insert(final CloudCurrentPackageInfo cloudCurrentPackageInfo) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfCloudCurrentPackageInfo.insert(cloudCurrentPackageInfo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Upserts a single month-date row in its own transaction; an existing row with the same key is
   * replaced.
   */
  @Override
  public void insert(final CloudVideoDateInMonth cloudVideoDateInMonth) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfCloudVideoDateInMonth.insert(cloudVideoDateInMonth);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Single-item upsert. See the list overload below for batch inserts that share one transaction.
   */
  @Override
  public void insert(final SelfCloudVideoItem selfCloudVideoItem) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfSelfCloudVideoItem.insert(selfCloudVideoItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Inserts every element in one transaction. If the third of five elements fails, the first two
   * are rolled back as well and the exception propagates. An empty list commits an empty
   * transaction and changes nothing.
   */
  @Override
  public void insert(final List<SelfCloudVideoItem> selfCloudVideoItemList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfSelfCloudVideoItem.insert(selfCloudVideoItemList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Batch upsert of order items. All rows share one transaction and one compiled statement, so the
   * whole list is written or none of it is.
   */
  @Override
  public void insertCloudOrderItem(final List<CloudOrderItem> cloudOrderItemList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfCloudOrderItem.insert(cloudOrderItemList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Batch upsert of pay records in a single transaction. When id is the integer primary key, each
   * record with id 0 receives a new key, so inserting the same unsaved record twice stores two
   * rows.
   */
  @Override
  public void insertCloudOrderRecord(final List<OrderPayRecord> cloudOrderItemList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfOrderPayRecord.insert(cloudOrderItemList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Removes the stored row whose dcsmId equals the argument's, in its own transaction like the
   * inserts.
   */
  @Override
  public void delete(final SelfCloudVideo selfCloudVideo) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __deletionAdapterOfSelfCloudVideo.handle(selfCloudVideo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes every SelfCloudVideoItem of one device. The argument is bound before the transaction
   * starts. A null deviceId binds NULL, and because deviceId = NULL is never true in SQL, such a
   * call deletes nothing.
   */
  @Override
  public void clearAllCloudVideo(final String deviceId) {
    db.assertNotSuspendingTransaction();
    // acquire hands out the cached statement when it is free, or compiles a separate one when
    // another thread currently holds it, so concurrent callers never share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllCloudVideo.acquire();
    int _argIndex = 1;
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows; this method ignores it.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // release runs inside finally, after endTransaction, so the statement goes back to the cache
      // even when the delete throws.
      __preparedStmtOfClearAllCloudVideo.release(_stmt);
    }
  }

  /**
   * This no-argument overload removes the SelfCloudVideoItem rows of every device, not just one.
   * Any open item list or paging source is invalidated by the write.
   */
  @Override
  public void clearAllCloudVideo() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllCloudVideoAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearAllCloudVideoAll.release(_stmt);
    }
  }

  /**
   * Deletes items by amId. If more than one row carries the same amId, all of them are removed; a
   * null amId removes nothing.
   */
  @Override
  public void clearCloudVideoById(final String amId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCloudVideoById.acquire();
    int _argIndex = 1;
    if (amId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearCloudVideoById.release(_stmt);
    }
  }

  /**
   * Returns the number of updated rows: 1 when the amId is stored once, 0 when it is absent or
   * null. Mind the argument order: the overload below takes (int, String) and updates a whole
   * device, so setChooseStatus("a1", 1) and setChooseStatus(1, "a1") update different rows.
   */
  @Override
  public int setChooseStatus(final String amId, final int chooseStatus) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChooseStatus.acquire();
    int _argIndex = 1;
    // Binding follows the placeholder order of the SQL (SET first, then WHERE), not the parameter
    // order of this method: chooseStatus goes to index 1, amId to index 2.
    _stmt.bindLong(_argIndex, chooseStatus);
    _argIndex = 2;
    if (amId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, amId);
    }
    db.beginTransaction();
    try {
      // The count is captured before the commit and returned from inside try. The finally block
      // still ends the transaction and releases the statement before the value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfSetChooseStatus.release(_stmt);
    }
  }

  /**
   * Sets chooseStatus on every item of the device and returns how many rows changed. After a call
   * with chooseStatus 1, queryChooseSize for that device equals queryMediaDataSize, because every
   * one of its items then holds 1.
   */
  @Override
  public int setChooseStatus(final int chooseStatus, final String deviceId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChooseStatusByDevice.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chooseStatus);
    _argIndex = 2;
    // A null deviceId binds NULL, so no row matches and the method returns 0.
    if (deviceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceId);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfSetChooseStatusByDevice.release(_stmt);
    }
  }

  /**
   * Empties the pay record table in its own transaction. Any PagingSource over OrderPayRecord
   * returned earlier is invalidated by this write.
   */
  @Override
  public void clearAllPayRecord() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPayRecord.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearAllPayRecord.release(_stmt);
    }
  }

  /**
   * Returns LiveData for the package info of one device and channel. The query is bound once here
   * and re-executed by the callable whenever the CloudCurrentPackageInfo table changes while the
   * LiveData has active observers.
   */
  @Override
  public LiveData<CloudCurrentPackageInfo> query(final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM CloudCurrentPackageInfo WHERE deviceId = ? AND channel = ?";
    // Takes a pooled query object sized for two arguments. It is kept for the LiveData's lifetime
    // and returned to the pool only in finalize below, not at the end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // Watches only CloudCurrentPackageInfo, so writes to other tables never trigger a re-query.
    // The false flag means the callable runs outside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[] {"CloudCurrentPackageInfo"}, false, new Callable<CloudCurrentPackageInfo>() {
      @Override
      public CloudCurrentPackageInfo call() throws Exception {
        // maybeCopy is false, so the cursor is read directly rather than first copied into memory.
        // No cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run. A missing column throws
          // IllegalArgumentException rather than reading the wrong field.
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfOrderStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStartTime");
          final int _cursorIndexOfOrderEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEndTime");
          final int _cursorIndexOfServiceDay = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDay");
          final int _cursorIndexOfVideoNum = CursorUtil.getColumnIndexOrThrow(_cursor, "videoNum");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final CloudCurrentPackageInfo _result;
          // Only the first matching row is used. If two rows match, which one comes first is not
          // fixed, because the query has no ORDER BY. No match yields null, which the LiveData
          // emits as its value.
          if(_cursor.moveToFirst()) {
            _result = new CloudCurrentPackageInfo();
            final String _tmpIotId;
            if (_cursor.isNull(_cursorIndexOfIotId)) {
              _tmpIotId = null;
            } else {
              _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
            }
            _result.setIotId(_tmpIotId);
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            _result.setPackageName(_tmpPackageName);
            _result.setOrderStartTime(_cursor.getInt(_cursorIndexOfOrderStartTime));
            _result.setOrderEndTime(_cursor.getInt(_cursorIndexOfOrderEndTime));
            _result.setServiceDay(_cursor.getInt(_cursorIndexOfServiceDay));
            _result.setVideoNum(_cursor.getInt(_cursorIndexOfVideoNum));
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.setDeviceId(_tmpDeviceId);
            _result.setChannel(_cursor.getInt(_cursorIndexOfChannel));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including runs where mapping throws; the bound
          // query itself stays alive for later runs.
          _cursor.close();
        }
      }

      // The pooled query is released when this callable is garbage collected, because until then
      // the LiveData may re-run it at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Follows the same LiveData pattern as query: keyed on deviceId and channel, re-run on changes
   * to CloudVideoDateInMonth, and emitting the first matching row or null.
   */
  @Override
  public LiveData<CloudVideoDateInMonth> queryCloudVideoDateInMonth(final String deviceId,
      final int channel) {
    final String _sql = "SELECT * FROM CloudVideoDateInMonth WHERE deviceId = ? AND channel = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    return db.getInvalidationTracker().createLiveData(new String[] {"CloudVideoDateInMonth"}, false, new Callable<CloudVideoDateInMonth>() {
      @Override
      public CloudVideoDateInMonth call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
          final CloudVideoDateInMonth _result;
          // Fields are assigned directly. A NULL deviceId or dateString comes back as a Java null,
          // and channel comes back through getInt.
          if(_cursor.moveToFirst()) {
            _result = new CloudVideoDateInMonth();
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _result.deviceId = null;
            } else {
              _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.channel = _cursor.getInt(_cursorIndexOfChannel);
            if (_cursor.isNull(_cursorIndexOfDateString)) {
              _result.dateString = null;
            } else {
              _result.dateString = _cursor.getString(_cursorIndexOfDateString);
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

  /**
   * Returns paged items of one device, channel and type, newest alarmTime first.
   * LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page and invalidates
   * itself when SelfCloudVideoItem changes; after any write, the pager needs a fresh source from
   * this method.
   */
  @Override
  public PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(final String deviceId,
      final int channel, final int type) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? AND type = ? ORDER BY alarmTime DESC";
    // Takes three placeholders, bound in SQL order: deviceId, channel, type.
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
    _statement.bindLong(_argIndex, type);
    // The table name passed here is the one the source watches for invalidation. A write to any
    // SelfCloudVideoItem row, even for another device, invalidates the source.
    return new LimitOffsetPagingSource<SelfCloudVideoItem>(_statement, db, "SelfCloudVideoItem") {
      @Override
      protected List<SelfCloudVideoItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(cursor, "amId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(cursor, "pic");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(cursor, "alarmTime");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(cursor, "haveVideotape");
        final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        // The list is sized to the page's row count, so it never grows while being filled.
        final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(cursor.getCount());
        // The cursor starts before its first row, so moveToNext visits every row of the page
        // exactly once, in the ORDER BY alarmTime DESC order.
        while(cursor.moveToNext()) {
          final SelfCloudVideoItem _item;
          _item = new SelfCloudVideoItem();
          final String _tmpAmId;
          if (cursor.isNull(_cursorIndexOfAmId)) {
            _tmpAmId = null;
          } else {
            _tmpAmId = cursor.getString(_cursorIndexOfAmId);
          }
          _item.amId = _tmpAmId;
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.deviceId = _tmpDeviceId;
          _item.channel = cursor.getInt(_cursorIndexOfChannel);
          final String _tmpPic;
          if (cursor.isNull(_cursorIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = cursor.getString(_cursorIndexOfPic);
          }
          _item.pic = _tmpPic;
          _item.type = cursor.getInt(_cursorIndexOfType);
          _item.alarmTime = cursor.getInt(_cursorIndexOfAlarmTime);
          _item.isRead = cursor.getInt(_cursorIndexOfIsRead);
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          _item.eventId = _tmpEventId;
          final String _tmpTypeName;
          if (cursor.isNull(_cursorIndexOfTypeName)) {
            _tmpTypeName = null;
          } else {
            _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
          }
          _item.typeName = _tmpTypeName;
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          final String _tmpDeviceModel;
          if (cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.deviceModel = _tmpDeviceModel;
          _item.haveVideotape = cursor.getInt(_cursorIndexOfHaveVideotape);
          _item.chooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.userId = _tmpUserId;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Adds the condition alarmTime >= beginTime. With beginTime 1000, an item at 1000 is included
   * and one at 999 is not. Results still come newest first.
   */
  @Override
  public PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(final String deviceId,
      final int channel, final int type, final int beginTime) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? AND type = ? AND alarmTime >= ? ORDER BY alarmTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    _argIndex = 4;
    // beginTime is bound as the fourth placeholder, after type, matching its position in the WHERE
    // clause.
    _statement.bindLong(_argIndex, beginTime);
    // Uses the same row mapping as the three-argument overload; only the filter differs.
    return new LimitOffsetPagingSource<SelfCloudVideoItem>(_statement, db, "SelfCloudVideoItem") {
      @Override
      protected List<SelfCloudVideoItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(cursor, "amId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(cursor, "pic");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(cursor, "alarmTime");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(cursor, "haveVideotape");
        final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(cursor.getCount());
        while(cursor.moveToNext()) {
          final SelfCloudVideoItem _item;
          _item = new SelfCloudVideoItem();
          final String _tmpAmId;
          if (cursor.isNull(_cursorIndexOfAmId)) {
            _tmpAmId = null;
          } else {
            _tmpAmId = cursor.getString(_cursorIndexOfAmId);
          }
          _item.amId = _tmpAmId;
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.deviceId = _tmpDeviceId;
          _item.channel = cursor.getInt(_cursorIndexOfChannel);
          final String _tmpPic;
          if (cursor.isNull(_cursorIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = cursor.getString(_cursorIndexOfPic);
          }
          _item.pic = _tmpPic;
          _item.type = cursor.getInt(_cursorIndexOfType);
          _item.alarmTime = cursor.getInt(_cursorIndexOfAlarmTime);
          _item.isRead = cursor.getInt(_cursorIndexOfIsRead);
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          _item.eventId = _tmpEventId;
          final String _tmpTypeName;
          if (cursor.isNull(_cursorIndexOfTypeName)) {
            _tmpTypeName = null;
          } else {
            _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
          }
          _item.typeName = _tmpTypeName;
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          final String _tmpDeviceModel;
          if (cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.deviceModel = _tmpDeviceModel;
          _item.haveVideotape = cursor.getInt(_cursorIndexOfHaveVideotape);
          _item.chooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.userId = _tmpUserId;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns items of every type for one device and channel, newest first.
   * queryCloudVideoListNoType adds the alarmTime lower bound to this same filter.
   */
  @Override
  public PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoList(final String deviceId,
      final int channel) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? ORDER BY alarmTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    return new LimitOffsetPagingSource<SelfCloudVideoItem>(_statement, db, "SelfCloudVideoItem") {
      @Override
      protected List<SelfCloudVideoItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(cursor, "amId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(cursor, "pic");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(cursor, "alarmTime");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(cursor, "haveVideotape");
        final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(cursor.getCount());
        while(cursor.moveToNext()) {
          final SelfCloudVideoItem _item;
          _item = new SelfCloudVideoItem();
          final String _tmpAmId;
          if (cursor.isNull(_cursorIndexOfAmId)) {
            _tmpAmId = null;
          } else {
            _tmpAmId = cursor.getString(_cursorIndexOfAmId);
          }
          _item.amId = _tmpAmId;
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.deviceId = _tmpDeviceId;
          _item.channel = cursor.getInt(_cursorIndexOfChannel);
          final String _tmpPic;
          if (cursor.isNull(_cursorIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = cursor.getString(_cursorIndexOfPic);
          }
          _item.pic = _tmpPic;
          _item.type = cursor.getInt(_cursorIndexOfType);
          _item.alarmTime = cursor.getInt(_cursorIndexOfAlarmTime);
          _item.isRead = cursor.getInt(_cursorIndexOfIsRead);
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          _item.eventId = _tmpEventId;
          final String _tmpTypeName;
          if (cursor.isNull(_cursorIndexOfTypeName)) {
            _tmpTypeName = null;
          } else {
            _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
          }
          _item.typeName = _tmpTypeName;
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          final String _tmpDeviceModel;
          if (cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.deviceModel = _tmpDeviceModel;
          _item.haveVideotape = cursor.getInt(_cursorIndexOfHaveVideotape);
          _item.chooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.userId = _tmpUserId;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Like the two-argument list, but it also drops items older than beginTime. The type column is
   * not filtered.
   */
  @Override
  public PagingSource<Integer, SelfCloudVideoItem> queryCloudVideoListNoType(
      final String deviceId, final int channel, final int beginTime) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? AND alarmTime >= ? ORDER BY alarmTime DESC";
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
    _statement.bindLong(_argIndex, beginTime);
    return new LimitOffsetPagingSource<SelfCloudVideoItem>(_statement, db, "SelfCloudVideoItem") {
      @Override
      protected List<SelfCloudVideoItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(cursor, "amId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(cursor, "pic");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(cursor, "alarmTime");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
        final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(cursor, "haveVideotape");
        final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(cursor, "chooseStatus");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(cursor.getCount());
        while(cursor.moveToNext()) {
          final SelfCloudVideoItem _item;
          _item = new SelfCloudVideoItem();
          final String _tmpAmId;
          if (cursor.isNull(_cursorIndexOfAmId)) {
            _tmpAmId = null;
          } else {
            _tmpAmId = cursor.getString(_cursorIndexOfAmId);
          }
          _item.amId = _tmpAmId;
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.deviceId = _tmpDeviceId;
          _item.channel = cursor.getInt(_cursorIndexOfChannel);
          final String _tmpPic;
          if (cursor.isNull(_cursorIndexOfPic)) {
            _tmpPic = null;
          } else {
            _tmpPic = cursor.getString(_cursorIndexOfPic);
          }
          _item.pic = _tmpPic;
          _item.type = cursor.getInt(_cursorIndexOfType);
          _item.alarmTime = cursor.getInt(_cursorIndexOfAlarmTime);
          _item.isRead = cursor.getInt(_cursorIndexOfIsRead);
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          _item.eventId = _tmpEventId;
          final String _tmpTypeName;
          if (cursor.isNull(_cursorIndexOfTypeName)) {
            _tmpTypeName = null;
          } else {
            _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
          }
          _item.typeName = _tmpTypeName;
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          final String _tmpDeviceModel;
          if (cursor.isNull(_cursorIndexOfDeviceModel)) {
            _tmpDeviceModel = null;
          } else {
            _tmpDeviceModel = cursor.getString(_cursorIndexOfDeviceModel);
          }
          _item.deviceModel = _tmpDeviceModel;
          _item.haveVideotape = cursor.getInt(_cursorIndexOfHaveVideotape);
          _item.chooseStatus = cursor.getInt(_cursorIndexOfChooseStatus);
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.userId = _tmpUserId;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns the whole list for a device and channel as LiveData, without paging. Any change to
   * SelfCloudVideoItem, for any device, re-runs the query and emits a new list.
   */
  @Override
  public LiveData<List<SelfCloudVideoItem>> queryCloudVideoListLiveData(final String deviceId,
      final int channel) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? ORDER BY alarmTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    // The callable reads every matching row on each run, so the cost of a change grows with the
    // size of the list.
    return db.getInvalidationTracker().createLiveData(new String[] {"SelfCloudVideoItem"}, false, new Callable<List<SelfCloudVideoItem>>() {
      @Override
      public List<SelfCloudVideoItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(_cursor, "amId");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(_cursor, "haveVideotape");
          final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // A device with no items makes the LiveData emit an empty list, never null.
          final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SelfCloudVideoItem _item;
            _item = new SelfCloudVideoItem();
            final String _tmpAmId;
            if (_cursor.isNull(_cursorIndexOfAmId)) {
              _tmpAmId = null;
            } else {
              _tmpAmId = _cursor.getString(_cursorIndexOfAmId);
            }
            _item.amId = _tmpAmId;
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.deviceId = _tmpDeviceId;
            _item.channel = _cursor.getInt(_cursorIndexOfChannel);
            final String _tmpPic;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmpPic = null;
            } else {
              _tmpPic = _cursor.getString(_cursorIndexOfPic);
            }
            _item.pic = _tmpPic;
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.alarmTime = _cursor.getInt(_cursorIndexOfAlarmTime);
            _item.isRead = _cursor.getInt(_cursorIndexOfIsRead);
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            _item.eventId = _tmpEventId;
            final String _tmpTypeName;
            if (_cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpTypeName = null;
            } else {
              _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            }
            _item.typeName = _tmpTypeName;
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            _item.deviceName = _tmpDeviceName;
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            _item.deviceModel = _tmpDeviceModel;
            _item.haveVideotape = _cursor.getInt(_cursorIndexOfHaveVideotape);
            _item.chooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.userId = _tmpUserId;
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
   * Returns order items of one user, device and channel whose status is exactly 6, newest
   * startTime first. A null userId or deviceId matches nothing, because equality with NULL is
   * never true.
   */
  @Override
  public PagingSource<Integer, CloudOrderItem> queryOldCloudOrderItemList(final String userId,
      final String deviceId, final int channel) {
    // Status 6 lands here and status 5 or lower in queryCurrentCloudOrderItemList. An item with
    // status 7 appears in neither list.
    final String _sql = "SELECT * FROM CloudOrderItem WHERE userId = ? AND deviceId = ? AND channel = ? AND status = 6 ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    _argIndex = 3;
    _statement.bindLong(_argIndex, channel);
    // The source watches CloudOrderItem, so each insertCloudOrderItem call invalidates both
    // order-item sources.
    return new LimitOffsetPagingSource<CloudOrderItem>(_statement, db, "CloudOrderItem") {
      @Override
      protected List<CloudOrderItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
        final List<CloudOrderItem> _result = new ArrayList<CloudOrderItem>(cursor.getCount());
        while(cursor.moveToNext()) {
          final CloudOrderItem _item;
          _item = new CloudOrderItem();
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.setDeviceId(_tmpDeviceId);
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.setPackageName(_tmpPackageName);
          _item.setServiceCycle(cursor.getInt(_cursorIndexOfServiceCycle));
          _item.setStatus(cursor.getInt(_cursorIndexOfStatus));
          _item.setStartTime(cursor.getInt(_cursorIndexOfStartTime));
          _item.setEndTime(cursor.getInt(_cursorIndexOfEndTime));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns order items whose status is 5 or lower, negative values included, newest startTime
   * first, for one user, device and channel.
   */
  @Override
  public PagingSource<Integer, CloudOrderItem> queryCurrentCloudOrderItemList(final String userId,
      final String deviceId, final int channel) {
    final String _sql = "SELECT * FROM CloudOrderItem WHERE userId = ? AND deviceId = ? AND channel = ? AND status <= 5 ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    _argIndex = 3;
    _statement.bindLong(_argIndex, channel);
    return new LimitOffsetPagingSource<CloudOrderItem>(_statement, db, "CloudOrderItem") {
      @Override
      protected List<CloudOrderItem> convertRows(Cursor cursor) {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
        final List<CloudOrderItem> _result = new ArrayList<CloudOrderItem>(cursor.getCount());
        while(cursor.moveToNext()) {
          final CloudOrderItem _item;
          _item = new CloudOrderItem();
          final String _tmpUserId;
          if (cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          _item.setDeviceId(_tmpDeviceId);
          _item.setChannel(cursor.getInt(_cursorIndexOfChannel));
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.setPackageName(_tmpPackageName);
          _item.setServiceCycle(cursor.getInt(_cursorIndexOfServiceCycle));
          _item.setStatus(cursor.getInt(_cursorIndexOfStatus));
          _item.setStartTime(cursor.getInt(_cursorIndexOfStartTime));
          _item.setEndTime(cursor.getInt(_cursorIndexOfEndTime));
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Blocking single-row lookup. Among items of the device, channel and type whose amId is greater
   * than the given one, it returns the item with the latest alarmTime, or null when none
   * qualifies.
   */
  @Override
  public SelfCloudVideoItem queryNextCloudVideo(final String deviceId, final int channel,
      final int type, final String amId) {
    // amId is bound as text. When the column holds text, the comparison is character by character,
    // so "b2" counts as greater than "b10".
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE deviceId = ? AND channel = ? AND type = ? AND amId > ? ORDER BY alarmTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, channel);
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    _argIndex = 4;
    if (amId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, amId);
    }
    // Runs on the calling thread straight away, unlike the LiveData and paging methods. Room
    // rejects it on the main thread unless main-thread queries are allowed for the database.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(_cursor, "amId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(_cursor, "haveVideotape");
      final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final SelfCloudVideoItem _result;
      // LIMIT 1 caps the result at one row, so moveToFirst either finds that row or reports an
      // empty result, which gives null.
      if(_cursor.moveToFirst()) {
        _result = new SelfCloudVideoItem();
        final String _tmpAmId;
        if (_cursor.isNull(_cursorIndexOfAmId)) {
          _tmpAmId = null;
        } else {
          _tmpAmId = _cursor.getString(_cursorIndexOfAmId);
        }
        _result.amId = _tmpAmId;
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.deviceId = _tmpDeviceId;
        _result.channel = _cursor.getInt(_cursorIndexOfChannel);
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        _result.pic = _tmpPic;
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.alarmTime = _cursor.getInt(_cursorIndexOfAlarmTime);
        _result.isRead = _cursor.getInt(_cursorIndexOfIsRead);
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        _result.eventId = _tmpEventId;
        final String _tmpTypeName;
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _tmpTypeName = null;
        } else {
          _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        _result.typeName = _tmpTypeName;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _result.deviceName = _tmpDeviceName;
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _result.deviceModel = _tmpDeviceModel;
        _result.haveVideotape = _cursor.getInt(_cursorIndexOfHaveVideotape);
        _result.chooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.userId = _tmpUserId;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // A blocking query releases its pooled statement at once in finally, because nothing refers
      // to it after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the device's items whose chooseStatus is exactly 1; items holding 0, 2 or any other
   * value are not counted.
   */
  @Override
  public int queryChooseSize(final String deviceId) {
    final String _sql = "SELECT COUNT(*) FROM SelfCloudVideoItem WHERE chooseStatus = 1 AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) produces one row with the count in column 0. A device with no matching items
      // returns 0.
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
   * Counts every item of the device regardless of chooseStatus, channel or type.
   */
  @Override
  public int queryMediaDataSize(final String deviceId) {
    final String _sql = "SELECT COUNT(*) FROM SelfCloudVideoItem WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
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
   * Returns, as a plain list, every item of a device holding the given chooseStatus, across all
   * channels and types. The query has no ORDER BY, so the list order is whatever SQLite returns.
   */
  @Override
  public List<SelfCloudVideoItem> queryChooseMediaList(final int chooseStatus,
      final String deviceId) {
    final String _sql = "SELECT * FROM SelfCloudVideoItem WHERE chooseStatus = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // chooseStatus takes placeholder 1 and deviceId placeholder 2, which matches this method's own
    // parameter order.
    _statement.bindLong(_argIndex, chooseStatus);
    _argIndex = 2;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfAmId = CursorUtil.getColumnIndexOrThrow(_cursor, "amId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAlarmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmTime");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfHaveVideotape = CursorUtil.getColumnIndexOrThrow(_cursor, "haveVideotape");
      final int _cursorIndexOfChooseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chooseStatus");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // The list is sized from the cursor's row count. No match returns an empty list, not null.
      final List<SelfCloudVideoItem> _result = new ArrayList<SelfCloudVideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelfCloudVideoItem _item;
        _item = new SelfCloudVideoItem();
        final String _tmpAmId;
        if (_cursor.isNull(_cursorIndexOfAmId)) {
          _tmpAmId = null;
        } else {
          _tmpAmId = _cursor.getString(_cursorIndexOfAmId);
        }
        _item.amId = _tmpAmId;
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.deviceId = _tmpDeviceId;
        _item.channel = _cursor.getInt(_cursorIndexOfChannel);
        final String _tmpPic;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmpPic = null;
        } else {
          _tmpPic = _cursor.getString(_cursorIndexOfPic);
        }
        _item.pic = _tmpPic;
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.alarmTime = _cursor.getInt(_cursorIndexOfAlarmTime);
        _item.isRead = _cursor.getInt(_cursorIndexOfIsRead);
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        _item.eventId = _tmpEventId;
        final String _tmpTypeName;
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _tmpTypeName = null;
        } else {
          _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        _item.typeName = _tmpTypeName;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        _item.deviceName = _tmpDeviceName;
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _item.deviceModel = _tmpDeviceModel;
        _item.haveVideotape = _cursor.getInt(_cursorIndexOfHaveVideotape);
        _item.chooseStatus = _cursor.getInt(_cursorIndexOfChooseStatus);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.userId = _tmpUserId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through every pay record, with no filter and no ORDER BY. LIMIT/OFFSET pages therefore
   * follow the row order SQLite happens to return.
   */
  @Override
  public PagingSource<Integer, OrderPayRecord> queryCloudRecordList() {
    final String _sql = "SELECT * FROM OrderPayRecord";
    // Zero arguments, so the pooled query object carries no bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<OrderPayRecord>(_statement, db, "OrderPayRecord") {
      @Override
      protected List<OrderPayRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfOrderIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "orderIdNo");
        final int _cursorIndexOfCloudType = CursorUtil.getColumnIndexOrThrow(cursor, "cloudType");
        final int _cursorIndexOfPayId = CursorUtil.getColumnIndexOrThrow(cursor, "payId");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(cursor, "storageMax");
        final int _cursorIndexOfStartTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "startTimeSec");
        final int _cursorIndexOfEndTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "endTimeSec");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(cursor, "lifeCycle");
        final int _cursorIndexOfMaxSupportDeviceSize = CursorUtil.getColumnIndexOrThrow(cursor, "maxSupportDeviceSize");
        final int _cursorIndexOfDeadlineTimeMin = CursorUtil.getColumnIndexOrThrow(cursor, "deadlineTimeMin");
        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(cursor, "payType");
        final int _cursorIndexOfBasePackageName = CursorUtil.getColumnIndexOrThrow(cursor, "basePackageName");
        final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfGetItTime = CursorUtil.getColumnIndexOrThrow(cursor, "getItTime");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final List<OrderPayRecord> _result = new ArrayList<OrderPayRecord>(cursor.getCount());
        while(cursor.moveToNext()) {
          final OrderPayRecord _item;
          _item = new OrderPayRecord();
          // getLong is used for id, startTimeSec, endTimeSec, deadlineTimeMin and getItTime,
          // matching their bindLong writes; the other numeric pay-record fields are read with
          // getInt.
          _item.id = cursor.getLong(_cursorIndexOfId);
          final String _tmpOrderId;
          if (cursor.isNull(_cursorIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
          }
          _item.orderId = _tmpOrderId;
          final String _tmpOrderIdNo;
          if (cursor.isNull(_cursorIndexOfOrderIdNo)) {
            _tmpOrderIdNo = null;
          } else {
            _tmpOrderIdNo = cursor.getString(_cursorIndexOfOrderIdNo);
          }
          _item.orderIdNo = _tmpOrderIdNo;
          _item.cloudType = cursor.getInt(_cursorIndexOfCloudType);
          final String _tmpPayId;
          if (cursor.isNull(_cursorIndexOfPayId)) {
            _tmpPayId = null;
          } else {
            _tmpPayId = cursor.getString(_cursorIndexOfPayId);
          }
          _item.payId = _tmpPayId;
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.packageName = _tmpPackageName;
          final String _tmpServiceCycle;
          if (cursor.isNull(_cursorIndexOfServiceCycle)) {
            _tmpServiceCycle = null;
          } else {
            _tmpServiceCycle = cursor.getString(_cursorIndexOfServiceCycle);
          }
          _item.serviceCycle = _tmpServiceCycle;
          _item.status = cursor.getInt(_cursorIndexOfStatus);
          final String _tmpStorageMax;
          if (cursor.isNull(_cursorIndexOfStorageMax)) {
            _tmpStorageMax = null;
          } else {
            _tmpStorageMax = cursor.getString(_cursorIndexOfStorageMax);
          }
          _item.storageMax = _tmpStorageMax;
          _item.startTimeSec = cursor.getLong(_cursorIndexOfStartTimeSec);
          _item.endTimeSec = cursor.getLong(_cursorIndexOfEndTimeSec);
          final String _tmpLifeCycle;
          if (cursor.isNull(_cursorIndexOfLifeCycle)) {
            _tmpLifeCycle = null;
          } else {
            _tmpLifeCycle = cursor.getString(_cursorIndexOfLifeCycle);
          }
          _item.lifeCycle = _tmpLifeCycle;
          _item.maxSupportDeviceSize = cursor.getInt(_cursorIndexOfMaxSupportDeviceSize);
          _item.deadlineTimeMin = cursor.getLong(_cursorIndexOfDeadlineTimeMin);
          _item.payType = cursor.getInt(_cursorIndexOfPayType);
          final String _tmpBasePackageName;
          if (cursor.isNull(_cursorIndexOfBasePackageName)) {
            _tmpBasePackageName = null;
          } else {
            _tmpBasePackageName = cursor.getString(_cursorIndexOfBasePackageName);
          }
          _item.basePackageName = _tmpBasePackageName;
          _item.orderType = cursor.getInt(_cursorIndexOfOrderType);
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          _item.getItTime = cursor.getLong(_cursorIndexOfGetItTime);
          final String _tmpPrice;
          if (cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          }
          _item.price = _tmpPrice;
          _item.currency = cursor.getInt(_cursorIndexOfCurrency);
          final String _tmpChannel;
          if (cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = cursor.getString(_cursorIndexOfChannel);
          }
          // channel is read back as a string, the same way it is bound for pay records.
          _item.channel = _tmpChannel;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pages pay records with one exact status. For example, status 3 returns only records holding 3,
   * while queryCloudRecordList35 returns records holding 3 or 5 in one source.
   */
  @Override
  public PagingSource<Integer, OrderPayRecord> queryCloudRecordList(final int status) {
    final String _sql = "SELECT * FROM OrderPayRecord WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the status, bound as a number.
    _statement.bindLong(_argIndex, status);
    return new LimitOffsetPagingSource<OrderPayRecord>(_statement, db, "OrderPayRecord") {
      @Override
      protected List<OrderPayRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfOrderIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "orderIdNo");
        final int _cursorIndexOfCloudType = CursorUtil.getColumnIndexOrThrow(cursor, "cloudType");
        final int _cursorIndexOfPayId = CursorUtil.getColumnIndexOrThrow(cursor, "payId");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(cursor, "storageMax");
        final int _cursorIndexOfStartTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "startTimeSec");
        final int _cursorIndexOfEndTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "endTimeSec");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(cursor, "lifeCycle");
        final int _cursorIndexOfMaxSupportDeviceSize = CursorUtil.getColumnIndexOrThrow(cursor, "maxSupportDeviceSize");
        final int _cursorIndexOfDeadlineTimeMin = CursorUtil.getColumnIndexOrThrow(cursor, "deadlineTimeMin");
        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(cursor, "payType");
        final int _cursorIndexOfBasePackageName = CursorUtil.getColumnIndexOrThrow(cursor, "basePackageName");
        final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfGetItTime = CursorUtil.getColumnIndexOrThrow(cursor, "getItTime");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final List<OrderPayRecord> _result = new ArrayList<OrderPayRecord>(cursor.getCount());
        while(cursor.moveToNext()) {
          final OrderPayRecord _item;
          _item = new OrderPayRecord();
          _item.id = cursor.getLong(_cursorIndexOfId);
          final String _tmpOrderId;
          if (cursor.isNull(_cursorIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
          }
          _item.orderId = _tmpOrderId;
          final String _tmpOrderIdNo;
          if (cursor.isNull(_cursorIndexOfOrderIdNo)) {
            _tmpOrderIdNo = null;
          } else {
            _tmpOrderIdNo = cursor.getString(_cursorIndexOfOrderIdNo);
          }
          _item.orderIdNo = _tmpOrderIdNo;
          _item.cloudType = cursor.getInt(_cursorIndexOfCloudType);
          final String _tmpPayId;
          if (cursor.isNull(_cursorIndexOfPayId)) {
            _tmpPayId = null;
          } else {
            _tmpPayId = cursor.getString(_cursorIndexOfPayId);
          }
          _item.payId = _tmpPayId;
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.packageName = _tmpPackageName;
          final String _tmpServiceCycle;
          if (cursor.isNull(_cursorIndexOfServiceCycle)) {
            _tmpServiceCycle = null;
          } else {
            _tmpServiceCycle = cursor.getString(_cursorIndexOfServiceCycle);
          }
          _item.serviceCycle = _tmpServiceCycle;
          _item.status = cursor.getInt(_cursorIndexOfStatus);
          final String _tmpStorageMax;
          if (cursor.isNull(_cursorIndexOfStorageMax)) {
            _tmpStorageMax = null;
          } else {
            _tmpStorageMax = cursor.getString(_cursorIndexOfStorageMax);
          }
          _item.storageMax = _tmpStorageMax;
          _item.startTimeSec = cursor.getLong(_cursorIndexOfStartTimeSec);
          _item.endTimeSec = cursor.getLong(_cursorIndexOfEndTimeSec);
          final String _tmpLifeCycle;
          if (cursor.isNull(_cursorIndexOfLifeCycle)) {
            _tmpLifeCycle = null;
          } else {
            _tmpLifeCycle = cursor.getString(_cursorIndexOfLifeCycle);
          }
          _item.lifeCycle = _tmpLifeCycle;
          _item.maxSupportDeviceSize = cursor.getInt(_cursorIndexOfMaxSupportDeviceSize);
          _item.deadlineTimeMin = cursor.getLong(_cursorIndexOfDeadlineTimeMin);
          _item.payType = cursor.getInt(_cursorIndexOfPayType);
          final String _tmpBasePackageName;
          if (cursor.isNull(_cursorIndexOfBasePackageName)) {
            _tmpBasePackageName = null;
          } else {
            _tmpBasePackageName = cursor.getString(_cursorIndexOfBasePackageName);
          }
          _item.basePackageName = _tmpBasePackageName;
          _item.orderType = cursor.getInt(_cursorIndexOfOrderType);
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          _item.getItTime = cursor.getLong(_cursorIndexOfGetItTime);
          final String _tmpPrice;
          if (cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          }
          _item.price = _tmpPrice;
          _item.currency = cursor.getInt(_cursorIndexOfCurrency);
          final String _tmpChannel;
          if (cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = cursor.getString(_cursorIndexOfChannel);
          }
          _item.channel = _tmpChannel;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pay records with status 3 or 5, in one source. The OR is tested per row, so each record
   * appears at most once.
   */
  @Override
  public PagingSource<Integer, OrderPayRecord> queryCloudRecordList35() {
    final String _sql = "SELECT * FROM OrderPayRecord WHERE status = 3 OR status = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<OrderPayRecord>(_statement, db, "OrderPayRecord") {
      @Override
      protected List<OrderPayRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfOrderIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "orderIdNo");
        final int _cursorIndexOfCloudType = CursorUtil.getColumnIndexOrThrow(cursor, "cloudType");
        final int _cursorIndexOfPayId = CursorUtil.getColumnIndexOrThrow(cursor, "payId");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(cursor, "storageMax");
        final int _cursorIndexOfStartTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "startTimeSec");
        final int _cursorIndexOfEndTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "endTimeSec");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(cursor, "lifeCycle");
        final int _cursorIndexOfMaxSupportDeviceSize = CursorUtil.getColumnIndexOrThrow(cursor, "maxSupportDeviceSize");
        final int _cursorIndexOfDeadlineTimeMin = CursorUtil.getColumnIndexOrThrow(cursor, "deadlineTimeMin");
        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(cursor, "payType");
        final int _cursorIndexOfBasePackageName = CursorUtil.getColumnIndexOrThrow(cursor, "basePackageName");
        final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfGetItTime = CursorUtil.getColumnIndexOrThrow(cursor, "getItTime");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final List<OrderPayRecord> _result = new ArrayList<OrderPayRecord>(cursor.getCount());
        while(cursor.moveToNext()) {
          final OrderPayRecord _item;
          _item = new OrderPayRecord();
          _item.id = cursor.getLong(_cursorIndexOfId);
          final String _tmpOrderId;
          if (cursor.isNull(_cursorIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
          }
          _item.orderId = _tmpOrderId;
          final String _tmpOrderIdNo;
          if (cursor.isNull(_cursorIndexOfOrderIdNo)) {
            _tmpOrderIdNo = null;
          } else {
            _tmpOrderIdNo = cursor.getString(_cursorIndexOfOrderIdNo);
          }
          _item.orderIdNo = _tmpOrderIdNo;
          _item.cloudType = cursor.getInt(_cursorIndexOfCloudType);
          final String _tmpPayId;
          if (cursor.isNull(_cursorIndexOfPayId)) {
            _tmpPayId = null;
          } else {
            _tmpPayId = cursor.getString(_cursorIndexOfPayId);
          }
          _item.payId = _tmpPayId;
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.packageName = _tmpPackageName;
          final String _tmpServiceCycle;
          if (cursor.isNull(_cursorIndexOfServiceCycle)) {
            _tmpServiceCycle = null;
          } else {
            _tmpServiceCycle = cursor.getString(_cursorIndexOfServiceCycle);
          }
          _item.serviceCycle = _tmpServiceCycle;
          _item.status = cursor.getInt(_cursorIndexOfStatus);
          final String _tmpStorageMax;
          if (cursor.isNull(_cursorIndexOfStorageMax)) {
            _tmpStorageMax = null;
          } else {
            _tmpStorageMax = cursor.getString(_cursorIndexOfStorageMax);
          }
          _item.storageMax = _tmpStorageMax;
          _item.startTimeSec = cursor.getLong(_cursorIndexOfStartTimeSec);
          _item.endTimeSec = cursor.getLong(_cursorIndexOfEndTimeSec);
          final String _tmpLifeCycle;
          if (cursor.isNull(_cursorIndexOfLifeCycle)) {
            _tmpLifeCycle = null;
          } else {
            _tmpLifeCycle = cursor.getString(_cursorIndexOfLifeCycle);
          }
          _item.lifeCycle = _tmpLifeCycle;
          _item.maxSupportDeviceSize = cursor.getInt(_cursorIndexOfMaxSupportDeviceSize);
          _item.deadlineTimeMin = cursor.getLong(_cursorIndexOfDeadlineTimeMin);
          _item.payType = cursor.getInt(_cursorIndexOfPayType);
          final String _tmpBasePackageName;
          if (cursor.isNull(_cursorIndexOfBasePackageName)) {
            _tmpBasePackageName = null;
          } else {
            _tmpBasePackageName = cursor.getString(_cursorIndexOfBasePackageName);
          }
          _item.basePackageName = _tmpBasePackageName;
          _item.orderType = cursor.getInt(_cursorIndexOfOrderType);
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          _item.getItTime = cursor.getLong(_cursorIndexOfGetItTime);
          final String _tmpPrice;
          if (cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          }
          _item.price = _tmpPrice;
          _item.currency = cursor.getInt(_cursorIndexOfCurrency);
          final String _tmpChannel;
          if (cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = cursor.getString(_cursorIndexOfChannel);
          }
          _item.channel = _tmpChannel;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pay records with status 2 or 6. Together with the 3-or-5 source, four status values are
   * covered, so records with status 1 or 4 appear only in the unfiltered or exact-status lists.
   */
  @Override
  public PagingSource<Integer, OrderPayRecord> queryCloudRecordList26() {
    final String _sql = "SELECT * FROM OrderPayRecord WHERE status = 2 OR status = 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<OrderPayRecord>(_statement, db, "OrderPayRecord") {
      @Override
      protected List<OrderPayRecord> convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
        final int _cursorIndexOfOrderIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "orderIdNo");
        final int _cursorIndexOfCloudType = CursorUtil.getColumnIndexOrThrow(cursor, "cloudType");
        final int _cursorIndexOfPayId = CursorUtil.getColumnIndexOrThrow(cursor, "payId");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
        final int _cursorIndexOfServiceCycle = CursorUtil.getColumnIndexOrThrow(cursor, "serviceCycle");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfStorageMax = CursorUtil.getColumnIndexOrThrow(cursor, "storageMax");
        final int _cursorIndexOfStartTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "startTimeSec");
        final int _cursorIndexOfEndTimeSec = CursorUtil.getColumnIndexOrThrow(cursor, "endTimeSec");
        final int _cursorIndexOfLifeCycle = CursorUtil.getColumnIndexOrThrow(cursor, "lifeCycle");
        final int _cursorIndexOfMaxSupportDeviceSize = CursorUtil.getColumnIndexOrThrow(cursor, "maxSupportDeviceSize");
        final int _cursorIndexOfDeadlineTimeMin = CursorUtil.getColumnIndexOrThrow(cursor, "deadlineTimeMin");
        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(cursor, "payType");
        final int _cursorIndexOfBasePackageName = CursorUtil.getColumnIndexOrThrow(cursor, "basePackageName");
        final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(cursor, "orderType");
        final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
        final int _cursorIndexOfGetItTime = CursorUtil.getColumnIndexOrThrow(cursor, "getItTime");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        final List<OrderPayRecord> _result = new ArrayList<OrderPayRecord>(cursor.getCount());
        while(cursor.moveToNext()) {
          final OrderPayRecord _item;
          _item = new OrderPayRecord();
          _item.id = cursor.getLong(_cursorIndexOfId);
          final String _tmpOrderId;
          if (cursor.isNull(_cursorIndexOfOrderId)) {
            _tmpOrderId = null;
          } else {
            _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
          }
          _item.orderId = _tmpOrderId;
          final String _tmpOrderIdNo;
          if (cursor.isNull(_cursorIndexOfOrderIdNo)) {
            _tmpOrderIdNo = null;
          } else {
            _tmpOrderIdNo = cursor.getString(_cursorIndexOfOrderIdNo);
          }
          _item.orderIdNo = _tmpOrderIdNo;
          _item.cloudType = cursor.getInt(_cursorIndexOfCloudType);
          final String _tmpPayId;
          if (cursor.isNull(_cursorIndexOfPayId)) {
            _tmpPayId = null;
          } else {
            _tmpPayId = cursor.getString(_cursorIndexOfPayId);
          }
          _item.payId = _tmpPayId;
          final String _tmpPackageName;
          if (cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
          }
          _item.packageName = _tmpPackageName;
          final String _tmpServiceCycle;
          if (cursor.isNull(_cursorIndexOfServiceCycle)) {
            _tmpServiceCycle = null;
          } else {
            _tmpServiceCycle = cursor.getString(_cursorIndexOfServiceCycle);
          }
          _item.serviceCycle = _tmpServiceCycle;
          _item.status = cursor.getInt(_cursorIndexOfStatus);
          final String _tmpStorageMax;
          if (cursor.isNull(_cursorIndexOfStorageMax)) {
            _tmpStorageMax = null;
          } else {
            _tmpStorageMax = cursor.getString(_cursorIndexOfStorageMax);
          }
          _item.storageMax = _tmpStorageMax;
          _item.startTimeSec = cursor.getLong(_cursorIndexOfStartTimeSec);
          _item.endTimeSec = cursor.getLong(_cursorIndexOfEndTimeSec);
          final String _tmpLifeCycle;
          if (cursor.isNull(_cursorIndexOfLifeCycle)) {
            _tmpLifeCycle = null;
          } else {
            _tmpLifeCycle = cursor.getString(_cursorIndexOfLifeCycle);
          }
          _item.lifeCycle = _tmpLifeCycle;
          _item.maxSupportDeviceSize = cursor.getInt(_cursorIndexOfMaxSupportDeviceSize);
          _item.deadlineTimeMin = cursor.getLong(_cursorIndexOfDeadlineTimeMin);
          _item.payType = cursor.getInt(_cursorIndexOfPayType);
          final String _tmpBasePackageName;
          if (cursor.isNull(_cursorIndexOfBasePackageName)) {
            _tmpBasePackageName = null;
          } else {
            _tmpBasePackageName = cursor.getString(_cursorIndexOfBasePackageName);
          }
          _item.basePackageName = _tmpBasePackageName;
          _item.orderType = cursor.getInt(_cursorIndexOfOrderType);
          final String _tmpDeviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          _item.deviceName = _tmpDeviceName;
          _item.getItTime = cursor.getLong(_cursorIndexOfGetItTime);
          final String _tmpPrice;
          if (cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = cursor.getString(_cursorIndexOfPrice);
          }
          _item.price = _tmpPrice;
          _item.currency = cursor.getInt(_cursorIndexOfCurrency);
          final String _tmpChannel;
          if (cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = cursor.getString(_cursorIndexOfChannel);
          }
          _item.channel = _tmpChannel;
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns an empty list: every column here maps to a plain string or number, so no type
   * converters are required for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
