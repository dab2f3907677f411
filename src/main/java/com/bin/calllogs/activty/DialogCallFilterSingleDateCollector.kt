/*
 * Applies the same ten-character date check as the start-date and end-date watchers, but as a
 * FlowCollector the caller attaches to its own flow. Any debounce is therefore up to the caller.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.edittext.MaskedEditText

import kotlinx.coroutines.flow.FlowCollector

class DialogCallFilterSingleDateCollector constructor(
  private val activity: DashBoardActivity,
  private val etMaskSelectSingleDate: MaskedEditText
) : FlowCollector<String> {

  /**
   * A valid date is parsed with the activity's dashless format and handed to
   * specificDateCalculation. The field's error is then cleared. An invalid one sets an error
   * instead.
   */
  override suspend fun emit(value: String) {
    if (value.length == 10) {
      val txtDate = value.replace("-", "")
      if (UtilityKotlin.isEnterValidDate(txtDate)) {
        val date = activity.mSimpleDateFormatWithoutSpace.parse(txtDate)
        activity.specificDateCalculation(date)
        etMaskSelectSingleDate.error = null
      } else {
        etMaskSelectSingleDate.error = "Invalid date"
      }
    }
  }
}
