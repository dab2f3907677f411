/*
 * Inserts prepared call-log rows one at a time through the application's content resolver; an
 * empty list inserts nothing.
 */
package com.bin.calllogs.activty

import android.content.ContentValues
import android.provider.CallLog

 suspend fun insertCallLogs(
     valuesList: List<ContentValues>,
    activity: DashBoardActivity,
) {
    for (values in valuesList) {
        // Insert each row into the CallLog
        activity.applicationContext
            .contentResolver.insert(CallLog.Calls.CONTENT_URI, values)
    }
}
