// Stand-in for Google Mobile Ads / AdMob (com.google.android.gms.ads), written for this project from
// the app's callers. Not the real library: no ad is ever requested or shown.
package com.google.android.gms.ads;

/** Events of a banner AdView; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
