// Stand-in for Google Mobile Ads / AdMob (com.google.android.gms.ads), written for this project from
// the app's callers. Not the real library: no ad is ever requested or shown.
package com.google.android.gms.ads;

/** The size of a banner, in dp. */
public final class AdSize {

    /** The 468 x 60 banner. */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
