/*
 * Deletes every call-log entry of one category, first from the system call log through the content
 * resolver and then from the app's local database, and finally refreshes the dashboard list. The
 * type string picks both the CallLog.Calls selection clause and the matching local delete call. An
 * unmatched type deletes nothing but still triggers the refresh and callback.
 */
package com.bin.calllogs.activty

import android.provider.CallLog

import com.bin.calllogs.db.DatabaseClient

fun DashBoardActivity.allDeleteCallLogs(type: String, callback: (isDone: Boolean) -> Unit) {
  when(type){
    "unknownCalls" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.CACHED_NAME + " IS NULL"
        , null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteCallsUnknown()
    }

    "missed" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteByCategory("Missed")
    }

    "notPickByClient" -> {
      // "notPickByClient" means outgoing calls whose duration is exactly zero.
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DURATION + "=" + 0
        , null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .allDeleteCallsNotPicked()
    }


    "rejected" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.REJECTED_TYPE
        , null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteByCategory("Rejected")
    }

    "blocked" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.BLOCKED_TYPE
        , null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteByCategory("Blocked")
    }

    "all" -> {
      // A null selection removes every row the provider lets this app delete.
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        null, null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .delete()
    }

    "outgoing" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE
        , null)
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteByCategory("Outgoing")
    }

    "incoming" -> {
      contentResolver.delete(CallLog.Calls.CONTENT_URI,
        CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE
        , null)
      // The local category is matched as the literal "Incomming", spelled as written here.
      DatabaseClient.getInstance(this).appDatabase.callssDao()
        .AllDeleteByCategory("Incomming")
    }
  }
  // Runs only after both deletions, so the reloaded list no longer shows the removed entries.
  updateCallsList { isDone ->
   callback(isDone)
  }
}
