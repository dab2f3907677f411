/*
 * Ends a failed PDF attempt by closing the progress dialog and showing a short retry-later toast.
 */
package com.bin.calllogs.activty

import android.widget.Toast
import com.bin.calllogs.R
import com.bin.calllogs.utils.ProgressBarCommon

fun DashBoardActivity.showPdfError() {
    ProgressBarCommon.dismissDialog()
    Toast.makeText(this, getString(R.string.something_went_wrong_please_try_later),
        Toast.LENGTH_SHORT).show()
}
