/*
 * Shows restore progress as a percentage, a progress bar and a processed/total counter; any of the
 * views may be null.
 */
package com.bin.calllogs.activty

import android.widget.ProgressBar
import android.widget.TextView

fun updateProgress(
    percentage: Int,
    tvStart: TextView?,
    pbPercentage: ProgressBar?,
    tvEndDate: TextView?,
    newIncrement: Int,
    lengthNew: Int
) {
    // At 100 percent nothing is updated, leaving the final display to other code.
    if (percentage==100)
        return
    tvStart?.text = "$percentage%"
    pbPercentage?.progress = percentage
    tvEndDate?.text = "$newIncrement / $lengthNew"
}
