/*
 * Moves the runtime database from version 6 to 7 by creating the HomeFavoriteDevice table, and
 * changes no existing table.
 */
package com.taltator.ibpct.model.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppRuntimeDatabase_AutoMigration_6_7_Impl extends Migration {
  public AppRuntimeDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // cloudStatus carries DEFAULT 0 like the DeviceAll column added in the 5→6 step, while the
    // other integer columns have no default. dataTag alone is the key, so each tag maps to one
    // row.
    db.execSQL("CREATE TABLE IF NOT EXISTS `HomeFavoriteDevice` (`dataTag` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `groupName` TEXT, `deviceTotal` INTEGER NOT NULL, `deviceOnline` INTEGER NOT NULL, `deviceImageType` INTEGER NOT NULL, `deviceId` TEXT, `channel` INTEGER NOT NULL, `deviceName` TEXT, `deviceType` TEXT, `expandStatus` INTEGER NOT NULL, `deviceSource` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `channelTotalNum` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `showStatus` INTEGER NOT NULL, `deviceModel` TEXT, `cloudStatus` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`dataTag`))");
  }
}
