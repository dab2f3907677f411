/*
 * Runs the Google Drive backup settings screen: it shows the signed-in account, signs out or
 * switches accounts, uploads a manual backup, and saves and schedules automatic backups. A manual
 * backup reads every call record from the local database on an IO coroutine and turns it into a
 * JSON array string. It then finds or creates a Drive folder and uploads the string as a text
 * file. Back on the main thread it refreshes the last-backup label. Saving settings writes the
 * form into AppSession, cancels active work named "cally_daily_work" and enqueues new work under
 * that name. onAttach must set mActivity and mSession before onCreateView, since most methods
 * dereference them with !!.
 */
package com.bin.calllogs.fragment.settings

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.databinding.FragGdriveSettingsBinding
import com.bin.calllogs.db.Backup
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Config
import com.bin.calllogs.utils.CustomDialog
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.workmanager.BackupWorkerDaily
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.google.common.util.concurrent.ListenableFuture

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles every registered click itself through onClick. The host must be a DashBoardActivity,
 * because mActivity and mSession are set only for that host and are later used with !!.
 */
class FragDriveSettings : Fragment(), View.OnClickListener {

    /**
     * Used for the host's remoteBackup login, displayViewOther navigation and its binding; null
     * until onAttach.
     */
    private var mActivity: DashBoardActivity? = null
    private var mSession: AppSession? = null
    private var backupsList: List<Backup>? = null
    /**
     * Assigned in onCreateView; any method that touches binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragGdriveSettingsBinding
    private var mType: String? = ""

    /**
     * Blocks on future.get() until WorkManager returns the infos for "cally_daily_work", then
     * checks only the first entry's state. Only ENQUEUED or RUNNING work is cancelled. The hourly,
     * daily, weekly and monthly requests all share this unique name, so this one call clears
     * whichever kind was scheduled.
     */
    private fun cancelScheduledWork() {
        val workManager = WorkManager.getInstance(requireActivity())

        // Fetch the work info list for the unique work name
        val future: ListenableFuture<List<WorkInfo>> = workManager.getWorkInfosForUniqueWork("cally_daily_work")

        // Check the work info state
        val workInfoList: List<WorkInfo> = future.get()

        // If work exists, check whether it's running or enqueued
        if (workInfoList.isNotEmpty()) {
            val workInfo = workInfoList[0]
            if (workInfo.state == WorkInfo.State.ENQUEUED || workInfo.state == WorkInfo.State.RUNNING) {
                // Cancel the unique work if it's still running or enqueued
                workManager.cancelUniqueWork("cally_daily_work")
                Log.d("binesh_delay", "Work canceled: cally_daily_work")
            } else {
                Log.d("binesh_delay", "Work is not active: cally_daily_work")
            }
        } else {
            Log.d("binesh_delay", "No work found with name: cally_daily_work")
        }
    }

