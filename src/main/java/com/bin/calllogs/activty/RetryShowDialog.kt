/*
 * Swaps any open shared progress dialog for a newly shown one.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.ProgressBarCommon

internal fun retryShowDialog(activity: DashBoardActivity) {
    ProgressBarCommon.dismissDialog()
    ProgressBarCommon.showDialog(activity)

}
