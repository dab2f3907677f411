/*
 * Watches the end-date field and acts once typing pauses for one second, on ten-character input
 * only. It strips the dashes, validates the result, then parses it and passes the date to
 * endDateCalculation, or marks the field invalid.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.edittext.MaskedEditText

import kotlinx.coroutines.flow.debounce

suspend fun DashBoardActivity.dialogCallFilterEndDate(etMaskEnd: MaskedEditText) {
    etMaskEnd.dialogCallFilterTextChangesFlow()
        .debounce(1000)
        .collect {
            // Shorter input is ignored silently, so an earlier error stays visible until a full
            // date is entered.
            if (it.length == 10) {
                val txtDate = it.replace("-", "")
                if (UtilityKotlin.isEnterValidDate(txtDate)) {
                    val date = mSimpleDateFormatWithoutSpace.parse(txtDate)
                    endDateCalculation(date)
                    etMaskEnd.error = null
                } else {
                    etMaskEnd.error = "Invalid date"
                }
            }
        }
}
