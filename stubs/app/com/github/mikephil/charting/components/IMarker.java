// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project from the
// app's callers. Not the real library: the charts keep the data, labels and settings they are
// given so they can be read back, and draw nothing of their own.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What a chart shows at a highlighted value. */
public interface IMarker {

    /** Where the marker goes relative to the highlighted point, in pixels. */
    MPPointF getOffset();

    /** Fills the marker for the entry now highlighted. */
    void refreshContent(Entry e, Highlight highlight);
}
