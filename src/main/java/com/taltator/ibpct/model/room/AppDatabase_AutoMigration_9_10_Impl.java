/*
 * Upgrades the app database from version 9 to 10 by adding five columns to the existing
 * OrderPayRecord table.
 */
package com.taltator.ibpct.model.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_9_10_Impl extends Migration {
  public AppDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `OrderPayRecord` ADD COLUMN `orderIdNo` TEXT DEFAULT '0'");
    // A column declared NOT NULL needs a DEFAULT here, because SQLite fills every existing row
    // with that value when the column is added.
    db.execSQL("ALTER TABLE `OrderPayRecord` ADD COLUMN `cloudType` INTEGER NOT NULL DEFAULT 1");
    db.execSQL("ALTER TABLE `OrderPayRecord` ADD COLUMN `price` TEXT DEFAULT '0'");
    db.execSQL("ALTER TABLE `OrderPayRecord` ADD COLUMN `currency` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `OrderPayRecord` ADD COLUMN `channel` TEXT DEFAULT '0'");
  }
}
