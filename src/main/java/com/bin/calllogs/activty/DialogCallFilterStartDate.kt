/*
 * Mirrors the end-date watcher for the start field. Ten-character entries lose their dashes, are
 * validated, then are parsed with the activity's dashless format and handed to
 * startDateCalculation, which also clears any error.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.edittext.MaskedEditText

import kotlinx.coroutines.flow.debounce

// once the input is stopped for a second, we will start filter on based date input
suspend fun DashBoardActivity.dialogCallFilterStartDate(etMaskStartDate: MaskedEditText) {
    etMaskStartDate.dialogCallFilterTextChangesFlow()
        .debounce(1000)
        .collect {
            // Nothing happens until ten characters arrive, so an error set earlier stays shown
            // while the user retypes the date.
            if (it.length == 10) {
                val txtDate = it.replace("-", "")
                if (UtilityKotlin.isEnterValidDate(txtDate)) {
                    val date = mSimpleDateFormatWithoutSpace.parse(txtDate)
                    startDateCalculation(date)
                    etMaskStartDate.error = null
                } else {
                    etMaskStartDate.error = "Invalid date"
                }
            }
        }
}
