/*
 * Deletes call-log entries of one category whose date falls in a range, both from the system call
 * log through the content resolver and from the app's local database, then refreshes the dashboard
 * list. Each branch appends a DATE BETWEEN clause to the category filter used for the full wipe,
 * and the local delete receives the same two bounds as Long values. An unmatched type deletes
 * nothing yet still refreshes and calls back.
 */
package com.bin.calllogs.activty

import android.provider.CallLog

import com.bin.calllogs.db.DatabaseClient

fun DashBoardActivity.deleteCallLogs(fromDate: Long, toDate: Long, type: String, callback: (isDone: Boolean) -> Unit) {
    // Binds the two placeholders in every BETWEEN clause, in order. BETWEEN includes both ends, so
    // with fromDate 1000 and toDate 2000, calls dated 1000 or 2000 are deleted too.
    val dateArray = arrayOf("$fromDate", "$toDate")
    when (type) {
        "unknownCalls" -> {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.CACHED_NAME + " IS NULL AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsUnknown(fromDate, toDate)
        }

        "missed" -> {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDatesByType(fromDate, toDate, "Missed")
        }

        "notPickByClient" -> {
            // Outgoing calls with zero duration, limited to the range. The local side uses its own
            // dedicated query for this case.
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DURATION + "=" + 0 + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsNotPickedOutgoing(fromDate, toDate)
        }


        "rejected" -> {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.REJECTED_TYPE + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDatesByType(fromDate, toDate, "Rejected")
        }

        "blocked" -> {
            // The provider clause here also requires zero duration, while the local delete filters
            // by category and dates only.
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.BLOCKED_TYPE + " AND " + CallLog.Calls.DURATION + "=" + 0 + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDatesByType(fromDate, toDate, "Blocked")
        }

        "all" -> {
            // Unlike the full wipe, "all" keeps every call outside the range.
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDates(fromDate, toDate)
        }

        "outgoing" -> {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDatesByType(fromDate, toDate, "Outgoing")
        }

        "incoming" -> {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE + " AND " + CallLog.Calls.DATE + " BETWEEN ? AND ?"
                , dateArray)
            DatabaseClient.getInstance(this).appDatabase.callssDao()
                .deleteCallsBetweenDatesByType(fromDate, toDate, "Incomming")
        }
    }

    // The refresh runs after every deletion above, and its flag is passed straight to the caller.
    updateCallsList { isDone ->
        callback(isDone)
    }
}
