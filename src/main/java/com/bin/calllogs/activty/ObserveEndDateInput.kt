/*
 * Watches the end-date field and passes its settled text to an end-date collector.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.edittext.MaskedEditText
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class)
suspend fun DashBoardActivity.observeEndDateInput(
    etMaskEnd: MaskedEditText,
    etMaskSelectSingleDate: MaskedEditText
) {
    // Debounce drops text replaced within one second, so only text left unchanged after typing
    // pauses is collected.
    dialogCallFilterTextChangesFlow(etMaskEnd)
        .debounce(1000L)
        .collect(
            EndDateChangeCollector(this,
                etMaskSelectSingleDate)
        )
}
