package com.bin.calllogs.utils.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The "Dismiss" action of the after-call notification (ForegroundWorker): removes that
 * notification.
 */
class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "DISMISS_NOTIFICATION") {
            val notificationId = intent.getIntExtra("notification_id", -1)
            context.getSystemService(NotificationManager::class.java)?.cancel(notificationId)
        }
    }
}
