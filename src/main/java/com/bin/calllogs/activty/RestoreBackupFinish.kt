/*
 * Marks a restore as complete by filling the progress views to 100%, closing the progress dialog
 * and showing the success dialog.
 */
package com.bin.calllogs.activty

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import com.bin.calllogs.R

internal fun DashBoardActivity.restoreBackupFinish(tvStart: TextView?, pbPercentage: ProgressBar?,
                                                   alertDialog: AlertDialog) {
    tvStart?.text = "100%"
    pbPercentage?.progress = 100
    // Both dialog steps are skipped once the activity is finishing, so no window is touched after
    // it goes away.
    if (!isFinishing) {
        if (alertDialog.isShowing)
            alertDialog.dismiss()
    }
    if (!isFinishing)
        successDialog("${getString(R.string.call_logs_restore_successfully)}\n${getString(R.string.duplicate_entry_)}")
}
