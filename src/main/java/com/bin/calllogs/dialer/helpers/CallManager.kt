package com.bin.calllogs.dialer.helpers

import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.telecom.VideoProfile

import com.bin.calllogs.utils.Utils

/**
 * Carries the user's choices for a call to Telecom: through the Call for answering and hanging
 * up, through the bound InCallService for the audio route and the microphone.
 */
object CallManager {
    /** The dialer's InCallService while Telecom keeps it bound, else null. */
    var inCallService: InCallService? = null

    /** The number of calls in CallListHelper.callList; the current call is at NUMBER_OF_CALLS - 1. */
    val NUMBER_OF_CALLS: Int
        get() = CallListHelper.callList.size

    /** How long the current call has been connected, as "HH:mm:ss" ("00:00:00" until it connects). */
    val callTime: String
        get() {
            val connected = CallListHelper.callList.lastOrNull()?.details?.connectTimeMillis ?: 0L
            return Utils.calculateTime(if (connected > 0) Utils.getTimeDifferenceSeconds(connected) else 0L)
        }

    fun answerCall(call: Call) {
        call.answer(VideoProfile.STATE_AUDIO_ONLY)
    }

    /** A ringing call is declined; any other is disconnected. */
    fun hangUpCall(call: Call) {
        if (call.state == Call.STATE_RINGING) {
            call.reject(false, null)
        } else {
            call.disconnect()
        }
    }

    /** Speaker on, or back to the earpiece (or the wired headset when one is plugged in). */
    fun speakerCall(on: Boolean) {
        inCallService?.setAudioRoute(if (on) CallAudioState.ROUTE_SPEAKER else CallAudioState.ROUTE_WIRED_OR_EARPIECE)
    }

    fun muteCall(on: Boolean) {
        inCallService?.setMuted(on)
    }
}
