/*
 * Defines the concrete Room database: it builds the SQLite open helper whose callback creates,
 * drops, migrates and validates fifteen tables at schema version 7, registers those same tables
 * with the invalidation tracker, and hands out one lazily created implementation per DAO type.
 * Room's RoomOpenHelper drives the delegate. A new file goes through createAllTables and then
 * validation. An older file goes through migrations, including the auto migrations 5→6 and 6→7
 * returned below, and then validation. A destructive fallback goes through dropAllTables. The
 * fifteen table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding, renaming or reshaping a table means
 * changing all five in step. The DAO getters share this instance's monitor and the volatile cache
 * fields.
 */
package com.taltator.ibpct.model.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltator.ibpct.model.room.dao.AppRuntimeDataDao;
import com.taltator.ibpct.model.room.dao.AppRuntimeDataDao_Impl;
import com.taltator.ibpct.model.room.dao.AppRuntimeDeviceListDao;
import com.taltator.ibpct.model.room.dao.AppRuntimeDeviceListDao_Impl;
import com.taltator.ibpct.model.room.dao.DeviceAllDao;
import com.taltator.ibpct.model.room.dao.DeviceAllDao_Impl;
import com.taltator.ibpct.model.room.dao.HomeFavoriteDeviceDao;
import com.taltator.ibpct.model.room.dao.HomeFavoriteDeviceDao_Impl;
import com.taltator.ibpct.model.room.dao.PlayRuntimeDao;
import com.taltator.ibpct.model.room.dao.PlayRuntimeDao_Impl;
import com.taltator.ibpct.model.room.dao.PresetItemAddValueDao;
import com.taltator.ibpct.model.room.dao.PresetItemAddValueDao_Impl;
import com.taltator.ibpct.model.room.dao.SearchLocalDeviceDao;
import com.taltator.ibpct.model.room.dao.SearchLocalDeviceDao_Impl;
import com.taltator.ibpct.model.room.dao.SingleChooseDao;
import com.taltator.ibpct.model.room.dao.SingleChooseDao_Impl;
import com.taltator.ibpct.play.DevicePlayerDao;
import com.taltator.ibpct.play.DevicePlayerDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends AppRuntimeDatabase and implements its abstract DAO getters and Room hooks. Room finds
 * this subclass by its name suffix and creates it with the implicit no-argument constructor, so
 * renaming it or giving it a constructor with parameters stops the database builder from creating
 * it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRuntimeDatabase_Impl extends AppRuntimeDatabase {
  // Each DAO cache field starts null and is set at most once, inside the synchronized block of its
  // getter. The fields are volatile so that a thread taking a getter's unlocked fast path sees a
  // fully constructed DAO rather than a reference published before its constructor finished.
  private volatile AppRuntimeDataDao _appRuntimeDataDao;

  private volatile AppRuntimeDeviceListDao _appRuntimeDeviceListDao;

  private volatile DeviceAllDao _deviceAllDao;

  private volatile DevicePlayerDao _devicePlayerDao;

  private volatile HomeFavoriteDeviceDao _homeFavoriteDeviceDao;

  private volatile PlayRuntimeDao _playRuntimeDao;

  private volatile PresetItemAddValueDao _presetItemAddValueDao;

  private volatile SearchLocalDeviceDao _searchLocalDeviceDao;

  private volatile SingleChooseDao _singleChooseDao;

  // Room calls this while initialising the database. It wraps the schema delegate in a
  // RoomOpenHelper callback and asks the configured factory for the real helper, which opens the
  // file on first access, not here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 is the schema version. RoomOpenHelper compares it with the version stored in the file
    // to decide between create, migrate or plain open, so it must move together with the
    // statements below and with the end version of the last auto migration, which is 6→7.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs only for a brand-new file. IF NOT EXISTS turns each statement into a no-op for a
      // table that is already there. Each column's name, type, NOT NULL flag, key position and
      // default must match the maps in onValidateSchema exactly, because validation runs right
      // after creation and a single difference fails the open.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppRuntimeData` (`id` INTEGER NOT NULL, `loginStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This device-list shape carries chooseStatus, playing and serviceStatus but not
        // channelTotalNum or cloudStatus, so it differs from DeviceAll and HomeFavoriteDevice even
        // though most columns overlap. Copying columns between these tables needs the lists
        // compared one by one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GroupAndDeviceItem` (`dataTag` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `groupName` TEXT, `deviceTotal` INTEGER NOT NULL, `deviceOnline` INTEGER NOT NULL, `deviceImageType` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceName` TEXT, `deviceType` TEXT, `expandStatus` INTEGER NOT NULL, `chooseStatus` INTEGER NOT NULL, `playing` INTEGER NOT NULL, `deviceSource` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `showStatus` INTEGER NOT NULL, `deviceModel` TEXT, `serviceStatus` TEXT, PRIMARY KEY(`dataTag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayRuntimeConfig` (`playType` TEXT NOT NULL, `pageSize` INTEGER NOT NULL, `lastPageSize` INTEGER NOT NULL, `currentScreenPosition` INTEGER NOT NULL, `screenAspectRatio` REAL NOT NULL, `playListSize` INTEGER NOT NULL, PRIMARY KEY(`playType`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SingleChoiceStatus` (`id` INTEGER NOT NULL, `chooseDataId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The DEFAULT 0 on cloudStatus lets an INSERT that leaves this column out still meet NOT
        // NULL. The same default is stated as "0" in the validation map, and the two must stay
        // identical.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceAll` (`dataTag` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `groupName` TEXT, `deviceTotal` INTEGER NOT NULL, `deviceOnline` INTEGER NOT NULL, `deviceImageType` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceName` TEXT, `deviceType` TEXT, `expandStatus` INTEGER NOT NULL, `deviceSource` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `channelTotalNum` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `showStatus` INTEGER NOT NULL, `deviceModel` TEXT, `cloudStatus` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`dataTag`))");
        // AUTOINCREMENT makes SQLite record the highest id ever used in sqlite_sequence and never
        // hand out an id again, even after the row is deleted. If rows 1 to 3 exist and row 3 is
        // deleted, the next insert still gets 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PresetItemAddValue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ptzCruiseChildId` INTEGER NOT NULL, `presetItemHashId` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `presetIdx` INTEGER NOT NULL, `position` INTEGER NOT NULL, `cruiseIdx` INTEGER NOT NULL, `presetNameValue` TEXT, `enablePreset` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `name` TEXT)");
        // The composite key lets one deviceId appear on several rows, one per DevChannelNum. For
        // example, (d1, 1) and (d1, 2) can coexist, while a second (d1, 1) conflicts. deviceId is
        // TEXT NOT NULL here because it is part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalDevice` (`DEVICE_TYPE` TEXT, `DevChannelNum` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `deviceIp` TEXT, `devicePort` INTEGER NOT NULL, `deviceAccount` TEXT, `devicePwd` TEXT, PRIMARY KEY(`deviceId`, `DevChannelNum`))");
        // This table, PlaybackProcess and PlayPasswordError are each keyed by position alone, so
        // each holds at most one row per position.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayViewStatus` (`position` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`position`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlaybackProcess` (`position` INTEGER NOT NULL, `playbackProcessTime` INTEGER NOT NULL, PRIMARY KEY(`position`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayPasswordError` (`position` INTEGER NOT NULL, `playError` INTEGER NOT NULL, PRIMARY KEY(`position`))");
        // Keyed by the pair (page, playType), so the same page number can have one row for each
        // playType.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerPageInfo` (`page` INTEGER NOT NULL, `playType` INTEGER NOT NULL, `screenSizeInPage` INTEGER NOT NULL, PRIMARY KEY(`page`, `playType`))");
        // Keyed by (position, playType). Each pair holds one status row, while the same position
        // can appear once per play type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerStatusInfo` (`position` INTEGER NOT NULL, `playType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `centerText` TEXT, `title` TEXT, `isCloud` INTEGER NOT NULL, `shouldShowNoVideoImage` INTEGER NOT NULL, `backgroundImageSrc` TEXT, `startRecordTime` INTEGER NOT NULL, `chooseStatus` INTEGER NOT NULL, PRIMARY KEY(`position`, `playType`))");
        // Keyed by playType only, so position and time are overwritten per play type rather than
        // kept per position.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayNotify` (`playType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`playType`))");
        // Same eighteen columns, types and defaults as DeviceAll, in the same order. The
        // validation maps for both tables are likewise identical, so a change to one shape does
        // not carry over to the other unless both are edited.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HomeFavoriteDevice` (`dataTag` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `groupName` TEXT, `deviceTotal` INTEGER NOT NULL, `deviceOnline` INTEGER NOT NULL, `deviceImageType` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceName` TEXT, `deviceType` TEXT, `expandStatus` INTEGER NOT NULL, `deviceSource` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `channelTotalNum` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `showStatus` INTEGER NOT NULL, `deviceModel` TEXT, `cloudStatus` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`dataTag`))");
        // The widest table at twenty-three columns, keyed by position. Only title, recordFile and
        // deviceId may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayData` (`position` INTEGER NOT NULL, `playStatus` INTEGER NOT NULL, `playType` INTEGER NOT NULL, `title` TEXT, `firstFrameEnable` INTEGER NOT NULL, `currentStream` INTEGER NOT NULL, `fluencySupport` INTEGER NOT NULL, `bdSupport` INTEGER NOT NULL, `hdSupport` INTEGER NOT NULL, `highPpdChSupport` INTEGER NOT NULL, `playbackProcessTime` INTEGER NOT NULL, `playError` INTEGER NOT NULL, `ctrlError` INTEGER NOT NULL, `startRecordTime` INTEGER NOT NULL, `startTalkTime` INTEGER NOT NULL, `currentRate` INTEGER NOT NULL, `currentPlaybackType` INTEGER NOT NULL, `isChoose` INTEGER NOT NULL, `recordFile` TEXT, `isVrMode` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `source` INTEGER NOT NULL, PRIMARY KEY(`position`))");
        // Room's bookkeeping table. It is not an entity, so it is absent from the drop, tracker
        // and clear lists and survives a destructive migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under a fixed row id. INSERT OR REPLACE keeps exactly
        // one row even when the statement runs again. The string must equal the first hash
        // argument passed to RoomOpenHelper, which compares the two on later opens to confirm the
        // file matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d9f42508895c92acb8f4bf1d1ea7ed4')");
      }

      // Used when Room falls back to a destructive migration. RoomOpenHelper calls createAllTables
      // afterwards, so every table dropped here must also be created there, and a table missing
      // from this list would survive with stale columns and then fail validation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AppRuntimeData`");
        db.execSQL("DROP TABLE IF EXISTS `GroupAndDeviceItem`");
        db.execSQL("DROP TABLE IF EXISTS `PlayRuntimeConfig`");
        db.execSQL("DROP TABLE IF EXISTS `SingleChoiceStatus`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceAll`");
        db.execSQL("DROP TABLE IF EXISTS `PresetItemAddValue`");
        db.execSQL("DROP TABLE IF EXISTS `LocalDevice`");
        db.execSQL("DROP TABLE IF EXISTS `PlayViewStatus`");
        db.execSQL("DROP TABLE IF EXISTS `PlaybackProcess`");
        db.execSQL("DROP TABLE IF EXISTS `PlayPasswordError`");
        db.execSQL("DROP TABLE IF EXISTS `PlayerPageInfo`");
        db.execSQL("DROP TABLE IF EXISTS `PlayerStatusInfo`");
        db.execSQL("DROP TABLE IF EXISTS `PlayNotify`");
        db.execSQL("DROP TABLE IF EXISTS `HomeFavoriteDevice`");
        db.execSQL("DROP TABLE IF EXISTS `PlayData`");
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added. Each callback is told after every entity table is gone, so it sees an empty
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables and validation have finished on a new file, so callbacks
      // registered on the builder can seed rows into tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migrate step. The order below matters: the
      // database reference and the tracker are set up before the user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned first so that any query a callback issues goes through this open
        // connection.
        mDatabase = db;
        // Prepares the invalidation tracker's bookkeeping on this connection, so changes made from
        // here on, including by the callbacks below, reach observers of the tracked tables.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes the triggers Room uses to keep full-text search tables in sync before migrations
      // run, so migration SQL does not fire them. Room recreates such triggers when the tracker is
      // initialised on open.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing extra happens after migration; onValidateSchema still checks the result.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds an expected TableInfo for each table, reads the actual one from the file, and stops
      // at the first mismatch in a fixed order. The failing result names the table, its entity
      // class and both descriptions, and RoomOpenHelper turns it into an IllegalStateException, so
      // the open fails instead of running DAOs against the wrong columns.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map capacity equals the column count. Each Column takes the name, the declared type,
        // whether the column is NOT NULL, its position in the primary key (0 means not part of the
        // key, 1 and up give the order within the key), the default value as text, and where the
        // expectation came from.
        final HashMap<String, TableInfo.Column> _columnsAppRuntimeData = new HashMap<String, TableInfo.Column>(2);
        _columnsAppRuntimeData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppRuntimeData.put("loginStatus", new TableInfo.Column("loginStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that this table has no foreign keys and no indices, the same for
        // every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppRuntimeData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppRuntimeData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppRuntimeData = new TableInfo("AppRuntimeData", _columnsAppRuntimeData, _foreignKeysAppRuntimeData, _indicesAppRuntimeData);
        // TableInfo.read inspects the live table in the file. For a table that does not exist it
        // yields a description with no columns, which never equals the expected one.
        final TableInfo _existingAppRuntimeData = TableInfo.read(db, "AppRuntimeData");
        // equals compares the table name, columns, foreign keys and indices. The message prints
        // the expected and found descriptions one after the other, which is usually enough to spot
        // the wrong column.
        if (!_infoAppRuntimeData.equals(_existingAppRuntimeData)) {
          return new RoomOpenHelper.ValidationResult(false, "AppRuntimeData(com.taltator.ibpct.model.room.entity.AppRuntimeData).\n"
                  + " Expected:\n" + _infoAppRuntimeData + "\n"
                  + " Found:\n" + _existingAppRuntimeData);
        }
        // Nineteen columns, matching the CREATE statement for this table. serviceStatus is TEXT
        // and nullable, while chooseStatus and playing are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsGroupAndDeviceItem = new HashMap<String, TableInfo.Column>(19);
        _columnsGroupAndDeviceItem.put("dataTag", new TableInfo.Column("dataTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceTotal", new TableInfo.Column("deviceTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceOnline", new TableInfo.Column("deviceOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceImageType", new TableInfo.Column("deviceImageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("expandStatus", new TableInfo.Column("expandStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("chooseStatus", new TableInfo.Column("chooseStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("playing", new TableInfo.Column("playing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceSource", new TableInfo.Column("deviceSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("showStatus", new TableInfo.Column("showStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupAndDeviceItem.put("serviceStatus", new TableInfo.Column("serviceStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAndDeviceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupAndDeviceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupAndDeviceItem = new TableInfo("GroupAndDeviceItem", _columnsGroupAndDeviceItem, _foreignKeysGroupAndDeviceItem, _indicesGroupAndDeviceItem);
        final TableInfo _existingGroupAndDeviceItem = TableInfo.read(db, "GroupAndDeviceItem");
        if (!_infoGroupAndDeviceItem.equals(_existingGroupAndDeviceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupAndDeviceItem(com.taltator.ibpct.model.room.entity.GroupAndDeviceItem).\n"
                  + " Expected:\n" + _infoGroupAndDeviceItem + "\n"
                  + " Found:\n" + _existingGroupAndDeviceItem);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayRuntimeConfig = new HashMap<String, TableInfo.Column>(6);
        // playType is a TEXT key in this table, but an INTEGER in PlayerPageInfo,
        // PlayerStatusInfo, PlayNotify and PlayData, so values are not compared across these
        // tables without conversion.
        _columnsPlayRuntimeConfig.put("playType", new TableInfo.Column("playType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayRuntimeConfig.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayRuntimeConfig.put("lastPageSize", new TableInfo.Column("lastPageSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayRuntimeConfig.put("currentScreenPosition", new TableInfo.Column("currentScreenPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL is the only floating-point column in the schema. The DDL line above and this map
        // must both say REAL.
        _columnsPlayRuntimeConfig.put("screenAspectRatio", new TableInfo.Column("screenAspectRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayRuntimeConfig.put("playListSize", new TableInfo.Column("playListSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayRuntimeConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayRuntimeConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayRuntimeConfig = new TableInfo("PlayRuntimeConfig", _columnsPlayRuntimeConfig, _foreignKeysPlayRuntimeConfig, _indicesPlayRuntimeConfig);
        final TableInfo _existingPlayRuntimeConfig = TableInfo.read(db, "PlayRuntimeConfig");
        if (!_infoPlayRuntimeConfig.equals(_existingPlayRuntimeConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayRuntimeConfig(com.taltator.ibpct.player.PlayRuntimeConfig).\n"
                  + " Expected:\n" + _infoPlayRuntimeConfig + "\n"
                  + " Found:\n" + _existingPlayRuntimeConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsSingleChoiceStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsSingleChoiceStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSingleChoiceStatus.put("chooseDataId", new TableInfo.Column("chooseDataId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSingleChoiceStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSingleChoiceStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSingleChoiceStatus = new TableInfo("SingleChoiceStatus", _columnsSingleChoiceStatus, _foreignKeysSingleChoiceStatus, _indicesSingleChoiceStatus);
        final TableInfo _existingSingleChoiceStatus = TableInfo.read(db, "SingleChoiceStatus");
        if (!_infoSingleChoiceStatus.equals(_existingSingleChoiceStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "SingleChoiceStatus(com.taltator.ibpct.model.room.entity.SingleChoiceStatus).\n"
                  + " Expected:\n" + _infoSingleChoiceStatus + "\n"
                  + " Found:\n" + _existingSingleChoiceStatus);
        }
        // Eighteen columns. Unlike GroupAndDeviceItem it has channelTotalNum and cloudStatus and
        // lacks chooseStatus, playing and serviceStatus.
        final HashMap<String, TableInfo.Column> _columnsDeviceAll = new HashMap<String, TableInfo.Column>(18);
        _columnsDeviceAll.put("dataTag", new TableInfo.Column("dataTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceTotal", new TableInfo.Column("deviceTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceOnline", new TableInfo.Column("deviceOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceImageType", new TableInfo.Column("deviceImageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("expandStatus", new TableInfo.Column("expandStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceSource", new TableInfo.Column("deviceSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("channelTotalNum", new TableInfo.Column("channelTotalNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("showStatus", new TableInfo.Column("showStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceAll.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" must equal the text of the DEFAULT clause in the DDL. A file
        // whose cloudStatus column has no default, or a different one, fails validation here.
        _columnsDeviceAll.put("cloudStatus", new TableInfo.Column("cloudStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceAll = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceAll = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceAll = new TableInfo("DeviceAll", _columnsDeviceAll, _foreignKeysDeviceAll, _indicesDeviceAll);
        final TableInfo _existingDeviceAll = TableInfo.read(db, "DeviceAll");
        if (!_infoDeviceAll.equals(_existingDeviceAll)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceAll(com.taltator.ibpct.model.room.entity.DeviceAll).\n"
                  + " Expected:\n" + _infoDeviceAll + "\n"
                  + " Found:\n" + _existingDeviceAll);
        }
        // Fourteen columns. id is the AUTOINCREMENT key at position 1.
        final HashMap<String, TableInfo.Column> _columnsPresetItemAddValue = new HashMap<String, TableInfo.Column>(14);
        _columnsPresetItemAddValue.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("ptzCruiseChildId", new TableInfo.Column("ptzCruiseChildId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("presetItemHashId", new TableInfo.Column("presetItemHashId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // deviceId is NOT NULL here, while in GroupAndDeviceItem, DeviceAll, HomeFavoriteDevice,
        // PlayerStatusInfo and PlayData it may be NULL.
        _columnsPresetItemAddValue.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("presetIdx", new TableInfo.Column("presetIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("cruiseIdx", new TableInfo.Column("cruiseIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("presetNameValue", new TableInfo.Column("presetNameValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("enablePreset", new TableInfo.Column("enablePreset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("readOnly", new TableInfo.Column("readOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItemAddValue.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresetItemAddValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresetItemAddValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresetItemAddValue = new TableInfo("PresetItemAddValue", _columnsPresetItemAddValue, _foreignKeysPresetItemAddValue, _indicesPresetItemAddValue);
        final TableInfo _existingPresetItemAddValue = TableInfo.read(db, "PresetItemAddValue");
        if (!_infoPresetItemAddValue.equals(_existingPresetItemAddValue)) {
          return new RoomOpenHelper.ValidationResult(false, "PresetItemAddValue(com.taltator.ibpct.model.room.entity.PresetItemAddValue).\n"
                  + " Expected:\n" + _infoPresetItemAddValue + "\n"
                  + " Found:\n" + _existingPresetItemAddValue);
        }
        // Seven columns. The names DEVICE_TYPE and DevChannelNum keep their exact case, and the
        // DDL must spell them the same way.
        final HashMap<String, TableInfo.Column> _columnsLocalDevice = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalDevice.put("DEVICE_TYPE", new TableInfo.Column("DEVICE_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2 even though this column is inserted first: PRIMARY KEY(deviceId,
        // DevChannelNum) puts deviceId at 1 and DevChannelNum at 2, and swapping either number
        // would fail validation.
        _columnsLocalDevice.put("DevChannelNum", new TableInfo.Column("DevChannelNum", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDevice.put("deviceIp", new TableInfo.Column("deviceIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDevice.put("devicePort", new TableInfo.Column("devicePort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDevice.put("deviceAccount", new TableInfo.Column("deviceAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDevice.put("devicePwd", new TableInfo.Column("devicePwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalDevice = new TableInfo("LocalDevice", _columnsLocalDevice, _foreignKeysLocalDevice, _indicesLocalDevice);
        final TableInfo _existingLocalDevice = TableInfo.read(db, "LocalDevice");
        if (!_infoLocalDevice.equals(_existingLocalDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalDevice(com.taltator.ibpct.model.room.entity.LocalDevice).\n"
                  + " Expected:\n" + _infoLocalDevice + "\n"
                  + " Found:\n" + _existingLocalDevice);
        }
        // Two columns, with position as the single-column key.
        final HashMap<String, TableInfo.Column> _columnsPlayViewStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsPlayViewStatus.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayViewStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayViewStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayViewStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayViewStatus = new TableInfo("PlayViewStatus", _columnsPlayViewStatus, _foreignKeysPlayViewStatus, _indicesPlayViewStatus);
        final TableInfo _existingPlayViewStatus = TableInfo.read(db, "PlayViewStatus");
        if (!_infoPlayViewStatus.equals(_existingPlayViewStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayViewStatus(com.taltator.ibpct.player.PlayViewStatus).\n"
                  + " Expected:\n" + _infoPlayViewStatus + "\n"
                  + " Found:\n" + _existingPlayViewStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaybackProcess = new HashMap<String, TableInfo.Column>(2);
        _columnsPlaybackProcess.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProcess.put("playbackProcessTime", new TableInfo.Column("playbackProcessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaybackProcess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaybackProcess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaybackProcess = new TableInfo("PlaybackProcess", _columnsPlaybackProcess, _foreignKeysPlaybackProcess, _indicesPlaybackProcess);
        final TableInfo _existingPlaybackProcess = TableInfo.read(db, "PlaybackProcess");
        if (!_infoPlaybackProcess.equals(_existingPlaybackProcess)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaybackProcess(com.taltator.ibpct.player.PlaybackProcess).\n"
                  + " Expected:\n" + _infoPlaybackProcess + "\n"
                  + " Found:\n" + _existingPlaybackProcess);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayPasswordError = new HashMap<String, TableInfo.Column>(2);
        _columnsPlayPasswordError.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPasswordError.put("playError", new TableInfo.Column("playError", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayPasswordError = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayPasswordError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayPasswordError = new TableInfo("PlayPasswordError", _columnsPlayPasswordError, _foreignKeysPlayPasswordError, _indicesPlayPasswordError);
        final TableInfo _existingPlayPasswordError = TableInfo.read(db, "PlayPasswordError");
        if (!_infoPlayPasswordError.equals(_existingPlayPasswordError)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayPasswordError(com.taltator.ibpct.player.PlayPasswordError).\n"
                  + " Expected:\n" + _infoPlayPasswordError + "\n"
                  + " Found:\n" + _existingPlayPasswordError);
        }
        // Three columns with a two-column key.
        final HashMap<String, TableInfo.Column> _columnsPlayerPageInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsPlayerPageInfo.put("page", new TableInfo.Column("page", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 in the key after page at 1, mirroring PRIMARY KEY(page, playType).
        _columnsPlayerPageInfo.put("playType", new TableInfo.Column("playType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerPageInfo.put("screenSizeInPage", new TableInfo.Column("screenSizeInPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerPageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerPageInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerPageInfo = new TableInfo("PlayerPageInfo", _columnsPlayerPageInfo, _foreignKeysPlayerPageInfo, _indicesPlayerPageInfo);
        final TableInfo _existingPlayerPageInfo = TableInfo.read(db, "PlayerPageInfo");
        if (!_infoPlayerPageInfo.equals(_existingPlayerPageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerPageInfo(com.taltator.ibpct.play.PlayerPageInfo).\n"
                  + " Expected:\n" + _infoPlayerPageInfo + "\n"
                  + " Found:\n" + _existingPlayerPageInfo);
        }
        // Twelve columns. position and playType form the key in that order.
        final HashMap<String, TableInfo.Column> _columnsPlayerStatusInfo = new HashMap<String, TableInfo.Column>(12);
        _columnsPlayerStatusInfo.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("playType", new TableInfo.Column("playType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("centerText", new TableInfo.Column("centerText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("isCloud", new TableInfo.Column("isCloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("shouldShowNoVideoImage", new TableInfo.Column("shouldShowNoVideoImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("backgroundImageSrc", new TableInfo.Column("backgroundImageSrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("startRecordTime", new TableInfo.Column("startRecordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerStatusInfo.put("chooseStatus", new TableInfo.Column("chooseStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerStatusInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerStatusInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerStatusInfo = new TableInfo("PlayerStatusInfo", _columnsPlayerStatusInfo, _foreignKeysPlayerStatusInfo, _indicesPlayerStatusInfo);
        final TableInfo _existingPlayerStatusInfo = TableInfo.read(db, "PlayerStatusInfo");
        if (!_infoPlayerStatusInfo.equals(_existingPlayerStatusInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerStatusInfo(com.taltator.ibpct.play.PlayerStatusInfo).\n"
                  + " Expected:\n" + _infoPlayerStatusInfo + "\n"
                  + " Found:\n" + _existingPlayerStatusInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayNotify = new HashMap<String, TableInfo.Column>(3);
        // playType alone forms the key, so position here has key position 0 just like time.
        _columnsPlayNotify.put("playType", new TableInfo.Column("playType", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayNotify.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayNotify.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayNotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayNotify = new TableInfo("PlayNotify", _columnsPlayNotify, _foreignKeysPlayNotify, _indicesPlayNotify);
        final TableInfo _existingPlayNotify = TableInfo.read(db, "PlayNotify");
        if (!_infoPlayNotify.equals(_existingPlayNotify)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayNotify(com.taltator.ibpct.play.PlayNotify).\n"
                  + " Expected:\n" + _infoPlayNotify + "\n"
                  + " Found:\n" + _existingPlayNotify);
        }
        // Identical expectations to DeviceAll, including the "0" default on cloudStatus, so the
        // two blocks must be kept alike.
        final HashMap<String, TableInfo.Column> _columnsHomeFavoriteDevice = new HashMap<String, TableInfo.Column>(18);
        _columnsHomeFavoriteDevice.put("dataTag", new TableInfo.Column("dataTag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceTotal", new TableInfo.Column("deviceTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceOnline", new TableInfo.Column("deviceOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceImageType", new TableInfo.Column("deviceImageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("expandStatus", new TableInfo.Column("expandStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceSource", new TableInfo.Column("deviceSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("channelTotalNum", new TableInfo.Column("channelTotalNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("showStatus", new TableInfo.Column("showStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeFavoriteDevice.put("cloudStatus", new TableInfo.Column("cloudStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeFavoriteDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeFavoriteDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeFavoriteDevice = new TableInfo("HomeFavoriteDevice", _columnsHomeFavoriteDevice, _foreignKeysHomeFavoriteDevice, _indicesHomeFavoriteDevice);
        final TableInfo _existingHomeFavoriteDevice = TableInfo.read(db, "HomeFavoriteDevice");
        if (!_infoHomeFavoriteDevice.equals(_existingHomeFavoriteDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeFavoriteDevice(com.taltator.ibpct.model.room.entity.HomeFavoriteDevice).\n"
                  + " Expected:\n" + _infoHomeFavoriteDevice + "\n"
                  + " Found:\n" + _existingHomeFavoriteDevice);
        }
        // Twenty-three columns, matching the CREATE statement for PlayData one for one.
        final HashMap<String, TableInfo.Column> _columnsPlayData = new HashMap<String, TableInfo.Column>(23);
        _columnsPlayData.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("playStatus", new TableInfo.Column("playStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("playType", new TableInfo.Column("playType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("firstFrameEnable", new TableInfo.Column("firstFrameEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("currentStream", new TableInfo.Column("currentStream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("fluencySupport", new TableInfo.Column("fluencySupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("bdSupport", new TableInfo.Column("bdSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("hdSupport", new TableInfo.Column("hdSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("highPpdChSupport", new TableInfo.Column("highPpdChSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("playbackProcessTime", new TableInfo.Column("playbackProcessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("playError", new TableInfo.Column("playError", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("ctrlError", new TableInfo.Column("ctrlError", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("startRecordTime", new TableInfo.Column("startRecordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("startTalkTime", new TableInfo.Column("startTalkTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("currentRate", new TableInfo.Column("currentRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("currentPlaybackType", new TableInfo.Column("currentPlaybackType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("isChoose", new TableInfo.Column("isChoose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("recordFile", new TableInfo.Column("recordFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("isVrMode", new TableInfo.Column("isVrMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayData.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayData = new TableInfo("PlayData", _columnsPlayData, _foreignKeysPlayData, _indicesPlayData);
        final TableInfo _existingPlayData = TableInfo.read(db, "PlayData");
        if (!_infoPlayData.equals(_existingPlayData)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayData(com.taltator.ibpct.player.PlayData).\n"
                  + " Expected:\n" + _infoPlayData + "\n"
                  + " Found:\n" + _existingPlayData);
        }
        // Reached only after all fifteen tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d9f42508895c92acb8f4bf1d1ea7ed4", "40c2e86b200943c871905e8cbd6aab14");
    // The helper gets the application context, the file name from the configuration, and the
    // RoomOpenHelper callback above, which receives all create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the concrete SQLite helper used is
    // decided there.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the table names that observers and reactive queries can watch. Writes to a name missing
  // from this list would not notify anyone, so it must mirror the entity tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no full-text search shadow tables map to content tables, and no views
    // map to the tables they read.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppRuntimeData","GroupAndDeviceItem","PlayRuntimeConfig","SingleChoiceStatus","DeviceAll","PresetItemAddValue","LocalDevice","PlayViewStatus","PlaybackProcess","PlayPasswordError","PlayerPageInfo","PlayerStatusInfo","PlayNotify","HomeFavoriteDevice","PlayData");
  }

  // Empties every entity table but keeps the schema, the version and room_master_table.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fifteen deletes run in one transaction, so either every table is emptied or, on an
      // exception, none is. A DELETE without WHERE keeps sqlite_sequence, so PresetItemAddValue
      // ids keep counting upward after a clear.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppRuntimeData`");
      _db.execSQL("DELETE FROM `GroupAndDeviceItem`");
      _db.execSQL("DELETE FROM `PlayRuntimeConfig`");
      _db.execSQL("DELETE FROM `SingleChoiceStatus`");
      _db.execSQL("DELETE FROM `DeviceAll`");
      _db.execSQL("DELETE FROM `PresetItemAddValue`");
      _db.execSQL("DELETE FROM `LocalDevice`");
      _db.execSQL("DELETE FROM `PlayViewStatus`");
      _db.execSQL("DELETE FROM `PlaybackProcess`");
      _db.execSQL("DELETE FROM `PlayPasswordError`");
      _db.execSQL("DELETE FROM `PlayerPageInfo`");
      _db.execSQL("DELETE FROM `PlayerStatusInfo`");
      _db.execSQL("DELETE FROM `PlayNotify`");
      _db.execSQL("DELETE FROM `HomeFavoriteDevice`");
      _db.execSQL("DELETE FROM `PlayData`");
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise, before the
      // cleanup below runs in both cases.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main database file. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
      // transaction, endTransaction only left the nested level, so the rebuild is skipped.
      // Otherwise VACUUM rewrites the file and gives back the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares. Room uses the
  // map to check that every listed converter has an instance before handing out that DAO. The
  // HashMap keeps no order, and none is needed.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppRuntimeDataDao.class, AppRuntimeDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayRuntimeDao.class, PlayRuntimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppRuntimeDeviceListDao.class, AppRuntimeDeviceListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SingleChooseDao.class, SingleChooseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchLocalDeviceDao.class, SearchLocalDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceAllDao.class, DeviceAllDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeFavoriteDeviceDao.class, HomeFavoriteDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PresetItemAddValueDao.class, PresetItemAddValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DevicePlayerDao.class, DevicePlayerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because neither auto migration needs a spec class, so the builder does
  // not have to supply one.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The list runs in ascending order, and Room chains the steps by their start and end versions,
  // so a file at version 5 goes 5→6 and then 6→7 to reach the delegate's version. The spec map
  // passed in is not read because neither migration takes a spec.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new AppRuntimeDatabase_AutoMigration_5_6_Impl(), new AppRuntimeDatabase_AutoMigration_6_7_Impl());
  }

  // Double-checked lazy creation. The first null test avoids the lock once the DAO exists. The
  // second, made under the lock, stops two threads that both saw null from each building an
  // instance. The value is returned inside the block, so the caller never sees null.
  @Override
  public AppRuntimeDataDao appRuntimeDataDao() {
    if (_appRuntimeDataDao != null) {
      return _appRuntimeDataDao;
    } else {
      synchronized(this) {
        if(_appRuntimeDataDao == null) {
          _appRuntimeDataDao = new AppRuntimeDataDao_Impl(this);
        }
        return _appRuntimeDataDao;
      }
    }
  }

  // Same pattern as above. Every getter locks on this database instance, so creating different
  // DAOs for the first time briefly serialises across them.
  @Override
  public PlayRuntimeDao playRuntimeDao() {
    if (_playRuntimeDao != null) {
      return _playRuntimeDao;
    } else {
      synchronized(this) {
        if(_playRuntimeDao == null) {
          _playRuntimeDao = new PlayRuntimeDao_Impl(this);
        }
        return _playRuntimeDao;
      }
    }
  }

  // The DAO receives this database in its constructor, so it shares the open helper and the
  // invalidation tracker with every other DAO.
  @Override
  public AppRuntimeDeviceListDao appRuntimeDeviceListDao() {
    if (_appRuntimeDeviceListDao != null) {
      return _appRuntimeDeviceListDao;
    } else {
      synchronized(this) {
        if(_appRuntimeDeviceListDao == null) {
          _appRuntimeDeviceListDao = new AppRuntimeDeviceListDao_Impl(this);
        }
        return _appRuntimeDeviceListDao;
      }
    }
  }

  // After its first call, this getter returns the same SingleChooseDao_Impl for the life of this
  // database instance.
  @Override
  public SingleChooseDao singleChooseDao() {
    if (_singleChooseDao != null) {
      return _singleChooseDao;
    } else {
      synchronized(this) {
        if(_singleChooseDao == null) {
          _singleChooseDao = new SingleChooseDao_Impl(this);
        }
        return _singleChooseDao;
      }
    }
  }

  // A write of the cached field happens only while the lock is held, and the volatile read on the
  // fast path makes that write visible to other threads.
  @Override
  public SearchLocalDeviceDao searchLocalDeviceDao() {
    if (_searchLocalDeviceDao != null) {
      return _searchLocalDeviceDao;
    } else {
      synchronized(this) {
        if(_searchLocalDeviceDao == null) {
          _searchLocalDeviceDao = new SearchLocalDeviceDao_Impl(this);
        }
        return _searchLocalDeviceDao;
      }
    }
  }

  // Returns the cached instance when present; otherwise it builds one under the lock and caches
  // it.
  @Override
  public DeviceAllDao deviceAllDao() {
    if (_deviceAllDao != null) {
      return _deviceAllDao;
    } else {
      synchronized(this) {
        if(_deviceAllDao == null) {
          _deviceAllDao = new DeviceAllDao_Impl(this);
        }
        return _deviceAllDao;
      }
    }
  }

  // Same lock-and-recheck sequence. Removing the inner null test would let two racing callers
  // create separate instances.
  @Override
  public HomeFavoriteDeviceDao homeFavoriteDeviceDao() {
    if (_homeFavoriteDeviceDao != null) {
      return _homeFavoriteDeviceDao;
    } else {
      synchronized(this) {
        if(_homeFavoriteDeviceDao == null) {
          _homeFavoriteDeviceDao = new HomeFavoriteDeviceDao_Impl(this);
        }
        return _homeFavoriteDeviceDao;
      }
    }
  }

  // Creating this DAO does not open the database; the file is opened when the DAO first runs a
  // query.
  @Override
  public PresetItemAddValueDao presetItemAddValueDao() {
    if (_presetItemAddValueDao != null) {
      return _presetItemAddValueDao;
    } else {
      synchronized(this) {
        if(_presetItemAddValueDao == null) {
          _presetItemAddValueDao = new PresetItemAddValueDao_Impl(this);
        }
        return _presetItemAddValueDao;
      }
    }
  }

  // DevicePlayerDao comes from a different package than the other DAOs, but it is cached and
  // created in the same way and is also listed in the converter map above.
  @Override
  public DevicePlayerDao devicePlayerDao() {
    if (_devicePlayerDao != null) {
      return _devicePlayerDao;
    } else {
      synchronized(this) {
        if(_devicePlayerDao == null) {
          _devicePlayerDao = new DevicePlayerDao_Impl(this);
        }
        return _devicePlayerDao;
      }
    }
  }
}
