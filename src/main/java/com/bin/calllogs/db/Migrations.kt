package com.bin.calllogs.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {
    // Version 2 added the Backup table.
    @JvmField
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `Backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backupName` TEXT, `backDateTime` TEXT, `backupType` TEXT, `backData` TEXT, `gdriveID` TEXT)")
        }
    }

    // Version 3 added extra1, the name of the phone a synced call came from.
    @JvmField
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE `Calls` ADD COLUMN `extra1` TEXT")
        }
    }
}
