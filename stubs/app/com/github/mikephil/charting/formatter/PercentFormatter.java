// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Labels a value that already is a percentage (as a PieChart with setUsePercentValues(true) hands
 * them out): 60 gives "60 %", 33.333 gives "33.3 %" (digits as the default locale writes them).
 */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("#,##0.#");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
