package com.bin.calllogs.activty

import android.content.ContentValues
import android.provider.CallLog

/**
 * Writes the restored calls into the device's call log in one go.
 */
fun insertCallLogValues(valuesList: ArrayList<ContentValues>, activity: DashBoardActivity) {
    activity.applicationContext.contentResolver
        .bulkInsert(CallLog.Calls.CONTENT_URI, valuesList.toTypedArray())
}
