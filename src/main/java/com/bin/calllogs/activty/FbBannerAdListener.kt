/*
 * Banner ad listener for com.facebook.ads that logs only load success and load errors; clicks and
 * impressions are received and ignored.
 */
package com.bin.calllogs.activty

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class FbBannerAdListener() : AdListener {
    override fun onError(ad: Ad, adError: AdError) {
        Log.d("jdoe", "llFbBannerViewBanner: " + adError.errorMessage)
    }

    override fun onAdLoaded(ad: Ad) {
        Log.d("jdoe", "llFbBannerViewBanner: loaded")
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }

}
