/*
 * Shows call statistics for one phone number: a pie chart that splits a chosen period's calls into
 * incoming and outgoing, a three-row table of call counts and talk time, and a line chart with one
 * point per day of all the number's calls. onCreateView copies the calls once from the parent
 * FragOneNumberDetails into mTempCallList. Each spinner choice runs setDateRange, which filters
 * them into mGraphCallList, and initializeGraph and seperateCallByType then fill the pie and the
 * table. setLineGraph groups every call by day through filterCallDateWise and generateDataLine,
 * sharing the rows through AppApplication's static lists with the x-axis formatter. The range
 * filters walk mTempCallList from its end and stop early, so they rely on it being ordered oldest
 * first.
 */
package com.bin.calllogs.fragment.oneUser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.MyMarkerView;
import com.bin.calllogs.utils.NDSpinner;
import com.bin.calllogs.utils.Utils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The fragment keeps its inflated view and all chart state in fields, so the charts and lists
 * survive the view being asked for again while the fragment instance lives.
 */
@SuppressLint("NotifyDataSetChanged")
public class Frag2DurationGraph extends Fragment {
    /**
     * Set only in onAttach, and only when the host is a DashBoardActivity; onStart and dateDialog
     * dereference it without a check.
     */
    private DashBoardActivity mActivity;
    private View view;
    private TextView mTvDateRange;
    /**
     * Message shown in place of the pie when the chosen period has no usable calls;
     * seperateCallByType may also change its text.
     */
    public TextView tvNothing;
    private CardView mCardView;
    private NDSpinner mSpDate;
    /**
     * Sums of the values returned by getCallDurationInMilliSeconds for the current period, reset
     * to zero by each run of seperateCallByType.
     */
    public long incomingDuration = 0,outgoingDuration = 0;
    /**
     * Date-only formatter used both to show range labels and to parse the custom-range text back
     * into times, so those two must stay in the same pattern.
     */
    private SimpleDateFormat  mSimpleDateDDMMMYYYY ;
    /**
     * Every call for the number, filled once in onCreateView and never changed afterwards; all
     * period filters read from it.
     */
    private List<Calls> mTempCallList ;
    /**
     * Calls that fall in the period picked in the spinner; it is rebuilt as a new list on each
     * selection and feeds the pie and the table.
     */
    private List<Calls> mGraphCallList ;
    /**
     * One JSON row per calendar day built by filterCallDateWise, with the newest day first once
     * the build finishes.
     */
    private List<JSONObject> dateWiseCallsList;
    /**
     * Split of mGraphCallList made by seperateCallByType; missed calls go into the incoming list.
     */
    public List<Calls> mIncomingCalls,mOutgoingCalls ;
    private PieChart mPieChart;
    private LineChart mLineGraph;
    /**
     * Backs the three-row summary table; its rows are replaced in place by seperateCallByType.
     */
    private GraphAdapter mGraphAdapter;

