// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart view. It keeps its data, highlight, description, legend, marker and settings; it draws
 * nothing beyond a plain View (animations end at once).
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private Highlight[] highlighted;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getData() {
        return data;
    }

    /** Replaces the data; any highlight is cleared. */
    public void setData(T data) {
        this.data = data;
        this.highlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Called when the data has been set; works out what depends on it. */
    public void notifyDataSetChanged() {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /** The highlighted values, or null when none is. */
    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Highlights one value (null: none). A highlight that points at no entry of the data
     * highlights nothing; otherwise the marker, if any, is filled for that entry.
     */
    public void highlightValue(Highlight highlight) {
        Entry entry = highlight == null || data == null ? null : data.getEntryForHighlight(highlight);
        if (entry == null) {
            highlighted = null;
        } else {
            highlighted = new Highlight[]{highlight};
            if (marker != null) {
                marker.refreshContent(entry, highlight);
            }
        }
        invalidate();
    }

    /** Highlights these values (null or empty: none). */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights.clone();
        invalidate();
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** How slowly a fling stops: 0 stops at once, towards 1 it keeps going; kept below 1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeftOffset = left;
        this.extraTopOffset = top;
        this.extraRightOffset = right;
        this.extraBottomOffset = bottom;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    /** Animates the chart in along x; here the animation ends at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Animates the chart in along y with the given easing; here the animation ends at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }
}
