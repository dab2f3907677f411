// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One pie slice: its value (the y value) and an optional icon. */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value, null);
    }

    public PieEntry(float value, Drawable icon) {
        super(0f, value, icon);
    }

    public float getValue() {
        return getY();
    }

    @Override
    public String toString() {
        return "PieEntry(value=" + getValue() + ")";
    }
}
