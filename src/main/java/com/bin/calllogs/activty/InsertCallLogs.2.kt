package com.bin.calllogs.activty

import android.content.ContentValues
import android.provider.CallLog

fun insertCallLogs(
    cvList: List<ContentValues>,
    activity: DashBoardActivity
) {
    // Rows are inserted one at a time; an empty list inserts nothing.
    for (values in cvList) {
        // Insert each row into the CallLog
        activity.applicationContext.contentResolver.insert(CallLog.Calls.CONTENT_URI, values)
    }
}
