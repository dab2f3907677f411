// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written for this project from the
// app's callers. Not the real library: no ad is ever requested or shown.
package com.facebook.ads;

/** The size of a banner: full width, the height in dp. */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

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
