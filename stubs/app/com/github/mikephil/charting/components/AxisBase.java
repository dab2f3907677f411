// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * An axis: its range, the values it puts labels at (mEntries, mEntryCount, worked out by
 * calculate when the chart gets data) and how those labels are formatted.
 */
public abstract class AxisBase extends ComponentBase {

    private static final double[] STEP_FACTORS = {1, 2, 5};

    /** The values that get a label, lowest first; the first mEntryCount are used. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customAxisMin;
    private float axisMinimum;
    private float axisMaximum;

    /** Formats labels with at most two decimals unless a formatter was set. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            DecimalFormat format = new DecimalFormat("#,##0.##");
            valueFormatter = (value, axis) -> format.format(value);
        }
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /**
     * At most count labels (2 to 25); with force, exactly count labels spread evenly from the
     * minimum to the maximum.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Starts the axis at min instead of at the lowest data value. */
    public void setAxisMinimum(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Sets the range from the data (the minimum stays where setAxisMinimum put it) and works out
     * the values that get labels: with forced labels labelCount even steps; otherwise the
     * multiples of a step of 1, 2 or 5 times a power of ten, the smallest step that gives at most
     * labelCount labels.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = Math.max(dataMax, min);
        axisMinimum = min;
        axisMaximum = max;

        float range = max - min;
        if (range <= 0f) {
            mEntries = new float[]{min};
            mEntryCount = 1;
            return;
        }
        if (forceLabels) {
            mEntries = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = min + step * i;
            }
            mEntryCount = labelCount;
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(range / labelCount)));
        double step;
        int count;
        for (int k = 0; ; k++) {
            step = magnitude * STEP_FACTORS[k % 3] * Math.pow(10, k / 3);
            count = labelsBetween(min, max, step);
            if (count <= labelCount) {
                break;
            }
        }
        if (count < 1) {
            mEntries = new float[]{min};
            mEntryCount = 1;
            return;
        }
        double first = Math.ceil(min / step - 1e-6) * step;
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = (float) (first + step * i);
        }
        mEntryCount = count;
    }

    /** How many multiples of step lie in [min, max]. */
    private static int labelsBetween(float min, float max, double step) {
        return (int) (Math.floor(max / step + 1e-6) - Math.ceil(min / step - 1e-6)) + 1;
    }

    /** The label drawn at mEntries[index], or "" past the last one. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }
}
