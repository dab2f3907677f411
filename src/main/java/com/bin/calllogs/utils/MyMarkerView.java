package com.bin.calllogs.utils;

import android.content.Context;
import android.widget.TextView;

import com.bin.calllogs.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

/**
 * The bubble a line chart shows over a tapped point: the point's value, in the layout's
 * tvContent. The third argument names the value the caller means; the bubble shows only the number.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.##");

    public MyMarkerView(Context context, int layoutResource, String selectedValue) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(mFormat.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    /** Centred above the point. */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
