package com.bin.calllogs.activty

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Calendar

/**
 * Drops mInterstitialAd once it is dismissed or fails to show.
 */
class IntertidalAdCallback(private val activity: DashBoardActivity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        activity.mInterstitialAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        activity.mInterstitialAd = null
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("TAG", "The ad was shown.")
    }

    /**
     * Interstitial clicks update the banner click count and timestamp, so the banner's 100-second
     * check also sees them.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        activity.mSession.setBannerAdClickCount(activity.mSession.getBannerAdClickCount() + 1);

        // timestamp of the last click

        val timestamp: Long = Calendar.getInstance().timeInMillis
        activity.mSession.setLastBannerAdClickedTime("" + timestamp);
    }
}
