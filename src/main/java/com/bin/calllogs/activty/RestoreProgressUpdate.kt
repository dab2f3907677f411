/*
 * Updates the restore dialog's percentage text, progress bar and processed-count text, such as
 * "101 / 250".
 */
package com.bin.calllogs.activty

import android.widget.ProgressBar
import android.widget.TextView

internal fun restoreProgressUpdate(progress: Int, tvStart: TextView?, pbPercentage: ProgressBar?, tvEndDate: TextView?,
                                   i: Int, size: Int) {
    // At 100, the percentage views are left for restoreBackupFinish to set, while the count text
    // still updates.
    if(progress<=99)
    {
        tvStart?.text = "$progress%"
        pbPercentage?.progress = progress

    }
    tvEndDate?.text = "$i / $size"
}
