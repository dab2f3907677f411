/*
 * Closes the shared progress dialog and shows a short restored toast; the inline progress bar is
 * not touched here.
 */
package com.bin.calllogs.activty

import android.widget.Toast

import com.bin.calllogs.R
import com.bin.calllogs.utils.ProgressBarCommon

internal fun activityResultRestored(activity: DashBoardActivity) {
    ProgressBarCommon.dismissDialog()


    Toast.makeText(
        activity,
        activity.getString(R.string.successfully_restored),
        Toast.LENGTH_SHORT
    ).show()
}
