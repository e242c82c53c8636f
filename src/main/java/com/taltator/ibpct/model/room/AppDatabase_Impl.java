/*
 * Defines the concrete Room database at schema version 10 and is the single place where SQL, table
 * descriptions and DAO instances meet. createOpenHelper wraps a RoomOpenHelper delegate: the
 * delegate creates the tables on a new file, drops them on a destructive fallback and validates
 * every table after creation or migration. The identity hash written to room_master_table is
 * checked on every later open. onOpen stores the live connection and prepares the invalidation
 * tracker, which createInvalidationTracker feeds with the same table names. The DAO getters share
 * this instance's monitor and each build their implementation once, passing this database so all
 * DAOs use one connection pool and one tracker.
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
import com.taltator.ibpct.model.room.dao.AppConfigDao;
import com.taltator.ibpct.model.room.dao.AppConfigDao_Impl;
import com.taltator.ibpct.model.room.dao.AudioMicRecordDao;
import com.taltator.ibpct.model.room.dao.AudioMicRecordDao_Impl;
import com.taltator.ibpct.model.room.dao.CloudDao;
import com.taltator.ibpct.model.room.dao.CloudDao_Impl;
import com.taltator.ibpct.model.room.dao.DeviceConfigDao;
import com.taltator.ibpct.model.room.dao.DeviceConfigDao_Impl;
import com.taltator.ibpct.model.room.dao.DeviceDao;
import com.taltator.ibpct.model.room.dao.DeviceDao_Impl;
import com.taltator.ibpct.model.room.dao.DeviceGroupDao;
import com.taltator.ibpct.model.room.dao.DeviceGroupDao_Impl;
import com.taltator.ibpct.model.room.dao.DownloadInfoDao;
import com.taltator.ibpct.model.room.dao.DownloadInfoDao_Impl;
import com.taltator.ibpct.model.room.dao.FavoriteDao;
import com.taltator.ibpct.model.room.dao.FavoriteDao_Impl;
import com.taltator.ibpct.model.room.dao.HomeGroupCacheDao;
import com.taltator.ibpct.model.room.dao.HomeGroupCacheDao_Impl;
import com.taltator.ibpct.model.room.dao.HomePageConfigDao;
import com.taltator.ibpct.model.room.dao.HomePageConfigDao_Impl;
import com.taltator.ibpct.model.room.dao.LoginAccountDao;
import com.taltator.ibpct.model.room.dao.LoginAccountDao_Impl;
import com.taltator.ibpct.model.room.dao.MediaDao;
import com.taltator.ibpct.model.room.dao.MediaDao_Impl;
import com.taltator.ibpct.model.room.dao.MyCloudDao;
import com.taltator.ibpct.model.room.dao.MyCloudDao_Impl;
import com.taltator.ibpct.model.room.dao.MyCountryDao;
import com.taltator.ibpct.model.room.dao.MyCountryDao_Impl;
import com.taltator.ibpct.model.room.dao.MyFeedbackDao;
import com.taltator.ibpct.model.room.dao.MyFeedbackDao_Impl;
import com.taltator.ibpct.model.room.dao.PageTipsDao;
import com.taltator.ibpct.model.room.dao.PageTipsDao_Impl;
import com.taltator.ibpct.model.room.dao.PlayerConfigDao;
import com.taltator.ibpct.model.room.dao.PlayerConfigDao_Impl;
import com.taltator.ibpct.model.room.dao.PlayerDao;
import com.taltator.ibpct.model.room.dao.PlayerDao_Impl;
import com.taltator.ibpct.model.room.dao.PtzDao;
import com.taltator.ibpct.model.room.dao.PtzDao_Impl;
import com.taltator.ibpct.model.room.dao.SelfCloudDao;
import com.taltator.ibpct.model.room.dao.SelfCloudDao_Impl;
import com.taltator.ibpct.model.room.dao.SelfEventMsgDao;
import com.taltator.ibpct.model.room.dao.SelfEventMsgDao_Impl;
import com.taltator.ibpct.model.room.dao.ShareDao;
import com.taltator.ibpct.model.room.dao.ShareDao_Impl;
import com.taltator.ibpct.model.room.dao.UserDao;
import com.taltator.ibpct.model.room.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase: it creates and validates its 51 tables, wires change tracking
 * and builds each DAO once on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cache for appConfigDao(); volatile so the unsynchronized null check in that getter only ever
  // sees a fully constructed AppConfigDao_Impl.
  private volatile AppConfigDao _appConfigDao;

  // Set once by userDao() under this instance's lock and read without locking afterwards; null
  // until the first call.
  private volatile UserDao _userDao;

  // Holds the LoginAccountDao_Impl built by loginAccountDao(); stays null until that getter is
  // first called.
  private volatile LoginAccountDao _loginAccountDao;

  // Lazily filled by myCountryDao(); volatile for the same fast-path read as the other DAO fields.
  private volatile MyCountryDao _myCountryDao;

  // Cached DeviceDao_Impl; deviceDao() assigns it at most once while holding this instance's
  // monitor.
  private volatile DeviceDao _deviceDao;

  // Filled by deviceGroupDao() on first use; later calls return this instance without entering the
  // lock.
  private volatile DeviceGroupDao _deviceGroupDao;

  // Single ShareDao_Impl for this database, created by shareDao() the first time it is requested.
  private volatile ShareDao _shareDao;

  // Cached by favoriteDao(); volatile publication lets concurrent readers skip synchronization
  // once it is set.
  private volatile FavoriteDao _favoriteDao;

  // Holds the HomeGroupCacheDao_Impl created in homeGroupCacheDao(); null before the first
  // request.
  private volatile HomeGroupCacheDao _homeGroupCacheDao;

  // Set once by homePageConfigDao() and then shared by every caller of that getter.
  private volatile HomePageConfigDao _homePageConfigDao;

  // Cache for pageTipsDao(); written only inside the synchronized block of that getter.
  private volatile PageTipsDao _pageTipsDao;

  // Lazily built DeviceConfigDao_Impl; deviceConfigDao() re-checks it under the lock before
  // creating one.
  private volatile DeviceConfigDao _deviceConfigDao;

  // Filled by playerDao() the first time it runs; later reads return it without locking.
  private volatile PlayerDao _playerDao;

  // Single PlayerConfigDao_Impl for this database, created on demand by playerConfigDao().
  private volatile PlayerConfigDao _playerConfigDao;

  // Cache for ptzDao(); volatile so a thread seeing it non-null also sees its constructor's
  // writes.
  private volatile PtzDao _ptzDao;

  // Set once by mediaDao() under this instance's monitor.
  private volatile MediaDao _mediaDao;

  // Holds the DownloadInfoDao_Impl created on the first call to downloadInfoDao().
  private volatile DownloadInfoDao _downloadInfoDao;

  // Lazily filled by audioMicRecordDao(); stays null until that getter first runs.
  private volatile AudioMicRecordDao _audioMicRecordDao;

  // Cached CloudDao_Impl built by cloudDao() and shared by all callers afterwards.
  private volatile CloudDao _cloudDao;

  // Filled by myCloudDao() on first use, with the same double-checked pattern as the other DAO
  // fields.
  private volatile MyCloudDao _myCloudDao;

  // Single SelfCloudDao_Impl for this database; selfCloudDao() creates it at most once.
  private volatile SelfCloudDao _selfCloudDao;

  // Cache for selfEventMsgDao(); written only while holding this instance's lock.
  private volatile SelfEventMsgDao _selfEventMsgDao;

  // Holds the MyFeedbackDao_Impl built by myFeedbackDao(); null until first requested.
  private volatile MyFeedbackDao _myFeedbackDao;

  // Called once by RoomDatabase during initialization; the returned helper opens the file lazily,
  // and the delegate below is what runs when it does.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares 10 with the file's stored version to choose between onCreate, a
    // migration path or a destructive fallback. The two strings after the delegate are the
    // identity hash that must match the row in room_master_table and a second hash that is also
    // accepted when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs on a brand-new file and again after dropAllTables on a destructive fallback; IF NOT
      // EXISTS keeps each statement harmless when a table is already there. Each statement must
      // agree column for column with its TableInfo in onValidateSchema, or the first open fails
      // validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // hashId is a plain INTEGER key without AUTOINCREMENT, so callers supply it and inserting
        // a second row with the same hashId violates the key; deviceId, presetNameValue and name
        // are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PresetItem` (`hashId` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `presetIdx` INTEGER NOT NULL, `presetNameValue` TEXT, `enablePreset` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`hashId`))");
        // Keyed by hashId alone, so two cruises for the same deviceId and channel need distinct
        // hashIds; all ten non-text columns are NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PtzCruise` (`hashId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `enableCruise` INTEGER NOT NULL, `cruiseIdx` INTEGER NOT NULL, `cruiseMin` INTEGER NOT NULL, `cruiseMax` INTEGER NOT NULL, `cruisePresetMin` INTEGER NOT NULL, `cruisePresetMax` INTEGER NOT NULL, `cruisePresetNum` INTEGER NOT NULL, PRIMARY KEY(`hashId`))");
        // ptzCruiseHashId and presetItemHashId are ordinary integer columns with no FOREIGN KEY
        // clause, so SQLite never cascades deletes from PtzCruise or PresetItem into this table;
        // enablePreset is the one integer column here that allows NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PtzCruiseChild` (`hashId` INTEGER NOT NULL, `ptzCruiseHashId` INTEGER NOT NULL, `presetItemHashId` INTEGER NOT NULL, `cruiseIdx` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `presetIdx` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `presetDweelTime` INTEGER NOT NULL, `enablePreset` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`hashId`))");
        // Composite key (deviceId, channel) allows one row per device channel; deviceId carries an
        // explicit NOT NULL because SQLite otherwise lets NULL into a TEXT primary key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PtzPreset` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `auto3DStatus` INTEGER NOT NULL, `presetNum` INTEGER NOT NULL, `presetMin` INTEGER NOT NULL, `presetMax` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `channel`))");
        // One row per userId; basic and senior are both NOT NULL integers, so a stored row always
        // carries both values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudType` (`userId` TEXT NOT NULL, `basic` INTEGER NOT NULL, `senior` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Integer id key without AUTOINCREMENT; SQLite has no boolean type, so flag-like values
        // such as these are kept in NOT NULL INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppConfig` (`id` INTEGER NOT NULL, `isNightMode` INTEGER NOT NULL, `pushMsgEnable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Integer id key plus one nullable appId text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppId` (`id` INTEGER NOT NULL, `appId` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids tracked in sqlite_sequence, so
        // the id of a deleted recording is never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AudioMicRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `name` TEXT, `path` TEXT, `time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `deviceMask` TEXT)");
        // Keyed by the integer oId that arrives with each record; price and currency are TEXT, so
        // any ordering on them is by string comparison, not by numeric value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BtvCloudRecord` (`oId` INTEGER NOT NULL, `price` TEXT, `currency` TEXT, `deviceId` TEXT, `createTime` INTEGER NOT NULL, `pfeId` TEXT, `channel` INTEGER NOT NULL, `commodityName` TEXT, PRIMARY KEY(`oId`))");
        // Keyed by vlId; type is a TEXT column here, and createTime is NOT NULL, so every row
        // stores an integer there even if it is 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BtvCloudVideo` (`vlId` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `videoUrl` TEXT, `type` TEXT, `createTime` INTEGER NOT NULL, PRIMARY KEY(`vlId`))");
        // One row per (deviceId, channel); the four capability columns are NOT NULL integers, so a
        // stored row always states each of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelCapability` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `channelAlertEnable` INTEGER NOT NULL, `channelImageConfigEnable` INTEGER NOT NULL, `channelIntercomEnable` INTEGER NOT NULL, `ptzEnable` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `channel`))");
        // Same (deviceId, channel) key as ChannelCapability, so rows in the two tables pair up by
        // that key; channelName and channelStatus may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelInfo` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `channelName` TEXT, `channelStatus` TEXT, `useNewCs` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `channel`))");
        // Keyed by (deviceId, channel); endTime is required while channelName may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudChannelBean` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `channelName` TEXT, PRIMARY KEY(`deviceId`, `channel`))");
        // The key columns deviceId and channel come last in the column list yet form the primary
        // key in that order; iotId, listed first, is a nullable non-key column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudCurrentPackageInfo` (`iotId` TEXT, `status` INTEGER NOT NULL, `packageName` TEXT, `orderStartTime` INTEGER NOT NULL, `orderEndTime` INTEGER NOT NULL, `serviceDay` INTEGER NOT NULL, `videoNum` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `channel`))");
        // One row per deviceId; deviceType is TEXT here, unlike the INTEGER deviceType column in
        // PlayerItem and the INTEGER devType in DeviceInfo.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudDeviceBean` (`deviceId` TEXT NOT NULL, `endTime` INTEGER NOT NULL, `deviceName` TEXT, `deviceModel` TEXT, `deviceType` TEXT, PRIMARY KEY(`deviceId`))");
        // Four-column key (userId, deviceId, channel, startTime): the same user, device and
        // channel can hold several rows as long as startTime differs, while a second row with all
        // four values equal violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudOrderItem` (`userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `packageName` TEXT, `serviceCycle` INTEGER NOT NULL, `status` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `deviceId`, `channel`, `startTime`))");
        // One nullable data text per (deviceId, channel); a new value for the same pair has to
        // replace the existing row, not sit beside it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudPageItem` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`deviceId`, `channel`))");
        // Keyed by (deviceId, channel) only, so each channel keeps exactly one dateString row at a
        // time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudVideoDateInMonth` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `dateString` TEXT, PRIMARY KEY(`deviceId`, `channel`))");
        // Integer id key with one nullable data text column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CustomCloudPageItem` (`id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`id`))");
        // Device-level counterpart of ChannelCapability: keyed by deviceId alone with a single NOT
        // NULL integer column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceCapability` (`deviceId` TEXT NOT NULL, `deviceIntercomEnable` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // Three-part key (deviceId, channel, url) keeps one data value per url per device channel;
        // url is NOT NULL TEXT because it is part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceConfig` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `url` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`deviceId`, `channel`, `url`))");
        // Key (groupId, userId) lets two users hold groups with the same groupId without
        // colliding.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceGroup` (`groupId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `groupName` TEXT, PRIMARY KEY(`groupId`, `userId`))");
        // Key (deviceId, userId) lets the same device appear once for each user, so a statement
        // filtering on deviceId alone touches every user's copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfo` (`deviceId` TEXT NOT NULL, `userId` TEXT NOT NULL, `deviceName` TEXT, `deviceModel` TEXT, `devType` INTEGER NOT NULL, `cateId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `deviceStatus` TEXT, `localUser` TEXT, `password` TEXT, `selfCloudStatus` INTEGER NOT NULL, `supportSelfCloud` INTEGER NOT NULL, `maxSelfBuyChannel` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `userId`))");
        // Both columns form the key and nothing else is stored, so each deviceId/userId pairing
        // exists at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceShareUserInfo` (`deviceId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`deviceId`, `userId`))");
        // downloadId is supplied by the caller (no AUTOINCREMENT); channel, mediaType and time are
        // NOT NULL integers while the name, path and source texts may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`downloadId` INTEGER NOT NULL, `userId` TEXT, `deviceId` TEXT, `channel` INTEGER NOT NULL, `name` TEXT, `filePath` TEXT, `source` TEXT, `mediaType` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`downloadId`))");
        // Keyed by the text csoId; channel and channelNum are TEXT here although channel is an
        // INTEGER in most other tables, so values read from this table arrive as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EffectiveOrder` (`csoId` TEXT NOT NULL, `userId` TEXT, `cspOrderType` TEXT, `cspId` TEXT, `channelNum` TEXT, `versionName` TEXT, `storageMax` TEXT, `lifeCycle` TEXT, `orderStartTime` INTEGER NOT NULL, `orderEndTime` INTEGER NOT NULL, `elseServiceDay` TEXT, `payType` TEXT, `deviceId` TEXT, `channel` TEXT, `expandStatus` INTEGER NOT NULL, `expandDeviceSize` INTEGER NOT NULL, `useDeviceSize` INTEGER NOT NULL, PRIMARY KEY(`csoId`))");
        // Keyed by the single text column csoIdAndDeviceId; csoId and deviceId are also stored on
        // their own and may be NULL, and nothing in the schema forces them to agree with the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EffectiveOrderDevice` (`csoIdAndDeviceId` TEXT NOT NULL, `deviceId` TEXT, `csoId` TEXT, `deviceModel` TEXT, `name` TEXT, `lifeCycle` TEXT, `expandStatus` INTEGER NOT NULL, PRIMARY KEY(`csoIdAndDeviceId`))");
        // Key (deviceId, channel, csoId) with channel as NOT NULL TEXT; csoIdAndDeviceId refers to
        // EffectiveOrderDevice by value only, with no FOREIGN KEY clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EffectiveOrderDeviceChannel` (`deviceId` TEXT NOT NULL, `channel` TEXT NOT NULL, `csoIdAndDeviceId` TEXT, `csoId` TEXT NOT NULL, `channelName` TEXT, `lifeCycle` TEXT, PRIMARY KEY(`deviceId`, `channel`, `csoId`))");
        // AUTOINCREMENT id, so nothing in the schema stops two rows with the same deviceId and
        // channel; favoriteGroupId points at FavoriteGroup by value only.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteDeviceItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceName` TEXT, `favoriteGroupId` INTEGER NOT NULL, `source` INTEGER NOT NULL, `userId` TEXT, `createTime` INTEGER NOT NULL)");
        // Integer id key with no AUTOINCREMENT, so ids are chosen by the caller; defaultSystem is
        // a NOT NULL integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteGroup` (`id` INTEGER NOT NULL, `groupName` TEXT, `defaultSystem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Key (foNo, id): id only has to be unique within one foNo; appLoginUserId comes first in
        // the list but is not part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackItemContent` (`appLoginUserId` TEXT, `foNo` TEXT NOT NULL, `id` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `userId` TEXT, `sysUserId` TEXT, `nickName` TEXT, `userImg` TEXT, `realName` TEXT, `content` TEXT, PRIMARY KEY(`foNo`, `id`))");
        // The integer type column is itself the key, so each type has at most one name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackType` (`type` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`type`))");
        // One row per userId holding menuType, groupId and favoriteGroupId, all NOT NULL integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HomeGroupCache` (`userId` TEXT NOT NULL, `menuType` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `favoriteGroupId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Integer id key with one required deviceListModel integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HomePageConfig` (`id` INTEGER NOT NULL, `deviceListModel` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the text deviceId; port, channelNum and createTime are NOT NULL integers, while
        // ip, account and password may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `IpDirectDevice` (`deviceId` TEXT NOT NULL, `deviceName` TEXT, `ip` TEXT, `port` INTEGER NOT NULL, `account` TEXT, `password` TEXT, `channelNum` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // One row per userId; loginType is required and the account, password and token texts are
        // nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LoginAccount` (`userId` TEXT NOT NULL, `loginType` INTEGER NOT NULL, `account` TEXT, `password` TEXT, `token` TEXT, PRIMARY KEY(`userId`))");
        // Integer id key; userId and cookie are both nullable, so a row may exist with neither
        // set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LoginInfo` (`id` INTEGER NOT NULL, `userId` TEXT, `cookie` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT id like AudioMicRecord; shares most columns with DownloadInfo but adds
        // thumbnail and lets SQLite assign the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MediaData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `deviceId` TEXT, `channel` INTEGER NOT NULL, `name` TEXT, `filePath` TEXT, `source` TEXT, `thumbnail` TEXT, `mediaType` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        // One row per userId; noConfigureCsoIds is a single nullable text value stored next to the
        // noConfigureNum count.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyAccountCloudStatus` (`userId` TEXT NOT NULL, `haveEffectiveOrder` INTEGER NOT NULL, `isBindDevice` INTEGER NOT NULL, `noConfigureNum` INTEGER NOT NULL, `noConfigureCsoIds` TEXT, PRIMARY KEY(`userId`))");
        // Keyed by the text domainAbbreviation with a nullable code.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyCountry` (`domainAbbreviation` TEXT NOT NULL, `code` TEXT, PRIMARY KEY(`domainAbbreviation`))");
        // desc is an SQL keyword, so the backticks around it are needed here and in any statement
        // that names the column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyFeedbackItem` (`foNo` TEXT NOT NULL, `desc` TEXT, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `appId` TEXT, `appVersion` TEXT, `os` TEXT, `phoneModel` TEXT, `deviceId` TEXT, `userId` TEXT, `addSysUserId` TEXT, `updateSysUserId` TEXT, `addTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `remark` TEXT, `notify` INTEGER NOT NULL, `contact` TEXT, PRIMARY KEY(`foNo`))");
        // The only table with DEFAULT clauses: orderIdNo, price and channel default to the text
        // '0', cloudType to 1 and currency to 0, and onValidateSchema expects exactly these
        // default strings, quotes included.
        db.execSQL("CREATE TABLE IF NOT EXISTS `OrderPayRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `orderIdNo` TEXT DEFAULT '0', `cloudType` INTEGER NOT NULL DEFAULT 1, `payId` TEXT, `packageName` TEXT, `serviceCycle` TEXT, `status` INTEGER NOT NULL, `storageMax` TEXT, `startTimeSec` INTEGER NOT NULL, `endTimeSec` INTEGER NOT NULL, `lifeCycle` TEXT, `maxSupportDeviceSize` INTEGER NOT NULL, `deadlineTimeMin` INTEGER NOT NULL, `payType` INTEGER NOT NULL, `basePackageName` TEXT, `orderType` INTEGER NOT NULL, `deviceName` TEXT, `getItTime` INTEGER NOT NULL, `price` TEXT DEFAULT '0', `currency` INTEGER NOT NULL DEFAULT 0, `channel` TEXT DEFAULT '0')");
        // Integer id key with one required live integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PageTips` (`id` INTEGER NOT NULL, `live` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the text deviceId; channelSum and createTime are NOT NULL integers, the name
        // and credential texts nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SNDeviceInfo` (`deviceId` TEXT NOT NULL, `deviceName` TEXT, `account` TEXT, `password` TEXT, `channelSum` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // Keyed by the integer dcsmId; every column, videoThumb included, is a NOT NULL integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SelfCloudVideo` (`dcsmId` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `bjTypes` INTEGER NOT NULL, `sysSlotTime` INTEGER NOT NULL, `realSlotTime` INTEGER NOT NULL, `tsStartTime` INTEGER NOT NULL, `tsEndTime` INTEGER NOT NULL, `videoTotalSize` INTEGER NOT NULL, `videoTotalTime` INTEGER NOT NULL, `videoThumb` INTEGER NOT NULL, PRIMARY KEY(`dcsmId`))");
        // Keyed by the text amId; isRead, haveVideotape and chooseStatus are NOT NULL integers
        // beside nullable texts such as pic and eventId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SelfCloudVideoItem` (`amId` TEXT NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `pic` TEXT, `type` INTEGER NOT NULL, `alarmTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `eventId` TEXT, `typeName` TEXT, `deviceName` TEXT, `deviceModel` TEXT, `haveVideotape` INTEGER NOT NULL, `chooseStatus` INTEGER NOT NULL, `userId` TEXT, PRIMARY KEY(`amId`))");
        // Keyed by deviceId alone with userId as a nullable plain column, so each deviceId has one
        // row here whatever userId it carries.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SupportCloudDevice` (`deviceId` TEXT NOT NULL, `name` TEXT, `deviceModel` TEXT, `userId` TEXT, PRIMARY KEY(`deviceId`))");
        // Per-channel rows keyed by (deviceId, channel), tied to SupportCloudDevice by value only.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SupportCloudDeviceChannel` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `channelName` TEXT, PRIMARY KEY(`deviceId`, `channel`))");
        // One row per userId with nullable profile, cookie and host texts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`userId` TEXT NOT NULL, `nickName` TEXT, `emailAddr` TEXT, `userImgUrl` TEXT, `cookie` TEXT, `btvHost` TEXT, `aliHost` TEXT, PRIMARY KEY(`userId`))");
        // screenAspectRatio is the only REAL column in the schema; the remaining settings are NOT
        // NULL integers keyed by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerConfig` (`id` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `screenAspectRatio` REAL NOT NULL, `hardwareDecode` INTEGER NOT NULL, `defaultStream` INTEGER NOT NULL, `autoHDWhenOneScreen` INTEGER NOT NULL, `videoScalingMode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT id with position, channel, port and the three time columns as NOT NULL
        // integers; source is INTEGER here but TEXT in DownloadInfo and MediaData.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `playType` TEXT, `userId` TEXT, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `account` TEXT, `password` TEXT, `title` TEXT, `ip` TEXT, `port` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, `searchStartTime` INTEGER NOT NULL, `searchEndTime` INTEGER NOT NULL, `eventId` TEXT, `stream` INTEGER NOT NULL, `source` INTEGER NOT NULL, `deviceModel` TEXT)");
        // Room's bookkeeping table; dropAllTables, clearAllTables and the invalidation tracker all
        // leave it out, so it outlives every wipe of the entity tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, whose identity_hash must equal the
        // first hash passed to RoomOpenHelper; later opens read it back and refuse a file that
        // matches neither hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '61be69a320aed6c71fd1e9cb55b8870f')");
      }

      // Used on a destructive fallback, after which RoomOpenHelper calls createAllTables again.
      // Every table created above must be listed here: a table left out would survive with its old
      // shape, be skipped by IF NOT EXISTS and then fail validation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `PresetItem`");
        db.execSQL("DROP TABLE IF EXISTS `PtzCruise`");
        db.execSQL("DROP TABLE IF EXISTS `PtzCruiseChild`");
        db.execSQL("DROP TABLE IF EXISTS `PtzPreset`");
        db.execSQL("DROP TABLE IF EXISTS `CloudType`");
        db.execSQL("DROP TABLE IF EXISTS `AppConfig`");
        db.execSQL("DROP TABLE IF EXISTS `AppId`");
        db.execSQL("DROP TABLE IF EXISTS `AudioMicRecord`");
        db.execSQL("DROP TABLE IF EXISTS `BtvCloudRecord`");
        db.execSQL("DROP TABLE IF EXISTS `BtvCloudVideo`");
        db.execSQL("DROP TABLE IF EXISTS `ChannelCapability`");
        db.execSQL("DROP TABLE IF EXISTS `ChannelInfo`");
        db.execSQL("DROP TABLE IF EXISTS `CloudChannelBean`");
        db.execSQL("DROP TABLE IF EXISTS `CloudCurrentPackageInfo`");
        db.execSQL("DROP TABLE IF EXISTS `CloudDeviceBean`");
        db.execSQL("DROP TABLE IF EXISTS `CloudOrderItem`");
        db.execSQL("DROP TABLE IF EXISTS `CloudPageItem`");
        db.execSQL("DROP TABLE IF EXISTS `CloudVideoDateInMonth`");
        db.execSQL("DROP TABLE IF EXISTS `CustomCloudPageItem`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceCapability`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceConfig`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceGroup`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceInfo`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceShareUserInfo`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
        db.execSQL("DROP TABLE IF EXISTS `EffectiveOrder`");
        db.execSQL("DROP TABLE IF EXISTS `EffectiveOrderDevice`");
        db.execSQL("DROP TABLE IF EXISTS `EffectiveOrderDeviceChannel`");
        db.execSQL("DROP TABLE IF EXISTS `FavoriteDeviceItem`");
        db.execSQL("DROP TABLE IF EXISTS `FavoriteGroup`");
        db.execSQL("DROP TABLE IF EXISTS `FeedbackItemContent`");
        db.execSQL("DROP TABLE IF EXISTS `FeedbackType`");
        db.execSQL("DROP TABLE IF EXISTS `HomeGroupCache`");
        db.execSQL("DROP TABLE IF EXISTS `HomePageConfig`");
        db.execSQL("DROP TABLE IF EXISTS `IpDirectDevice`");
        db.execSQL("DROP TABLE IF EXISTS `LoginAccount`");
        db.execSQL("DROP TABLE IF EXISTS `LoginInfo`");
        db.execSQL("DROP TABLE IF EXISTS `MediaData`");
        db.execSQL("DROP TABLE IF EXISTS `MyAccountCloudStatus`");
        db.execSQL("DROP TABLE IF EXISTS `MyCountry`");
        db.execSQL("DROP TABLE IF EXISTS `MyFeedbackItem`");
        db.execSQL("DROP TABLE IF EXISTS `OrderPayRecord`");
        db.execSQL("DROP TABLE IF EXISTS `PageTips`");
        db.execSQL("DROP TABLE IF EXISTS `SNDeviceInfo`");
        db.execSQL("DROP TABLE IF EXISTS `SelfCloudVideo`");
        db.execSQL("DROP TABLE IF EXISTS `SelfCloudVideoItem`");
        db.execSQL("DROP TABLE IF EXISTS `SupportCloudDevice`");
        db.execSQL("DROP TABLE IF EXISTS `SupportCloudDeviceChannel`");
        db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        db.execSQL("DROP TABLE IF EXISTS `PlayerConfig`");
        db.execSQL("DROP TABLE IF EXISTS `PlayerItem`");
        // Callbacks hear about the destructive migration only after every drop has run; mCallbacks
        // is null when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so registered callbacks can
      // seed rows into tables that already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open after any create or migration step, which makes it the place where the
      // live connection is handed to this RoomDatabase.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // Prepares the invalidation tracker on this connection before any user callback runs, so
        // changes made from onOpen callbacks can already be tracked.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step; removes full-text-search sync triggers so migrations can
      // alter tables, and since the shadow-table map in createInvalidationTracker is empty there
      // are no FTS tables among these 51.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because no FTS sync triggers were dropped in onPreMigrate that would need
      // rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // For each table this builds the expected TableInfo, reads the live one with TableInfo.read
      // and stops at the first mismatch; RoomOpenHelper turns a false result into an exception
      // carrying the Expected and Found text, so a database whose shape drifted from the entities
      // cannot be opened.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // TableInfo.Column takes name, SQL type, notNull, primary-key position (0 means outside
        // the key, 1 and up the order within it) and default text; here only hashId gets position
        // 1. The initial capacity matches the 11 columns.
        final HashMap<String, TableInfo.Column> _columnsPresetItem = new HashMap<String, TableInfo.Column>(11);
        _columnsPresetItem.put("hashId", new TableInfo.Column("hashId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("presetIdx", new TableInfo.Column("presetIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("presetNameValue", new TableInfo.Column("presetNameValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("enablePreset", new TableInfo.Column("enablePreset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("readOnly", new TableInfo.Column("readOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must also have no foreign keys and no indices; adding an
        // index to the DDL without listing it here would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresetItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresetItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresetItem = new TableInfo("PresetItem", _columnsPresetItem, _foreignKeysPresetItem, _indicesPresetItem);
        // TableInfo.read asks SQLite for the live columns, foreign keys and indices of the named
        // table; a table that does not exist reads back with no columns and so never equals the
        // expected description.
        final TableInfo _existingPresetItem = TableInfo.read(db, "PresetItem");
        if (!_infoPresetItem.equals(_existingPresetItem)) {
          // The message names the entity class and prints both descriptions so the differing
          // column can be found in the crash text.
          return new RoomOpenHelper.ValidationResult(false, "PresetItem(com.taltator.ibpct.device.PresetItem).\n"
                  + " Expected:\n" + _infoPresetItem + "\n"
                  + " Found:\n" + _existingPresetItem);
        }
        // Eleven columns with hashId alone at key position 1; position here is an ordinary NOT
        // NULL column, not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPtzCruise = new HashMap<String, TableInfo.Column>(11);
        _columnsPtzCruise.put("hashId", new TableInfo.Column("hashId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("enableCruise", new TableInfo.Column("enableCruise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruiseIdx", new TableInfo.Column("cruiseIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruiseMin", new TableInfo.Column("cruiseMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruiseMax", new TableInfo.Column("cruiseMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruisePresetMin", new TableInfo.Column("cruisePresetMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruisePresetMax", new TableInfo.Column("cruisePresetMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruise.put("cruisePresetNum", new TableInfo.Column("cruisePresetNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPtzCruise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPtzCruise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPtzCruise = new TableInfo("PtzCruise", _columnsPtzCruise, _foreignKeysPtzCruise, _indicesPtzCruise);
        final TableInfo _existingPtzCruise = TableInfo.read(db, "PtzCruise");
        if (!_infoPtzCruise.equals(_existingPtzCruise)) {
          return new RoomOpenHelper.ValidationResult(false, "PtzCruise(com.taltator.ibpct.device.PtzCruise).\n"
                  + " Expected:\n" + _infoPtzCruise + "\n"
                  + " Found:\n" + _existingPtzCruise);
        }
        // Twelve columns; enablePreset is the only INTEGER entry with notNull false, so adding NOT
        // NULL to it in the DDL without changing this flag would fail validation.
        final HashMap<String, TableInfo.Column> _columnsPtzCruiseChild = new HashMap<String, TableInfo.Column>(12);
        _columnsPtzCruiseChild.put("hashId", new TableInfo.Column("hashId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("ptzCruiseHashId", new TableInfo.Column("ptzCruiseHashId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("presetItemHashId", new TableInfo.Column("presetItemHashId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("cruiseIdx", new TableInfo.Column("cruiseIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("presetIdx", new TableInfo.Column("presetIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("presetDweelTime", new TableInfo.Column("presetDweelTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("enablePreset", new TableInfo.Column("enablePreset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzCruiseChild.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPtzCruiseChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPtzCruiseChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPtzCruiseChild = new TableInfo("PtzCruiseChild", _columnsPtzCruiseChild, _foreignKeysPtzCruiseChild, _indicesPtzCruiseChild);
        final TableInfo _existingPtzCruiseChild = TableInfo.read(db, "PtzCruiseChild");
        if (!_infoPtzCruiseChild.equals(_existingPtzCruiseChild)) {
          return new RoomOpenHelper.ValidationResult(false, "PtzCruiseChild(com.taltator.ibpct.device.PtzCruiseChild).\n"
                  + " Expected:\n" + _infoPtzCruiseChild + "\n"
                  + " Found:\n" + _existingPtzCruiseChild);
        }
        // deviceId gets position 1 and channel position 2, mirroring PRIMARY KEY(`deviceId`,
        // `channel`); swapping the numbers would describe a different key and fail against the
        // live table.
        final HashMap<String, TableInfo.Column> _columnsPtzPreset = new HashMap<String, TableInfo.Column>(6);
        _columnsPtzPreset.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzPreset.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzPreset.put("auto3DStatus", new TableInfo.Column("auto3DStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzPreset.put("presetNum", new TableInfo.Column("presetNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzPreset.put("presetMin", new TableInfo.Column("presetMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPtzPreset.put("presetMax", new TableInfo.Column("presetMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPtzPreset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPtzPreset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPtzPreset = new TableInfo("PtzPreset", _columnsPtzPreset, _foreignKeysPtzPreset, _indicesPtzPreset);
        final TableInfo _existingPtzPreset = TableInfo.read(db, "PtzPreset");
        if (!_infoPtzPreset.equals(_existingPtzPreset)) {
          return new RoomOpenHelper.ValidationResult(false, "PtzPreset(com.taltator.ibpct.device.PtzPreset).\n"
                  + " Expected:\n" + _infoPtzPreset + "\n"
                  + " Found:\n" + _existingPtzPreset);
        }
        // Three columns; userId at position 1 is TEXT with notNull true, matching its explicit NOT
        // NULL in the DDL.
        final HashMap<String, TableInfo.Column> _columnsCloudType = new HashMap<String, TableInfo.Column>(3);
        _columnsCloudType.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudType.put("basic", new TableInfo.Column("basic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudType.put("senior", new TableInfo.Column("senior", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudType = new TableInfo("CloudType", _columnsCloudType, _foreignKeysCloudType, _indicesCloudType);
        final TableInfo _existingCloudType = TableInfo.read(db, "CloudType");
        if (!_infoCloudType.equals(_existingCloudType)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudType(com.taltator.ibpct.model.remote.own.api.btv.CloudType).\n"
                  + " Expected:\n" + _infoCloudType + "\n"
                  + " Found:\n" + _existingCloudType);
        }
        // id is the sole key column and both remaining columns are compared as INTEGER with
        // notNull true.
        final HashMap<String, TableInfo.Column> _columnsAppConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsAppConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppConfig.put("isNightMode", new TableInfo.Column("isNightMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppConfig.put("pushMsgEnable", new TableInfo.Column("pushMsgEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppConfig = new TableInfo("AppConfig", _columnsAppConfig, _foreignKeysAppConfig, _indicesAppConfig);
        final TableInfo _existingAppConfig = TableInfo.read(db, "AppConfig");
        if (!_infoAppConfig.equals(_existingAppConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "AppConfig(com.taltator.ibpct.model.room.entity.AppConfig).\n"
                  + " Expected:\n" + _infoAppConfig + "\n"
                  + " Found:\n" + _existingAppConfig);
        }
        // Two entries: the id key and appId with notNull false.
        final HashMap<String, TableInfo.Column> _columnsAppId = new HashMap<String, TableInfo.Column>(2);
        _columnsAppId.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppId.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppId = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppId = new TableInfo("AppId", _columnsAppId, _foreignKeysAppId, _indicesAppId);
        final TableInfo _existingAppId = TableInfo.read(db, "AppId");
        if (!_infoAppId.equals(_existingAppId)) {
          return new RoomOpenHelper.ValidationResult(false, "AppId(com.taltator.ibpct.model.room.entity.AppId).\n"
                  + " Expected:\n" + _infoAppId + "\n"
                  + " Found:\n" + _existingAppId);
        }
        // AUTOINCREMENT is not part of the column description; only id's INTEGER type, notNull
        // flag and key position 1 take part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsAudioMicRecord = new HashMap<String, TableInfo.Column>(7);
        _columnsAudioMicRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioMicRecord.put("deviceMask", new TableInfo.Column("deviceMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioMicRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioMicRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioMicRecord = new TableInfo("AudioMicRecord", _columnsAudioMicRecord, _foreignKeysAudioMicRecord, _indicesAudioMicRecord);
        final TableInfo _existingAudioMicRecord = TableInfo.read(db, "AudioMicRecord");
        if (!_infoAudioMicRecord.equals(_existingAudioMicRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "AudioMicRecord(com.taltator.ibpct.model.room.entity.AudioMicRecord).\n"
                  + " Expected:\n" + _infoAudioMicRecord + "\n"
                  + " Found:\n" + _existingAudioMicRecord);
        }
        // Eight columns with oId at key position 1; price and currency are compared as TEXT, so
        // switching them to a numeric type means a schema change and a migration.
        final HashMap<String, TableInfo.Column> _columnsBtvCloudRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsBtvCloudRecord.put("oId", new TableInfo.Column("oId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("pfeId", new TableInfo.Column("pfeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudRecord.put("commodityName", new TableInfo.Column("commodityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBtvCloudRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBtvCloudRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBtvCloudRecord = new TableInfo("BtvCloudRecord", _columnsBtvCloudRecord, _foreignKeysBtvCloudRecord, _indicesBtvCloudRecord);
        final TableInfo _existingBtvCloudRecord = TableInfo.read(db, "BtvCloudRecord");
        if (!_infoBtvCloudRecord.equals(_existingBtvCloudRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BtvCloudRecord(com.taltator.ibpct.model.room.entity.BtvCloudRecord).\n"
                  + " Expected:\n" + _infoBtvCloudRecord + "\n"
                  + " Found:\n" + _existingBtvCloudRecord);
        }
        // Six columns keyed by vlId; createTime and channel are the only required non-key columns.
        final HashMap<String, TableInfo.Column> _columnsBtvCloudVideo = new HashMap<String, TableInfo.Column>(6);
        _columnsBtvCloudVideo.put("vlId", new TableInfo.Column("vlId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudVideo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudVideo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudVideo.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudVideo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBtvCloudVideo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBtvCloudVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBtvCloudVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBtvCloudVideo = new TableInfo("BtvCloudVideo", _columnsBtvCloudVideo, _foreignKeysBtvCloudVideo, _indicesBtvCloudVideo);
        final TableInfo _existingBtvCloudVideo = TableInfo.read(db, "BtvCloudVideo");
        if (!_infoBtvCloudVideo.equals(_existingBtvCloudVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "BtvCloudVideo(com.taltator.ibpct.model.room.entity.BtvCloudVideo).\n"
                  + " Expected:\n" + _infoBtvCloudVideo + "\n"
                  + " Found:\n" + _existingBtvCloudVideo);
        }
        // Positions 1 and 2 on deviceId and channel reproduce the composite key, while the four
        // capability columns sit at position 0.
        final HashMap<String, TableInfo.Column> _columnsChannelCapability = new HashMap<String, TableInfo.Column>(6);
        _columnsChannelCapability.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCapability.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCapability.put("channelAlertEnable", new TableInfo.Column("channelAlertEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCapability.put("channelImageConfigEnable", new TableInfo.Column("channelImageConfigEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCapability.put("channelIntercomEnable", new TableInfo.Column("channelIntercomEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelCapability.put("ptzEnable", new TableInfo.Column("ptzEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelCapability = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelCapability = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelCapability = new TableInfo("ChannelCapability", _columnsChannelCapability, _foreignKeysChannelCapability, _indicesChannelCapability);
        final TableInfo _existingChannelCapability = TableInfo.read(db, "ChannelCapability");
        if (!_infoChannelCapability.equals(_existingChannelCapability)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelCapability(com.taltator.ibpct.model.room.entity.ChannelCapability).\n"
                  + " Expected:\n" + _infoChannelCapability + "\n"
                  + " Found:\n" + _existingChannelCapability);
        }
        // Five columns; useNewCs is the only required non-key column, channelName and
        // channelStatus have notNull false.
        final HashMap<String, TableInfo.Column> _columnsChannelInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsChannelInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelInfo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelInfo.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelInfo.put("channelStatus", new TableInfo.Column("channelStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelInfo.put("useNewCs", new TableInfo.Column("useNewCs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelInfo = new TableInfo("ChannelInfo", _columnsChannelInfo, _foreignKeysChannelInfo, _indicesChannelInfo);
        final TableInfo _existingChannelInfo = TableInfo.read(db, "ChannelInfo");
        if (!_infoChannelInfo.equals(_existingChannelInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelInfo(com.taltator.ibpct.model.room.entity.ChannelInfo).\n"
                  + " Expected:\n" + _infoChannelInfo + "\n"
                  + " Found:\n" + _existingChannelInfo);
        }
        // Four columns with key positions 1 and 2 on deviceId and channel, and endTime required.
        final HashMap<String, TableInfo.Column> _columnsCloudChannelBean = new HashMap<String, TableInfo.Column>(4);
        _columnsCloudChannelBean.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudChannelBean.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudChannelBean.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudChannelBean.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudChannelBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudChannelBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudChannelBean = new TableInfo("CloudChannelBean", _columnsCloudChannelBean, _foreignKeysCloudChannelBean, _indicesCloudChannelBean);
        final TableInfo _existingCloudChannelBean = TableInfo.read(db, "CloudChannelBean");
        if (!_infoCloudChannelBean.equals(_existingCloudChannelBean)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudChannelBean(com.taltator.ibpct.model.room.entity.CloudChannelBean).\n"
                  + " Expected:\n" + _infoCloudChannelBean + "\n"
                  + " Found:\n" + _existingCloudChannelBean);
        }
        // Entries follow the DDL order, so the key columns are added last with positions 1 and 2;
        // order inside the map does not matter because columns are matched by name.
        final HashMap<String, TableInfo.Column> _columnsCloudCurrentPackageInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsCloudCurrentPackageInfo.put("iotId", new TableInfo.Column("iotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("orderStartTime", new TableInfo.Column("orderStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("orderEndTime", new TableInfo.Column("orderEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("serviceDay", new TableInfo.Column("serviceDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("videoNum", new TableInfo.Column("videoNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudCurrentPackageInfo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudCurrentPackageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudCurrentPackageInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudCurrentPackageInfo = new TableInfo("CloudCurrentPackageInfo", _columnsCloudCurrentPackageInfo, _foreignKeysCloudCurrentPackageInfo, _indicesCloudCurrentPackageInfo);
        final TableInfo _existingCloudCurrentPackageInfo = TableInfo.read(db, "CloudCurrentPackageInfo");
        if (!_infoCloudCurrentPackageInfo.equals(_existingCloudCurrentPackageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudCurrentPackageInfo(com.taltator.ibpct.model.room.entity.CloudCurrentPackageInfo).\n"
                  + " Expected:\n" + _infoCloudCurrentPackageInfo + "\n"
                  + " Found:\n" + _existingCloudCurrentPackageInfo);
        }
        // deviceId at position 1 with endTime required; the name, model and deviceType texts are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsCloudDeviceBean = new HashMap<String, TableInfo.Column>(5);
        _columnsCloudDeviceBean.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudDeviceBean.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudDeviceBean.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudDeviceBean.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudDeviceBean.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudDeviceBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudDeviceBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudDeviceBean = new TableInfo("CloudDeviceBean", _columnsCloudDeviceBean, _foreignKeysCloudDeviceBean, _indicesCloudDeviceBean);
        final TableInfo _existingCloudDeviceBean = TableInfo.read(db, "CloudDeviceBean");
        if (!_infoCloudDeviceBean.equals(_existingCloudDeviceBean)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudDeviceBean(com.taltator.ibpct.model.room.entity.CloudDeviceBean).\n"
                  + " Expected:\n" + _infoCloudDeviceBean + "\n"
                  + " Found:\n" + _existingCloudDeviceBean);
        }
        // A four-part key written out: userId 1, deviceId 2, channel 3, startTime 4, while
        // endTime, listed after startTime, stays at 0 and outside the key.
        final HashMap<String, TableInfo.Column> _columnsCloudOrderItem = new HashMap<String, TableInfo.Column>(8);
        _columnsCloudOrderItem.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("serviceCycle", new TableInfo.Column("serviceCycle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudOrderItem.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudOrderItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudOrderItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudOrderItem = new TableInfo("CloudOrderItem", _columnsCloudOrderItem, _foreignKeysCloudOrderItem, _indicesCloudOrderItem);
        final TableInfo _existingCloudOrderItem = TableInfo.read(db, "CloudOrderItem");
        if (!_infoCloudOrderItem.equals(_existingCloudOrderItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudOrderItem(com.taltator.ibpct.model.room.entity.CloudOrderItem).\n"
                  + " Expected:\n" + _infoCloudOrderItem + "\n"
                  + " Found:\n" + _existingCloudOrderItem);
        }
        // Three columns; data is the only one allowed to be NULL.
        final HashMap<String, TableInfo.Column> _columnsCloudPageItem = new HashMap<String, TableInfo.Column>(3);
        _columnsCloudPageItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudPageItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudPageItem.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudPageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudPageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudPageItem = new TableInfo("CloudPageItem", _columnsCloudPageItem, _foreignKeysCloudPageItem, _indicesCloudPageItem);
        final TableInfo _existingCloudPageItem = TableInfo.read(db, "CloudPageItem");
        if (!_infoCloudPageItem.equals(_existingCloudPageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudPageItem(com.taltator.ibpct.model.room.entity.CloudPageItem).\n"
                  + " Expected:\n" + _infoCloudPageItem + "\n"
                  + " Found:\n" + _existingCloudPageItem);
        }
        // Same shape as CloudPageItem with dateString as the nullable text.
        final HashMap<String, TableInfo.Column> _columnsCloudVideoDateInMonth = new HashMap<String, TableInfo.Column>(3);
        _columnsCloudVideoDateInMonth.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudVideoDateInMonth.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudVideoDateInMonth.put("dateString", new TableInfo.Column("dateString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudVideoDateInMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudVideoDateInMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudVideoDateInMonth = new TableInfo("CloudVideoDateInMonth", _columnsCloudVideoDateInMonth, _foreignKeysCloudVideoDateInMonth, _indicesCloudVideoDateInMonth);
        final TableInfo _existingCloudVideoDateInMonth = TableInfo.read(db, "CloudVideoDateInMonth");
        if (!_infoCloudVideoDateInMonth.equals(_existingCloudVideoDateInMonth)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudVideoDateInMonth(com.taltator.ibpct.model.room.entity.CloudVideoDateInMonth).\n"
                  + " Expected:\n" + _infoCloudVideoDateInMonth + "\n"
                  + " Found:\n" + _existingCloudVideoDateInMonth);
        }
        // Two columns: id at position 1 and nullable data.
        final HashMap<String, TableInfo.Column> _columnsCustomCloudPageItem = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomCloudPageItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomCloudPageItem.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomCloudPageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomCloudPageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomCloudPageItem = new TableInfo("CustomCloudPageItem", _columnsCustomCloudPageItem, _foreignKeysCustomCloudPageItem, _indicesCustomCloudPageItem);
        final TableInfo _existingCustomCloudPageItem = TableInfo.read(db, "CustomCloudPageItem");
        if (!_infoCustomCloudPageItem.equals(_existingCustomCloudPageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomCloudPageItem(com.taltator.ibpct.model.room.entity.CustomCloudPageItem).\n"
                  + " Expected:\n" + _infoCustomCloudPageItem + "\n"
                  + " Found:\n" + _existingCustomCloudPageItem);
        }
        // Two columns: deviceId key and the required deviceIntercomEnable integer.
        final HashMap<String, TableInfo.Column> _columnsDeviceCapability = new HashMap<String, TableInfo.Column>(2);
        _columnsDeviceCapability.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceCapability.put("deviceIntercomEnable", new TableInfo.Column("deviceIntercomEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceCapability = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceCapability = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceCapability = new TableInfo("DeviceCapability", _columnsDeviceCapability, _foreignKeysDeviceCapability, _indicesDeviceCapability);
        final TableInfo _existingDeviceCapability = TableInfo.read(db, "DeviceCapability");
        if (!_infoDeviceCapability.equals(_existingDeviceCapability)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceCapability(com.taltator.ibpct.model.room.entity.DeviceCapability).\n"
                  + " Expected:\n" + _infoDeviceCapability + "\n"
                  + " Found:\n" + _existingDeviceCapability);
        }
        // url at position 3 completes the deviceId, channel, url key, and its notNull true matches
        // the NOT NULL in the DDL.
        final HashMap<String, TableInfo.Column> _columnsDeviceConfig = new HashMap<String, TableInfo.Column>(4);
        _columnsDeviceConfig.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceConfig.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceConfig.put("url", new TableInfo.Column("url", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceConfig.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceConfig = new TableInfo("DeviceConfig", _columnsDeviceConfig, _foreignKeysDeviceConfig, _indicesDeviceConfig);
        final TableInfo _existingDeviceConfig = TableInfo.read(db, "DeviceConfig");
        if (!_infoDeviceConfig.equals(_existingDeviceConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceConfig(com.taltator.ibpct.model.room.entity.DeviceConfig).\n"
                  + " Expected:\n" + _infoDeviceConfig + "\n"
                  + " Found:\n" + _existingDeviceConfig);
        }
        // groupId takes position 1, ahead of userId at 2, so the key's leading column is groupId
        // even though group ids are only unique per user.
        final HashMap<String, TableInfo.Column> _columnsDeviceGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceGroup.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceGroup = new TableInfo("DeviceGroup", _columnsDeviceGroup, _foreignKeysDeviceGroup, _indicesDeviceGroup);
        final TableInfo _existingDeviceGroup = TableInfo.read(db, "DeviceGroup");
        if (!_infoDeviceGroup.equals(_existingDeviceGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceGroup(com.taltator.ibpct.model.room.entity.DeviceGroup).\n"
                  + " Expected:\n" + _infoDeviceGroup + "\n"
                  + " Found:\n" + _existingDeviceGroup);
        }
        // Thirteen columns with deviceId 1 and userId 2 as the key; devType, cateId, createTime
        // and the three self-cloud integers are required, the texts nullable.
        final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(13);
        _columnsDeviceInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("devType", new TableInfo.Column("devType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("cateId", new TableInfo.Column("cateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("deviceStatus", new TableInfo.Column("deviceStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("localUser", new TableInfo.Column("localUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("selfCloudStatus", new TableInfo.Column("selfCloudStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("supportSelfCloud", new TableInfo.Column("supportSelfCloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfo.put("maxSelfBuyChannel", new TableInfo.Column("maxSelfBuyChannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceInfo = new TableInfo("DeviceInfo", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
        final TableInfo _existingDeviceInfo = TableInfo.read(db, "DeviceInfo");
        if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceInfo(com.taltator.ibpct.model.room.entity.DeviceInfo).\n"
                  + " Expected:\n" + _infoDeviceInfo + "\n"
                  + " Found:\n" + _existingDeviceInfo);
        }
        // Both entries carry key positions, 1 and 2, and the table stores nothing else.
        final HashMap<String, TableInfo.Column> _columnsDeviceShareUserInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsDeviceShareUserInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceShareUserInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceShareUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceShareUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceShareUserInfo = new TableInfo("DeviceShareUserInfo", _columnsDeviceShareUserInfo, _foreignKeysDeviceShareUserInfo, _indicesDeviceShareUserInfo);
        final TableInfo _existingDeviceShareUserInfo = TableInfo.read(db, "DeviceShareUserInfo");
        if (!_infoDeviceShareUserInfo.equals(_existingDeviceShareUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceShareUserInfo(com.taltator.ibpct.model.room.entity.DeviceShareUserInfo).\n"
                  + " Expected:\n" + _infoDeviceShareUserInfo + "\n"
                  + " Found:\n" + _existingDeviceShareUserInfo);
        }
        // Nine columns; downloadId at position 1, with channel, mediaType and time required.
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsDownloadInfo.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadInfo = new TableInfo("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        final TableInfo _existingDownloadInfo = TableInfo.read(db, "DownloadInfo");
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadInfo(com.taltator.ibpct.model.room.entity.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        // Seventeen columns keyed by csoId; besides the key, only the two order times and the
        // three expand integers are required, and channel is compared as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEffectiveOrder = new HashMap<String, TableInfo.Column>(17);
        _columnsEffectiveOrder.put("csoId", new TableInfo.Column("csoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("cspOrderType", new TableInfo.Column("cspOrderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("cspId", new TableInfo.Column("cspId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("channelNum", new TableInfo.Column("channelNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("storageMax", new TableInfo.Column("storageMax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("lifeCycle", new TableInfo.Column("lifeCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("orderStartTime", new TableInfo.Column("orderStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("orderEndTime", new TableInfo.Column("orderEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("elseServiceDay", new TableInfo.Column("elseServiceDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("payType", new TableInfo.Column("payType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("expandStatus", new TableInfo.Column("expandStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("expandDeviceSize", new TableInfo.Column("expandDeviceSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrder.put("useDeviceSize", new TableInfo.Column("useDeviceSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffectiveOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffectiveOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffectiveOrder = new TableInfo("EffectiveOrder", _columnsEffectiveOrder, _foreignKeysEffectiveOrder, _indicesEffectiveOrder);
        final TableInfo _existingEffectiveOrder = TableInfo.read(db, "EffectiveOrder");
        if (!_infoEffectiveOrder.equals(_existingEffectiveOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "EffectiveOrder(com.taltator.ibpct.model.room.entity.EffectiveOrder).\n"
                  + " Expected:\n" + _infoEffectiveOrder + "\n"
                  + " Found:\n" + _existingEffectiveOrder);
        }
        // Seven columns; only csoIdAndDeviceId at position 1 and expandStatus are required.
        final HashMap<String, TableInfo.Column> _columnsEffectiveOrderDevice = new HashMap<String, TableInfo.Column>(7);
        _columnsEffectiveOrderDevice.put("csoIdAndDeviceId", new TableInfo.Column("csoIdAndDeviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("csoId", new TableInfo.Column("csoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("lifeCycle", new TableInfo.Column("lifeCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDevice.put("expandStatus", new TableInfo.Column("expandStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffectiveOrderDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffectiveOrderDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffectiveOrderDevice = new TableInfo("EffectiveOrderDevice", _columnsEffectiveOrderDevice, _foreignKeysEffectiveOrderDevice, _indicesEffectiveOrderDevice);
        final TableInfo _existingEffectiveOrderDevice = TableInfo.read(db, "EffectiveOrderDevice");
        if (!_infoEffectiveOrderDevice.equals(_existingEffectiveOrderDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "EffectiveOrderDevice(com.taltator.ibpct.model.room.entity.EffectiveOrderDevice).\n"
                  + " Expected:\n" + _infoEffectiveOrderDevice + "\n"
                  + " Found:\n" + _existingEffectiveOrderDevice);
        }
        // Key positions follow the PRIMARY KEY clause, not column order: deviceId 1, channel 2,
        // csoId 3, although csoIdAndDeviceId sits between channel and csoId.
        final HashMap<String, TableInfo.Column> _columnsEffectiveOrderDeviceChannel = new HashMap<String, TableInfo.Column>(6);
        _columnsEffectiveOrderDeviceChannel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDeviceChannel.put("channel", new TableInfo.Column("channel", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDeviceChannel.put("csoIdAndDeviceId", new TableInfo.Column("csoIdAndDeviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDeviceChannel.put("csoId", new TableInfo.Column("csoId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDeviceChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEffectiveOrderDeviceChannel.put("lifeCycle", new TableInfo.Column("lifeCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffectiveOrderDeviceChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffectiveOrderDeviceChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffectiveOrderDeviceChannel = new TableInfo("EffectiveOrderDeviceChannel", _columnsEffectiveOrderDeviceChannel, _foreignKeysEffectiveOrderDeviceChannel, _indicesEffectiveOrderDeviceChannel);
        final TableInfo _existingEffectiveOrderDeviceChannel = TableInfo.read(db, "EffectiveOrderDeviceChannel");
        if (!_infoEffectiveOrderDeviceChannel.equals(_existingEffectiveOrderDeviceChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "EffectiveOrderDeviceChannel(com.taltator.ibpct.model.room.entity.EffectiveOrderDeviceChannel).\n"
                  + " Expected:\n" + _infoEffectiveOrderDeviceChannel + "\n"
                  + " Found:\n" + _existingEffectiveOrderDeviceChannel);
        }
        // Eight columns; id at position 1 is compared as INTEGER notNull true like any other key,
        // whatever assigns its value.
        final HashMap<String, TableInfo.Column> _columnsFavoriteDeviceItem = new HashMap<String, TableInfo.Column>(8);
        _columnsFavoriteDeviceItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("favoriteGroupId", new TableInfo.Column("favoriteGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDeviceItem.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteDeviceItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteDeviceItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteDeviceItem = new TableInfo("FavoriteDeviceItem", _columnsFavoriteDeviceItem, _foreignKeysFavoriteDeviceItem, _indicesFavoriteDeviceItem);
        final TableInfo _existingFavoriteDeviceItem = TableInfo.read(db, "FavoriteDeviceItem");
        if (!_infoFavoriteDeviceItem.equals(_existingFavoriteDeviceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteDeviceItem(com.taltator.ibpct.model.room.entity.FavoriteDeviceItem).\n"
                  + " Expected:\n" + _infoFavoriteDeviceItem + "\n"
                  + " Found:\n" + _existingFavoriteDeviceItem);
        }
        // Three columns: id key, nullable groupName and required defaultSystem.
        final HashMap<String, TableInfo.Column> _columnsFavoriteGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsFavoriteGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteGroup.put("defaultSystem", new TableInfo.Column("defaultSystem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteGroup = new TableInfo("FavoriteGroup", _columnsFavoriteGroup, _foreignKeysFavoriteGroup, _indicesFavoriteGroup);
        final TableInfo _existingFavoriteGroup = TableInfo.read(db, "FavoriteGroup");
        if (!_infoFavoriteGroup.equals(_existingFavoriteGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteGroup(com.taltator.ibpct.model.room.entity.FavoriteGroup).\n"
                  + " Expected:\n" + _infoFavoriteGroup + "\n"
                  + " Found:\n" + _existingFavoriteGroup);
        }
        // appLoginUserId is added first with position 0, then foNo gets 1 and id gets 2, matching
        // PRIMARY KEY(`foNo`, `id`).
        final HashMap<String, TableInfo.Column> _columnsFeedbackItemContent = new HashMap<String, TableInfo.Column>(10);
        _columnsFeedbackItemContent.put("appLoginUserId", new TableInfo.Column("appLoginUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("foNo", new TableInfo.Column("foNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("sysUserId", new TableInfo.Column("sysUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("userImg", new TableInfo.Column("userImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackItemContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackItemContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedbackItemContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedbackItemContent = new TableInfo("FeedbackItemContent", _columnsFeedbackItemContent, _foreignKeysFeedbackItemContent, _indicesFeedbackItemContent);
        final TableInfo _existingFeedbackItemContent = TableInfo.read(db, "FeedbackItemContent");
        if (!_infoFeedbackItemContent.equals(_existingFeedbackItemContent)) {
          return new RoomOpenHelper.ValidationResult(false, "FeedbackItemContent(com.taltator.ibpct.model.room.entity.FeedbackItemContent).\n"
                  + " Expected:\n" + _infoFeedbackItemContent + "\n"
                  + " Found:\n" + _existingFeedbackItemContent);
        }
        // Two entries; the key column is itself named type and the map key is the plain name.
        final HashMap<String, TableInfo.Column> _columnsFeedbackType = new HashMap<String, TableInfo.Column>(2);
        _columnsFeedbackType.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackType.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedbackType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedbackType = new TableInfo("FeedbackType", _columnsFeedbackType, _foreignKeysFeedbackType, _indicesFeedbackType);
        final TableInfo _existingFeedbackType = TableInfo.read(db, "FeedbackType");
        if (!_infoFeedbackType.equals(_existingFeedbackType)) {
          return new RoomOpenHelper.ValidationResult(false, "FeedbackType(com.taltator.ibpct.model.room.entity.FeedbackType).\n"
                  + " Expected:\n" + _infoFeedbackType + "\n"
                  + " Found:\n" + _existingFeedbackType);
        }
        // Four columns, userId the text key and the three integers all required.
        final HashMap<String, TableInfo.Column> _columnsHomeGroupCache = new HashMap<String, TableInfo.Column>(4);
        _columnsHomeGroupCache.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeGroupCache.put("menuType", new TableInfo.Column("menuType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeGroupCache.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeGroupCache.put("favoriteGroupId", new TableInfo.Column("favoriteGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeGroupCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeGroupCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeGroupCache = new TableInfo("HomeGroupCache", _columnsHomeGroupCache, _foreignKeysHomeGroupCache, _indicesHomeGroupCache);
        final TableInfo _existingHomeGroupCache = TableInfo.read(db, "HomeGroupCache");
        if (!_infoHomeGroupCache.equals(_existingHomeGroupCache)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeGroupCache(com.taltator.ibpct.model.room.entity.HomeGroupCache).\n"
                  + " Expected:\n" + _infoHomeGroupCache + "\n"
                  + " Found:\n" + _existingHomeGroupCache);
        }
        // Two columns: id key and required deviceListModel.
        final HashMap<String, TableInfo.Column> _columnsHomePageConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsHomePageConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomePageConfig.put("deviceListModel", new TableInfo.Column("deviceListModel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomePageConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomePageConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomePageConfig = new TableInfo("HomePageConfig", _columnsHomePageConfig, _foreignKeysHomePageConfig, _indicesHomePageConfig);
        final TableInfo _existingHomePageConfig = TableInfo.read(db, "HomePageConfig");
        if (!_infoHomePageConfig.equals(_existingHomePageConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "HomePageConfig(com.taltator.ibpct.model.room.entity.HomePageConfig).\n"
                  + " Expected:\n" + _infoHomePageConfig + "\n"
                  + " Found:\n" + _existingHomePageConfig);
        }
        // Eight columns keyed by deviceId; port, channelNum and createTime are the required
        // integers.
        final HashMap<String, TableInfo.Column> _columnsIpDirectDevice = new HashMap<String, TableInfo.Column>(8);
        _columnsIpDirectDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("channelNum", new TableInfo.Column("channelNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIpDirectDevice.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIpDirectDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIpDirectDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIpDirectDevice = new TableInfo("IpDirectDevice", _columnsIpDirectDevice, _foreignKeysIpDirectDevice, _indicesIpDirectDevice);
        final TableInfo _existingIpDirectDevice = TableInfo.read(db, "IpDirectDevice");
        if (!_infoIpDirectDevice.equals(_existingIpDirectDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "IpDirectDevice(com.taltator.ibpct.model.room.entity.IpDirectDevice).\n"
                  + " Expected:\n" + _infoIpDirectDevice + "\n"
                  + " Found:\n" + _existingIpDirectDevice);
        }
        // Five columns; userId key, loginType required, the other three texts nullable.
        final HashMap<String, TableInfo.Column> _columnsLoginAccount = new HashMap<String, TableInfo.Column>(5);
        _columnsLoginAccount.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginAccount.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginAccount.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginAccount = new TableInfo("LoginAccount", _columnsLoginAccount, _foreignKeysLoginAccount, _indicesLoginAccount);
        final TableInfo _existingLoginAccount = TableInfo.read(db, "LoginAccount");
        if (!_infoLoginAccount.equals(_existingLoginAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginAccount(com.taltator.ibpct.model.room.entity.LoginAccount).\n"
                  + " Expected:\n" + _infoLoginAccount + "\n"
                  + " Found:\n" + _existingLoginAccount);
        }
        // Three columns with only id required.
        final HashMap<String, TableInfo.Column> _columnsLoginInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsLoginInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginInfo.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginInfo = new TableInfo("LoginInfo", _columnsLoginInfo, _foreignKeysLoginInfo, _indicesLoginInfo);
        final TableInfo _existingLoginInfo = TableInfo.read(db, "LoginInfo");
        if (!_infoLoginInfo.equals(_existingLoginInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginInfo(com.taltator.ibpct.model.room.entity.LoginInfo).\n"
                  + " Expected:\n" + _infoLoginInfo + "\n"
                  + " Found:\n" + _existingLoginInfo);
        }
        // Ten columns; thumbnail is the one extra nullable text compared with DownloadInfo, and id
        // replaces downloadId as the key.
        final HashMap<String, TableInfo.Column> _columnsMediaData = new HashMap<String, TableInfo.Column>(10);
        _columnsMediaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaData = new TableInfo("MediaData", _columnsMediaData, _foreignKeysMediaData, _indicesMediaData);
        final TableInfo _existingMediaData = TableInfo.read(db, "MediaData");
        if (!_infoMediaData.equals(_existingMediaData)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaData(com.taltator.ibpct.model.room.entity.MediaData).\n"
                  + " Expected:\n" + _infoMediaData + "\n"
                  + " Found:\n" + _existingMediaData);
        }
        // Five columns keyed by userId; the three integers are required and noConfigureCsoIds is
        // nullable text.
        final HashMap<String, TableInfo.Column> _columnsMyAccountCloudStatus = new HashMap<String, TableInfo.Column>(5);
        _columnsMyAccountCloudStatus.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAccountCloudStatus.put("haveEffectiveOrder", new TableInfo.Column("haveEffectiveOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAccountCloudStatus.put("isBindDevice", new TableInfo.Column("isBindDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAccountCloudStatus.put("noConfigureNum", new TableInfo.Column("noConfigureNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAccountCloudStatus.put("noConfigureCsoIds", new TableInfo.Column("noConfigureCsoIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyAccountCloudStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyAccountCloudStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyAccountCloudStatus = new TableInfo("MyAccountCloudStatus", _columnsMyAccountCloudStatus, _foreignKeysMyAccountCloudStatus, _indicesMyAccountCloudStatus);
        final TableInfo _existingMyAccountCloudStatus = TableInfo.read(db, "MyAccountCloudStatus");
        if (!_infoMyAccountCloudStatus.equals(_existingMyAccountCloudStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "MyAccountCloudStatus(com.taltator.ibpct.model.room.entity.MyAccountCloudStatus).\n"
                  + " Expected:\n" + _infoMyAccountCloudStatus + "\n"
                  + " Found:\n" + _existingMyAccountCloudStatus);
        }
        // Two columns: domainAbbreviation as the text key and nullable code.
        final HashMap<String, TableInfo.Column> _columnsMyCountry = new HashMap<String, TableInfo.Column>(2);
        _columnsMyCountry.put("domainAbbreviation", new TableInfo.Column("domainAbbreviation", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCountry.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCountry = new TableInfo("MyCountry", _columnsMyCountry, _foreignKeysMyCountry, _indicesMyCountry);
        final TableInfo _existingMyCountry = TableInfo.read(db, "MyCountry");
        if (!_infoMyCountry.equals(_existingMyCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "MyCountry(com.taltator.ibpct.model.room.entity.MyCountry).\n"
                  + " Expected:\n" + _infoMyCountry + "\n"
                  + " Found:\n" + _existingMyCountry);
        }
        // Seventeen columns; the map uses the bare name desc, the backticks belong only to the
        // SQL.
        final HashMap<String, TableInfo.Column> _columnsMyFeedbackItem = new HashMap<String, TableInfo.Column>(17);
        _columnsMyFeedbackItem.put("foNo", new TableInfo.Column("foNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("phoneModel", new TableInfo.Column("phoneModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("addSysUserId", new TableInfo.Column("addSysUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("updateSysUserId", new TableInfo.Column("updateSysUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("notify", new TableInfo.Column("notify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFeedbackItem.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyFeedbackItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyFeedbackItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyFeedbackItem = new TableInfo("MyFeedbackItem", _columnsMyFeedbackItem, _foreignKeysMyFeedbackItem, _indicesMyFeedbackItem);
        final TableInfo _existingMyFeedbackItem = TableInfo.read(db, "MyFeedbackItem");
        if (!_infoMyFeedbackItem.equals(_existingMyFeedbackItem)) {
          return new RoomOpenHelper.ValidationResult(false, "MyFeedbackItem(com.taltator.ibpct.model.room.entity.MyFeedbackItem).\n"
                  + " Expected:\n" + _infoMyFeedbackItem + "\n"
                  + " Found:\n" + _existingMyFeedbackItem);
        }
        // Twenty-two columns and the only non-null defaults: TEXT defaults are the quoted literal
        // '0', INTEGER defaults the bare 1 or 0, as SQLite reports them, so cloudType must read
        // back with notNull true and default 1.
        final HashMap<String, TableInfo.Column> _columnsOrderPayRecord = new HashMap<String, TableInfo.Column>(22);
        _columnsOrderPayRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("orderIdNo", new TableInfo.Column("orderIdNo", "TEXT", false, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("cloudType", new TableInfo.Column("cloudType", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("payId", new TableInfo.Column("payId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("serviceCycle", new TableInfo.Column("serviceCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("storageMax", new TableInfo.Column("storageMax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("startTimeSec", new TableInfo.Column("startTimeSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("endTimeSec", new TableInfo.Column("endTimeSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("lifeCycle", new TableInfo.Column("lifeCycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("maxSupportDeviceSize", new TableInfo.Column("maxSupportDeviceSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("deadlineTimeMin", new TableInfo.Column("deadlineTimeMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("payType", new TableInfo.Column("payType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("basePackageName", new TableInfo.Column("basePackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("orderType", new TableInfo.Column("orderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("getItTime", new TableInfo.Column("getItTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("price", new TableInfo.Column("price", "TEXT", false, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("currency", new TableInfo.Column("currency", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderPayRecord.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderPayRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderPayRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderPayRecord = new TableInfo("OrderPayRecord", _columnsOrderPayRecord, _foreignKeysOrderPayRecord, _indicesOrderPayRecord);
        final TableInfo _existingOrderPayRecord = TableInfo.read(db, "OrderPayRecord");
        if (!_infoOrderPayRecord.equals(_existingOrderPayRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "OrderPayRecord(com.taltator.ibpct.model.room.entity.OrderPayRecord).\n"
                  + " Expected:\n" + _infoOrderPayRecord + "\n"
                  + " Found:\n" + _existingOrderPayRecord);
        }
        // Two columns: id key and required live integer.
        final HashMap<String, TableInfo.Column> _columnsPageTips = new HashMap<String, TableInfo.Column>(2);
        _columnsPageTips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageTips.put("live", new TableInfo.Column("live", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageTips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageTips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageTips = new TableInfo("PageTips", _columnsPageTips, _foreignKeysPageTips, _indicesPageTips);
        final TableInfo _existingPageTips = TableInfo.read(db, "PageTips");
        if (!_infoPageTips.equals(_existingPageTips)) {
          return new RoomOpenHelper.ValidationResult(false, "PageTips(com.taltator.ibpct.model.room.entity.PageTips).\n"
                  + " Expected:\n" + _infoPageTips + "\n"
                  + " Found:\n" + _existingPageTips);
        }
        // Six columns keyed by deviceId; channelSum and createTime required.
        final HashMap<String, TableInfo.Column> _columnsSNDeviceInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsSNDeviceInfo.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNDeviceInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNDeviceInfo.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNDeviceInfo.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNDeviceInfo.put("channelSum", new TableInfo.Column("channelSum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNDeviceInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSNDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSNDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSNDeviceInfo = new TableInfo("SNDeviceInfo", _columnsSNDeviceInfo, _foreignKeysSNDeviceInfo, _indicesSNDeviceInfo);
        final TableInfo _existingSNDeviceInfo = TableInfo.read(db, "SNDeviceInfo");
        if (!_infoSNDeviceInfo.equals(_existingSNDeviceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SNDeviceInfo(com.taltator.ibpct.model.room.entity.SNDeviceInfo).\n"
                  + " Expected:\n" + _infoSNDeviceInfo + "\n"
                  + " Found:\n" + _existingSNDeviceInfo);
        }
        // Ten INTEGER columns, every one notNull true, with dcsmId at key position 1.
        final HashMap<String, TableInfo.Column> _columnsSelfCloudVideo = new HashMap<String, TableInfo.Column>(10);
        _columnsSelfCloudVideo.put("dcsmId", new TableInfo.Column("dcsmId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("recordType", new TableInfo.Column("recordType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("bjTypes", new TableInfo.Column("bjTypes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("sysSlotTime", new TableInfo.Column("sysSlotTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("realSlotTime", new TableInfo.Column("realSlotTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("tsStartTime", new TableInfo.Column("tsStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("tsEndTime", new TableInfo.Column("tsEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("videoTotalSize", new TableInfo.Column("videoTotalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("videoTotalTime", new TableInfo.Column("videoTotalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideo.put("videoThumb", new TableInfo.Column("videoThumb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelfCloudVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelfCloudVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelfCloudVideo = new TableInfo("SelfCloudVideo", _columnsSelfCloudVideo, _foreignKeysSelfCloudVideo, _indicesSelfCloudVideo);
        final TableInfo _existingSelfCloudVideo = TableInfo.read(db, "SelfCloudVideo");
        if (!_infoSelfCloudVideo.equals(_existingSelfCloudVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "SelfCloudVideo(com.taltator.ibpct.model.room.entity.SelfCloudVideo).\n"
                  + " Expected:\n" + _infoSelfCloudVideo + "\n"
                  + " Found:\n" + _existingSelfCloudVideo);
        }
        // Fourteen columns with the text amId as key; the five integer columns are required and
        // the texts nullable.
        final HashMap<String, TableInfo.Column> _columnsSelfCloudVideoItem = new HashMap<String, TableInfo.Column>(14);
        _columnsSelfCloudVideoItem.put("amId", new TableInfo.Column("amId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("alarmTime", new TableInfo.Column("alarmTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("typeName", new TableInfo.Column("typeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("haveVideotape", new TableInfo.Column("haveVideotape", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("chooseStatus", new TableInfo.Column("chooseStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfCloudVideoItem.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelfCloudVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelfCloudVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelfCloudVideoItem = new TableInfo("SelfCloudVideoItem", _columnsSelfCloudVideoItem, _foreignKeysSelfCloudVideoItem, _indicesSelfCloudVideoItem);
        final TableInfo _existingSelfCloudVideoItem = TableInfo.read(db, "SelfCloudVideoItem");
        if (!_infoSelfCloudVideoItem.equals(_existingSelfCloudVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "SelfCloudVideoItem(com.taltator.ibpct.model.room.entity.SelfCloudVideoItem).\n"
                  + " Expected:\n" + _infoSelfCloudVideoItem + "\n"
                  + " Found:\n" + _existingSelfCloudVideoItem);
        }
        // Four columns; deviceId key, while userId is a nullable column outside the key.
        final HashMap<String, TableInfo.Column> _columnsSupportCloudDevice = new HashMap<String, TableInfo.Column>(4);
        _columnsSupportCloudDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportCloudDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportCloudDevice.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportCloudDevice.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportCloudDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportCloudDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportCloudDevice = new TableInfo("SupportCloudDevice", _columnsSupportCloudDevice, _foreignKeysSupportCloudDevice, _indicesSupportCloudDevice);
        final TableInfo _existingSupportCloudDevice = TableInfo.read(db, "SupportCloudDevice");
        if (!_infoSupportCloudDevice.equals(_existingSupportCloudDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "SupportCloudDevice(com.taltator.ibpct.model.room.entity.SupportCloudDevice).\n"
                  + " Expected:\n" + _infoSupportCloudDevice + "\n"
                  + " Found:\n" + _existingSupportCloudDevice);
        }
        // Three columns keyed by deviceId 1 and channel 2.
        final HashMap<String, TableInfo.Column> _columnsSupportCloudDeviceChannel = new HashMap<String, TableInfo.Column>(3);
        _columnsSupportCloudDeviceChannel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportCloudDeviceChannel.put("channel", new TableInfo.Column("channel", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportCloudDeviceChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportCloudDeviceChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSupportCloudDeviceChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSupportCloudDeviceChannel = new TableInfo("SupportCloudDeviceChannel", _columnsSupportCloudDeviceChannel, _foreignKeysSupportCloudDeviceChannel, _indicesSupportCloudDeviceChannel);
        final TableInfo _existingSupportCloudDeviceChannel = TableInfo.read(db, "SupportCloudDeviceChannel");
        if (!_infoSupportCloudDeviceChannel.equals(_existingSupportCloudDeviceChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "SupportCloudDeviceChannel(com.taltator.ibpct.model.room.entity.SupportCloudDeviceChannel).\n"
                  + " Expected:\n" + _infoSupportCloudDeviceChannel + "\n"
                  + " Found:\n" + _existingSupportCloudDeviceChannel);
        }
        // Seven columns; only userId is required.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsUserInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("emailAddr", new TableInfo.Column("emailAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("userImgUrl", new TableInfo.Column("userImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("btvHost", new TableInfo.Column("btvHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("aliHost", new TableInfo.Column("aliHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(db, "UserInfo");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(com.taltator.ibpct.model.room.entity.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // screenAspectRatio is compared as REAL, every other column as INTEGER notNull true.
        final HashMap<String, TableInfo.Column> _columnsPlayerConfig = new HashMap<String, TableInfo.Column>(7);
        _columnsPlayerConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("screenAspectRatio", new TableInfo.Column("screenAspectRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("hardwareDecode", new TableInfo.Column("hardwareDecode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("defaultStream", new TableInfo.Column("defaultStream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("autoHDWhenOneScreen", new TableInfo.Column("autoHDWhenOneScreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerConfig.put("videoScalingMode", new TableInfo.Column("videoScalingMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerConfig = new TableInfo("PlayerConfig", _columnsPlayerConfig, _foreignKeysPlayerConfig, _indicesPlayerConfig);
        final TableInfo _existingPlayerConfig = TableInfo.read(db, "PlayerConfig");
        if (!_infoPlayerConfig.equals(_existingPlayerConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerConfig(com.taltator.ibpct.player.PlayerConfig).\n"
                  + " Expected:\n" + _infoPlayerConfig + "\n"
                  + " Found:\n" + _existingPlayerConfig);
        }
        // Nineteen columns, the widest table after OrderPayRecord and MyFeedbackItem; id is key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsPlayerItem = new HashMap<String, TableInfo.Column>(19);
        _columnsPlayerItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("playType", new TableInfo.Column("playType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("searchStartTime", new TableInfo.Column("searchStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("searchEndTime", new TableInfo.Column("searchEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("stream", new TableInfo.Column("stream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayerItem.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayerItem = new TableInfo("PlayerItem", _columnsPlayerItem, _foreignKeysPlayerItem, _indicesPlayerItem);
        final TableInfo _existingPlayerItem = TableInfo.read(db, "PlayerItem");
        if (!_infoPlayerItem.equals(_existingPlayerItem)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayerItem(com.taltator.ibpct.player.PlayerItem).\n"
                  + " Expected:\n" + _infoPlayerItem + "\n"
                  + " Found:\n" + _existingPlayerItem);
        }
        // Reached only after all 51 tables matched, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "61be69a320aed6c71fd1e9cb55b8870f", "94c09620fcfc10e03accd1cc07f95374");
    // Only the database name and this callback go into the configuration; the factory from
    // DatabaseConfiguration decides which SupportSQLiteOpenHelper implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // Creating the helper does not open the file; the callback's create, migrate and validate
    // steps run on the first call for a writable or readable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every entity table so change notifications can name the tables written to; the two empty
  // maps mean there are no FTS shadow tables and no views to map onto base tables. A table missing
  // from this list would never produce a notification.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match the created table names exactly; room_master_table is deliberately absent.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PresetItem","PtzCruise","PtzCruiseChild","PtzPreset","CloudType","AppConfig","AppId","AudioMicRecord","BtvCloudRecord","BtvCloudVideo","ChannelCapability","ChannelInfo","CloudChannelBean","CloudCurrentPackageInfo","CloudDeviceBean","CloudOrderItem","CloudPageItem","CloudVideoDateInMonth","CustomCloudPageItem","DeviceCapability","DeviceConfig","DeviceGroup","DeviceInfo","DeviceShareUserInfo","DownloadInfo","EffectiveOrder","EffectiveOrderDevice","EffectiveOrderDeviceChannel","FavoriteDeviceItem","FavoriteGroup","FeedbackItemContent","FeedbackType","HomeGroupCache","HomePageConfig","IpDirectDevice","LoginAccount","LoginInfo","MediaData","MyAccountCloudStatus","MyCountry","MyFeedbackItem","OrderPayRecord","PageTips","SNDeviceInfo","SelfCloudVideo","SelfCloudVideoItem","SupportCloudDevice","SupportCloudDeviceChannel","UserInfo","PlayerConfig","PlayerItem");
  }

  // Deletes every row from all 51 tables in one transaction but keeps the tables and
  // room_master_table, so schema and identity hash survive.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, since
    // clearing every table can take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The RoomDatabase transaction methods are used instead of _db's own so the invalidation
      // tracker is synced before the deletes and told about the changed tables when the
      // transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PresetItem`");
      _db.execSQL("DELETE FROM `PtzCruise`");
      _db.execSQL("DELETE FROM `PtzCruiseChild`");
      _db.execSQL("DELETE FROM `PtzPreset`");
      _db.execSQL("DELETE FROM `CloudType`");
      _db.execSQL("DELETE FROM `AppConfig`");
      _db.execSQL("DELETE FROM `AppId`");
      _db.execSQL("DELETE FROM `AudioMicRecord`");
      _db.execSQL("DELETE FROM `BtvCloudRecord`");
      _db.execSQL("DELETE FROM `BtvCloudVideo`");
      _db.execSQL("DELETE FROM `ChannelCapability`");
      _db.execSQL("DELETE FROM `ChannelInfo`");
      _db.execSQL("DELETE FROM `CloudChannelBean`");
      _db.execSQL("DELETE FROM `CloudCurrentPackageInfo`");
      _db.execSQL("DELETE FROM `CloudDeviceBean`");
      _db.execSQL("DELETE FROM `CloudOrderItem`");
      _db.execSQL("DELETE FROM `CloudPageItem`");
      _db.execSQL("DELETE FROM `CloudVideoDateInMonth`");
      _db.execSQL("DELETE FROM `CustomCloudPageItem`");
      _db.execSQL("DELETE FROM `DeviceCapability`");
      _db.execSQL("DELETE FROM `DeviceConfig`");
      _db.execSQL("DELETE FROM `DeviceGroup`");
      _db.execSQL("DELETE FROM `DeviceInfo`");
      _db.execSQL("DELETE FROM `DeviceShareUserInfo`");
      _db.execSQL("DELETE FROM `DownloadInfo`");
      _db.execSQL("DELETE FROM `EffectiveOrder`");
      _db.execSQL("DELETE FROM `EffectiveOrderDevice`");
      _db.execSQL("DELETE FROM `EffectiveOrderDeviceChannel`");
      _db.execSQL("DELETE FROM `FavoriteDeviceItem`");
      _db.execSQL("DELETE FROM `FavoriteGroup`");
      _db.execSQL("DELETE FROM `FeedbackItemContent`");
      _db.execSQL("DELETE FROM `FeedbackType`");
      _db.execSQL("DELETE FROM `HomeGroupCache`");
      _db.execSQL("DELETE FROM `HomePageConfig`");
      _db.execSQL("DELETE FROM `IpDirectDevice`");
      _db.execSQL("DELETE FROM `LoginAccount`");
      _db.execSQL("DELETE FROM `LoginInfo`");
      _db.execSQL("DELETE FROM `MediaData`");
      _db.execSQL("DELETE FROM `MyAccountCloudStatus`");
      _db.execSQL("DELETE FROM `MyCountry`");
      _db.execSQL("DELETE FROM `MyFeedbackItem`");
      _db.execSQL("DELETE FROM `OrderPayRecord`");
      _db.execSQL("DELETE FROM `PageTips`");
      _db.execSQL("DELETE FROM `SNDeviceInfo`");
      _db.execSQL("DELETE FROM `SelfCloudVideo`");
      _db.execSQL("DELETE FROM `SelfCloudVideoItem`");
      _db.execSQL("DELETE FROM `SupportCloudDevice`");
      _db.execSQL("DELETE FROM `SupportCloudDeviceChannel`");
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `PlayerConfig`");
      _db.execSQL("DELETE FROM `PlayerItem`");
      // Skipped when any DELETE throws, in which case endTransaction rolls every table back and no
      // partial clear is committed.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction around
      // this call is still open; otherwise it rebuilds the file and releases the pages freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports needing; Room
  // checks these against the converters given to the builder, so a missing converter is reported
  // when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppConfigDao.class, AppConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoginAccountDao.class, LoginAccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyCountryDao.class, MyCountryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceGroupDao.class, DeviceGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShareDao.class, ShareDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeGroupCacheDao.class, HomeGroupCacheDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomePageConfigDao.class, HomePageConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PageTipsDao.class, PageTipsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceConfigDao.class, DeviceConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayerDao.class, PlayerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayerConfigDao.class, PlayerConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PtzDao.class, PtzDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadInfoDao.class, DownloadInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AudioMicRecordDao.class, AudioMicRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CloudDao.class, CloudDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyCloudDao.class, MyCloudDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SelfCloudDao.class, SelfCloudDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SelfEventMsgDao.class, SelfEventMsgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyFeedbackDao.class, MyFeedbackDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // An empty set, because neither auto migration listed below needs an AutoMigrationSpec, so no
  // spec instances have to be supplied on the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns the 8-to-9 and 9-to-10 steps; the spec map goes unused because neither step takes a
  // spec. With version 10 in the open helper, a file at version 8 or 9 can be upgraded without
  // hand-written migrations, while an older file needs a builder Migration or a destructive
  // fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new AppDatabase_AutoMigration_8_9_Impl(), new AppDatabase_AutoMigration_9_10_Impl());
  }

  // Double-checked lazy creation: the unsynchronized read serves the cached DAO on the fast path,
  // and the check is repeated under this instance's lock so racing first callers build only one
  // AppConfigDao_Impl.
  @Override
  public AppConfigDao appConfigDao() {
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      // Every DAO getter locks this same instance, so first calls to different DAOs briefly wait
      // on each other; later calls never reach the lock.
      synchronized(this) {
        // Re-checked under the lock because another thread may have built the DAO while this one
        // waited.
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }

  // Same double-checked pattern as appConfigDao(); the UserDao_Impl receives this database so it
  // runs on the shared connection and tracker.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Builds LoginAccountDao_Impl once; after the first call the volatile field alone answers,
  // without locking.
  @Override
  public LoginAccountDao loginAccountDao() {
    if (_loginAccountDao != null) {
      return _loginAccountDao;
    } else {
      synchronized(this) {
        if(_loginAccountDao == null) {
          _loginAccountDao = new LoginAccountDao_Impl(this);
        }
        return _loginAccountDao;
      }
    }
  }

  // Lazily creates MyCountryDao_Impl; the inner null check stops a second instance when two
  // threads arrive together.
  @Override
  public MyCountryDao myCountryDao() {
    if (_myCountryDao != null) {
      return _myCountryDao;
    } else {
      synchronized(this) {
        if(_myCountryDao == null) {
          _myCountryDao = new MyCountryDao_Impl(this);
        }
        return _myCountryDao;
      }
    }
  }

  // Returns the one DeviceDao_Impl of this database, creating it under the shared lock on first
  // use.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Same lazy pattern for DeviceGroupDao; the field is assigned only inside the synchronized
  // block.
  @Override
  public DeviceGroupDao deviceGroupDao() {
    if (_deviceGroupDao != null) {
      return _deviceGroupDao;
    } else {
      synchronized(this) {
        if(_deviceGroupDao == null) {
          _deviceGroupDao = new DeviceGroupDao_Impl(this);
        }
        return _deviceGroupDao;
      }
    }
  }

  // Builds ShareDao_Impl on first request and returns the cached instance afterwards.
  @Override
  public ShareDao shareDao() {
    if (_shareDao != null) {
      return _shareDao;
    } else {
      synchronized(this) {
        if(_shareDao == null) {
          _shareDao = new ShareDao_Impl(this);
        }
        return _shareDao;
      }
    }
  }

  // FavoriteDao_Impl is created at most once; concurrent first callers all receive the instance
  // stored by whichever thread won the lock.
  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  // Lazily creates HomeGroupCacheDao_Impl bound to this database.
  @Override
  public HomeGroupCacheDao homeGroupCacheDao() {
    if (_homeGroupCacheDao != null) {
      return _homeGroupCacheDao;
    } else {
      synchronized(this) {
        if(_homeGroupCacheDao == null) {
          _homeGroupCacheDao = new HomeGroupCacheDao_Impl(this);
        }
        return _homeGroupCacheDao;
      }
    }
  }

  // Same double-checked creation for HomePageConfigDao; the volatile read keeps later calls
  // lock-free.
  @Override
  public HomePageConfigDao homePageConfigDao() {
    if (_homePageConfigDao != null) {
      return _homePageConfigDao;
    } else {
      synchronized(this) {
        if(_homePageConfigDao == null) {
          _homePageConfigDao = new HomePageConfigDao_Impl(this);
        }
        return _homePageConfigDao;
      }
    }
  }

  // Returns the cached PageTipsDao, building it once under this instance's monitor.
  @Override
  public PageTipsDao pageTipsDao() {
    if (_pageTipsDao != null) {
      return _pageTipsDao;
    } else {
      synchronized(this) {
        if(_pageTipsDao == null) {
          _pageTipsDao = new PageTipsDao_Impl(this);
        }
        return _pageTipsDao;
      }
    }
  }

  // Creates DeviceConfigDao_Impl on first use; the repeated check inside the lock keeps it single.
  @Override
  public DeviceConfigDao deviceConfigDao() {
    if (_deviceConfigDao != null) {
      return _deviceConfigDao;
    } else {
      synchronized(this) {
        if(_deviceConfigDao == null) {
          _deviceConfigDao = new DeviceConfigDao_Impl(this);
        }
        return _deviceConfigDao;
      }
    }
  }

  // Lazily builds PlayerDao_Impl and shares it with every later caller.
  @Override
  public PlayerDao playerDao() {
    if (_playerDao != null) {
      return _playerDao;
    } else {
      synchronized(this) {
        if(_playerDao == null) {
          _playerDao = new PlayerDao_Impl(this);
        }
        return _playerDao;
      }
    }
  }

  // Same pattern for PlayerConfigDao; null only until the first call finishes.
  @Override
  public PlayerConfigDao playerConfigDao() {
    if (_playerConfigDao != null) {
      return _playerConfigDao;
    } else {
      synchronized(this) {
        if(_playerConfigDao == null) {
          _playerConfigDao = new PlayerConfigDao_Impl(this);
        }
        return _playerConfigDao;
      }
    }
  }

  // Returns the single PtzDao_Impl, constructing it under the lock the first time.
  @Override
  public PtzDao ptzDao() {
    if (_ptzDao != null) {
      return _ptzDao;
    } else {
      synchronized(this) {
        if(_ptzDao == null) {
          _ptzDao = new PtzDao_Impl(this);
        }
        return _ptzDao;
      }
    }
  }

  // Lazily creates MediaDao_Impl; after publication the volatile field answers every call without
  // locking.
  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  // Builds DownloadInfoDao_Impl once and caches it in its volatile field.
  @Override
  public DownloadInfoDao downloadInfoDao() {
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }

  // Same double-checked creation for AudioMicRecordDao.
  @Override
  public AudioMicRecordDao audioMicRecordDao() {
    if (_audioMicRecordDao != null) {
      return _audioMicRecordDao;
    } else {
      synchronized(this) {
        if(_audioMicRecordDao == null) {
          _audioMicRecordDao = new AudioMicRecordDao_Impl(this);
        }
        return _audioMicRecordDao;
      }
    }
  }

  // Returns the shared CloudDao_Impl, creating it on first call under this instance's monitor.
  @Override
  public CloudDao cloudDao() {
    if (_cloudDao != null) {
      return _cloudDao;
    } else {
      synchronized(this) {
        if(_cloudDao == null) {
          _cloudDao = new CloudDao_Impl(this);
        }
        return _cloudDao;
      }
    }
  }

  // Lazily builds MyCloudDao_Impl; the inner check prevents a duplicate when two threads race.
  @Override
  public MyCloudDao myCloudDao() {
    if (_myCloudDao != null) {
      return _myCloudDao;
    } else {
      synchronized(this) {
        if(_myCloudDao == null) {
          _myCloudDao = new MyCloudDao_Impl(this);
        }
        return _myCloudDao;
      }
    }
  }

  // Creates SelfCloudDao_Impl once and returns the cached instance afterwards.
  @Override
  public SelfCloudDao selfCloudDao() {
    if (_selfCloudDao != null) {
      return _selfCloudDao;
    } else {
      synchronized(this) {
        if(_selfCloudDao == null) {
          _selfCloudDao = new SelfCloudDao_Impl(this);
        }
        return _selfCloudDao;
      }
    }
  }

  // Same lazy creation for SelfEventMsgDao, bound to this database's connection and tracker.
  @Override
  public SelfEventMsgDao selfEventMsgDao() {
    if (_selfEventMsgDao != null) {
      return _selfEventMsgDao;
    } else {
      synchronized(this) {
        if(_selfEventMsgDao == null) {
          _selfEventMsgDao = new SelfEventMsgDao_Impl(this);
        }
        return _selfEventMsgDao;
      }
    }
  }

  // Last DAO getter; builds MyFeedbackDao_Impl once under the shared lock and serves it lock-free
  // afterwards.
  @Override
  public MyFeedbackDao myFeedbackDao() {
    if (_myFeedbackDao != null) {
      return _myFeedbackDao;
    } else {
      synchronized(this) {
        if(_myFeedbackDao == null) {
          _myFeedbackDao = new MyFeedbackDao_Impl(this);
        }
        return _myFeedbackDao;
      }
    }
  }
}
