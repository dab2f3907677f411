/*
 * Removes duplicate calls through the DAO, reloads every stored call, and passes that list to
 * removeDuplicateEntryUpdate.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.db.DatabaseClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DashBoardActivity.removeDuplicatesTask() {
    DatabaseClient.getInstance(this).appDatabase.callssDao().removeDuplicates()
    DatabaseClient.getInstance(this).appDatabase.callssDao().removeDuplicates()
    val updatedCalls = DatabaseClient.getInstance(this).appDatabase.callssDao().getAll()
    // The database work runs on the caller's context; only the UI update switches to the main
    // thread.
    withContext(Dispatchers.Main)
    {
        this@removeDuplicatesTask.removeDuplicateEntryUpdate(updatedCalls)
    }

}
