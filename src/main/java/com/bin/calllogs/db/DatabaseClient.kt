/*
 * Holds a single process-wide Room database named "ClBackup", built with the 1→2 and 2→3
 * migrations, behind a lazily created singleton.
 */
package com.bin.calllogs.db

import android.content.Context

import androidx.room.Room

class DatabaseClient private constructor(context: Context) {

    val appDatabase: AppDatabase = Room.databaseBuilder(context.applicationContext,
        AppDatabase::class.java, "ClBackup").addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3
    ).build()

    companion object {
        @Volatile
        private var instance: DatabaseClient? = null

        fun getInstance(context: Context): DatabaseClient {
            // Double-checked locking: the volatile read avoids locking once the instance is set,
            // and the second check inside synchronized stops two threads from each building a
            // database.
            return instance ?: synchronized(this){
                instance ?: DatabaseClient(context.applicationContext).also { instance = it }
            }
        }
    }
}
