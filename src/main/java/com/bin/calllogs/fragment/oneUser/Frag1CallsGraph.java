/*
 * Shows one number's calls over a chosen date period as a pie chart and a table of per-category
 * counts and durations. On the first view creation it copies the parent FragOneNumberDetails' call
 * list into mMainCallList and fills the date spinner. It then runs setDateRange, which filters
 * that list into mGraphCallList for the selected period, or opens a dialog where the user picks a
 * start and end date. setGraph styles the chart and calls seperateCallList, which splits the
 * filtered calls by direction, sums their durations, feeds the counts to setDataPie and sends six
 * rows to GraphAdapter. The period filters walk the list from its last element backwards and stop
 * early, so they assume mMainCallList runs from oldest to newest.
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
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.NDSpinner;
import com.bin.calllogs.utils.Utils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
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
 * Holds the whole list, the filtered list and the per-category lists as fields. Each new filter
 * result replaces these lists rather than adding to them.
 */
public class Frag1CallsGraph extends Fragment {

    /**
     * Cached root view, so later onCreateView calls return the same layout and keep the current
     * filter instead of rebuilding it.
     */
    private View view;
    private PieChart mPieChart;
    private SimpleDateFormat mSimpleDateDDMMMYYYY;
    private ArrayList<Calls> mMainCallList;
    /**
     * Calls inside the selected period. Every filter assigns a new list here before it fills it,
     * so calls from earlier periods never linger.
     */
    private ArrayList<Calls> mGraphCallList;
    /**
     * The category lists below are public and are replaced with new lists on every
     * seperateCallList run, so anyone holding an old reference sees stale data.
     */
    public ArrayList<Calls> mIncomingCalls;
    public ArrayList<Calls> mOutgoingCalls;
    public ArrayList<Calls> mMissedCalls;
    public ArrayList<Calls> mRejectedCalls;
    public ArrayList<Calls> mBlockedCalls;
    public ArrayList<Calls> mNotPickedCalls;
    public ArrayList<Calls> mAnalyticsUnknownsCalls;
    /**
     * Duration totals in milliseconds, parsed from each call's getCallDurationInMilliSeconds
     * string and reset to 0 at the start of seperateCallList.
     */
    public long incomingDuration = 0;
    public long outgoingDuration = 0;
    public long unknownCallDuration = 0;
    private TextView mTvDateRange;
    /**
     * The spinner fires onItemSelected once after its adapter is set. onCreateView already runs
     * setDateRange itself, so this flag makes that first callback skip a second filter pass.
     */
    private boolean isFirstTime = true;
    private CardView cardviewTable;
    public LinearLayout linerNoData;
    private GraphAdapter mGraphAdapter;
    private NDSpinner mSpDate;
    /**
     * Stays null if the host activity is not a DashBoardActivity, and onStart dereferences it.
     */
    private DashBoardActivity mActivity;

    public Frag1CallsGraph() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast is guarded by instanceof, so a different host leaves mActivity unset instead of
        // throwing here.
        super.onAttach(context);
        if (context instanceof DashBoardActivity)
            mActivity = (DashBoardActivity) context;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside runs only once per fragment instance. A view recreated after being
        // detached reuses the same lists, spinner position and chart.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_graph_overview, container, false);
            mSimpleDateDDMMMYYYY = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
            mMainCallList = new ArrayList<>();
            mGraphCallList = new ArrayList<>();
            mIncomingCalls = new ArrayList<>();
            mOutgoingCalls = new ArrayList<>();
            mMissedCalls = new ArrayList<>();
            mRejectedCalls = new ArrayList<>();
            mBlockedCalls = new ArrayList<>();
            mNotPickedCalls = new ArrayList<>();
            mAnalyticsUnknownsCalls = new ArrayList<>();
            linerNoData = view.findViewById(R.id.llNoData);
            mTvDateRange = view.findViewById(R.id.tvDate);
            cardviewTable = view.findViewById(R.id.cardview);
            mSpDate = view.findViewById(R.id.spDate);
            mPieChart = view.findViewById(R.id.chart1);
            RecyclerView rvGraph = view.findViewById(R.id.list_item);
            rvGraph.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
            // The adapter starts with an empty list, which updateList later clears and refills in
            // place.
            rvGraph.setAdapter(mGraphAdapter = new GraphAdapter(requireActivity(), new ArrayList<>()));

