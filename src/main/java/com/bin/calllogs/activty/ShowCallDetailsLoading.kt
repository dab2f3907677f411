/*
 * Makes the dashboard progress bar visible without touching any other view.
 */
package com.bin.calllogs.activty

import android.view.View

fun DashBoardActivity.showCallDetailsLoading() {
    binding.progressBar.visibility = View.VISIBLE
}
