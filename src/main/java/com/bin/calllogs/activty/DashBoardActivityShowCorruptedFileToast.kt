/*
 * Hides the dashboard progress bar and shows a short toast saying the backup file is corrupted.
 */
package com.bin.calllogs.activty

import android.view.View
import android.widget.Toast
import com.bin.calllogs.R

internal fun DashBoardActivity.showCorruptedFileToast() {
    binding.progressBar.visibility = View.GONE
    Toast.makeText(
        this,
        getString(R.string.file_corrupted_please_try_another_backup),
        Toast.LENGTH_SHORT
    ).show()
}
