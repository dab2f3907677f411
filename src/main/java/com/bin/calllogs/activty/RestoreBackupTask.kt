/*
 * Parses a backup string into Calls records, reporting progress on the main thread as it goes,
 * then stores them, removes duplicates and splits the stored list again. Entries from the JSON
 * array are collected into a list, and the list is inserted in one transaction only when it is
 * non-empty. Any exception during parsing or storage dismisses the dialog and calls
 * restoreBackupFailure. Otherwise restoreBackupFinish closes out the dialog.
 */
package com.bin.calllogs.activty

import android.app.AlertDialog
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import com.bin.calllogs.R
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal suspend fun DashBoardActivity.restoreBackupTask(backupData: String?,
                                                        tvStart: TextView?, pbPercentage: ProgressBar?, tvEndDate: TextView?,
                                                        alertDialog: AlertDialog) {
    try {
        val callsList = ArrayList<Calls>()
        val oldjsonData: String?
        // Only the part before the first "#####" separator holds the JSON array
        oldjsonData = if (backupData!!.contains("#####")) {
            val parts = backupData.split(Regex("#####"))
            // If the data begins with the separator, element 0 is empty, JSONArray then throws,
            // and the catch reports failure.
            parts.dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } else {
            backupData
        }
        val jsonArray = JSONArray(oldjsonData)
        val arrayLength = jsonArray.length()
        for (i in 0 until arrayLength) {
            val jsonObject = jsonArray.getJSONObject(i)
            val currentDate = Calendar.getInstance()
            val readFormat = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH)
            val writeFormat = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)
            val calls = Calls()
            val datacallId = jsonObject.optString("callId")
            // callId is read as epoch milliseconds; a non-numeric id throws NumberFormatException,
            // which aborts the whole restore.
            currentDate.timeInMillis = datacallId.toLong()
            // The same instant is rendered twice: in the minute-precision format for callDayTime
            // and in the seconds-precision format stored as callDateInMilliSeconds.
            val callAtDate = readFormat.format(currentDate.time)
            val callAtMillis = writeFormat.format(currentDate.time)
            val callDurationInMilliSeconds = jsonObject.optString("callDurationInMilliSeconds")
            val endsWith000 = callDurationInMilliSeconds.endsWith("000")
            // Whole seconds are taken by dropping the trailing "000"; anything else counts as zero
            val inSeconds = if (endsWith000) {
                // For example, "12000" becomes "12", while a bare "000" has no digits left and
                // becomes "0".
                if (callDurationInMilliSeconds.length > 3) {
                    callDurationInMilliSeconds.dropLast(3)
                } else
                    "0"
            } else {
                "0"
            }
            // The seconds count is stored as text in callDurationInMilliSeconds, and
            // Utils.calculateTime formats it for callDuration.
            val callDurationWithSuffix = Utils.calculateTime(inSeconds.toInt())
            calls.callId = "" + datacallId
            calls.callDateInMilliSeconds = callAtMillis
            calls.callDayTime = callAtDate
            calls.callDurationInMilliSeconds = inSeconds
            calls.callDuration = callDurationWithSuffix
            calls.callerName = jsonObject.optString("callerName")
            calls.phNumber = jsonObject.optString("phNumber")
            calls.dir = jsonObject.optString("dir")
            calls.subscriptionId = jsonObject.optString("subscription")
            calls.callLogsUniueId = jsonObject.optString("callLogsUniqueID")
            calls.callLocation = ("geoLocation")
            calls.tags = jsonObject.optString("tags")
            calls.notes = jsonObject.optString("notes")
            calls.extra1 = jsonObject.optString("phoneName")
            callsList.add(calls)
            // Report progress every 100 entries and on the last one
            if (i % 100 == 0 || i == arrayLength - 1) {
                // With 250 entries, i = 100 gives 101 / 250 * 100 = 40.4, which rounds to 40; the
                // last entry, i = 249, gives 100.
                val progress = ((i + 1).toDouble() / arrayLength.toDouble() * 100).roundToInt()
                withContext(Dispatchers.Main) {
                    restoreProgressUpdate(progress, tvStart, pbPercentage, tvEndDate, i + 1, arrayLength)
                }
            }
        }

        // An empty array skips storage but still reaches restoreBackupFinish and reports success.
        if (callsList.size > 0) {
            DatabaseClient.getInstance(this).appDatabase.callssDao().insertInTransaction(callsList)
            Log.d("jdoe", "new call inserted: ${callsList.size}")
            DatabaseClient.getInstance(this).appDatabase.callssDao().removeDuplicates()
            val mCallsList = DatabaseClient.getInstance(this).appDatabase.callssDao().getAll().toMutableList()
            // separateCallList receives the whole deduplicated table, not only the entries
            // restored here.
            this.separateCallList(mCallsList)

        }
        withContext(Dispatchers.Main) {
            restoreBackupFinish(tvStart, pbPercentage, alertDialog)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            alertDialog.dismiss()
            restoreBackupFailure()
        }
    }
}
