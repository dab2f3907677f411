/*
 * Restores call logs from a backup string into the app database and queues them for the system
 * call log, reporting progress as it goes. It parses the JSON array found before any separator and
 * skips entries whose unique ID the app database already holds. For each new entry it builds both
 * a Calls row and a ContentValues row. Progress reaches the main thread through updateProgress,
 * system-log inserts run in a separate IO coroutine, and new rows are merged with existing ones,
 * sorted and written back before separateCallList runs. Any exception ends in the corrupted-file
 * toast instead of finishRestore.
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

internal suspend fun DashBoardActivity.restoreBackup2Work(
    backupData: String,
    tvStart: TextView,
    pbPercentage: ProgressBar,
    tvEndDate: TextView,
    alertDialog: AlertDialog
) {
    try {
        // Only the part before the first separator holds the call logs
        val callLogsJson = if (backupData.contains("#####")) {
            // Splitting on "#####" and taking index 0 keeps only the first section. If nothing
            // precedes the separator, parsing that empty text throws, and the catch shows the
            // toast.
            val backupDataSplit = backupData.split("#####".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            backupDataSplit[0]
        } else backupData

        val jsonCallLogs = JSONArray(callLogsJson)
        val total = jsonCallLogs.length()
        if (total > 0) {
            // Starting at 0 means the first entry always passes the 200 ms check, so progress
            // appears at once.
            val lastUpdateTime = AtomicLong(0)
            val c = Calendar.getInstance()
            // Locale.ENGLISH keeps the month names in English on every device language.
            val sdf = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH)
            val sdfMiliSeconds =
                SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)

            val appDatabase =
                DatabaseClient.getInstance(this).appDatabase
            val listCallLogs = appDatabase.callssDao()
            // The ID set is read once before the loop and is not updated inside it, so two entries
            // with the same ID in one backup are both restored.
            val calllogIds = listCallLogs.getAllCallLogsIds().toSet()
            val restoreData = ArrayList<Calls>()

            val insertToSystemLogs = ArrayList<ContentValues>()
            for (i in 0 until jsonCallLogs.length()) {
                val callobj = jsonCallLogs.getJSONObject(i)
                val uniqueCallLogsId = callobj.optString("callLogsUniqueID")
                if (!calllogIds.contains(uniqueCallLogsId)) {
                    val calls = Calls()
                    val start = callobj.optString("callId")
                    c.timeInMillis = start.toLong()

                    val cStart = sdf.format(c.time)
                    val cStartMillis = sdfMiliSeconds.format(c.time)
                    val callDuration = callobj.optString("callDurationInMilliSeconds")
                    val cDuration = Utils.calculateTime(callDuration.toInt())

                    calls.callId = start
                    calls.callDateInMilliSeconds = cStartMillis
                    calls.callDayTime = cStart
                    calls.callDurationInMilliSeconds =
                        callobj.optString("callDurationInMilliSeconds")
                    calls.callDuration = cDuration
                    calls.callerName = callobj.optString("callerName")
                    calls.phNumber = callobj.optString("phNumber")
                    calls.dir = callobj.optString("dir")
                    calls.subscriptionId = callobj.optString("subscription")
                    calls.callLogsUniueId = uniqueCallLogsId
                    calls.callLocation = "geoLocation"
                    calls.tags = callobj.optString("tags")
                    calls.notes = callobj.optString("notes")

                    restoreData.add(calls)
                }
                val values = ContentValues()
                values.put(
                    CallLog.Calls.NUMBER,
                    callobj.optString("phNumber")
                )
                // Lowercasing with Locale.ROOT lets "Missed" or "MISSED" match. Any other dir
                // value, including "incoming" with one m, leaves TYPE unset.
                when (callobj.optString("dir").lowercase(Locale.ROOT)) {
                    "incomming" -> values.put(
                        CallLog.Calls.TYPE,
                        CallLog.Calls.INCOMING_TYPE
                    )
                    "missed" -> values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE)
                    "rejected" -> values.put(
                        CallLog.Calls.TYPE,
                        CallLog.Calls.REJECTED_TYPE
                    )
                    "blocked" -> values.put(
                        CallLog.Calls.TYPE,
                        CallLog.Calls.BLOCKED_TYPE
                    )
                    "outgoing" -> values.put(
                        CallLog.Calls.TYPE,
                        CallLog.Calls.OUTGOING_TYPE
                    )
                }

                values.put(CallLog.Calls.DATE, callobj.optString("callId"))
                values.put(
                    CallLog.Calls.DURATION,
                    callobj.optString("callDurationInMilliSeconds")
                )
                values.put(CallLog.Calls.CACHED_NAME, callobj.optString("callerName"))
                values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0)
                values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "")

                if (!calllogIds.contains(uniqueCallLogsId)) insertToSystemLogs.add(values)
                val currentTime = System.currentTimeMillis()
                // Update the progress at most every 200 ms and always on the last entry
                if ((currentTime - lastUpdateTime.get()) > 200 || i == (total - 1)) {
                    lastUpdateTime.set(currentTime)
                    val current = i + 1
                    // Example: i = 49 with total = 200 gives current = 50 and progress 25. The
                    // loop suspends until the main-thread update returns.
                    val progress = ((current.toDouble() / total) * 100).roundToInt()
                    withContext(Dispatchers.Main) {
                        updateProgress(
                            progress,
                            tvStart,
                            pbPercentage,
                            tvEndDate,
                            current,
                            total
                        )
                    }
                }
            }
            // This coroutine is not awaited and sits outside this try, so finishRestore can run
            // before the inserts finish, and their failures do not reach the catch below.
            CoroutineScope(Dispatchers.IO).launch {
                insertCallLogValues(insertToSystemLogs, this@restoreBackup2Work)
            }
            if (restoreData.size > 0) {
                val calllogsData = listCallLogs.getAll().toMutableList()
                // Existing rows are read before delete() so they can be written back together with
                // the new ones in a single sorted list.
                listCallLogs.delete()
                calllogsData.addAll(restoreData)
                Collections.sort(calllogsData, SortData("callId"))
                listCallLogs.insertAll(calllogsData)
                // The list is re-read after insertAll so separateCallList receives the stored rows
                // rather than the in-memory copies.
                val backupCallLogs = listCallLogs.getAll()
                separateCallList(backupCallLogs)
            }
        }
        // Also runs when the backup array is empty, so the dialog is always closed out.
        withContext(Dispatchers.Main) {
            finishRestore(tvStart, pbPercentage, this@restoreBackup2Work, alertDialog, jsonCallLogs)
        }
    } catch (ignore: Exception) {
        withContext(Dispatchers.Main) {
            showCorruptedFileToast()
        }
    }
}
