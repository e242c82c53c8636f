/*
 * Moves the runtime database from version 5 to 6. It adds a cloud status column to DeviceAll and
 * creates three tables for player page layout, per-cell player status and play notifications.
 */
package com.taltator.ibpct.model.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppRuntimeDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppRuntimeDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // NOT NULL needs the DEFAULT 0 so rows already in DeviceAll get a value when the column is
    // added.
    db.execSQL("ALTER TABLE `DeviceAll` ADD COLUMN `cloudStatus` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerPageInfo` (`page` INTEGER NOT NULL, `playType` INTEGER NOT NULL, `screenSizeInPage` INTEGER NOT NULL, PRIMARY KEY(`page`, `playType`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerStatusInfo` (`position` INTEGER NOT NULL, `playType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `centerText` TEXT, `title` TEXT, `isCloud` INTEGER NOT NULL, `shouldShowNoVideoImage` INTEGER NOT NULL, `backgroundImageSrc` TEXT, `startRecordTime` INTEGER NOT NULL, `chooseStatus` INTEGER NOT NULL, PRIMARY KEY(`position`, `playType`))");
    // The table is keyed on playType alone, so it holds at most one notification row per play
    // type.
    db.execSQL("CREATE TABLE IF NOT EXISTS `PlayNotify` (`playType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`playType`))");
  }
}
