package com.bin.calllogs.activty

import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.edittext.MaskedEditText

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the end date of the range filter: each complete, valid date is passed to
 * endDateCalculation; an invalid one marks [etMask] with an error.
 */
class EndDateChangeCollector(
    private val activity: DashBoardActivity,
    private val etMask: MaskedEditText
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value.length == 10) {
            val txtDate = value.replace("-", "")
            if (UtilityKotlin.isEnterValidDate(txtDate)) {
                activity.endDateCalculation(activity.mSimpleDateFormatWithoutSpace.parse(txtDate))
                etMask.error = null
            } else {
                etMask.error = "Invalid date"
            }
        }
    }
}