    /**
     * The progress dialog shown by the backup button is dismissed on the main thread after the
     * upload attempt or after an Exception. With no saved sign-in email the JSON is still built
     * but nothing is uploaded. In that case only the label refresh runs and no success toast
     * appears.
     */
    private fun cloudBackupSetup() {
        if (!isAdded) return  // Ensure the fragment is added before proceeding

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Serialises the whole table returned by getAll into one string, so its size grows
                // with the number of stored calls; an OutOfMemoryError from this is caught
                // separately below.
                val json = Utils.convertIntoJSONArray(
                    DatabaseClient.getInstance(requireActivity()).appDatabase.callssDao().getAll()
                ).toString()
                val signEmail = AppSession.getInstance(requireActivity()).signEmail

                var uploaded = false
                if (signEmail.isNotEmpty()) {
                    // The Drive calls run on this IO thread; setupDriveForBackup returns true only
                    // when Drive gave back a file id.
                    uploaded = setupDriveForBackup(json)
                }

                withContext(Dispatchers.Main) {
                    // Checked again because the fragment may have been detached while the network
                    // calls ran; requireActivity would then throw.
                    if (isAdded) {
                        setLastBackupTime()
                        ProgressBarCommon.dismissDialog()
                        if (uploaded) Toast.makeText(requireActivity(), "Successfully backup completed!", Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e: OutOfMemoryError) {
                Log.e("GoogleDriveBackup", "Memory allocation failed: ${e.message}")
            } catch (e: Exception) {
                // The fragment left during the backup, or the database or Drive call failed.
                withContext(Dispatchers.Main) { ProgressBarCommon.dismissDialog() }
            }
        }
    }

    /**
     * Only the confirm button acts. It signs the current Google client out, then starts a fresh
     * login through the host's remoteBackup, with Config.mDriveLoginFor set to "login" first, just
     * as the login button does. Any other button leaves the account unchanged.
     */
    private fun confirmationDialog() {
        CustomDialog({
            if (it.id == R.id.btnConfirm) {
                GoogleSignIn.getClient(requireActivity(),GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                Config.mDriveLoginFor = "login"
                mActivity!!.remoteBackup!!.connectToDrive("login", "")
            }
        }).showDialog(requireActivity(), "", getString(R.string.are_you_sure_you_want_to_change_google_drive_account), "", "", true, true)
    }

    /**
     * Inflates the drive_logout layout into an AlertDialog with a transparent window, so the inset
     * drawable on linerMain forms the visible card. Done signs Google out, blanks the saved name,
     * email and sign-in type, and swaps the account body for the login card. That matches what
     * setLoginData shows for an empty name. Skip only closes the dialog.
     */
    private fun dialogLogout() {

        val builder = AlertDialog.Builder(mActivity!!)
        val inflater: LayoutInflater = mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.drive_logout, null)
        builder.setView(dialogView)
        val dialog: AlertDialog = builder.create()

        if (dialog != null && dialog.isShowing) {
            return
        }

        val linerMain: LinearLayout = dialogView.findViewById(R.id.linerMain)
        val btnSkip: Button = dialogView.findViewById(R.id.btnSkip)
        val btnDone: Button = dialogView.findViewById(R.id.btnDone)
        val window: Window? = dialog.getWindow()

        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val drawable = ContextCompat.getDrawable(mActivity!!, R.drawable.dialog_background_inset)
        linerMain.setBackground(drawable)

        btnDone.setOnClickListener {
            dialog.dismiss()
            GoogleSignIn.getClient(requireActivity(),GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
            mSession!!.signName = ""
            mSession!!.signEmail = ""
            mSession!!.signType = ""

            binding.llBody.visibility = View.GONE
            binding.cvCard2.visibility = View.VISIBLE
        }

        btnSkip.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }


    /**
     * Returns milliseconds from now until the saved backupTime, shifted by days. backupTime must
     * be non-null and hold "HH:mm" with numeric parts; otherwise !! or toInt throws, which
     * scheduleEveryDayBackup turns into its error toast. Example with "08:00" saved and the clock
     * at 10:30: days 0 gives today 08:00, which has passed, so tomorrow 08:00, about 21.5 hours
     * away. Days 7 gives 08:00 seven days on, about 6 days 21.5 hours away.
     */
    private fun getDelayUntil(days: Int): Long {

        val time: String = mSession!!.backupTime!!
        val timeParts: List<String> = time.trim().toString().split(":")

        val currentTime = Calendar.getInstance()

        // Set the target time to the saved backup time (24-hour "HH:mm"), shifted by the given days
        val targetTime = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, days)
            set(Calendar.HOUR_OF_DAY, timeParts[0].toInt())
            set(Calendar.MINUTE, timeParts[1].toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // If the target time has already passed, move it one day ahead
        if (targetTime.before(currentTime)) {
            // With days of 1 or more the target falls on a later date and is already ahead of now,
            // so only days 0 can take this step.
            targetTime.add(Calendar.DAY_OF_YEAR, 1)
        }

        // Calculate the delay from now until the target time
        val startTime = Calendar.getInstance()
        val delay = targetTime.timeInMillis - startTime.timeInMillis
        // Integer division by 3,600,000 means a 21.5-hour delay logs as 21.
        Log.d("binesh_delay", "scheduleEveryDayBackup: ${delay/(1000 * 60 * 60)}")

        return delay

    }


    /**
     * Looks for a non-trashed Drive folder named "CallLogs Backup" and returns its id; if several
     * match, the last one listed wins. The finally block creates the folder whenever no id was
     * found, both when the search matched nothing and when it threw IOException. If creation also
     * fails, the method returns an empty string.
     */
    private fun getOrCreateFolder(drive: Drive): String {

        var flFolder = ""

        try {
            // The query keeps only items with the Drive folder MIME type that are not in the
            // trash; only id and name are requested for each file.
            val result = drive.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and trashed = false")
                .setSpaces("drive")
                .setFields("nextPageToken, files(id, name)")
                .execute()

            if (result != null) {
                val files: MutableList<File>? = result.files

                if (files != null) {
                    for (i in files.indices) {
                        val name = files[i].name
                        if (name == "CallLogs Backup") {
                            flFolder = files[i].id
                        }
                    }
                }
            }

        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            if (flFolder.isEmpty()) {
                try {
                    val folderMetadata = File()
                    folderMetadata.setName("CallLogs Backup")
                    folderMetadata.setMimeType("application/vnd.google-apps.folder")

                    // Only the id field is requested back, which is all the caller keeps.
                    val folder: File = drive.files().create(folderMetadata).setFields("id").execute()

                    flFolder =  folder.id
                } catch (e: Exception) {
                    println()
                }
            }
        }

        return flFolder

    }


    /**
     * Uploads content as a text/plain file whose name and description come from Extensions, with
     * folderId as its only parent. Returns the new file id, or an empty string when any step
     * throws, including requireActivity on a detached fragment. Failures are only logged here.
     */
    private fun insertFileIntoFolder(drive: Drive, content: String, folderId: String): String {

        var fileId = ""

        try {

            val metaData = File()
            metaData.setName(Extensions.customBackupName(requireActivity()))
            metaData.setDescription(Extensions.backupDescription(requireActivity()))
            metaData.setMimeType("text/plain")
            metaData.setParents(listOf(folderId))

            // Kotlin's toByteArray encodes as UTF-8 by default.
            val mediaContent = ByteArrayContent("text/plain", content.toByteArray())
            val file = drive.files().create(metaData, mediaContent).setFields("id").execute()

            fileId = file.id

        } catch (ex: Exception) {
            Log.d("binesh_fileId", "error "+ex.localizedMessage)
        }

        return fileId

    }


    /**
     * Turns the id from insertFileIntoFolder into a success flag, where an empty id means failure.
     * It runs off the main thread, so the failure toast is posted through runOnUiThread, and only
     * while the fragment is still attached.
     */
    private fun newUploadFile(drive: Drive, content: String, folderId: String): Boolean {

        val backupFileId = insertFileIntoFolder(drive, content, folderId)

        if (backupFileId.isEmpty() && isAdded) {
            requireActivity().runOnUiThread {
                Toast.makeText(requireActivity(), getString(R.string.backup_failed_please_try_again_later), Toast.LENGTH_SHORT).show()
            }
        }

        return backupFileId.isNotEmpty()
    }

    /**
     * Cancels active "cally_daily_work" first. Turning automatic backup off, or picking a spinner
     * entry that has no branch below, leaves nothing newly scheduled. A matching entry enqueues
     * unique work under the same name with REPLACE. The success toast and popBackStack follow
     * whether or not a branch matched. Any Exception, such as a badly formed saved time in
     * getDelayUntil, shows a generic error toast and keeps the screen open.
     */
    private fun scheduleEveryDayBackup() {
        cancelScheduledWork()

        if (!mSession!!.autoBackupEnable){
            return
        }else {
            try {

                // Entries are matched by their localized display text, not by position, so the
                // spinner labels and these string resources must stay identical.
                if (binding.spBackup.selectedItem.toString() == getString(R.string.hourly)){

                    // Hourly work repeats every hour, needs a network connection and starts after
                    // a 100 ms initial delay.
                    val hourWorkRequest = PeriodicWorkRequest.Builder(
                        BackupWorkerDaily::class.java,
                        1, TimeUnit.HOURS // Repeat every 1 hour
                    )
                        .setInitialDelay(100, TimeUnit.MILLISECONDS)
                        .addTag("backup_task")
                        .setConstraints(
                            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                        )
                        .build()

                    val currentTime = Calendar.getInstance()
                    val nextHour = Calendar.getInstance().apply {
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                        add(Calendar.HOUR_OF_DAY, 1)  // Set to the next hour
                    }

                    val delay = nextHour.timeInMillis - currentTime.timeInMillis
                    Log.d("binesh_delay", "scheduleEveryDayBackup: ${delay/(1000 * 60)} Minutes")


                    WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork(
                        "cally_daily_work",
                        ExistingPeriodicWorkPolicy.REPLACE,  // Replaces any existing work with the same name
                        hourWorkRequest  // The work request you want to schedule
                    )

                }else if (binding.spBackup.selectedItem.toString() == getString(R.string.daily)) {

                    // The delay runs to the next occurrence of the saved time, today or tomorrow;
                    // the 24-hour period then counts on from that first run.
                    val delay = getDelayUntil(0)

                    val dailyWorkRequest = PeriodicWorkRequest.Builder(
                        BackupWorkerDaily::class.java,
                        1, TimeUnit.DAYS // Repeat every 24 hours
                    )
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .addTag("backup_task")
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED) // Network connectivity required
                                .setRequiresCharging(false)
                                .build()
                        )
                        .build()

                    // Enqueue the periodic work request
                    WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork(
                        "cally_daily_work",
                        ExistingPeriodicWorkPolicy.REPLACE,  // Replaces any existing work with the same name
                        dailyWorkRequest  // The work request you want to schedule
                    )
                }else if (binding.spBackup.selectedItem.toString() == getString(R.string.weekly)) {

                    // Seven days are added before the saved time is applied, so the first weekly
                    // run comes about a week out rather than at the next occurrence. At 10:30 with
                    // 08:00 saved, it is about 6 days 21.5 hours away.
                    val delay = getDelayUntil(7)

                    val dailyWorkRequest = PeriodicWorkRequest.Builder(
                        BackupWorkerDaily::class.java,
                        7, TimeUnit.DAYS // Repeat every 7 days
                    )
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .addTag("backup_task")
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED) // Network connectivity required
                                .setRequiresCharging(false)
                                .build()
                        )
                        .build()

                    // Enqueue the periodic work request
                    WorkManager.getInstance(requireActivity()).enqueueUniquePeriodicWork(
                        "cally_daily_work",
                        ExistingPeriodicWorkPolicy.REPLACE,  // Replaces any existing work with the same name
                        dailyWorkRequest  // The work request you want to schedule
                    )
                }else if (binding.spBackup.selectedItem.toString() == getString(R.string.monthly)) {

                    // The shift is thirty days, not one calendar month, before the saved time is
                    // applied.
                    val delay = getDelayUntil(30)

                    // Monthly runs once after the delay instead of repeating. It replaces any work
                    // under the unique name "cally_daily_work", which cancelScheduledWork cancels.
                    val dailyWorkRequest = OneTimeWorkRequest.Builder(BackupWorkerDaily::class.java)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .addTag("cally_daily_work")
                        .build()

                    // Enqueue the one-time work request
                    WorkManager.getInstance(requireActivity())
                        .enqueueUniqueWork("cally_daily_work", ExistingWorkPolicy.REPLACE, dailyWorkRequest)
                }

                // Also reached when no branch matched, in which case the earlier cancel is the
                // only change to scheduled work.
                Toast.makeText(requireActivity(), getString(R.string.google_drive_backup_configuration_saved_successfully), Toast.LENGTH_SHORT).show()
                requireActivity().supportFragmentManager.popBackStack()

            } catch (e: Exception) {
                Toast.makeText(requireActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setBackType() {

        val adapterData: MutableList<String> = ArrayList()

        adapterData.add(getString(R.string.daily))
        adapterData.add(getString(R.string.weekly))
        adapterData.add(getString(R.string.monthly))
        adapterData.add(getString(R.string.only_when_i_tap_back_up))
        adapterData.add(getString(R.string.never))

        val adapter = ArrayAdapter<Any>(
            requireActivity(),
            R.layout.spinner_text2,
            adapterData as MutableList<Any?>
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropview_text2)

        binding.spBackup.adapter = adapter
        binding.spBackup.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Hides the backup time row only when the selected text equals the hourly label; every
            // other entry shows it.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {

                if (binding.spBackup.selectedItem.toString() == getString(R.string.hourly)) {
                    binding.relBackupTime.visibility = View.GONE
                }else binding.relBackupTime.visibility = View.VISIBLE

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // Restores the position that onClick saved from spBackup.selectedItemPosition.
        val backupFrequency: Int = mSession!!.backupFrequency
        binding.spBackup.setSelection(backupFrequency)

    }

    /**
     * Position 0 means both SIMs, 1 means SIM 1 and 2 means SIM 2; onClick saves the selected
     * position as a string in backupCallLogsType. The selection listener does nothing.
     */
    private fun setCallType() {

        val adapterData: MutableList<String> = ArrayList()

        adapterData.add(getString(R.string.both_sim))
        adapterData.add(getString(R.string.sim1))
        adapterData.add(getString(R.string.sim2))

        val adapter = ArrayAdapter<Any>(
            requireActivity(),
            R.layout.spinner_text2,
            adapterData as MutableList<Any?>
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropview_text2)

        binding.spCalls.adapter = adapter
        binding.spCalls.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

    }

    /**
     * Being internal, this can also be called from elsewhere in the module, and it returns early
     * when the fragment is detached. An empty backupUploadTime hides the row, and the value must
     * be non-null because of !!. setupDriveForBackup writes the text with the dd_mmm_yyyy_hh_mm24
     * pattern. It is shown as stored in 24-hour mode and passed through convertTo12HourFormat
     * otherwise.
     */
    internal fun setLastBackupTime() {

        if (!isAdded) return  // Ensure the fragment is added

        val backupUploadTime: String = mSession!!.backupUploadTime!!

        if (backupUploadTime.isEmpty()) {

            binding.llLastBackup.visibility = View.GONE

        } else {

            binding.llLastBackup.visibility = View.VISIBLE

            if (mSession!!.has24HoursFormat) {
                binding.tvLastBackup.setText(mSession!!.backupUploadTime)
            }else binding.tvLastBackup.text = UtilityKotlin.convertTo12HourFormat(
                    mSession!!.backupUploadTime!!, requireActivity())

        }

    }

    /**
     * Runs on the IO thread from cloudBackupSetup and returns true only after a file was created.
     * It builds a Drive client from the last signed-in Google account with the DRIVE_FILE scope;
     * with no account it returns false at once. The folder id is cached in the session. The first
     * backup searches for or creates the folder and stores the result, and later backups reuse the
     * cached id without checking Drive.
     */
    private fun setupDriveForBackup(drivejsonData: String): Boolean {

        if (!isAdded) return false  // Ensure the fragment is added before proceeding

        val signInAccount = GoogleSignIn.getLastSignedInAccount(requireActivity())

        if (signInAccount == null) {
            Log.e("GoogleDriveBackup", "User not signed in")
            return false
        }

        // Repeated before the following requireActivity calls, since the fragment can detach at
        // any point while this runs off the main thread.
        if (!isAdded) return false

        val credential = GoogleAccountCredential.usingOAuth2(
            requireActivity(),
            Collections.singleton(DriveScopes.DRIVE_FILE))
        credential.selectedAccount = signInAccount.account

        val service = Drive.Builder(
            NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
            .setApplicationName("CallLogs Backup")
            .build()

        val folderId: String = if (AppSession.getInstance(requireActivity()).googleDriveFolderId.isEmpty()) {
            getOrCreateFolder(service).also {
                mSession!!.googleDriveFolderId = it
            }
        } else {
            AppSession.getInstance(requireActivity()).googleDriveFolderId
        }

        val uploaded = newUploadFile(service, drivejsonData , folderId)

        if (uploaded && isAdded) {

            val c = Calendar.getInstance()
            // Locale.ENGLISH keeps month abbreviations independent of the device language.
            val sdf = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm24), Locale.ENGLISH)
            val formattedDate = sdf.format(c.time)

            // Written only when the upload gave back a file id.
            mSession!!.backupUploadTime = formattedDate

        }

        return uploaded
    }

    /**
     * Opens at the current clock time, not the saved one, and only updates tvTime; nothing is
     * stored until the submit button copies tvTime into backupTime. In 12-hour mode, 13:05 shows
     * as "01:05 PM" and 12:30 as "12:30 PM".
     */
    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog(
            requireActivity(),
            { _, selectedHour, selectedMinute ->
                // Format the time in a readable format (HH:mm)
                val formattedTime = if (mSession!!.has24HoursFormat) {
                    String.format(getString(R.string._02d_02d), selectedHour, selectedMinute) // 24-hour format
                } else {
                    String.format(
                        Locale.getDefault(), "%02d:%02d %s",
                        if (selectedHour > 12) selectedHour - 12 else selectedHour,  // Convert to 12-hour format
                        selectedMinute,
                        if (selectedHour >= 12) "PM" else "AM"  // Add AM/PM
                    )
                }

                binding.tvTime.text = formattedTime

            },
            hour, minute, mSession!!.has24HoursFormat)

        timePickerDialog.show()
    }

