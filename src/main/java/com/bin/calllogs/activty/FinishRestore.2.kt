package com.bin.calllogs.activty

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import com.bin.calllogs.R
import org.json.JSONArray

fun finishRestore(
    tvStart: TextView?,
    pbPercentage: ProgressBar?,
    activity: DashBoardActivity,
    mAlertDialog: AlertDialog,
    callLog: JSONArray
) {
    tvStart?.text = "100%"
    pbPercentage?.progress = 100
    // Dialogs are touched only while the activity is not finishing.
    if (!activity.isFinishing && mAlertDialog.isShowing) {
        mAlertDialog.dismiss()
    }
    if (!activity.isFinishing) {
        // The count is the full array length, including entries skipped as already stored.
        activity.successDialog("" + callLog.length() + activity.getString(R.string.call_logs_restore_successfully))
    }
}
