/*
 * Closes the progress dialog, then opens the share dialog for mFileSave, which must be non-null
 * here.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.ProgressBarCommon

fun DashBoardActivity.showGeneratedPdf() {
    ProgressBarCommon.dismissDialog()
    pdfViewAndShareDialog("pdf", mFileSave!!)
}
