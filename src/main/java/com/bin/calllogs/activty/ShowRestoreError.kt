/*
 * Reports a failed restore by hiding the dashboard progress bar and toasting that the backup file
 * is corrupted.
 */
package com.bin.calllogs.activty

import android.view.View
import android.widget.Toast
import com.bin.calllogs.R

suspend fun showRestoreError(activity: DashBoardActivity) {
    activity.binding.progressBar.setVisibility(View.GONE)
    Toast.makeText(
        activity,
        activity.getString(R.string.file_corrupted_please_try_another_backup),
        Toast.LENGTH_SHORT
    ).show()
}
