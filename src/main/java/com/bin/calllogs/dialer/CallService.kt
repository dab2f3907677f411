package com.bin.calllogs.dialer

import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService

import com.bin.calllogs.dialer.helpers.CallListHelper
import com.bin.calllogs.dialer.helpers.CallManager
import com.bin.calllogs.dialer.helpers.NotificationHelper

/**
 * The dialer's InCallService: Telecom binds it while this app is the default dialer and hands it
 * each call. It keeps CallListHelper.callList, opens CallActivity and keeps the call's
 * notification up to date.
 */
class CallService : InCallService() {

    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            postNotification()
        }
    }

    override fun onCreate() {
        super.onCreate()
        CallManager.inCallService = this
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // Telecom starts each new call unmuted on the earpiece.
        if (CallListHelper.callList.isEmpty()) {
            CallActivity.isMuted = false
            CallActivity.isSpeakerOn = false
        }
        CallListHelper.callList.add(call)
        call.registerCallback(callback)
        postNotification()
        startActivity(Intent(this, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        call.unregisterCallback(callback)
        CallListHelper.callList.remove(call)
        if (CallListHelper.callList.isEmpty()) {
            NotificationHelper.cancelNotification(this)
        } else {
            postNotification()
        }
    }

    override fun onDestroy() {
        CallManager.inCallService = null
        super.onDestroy()
    }

    /** The current call's notification, with the time since it connected and the audio labels as ActionReceiver words them. */
    private fun postNotification() {
        val call = CallListHelper.callList.lastOrNull() ?: return
        NotificationHelper.createIngoingCallNotification(
            this,
            call,
            CallManager.callTime,
            if (CallActivity.isSpeakerOn == true) "Speaker Off" else "Speaker On",
            if (CallActivity.isMuted == true) "Unmute" else "Mute"
        )
    }
}
