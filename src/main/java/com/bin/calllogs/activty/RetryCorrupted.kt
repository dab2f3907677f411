/*
 * Dismisses the shared progress dialog, hides the dashboard's inline progress bar, and shows a
 * short toast saying the backup file is corrupted.
 */
package com.bin.calllogs.activty

import android.view.View
import android.widget.Toast

import com.bin.calllogs.R
import com.bin.calllogs.utils.ProgressBarCommon

internal fun retryCorrupted(activity: DashBoardActivity) {
    ProgressBarCommon.dismissDialog()
    activity.binding.progressBar.visibility = View.GONE

    Toast.makeText(
        activity,
        activity.getString(R.string.file_corrupted_please_try_another_backup),
        Toast.LENGTH_SHORT
    ).show()
}
