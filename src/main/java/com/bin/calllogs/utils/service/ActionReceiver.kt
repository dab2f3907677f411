/*
 * Handles three kinds of broadcast: device boot, taps on call-notification actions, and
 * phone-state changes. On boot, if a sign-in email is stored and auto backup is on, it asks
 * WorkManager for work tagged "backup_task" and, if none is active, schedules a daily backup at
 * the stored time. Notification actions answer, hang up, or toggle speaker and mute through
 * CallManager. They then restyle CallActivity's buttons and rebuild the call notification. An idle
 * phone state enqueues a one-time ForegroundWorker, throttled by a timestamp in AppSession, and
 * tells the registered listener "fetch" once that work finishes.
 */
package com.bin.calllogs.utils.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.telephony.TelephonyManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.dialer.CallActivity
import com.bin.calllogs.dialer.helpers.CallListHelper
import com.bin.calllogs.dialer.helpers.CallManager
import com.bin.calllogs.dialer.helpers.NotificationHelper
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.listener.MyBroadcastListener
import com.bin.calllogs.utils.workmanager.BackupWorkerDaily
import com.bin.calllogs.utils.workmanager.ForegroundWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ActionReceiver : BroadcastReceiver() {

    /**
     * Assigned at the top of every onReceive and read by the backup helpers. Those helpers run
     * only from onReceive, so the lateinit value is always set before they use it.
     */
    lateinit var mContext: Context
    companion object {
        /**
         * This flag is shared by every receiver instance in the process. Any notification action
         * sets it to true, and the next onEventTriggered then skips scheduling once and clears it.
         */
        private var hasNeedToIgnore = false
        /**
         * Kept in the companion, so one listener serves every receiver instance the system
         * creates. It is read when the foreground work finishes, not when that work is enqueued.
         */
        private var listener: MyBroadcastListener? = null

        /**
         * Passing null stops the "fetch" callback after later work finishes.
         */
        fun setListener(listener: MyBroadcastListener?) {
            this.listener = listener
        }
    }

    /**
     * Reached only from the CALL_STATE_IDLE branch of onReceive.
     */
    private fun onEventTriggered(context: Context) {
        if (!hasNeedToIgnore) {
            Log.i("workerReleatedLogs", "onEventTriggered:")
            scheduleWork(context)
        } else {
            Log.d("workerReleatedLogs", "Ignored duplicate call")
            hasNeedToIgnore = false
        }
    }

     /**
      * Builds the daily backup so its first run falls at the stored backup time, then repeats
      * every day. The Drive settings store the time as 24-hour "HH:mm", as the split below expects.
      */
     private fun scheduleEveryDayBackup() {
         // Both !! throw a NullPointerException if the session or the stored backup time is null.
         val backupTime:String = AppSession.getInstance(mContext)!!.backupTime!!
        // For "07:30" this gives ["07", "30"]. A value with no colon makes splitTime[1] throw, and
        // a non-numeric part makes toInt throw NumberFormatException.
        val splitTime = backupTime.trim().split(":")
        val now = Calendar.getInstance()
        // Example: now is 22:00 and the stored time is 07:30. Today's 07:30 is before now, so the
        // target moves to tomorrow 07:30 and the delay is 9.5 hours, 34,200,000 ms.
        val targetTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, splitTime[0].toInt())
            set(Calendar.MINUTE, splitTime[1].toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

            // before() is strict, so a target equal to now stays today and gives a delay of 0.
            if (before(now)) {
                // If the time has already passed today, schedule for tomorrow
                add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        val delay = targetTime.timeInMillis - now.timeInMillis
        // Integer division logs whole hours only; 34,200,000 / 3,600,000 logs 9.
        Log.d("backup_delay", "scheduleEveryDayBackup: " + delay / 3600000)

        // The "backup_task" tag added here is the tag checkIfBackupScheduled looks up after a
        // reboot.
        val workRequest = PeriodicWorkRequestBuilder<BackupWorkerDaily>(1, TimeUnit.DAYS)
            .addTag("backup_task")
            .setInitialDelay(delay,TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresCharging(false)
                    .build()
            )
            .build()

        // REPLACE under the fixed unique name cancels any existing work with that name before
        // enqueuing this one. Calling this more than once therefore leaves a single active
        // periodic backup, and the cancelled entry can still appear in the tag lookup.
        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(
            "cally_daily_work",
            ExistingPeriodicWorkPolicy.REPLACE, workRequest
        )
    }
    /**
     * Work looked up by tag can include finished or cancelled entries, so an empty list and a
     * non-active state both lead to rescheduling. The observer removes itself after the first
     * result, so this check runs once per call.
     */
    private fun checkIfBackupScheduled() {
        val backupLiveData = WorkManager.getInstance(mContext).getWorkInfosByTagLiveData("backup_task")
        // observeForever has no lifecycle owner and must be called on the main thread, which is
        // where onReceive runs by default.
        backupLiveData.observeForever(object : Observer<List<WorkInfo>?> {
            override fun onChanged(workInfoList: List<WorkInfo>?) {
                backupLiveData.removeObserver(this)
                if (workInfoList == null || workInfoList.isEmpty()) {
                    Log.d("backup_check", "No backup task found.")
                    scheduleEveryDayBackup()
                } else {
                    // Each entry is judged on its own. For example, one ENQUEUED and two CANCELLED
                    // entries lead to two scheduleEveryDayBackup calls, each replacing the unique
                    // work.
                    for (workInfo in workInfoList) {
                        if (workInfo.state == WorkInfo.State.ENQUEUED ||
                            workInfo.state == WorkInfo.State.RUNNING
                        ) {
                            Log.d("backup_check", "Backup is scheduled.")
                        } else {
                            Log.d("backup_check", "checked Backup is NOT scheduled.")
                            scheduleEveryDayBackup()
                        }
                    }
                }
            }
        })
    }
    private var lastCallTime = 0L
    private val throttleDelay = 1000L // 1 second

    /**
     * Throttles enqueuing: new work starts only when the value computed from the stored timestamp
     * is above 3. The timestamp is written before the work is enqueued, so a second idle broadcast
     * inside that window does nothing.
     */
    private fun scheduleWork(context: Context) {
        val appSession: AppSession = AppSession.getInstance(context)!!
        // A null stored value throws at !!, and a non-numeric string throws NumberFormatException
        // at toLong below.
        val lastWorkManagerCalled = appSession.lastWorkManagerCalled!!
        val secBetweenLastAndCurrent: Long = Utils.getTimeDifferenceSeconds(lastWorkManagerCalled.toLong())
        if (secBetweenLastAndCurrent > 3) {
            // Stored as epoch milliseconds in a string, the same form that toLong parses on the
            // next call.
            appSession.lastWorkManagerCalled = "" + Calendar.getInstance().timeInMillis
            Log.i("workerReleatedLogs", "OneTimeWorkRequest set time gap: $secBetweenLastAndCurrent")
            // Passed to ForegroundWorker as input data under the key "type".
            val data = Data.Builder().putString("type", "callFromBroadcast").build()
            val workManager = WorkManager.getInstance(context)
            val foregroundWorkRequest = OneTimeWorkRequest.Builder(ForegroundWorker::class.java).setInputData(data).build()
            workManager.enqueue(foregroundWorkRequest)
            // Work state is followed by id. The observer removes itself once the state is finished
            // (SUCCEEDED, FAILED or CANCELLED), so the listener is called on failure as well as on
            // success.
            val workInfoLiveData: LiveData<WorkInfo> = workManager.getWorkInfoByIdLiveData(foregroundWorkRequest.id)
            workInfoLiveData.observeForever(object :Observer<WorkInfo?>{
                override fun onChanged(workInfo: WorkInfo?){
                    Log.i("workerReleatedLogs", "workInfo: "+workInfo +".state ")
                    if (workInfo != null && workInfo.state.isFinished) {
                        workInfoLiveData.removeObserver(this)
                        Log.i("workerReleatedLogs", "workInfo.state.isFinished ${listener} ${AppApplication.isAppInBackground}")
                        // The listener is read when the work ends, so one registered after
                        // enqueuing still receives "fetch".
                        if (listener != null) {
                            Log.i("workerReleatedLogs", "scheduleWork finsihed from ActionReceiver")
                            listener?.broadcastReceiver("fetch")
                        }
                    }
                }
            })
        }
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun onReceive(context: Context, intent: Intent) {
        Log.d(
            "DashBoardActivity.TAG",
            "onReceive222: " + CallListHelper.callList.size
        )
        // Must be assigned first, because checkIfBackupScheduled and scheduleEveryDayBackup read
        // mContext rather than the context parameter.
        mContext = context
        if (intent.action == "android.intent.action.BOOT_COMPLETED") {
            // Both session values use !!. An empty email or disabled auto backup skips the check
            // entirely.
            if (AppSession.getInstance(mContext)!!.signEmail!!.isNotEmpty() && AppSession.getInstance(mContext)!!.autoBackupEnable) {
                checkIfBackupScheduled()
            }
        } else {
            // With no extras, neither the notification actions nor the phone-state check below
            // run.
            val extras = intent.extras
            if (extras != null) {
                // The keys form an else-if chain, so only the first matching key is handled. A
                // value other than YES or NO changes nothing but still sets the ignore flag.
                if (extras.containsKey("pickUpCall")) {
                    // Set before acting, so the next idle phone-state event skips enqueuing
                    // ForegroundWorker once.
                    hasNeedToIgnore = true
                    val data = intent.getStringExtra("pickUpCall")
                    if (data.equals("YES", ignoreCase = true)) {
                        // Every action targets the entry at index NUMBER_OF_CALLS - 1 of
                        // CallListHelper.callList.
                        CallManager.answerCall(
                            CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1)
                        )
                    } else if (data.equals("NO", ignoreCase = true)) {
                        CallManager.hangUpCall(
                            CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1)
                        )
                    }
                } else if (extras.containsKey("cancelCall")) {
                    hasNeedToIgnore = true
                    val data = intent.getStringExtra("cancelCall")
                    if (data.equals("YES", ignoreCase = true)) {
                        // With an empty call list the hang-up is skipped, but the ignore flag
                        // stays set.
                        if (CallListHelper.callList.size > 0) {
                            CallManager.hangUpCall(
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1)
                            )
                        }
                    }
                } else if (extras.containsKey("endCall")) {
                    hasNeedToIgnore = true
                    val data = intent.getStringExtra("endCall")
                    if (data.equals("YES", ignoreCase = true)) {
                        if (CallListHelper.callList.size > 0) {
                            CallManager.hangUpCall(
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1)
                            )
                        }
                    }
                } else if (extras.containsKey("speakerCall")) {
                    hasNeedToIgnore = true
                    val data = intent.getStringExtra("speakerCall")
                    // Mute state does not change in this branch, so the current mute label is
                    // passed through unchanged when the notification is rebuilt.
                    val muteLabel =
                        if (CallActivity.isMuted == true) "Unmute" else "Mute"
                    if (data.equals("YES", ignoreCase = true)) {
                        // A null isSpeakerOn counts as off, so the first tap turns the speaker on.
                        if (CallActivity.isSpeakerOn == true) {
                            CallManager.speakerCall(false)
                            CallActivity.speakerBtn!!
                                .compoundDrawableTintList =
                                ColorStateList.valueOf(
                                    context.getColor(
                                        R.color.my_theme
                                    )
                                )
                            CallActivity.speakerBtn!!
                                .setTextColor(
                                    context.getColor(
                                        R.color.my_theme
                                    )
                                )
                            CallActivity.isSpeakerOn = false
                            // The label names the action the button will offer next: "Speaker On"
                            // right after the speaker is turned off.
                            NotificationHelper.createIngoingCallNotification(
                                context,
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1),
                                CallManager.callTime,
                                "Speaker On",
                                muteLabel
                            )
                        } else {
                            // Mirror of the branch above: speaker on, "on" colour, flag true, and
                            // "Speaker Off" as the next action.
                            CallManager.speakerCall(true)
                            CallActivity.speakerBtn!!
                                .compoundDrawableTintList =
                                ColorStateList.valueOf(
                                    context.getColor(
                                        R.color.feature_on_color
                                    )
                                )
                            CallActivity.speakerBtn!!
                                .setTextColor(
                                    context.getColor(
                                        R.color.feature_on_color
                                    )
                                )
                            CallActivity.isSpeakerOn = true
                            NotificationHelper.createIngoingCallNotification(
                                context,
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1),
                                CallManager.callTime,
                                "Speaker Off",
                                muteLabel
                            )
                        }
                    }
                } else if (extras.containsKey("muteCall")) {
                    hasNeedToIgnore = true
                    val data = intent.getStringExtra("muteCall")
                    // Computed before the mute toggle and unaffected by it, so the speaker label
                    // in the rebuilt notification stays the same.
                    val speakerLabel =
                        if (CallActivity.isSpeakerOn == true) "Speaker Off" else "Speaker On"
                    if (data.equals("YES", ignoreCase = true)) {
                        // A null isMuted counts as unmuted, so the first tap mutes.
                        if (CallActivity.isMuted == true) {
                            CallManager.muteCall(false)
                            CallActivity.muteBtn
                                ?.compoundDrawableTintList =
                                ColorStateList.valueOf(
                                    context.getColor(
                                        R.color.my_theme
                                    )
                                )
                            CallActivity.muteBtn
                                ?.setTextColor(
                                    context.getColor(
                                        R.color.my_theme
                                    )
                                )
                            // The button text, like the notification label, names the next action:
                            // "Mute" after unmuting.
                            CallActivity.muteBtn?.text = "Mute"
                            CallActivity.isMuted = false
                            NotificationHelper.createIngoingCallNotification(
                                context,
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1),
                                CallManager.callTime,
                                speakerLabel,
                                "Mute"
                            )
                        } else {
                            // Mirror of the unmute branch: muted, "on" colour, "Unmute" text, flag
                            // true.
                            CallManager.muteCall(true)
                            CallActivity.muteBtn?.compoundDrawableTintList =
                                ColorStateList.valueOf(
                                    context.getColor(
                                        R.color.feature_on_color
                                    )
                                )
                            CallActivity.muteBtn?.setTextColor(
                                context.getColor(
                                    R.color.feature_on_color
                                )
                            )
                            CallActivity.muteBtn?.let {
                                it.text = "Unmute"
                            }
                            CallActivity.isMuted = true
                            NotificationHelper.createIngoingCallNotification(
                                context,
                                CallListHelper.callList.get(CallManager.NUMBER_OF_CALLS - 1),
                                CallManager.callTime,
                                speakerLabel,
                                "Unmute"
                            )
                        }
                    }
                }

                // to catch only whenever a call is terminating
                if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                    var state = 0
                    // extras is already known to be non-null here. RINGING, OFFHOOK and IDLE are
                    // mapped to their CALL_STATE_* values, and any other string gives 0.
                    state = when (intent.extras!!.getString(TelephonyManager.EXTRA_STATE)) {
                        TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
                        TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
                        TelephonyManager.EXTRA_STATE_IDLE -> TelephonyManager.CALL_STATE_IDLE
                        else -> 0
                    }
                    // Only CALL_STATE_IDLE acts; ringing and off-hook states fall through with no
                    // effect.
                    when (state){
                        TelephonyManager.CALL_STATE_IDLE->{
                            onEventTriggered(context)
                        }
                    }
                }
            }
        }
    }
}