    /**
     * Opens a date picker that starts on the given calendar's date and, once a date is chosen,
     * writes it into the given TextView in the date-only display format.
     */
    private void datePicker(final TextView dateIdReminderDetail, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The callback runs only while the picker view is on screen.
                if (view.isShown()) {
                    try {
                        DecimalFormat formatter = new DecimalFormat("00");
                        String _day = formatter.format(dayOfMonth);
                        // DatePicker months start at zero, so one is added; DecimalFormat "00"
                        // pads, so day 5 of month index 2 becomes "05" and "03".
                        String _month = formatter.format(monthOfYear + 1);
                        String finalDate = _day + "-" + _month + "-" + year;
                        // The padded day-month-year string is parsed with the R.string.dd_mm_yyyy
                        // pattern and then formatted again with the display formatter, so the
                        // TextView always gets the same layout as the other range labels.
                        Date d = new SimpleDateFormat(getString(R.string.dd_mm_yyyy), Locale.ENGLISH).parse(finalDate);
                        String inputDateStr = mSimpleDateDDMMMYYYY.format(d);
                        dateIdReminderDetail.setText(inputDateStr);
                    } catch (Exception e) {
                        // If parsing fails, the TextView keeps its old text.
                        System.out.println();
                    }
                }
            }
        }, year, month, day);
        // setMaxDate at the current time stops any future day from being chosen.
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Builds dateWiseCallsList in one pass over mTempCallList, with a set of counters that grows
     * while calls share a day key and is written out as a JSON row at each day change. For
     * example, with calls on days A, A, B the pass counts call 0, then counts call 1 and writes
     * row A with two calls, then counts call 2 and writes row B; after the final reverse the list
     * is [B, A].
     */
    private void filterCallDateWise() {
        dateWiseCallsList = new ArrayList<>();
        try {
            if (mTempCallList.size() > 0){
                int totalCalls = 0;
                int incomingCalls = 0;
                int outgoingCalls = 0;
                int missedCalls = 0;
                int rejectedCalls = 0;
                int blockedCalls = 0;
                int notPickedCalls = 0;
                long incomingTalkedTime = 0;
                long outgoingTalkedTime = 0;
                long totalDurations = 0;

                for(int i=0;i < mTempCallList.size();i++){
                    Calls calls = mTempCallList.get(i);
                    // The day key is the first 11 characters of the call's day-time string, so
                    // every call string must be at least that long or substring throws and ends
                    // the pass.
                    String callDateTemp = calls.getCallDayTime().substring(0,11);
                    // A day's row is written when the next call has a different day key, or when
                    // there is no next call. Calls are grouped only while they sit next to each
                    // other, so mTempCallList must be ordered by time.
                    String mNextCallDate = mTempCallList.size() > i+1 ? mTempCallList.get(i+1).getCallDayTime().substring(0,11) : "";
                    // This branch only adds to the counters; the else branch does the same
                    // counting but also writes the day's row and clears the counters, so any
                    // change to the counting has to be made in both branches.
                    if (callDateTemp.equals(mNextCallDate)){
                        String callType = calls.getDir();
                        if (callType != null && callType.equalsIgnoreCase("Incomming")) {
                            incomingCalls++;
                            // An empty incoming duration is left out of the talk time but still
                            // counts as a call; a value that is not a number throws
                            // NumberFormatException, which the outer catch takes, stopping the
                            // pass with the rows built so far.
                            if (!calls.getCallDurationInMilliSeconds().equals("")){
                                long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                                incomingTalkedTime = incomingTalkedTime + duration;
                            }
                        }
                        else if(callType != null && callType.equals("Outgoing")){
                            outgoingCalls++;
                            // An outgoing call with an empty or "0" duration counts as both
                            // outgoing and not picked, so notPickedCalls is a subset of
                            // outgoingCalls.
                            if (!calls.getCallDurationInMilliSeconds().equals("") && !calls.getCallDurationInMilliSeconds().equals("0")) {
                                long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                                outgoingTalkedTime = outgoingTalkedTime + duration;
                            }
                            else {
                                notPickedCalls++;
                            }
                        }
                        else if(callType != null && callType.equals("Missed")){
                            missedCalls++;
                        }
                        else if(callType != null && callType.equals("Rejected")){
                            rejectedCalls++;
                        }  else if(callType != null && callType.equals("Blocked")){
                            blockedCalls++;
                        }
                    } else {
                        // Last call of its day: it is counted the same way, then the day's totals
                        // are written.
                        String callType = calls.getDir();
                        if (callType != null && callType.equalsIgnoreCase("Incomming")) {
                            incomingCalls++;
                            if (!calls.getCallDurationInMilliSeconds().equals("")){
                                long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                                incomingTalkedTime = incomingTalkedTime + duration;
                            }
                        }
                        else if(callType != null && callType.equals("Outgoing")){
                            outgoingCalls++;
                            if (!calls.getCallDurationInMilliSeconds().equals("") && !calls.getCallDurationInMilliSeconds().equals("0")) {
                                long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                                outgoingTalkedTime = outgoingTalkedTime + duration;
                            }
                            else {
                                notPickedCalls++;
                            }
                        }
                        else if(callType != null && callType.equals("Missed")){
                            missedCalls++;
                        }
                        else if(callType != null && callType.equals("Rejected")){
                            rejectedCalls++;
                        } else if(callType != null && callType.equals("Blocked")){
                            blockedCalls++;
                        }
                        // totalCalls adds only the five direction counters; notPickedCalls is left
                        // out because those calls are already inside outgoingCalls. Calls with a
                        // null or unknown direction count in no total, though they still mark day
                        // boundaries, so a day with only such calls gives a row of zeros.
                        totalCalls = incomingCalls+outgoingCalls+missedCalls+rejectedCalls+blockedCalls;
                        totalDurations = incomingTalkedTime + outgoingTalkedTime;
                        try {
                            JSONObject json = new JSONObject();
                            json.put("totalCalls" , totalCalls);
                            json.put("totalDuration" , totalDurations);
                            json.put("callDate", callDateTemp);
                            json.put("incomingCalls" , incomingCalls);
                            json.put("outgoingCalls" , outgoingCalls);
                            json.put("notPickedCalls" , notPickedCalls);
                            json.put("missedCalls" , missedCalls);
                            json.put("rejectedCalls" , rejectedCalls);
                            json.put("blockedCalls", blockedCalls);
                            json.put("incomingTalkedTime" , incomingTalkedTime);
                            json.put("outgoingTalkedTime" , outgoingTalkedTime);
                            dateWiseCallsList.add(json);

                        }catch (Exception e){
                        }
                        // The counters are cleared so that the next day starts from zero; without
                        // this, each row would carry on the totals of every earlier day.
                        totalCalls = 0;
                        outgoingCalls = 0;
                        incomingCalls = 0;
                        missedCalls = 0;
                        rejectedCalls = 0;
                        blockedCalls = 0;
                        totalDurations = 0;
                        incomingTalkedTime = 0;
                        notPickedCalls = 0;
                        outgoingTalkedTime = 0;
                    }
                }
            }
        }catch (Exception e){

        }finally {
            // Runs even when parsing fails partway, so whatever rows were built are still put
            // newest day first; an empty call list leaves an empty list.
            Collections.reverse(dateWiseCallsList);
        }
    }

    /**
     * Turns dateWiseCallsList into two line series indexed by row position: e1 holds each day's
     * totalCalls and e2 each day's totalDuration, with x equal to the row index, so x = 0 is the
     * first row, the newest day. When there are no rows it hides the chart and returns a LineData
     * with no sets.
     */
    private LineData generateDataLine() {
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        if (dateWiseCallsList.size() > 0) {
            ArrayList<Entry> e1 = new ArrayList<>();
            ArrayList<Entry> e2 = new ArrayList<>();
            ArrayList<JSONObject> dataList = new ArrayList<>();

            for (int i = 0; i < dateWiseCallsList.size(); i++) {
                JSONObject mResultJSON = dateWiseCallsList.get(i);
                dataList.add(mResultJSON);

                String totalCalls = mResultJSON.optString("totalCalls");
                // optString gives the stored number as text, for example "4", which
                // Float.parseFloat reads back; a day's total duration becomes a float here.
                e1.add(new Entry(i, Float.parseFloat(totalCalls)));

                String totalDuration = mResultJSON.optString("totalDuration");
                e2.add(new Entry(i, Float.parseFloat(totalDuration)));

                // Only on the first row, the left-axis minimum is set from the first and last rows
                // alone. With first row 4 calls and 120000 duration and last row 2 calls and 60000
                // duration, the smallest is 2, 10% of it is 0.2, and the axis starts at 1.8.
                if (i == 0) {
                    float totalCallsFirstDate = Float.parseFloat(totalCalls);
                    float totalDurationFirstDate = Float.parseFloat(totalDuration);

                    JSONObject lastDateObject = dateWiseCallsList.get(dateWiseCallsList.size()-1);
                    float totalCallsLastDate = Float.parseFloat(lastDateObject.optString("totalCalls"));
                    float totalDurationLastDate = Float.parseFloat(lastDateObject.optString("totalDuration"));

                    List<Float> allNumber = new ArrayList<>();
                    allNumber.add(totalCallsFirstDate);
                    allNumber.add(totalDurationFirstDate);
                    allNumber.add(totalCallsLastDate);
                    allNumber.add(totalDurationLastDate);

                    // Start the left axis 10% below the smallest first/last value
                    float smallest = Collections.min(allNumber);
                    float d1 = (smallest * 10) / 100.00f;
                    float decrease = smallest - d1;
                    mLineGraph.getAxisLeft().setAxisMinimum(decrease);
                }
            }
            // The static lists are cleared before refilling so that values from an earlier chart
            // do not stay; the x-axis formatter reads AppApplication.dataList, so it must hold the
            // same rows in the same order as the entries.
            AppApplication.GInvestmentList.clear();
            AppApplication.GCurrentValueList.clear();
            AppApplication.dataList.clear();

            AppApplication.GInvestmentList.addAll(e1);
            AppApplication.GCurrentValueList.addAll(e2);
            AppApplication.dataList.addAll(dataList);

            // Styling is the same for both series apart from the colour, and values are not drawn
            // on the points.
            LineDataSet set1 = new LineDataSet(e1, "Incoming");
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(1.5f);
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
            set1.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));
            set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.blue));
            set1.setDrawValues(false);
            sets.add(set1);

            LineDataSet set2 = new LineDataSet(e2, "Outgoing");
            set2.setLineWidth(1.5f);
            set2.setCircleRadius(1.5f);
            set2.setColor(ContextCompat.getColor(getActivity(), R.color.link_color));
            set2.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.link_color));
            set2.setCircleColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            set2.setDrawValues(false);
            sets.add(set2);

        } else {
            // With no days the chart view is hidden; it is never made visible again elsewhere in
            // this class.
            mLineGraph.setVisibility(View.GONE);
        }
        return new LineData(sets);
    }

    /**
     * Sets up the line chart's axes, touch behaviour and marker, then builds the day rows and data
     * and starts a one-second X animation.
     */
    public void setLineGraph() {

        mLineGraph.getDescription().setEnabled(false);
        mLineGraph.setDrawGridBackground(false);
        YAxis leftAxis = mLineGraph.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        XAxis x = mLineGraph.getXAxis();
        x.setDrawGridLines(false);
        mLineGraph.setPinchZoom(false);
        mLineGraph.setDoubleTapToZoomEnabled(false);
        mLineGraph.setScaleEnabled(false);
        mLineGraph.getLegend().setWordWrapEnabled(true);
        if (getActivity() != null) {
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, "mActivity.mSelectedValue");
            mv.setChartView(mLineGraph);
            mLineGraph.setMarker(mv);
        }
        final XAxis xl = mLineGraph.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAvoidFirstLastClipping(true);
        // Labels only the chosen axis positions with dates read from AppApplication.dataList;
        // every other position gets an empty string.
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String dateStr = "";
                try {
                    // Both formatters share one pattern, so parsing and formatting again only
                    // normalises the stored callDate text.
                    SimpleDateFormat fm = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
                    SimpleDateFormat spdformat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
                    // mEntries are the label positions the chart library worked out for the axis,
                    // not data indices, so the comparisons below are on those positions.
                    int count = axis.mEntryCount;
                    float[] axisEntries = axis.mEntries;
                    // The first label position always shows the date of the first row, which is
                    // the newest day.
                    if (axisEntries[0] == value) {
                        dateStr = spdformat.format(fm.parse(AppApplication.dataList.get(0).optString("callDate")));
                    } else if (count <= 6) {
                        if (axisEntries[count - 1] == value) {
                            dateStr = spdformat.format(fm.parse(AppApplication.dataList.get(AppApplication.dataList.size() - 1).optString("callDate")));
                        }
                    } else if (count > 6) {
                        if (axisEntries[count - 2] == value) {
                            Date date = fm.parse(AppApplication.dataList.get(AppApplication.dataList.size() - 1).optString("callDate"));
                            if (date != null) {
                                dateStr = spdformat.format(date);
                            }
                        }
                    } else {
                        if (axisEntries[count - 1] == value) {
                            dateStr = spdformat.format(fm.parse(AppApplication.dataList.get(AppApplication.dataList.size() - 1).optString("callDate")));
                        }
                    }

                } catch (Exception ex) {
                    // Any failure, such as an empty dataList or a date that does not parse, leaves
                    // that label blank.
                    ex.printStackTrace();
                }
                return dateStr;
            }
        });

        YAxis leftY = mLineGraph.getAxisLeft();
        leftY.setLabelCount(5, false);
        // A minimum of zero is set here, but generateDataLine, which runs after this, sets the
        // minimum again whenever there is at least one day.
        leftY.setAxisMinimum(0);
        YAxis rightY = mLineGraph.getAxisRight();
        rightY.setDrawLabels(false);
        rightY.setEnabled(false);
        // The day rows must be built before generateDataLine reads dateWiseCallsList.
        filterCallDateWise();
        mLineGraph.setData(generateDataLine());
        mLineGraph.animateX(1000);
    }

    /**
     * Shows and styles the pie chart when the period has calls, or shows the empty message when it
     * does not. Several setters are called twice, and the later call takes effect: in the end the
     * chart has no hole, white entry labels at 12f, and no legend.
     */
    private void initializeGraph() {
        if (!mGraphCallList.isEmpty()) {
            mPieChart.setVisibility(View.VISIBLE);
            mCardView.setVisibility(View.VISIBLE);
            tvNothing.setVisibility(View.GONE);
            // With percent values, each slice's value is its share of the total count rather than
            // the raw count.
            mPieChart.setUsePercentValues(true);
            mPieChart.getDescription().setEnabled(false);
            mPieChart.setExtraOffsets(5, 10, 5, 5);
            mPieChart.setDragDecelerationFrictionCoef(0.95f);
            mPieChart.setDrawHoleEnabled(true);
            mPieChart.setHoleColor(Color.WHITE);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(110);
            mPieChart.setRotationEnabled(true);
            mPieChart.setHighlightPerTapEnabled(true);
            mPieChart.getLegend().setEnabled(false);
            mPieChart.setEntryLabelColor(Color.TRANSPARENT);
            mPieChart.setEntryLabelTextSize(10f);
            mPieChart.setDrawHoleEnabled(false);
            mPieChart.setRotationAngle(0);
            mPieChart.setEntryLabelColor(Color.WHITE);
            mPieChart.setEntryLabelTextSize(12f);
            mPieChart.getLegend().setEnabled(false);
            seperateCallByType();
        }
        else {
            mPieChart.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
            tvNothing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the period's calls by direction, sums their durations, picks between showing the pie
     * and showing a message, and always rebuilds the three-row summary table.
     */
    private void seperateCallByType(){
        mIncomingCalls = new ArrayList<>();
        mOutgoingCalls = new ArrayList<>();
        incomingDuration = 0;
        outgoingDuration = 0;
        for(int i=0; i<mGraphCallList.size() ;i++) {
            Calls calls = mGraphCallList.get(i);
            String callType = calls.getDir();
            calls.getCallerName();
            // Missed calls are counted with incoming ones, both in the pie slice and in the table
            // row; directions other than these and "Outgoing" are not counted anywhere here.
            if(callType !=null && (callType.equalsIgnoreCase("Incomming") || callType.equalsIgnoreCase("Missed")))
            {
                mIncomingCalls.add(calls);
                if (!calls.getCallDurationInMilliSeconds().equals("")) {
                    long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                    incomingDuration = incomingDuration +duration;
                }
            }
            else if(callType !=null && callType.equals("Outgoing"))
            {
                mOutgoingCalls.add(calls);
                // Outgoing calls with an empty or "0" duration still add to the outgoing count but
                // not to the talk time.
                if (!calls.getCallDurationInMilliSeconds().equals("") && !calls.getCallDurationInMilliSeconds().equals("0")) {
                    long duration = Long.parseLong(calls.getCallDurationInMilliSeconds());
                    outgoingDuration = outgoingDuration + duration;
                }
            }
        }
        // Each outcome sets the pie, card and message visibility together, so these three views
        // always agree.
        if(mGraphCallList.isEmpty()) {
            setDataPie(2, 0,0);
            mPieChart.setVisibility(View.GONE);
            tvNothing.setVisibility(View.VISIBLE);
        } else if (mIncomingCalls.isEmpty() && mOutgoingCalls.isEmpty()){
            mPieChart.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
            tvNothing.setVisibility(View.VISIBLE);
            tvNothing.setText(R.string.calls_that_were_not_answered);
        }
        else if (!mIncomingCalls.isEmpty() || !mOutgoingCalls.isEmpty()){
            mPieChart.setVisibility(View.VISIBLE);
            mCardView.setVisibility(View.VISIBLE);
            tvNothing.setVisibility(View.GONE);
            setDataPie(2, mIncomingCalls.size(),mOutgoingCalls.size());
        }

        // The table always gets three rows, incoming, outgoing and a totals row, even when the pie
        // is hidden; the totals row must stay last, because the adapter makes the last row bold.
        List<JSONObject> json_add = new ArrayList<>();
        String[] mColorArray = requireActivity().getResources().getStringArray(R.array.piechartcolors2);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name" , "Incoming");
            jsonObject.put("size" , mIncomingCalls.size());
            jsonObject.put("duration" , incomingDuration);
            jsonObject.put("colorCode" , Color.parseColor(mColorArray[0]));
            json_add.add(jsonObject);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("name" , "Outgoing");
            jsonObject2.put("size" , mOutgoingCalls.size());
            jsonObject2.put("duration" , outgoingDuration);
            jsonObject2.put("colorCode" , Color.parseColor(mColorArray[1]));
            json_add.add(jsonObject2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("name" , "All");
            jsonObject3.put("size" , mIncomingCalls.size()+mOutgoingCalls.size());
            jsonObject3.put("duration" , incomingDuration + outgoingDuration);
            // A colour code of 0 is fully transparent in ARGB, so the totals row shows no colour
            // swatch.
            jsonObject3.put("colorCode" , 0);
            json_add.add(jsonObject3);
        }catch (Exception e){
        }
        mGraphAdapter.updateList(json_add);
    }

    /**
     * Builds up to two pie slices, incoming at slot 0 and outgoing at slot 1; a zero count gives
     * no slice, so no empty slice is drawn. Any count above 2 adds loop passes that add nothing.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setDataPie(int count, int incomingCalls, int outgoingCalls) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] mColorArray = requireActivity().getResources().getStringArray(R.array.piechartcolors2);
        ArrayList<Integer> colors = new ArrayList<>();
        // A colour is added only together with its slice, so colours and entries stay the same
        // length.
        for (int i = 0; i < count; i++) {
            if (i == 0){
                if (incomingCalls != 0){
                    entries.add(new PieEntry(incomingCalls, getResources().getDrawable(R.mipmap.incomming)));
                    int color = Color.parseColor(mColorArray[i]);
                    colors.add(color);
                }
            }
            else if(i==1){
                if (outgoingCalls != 0){
                    entries.add(new PieEntry(outgoingCalls, getResources().getDrawable(R.mipmap.outgoing)));
                    // Colours are chosen by slot, not by entry position, so a chart with only
                    // outgoing calls still uses the second colour.
                    int color = Color.parseColor(mColorArray[i]);
                    colors.add(color);
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0.1f);
        dataSet.setSelectionShift(7f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        PieData data = new PieData(dataSet);
        // With percent values on, 3 incoming and 1 outgoing are shown as 75% and 25%.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);

        mPieChart.setData(data);
        mPieChart.setRotationEnabled(false);
        mPieChart.animateY(1400, Easing.EaseInOutQuad);
        // Any slice highlighted from the old data is cleared before the chart is redrawn.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * Works out the period for the spinner item, writes its label, fills mGraphCallList and
     * redraws the pie. Any exception, such as an unparsable call time or an empty call list under
     * "All", is swallowed and leaves the charts as they were.
     */
    private void setDateRange() {
        try {
            @SuppressLint("SimpleDateFormat") DateFormat uiFormat = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH);
            String convertDate;
            String time;
            String currentTime;
            // The choice is matched by its text against the same string resources that
            // setDateSpinner puts into the list.
            String selectedCallDate = mSpDate.getSelectedItem().toString();
            // "All" runs from the first call's date up to today and uses every call.
            if (selectedCallDate.equals(getString(R.string.all))) {
                mGraphCallList = new ArrayList<>();
                Date dateConvert = uiFormat.parse(mTempCallList.get(0).getCallDayTime());
                time = mSimpleDateDDMMMYYYY.format(dateConvert);
                Date d = new Date();
                currentTime = mSimpleDateDDMMMYYYY.format(d);
                mTvDateRange.setText(time + " - " + currentTime);

                mGraphCallList.addAll(mTempCallList);
                // In this branch the copy ends up in reverse order from mTempCallList, while the
                // other branches reverse their backward scans back into mTempCallList's order;
                // seperateCallByType does not depend on order.
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.today))) {
                mGraphCallList = new ArrayList<>();
                // The scan starts at the newest call and stops at the first one not made today, so
                // only the run of today's calls at the end of the list is taken.
                for (int i = mTempCallList.size() - 1; i >= 0; i--) {
                    Calls calls = mTempCallList.get(i);
                    Date dateConvert = uiFormat.parse(calls.getCallDayTime());
                    convertDate = mSimpleDateDDMMMYYYY.format(dateConvert);
                    Date d = new Date();
                    currentTime = mSimpleDateDDMMMYYYY.format(d);
                    // The label is written inside the loop, so with no calls at all it keeps its
                    // earlier text.
                    mTvDateRange.setText(currentTime);
                    if (!convertDate.equals(currentTime)) {
                        break;
                    }
                    mGraphCallList.add(calls);
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.yesterday_only))) {
                // The flag lets the backward scan skip today's calls until it meets yesterday's,
                // collect while they match, and stop at the first older call after that. For
                // example, with days yesterday, today, today read from the end, the two today
                // calls are skipped and the yesterday call is taken.
                boolean b = false;
                mGraphCallList = new ArrayList<>();
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date dateConvert = uiFormat.parse(calls.getCallDayTime());
                    convertDate = mSimpleDateDDMMMYYYY.format(dateConvert);

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    Date yesteday = cal.getTime();
                    time = mSimpleDateDDMMMYYYY.format(yesteday);
                    mTvDateRange.setText(time);

                    if (convertDate.equals(time)) {
                        b = true;
                        mGraphCallList.add(calls);
                    } else if(b) {
                        break;
                    }
                    else {
                        b = false;
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.current_week))) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                currentTime = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                calendar.getTimeInMillis();
                // firstday is this week's Monday at 00:00.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // The first day of the week is set to Monday before DAY_OF_WEEK is set, so on a
                // Sunday the calendar moves back six days to Monday instead of forward to the next
                // day.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                Frag1CallsGraph.startOfDay(calendar);
                time = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long firstday = calendar.getTimeInMillis();
                mTvDateRange.setText(time + " - " + currentTime);
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date d = uiFormat.parse(calls.getCallDayTime());
                    Date yesteday = d;
                    long time2 = yesteday.getTime();
                    // The scan stops at the first call older than Monday, because every earlier
                    // call is older still.
                    if (time2 >= firstday) {
                        mGraphCallList.add(calls);
                    } else {
                        break;
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.prev_week_mon_sun))) {
                boolean b = false;
                mGraphCallList = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Worked example: if this week's Monday is the 15th, first is Monday the 8th at
                // 00:00. Adding 6 days gives Sunday the 14th, and last is the end of that day.
                cal.add(Calendar.DATE, -7);
                Frag1CallsGraph.startOfDay(cal);
                time = mSimpleDateDDMMMYYYY.format(cal.getTime());
                long first = cal.getTimeInMillis();
                cal.add(Calendar.DATE, 6);
                currentTime = mSimpleDateDDMMMYYYY.format(cal.getTime());
                // 86399999 ms is one day less one millisecond, so last is the final millisecond of
                // that Sunday.
                long last = cal.getTimeInMillis() + 86399999L;
                mTvDateRange.setText(time + " - " + currentTime);
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date d = uiFormat.parse(calls.getCallDayTime());
                    Date yesteday = d;
                    long time2 = yesteday.getTime();
                    // As in the yesterday case, newer calls are skipped, calls inside the week are
                    // collected, and the scan stops at the first older call once the range has
                    // been entered.
                    if ((time2 >= first) && (time2 <= last)) {
                        b = true;
                        mGraphCallList.add(calls);
                    } else if(b) {
                        break;
                    }
                    else {
                        b = false;
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.current_month))) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                currentTime = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                calendar.getTimeInMillis();
                // The calendar is moved to day 1 of this month; calls from then until now are
                // taken.
                calendar.set(Calendar.DATE, 1);
                Frag1CallsGraph.startOfDay(calendar);
                time = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long firstday = calendar.getTimeInMillis();
                mTvDateRange.setText(time + " - " + currentTime);
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date d = uiFormat.parse(calls.getCallDayTime());
                    Date yesteday = d;
                    long time2 = yesteday.getTime();
                    if (time2 >= firstday) {
                        mGraphCallList.add(calls);
                    } else {
                        break;
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.prev_month))) {
                boolean b = false;
                mGraphCallList = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                // The month is stepped back before day 1 is set; this also handles January by
                // rolling back into December of the year before.
                cal.add(Calendar.MONTH,-1);
                cal.set(Calendar.DATE,1);
                Frag1CallsGraph.startOfDay(cal);
                time = mSimpleDateDDMMMYYYY.format(cal.getTime());
                long first = cal.getTimeInMillis();
                // getActualMaximum gives the real last day of that month, for example 29 for
                // February in a leap year, and the end of that day is then added below.
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                currentTime = mSimpleDateDDMMMYYYY.format(cal.getTime());
                long last = cal.getTimeInMillis() + 86399999L;
                mTvDateRange.setText(time + " - " + currentTime);
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date d = uiFormat.parse(calls.getCallDayTime());
                    Date yesteday = d;
                    long time2 = yesteday.getTime();
                    if ((time2 >= first) && (time2 <= last)) {
                        b = true;
                        mGraphCallList.add(calls);
                    } else if(b) {
                        break;
                    }
                    else {
                        b = false;
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.current_year))) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                currentTime = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                calendar.getTimeInMillis();
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                Frag1CallsGraph.startOfDay(calendar);
                time = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long firstday = calendar.getTimeInMillis();
                mTvDateRange.setText(time + " - " + currentTime);
                for(int i = mTempCallList.size()-1; i >= 0; i--){
                    Calls calls = mTempCallList.get(i);
                    Date d = uiFormat.parse(calls.getCallDayTime());
                    Date yesteday = d;
                    long time2 = yesteday.getTime();
                    // This branch has no early break, so every call in the list is checked against
                    // the first day of the year.
                    if (time2 >= firstday) {
                        mGraphCallList.add(calls);
                    }
                }
                Collections.reverse(mGraphCallList);
                initializeGraph();
            } else if (selectedCallDate.equals(getString(R.string.custom_date))) {
                // The custom range does not filter here; the pie changes only when Go is pressed
                // in the dialog.
                dateDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the period spinner and, on each selection, clears any pie highlight and runs
     * setDateRange; the list order matches the chain of checks there.
     */
    private void setDateSpinner() {
        try {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.all));
            list.add(getString(R.string.today));
            list.add(getString(R.string.yesterday_only));
            list.add(getString(R.string.current_week));
            list.add(getString(R.string.prev_week_mon_sun));
            list.add(getString(R.string.current_month));
            list.add(getString(R.string.prev_month));
            list.add(getString(R.string.current_year));
            list.add(getString(R.string.custom_date));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown3, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropview_text);
            mSpDate.setAdapter(dataAdapter);
            mSpDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mPieChart != null) {
                        mPieChart.highlightValue(null);
                    }
                    setDateRange();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with start and end dates that opens on the first day of the previous month up
     * to today, and applies the chosen range when Go is pressed.
     */
    public void dateDialog() {
        if (mActivity.getWindow() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dailog_date, null);
            builder.setView(dialogView);

            final AlertDialog alertDialog = builder.create();
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    return;
                }
            }
            LinearLayout llIdContent = (LinearLayout) dialogView.findViewById(R.id.linerMain);
            final TextView tvStartDate = (TextView) dialogView.findViewById(R.id.tvStartDate);
            final TextView tvEndDate = (TextView) dialogView.findViewById(R.id.tvEndDate);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.textView31);
            TextView tvGo = (TextView) dialogView.findViewById(R.id.textView36);

            final Calendar cal = Calendar.getInstance();
            String currentDate = mSimpleDateDDMMMYYYY.format(cal.getTime());
            // Stepping back one month and setting day 1 gives the default start, for example the
            // 1st of March when today falls in April.
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DATE, 1);
            String previousDate = mSimpleDateDDMMMYYYY.format(cal.getTime());
            tvStartDate.setText(previousDate);
            tvEndDate.setText(currentDate);

            tvStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The start picker shares cal, so it opens on the default start date, while
                    // the end picker opens on today.
                    datePicker(tvStartDate, cal);
                }
            });

            tvEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datePicker(tvEndDate, Calendar.getInstance());
                }
            });

            if (alertDialog != null) {
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            RelativeLayout relativeLayout = (RelativeLayout) dialogView.findViewById(R.id.relativeLayout);

            llIdContent.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset));
            // The header background is then cast to GradientDrawable, so the
            // dialog_header_background2 drawable has to be that type.
            relativeLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_header_background2));
            ((GradientDrawable) relativeLayout.getBackground()).setColor(ContextCompat.getColor(requireActivity(), R.color.transparent));

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Uses the same skip, collect and stop scan as the fixed periods; a start date after
            // the end date matches nothing and gives the empty message. The dialog is closed even
            // when parsing fails.
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH);
                        mGraphCallList = new ArrayList<>();
                        String startDate = tvStartDate.getText().toString();
                        String endDate = tvEndDate.getText().toString();

                        // Both dates are parsed with the date-only format: the range runs from the
                        // start of the first day to the end of the last.
                        long firstDay = mSimpleDateDDMMMYYYY.parse(startDate).getTime();
                        long lastDay = mSimpleDateDDMMMYYYY.parse(endDate).getTime() + 86399999L;

                        mTvDateRange.setText(startDate+" - "+endDate);
                        boolean valid = false;
                        // Time values are compared as epoch milliseconds; a call at 23:30 on the
                        // end day falls under lastDay, which ends at 23:59:59.999.
                        for (int i = mTempCallList.size() - 1; i >= 0; i--) {
                            Calls c = mTempCallList.get(i);
                            Date d = format.parse(c.getCallDayTime());
                            Date yesteday = d;
                            long time2 = yesteday.getTime();
                            if ((time2 >= firstDay) && (time2 <= lastDay)) {
                                valid = true;
                                mGraphCallList.add(c);
                            } else if(valid){
                                break;
                            }else {
                                valid = false;
                            }
                        }
                        Collections.reverse(mGraphCallList);
                        initializeGraph();
                    } catch (Exception e) {
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }


    /**
     * The host reference is kept only when it is a DashBoardActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity){
            mActivity = (DashBoardActivity) context;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its data are built only once per fragment instance; later calls return the
        // cached view without loading the calls again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_duration_graph, container, false);
            mSimpleDateDDMMMYYYY = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
            mTempCallList = new ArrayList<>();
            mGraphCallList = new ArrayList<>();
            dateWiseCallsList = new ArrayList<>();
            mIncomingCalls = new ArrayList<>();
            mOutgoingCalls = new ArrayList<>();
            tvNothing = view.findViewById(R.id.tvNothing);
            mTvDateRange = (TextView) view.findViewById(R.id.tvDate);
            mSpDate = (NDSpinner)view.findViewById(R.id.spDate);
            mPieChart = (PieChart) view.findViewById(R.id.chart1);
            mLineGraph = (LineChart) view.findViewById(R.id.lineChart);
            mCardView = (CardView) view.findViewById(R.id.cardview);
            RecyclerView gridview = (RecyclerView) view.findViewById(R.id.list_item);
            LinearLayoutManager l = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
            gridview.setLayoutManager(l);
            gridview.setAdapter(mGraphAdapter = new GraphAdapter(requireActivity(), new ArrayList<>()));
            // This fragment must be nested in a FragOneNumberDetails, or the cast throws; its call
            // list is copied, so later changes to the parent list are not seen here.
            FragOneNumberDetails oneNumberDetailsFragment = (FragOneNumberDetails) requireParentFragment();
            mTempCallList.addAll(oneNumberDetailsFragment.mRmAllCalls());
            setDateSpinner();
            // The first filter is run directly so the charts have data before the user touches the
            // spinner. The line chart holds one point per day of all the number's calls.
            setDateRange();
            setLineGraph();
        }
        return view;
    }

    /**
     * Each time the fragment starts, it hides the host activity's cvCard view.
     */
    @Override
    public void onStart() {
        super.onStart();
        mActivity.binding.cvCard.setVisibility(View.GONE);
    }

    /**
     * Shows the summary rows built by seperateCallByType: a name, a call count, a formatted
     * duration or "-", and a colour swatch.
     */
    public class GraphAdapter extends RecyclerView.Adapter<GraphAdapter.MyViewHolder> {
        public Context context;
        public ArrayList<JSONObject> mDataList;

        public GraphAdapter(Context context, ArrayList<JSONObject> mDataList) {
            this.context = context;
            this.mDataList = mDataList;
        }

        /**
         * The list passed to the constructor is cleared and refilled in place, and then every row
         * is rebound.
         */
        public void updateList(List<JSONObject> list) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {
            final JSONObject jsonObject = mDataList.get(i);

            // The last row holds the totals and is shown in bold
            if (mDataList.size() == i+1){
                holder.tvCategory.setTypeface(null, Typeface.BOLD);
                holder.tvTotalCalls.setTypeface(null, Typeface.BOLD);
                holder.tvHours.setTypeface(null, Typeface.BOLD);
            }
            else {
                // Holders are recycled, so the normal typeface has to be set again, or a holder
                // that once showed the totals row would stay bold.
                holder.tvCategory.setTypeface(null, Typeface.NORMAL);
                holder.tvTotalCalls.setTypeface(null, Typeface.NORMAL);
                holder.tvHours.setTypeface(null, Typeface.NORMAL);
            }

            holder.tvCategory.setText(jsonObject.optString("name"));
            holder.tvTotalCalls.setText(jsonObject.optString("size")+" "+getString(R.string.calls));
            // The duration is stored as a long, so its text always parses; zero or less is shown
            // as "-" instead of a formatted time.
            long times = Long.parseLong(jsonObject.optString("duration"));
            if (times > 0){
                holder.tvHours.setText(Utils.calculateTime(times));
            }
            else {
                holder.tvHours.setText("-");
            }
            // The colour code comes from the row, and the totals row's 0 leaves the swatch
            // transparent.
            holder.tvColor.setBackgroundColor(jsonObject.optInt("colorCode"));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.graph_items_adapter, viewGroup, false);

            return new MyViewHolder(itemView);
        }
        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Holds the four text views of one table row, looked up once when the row view is created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHours, tvCategory,tvTotalCalls,tvColor;

            public MyViewHolder(View view) {
                super(view);
                tvHours = (TextView) view.findViewById(R.id.tvHours);
                tvCategory = (TextView) view.findViewById(R.id.tvCategory);
                tvTotalCalls = (TextView) view.findViewById(R.id.tvTotalCalls);
                tvColor = (TextView) view.findViewById(R.id.tvColor);
            }
        }
    }
}
