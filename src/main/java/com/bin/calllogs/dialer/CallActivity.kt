package com.bin.calllogs.dialer

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.telecom.Call
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bin.calllogs.R
import com.bin.calllogs.dialer.helpers.CallListHelper
import com.bin.calllogs.dialer.helpers.NotificationHelper

/**
 * The screen of the current call: who it is, its state, and the speaker and mute buttons.
 * ActionReceiver switches the audio and recolours these buttons through the companion, so the
 * buttons stay reachable there after the screen is closed, and a tap on them sends ActionReceiver
 * the same broadcast as the notification's action.
 */
class CallActivity : AppCompatActivity() {

    companion object {
        var isMuted: Boolean? = false
        var isSpeakerOn: Boolean? = false
        @SuppressLint("StaticFieldLeak")
        var speakerBtn: TextView? = null
        @SuppressLint("StaticFieldLeak")
        var muteBtn: TextView? = null
    }

    private lateinit var tvCallerName: TextView
    private lateinit var tvCallState: TextView
    private var call: Call? = null

    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            if (state == Call.STATE_DISCONNECTED) {
                call.unregisterCallback(this)
                val next = CallListHelper.callList.lastOrNull { it != call && it.state != Call.STATE_DISCONNECTED }
                if (next == null) {
                    finish()
                } else {
                    this@CallActivity.call = next
                    tvCallerName.text = CallListHelper.callerName(this@CallActivity, next)
                    showState(next.state)
                    next.registerCallback(this)
                }
            } else {
                showState(state)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        tvCallerName = findViewById(R.id.tvCallerName)
        tvCallState = findViewById(R.id.tvCallState)
        speakerBtn = findViewById(R.id.tvSpeaker)
        muteBtn = findViewById(R.id.tvMute)
        val speakerColor = getColor(if (isSpeakerOn == true) R.color.feature_on_color else R.color.my_theme)
        speakerBtn!!.compoundDrawableTintList = ColorStateList.valueOf(speakerColor)
        speakerBtn!!.setTextColor(speakerColor)
        val muteColor = getColor(if (isMuted == true) R.color.feature_on_color else R.color.my_theme)
        muteBtn!!.compoundDrawableTintList = ColorStateList.valueOf(muteColor)
        muteBtn!!.setTextColor(muteColor)
        muteBtn!!.text = getString(if (isMuted == true) R.string.unmute else R.string.mute)
        speakerBtn!!.setOnClickListener { sendBroadcast(NotificationHelper.actionIntent(this, "speakerCall", "YES")) }
        muteBtn!!.setOnClickListener { sendBroadcast(NotificationHelper.actionIntent(this, "muteCall", "YES")) }
    }

    // The current call is taken on each resume: a call added while this screen is open brings it
    // back to the front (singleTop) showing the new call.
    override fun onResume() {
        super.onResume()
        call?.unregisterCallback(callback)
        call = CallListHelper.callList.lastOrNull()
        val current = call
        if (current == null) {
            finish()
            return
        }
        tvCallerName.text = CallListHelper.callerName(this, current)
        showState(current.state)
        current.registerCallback(callback)
    }

    override fun onDestroy() {
        call?.unregisterCallback(callback)
        super.onDestroy()
    }

    private fun showState(state: Int) {
        tvCallState.text = getString(
            when (state) {
                Call.STATE_RINGING -> R.string.incoming_call
                Call.STATE_ACTIVE -> R.string.on_call
                Call.STATE_HOLDING -> R.string.on_hold
                else -> R.string.calling
            }
        )
    }
}
