/*
 * Shows intermediate restore progress as percent text, a bar value and a "done / total" count;
 * null views are skipped.
 */
package com.bin.calllogs.activty

import android.widget.ProgressBar
import android.widget.TextView

suspend fun updateRestoreProgress(
    percent: Int, tvStart: TextView?,
    pbPercentage: ProgressBar?,
    tvEndDate: TextView?,
    newIncrement: Int,
    length: Int
) {
    // Exactly 100 is left to finishRestore.
    if (percent == 100) return
    tvStart?.setText(percent.toString() + "%")
    pbPercentage?.progress = percent
    tvEndDate?.setText(newIncrement.toString() + " / " + length)
}