    /**
     * Both fields are set only for a DashBoardActivity host; with any other host they stay null
     * and the later !! uses throw NullPointerException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivLeft -> requireActivity().supportFragmentManager.popBackStack()

            R.id.tvRight -> dialogLogout()

            R.id.btLogin -> {
                Config.mDriveLoginFor = "login"
                mActivity!!.remoteBackup!!.connectToDrive("login", "")
            }

            R.id.llChangeAccount -> confirmationDialog()

            R.id.llTime -> showTimePicker()

            // The progress dialog is shown here on the main thread before the IO coroutine starts,
            // and cloudBackupSetup dismisses it.
            R.id.btBackup -> {
                ProgressBarCommon.showDialog(requireActivity())
                cloudBackupSetup()
            }

            // Only toggles the settings panel; the switch value is saved when tvSubmit is tapped.
            R.id.scAutomatic -> if (binding.scAutomatic.isChecked) {
                binding.llAutoSettings.visibility = View.VISIBLE
            }else binding.llAutoSettings.visibility = View.GONE

            R.id.tvSubmit -> {

                // Settings are written before scheduling, so they stay saved even if
                // scheduleEveryDayBackup then fails and shows its error toast.
                mSession!!.autoBackupEnable = binding.scAutomatic.isChecked
                mSession!!.backupFrequency = binding.spBackup.selectedItemPosition
                mSession!!.backupCallLogsType = binding.spCalls.selectedItemPosition.toString()

                val time = if (mSession!!.has24HoursFormat) {
                    binding.tvTime.text.toString() // 24-hour format
                } else {
                    // Normalise to 24-hour "HH:mm" so getDelayUntil can split and parse it
                    // whatever display format is in use; a saved time is shown as saved, already so.
                    UtilityKotlin.convertTo24HourFormat(binding.tvTime.text.toString()).ifEmpty { binding.tvTime.text.toString() } // 12-hour format
                }

                mSession!!.backupTime = time

                scheduleEveryDayBackup()
            }

            R.id.cvMultiPhoneDataSync -> mActivity!!.displayViewOther(35, Bundle())

        }
    }

    /**
     * Needs mSession from onAttach. It wires the click listeners and fills the time label from
     * backupTime, or from an 08:00 default in the current display format. It opens the auto
     * settings panel only when autoBackupEnable is set, then sets up the account view and both
     * spinners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_gdrive_settings, container, false)

        backupsList = ArrayList()

        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mType = bundle.getString("type")
            }
        }

        binding.tvSubmit.setOnClickListener(this)
        binding.llAutoSettings.visibility = View.GONE
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.contentToolbar.tvRight.text = getString(R.string.sign_out)
        binding.contentToolbar.tvToolbarTitle.text = getString(R.string.drive_backup_settings)
        binding.contentToolbar.tvRight.setOnClickListener(this)
        binding.btLogin.setOnClickListener(this)
        binding.llChangeAccount.setOnClickListener(this)
        binding.llTime.setOnClickListener(this)
        binding.btBackup.setOnClickListener(this)
        binding.scAutomatic.setOnClickListener(this)
        binding.cvMultiPhoneDataSync.setOnClickListener(this)

        // set the last backup time
        setLastBackupTime()

        // backupTime must be non-null here, or !! throws.
        if (mSession!!.backupTime!!.isEmpty()) {

            if (mSession!!.has24HoursFormat) {
                binding.tvTime.text = getString(R.string._08_00)
            }else binding.tvTime.text = getString(R.string._08_00_am)

        }else binding.tvTime.text = mSession!!.backupTime

        when {

            mSession!!.autoBackupEnable -> {

                binding.scAutomatic.isChecked = true
                binding.llAutoSettings.visibility = View.VISIBLE

            }

            else -> {
                binding.llAutoSettings.visibility = View.GONE
            }
        }

        setLoginData()
        setBackType()
        setCallType()
        return binding.root

    }

    /**
     * Hides the host's cvCard each time this screen starts; nothing in this class shows it again.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.binding.cvCard.visibility = View.GONE
    }

    /**
     * Chooses between the signed-in body and the login card by signName alone. An empty or null
     * name shows the login card, matching what dialogLogout leaves behind; otherwise the saved
     * name and email fill the account view.
     */
    fun setLoginData() {
        if (mSession!!.signName == "" || mSession!!.signName == null) {
            binding.llBody.visibility = View.GONE
            binding.cvCard2.visibility = View.VISIBLE
            return
        }

        binding.llBody.visibility = View.VISIBLE
        binding.cvCard2.visibility = View.GONE

        binding.tvName.text = mSession!!.signName
        binding.tvEmail.text = mSession!!.signEmail

    }

}
