/*
 * Runs the dashboard's restore routine on the main dispatcher, handing it the backup text plus the
 * progress bar, labels and dialog it updates; the caller suspends until it returns.
 */
package com.bin.calllogs.activty

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun popupRestoreBackup(
    activity: DashBoardActivity,
    backupData: String,
    pbPercentage: ProgressBar,
    tvStartValue: TextView,
    tvEndValue: TextView,
    alertDialog: AlertDialog
) {
    withContext(Dispatchers.Main) {

        activity.restoreBackup2(
            backupData,
            pbPercentage, tvStartValue, tvEndValue,alertDialog
        )
    }
}
