/*
 * Opens the share dialog for the saved CSV, or shows an error toast if none exists; the progress
 * dialog closes either way.
 */
package com.bin.calllogs.activty

import android.widget.Toast
import com.bin.calllogs.R
import com.bin.calllogs.utils.ProgressBarCommon

fun DashBoardActivity.showExportedCsv() {
    if (mFileSave != null) {
        pdfViewAndShareDialog("csv", mFileSave!!)
    } else {
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
    ProgressBarCommon.dismissDialog()
}
