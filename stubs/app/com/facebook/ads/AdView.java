// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written for this project from the
// app's callers. Not the real library: no ad is ever requested or shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner that never loads an ad: it stays an empty FrameLayout, and loadAd is answered as the
 * SDK answers when it has no ad to give, onError with "No fill" (1001), on the main thread.
 */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder() {
            private AdListener listener;

            @Override
            public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
                listener = adListener;
                return this;
            }

            @Override
            public AdViewLoadConfig build() {
                AdListener chosen = listener;
                return () -> chosen;
            }
        };
    }

    public void loadAd(AdViewLoadConfig config) {
        adListener = config.listener();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }

    /** How a banner is to be loaded: here, who hears of it. */
    public interface AdViewLoadConfig {
        AdListener listener();
    }

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener adListener);

        AdViewLoadConfig build();
    }
}
