/*
 * Room builds the database from this: two tables, schema version 3, and one DAO accessor for each.
 */
package com.bin.calllogs.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Calls::class, Backup::class], version = 3, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun callssDao(): CallsDao
    abstract fun backupDao(): BackupDao
}
