/*
 * Restores call history from a JSON backup string into both the app database and the device call
 * log. Each backup entry is written to the device call log, and entries whose unique ID is not
 * already stored are also turned into Calls records. Progress is pushed to the UI on the main
 * dispatcher at most about every 200 ms. New records are then merged with the stored rows, sorted,
 * rewritten and passed to separateCallList before finishRestore runs.
 */
package com.bin.calllogs.activty

import android.app.AlertDialog
import android.content.ContentValues
import android.provider.CallLog
import android.widget.ProgressBar
import android.widget.TextView
import com.bin.calllogs.R
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.SortData
import com.bin.calllogs.utils.Utils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun DashBoardActivity.restoreBackup1(
    receivedBackupData: String,
    tvStart: TextView?,
    pbPercentage: ProgressBar?,
    tvEndDate: TextView?,
    mAlertDialog: AlertDialog
) {
    try {
        var backupData = receivedBackupData
        // Only the text before the first "#####" separator is parsed as the JSON array; later
        // segments are dropped.
        if (backupData.contains("#####")) {
            val parts = backupData.split("#####").dropLastWhile { it.isEmpty() }
            backupData = parts[0]
        }
        val callLog = JSONArray(backupData)
        val lengthNew = callLog.length()
        if (lengthNew > 0) {
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH)
            val dateFormate = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)

            val callssDao = DatabaseClient.getInstance(this).appDatabase.callssDao()
            // Stored IDs are loaded once into a set, so each entry's duplicate check is a lookup
            // rather than a query.
            val callLogIDs = callssDao.getAllCallLogsIds().toSet()
            val insertCallData = ArrayList<Calls>()
            val cvList = ArrayList<ContentValues>()

            val lastUpdateTime = AtomicLong(0)
            val interval = 200L

            for (i in 0 until lengthNew) {
                val jsonObject = callLog.getJSONObject(i)
                val callLogsUniqueID = jsonObject.optString("callLogsUniqueID")
                val isValuePresent = callLogIDs.contains(callLogsUniqueID)
                // Duplicates are left out of the database batch only; every entry, duplicate or
                // not, still reaches insertCallLog below.
                if (!isValuePresent) {
                    val data = Calls()
                    val timeStamp = jsonObject.optString("callId")
                    // callId holds epoch milliseconds. A non-numeric value throws here and aborts
                    // the whole restore through the catch block.
                    calendar.timeInMillis = timeStamp.toLong()
                    val dayTime = dateFormat.format(calendar.time)
                    val callDayTime = dateFormate.format(calendar.time)
                    val duration = jsonObject.optString("callDurationInMilliSeconds")
                    val callDuration = Utils.calculateTime(duration.toInt())

                    data.callId = timeStamp
                    data.callDateInMilliSeconds = callDayTime
                    data.callDayTime = dayTime
                    data.callDurationInMilliSeconds = jsonObject.optString("callDurationInMilliSeconds")
                    data.callDuration = callDuration
                    data.callerName = jsonObject.optString("callerName")
                    data.phNumber = jsonObject.optString("phNumber")
                    data.dir = jsonObject.optString("dir")
                    data.subscriptionId = jsonObject.optString("subscription")
                    data.callLogsUniueId = callLogsUniqueID
                    data.callLocation = "geoLocation"
                    data.tags = jsonObject.optString("tags")
                    data.notes = jsonObject.optString("notes")
                    insertCallData.add(data)
                }

                val phoneNo = jsonObject.optString("phNumber")
                val timestamp = jsonObject.optLong("callId")
                val callDuration = jsonObject.optLong("callDurationInMilliSeconds")
                val dirCallLog = jsonObject.optString("dir")
                val name = jsonObject.optString("callerName")
                // The direction is matched after lowercasing, so case does not matter. Any other
                // spelling falls to type 0.
                val type: Int = when (dirCallLog.lowercase()) {
                    "incomming" -> CallLog.Calls.INCOMING_TYPE
                    "outgoing" -> CallLog.Calls.OUTGOING_TYPE
                    "missed" -> CallLog.Calls.MISSED_TYPE
                    "rejected" -> CallLog.Calls.REJECTED_TYPE
                    "blocked" -> CallLog.Calls.BLOCKED_TYPE
                    else -> 0
                }

                insertCallLog(phoneNo, name, timestamp, type, callDuration)

                // Throttle progress updates, but always report the last entry
                val currentTime = System.currentTimeMillis()
                // Updates are skipped unless more than 200 ms have passed since the last one. The
                // final index always forces an update, so the counter ends at lengthNew /
                // lengthNew.
                val shouldUpdate = currentTime - lastUpdateTime.get() > interval || i == lengthNew - 1
                if (shouldUpdate) {
                    lastUpdateTime.set(currentTime)
                    val newIncrement = i + 1
                    // For example, with i = 49 and lengthNew = 200 this gives 50 / 200 * 100 = 25
                    // percent.
                    val percentage = (newIncrement.toDouble() / lengthNew * 100).roundToInt()

                    withContext(Dispatchers.Main) {
                        updateProgress(percentage, tvStart, pbPercentage, tvEndDate, newIncrement, lengthNew)
                    }
                }
            }
            CoroutineScope(Dispatchers.IO).launch {
                insertCallLogs(cvList, this@restoreBackup1)
            }

            // This step is skipped when every entry was a duplicate, so the stored table is left
            // untouched.
            if (insertCallData.size > 0) {
                val allCalls = callssDao.getAll().toMutableList()
                // The table is cleared and then rebuilt from the read copy plus the new records.
                // The SortData("callId") comparator fixes the order in which rows are reinserted.
                callssDao.delete()

                allCalls.addAll(insertCallData)
                Collections.sort(allCalls, SortData("callId"))
                callssDao.insertAll(allCalls)
                val allCallList = callssDao.getAll()
                separateCallList(allCallList)
            }
        }
        // This also runs when the backup array is empty, so the dialog is always finished.
        withContext(Dispatchers.Main) {
            finishRestore(tvStart, pbPercentage, this@restoreBackup1, mAlertDialog, callLog)
        }

    } catch (e: Exception) {
        // Any exception, including malformed JSON or number parsing, closes the dialog and shows
        // the restore error instead.
        withContext(Dispatchers.Main) {
            mAlertDialog.dismiss()
            showRestoreError(this@restoreBackup1)
        }
    }
}
