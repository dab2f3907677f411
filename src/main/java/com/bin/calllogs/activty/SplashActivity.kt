package com.bin.calllogs.activty

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.workmanager.ContactSyncWorker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Splash screen that applies the saved theme, prepares the contact map and the contact-sync
 * worker, then loads call logs from Room. It can first pull call logs for connected phones from
 * Drive. It then sorts the logs into shared lists on AppApplication and opens either the dashboard
 * or the permission screen.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Maps each index in mPhoneConnectedList to whether its download has started: false means
     * pending. beforeDownloadGetFileId flips an entry to true, so each phone is fetched at most
     * once per pass.
     */
    private val hashMap = HashMap<Int, Boolean>()
    /**
     * Phone entries parsed from mSession.selectedDeviceName, read for "id" and "phoneName". A
     * phone's position in this list is its key in hashMap.
     */
    private var mPhoneConnectedList = ArrayList<JSONObject>()
    /**
     * Drive client built in setupDriveForBackup. downloadFileData dereferences it with !!, so it
     * must be set before any download starts.
     */
    private var mDRive: Drive? = null
    /**
     * Assigned first thing in onCreate, before any other method reads it.
     */
    internal lateinit var mSession: AppSession

    /**
     * Branches on which package installed the app. On Android R and later it reads
     * getInstallSourceInfo, and on older versions getInstallerPackageName. toString() turns a null
     * installer into the text "null", which then takes the warning branch.
     */
    private fun appDownloadValidation() {
        val installerPackage: String
        installerPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val installSourceInfo = packageManager.getInstallSourceInfo(packageName)
            installSourceInfo.installingPackageName.toString()
        } else {
            packageManager.getInstallerPackageName(packageName).toString()
        }

        if (installerPackage == "com.android.vending") {
            validDownloadSource()
        } else {
            showWarningIfNotFromPlayStore()
        }
    }

    // Downloads the next phone not yet fetched, or loads the local logs once every phone is done
    internal fun beforeDownloadGetFileId() {
        // Picks the lowest index still marked false. For example, with {0:true, 1:false, 2:false}
        // it picks 1. When the map is empty or every entry is true, the result is null and the
        // local logs are loaded instead.
        val singleElement = (0..<hashMap.size).firstOrNull { hashMap[it] == false }
        if (singleElement == null) {
            callLogsFromRoomDb()
        } else {
            // Marked true before the asynchronous download. When downloadFileData calls back into
            // this method, the search then moves on to the next phone instead of fetching the same
            // one again.
            hashMap[singleElement] = true
            val phoneName = mPhoneConnectedList[singleElement]
            downloadFileData(phoneName.optString("id"), phoneName.optString("phoneName"))
        }
    }

    /**
     * Reads every Calls row on the IO dispatcher, then hands the list to separateCallList on the
     * main thread. separateCallList always ends by navigating away from the splash screen.
     */
    private fun callLogsFromRoomDb() {
        ProgressBarCommon.showDialog(this)
        CoroutineScope(Dispatchers.IO).launch {
            val callsList: List<Calls> =
                DatabaseClient.getInstance(this@SplashActivity).appDatabase.callssDao().getAll()
            // Dismissing the dialog and starting activities touch the UI, so this part has to run
            // on the main thread.
            withContext(Dispatchers.Main) {
                ProgressBarCommon.dismissDialog()
                separateCallList(callsList)
            }
        }
    }

    /**
     * Does nothing unless the session is logged in. Without READ_CONTACTS it requests the
     * permission with code 13, and onRequestPermissionsResult calls this method again once the
     * permission is granted.
     */
    private fun checkPermissionAndValidation() {
        if (mSession.hasLogin) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS), 13
                )
            } else {
                // Cleared before refilling, so entries missing from the current contactArray do
                // not remain in the map.
                AppApplication.sContactHashmap.clear()
                if (mSession.contactArray.isNotEmpty()) {
                    val tempIdRoomDbMap = mutableMapOf<String, JSONObject>()
                    val contactArray = JSONArray(mSession.contactArray)
                    for (i in 0..<contactArray.length()) {
                        val obj = contactArray.getJSONObject(i)
                        var number = obj.optString("phNumber")
                        // Keeps only the last 10 digits, so "+919876543210" (13 characters)
                        // becomes "9876543210". separateCallList keys numbers the same way. If two
                        // contacts share the same 10-digit key, the later one overwrites the
                        // earlier.
                        if (number.length > 10) {
                            number = number.substring(number.length - 10)
                        }
                        tempIdRoomDbMap[number] = obj
                    }
                    AppApplication.sContactHashmap.putAll(tempIdRoomDbMap)
                }
                // The unique name "StartupWork" with the KEEP policy means a new request is
                // dropped while work with that name is still pending or running.
                val oneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(ContactSyncWorker::class.java)
                        .setInitialDelay(1, TimeUnit.MILLISECONDS)
                        .build()
                WorkManager.getInstance(this)
                    .enqueueUniqueWork(
                        "StartupWork",
                        ExistingWorkPolicy.KEEP,
                        oneTimeWorkRequest
                    )
            }
        }
    }

    /**
     * Streams the Drive file with the given id and parses it as a JSON array of calls. Only
     * records newer than the last stored callId for this phone are inserted. Whether or not this
     * succeeds, it then continues the chain through beforeDownloadGetFileId on the main thread.
     */
    private fun downloadFileData(fileId: String, phoneName: String) {
        ProgressBarCommon.showDialog(this)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val inputStream = mDRive!!.files().get(fileId).executeMediaAsInputStream()
                val reader = BufferedReader(InputStreamReader(inputStream))
                val stringBuilder = StringBuilder()
                var line: String?
                reader.use { r ->
                    while (r.readLine().also { line = it } != null) {
                        // readLine strips line breaks, so the lines are joined with no separator
                        // before the text is parsed as JSON.
                        stringBuilder.append(line)
                    }
                }
                val jsonString = stringBuilder.toString()

                val deviceCallList = ArrayList<Calls>()

                val listData: Calls? =
                    DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                        .getLastRowByDeviceName(phoneName)

                // With no stored row the baseline is "0", so every record with a positive numeric
                // callId counts as new.
                val lastCallId: String = if (listData == null) "0" else listData.callId
                val loadListJsonArray = JSONArray(jsonString)
                for (i in 0..<loadListJsonArray.length()) {
                    val obj = loadListJsonArray.getJSONObject(i)
                    val serverCallId = obj.optString("callId")

                    // Compares the ids as numbers. With a last id of "120", "119" is skipped and
                    // "121" is kept. A callId that is not numeric throws, and the catch then drops
                    // the whole batch from this file, because inserts only happen after the loop
                    // finishes.
                    if (serverCallId != lastCallId) {
                        if (serverCallId.toLong() > lastCallId.toLong()) {
                            val callLog = Calls()
                            callLog.callId = obj.optString("callId") + ""
                            callLog.callDayTime = obj.optString("callDayTime")
                            callLog.callDateInMilliSeconds =
                                obj.optString("callDateInMilliSeconds")
                            callLog.callDurationInMilliSeconds =
                                obj.optString("callDurationInMilliSeconds")
                            callLog.callDuration = obj.optString("callDuration")
                            callLog.callerName = obj.optString("callerName")
                            callLog.phNumber = obj.optString("phNumber")
                            callLog.dir = obj.optString("dir")
                            callLog.subscriptionId = obj.optString("subscription")
                            callLog.callLogsUniueId = obj.optString("callLogsUniqueID")
                            // A fixed value for every downloaded row; it is not read from the
                            // JSON.
                            callLog.callLocation = "geoLocation"
                            callLog.tags = obj.optString("tags")
                            callLog.notes = obj.optString("notes")
                            callLog.extra1 = phoneName
                            deviceCallList.add(callLog)
                        }
                    }
                }
                if (deviceCallList.isNotEmpty()) {
                    // Rows are inserted one at a time. If an insert throws, the rows already
                    // inserted stay in the database.
                    for (insertData in deviceCallList) {
                        DatabaseClient.getInstance(applicationContext).appDatabase.callssDao()
                            .insert(insertData)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after success or failure alike. Setting hasFirstTimeMultiPhoneGetData makes
            // validDownloadSource skip Drive on later launches.
            withContext(Dispatchers.Main) {
                mSession.hasFirstTimeMultiPhoneGetData = true
                ProgressBarCommon.dismissDialog()
                beforeDownloadGetFileId()
            }
        }
    }

    /**
     * Opens the dashboard only when the user is both logged in and has granted all permissions;
     * otherwise it opens the permission screen. The intent flags clear the task, so pressing Back
     * does not return to the splash screen.
     */
    private fun goInside() {
        if (mSession.hasLogin) {
            if (mSession.hasAllPermission) {
                val i = Intent(this, DashBoardActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(i)
                finish()
                return
            }
        }
        val i = Intent(this, DailerPermissionActivity::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(i)
        finish()
    }

    /**
     * Rebuilds the shared call lists and the per-number repeat counts from the given logs. A null
     * list throws at the !! below and is caught. The finally block navigates onward in every case.
     */
    internal fun separateCallList(callLogList: List<Calls>?) {
        try {
            // --- Separate calls ---
            val incoming = ArrayList<Calls>()
            val outgoing = ArrayList<Calls>()
            val missed = ArrayList<Calls>()
            val rejected = ArrayList<Calls>()
            val blocked = ArrayList<Calls>()
            val notPicked = ArrayList<Calls>()
            val unknown = ArrayList<Calls>()
            val talkedIncomming = ArrayList<Calls>()
            val talkedOutgoing = ArrayList<Calls>()
            val talkedUnique = ArrayList<Calls>()
            val talkAllCalls = ArrayList<Calls>()

            AppApplication.sAllCallRoomDataBase = ArrayList()
            // Keyed by the last 10 digits of the number. Each value holds totalCalls, callerName
            // and the most recent raw phNumber.
            AppApplication.sRepeatedCallHashmap.clear()
            AppApplication.sAllCallRoomDataBase.addAll(callLogList!!)

            if (callLogList.isNotEmpty()) {
                for (e in callLogList) {
                    var phNumber = e.phNumber
                    if (phNumber.length > 10) {
                        phNumber = phNumber.substring(phNumber.length - 10)
                    }
                    // For example, calls from "+919876543210", "9876543210" and "09876543210" all
                    // map to the key "9876543210". That gives totalCalls 3, with callerName taken
                    // from the first call and phNumber from the last.
                    if (AppApplication.sRepeatedCallHashmap.containsKey(phNumber)) {
                        val callJsonObject = AppApplication.sRepeatedCallHashmap[phNumber]!!
                        callJsonObject.put("totalCalls", callJsonObject.optInt("totalCalls") + 1)
                        callJsonObject.put("phNumber", e.phNumber)
                        AppApplication.sRepeatedCallHashmap[phNumber] = callJsonObject
                    } else {
                        val callJsonObject = JSONObject()
                        callJsonObject.put("totalCalls", 1)
                        val name = UtilityKotlin.getContactName(this, e)
                        callJsonObject.put("callerName", name)
                        callJsonObject.put("phNumber", e.phNumber)
                        AppApplication.sRepeatedCallHashmap[phNumber] = callJsonObject
                    }
                    when {
                        // Only this direction is matched case-insensitively; the others must match
                        // exactly. An incoming call also counts as talked when its duration is
                        // neither "" nor "0". A direction that matches no branch lands in none of
                        // these lists.
                        e.dir?.equals("Incomming", true) == true
                        -> {
                            incoming.add(e)
                            if (e.callDurationInMilliSeconds != "" && e.callDurationInMilliSeconds != "0") {
                                talkedIncomming.add(e)
                                talkAllCalls.add(e)
                            }
                        }

                        e.dir == "Outgoing"
                        -> {
                            outgoing.add(e)
                            // Outgoing calls with no duration count as not picked; incoming calls
                            // with no duration stay only in the incoming list.
                            if (e.callDurationInMilliSeconds != "" && e.callDurationInMilliSeconds != "0") {
                                talkedOutgoing.add(e)
                                talkAllCalls.add(e)
                            } else {
                                notPicked.add(e)
                            }
                        }

                        e.dir == "Missed"
                        -> missed.add(e)
                        e.dir == "Rejected"
                        -> rejected.add(e)
                        e.dir == "Blocked"
                        -> blocked.add(e)
                    }
                    // Checked separately from direction, so a call can be both, for example,
                    // missed and unknown.
                    if (e.callerName == null || e.callerName.equals("") || e.callerName?.equals(
                            "unknown",
                            true
                        ) == true
                    ) {
                        unknown.add(e)
                    }
                }

                // --- Update data ---
                AppApplication.sAllIncomingLogs = ArrayList()
                // Fresh lists replace the previous ones before filling. This block only runs for a
                // non-empty input. For an empty list these globals keep their earlier contents,
                // while sAllCallRoomDataBase and sRepeatedCallHashmap have already been reset
                // above.
                AppApplication.sAllOutgoingLogs = ArrayList()
                AppApplication.sAllMissedLogs = ArrayList()
                AppApplication.sAllRejectedLogs = ArrayList()
                AppApplication.sAllBlocked = ArrayList()
                AppApplication.sAllNotPickedByClient = ArrayList()
                AppApplication.sallUnknownCalls = ArrayList()
                AppApplication.sAllTalkedIncomingCalls = ArrayList()
                AppApplication.sAllTalkedOutgoingCalls = ArrayList()
                AppApplication.sAllTalkedUniqueCalls = ArrayList()
                AppApplication.sAllTalkedCalls = ArrayList()

                AppApplication.sAllIncomingLogs.addAll(incoming)
                AppApplication.sAllOutgoingLogs.addAll(outgoing)
                AppApplication.sAllNotPickedByClient.addAll(notPicked)
                AppApplication.sAllMissedLogs.addAll(missed)
                AppApplication.sAllRejectedLogs.addAll(rejected)
                AppApplication.sAllBlocked.addAll(blocked)
                AppApplication.sallUnknownCalls.addAll(unknown)
                AppApplication.sAllTalkedIncomingCalls.addAll(talkedIncomming)
                AppApplication.sAllTalkedOutgoingCalls.addAll(talkedOutgoing)
                AppApplication.sAllTalkedUniqueCalls.addAll(talkedUnique)
                AppApplication.sAllTalkedCalls.addAll(talkAllCalls)
            }
        } catch (e: Exception) {
            // Any failure while sorting is only printed; the finally block below still leaves the
            // screen.
            println("exception")
        } finally {
            // goInside starts an activity, so it is posted to the UI thread; if this is already
            // the UI thread, it runs at once.
            runOnUiThread { goInside() }
        }
    }

    /**
     * Without a signed-in Google account it logs an error and returns without further work. The
     * drive.file scope limits access to files this app created or opened.
     */
    private fun setupDriveForBackup() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            Log.e("GoogleDriveBackup", "User not signed in")
            return
        }

        val credential = GoogleAccountCredential.usingOAuth2(
            this,
            Collections.singleton("https://www.googleapis.com/auth/drive.file")
        )
        credential.selectedAccount = account.account
        val transport = NetHttpTransport()
        val jsonFactory = GsonFactory.getDefaultInstance()
        mDRive = Drive.Builder(
            transport,
            jsonFactory,
            credential
        )
            .setApplicationName("CallLogs Backup")
            .build()

        // Expected to be a JSON array of phone objects; each one is queued with its index as the
        // hashMap key.
        val jsonString = mSession.selectedDeviceName
        val jsonArray = JSONArray(jsonString)

        // Queue every connected phone as not yet downloaded
        for (i in 0..<jsonArray.length()) {
            val phoneName = jsonArray.getJSONObject(i)
            mPhoneConnectedList.add(phoneName)
            hashMap[i] = false
        }
        // Starts the download chain. If the array was empty, hashMap is empty too, and the call
        // goes straight to loading Room.
        beforeDownloadGetFileId()
    }

    /**
     * Pressing OK ends the whole process through exitProcess(0), not just this activity.
     */
    private fun showWarningIfNotFromPlayStore() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.warning))
        alertDialog.setMessage(getString(R.string.this_app_was_instal))
        alertDialog.setPositiveButton(getString(R.string.Ok))
        { dialog, which ->
            dialog.dismiss()
            exitProcess(0)
        }
        alertDialog.show()
    }

    private fun validDownloadSource() {
        // The session's device id is only written when empty, so a stored value is never replaced.
        val emiNumber = UtilityKotlin.getDeviceUniqueID(this@SplashActivity)
        if (mSession.deviceUniqueID.isEmpty()) {
            mSession.deviceUniqueID = emiNumber
        }
        // For custom builds, the last-upload time is set to the current time on every launch.
        if (Extensions.isCustomApp()) {
            val currentDate: Long = Calendar.getInstance().timeInMillis
            mSession.lastCallLogsUpload = currentDate
        }
        val selectedDevice = mSession.selectedDeviceName
        // Drive is used only when the device list is neither empty nor "[]" and the first-time
        // download flag is unset; every other case goes straight to the local logs.
        if (selectedDevice.isNotEmpty() && "[]" != mSession.selectedDeviceName) {
            if (!mSession.hasFirstTimeMultiPhoneGetData) {
                setupDriveForBackup()
            } else {
                callLogsFromRoomDb()
            }
        } else {
            callLogsFromRoomDb()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The session is read before super.onCreate, so the night mode set below takes effect when
        // the activity is created.
        mSession = AppSession.getInstance(this)
        when {
            mSession.theme == "dark" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            mSession.theme == "light" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        Utils.isDefaultDialer(this, mSession)
        // A backup frequency stored as a String is replaced with the integer 0.
        if (mSession.backupFrequency is String) {
            mSession.backupFrequency = 0
        }
        checkPermissionAndValidation()
        // Runs whether or not the contacts permission request above is still pending.
        callLogsFromRoomDb()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog left open if the activity is destroyed while a load is
        // still running.
        ProgressBarCommon.dismissDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A cancelled request can deliver empty arrays, so the arrays are checked before
            // grantResults[0] is read.
            13 -> if (permissions.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndValidation()
                }
            }
        }
    }
}