            // The fragment must be nested inside FragOneNumberDetails, or the cast throws. Its
            // call list is copied here once and is not refreshed later.
            FragOneNumberDetails frgSelfAnalytics = (FragOneNumberDetails) requireParentFragment();
            mMainCallList.addAll(frgSelfAnalytics.mRmAllCalls());
            // The spinner must be filled before setDateRange, which reads the selected item text
            // from it.
            setDateSpinner();
            setDateRange();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides a card on the hosting activity whenever this fragment becomes visible.
        mActivity.binding.cvCard.setVisibility(View.GONE);
    }

    /**
     * Each row is a JSONObject with name, size, duration and colorCode keys, built by
     * seperateCallList. The last row is the totals row.
     */
    public class GraphAdapter extends RecyclerView.Adapter<GraphAdapter.MyViewHolder> {
        public ArrayList<JSONObject> mDataList;
        public Context context;

        public GraphAdapter(Context context, ArrayList<JSONObject> mList) {
            this.context = context;
            this.mDataList = mList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvCategory;
            public TextView tvTotalCalls;
            public TextView tvHours;
            public TextView tvColor;

            public MyViewHolder(View view) {
                super(view);
                tvHours = view.findViewById(R.id.tvHours);
                tvCategory = view.findViewById(R.id.tvCategory);
                tvTotalCalls = view.findViewById(R.id.tvTotalCalls);
                tvColor = view.findViewById(R.id.tvColor);
            }
        }

        public void updateList(List<JSONObject> dataList) {
            // Clears the list given to the constructor and refills it, so the adapter keeps the
            // same list object.
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            JSONObject jsonObject = mDataList.get(position);
            // The last row holds the totals and is shown in bold
            if (mDataList.size() == position + 1) {
                // Typefaces are set in both branches because recycled holders would otherwise keep
                // the bold style of a previous totals row.
                holder.tvCategory.setTypeface(null, Typeface.BOLD);
                holder.tvTotalCalls.setTypeface(null, Typeface.BOLD);
                holder.tvHours.setTypeface(null, Typeface.BOLD);
            } else {
                holder.tvCategory.setTypeface(null, Typeface.NORMAL);
                holder.tvTotalCalls.setTypeface(null, Typeface.NORMAL);
                holder.tvHours.setTypeface(null, Typeface.NORMAL);
            }
            holder.tvCategory.setText(jsonObject.optString("name"));
            holder.tvTotalCalls.setText(jsonObject.optString("size") + " " + getString(R.string.calls));
            // Every row from seperateCallList carries a duration, as a long or as the string "0",
            // so optString always gives parseable digits here.
            long duration = Long.parseLong(jsonObject.optString("duration"));
            // Zero durations, as for the missed, rejected and not-picked rows, show a dash instead
            // of a formatted time.
            if (duration > 0)
                holder.tvHours.setText(Utils.calculateTime(duration));
            else
                holder.tvHours.setText("-");
            // The totals row stores colorCode 0, which as an ARGB int is fully transparent, so its
            // colour swatch shows nothing.
            holder.tvColor.setBackgroundColor(jsonObject.optInt("colorCode"));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.graph_items_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Builds and shows the custom range dialog. Nothing is filtered until Submit is pressed, and
     * Cancel leaves mGraphCallList as it was.
     */
    public void dateDialog() {

        if (mActivity.getWindow() != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dailog_date, null);
            alert.setView(dialogView);
            AlertDialog dialog = alert.create();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    return;
                }
            }
            LinearLayout linerMain = dialogView.findViewById(R.id.linerMain);
            TextView tvStartDate = dialogView.findViewById(R.id.tvStartDate);
            TextView tvEndDate = dialogView.findViewById(R.id.tvEndDate);
            TextView tvSubmit = dialogView.findViewById(R.id.textView36);
            TextView tvCancel = dialogView.findViewById(R.id.textView31);

            // The default range runs from day 1 of the previous month to today. If today is the
            // 15th, the start label shows the 1st of last month.
            Calendar calendar = Calendar.getInstance();
            String currentDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String firstDay = mSimpleDateDDMMMYYYY.format(calendar.getTime());

            tvStartDate.setText(firstDay);
            tvEndDate.setText(currentDate);
            tvStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start picker opens on this same calendar, which has already been moved
                    // to the first day of the previous month. The end picker opens on today.
                    datePicker(tvStartDate, calendar);
                }
            });
            tvEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = Calendar.getInstance();
                    datePicker(tvEndDate, c);
                }
            });

            if (dialog != null)
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout dialogTop = dialogView.findViewById(R.id.relativeLayout);
            // The header background is replaced and then cast to GradientDrawable, so the
            // dialog_header_background2 drawable must be a shape drawable.
            linerMain.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset));
            dialogTop.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_header_background2));
            GradientDrawable mGradientColorDrawable = (GradientDrawable) dialogTop.getBackground();
            int startColor = ContextCompat.getColor(requireActivity(), R.color.transparent);
            mGradientColorDrawable.setColor(startColor);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Call times are stored as text like "dd MMM yyyy hh:mm a" with a 12-hour
                        // clock and AM/PM marker, so each call is parsed back to epoch millis
                        // before the comparison.
                        SimpleDateFormat simpleDateTime = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                        mGraphCallList = new ArrayList<>();
                        String startDate = tvStartDate.getText().toString();
                        String endDate = tvEndDate.getText().toString();
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleStartDate = mSimpleDateDDMMMYYYY;
                        // Both bounds are parsed from "dd MMM yyyy" text only, so each one is
                        // midnight at the start of its day; the end then moves to the end of its day.
                        long start = simpleStartDate.parse(startDate).getTime();
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleEndDate = mSimpleDateDDMMMYYYY;
                        // 86399999 is one day of 86,400,000 ms minus 1, so the end lands on
                        // 23:59:59.999 of the chosen end date.
                        long end = simpleEndDate.parse(endDate).getTime() + 86399999L;
                        mTvDateRange.setText(startDate + " - " + endDate);

                        // Walk from the newest call backwards and stop once the range has been passed
                        boolean isAdded = false;
                        // If the start date is later than the end date, no call matches, the list
                        // stays empty and seperateCallList shows the no-data view.
                        for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                            Calls dataRecord = mMainCallList.get(trace);
                            Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                            long dataDate = d.getTime();
                            if (dataDate >= start && dataDate <= end) {
                                mGraphCallList.add(dataRecord);
                                isAdded = true;
                            } else if (isAdded) {
                                break;
                            }
                        }
                        // Calls were collected newest first, so reversing restores the
                        // oldest-to-newest order of mMainCallList.
                        Collections.reverse(mGraphCallList);
                        setGraph();
                    } catch (Exception e) {
                        mGraphCallList = new ArrayList<>();
                        setGraph();
                    }
                    // Any parse failure is swallowed and the dialog is still dismissed. The graph
                    // then shows the no-data view.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Fills the period choices. setDateRange picks its branch by comparing the shown text with
     * English literals such as "Today", so these strings decide which filter runs.
     */
    private void setDateSpinner() {
        try {
            List<String> spinnerArray = new ArrayList<>();
            spinnerArray.add(getString(R.string.all));
            spinnerArray.add(getString(R.string.today));
            spinnerArray.add(getString(R.string.yesterday_only));
            spinnerArray.add(getString(R.string.current_week));
            spinnerArray.add(getString(R.string.prev_week_mon_sun));
            spinnerArray.add(getString(R.string.current_month));
            spinnerArray.add(getString(R.string.prev_month));
            spinnerArray.add(getString(R.string.current_year));
            spinnerArray.add(getString(R.string.custom_date));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_dropdown3, spinnerArray);
            adapter.setDropDownViewResource(R.layout.spinner_dropview_text);
            mSpDate.setAdapter(adapter);
            mSpDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Clears any tapped slice before the data is replaced, so no highlight refers
                    // to an index that is gone.
                    if (mPieChart != null)
                        mPieChart.highlightValue(null);
                    if (!isFirstTime) {
                        setDateRange();
                    } else
                        isFirstTime = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters mMainCallList into mGraphCallList for the selected period, sets the range label and
     * redraws the chart. If no literal matches the selected text, nothing is filtered and only the
     * visibility below is updated.
     */
    private void setDateRange() {

        try {
            SimpleDateFormat simpleDateTime = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
            String mSelectedDate = mSpDate.getSelectedItem().toString();

            // The start label comes from the first call in the list, so this branch expects at
            // least one call. On an empty list get(0) throws, the catch empties the graph list and
            // no-data is shown.
            if (mSelectedDate.equals("All")) {
                mGraphCallList = new ArrayList<>();
                Date startDate = simpleDateTime.parse(mMainCallList.get(0).getCallDayTime());
                String startRange = mSimpleDateDDMMMYYYY.format(startDate);
                Date date = new Date();
                String endRange = mSimpleDateDDMMMYYYY.format(date);
                mTvDateRange.setText(startRange + " - " + endRange);

                mGraphCallList.addAll(mMainCallList);
                setGraph();
            } else if (mSelectedDate.equals("Today")) {
                mGraphCallList = new ArrayList<>();
                // The loop stops at the first call not dated today. If the newest call is older
                // than today, the list stays empty.
                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = mSimpleDateDDMMMYYYY;
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    String dataDate = simpleDate.format(d);
                    Date date = new Date();
                    String currentDate = simpleDate.format(date);
                    mTvDateRange.setText(currentDate);

                    // Days are compared as formatted "dd MMM yyyy" strings, so the time of day is
                    // ignored.
                    if (dataDate.equals(currentDate)) {
                        mGraphCallList.add(dataRecord);
                    } else {
                        break;
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Yesterday")) {
                mGraphCallList = new ArrayList<>();
                boolean isAdded = false;
                // Today's calls at the end of the list are skipped until the first call from
                // yesterday is found. After that, the first call from another day ends the loop.
                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = mSimpleDateDDMMMYYYY;
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    String dataDate = simpleDate.format(d);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, -1);
                    Date pastDate = c.getTime();
                    String yesterdayDate = simpleDate.format(pastDate);
                    mTvDateRange.setText(yesterdayDate);
                    if (dataDate.equals(yesterdayDate)) {
                        isAdded = true;
                        mGraphCallList.add(dataRecord);
                    } else {
                        if (isAdded) {
                            break;
                        }
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Current Week")) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                String endDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                // The start of the week follows the calendar's locale. It is Sunday in some
                // locales and Monday in others, so the same day can give different start dates.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                startOfDay(calendar);
                Date firstDateOfWeek = calendar.getTime();
                long start = calendar.getTimeInMillis();
                String startDate = mSimpleDateDDMMMYYYY.format(firstDateOfWeek);
                mTvDateRange.setText(startDate + " - " + endDate);

                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    long dataDate = d.getTime();
                    // There is only a lower bound. Every call from the week start onward is taken,
                    // and the first older call ends the loop.
                    if (dataDate >= start) {
                        mGraphCallList.add(dataRecord);
                    } else {
                        break;
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Prev. Week(Mon-Sun)")) {
                mGraphCallList = new ArrayList<>();
                boolean isAdded = false;
                Calendar calendar = Calendar.getInstance();
                // Moves to Monday of the current week, then back 7 days, at 00:00. The end bound is
                // the end of that date plus 6 days.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                calendar.add(Calendar.DATE, -7);
                startOfDay(calendar);
                String sStartDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long start = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, 6);
                String sEndDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                // The start at 00:00 plus 6 days lands on Sunday at 00:00. Adding 86399999 ms
                // makes the bound Sunday 23:59:59.999.
                long end = calendar.getTimeInMillis() + 86399999L;
                mTvDateRange.setText(sStartDate + " - " + sEndDate);

                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    long dataDate = d.getTime();
                    if (dataDate >= start && dataDate <= end) {
                        isAdded = true;
                        mGraphCallList.add(dataRecord);
                    } else {
                        if (isAdded) {
                            break;
                        }
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Current Month")) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                String currentDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long end = calendar.getTimeInMillis();
                // The start is day 1 of this month at 00:00. Calls are taken until the first older
                // one is reached.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startOfDay(calendar);
                String firstDay = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long start = calendar.getTimeInMillis();
                mTvDateRange.setText(firstDay + " - " + currentDate);
                // Only calls at or after the start are taken. The end value computed above does
                // not bound this loop.
                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    long dataDate = d.getTime();
                    if (dataDate >= start) {
                        mGraphCallList.add(dataRecord);
                    } else {
                        break;
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Prev. Month")) {
                mGraphCallList = new ArrayList<>();
                boolean isAdded = false;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startOfDay(calendar);
                String firstDay = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long start = calendar.getTimeInMillis();
                // getActualMaximum gives the last day of that month, from 28 to 31. The calendar
                // is still at 00:00, so the added milliseconds stretch the end to the last moment
                // of that day.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
                String lastDay = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                // end of the month's last day
                long end = calendar.getTimeInMillis() + 86399999L;
                mTvDateRange.setText(firstDay + " - " + lastDay);
                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    long dataDate = d.getTime();
                    if (dataDate >= start && dataDate <= end) {
                        isAdded = true;
                        mGraphCallList.add(dataRecord);
                    } else {
                        if (isAdded) {
                            break;
                        }
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Current Year")) {
                mGraphCallList = new ArrayList<>();
                Calendar calendar = Calendar.getInstance();
                String currentDate = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long end = calendar.getTimeInMillis();
                // Moves to January 1 of the current year, and startOfDay then clears the time of
                // day.
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                startOfDay(calendar);
                String firstDay = mSimpleDateDDMMMYYYY.format(calendar.getTime());
                long start = calendar.getTimeInMillis();
                mTvDateRange.setText(firstDay + " - " + currentDate);
                // Unlike the other periods, this loop never breaks and checks every call. The
                // start is the only bound.
                for (int trace = mMainCallList.size() - 1; trace >= 0; trace--) {
                    Calls dataRecord = mMainCallList.get(trace);
                    Date d = simpleDateTime.parse(dataRecord.getCallDayTime());
                    long dataDate = d.getTime();
                    if (dataDate >= start) {
                        mGraphCallList.add(dataRecord);
                    }
                }
                setGraph();
            } else if (mSelectedDate.equals("Custom Date")) {
                // Only opens the dialog. The finally block below still runs now and sets
                // visibility from the previous mGraphCallList, since the dialog fills the list
                // only on submit.
                dateDialog();
            }
        } catch (Exception ex) {
            String returnMessageError = ex.getLocalizedMessage();
            System.out.println(returnMessageError);
            // Any parse failure in a branch empties the graph list. Branches that had not reached
            // setGraph leave the chart and table data unchanged, and only the visibility changes
            // below.
            mGraphCallList = new ArrayList<>();
        } finally {
            // Visibility is decided here for every branch, after setGraph may already have set it.
            if (mGraphCallList.size() == 0) {
                cardviewTable.setVisibility(View.GONE);
                mPieChart.setVisibility(View.GONE);
                linerNoData.setVisibility(View.VISIBLE);
            } else {
                cardviewTable.setVisibility(View.VISIBLE);
                mPieChart.setVisibility(View.VISIBLE);
                linerNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits mGraphCallList into category lists, adds up the durations, then updates both the pie
     * and the table. It is called only from setGraph.
     */
    private void seperateCallList() {
        mIncomingCalls = new ArrayList<>();
        mOutgoingCalls = new ArrayList<>();
        mMissedCalls = new ArrayList<>();
        mRejectedCalls = new ArrayList<>();
        mBlockedCalls = new ArrayList<>();
        mNotPickedCalls = new ArrayList<>();
        mAnalyticsUnknownsCalls = new ArrayList<>();
        incomingDuration = 0;
        outgoingDuration = 0;
        unknownCallDuration = 0;

        for (int iCurrentPosition = 0; iCurrentPosition < mGraphCallList.size(); iCurrentPosition++) {
            Calls ddata = mGraphCallList.get(iCurrentPosition);
            String dDir = ddata.getDir();
            // Only this check ignores case, and it matches the direction value spelled
            // "Incomming". The other directions must match exactly, and a null or unknown
            // direction lands in no category list.
            if (dDir != null && dDir.equalsIgnoreCase("Incomming")) {
                mIncomingCalls.add(ddata);
                // An empty duration adds nothing to the total. Any other value must be numeric, or
                // parseLong throws out of this method.
                if (!ddata.getCallDurationInMilliSeconds().equals("")) {
                    long currentDuration = Long.parseLong(ddata.getCallDurationInMilliSeconds());
                    incomingDuration += currentDuration;
                }
            } else if (dDir != null && dDir.equals("Outgoing")) {
                mOutgoingCalls.add(ddata);
                // Outgoing calls with an empty or "0" duration also go into mNotPickedCalls, so
                // they count in both lists. With 3 outgoing calls, one of them at "0", the pie
                // gets outgoing 3 and not-picked 1.
                if (ddata.getCallDurationInMilliSeconds().equals("") ||
                        ddata.getCallDurationInMilliSeconds().equals("0")) {
                    mNotPickedCalls.add(ddata);
                } else {
                    long currentDuration = Long.parseLong(ddata.getCallDurationInMilliSeconds());
                    outgoingDuration += currentDuration;
                }
            } else if (dDir != null && dDir.equals("Missed")) {
                mMissedCalls.add(ddata);
            } else if (dDir != null && dDir.equals("Rejected")) {
                mRejectedCalls.add(ddata);
            } else if (dDir != null && dDir.equals("Blocked")) {
                mBlockedCalls.add(ddata);
            }
            String callerName = ddata.getCallerName();
            // A call counts as unknown when its caller name is null, empty or "unknown" in any
            // case. This is checked whatever its direction is, so one call can be in a direction
            // list and in the unknown list.
            if (callerName == null || callerName.equals("") || (callerName.toLowerCase()).equals("unknown")) {
                mAnalyticsUnknownsCalls.add(ddata);

                if (!ddata.getCallDurationInMilliSeconds().equals("")) {
                    long currentDuration = Long.parseLong(ddata.getCallDurationInMilliSeconds());
                    unknownCallDuration += currentDuration;
                }
            }
        }
        if (mGraphCallList.size() == 0) {
            // The first argument is the number of categories setDataPie checks. With all counts at
            // zero it builds a dataset with no entries.
            setDataPie(5, 0, 0, 0, 0, 0);
            cardviewTable.setVisibility(View.GONE);
            mPieChart.setVisibility(View.GONE);
            linerNoData.setVisibility(View.VISIBLE);
        } else {
            setDataPie(5, mIncomingCalls.size(), mOutgoingCalls.size(), mMissedCalls.size(),
                    mRejectedCalls.size(), mNotPickedCalls.size());
            linerNoData.setVisibility(View.GONE);
            cardviewTable.setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.VISIBLE);
        }

        List<JSONObject> dataList = new ArrayList<>();
        // Colours come from the same resource array by the same index that setDataPie uses, so
        // each table swatch matches its pie slice.
        String[] arrColors = requireActivity().getResources().getStringArray(R.array.piechartcolors);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "Incoming");
            jsonObject.put("size", mIncomingCalls.size());
            jsonObject.put("duration", incomingDuration);
            jsonObject.put("colorCode", Color.parseColor(arrColors[0]));
            dataList.add(jsonObject);

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", "Outgoing");
            jsonObject1.put("size", mOutgoingCalls.size());
            jsonObject1.put("duration", outgoingDuration);
            jsonObject1.put("colorCode", Color.parseColor(arrColors[1]));
            dataList.add(jsonObject1);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("name", "Missed");
            jsonObject2.put("size", mMissedCalls.size());
            // Missed, rejected and not-picked rows store the string "0", which onBindViewHolder
            // shows as a dash.
            jsonObject2.put("duration", "0");
            jsonObject2.put("colorCode", Color.parseColor(arrColors[2]));
            dataList.add(jsonObject2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("name", "Rejected");
            jsonObject3.put("size", mRejectedCalls.size());
            jsonObject3.put("duration", "0");
            jsonObject3.put("colorCode", Color.parseColor(arrColors[3]));
            dataList.add(jsonObject3);

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("name", "Not Picked Outgoing");
            jsonObject4.put("size", mNotPickedCalls.size());
            jsonObject4.put("duration", "0");
            jsonObject4.put("colorCode", Color.parseColor(arrColors[4]));
            dataList.add(jsonObject4);

            // The totals row counts every filtered call, including blocked calls and calls of
            // other directions. Its duration is only incoming plus outgoing, so it can differ from
            // the sum of the rows above it.
            jsonObject = new JSONObject();
            jsonObject.put("name", "All");
            jsonObject.put("size", mGraphCallList.size());
            jsonObject.put("duration", (incomingDuration + outgoingDuration));
            jsonObject.put("colorCode", 0);
            dataList.add(jsonObject);

        } catch (Exception e) {
        }
        // If a put failed above, the rows built before the failure are still sent to the table.
        mGraphAdapter.updateList(dataList);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setDataPie(int count, int incoming, int outgoing, int missed, int rejected, int notPickedOutgoing) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] arrColors = requireActivity().getResources().getStringArray(R.array.piechartcolors);
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (i == 0) {
                if (incoming != 0) {
                    entries.add(new PieEntry(incoming, getResources().getDrawable(R.mipmap.incomming)));
                    // Each colour is added together with its entry, so colors stays the same
                    // length and order as entries. For incoming 0, outgoing 4 and missed 2, the
                    // entries are [4, 2] and the colours are arrColors[1] and arrColors[2].
                    colors.add(Color.parseColor(arrColors[i]));
                }
            } else if (i == 1) {
                if (outgoing != 0) {
                    entries.add(new PieEntry(outgoing, getResources().getDrawable(R.mipmap.outgoing)));
                    colors.add(Color.parseColor(arrColors[i]));
                }
            } else if (i == 2) {
                if (missed != 0) {
                    entries.add(new PieEntry(missed, getResources().getDrawable(R.mipmap.missed)));
                    colors.add(Color.parseColor(arrColors[i]));
                }
            } else if (i == 3) {
                if (rejected != 0) {
                    entries.add(new PieEntry(rejected, getResources().getDrawable(R.mipmap.call_menu_rejected)));
                    colors.add(Color.parseColor(arrColors[i]));
                }
            } else if (i == 4) {
                if (notPickedOutgoing != 0) {
                    entries.add(new PieEntry(notPickedOutgoing, getResources().getDrawable(R.mipmap.menu_notpicked)));
                    colors.add(Color.parseColor(arrColors[i]));
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Icons are attached to each entry but are not drawn, so the icon offset below has no
        // visible effect.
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
        // setGraph turns on percent values, so each slice shows its share of the total. With
        // slices of 4 and 2, they read 66.7 % and 33.3 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);
        // This runs after setGraph has turned rotation on, so rotation ends up disabled.
        mPieChart.setRotationEnabled(false);
        mPieChart.animateY(1400, Easing.EaseInOutQuad);
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * Applies the chart styling and then recomputes the data. Some settings are set twice, and the
     * later call wins: the hole ends up disabled and labels end up white at size 12.
     */
    private void setGraph() {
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
        seperateCallList();
    }

    /** Sets {@code calendar} to 00:00:00.000 of its day. */
    static void startOfDay(Calendar calendar) {
        // HOUR_OF_DAY is used instead of HOUR so that afternoon times are reset to midnight too,
        // and not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Opens a date picker on the given calendar's date and, on confirmation, writes the chosen
     * date into tvDate. The calendar is only read here, never changed.
     */
    private void datePicker(TextView tvDate, Calendar calendar) {

        final Calendar c = calendar;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Reacts only while the picker is on screen, so callbacks that arrive
                        // after it is gone are ignored.
                        if (view.isShown()) {
                            try {
                                NumberFormat formatter = new DecimalFormat("00");
                                // DatePicker months start at 0, hence month + 1. Day 5 of month
                                // index 2 gives "05-03-" followed by the year.
                                String dateSelected = formatter.format(day) + "-" + formatter.format(month + 1) + "-" + year;
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                Date dateValue = sdf.parse(dateSelected);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat simple
                                        = mSimpleDateDDMMMYYYY;
                                // Reformats the date into the "dd MMM yyyy" label format, which
                                // the dialog's submit handler parses back.
                                String dateTime = simple.format(dateValue);
                                tvDate.setText(dateTime);
                            } catch (Exception e) {
                                System.out.println();
                            }
                        }
                    }
                }, year, month, day);
        datePickerDialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked, so the end date is at most today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
