package com.bin.calllogs.activty

import android.view.View
import com.bin.calllogs.utils.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.Calendar

class AdmobBannerAdListener(private val activity: DashBoardActivity) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {

    }

    /**
     * Click at t ms, close at t+90,000 ms gives 90 seconds, under 100, so the banner is destroyed
     * and hidden.
     */
    override fun onAdClosed() {
        val lastClicked = activity.mSession.lastBannerAdClickedTime;
        // Stored as epoch milliseconds in a string; empty means no click recorded yet.
        if (lastClicked.isNotEmpty()) {
            val secondsDifference = Utils.getTimeDifferenceSeconds(lastClicked.toLong())

            val diffInMinutes = secondsDifference / 60;
            if (secondsDifference < 100 && activity.mAdmobBannerView != null) {
                //Banner ad was clicked less than 100 seconds ago, remove it
                activity.mAdmobBannerView!!.destroy()
                activity.mAdmobBannerView!!.visibility = View.GONE
            }

        }
    }

    /**
     * A click fires both onAdClicked and onAdOpened: only onAdClicked counts it, both refresh the timestamp.
     */
    override fun onAdOpened() {
        // timestamp of the last click

        val timestamp: Long = Calendar.getInstance().getTimeInMillis();
        activity.mSession.setLastBannerAdClickedTime("" + timestamp);
    }

    override fun onAdLoaded() {
        println()
    }

    override fun onAdClicked() {

        //Count the click
        activity.mSession.setBannerAdClickCount(activity.mSession.getBannerAdClickCount() + 1);

        // timestamp of the last click

        val timestamp: Long = Calendar.getInstance().getTimeInMillis();
        activity.mSession.setLastBannerAdClickedTime("" + timestamp);
    }

}
