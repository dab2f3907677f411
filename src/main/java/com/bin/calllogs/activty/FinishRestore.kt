package com.bin.calllogs.activty

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import com.bin.calllogs.R
import org.json.JSONArray

suspend fun finishRestore(

     tvStart: TextView?,
     pbPercentage: ProgressBar?,
    activity: DashBoardActivity,
     alertDialog: AlertDialog,
     jsonArray: JSONArray
) {
     tvStart?.setText("100%")
     pbPercentage?.progress=100
     // Both steps check isFinishing, so no dialog is touched once the activity is closing.
     if (!activity.isFinishing && alertDialog.isShowing) alertDialog.dismiss()
     if (!activity.isFinishing) {
         // The count is the full array length, including entries skipped as already stored.
         // The message starts with the entry count, e.g. "42" then the success text.
         activity.successDialog(
             jsonArray.length()
                 .toString() + activity.getString(R.string.call_logs_restore_successfully)
         )
     }

}
