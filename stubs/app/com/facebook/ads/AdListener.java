// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written for this project from the
// app's callers. Not the real library: no ad is ever requested or shown.
package com.facebook.ads;

/** Events of an Audience Network ad. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
