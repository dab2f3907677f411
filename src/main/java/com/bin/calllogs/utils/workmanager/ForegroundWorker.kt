/*
 * Runs as a WorkManager coroutine job that copies the device call log into the local Room
 * database, rebuilds the shared call lists held on AppApplication, and syncs with Google Drive.
 * doWork loads the session and Drive client, then getCallDetails imports new rows and hands off to
 * separateCall. separateCall regroups all stored calls, may show a call-ended prompt, uploads this
 * device's recent calls and downloads other devices' files. Uploads go through a folder id and
 * file id cached in AppSession. Downloads walk the session's device list and insert only calls
 * newer than the last stored one per device. Every step runs in order except the downloads, which
 * are each launched in their own IO coroutine.
 */
package com.bin.calllogs.utils.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bin.calllogs.activty.AddNotesTagsActivity
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.dialer.helpers.ContactsHelper
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.service.NotificationActionReceiver
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance handles one run. Its Drive client and per-run device lists live in fields that
 * doWork and setupDriveForDownload fill.
 */
@HiltWorker
class ForegroundWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Set in doWork. If that lookup throws, the field stays uninitialized and every Drive call
     * below throws instead.
     */
    private lateinit var mDrive: Drive
    lateinit var deviceName: String
    /**
     * Holds the session settings and cached Drive ids that the sync steps read and write. doWork
     * assigns it first because every later step reads it.
     */
    lateinit var mSession: AppSession
    /**
     * Maps each index of mPhoneConnectedList to whether its download has been started.
     * setupDriveForDownload writes false and beforeDownloadGetFileId flips it to true.
     */
    private val hashMap = HashMap<Int, Boolean>()
    /**
     * Device entries parsed from the session's selected device list. Each entry is read for an
     * "id" Drive file id and a "phoneName".
     */
    private val mPhoneConnectedList = ArrayList<JSONObject>()

    companion object {
        // Set from the work input on every run. separateCall reads its own run's type from the
        // input instead, since runs can overlap.
        var mType = "normal"
    }

    /**
     * Starts the download for the first device index not yet started, then stops, so N calls cover
     * N devices in index order. With three devices, the first call takes index 0, the second 1 and
     * the third 2. Walking 0 until hashMap.size works because setupDriveForDownload fills keys 0
     * to n-1.
     */
    private suspend fun beforeDownloadGetFileId() {
        try {
            for (i in 0 until hashMap.size) {
                if (hashMap[i] == false) {
                    hashMap[i] = true
                    val json = mPhoneConnectedList[i]
                    val fileId = json.optString("id")
                    val mPhoneName = json.optString("phoneName")
                    // This returns once the coroutine is launched, and the file itself is fetched
                    // in the background.
                    downloadFileData(fileId, mPhoneName)
                    break
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Imports call log rows into Room in one of two modes, chosen by whether Room already holds
     * calls, and always ends by calling separateCall. With an empty table, every row from the last
     * 5000 days is inserted oldest first, one at a time. Otherwise only rows newer than the stored
     * latest call are collected, then inserted after the scan.
     */
    private suspend fun getCallDetails() {
        // Maps subscription id to SIM label and is used to tag each call with its SIM.
        val mSimInfo = Utils.convertArrayToHashSim(mSession)
        val allMainArrayList = ArrayList<Calls>()
        val allCallRoomDataBase =
            DatabaseClient.getInstance(applicationContext).appDatabase.callssDao().getAll()
        // Only read in incremental mode, where the table is known to hold rows.
        val lastIndexItem =
            DatabaseClient.getInstance(applicationContext).appDatabase.callssDao().getLastIndexItem()
        val calendar = Calendar.getInstance()
        // 5000 days is about 13.7 years. This cutoff only filters the first full import.
        calendar.add(Calendar.DAY_OF_YEAR, -5000)
        val args = arrayOf<String>(calendar.time.time.toString())
        var cur: Cursor? = null
        if (allCallRoomDataBase.isNotEmpty()) {
            // DEFAULT_SORT_ORDER is date descending, so the newest calls come first, and the early
            // break below depends on that order.
            cur = applicationContext.contentResolver
                .query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)

        } else {
            // Ascending order makes the full import insert the oldest calls first, the same order
            // the incremental path produces after its reverse.
            cur =
                applicationContext.contentResolver.query(
                    CallLog.Calls.CONTENT_URI,
                    null,
                    "date>?", args,
                    CallLog.Calls.DATE + " ASC"
                )

        }
        if (cur != null) {
            val number = cur.getColumnIndex(CallLog.Calls.NUMBER)
            val type = cur.getColumnIndex(CallLog.Calls.TYPE)
            val date = cur.getColumnIndex(CallLog.Calls.DATE)
            val duration = cur.getColumnIndex(CallLog.Calls.DURATION)
            val contactName = cur.getColumnIndex(CallLog.Calls.CACHED_NAME)
            val callLogsUnique_ID = cur.getColumnIndex(CallLog.Calls._ID)
            val subscriptionId = cur.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)

            while (cur.moveToNext()) {


                // A failure on one row, such as a null date or a non-numeric type, skips only that
                // row.
                try {

                    var callerName = cur.getString(contactName)
                    var phNumber = cur.getString(number)
                    val callType = cur.getString(type)
                    var callDate = cur.getString(date)
                    val callLogsUniqueID = cur.getString(callLogsUnique_ID)
                    val subscription_Id = cur.getString(subscriptionId)
                    try {
                        // The cached name from the call log is replaced by a contacts lookup. If
                        // the lookup throws, the cached name stays and the number check below is
                        // skipped too.
                        callerName = ContactsHelper.getContactNameByPhoneNumber(
                            phNumber,
                            applicationContext,
                            true
                        )
                        // Hidden or withheld numbers are stored with an empty number. The caller
                        // is shown as Private Number unless a contact name was found.
                        if (phNumber == null || phNumber.isBlank() || phNumber.equals(
                                "unknown",
                                true
                            ) ||
                            phNumber.equals("private number", true) || phNumber.equals(
                                "restricted",
                                true
                            ) ||
                            phNumber.equals("anonymous", true)
                        ) {
                            phNumber = ""
                            if (callerName == null || callerName == "" || callerName.isBlank()) {
                                callerName = "Private Number"
                            }
                        }


                    } catch (ex: Exception) {

                    }
                    if (callerName == null) {
                        callerName = ""
                    }
                    // A name that only repeats the number is cleared, so the number is not shown
                    // twice.
                    if (callerName == phNumber) {
                        callerName = ""
                    }
                    var sim_Info = ""
                    // The value is stored as "<subscription id>###<label>". An id missing from the
                    // map leaves it empty.
                    if (mSimInfo.containsKey(subscription_Id)) {
                        sim_Info = subscription_Id + "###" + mSimInfo.get(subscription_Id)
                    } else {
                        Log.d("rowanSim", "sim info not available: $phNumber")
                    }
                    // The text "null" or an empty string becomes 0, the epoch. A real null is
                    // neither, so toLong fails and the row is dropped.
                    if (callDate == "null" || callDate == "") {
                        callDate = "0"
                    }
                    // English locale keeps month and AM/PM text the same whatever the device
                    // language. The shared calendar is set to this row's time before both formats.
                    val dateFormat: DateFormat = SimpleDateFormat(
                        applicationContext.getString(com.bin.calllogs.R.string.dd_mmm_yyyy_hh_mm_a),
                        Locale.ENGLISH
                    )
                    val dateFormatInMilliSecond: DateFormat = SimpleDateFormat(
                        applicationContext.getString(com.bin.calllogs.R.string.dd_mmm_yyyy_hh_mm_ss),
                        Locale.ENGLISH
                    )
                    calendar.setTimeInMillis(callDate.toLong())
                    val stringDate = dateFormat.format(calendar.getTime())
                    val dateInMilliSeconds = dateFormatInMilliSecond.format(calendar.getTime())

                    var callDuration = cur.getString(duration)
                    // Same rule as the date. The incoming-versus-rejected test below compares
                    // against this "0".
                    if (callDuration == "null" || callDuration == "") {
                        callDuration = "0"
                    }
                    // The formatted duration comes from Utils.calculateTime, and the raw seconds
                    // string is stored beside it.
                    val callDurationCall: String = Utils.calculateTime(callDuration.toInt())


                    var dir: String? = null

                    // 100-102 and 1000-1002 are extra call type codes outside CallLog.Calls
                    when (callType.toInt()) {
                        CallLog.Calls.OUTGOING_TYPE, 100, 1000 -> dir =
                            "Outgoing"

                        // An incoming call with duration "0" is stored as Rejected, so type 1 with
                        // duration 0 gives Rejected, and with duration 42 gives Incomming.
                        // separateCallList matches that exact "Incomming" text.
                        CallLog.Calls.INCOMING_TYPE, 101, 1001 -> {
                            dir = if (callDuration == "0") {
                                "Rejected"
                            } else {
                                "Incomming"
                            }
                        }

                        CallLog.Calls.MISSED_TYPE, 102, 1002 -> dir =
                            "Missed"

                        CallLog.Calls.REJECTED_TYPE -> dir =
                            "Rejected"

                        CallLog.Calls.BLOCKED_TYPE -> dir =
                            "Blocked"

                        else -> dir = ""
                    }

                    // Incremental mode walks newest to oldest and buffers only rows newer than the
                    // stored latest call. The scan ends at the first older or equal row, and the
                    // buffer is written to the database after it.
                    if (allCallRoomDataBase.size > 0) {
                        // callId holds the call's date in millis as text, so this compares times.
                        // For example, stored latest 1000 and rows 1300, 1200, 1000 buffer 1300
                        // and 1200 and stop at 1000.
                        val latestId = lastIndexItem.callId
                        if (latestId == callDate || callDate.toLong() <= latestId.toLong()) {
                            // An older or equal row ends the scan once anything is buffered, and
                            // an equal row ends it even with an empty buffer. An older row with an
                            // empty buffer is passed over and scanning goes on.
                            if (allMainArrayList.size > 0) {
                                break
                            }
                            if (latestId == callDate) {
                                break
                            }

                        } else {
                            try {
                                val call = Calls()
                                call.callId = "" + callDate
                                call.callDateInMilliSeconds = dateInMilliSeconds
                                call.callDayTime = stringDate
                                call.callDurationInMilliSeconds = callDuration
                                call.callDuration = callDurationCall
                                call.callerName = callerName
                                call.phNumber = phNumber
                                call.dir = dir
                                call.subscriptionId = sim_Info
                                call.callLogsUniueId = callLogsUniqueID
                                // Every imported row gets the fixed location text "geoLocation".
                                call.callLocation = "geoLocation"
                                allMainArrayList.add(call)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    } else {
                        // Full import inserts each row immediately, so a failure mid-scan keeps
                        // the rows already inserted.
                        val call = Calls()
                        call.callId = "" + callDate
                        call.callDayTime = stringDate
                        call.callDateInMilliSeconds = dateInMilliSeconds
                        call.callDurationInMilliSeconds = callDuration
                        call.callDuration = callDurationCall
                        call.callerName = callerName
                        call.phNumber = phNumber
                        call.dir = dir
                        call.subscriptionId = sim_Info
                        call.callLogsUniueId = callLogsUniqueID
                        call.callLocation = "geoLocation"
                        DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                            .insert(call)
                        Log.d("rowanNew", "inserted")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (allMainArrayList.size > 0) {
            // The buffer is newest first, and reversing it inserts oldest first, for example 1200
            // then 1300, matching the full import.
            allMainArrayList.reverse()
            for (call in allMainArrayList) {
                // Each insert has its own catch, so one failing row does not stop the rest.
                try {
                    DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                        .insert(call)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (cur != null && !cur.isClosed()) {
            cur.close()
        }
        // This runs even when the query gave no cursor, so grouping, prompts and Drive sync still
        // happen.
        separateCall()
    }

    /**
     * Looks up a non-trashed file by exact name directly inside folderId and returns the first
     * match's id. It returns null when nothing matches or the request throws IOException.
     * setFields limits the response to id and name.
     */
    private fun getFileIdInFolder(
        driveService: Drive,
        folderId: String,
        fileName: String
    ): String? {
        val query = "'$folderId' in parents and name='$fileName' and trashed=false"
        var fileId: String? = null

        try {
            val result = driveService.files().list()
                .setQ(query)
                .setFields("files(id, name)")
                .execute()

            val files = result.files
            if (files.isNotEmpty()) {
                // File found
                fileId = files[0].id
            }
        } catch (e: IOException) {
            println("Error checking file: ${e.message}")
        }

        return fileId
    }

    /**
     * Returns the id of a non-trashed folder named CallLogs Backup, creating the folder when none
     * is found. The loop has no break, so with several matches the last one listed wins. The
     * finally block also runs after a failed listing, so an IOException leads to creating a new
     * folder with no parent set. If creation fails too, the result is empty.
     */
    private fun getOrCreateFolder(drive: Drive): String {
        var folderId = ""
        try {

            val result = drive.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and name='CallLogs Backup' and trashed=false")
                .setSpaces("drive")
                .setFields("nextPageToken, files(id, name)")
                .execute()

            result?.let {
                it.files?.let {
                    for (i in 0 until it.size)
                        if (it[i].name == "CallLogs Backup") {
                            folderId = it[i].id
                        }
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (folderId.length == 0) {
                try {
                    val gFile = com.google.api.services.drive.model.File()
                    gFile.setName("CallLogs Backup")
                    gFile.setMimeType("application/vnd.google-apps.folder")
                    folderId = drive.files().create(gFile)
                        .setFields("id")
                        .execute()
                        .getId();

                } catch (e: Exception) {
                    println()
                }

            }
        }

        return folderId
    }

    /**
     * Creates a new plain-text file inside folderId, named selectedDriveFileId, with the device
     * name as its description and the content as UTF-8, and returns the new id. Any failure is
     * logged and yields an empty string. setupDriveForBackupSec stores that empty id, so the next
     * run searches the folder again.
     */
    private fun newUploadFile(
        drive: Drive,
        content: String,
        folderId: String,
        selectedDriveFileId: String
    ): String {
        var fileId = ""
        try {

            val gFile = com.google.api.services.drive.model.File()
            gFile.name = selectedDriveFileId
            gFile.description = UtilityKotlin.getDeviceName(applicationContext)
            gFile.mimeType = "text/plain"
            gFile.parents = listOf(folderId)
            val file = drive.files().create(
                gFile,
                ByteArrayContent("text/plain", content.toByteArray(Charsets.UTF_8))
            ).setFields("id").execute()
            file.name = selectedDriveFileId
            fileId = file.id
            try {
                Log.d("rowan_fileId", "backup updated succesfully ${file.id}")


            } catch (ex: Exception) {
                Log.d("rowan_fileId", "error ${ex.localizedMessage}")
            }


        } catch (e: Exception) {
            Log.d("rowan_fileId", "error ${e.localizedMessage}")
        }
        return fileId
    }

    /**
     * Opens the notes and tags screen for one call, passing the call as Gson JSON inside a bundle
     * under bundleData. NEW_TASK is needed to start an activity from the application context, and
     * CLEAR_TASK also clears that task's existing activities.
     */
    private fun openAddTagsAndNotes(calls: Calls) {

        val bundle = Bundle()
        bundle.putString("type", "addNotes")
        bundle.putInt("position", 0)
        bundle.putString("data", Gson().toJson(calls))
        bundle.putString("callScreenType", "")
        val intent = Intent(applicationContext, AddNotesTagsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("bundleData", bundle)
        applicationContext.startActivity(intent)
    }

    /**
     * Posts a high-priority notification for a finished call with two actions. Dismiss goes to
     * NotificationActionReceiver, and Add Notes & Tags opens DashBoardActivity with the call as
     * JSON. Any failure while building or posting is swallowed, so no notification appears.
     */
    private fun sendCallEndedNotification(
        context: Context,
        callEntity: Calls
    ) {
        val notificationChannelId = "call_end_channel"
        // The id comes from the clock truncated to Int. The same value is used to post the
        // notification, is passed to both actions so either can cancel it, and is their request
        // code, so each notification's actions keep their own call.
        val notificationId = System.currentTimeMillis().toInt() // Unique Notification ID
        // Channels exist from Android 8.0 onward. Creating a channel with an id that already
        // exists does not add a second one, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                notificationChannelId,
                "Call Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Notifications for call status"
            }
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(channel)
        }

        // Create an Intent to open the activity

        var intent = Intent(context, DashBoardActivity::class.java)

        intent.putExtra("data", Gson().toJson(callEntity))
        intent.putExtra("comingFrom", "addNotesFromNotification")
        intent.putExtra("notification_id", notificationId)

        // Create a PendingIntent for the notification action
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val dismissIntent = Intent(context, NotificationActionReceiver::class.java).apply {
            action = "DISMISS_NOTIFICATION"
            putExtra("notification_id", notificationId)
        }

        val dismissPendingIntent = PendingIntent.getBroadcast(
            context, notificationId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        // Extract contact details
        try {
            val contactName = callEntity.callerName
            val phoneNumber = callEntity.phNumber
            // With no name, the unknown label is used. Private numbers were stored blank, so their
            // title ends in empty parentheses.
            val title = if (contactName.isNullOrEmpty()) {
                "${context.getString(com.bin.calllogs.R.string.unknown_calls)}($phoneNumber)"
            } else {
                "$contactName($phoneNumber)"
            }
            val callType = callEntity.dir
            val subscriptionId = callEntity.subscriptionId
            val simName = UtilityKotlin.getSimName(subscriptionId)
            // Missed and Rejected show only the SIM name. Outgoing shows the duration, and every
            // other direction, including Blocked, falls to the incoming label with the duration.
            val message = if (callType == "Missed") {
                "${context.getString(com.bin.calllogs.R.string.missed_calls)} $simName"
            } else if (callType == "Rejected") {
                "${context.getString(com.bin.calllogs.R.string.rejected_calls)} $simName"
            } else if (callType == "Outgoing") {
                "${context.getString(com.bin.calllogs.R.string.outgoing_calls)}     ${callEntity.callDuration}     $simName"
            } else {
                "${context.getString(com.bin.calllogs.R.string.incoming_calls)}     ${callEntity.callDuration}     $simName"
            }

            // Build the notification
            val notification = NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(com.bin.calllogs.R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .addAction(
                    0,
                    "Dismiss",
                    dismissPendingIntent
                )
                .addAction(
                    0,
                    "Add Notes & Tags",
                    pendingIntent
                )
                .build()

            // Show the notification
            ContextCompat.getSystemService(context, NotificationManager::class.java)
                ?.notify(notificationId, notification)


        } catch (ex: Exception) {
        }
    }

    /**
     * Regroups every stored call, then acts by this run's own type. callFromBroadcast may surface
     * the latest call for notes and then uploads, quickUploadBackup always uploads, and any other
     * type uploads only under the hourly multi-device rule. After that it may download other
     * devices' files. An exception outside the inner blocks is logged and ends the step.
     */
    private suspend fun separateCall() {
        val mType = inputData.getString("type").toString()
        val list = DatabaseClient.getInstance(applicationContext).appDatabase.callssDao().getAll()
        separateCallList(list)
        try {
            if (mType == "callFromBroadcast") {
                Log.e("rowan_notifications", "Notification of call logs and notes called")
                try {
                    // Takes the last row getAll returned. An empty table throws here, which skips
                    // the prompt but not the upload in finally.
                    val call = list[list.size - 1]
                    val callDate = call.callId
                    val timeDifference = Utils.getTimeDifferenceSeconds(callDate.toLong())
                    // Only a call under 500 by Utils.getTimeDifferenceSeconds from its date is
                    // treated as just ended, so older calls do not prompt again.
                    if (timeDifference < 500) {
                        // The session chooses between a notification and opening the screen
                        // directly. addNotesType "all" matches any call, compared
                        // case-sensitively. Otherwise it must equal the call's dir ignoring case,
                        // so "missed" matches Missed.
                        if (mSession.addNotesTagViewType.equals("notification", true)) {
                            if (mSession.addNotesType.equals("all")) {
                                sendCallEndedNotification(applicationContext, call)
                            } else {
                                if (mSession.addNotesType.equals(call.dir, true)) {
                                    sendCallEndedNotification(applicationContext, call)
                                }
                            }
                        } else {
                            if (mSession.addNotesType.equals("all")) {
                                openAddTagsAndNotes(call)
                            } else {
                                if (mSession.addNotesType.equals(call.dir, true)) {
                                    openAddTagsAndNotes(call)
                                }
                            }
                        }
                    }

                } catch (ex: Exception) {
                } finally {

                    // This runs whether or not the prompt step failed. Custom builds upload on
                    // every run. Others upload only with multi-device on and at least 60 minutes
                    // since lastCallLogsUpload.
                    if (Extensions.isCustomApp()) {
                        setupDriveForBackupSec()
                    } else {
                        if (mSession.multiDeviceEnadle) {
                            val sessionTimeDifference =
                                Utils.getTimeDifferenceMinutes(mSession.lastCallLogsUpload)
                            if (sessionTimeDifference >= 60)
                                setupDriveForBackupSec()
                        }
                    }

                }

            } else if (mType == "quickUploadBackup") {
                setupDriveForBackupSec()
            } else {
                // Periodic runs, and runs whose type was missing and became "null", use the same
                // hourly rule.
                if (mSession.multiDeviceEnadle) {
                    val sessionTimeDifference =
                        Utils.getTimeDifferenceMinutes(mSession.lastCallLogsUpload)
                    if (sessionTimeDifference >= 60)
                        setupDriveForBackupSec()
                }
            }

            // Custom builds always download. Others need a selected device list that is neither
            // empty nor "[]". A stored time of "0" means no download has happened yet. Otherwise
            // more than 15 minutes must have passed: 960 seconds gives 16 and qualifies, while 900
            // gives 15 and does not.
            if (Extensions.isCustomApp()) {
                setupDriveForDownload()
            } else if (mSession.selectedDeviceName.isNotEmpty() && mSession.selectedDeviceName != "[]") {
                if (mSession.lastMultiDataCalled != "0") {
                    val sessionTimeDifference =
                        Utils.getTimeDifferenceSeconds(mSession.lastMultiDataCalled.toLong())
                    if (sessionTimeDifference / 60 > 15) {
                        // The time is stored before downloading, so a failed download still waits
                        // out the next 15 minutes.
                        val notificationTimeMillis = Calendar.getInstance().timeInMillis
                        mSession.lastMultiDataCalled = "" + notificationTimeMillis
                        setupDriveForDownload()
                    }
                } else {
                    val notificationTimeMillis = Calendar.getInstance().timeInMillis
                    mSession.lastMultiDataCalled = "" + notificationTimeMillis
                    setupDriveForDownload()
                }
            }

        } catch (e: Exception) {
            Log.i("workerReleatedLogs", "Exception line number 344 foregroundWorker")
        }
    }

    /**
     * Rebuilds AppApplication's shared call lists and per-number repeat map from the given rows.
     * Each call is counted under its number's last ten characters, so "+15551234567" and
     * "5551234567" share one entry.
     */
    private suspend fun separateCallList(list: List<Calls>) {
        try {
            val incomingList = java.util.ArrayList<Calls>()

            val outgoingList = java.util.ArrayList<Calls>()

            val missedList = java.util.ArrayList<Calls>()

            val rejectedList = java.util.ArrayList<Calls>()

            val blockedList = java.util.ArrayList<Calls>()
            val notPickedList = java.util.ArrayList<Calls>()

            val unknownList = java.util.ArrayList<Calls>()

            val talkedUniqueList = java.util.ArrayList<Calls>()
            val talkedIncomingList = java.util.ArrayList<Calls>()

            val talkedOutgoingList = java.util.ArrayList<Calls>()
            val talkedList = java.util.ArrayList<Calls>()

            // The full list and the repeat map are reset even for an empty list. The per-type
            // lists below are replaced only when the list has rows, so otherwise they keep the
            // previous run's contents.
            AppApplication.sAllCallRoomDataBase = java.util.ArrayList()
            AppApplication.sRepeatedCallHashmap.clear()
            AppApplication.sAllCallRoomDataBase.addAll(list)
            if (list.isNotEmpty()) {
                for (i in 0 until list.size) {
                    var call = list[i]
                    var phNumber = call.phNumber
                    if (phNumber.length > 10) {
                        phNumber = phNumber.substring(phNumber.length - 10)
                    }
                    // A repeat increments totalCalls and overwrites phNumber with this call's raw
                    // number. callerName stays from the first call seen for that key.
                    if (AppApplication.sRepeatedCallHashmap.containsKey(phNumber)) {
                        val jsonObject = AppApplication.sRepeatedCallHashmap[phNumber]!!
                        jsonObject.put("totalCalls", jsonObject.optInt("totalCalls") + 1)
                        jsonObject.put("phNumber", call.phNumber)
                        AppApplication.sRepeatedCallHashmap[phNumber] = jsonObject
                    } else {
                        val jsonObject = JSONObject()
                        jsonObject.put("totalCalls", 1)
                        jsonObject.put(
                            "callerName",
                            UtilityKotlin.getContactName(applicationContext, call)
                        )
                        jsonObject.put("phNumber", call.phNumber)
                        AppApplication.sRepeatedCallHashmap[phNumber] = jsonObject
                    }



                    when {
                        // Incoming is matched ignoring case, and the other directions exactly. A
                        // duration other than "" or "0" counts as talked. An outgoing call without
                        // one goes to not picked.
                        call.dir.equals("Incomming", true) -> {
                            incomingList.add(call)
                            if (call.callDurationInMilliSeconds != ""  && call.callDurationInMilliSeconds != "0") {
                                talkedIncomingList.add(call)
                                talkedList.add(call)
                            }
                        }

                        call.dir == "Outgoing" -> {
                            outgoingList.add(call)

                            if (call.callDurationInMilliSeconds != "" && call.callDurationInMilliSeconds != "0") {
                                talkedOutgoingList.add(call)
                                talkedList.add(call)
                            } else {
                                notPickedList.add(call)
                            }
                        }

                        call.dir == "Missed" -> missedList.add(call)

                        call.dir == "Rejected" -> rejectedList.add(call)

                        call.dir == "Blocked" -> blockedList.add(call)
                    }



                    // Unknown is judged by stored name only, independent of direction, so one call
                    // can be in a direction list and the unknown list.
                    if (call.callerName == null || call.callerName == "" || call.callerName.equals(
                            "unknown",
                            true
                        )
                    ) {
                        unknownList.add(call)
                    }

                }
                // Fresh lists are assigned rather than cleared, so a reader still holding an old
                // list reference keeps the old contents.
                AppApplication.sAllIncomingLogs = java.util.ArrayList()
                AppApplication.sAllOutgoingLogs = java.util.ArrayList()
                AppApplication.sAllMissedLogs = java.util.ArrayList()
                AppApplication.sAllRejectedLogs = java.util.ArrayList()
                AppApplication.sAllBlocked = java.util.ArrayList()
                AppApplication.sAllNotPickedByClient = java.util.ArrayList()
                AppApplication.sallUnknownCalls = java.util.ArrayList()
                AppApplication.sAllTalkedIncomingCalls = java.util.ArrayList()
                AppApplication.sAllTalkedOutgoingCalls = java.util.ArrayList()
                AppApplication.sAllTalkedUniqueCalls = java.util.ArrayList()
                AppApplication.sAllTalkedCalls = java.util.ArrayList()
                AppApplication.sAllIncomingLogs.addAll(incomingList)
                AppApplication.sAllOutgoingLogs.addAll(outgoingList)
                AppApplication.sAllNotPickedByClient.addAll(notPickedList)
                AppApplication.sAllMissedLogs.addAll(missedList)
                AppApplication.sAllRejectedLogs.addAll(rejectedList)
                AppApplication.sAllBlocked.addAll(blockedList)
                AppApplication.sallUnknownCalls.addAll(unknownList)
                AppApplication.sAllTalkedIncomingCalls.addAll(talkedIncomingList)
                AppApplication.sAllTalkedOutgoingCalls.addAll(talkedOutgoingList)
                AppApplication.sAllTalkedUniqueCalls.addAll(talkedUniqueList)
                AppApplication.sAllTalkedCalls.addAll(talkedList)


            }

        } catch (e: Exception) {
            Log.i("workerReleatedLogs", "Exception line number 429 foregroundWorker")
        } finally {
            Log.i("workerReleatedLogs", "setProgress called line 424")


            // Progress 100 is reported from finally, so it is set even when grouping failed.
            setProgress(workDataOf("progress" to 100))
            Result.success()
        }


    }


    /**
     * Uploads calls from yesterday's local midnight up to now. At 14:30, for example, the window
     * is 00:00 yesterday to 14:30 today. No signed-in email means no upload.
     */
    private fun setupDriveForBackupSec() {
        val email = mSession.signEmail
        if (email.isEmpty()) {
            return

        } else {
            var folderId: String
            val folderIdSession = mSession.googleDriveFolderId
            // The folder id is cached in the session. An empty value, as left after a 404 in
            // updateFileToDrive, triggers a lookup or creation.
            if (folderIdSession.isEmpty()) {
                folderId = getOrCreateFolder(mDrive)
                mSession.googleDriveFolderId = folderId
            } else {
                folderId = mSession.googleDriveFolderId
            }

            val secondryCal = Calendar.getInstance()
            val endTimeDaily = secondryCal.timeInMillis

            secondryCal.add(Calendar.DATE, -1)
            secondryCal.set(Calendar.HOUR_OF_DAY, 0)
            secondryCal.set(Calendar.MINUTE, 0)
            secondryCal.set(Calendar.SECOND, 0)
            secondryCal.set(Calendar.MILLISECOND, 0)
            val startTimeDaily = secondryCal.timeInMillis

            val allMainArrayListSec =
                DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                    .getCallsBetweenTime(startTimeDaily, endTimeDaily)
            // The JSON text of these calls becomes the whole file content, replacing whatever the
            // file held before.
            val jsonArrayMain = Utils.convertIntoJSONArray(allMainArrayListSec)
            val contentSec = jsonArrayMain.toString()
            // The first upload looks for this device's file (named by its unique ID) in the folder
            // before creating one. After that, the cached id is overwritten in place.
            if (mSession.googleDriveFileIdSecondry.length == 0) {
                val fileSecName = UtilityKotlin.getDeviceUniqueID(applicationContext)
                var fileSecId = getFileIdInFolder(mDrive, folderId, fileSecName)
                if (fileSecId == null || fileSecId.isEmpty()) {
                    //create secondry file
                    fileSecId = newUploadFile(mDrive, contentSec, folderId, fileSecName)
                } else {
                    //upload data on this file id
                    updateFileToDrive(fileSecId, mDrive, contentSec)
                }
                // Stores whatever id came back, including an empty one after a failed create, so
                // the next run searches the folder again.
                mSession.googleDriveFileIdSecondry = fileSecId
                // lastCallLogsUpload is stamped even if the upload failed, which restarts the
                // hourly wait in separateCall.
                mSession.lastCallLogsUpload = Calendar.getInstance().timeInMillis
            } else {
                updateFileToDrive(mSession.googleDriveFileIdSecondry, mDrive, contentSec)
                mSession.lastCallLogsUpload = Calendar.getInstance().timeInMillis
            }
            val calendarR = Calendar.getInstance()
            val currentTime = BackupWorkerDaily.reformat.format(calendarR.time)
            // A new file that got no id (a failed upload) leaves the previous time.
            if (mSession.googleDriveFileIdSecondry.isNotEmpty()) {
                mSession.backupUploadTime = currentTime
            }
        }

    }

    /**
     * Parses the session's selected device list into mPhoneConnectedList and hashMap, then starts
     * one download per entry. Nothing happens without a signed-in email. A malformed list throws
     * JSONException, which reaches separateCall's catch.
     */
    private suspend fun setupDriveForDownload() {
        val email = mSession.signEmail
        if (email.isEmpty()) {
            return
        } else {

            val jsonArrayList = JSONArray(mSession.selectedDeviceName)
            for (i in 0 until jsonArrayList.length()) {
                val jsonObject = jsonArrayList.getJSONObject(i)
                mPhoneConnectedList.add(jsonObject)
                hashMap[i] = false

            }
            // Each call starts the next unstarted index, so repeating size times starts every
            // device once.
            repeat(mPhoneConnectedList.size) { beforeDownloadGetFileId() }
        }

    }

    /**
     * Overwrites the content of an existing Drive file and passes no metadata, so only the content
     * changes. A 404 means the cached file is gone. All cached Drive ids are then cleared and
     * setupDriveForBackupSec runs again to find or create the folder and file. Other API errors
     * are rethrown to the caller.
     */
    private fun updateFileToDrive(fileId: String, drive: Drive, content: String) {

        try {

            val file = drive.files().update(
                fileId,
                null,
                ByteArrayContent("text/plain", content.toByteArray(Charsets.UTF_8))

            ).setFields("id").execute()
            Log.d("rowan_fileId", "backup updated succesfully ${file.id}")

        } catch (e: GoogleJsonResponseException) {
            if (e.statusCode == 404) {
                Log.e("rowan_DriveUpload", "File not found, retrying... Attempt ")
                //file id is not available anymore
                //remove older fileIds from session
                //create new file and upload content' finding id of file

                mSession.googleDriveFileId = ""
                // Clearing the folder id too makes the retry look up or recreate the folder, not
                // only the file.
                mSession.googleDriveFolderId = ""
                mSession.googleDriveFileIdSecondry = ""
                setupDriveForBackupSec()


            } else {
                throw e // Rethrow other exceptions
            }
        }


    }

    /**
     * Entry point for each run. It loads the session and Drive client, records the run type, then
     * runs the whole import and sync chain. It returns success once getCallDetails returns, even
     * while downloads it started are still running.
     */
    override suspend fun doWork(): Result {
        mSession = AppSession.getInstance(applicationContext)
        deviceName = UtilityKotlin.getDeviceName(applicationContext)
        // A failure here is swallowed, so mDrive stays uninitialized and later Drive calls throw.
        try {
            mDrive = UtilityKotlin.getDriveInstance(applicationContext)!!
        } catch (ex: Exception) {

        }

        // getString yields null when "type" is absent, and toString turns that into "null". That
        // value falls through to the periodic branch in separateCall.
        // mType lives in the companion object, so the latest run's type is shared by every
        // instance of this worker.
        mType = inputData.getString("type").toString()
        Log.e("rowan_work", "doWork called")

        getCallDetails()

        return Result.success()
    }

    /**
     * Fetches one device's backup file in its own IO coroutine, so the caller does not wait. Only
     * entries whose callId is numerically greater than the latest stored for phoneName are
     * inserted: with latest 1500 and ids 1400, 1500 and 1600, only 1600 is inserted. Rows are
     * inserted after the whole array is parsed, so any parse error drops all of that file's new
     * rows.
     */
    private fun downloadFileData(fileId: String, phoneName: String) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val gFile = mDrive.files().get(fileId).executeMediaAsInputStream()
                val reader = BufferedReader(InputStreamReader(gFile))
                val stringBuilder = StringBuilder()
                var line: String?
                reader.use { r -> while (r.readLine().also { line = it } != null) stringBuilder.append(line) }
                val jsonDataString = stringBuilder.toString()


                val allMainArrayList_Second = ArrayList<Calls>()
                val callLog =
                    DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                        .getLastRowByDeviceName(phoneName)
                // With no row for this device the latest is "0", so every entry with a positive
                // callId is taken.
                val latestId = if (callLog == null) "0" else callLog.callId
                val jsonArray = JSONArray(jsonDataString)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val callId = jsonObject.optString("callId")
                    if (callId == latestId) {
                        continue
                    } else if (callId.toLong() > latestId.toLong()) {
                        val call = Calls()
                        call.callId = "" + jsonObject.optString("callId")
                        call.callDayTime = jsonObject.optString("callDayTime")
                        call.callDateInMilliSeconds =
                            jsonObject.optString("callDateInMilliSeconds")
                        call.callDurationInMilliSeconds =
                            jsonObject.optString("callDurationInMilliSeconds")
                        call.callDuration = jsonObject.optString("callDuration")
                        call.callerName = jsonObject.optString("callerName")
                        call.phNumber = jsonObject.optString("phNumber")
                        call.dir = jsonObject.optString("dir")
                        call.subscriptionId = jsonObject.optString("subscription")
                        call.callLogsUniueId = jsonObject.optString("callLogsUniqueID")
                        call.callLocation = "geoLocation"
                        call.tags = jsonObject.optString("tags")
                        call.notes = jsonObject.optString("notes")
                        // extra1 is set to phoneName, the same name passed to
                        // getLastRowByDeviceName above.
                        call.extra1 = phoneName
                        allMainArrayList_Second.add(call)
                    }

                }
                if (allMainArrayList_Second.size > 0) {
                    for (i in 0 until allMainArrayList_Second.size) {
                        val call = allMainArrayList_Second[i]
                        DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                            .insert(call)
                        Log.d("rowan_fileId", "backup inserted ================")
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
