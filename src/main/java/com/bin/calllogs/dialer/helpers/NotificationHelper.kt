package com.bin.calllogs.dialer.helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telecom.Call

import androidx.core.app.NotificationCompat

import com.bin.calllogs.R
import com.bin.calllogs.dialer.CallActivity
import com.bin.calllogs.utils.service.ActionReceiver

/**
 * The notification of the current call. Tapping it opens CallActivity; its actions are explicit
 * broadcasts to ActionReceiver with the extra that names the action and the value "YES" (or "NO"
 * for declining a ringing call).
 */
object NotificationHelper {
    const val NOTIFICATION_ID = 2001
    private const val CHANNEL_ID = "in_call_channel"

    fun actionIntent(context: Context, key: String, value: String): Intent =
        Intent(context, ActionReceiver::class.java).putExtra(key, value)

    /**
     * Posts (or replaces) the notification for [call]. [time] is the text under the caller's
     * name; [speakerLabel] and [muteLabel] name what the speaker and mute actions will do next.
     * A ringing call offers answer and decline, a call still being placed cancel, any other end;
     * the speaker and mute actions are offered once the call is not ringing.
     */
    fun createIngoingCallNotification(context: Context, call: Call, time: String, speakerLabel: String, muteLabel: String) {
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.calls), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val openCall = PendingIntent.getActivity(
            context, 0, Intent(context, CallActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_call)
            .setContentTitle(CallListHelper.callerName(context, call))
            .setContentText(time)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(openCall)
        when (call.state) {
            Call.STATE_RINGING -> {
                builder.addAction(0, context.getString(R.string.answer), action(context, 1, "pickUpCall", "YES"))
                builder.addAction(0, context.getString(R.string.decline), action(context, 2, "pickUpCall", "NO"))
            }
            Call.STATE_NEW, Call.STATE_DIALING, Call.STATE_CONNECTING, Call.STATE_SELECT_PHONE_ACCOUNT ->
                builder.addAction(0, context.getString(R.string.cancel), action(context, 3, "cancelCall", "YES"))
            else ->
                builder.addAction(0, context.getString(R.string.end_call), action(context, 4, "endCall", "YES"))
        }
        if (call.state != Call.STATE_RINGING) {
            builder.addAction(0, speakerLabel, action(context, 5, "speakerCall", "YES"))
            builder.addAction(0, muteLabel, action(context, 6, "muteCall", "YES"))
        }
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    fun cancelNotification(context: Context) {
        context.getSystemService(NotificationManager::class.java).cancel(NOTIFICATION_ID)
    }

    // Each action has its own request code: PendingIntents that differ only in extras would
    // otherwise be one and the same.
    private fun action(context: Context, requestCode: Int, key: String, value: String): PendingIntent =
        PendingIntent.getBroadcast(
            context, requestCode, actionIntent(context, key, value),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
