package com.bin.calllogs.activty

import android.view.View
import com.bin.calllogs.db.Calls

fun DashBoardActivity.showCallList(callList: List<Calls>) {
    // An empty input hides the progress bar and falls back to callListAfterSaved; otherwise the
    // given list is separated.
    if (callList.isEmpty()) {
        binding.progressBar.visibility = View.GONE
        separateCallList(callListAfterSaved)
    } else {
        separateCallList(callList)
    }
}
