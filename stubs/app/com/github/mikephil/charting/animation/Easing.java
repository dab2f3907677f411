// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public final class Easing {

    /** Maps the elapsed fraction of an animation (0..1) to its progress (0..1). */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /** Quadratic ease in and out: slow at both ends, fastest in the middle. */
    public static final EasingFunction EaseInOutQuad = input -> {
        if (input < 0.5f) {
            return 2f * input * input;
        }
        float fromEnd = 1f - input;
        return 1f - 2f * fromEnd * fromEnd;
    };

    private Easing() {
    }
}
