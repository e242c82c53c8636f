/*
 * Upgrades the app database schema from version 8 to 9 by creating three tables for cloud plans
 * and cloud-capable devices. It only adds tables, so existing rows stay as they are.
 */
package com.taltator.ibpct.model.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_8_9_Impl extends Migration {
  public AppDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `CloudType` (`userId` TEXT NOT NULL, `basic` INTEGER NOT NULL, `senior` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `SupportCloudDevice` (`deviceId` TEXT NOT NULL, `name` TEXT, `deviceModel` TEXT, `userId` TEXT, PRIMARY KEY(`deviceId`))");
    // The composite key allows one row per channel of each device.
    db.execSQL("CREATE TABLE IF NOT EXISTS `SupportCloudDeviceChannel` (`deviceId` TEXT NOT NULL, `channel` INTEGER NOT NULL, `channelName` TEXT, PRIMARY KEY(`deviceId`, `channel`))");
  }
}
