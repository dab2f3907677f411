/*
 * Passes the call list to the dashboard's separateCallList and only afterwards dismisses the
 * shared progress dialog.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.db.Calls
import com.bin.calllogs.utils.ProgressBarCommon

internal fun separateCallListAfterDuplicate(activity: DashBoardActivity, callList: List<Calls>) {

      activity.separateCallList(callList)
      ProgressBarCommon.dismissDialog()
}
