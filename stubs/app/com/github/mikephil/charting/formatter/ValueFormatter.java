// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.formatter;

/** Turns a data value into the text drawn beside it. */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
