// Stand-in for Google Mobile Ads / AdMob (com.google.android.gms.ads), written for this project from
// the app's callers. Not the real library: no ad is ever requested or shown.
package com.google.android.gms.ads.interstitial;

/**
 * A loaded full-screen ad. The app only holds one (or null) and compares it with null; as no ad is
 * ever loaded here, there is never an instance.
 */
public abstract class InterstitialAd {
}
