/*
 * Shows call-log statistics for a chosen date range: a pie chart of call directions with its
 * legend, and two pager pages of summary and analysis rows. setDateRange, driven by the spDate
 * spinner or the custom dialog, filters AppApplication.sAllCallRoomDataBase into
 * AppApplication.sAnalyticsAllCalls and calls setGraph, which shows either the empty state or the
 * configured chart followed by seperateCallList. That method rebuilds the per-category lists,
 * duration totals and per-number maps, then draws the pie and refreshes both grids, whose rows
 * read those fields when they are bound. Row taps set a flag in AppApplication and ask
 * DashBoardActivity to open another screen with a Bundle.
 */
package com.bin.calllogs.fragment.alltab

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragCallAnalyticsBinding
import com.bin.calllogs.db.Backup
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.tabs.TabLayout

import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * View.OnClickListener is implemented for the toolbar icons. onClick only reacts to ivLeft, so
 * clicks on ivBackImage reach it but match no branch.
 */
class Tab2FragAnalysis : Fragment(), View.OnClickListener {

    /**
     * Kept across onCreateView calls. Once it is set, onCreateView returns the existing root and
     * skips all setup, so listeners, adapters and the first filter run once per fragment instance.
     */
    private var binding: FragCallAnalyticsBinding? = null
    /**
     * Maps each phone number to its call count for the filtered calls. checkDuplicateOccurance
     * fills it in descending count order, and LinkedHashMap keeps that order, so its first key is
     * the most frequent caller. seperateCallList replaces it with an empty map before each fill.
     */
    private var mHashMapNumberSorted: LinkedHashMap<String, Int>? = null
    /**
     * Maps each phone number to a caller name. Every filtered call overwrites its number's entry,
     * so the name from the last call in list order wins.
     */
    private var mHashMapNumName: HashMap<String, String>? = null
    /**
     * Holds one duration per filtered call, parsed with toIntOrNull so that empty or non-numeric
     * text counts as 0. checkDuplicateOccurance sorts it largest first, so index 0 holds the
     * longest call.
     */
    private var mDurationList: ArrayList<Int>? = null
    /**
     * seperateCallList redraws the pie chart only while this is "all". A "type" string in the
     * fragment arguments replaces it in onCreateView.
     */
    private var mType: String? = "all"
    /**
     * onAttach sets this only when the host is a DashBoardActivity. The rest of the class
     * dereferences it with !!, so any other host fails when it is first used.
     */
    private var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    private var mSession: AppSession? = null


    private var mGraphAdapter: GraphAdapter? = null
    /**
     * These totals are rebuilt by seperateCallList. Incoming and outgoing each sum the calls of
     * their own direction whose duration text is neither empty nor "0". unknownCallDuration sums
     * every call whose caller name is missing or "unknown", whatever its direction.
     */
    var incomingDuration: Long = 0
    var outgoingDuration: Long = 0
    var unknownCallDuration: Long = 0
    /**
     * Day-level English format with no time part. It is used for the tvDate labels and, in the
     * today and yesterday filters, to compare calls by their day text.
     */
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null

    private var backupsList: List<Backup>? = null
    /**
     * These are the custom-range bounds. The strings are the labels joined into tvDate, and the
     * millisecond values are the inclusive limits used by the dialog's OK button. dateDialog
     * resets both pairs to its defaults each time it opens, and datePicker overwrites the start
     * pair or the end pair.
     */
    private var mStrEndDate: String = ""
    private var mEndTimeInMilliForCustom: Long = 0

    private var mStrStartDate: String = ""
    private var mStartTimeInMilliForCustom: Long = 0


    private var itemsAnalysisRecycleAdapter: ItemsAnalysisRecycleAdapter? = null
    private var itemsSummaryRecycleAdapter: ItemsSummaryRecycleAdapter? = null


    /**
     * Counts calls per number in first-seen order, then copies the counts into
     * mHashMapNumberSorted sorted by count, highest first. Arrays.sort on objects is stable, so
     * equal counts keep first-seen order: A, B, A, C, B, A gives A=3, B=2, C=1, and A, B, B, A
     * gives A=2 then B=2. Nothing here clears the target map, so the method relies on
     * seperateCallList having just replaced it and filled mDurationList.
     */
    private fun checkDuplicateOccurance() {

        val hm: MutableMap<String, Int> = LinkedHashMap()
        for (i in AppApplication.sAnalyticsAllCalls.indices) {
            val phNo = AppApplication.sAnalyticsAllCalls[i].phNumber
            if (hm.containsKey(phNo)) {
                hm[phNo] = hm[phNo]!! + 1
            } else {
                hm[AppApplication.sAnalyticsAllCalls[i].phNumber] = 1
            }
        }

        // Converting the Map into the Set Used to get the key value pair
        val set: Set<Map.Entry<String, Int>> = hm.entries
        val arr: Array<Map.Entry<String, Int>> = set.toTypedArray()
        // most frequent numbers first
        Arrays.sort(arr) { o2, o1 -> o1.value.compareTo(o2.value) }
        for (m in arr) {
            mHashMapNumberSorted!![m.key] = m.value
        }
        // The descending sort puts the longest duration at mDurationList[0], which analysis row 1
        // both shows and passes on when tapped.
        mDurationList!!.sortWith { i1, i2 -> i2.compareTo(i1) }
    }

    /**
     * Opens the custom-range dialog, which starts on a default range from the first day of the
     * previous month at 00:00 to now. Each label lets the user pick a new bound through
     * datePicker. On OK, sAllCallRoomDataBase is filtered into sAnalyticsAllCalls by the
     * millisecond bounds, then setGraph runs. p comes from setDateRange and, when true, reverses
     * the result. Nothing opens if the activity has no window.
     */
    private fun dateDialog(p: Boolean) {
        if (mActivity!!.window != null) {
            val builder = AlertDialog.Builder(activity)
            val inflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.dailog_date, null)
                builder.setView(view)
                val alertDialog = builder.create()

                if (alertDialog != null && alertDialog.isShowing) {
                    return
                }


                val linerMain = view.findViewById<LinearLayout>(R.id.linerMain)
                val tvStartDate = view.findViewById<TextView>(R.id.tvStartDate)
                val tvEndDate = view.findViewById<TextView>(R.id.tvEndDate)
                val cancelButton = view.findViewById<TextView>(R.id.textView31)
                val okButton = view.findViewById<TextView>(R.id.textView36)
                val format: SimpleDateFormat =
                    if (mSession!!.has24HoursFormat) SimpleDateFormat(
                        getString(R.string.dd_mmm_yyyy_hh_mm24),
                        Locale.getDefault()
                    )
                    else SimpleDateFormat(
                        getString(R.string.dd_mmm_yyyy_hh_mm12),
                        Locale.getDefault()
                    )

                // One calendar supplies both bounds: its current time becomes the end, then it
                // moves back to midnight on the 1st of the previous month for the start. For
                // example, opened on the 15th at 10:20, the range runs from the 1st of last month
                // at 00:00 to the 15th at 10:20.
                val cal = Calendar.getInstance()
                mEndTimeInMilliForCustom = cal.timeInMillis
                val endDate = format.format(cal.time)
                // default range starts on the first day of last month
                cal.add(Calendar.MONTH, -1)
                cal[Calendar.DATE] = 1
                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.SECOND] = 0
                cal[Calendar.MILLISECOND] = 0
                val stDate = format.format(cal.time)
                tvStartDate.text = stDate
                mStrStartDate = stDate
                mStartTimeInMilliForCustom = cal.timeInMillis
                tvEndDate.text = endDate
                mStrEndDate = endDate

                // The start picker receives cal, so it opens on the default start date and time.
                // The end picker receives a fresh calendar, so it opens on now. Neither picker
                // writes back to its calendar, so reopening a picker shows the same defaults even
                // after an earlier pick.
                tvStartDate.setOnClickListener {
                    datePicker(
                        tvStartDate,
                        cal,
                        true
                    )
                }
                tvEndDate.setOnClickListener {
                    datePicker(
                        tvEndDate,
                        Calendar.getInstance(),
                        false
                    )
                }

                // Clearing the window background leaves only the inset drawable set on linerMain
                // visible.
                if (alertDialog != null) {
                    alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                val mHeader = view.findViewById<RelativeLayout>(R.id.relativeLayout)

                linerMain.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset)
                mHeader.background =
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.dialog_header_background2
                    )
                (mHeader.background as GradientDrawable).setColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.transparent
                    )
                )



                cancelButton.setOnClickListener { alertDialog.dismiss() }
                // OK parses callDayTime with the English dd_mmm_yyyy_hh_mm_a pattern. That pattern
                // is separate from the session-dependent one used for the two labels, and only the
                // millisecond bounds take part in the comparison.
                okButton.setOnClickListener {
                    try {
                        val simpleDateDDMMMYYYY =
                            SimpleDateFormat(
                                getString(R.string.dd_mmm_yyyy_hh_mm_a),
                                Locale.ENGLISH
                            )
                        // The previous result is dropped before filtering. If a parse throws
                        // partway, the catch below clears the list and shows the empty state.
                        AppApplication.sAnalyticsAllCalls = ArrayList()
                        // The label shows each bound exactly as it was last formatted by
                        // dateDialog or datePicker, in the session's 12 or 24 hour pattern.
                        val dateRangePrint:String= "$mStrStartDate - $mStrEndDate"
                            binding!!.tvDate.text = dateRangePrint
                        var countIndex : Boolean = false
                        // The loop walks from the last index backwards, treating the end of
                        // sAllCallRoomDataBase as the newest call. Calls after the end bound are
                        // skipped without stopping. Once at least one call has matched, the first
                        // call outside the range ends the loop, so older entries are not parsed. A
                        // range with no calls is scanned to index 0.
                        for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                            val dir = AppApplication.sAllCallRoomDataBase[iDate]
                            val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                            val mTimeInMilli = format2?.time

                            if (mTimeInMilli != null) {
                                // LongRange includes both ends, so a call at exactly the start or
                                // end millisecond is kept. Example: bounds 1000..5000 keep 1000
                                // and 5000 and drop 5001.
                                val range: LongRange = LongRange(mStartTimeInMilliForCustom, mEndTimeInMilliForCustom)
                                if (mTimeInMilli in range){
                                    AppApplication.sAnalyticsAllCalls.add(dir)
                                    countIndex = true
                                }else{
                                    if (countIndex) break
                                    countIndex = false
                                }
                            }
                        }
                        // Calls are collected newest first. With p true they are put in
                        // oldest-first order before setGraph and the grids read them.
                        if (p){
                            AppApplication.sAnalyticsAllCalls.reverse()
                        }
                        setGraph()
                    } catch (e: Exception) {
                        var localizedMessage: String? = e.localizedMessage
                        println(localizedMessage)
                        AppApplication.sAnalyticsAllCalls = ArrayList()
                        setGraph()
                    }
                    // The dialog closes on both paths, so after a failed filter the screen behind
                    // it already shows the empty state.
                    alertDialog.dismiss()
                }

                alertDialog.show()


        }
    }

    /**
     * Chains a date picker into a time picker. Only when both are confirmed does it write the
     * chosen moment, with seconds and milliseconds cleared, into the start or end pair chosen by
     * isStartDate and show it on tvDate. Dismissing either picker leaves the previous bound in
     * place. The text uses the same session-dependent 12 or 24 hour pattern that dateDialog uses
     * for its default labels.
     */
    private fun datePicker(tvDate: TextView, cal: Calendar,isStartDate: Boolean) {
        val  yy = cal[Calendar.YEAR]
        val mm = cal[Calendar.MONTH]
        val dd = cal[Calendar.DAY_OF_MONTH]

        val datePicker = DatePickerDialog(
            requireActivity(),
            { view, year, month, dayOfMonth ->
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]

                // The final true shows the clock in 24-hour mode whatever has24HoursFormat holds.
                // That setting only changes the text written to the label.
                val timePicker = TimePickerDialog(
                    context,
                    { timePicker, selectedHour, selectedMinute ->
                        val mCalendar = Calendar.getInstance()
                        // Sets year, month, day, hour and minute. Seconds and milliseconds are
                        // then cleared.
                        mCalendar[year, month, dayOfMonth, selectedHour] = selectedMinute
                        mCalendar[Calendar.SECOND] = 0
                        mCalendar[Calendar.MILLISECOND] = 0
                        val simpleDateDDMMMYYYY: SimpleDateFormat = if (mSession!!.has24HoursFormat) SimpleDateFormat(
                            getString(R.string.dd_mmm_yyyy_hh_mm24),
                            Locale.getDefault()
                        ) else SimpleDateFormat(
                            getString(R.string.dd_mmm_yyyy_hh_mm12),
                            Locale.getDefault()
                        )
                        val date = simpleDateDDMMMYYYY.format(mCalendar.time)
                        if (isStartDate){
                            mStrStartDate = date
                            mStartTimeInMilliForCustom = mCalendar.timeInMillis
                        }else{
                            mEndTimeInMilliForCustom = mCalendar.timeInMillis
                            mStrEndDate = date
                        }
                        tvDate.text = date
                    }, hour, minute, true
                )
                timePicker.show()
            },
            yy,
            mm,
            dd
        )

        // Sets again the same year, month and day that were passed to the constructor.
        datePicker.updateDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
        // Capping maxDate at now stops either bound from being picked on a future day.
        datePicker.datePicker.maxDate = System.currentTimeMillis()
        datePicker.show()
    }


    /**
     * Rebuilds, in one pass over sAnalyticsAllCalls, every per-category list, the three duration
     * totals and the two per-number maps. It then draws the pie (only for type "all"), fills the
     * legend with four rows and refreshes both grids. Each list is replaced rather than cleared,
     * so references taken earlier keep their previous contents.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun seperateCallList() {
        AppApplication.sAnalyticsIncomingCalls = ArrayList()
        AppApplication.sAnalyticsOutgoingCalls = ArrayList()
        AppApplication.sAnalyticsMissedCalls = ArrayList()
        AppApplication.sAnalyticsRejectedCalls = ArrayList()
        AppApplication.sAnalyticsBlockedCalls = ArrayList()

        AppApplication.sAnalyticsNotPickedCalls = ArrayList()
        AppApplication.sAnalyticsUnknownsCalls = ArrayList()
        AppApplication.sAnalyticsAllIncomingTalkedCalls = ArrayList()
        AppApplication.sAnalyticsAllOutgoingTalkedCalls = ArrayList()
        AppApplication.sAnalyticsTalkedUniqueCalls = ArrayList()
        AppApplication.sAnalyticsAllTalkedCalls = ArrayList()
        mDurationList = ArrayList()
        mHashMapNumberSorted = LinkedHashMap()
        mHashMapNumName = HashMap()
        incomingDuration = 0
        outgoingDuration = 0
        unknownCallDuration = 0

        for (iDate in 0 until AppApplication.sAnalyticsAllCalls.size) {
            val dir = AppApplication.sAnalyticsAllCalls[iDate]
            mDurationList!!.add(dir.callDurationInMilliSeconds.toIntOrNull() ?: 0)
            mHashMapNumName!![dir.phNumber] = dir.callerName
            // "Incomming" is matched ignoring case, but the other direction labels must match
            // exactly. A call with any other value joins no direction list, yet it still counts in
            // mDurationList and mHashMapNumName and, by its name, possibly in the unknown list.
            if (dir.dir != null && dir.dir.equals("Incomming", ignoreCase = true)) {
                AppApplication.sAnalyticsIncomingCalls.add(dir)
                // A call counts as talked when its duration text is neither empty nor "0".
                // Example: an incoming call with "45000" adds 45000 to incomingDuration and joins
                // both talked lists, while one with "0" stays only in sAnalyticsIncomingCalls.
                // toLong throws on other non-numeric text, which ends this method inside the
                // caller's try.
                if (dir.callDurationInMilliSeconds != "" && dir.callDurationInMilliSeconds != "0") {
                    incomingDuration += dir.callDurationInMilliSeconds.toLong()
                    AppApplication.sAnalyticsAllIncomingTalkedCalls.add(dir)
                    AppApplication.sAnalyticsAllTalkedCalls.add(dir)
                }
            } else if (dir.dir == "Outgoing") {
                AppApplication.sAnalyticsOutgoingCalls.add(dir)
                if (dir.callDurationInMilliSeconds != "" && dir.callDurationInMilliSeconds != "0") {
                    outgoingDuration += dir.callDurationInMilliSeconds.toLong()
                    AppApplication.sAnalyticsAllOutgoingTalkedCalls.add(dir)
                    AppApplication.sAnalyticsAllTalkedCalls.add(dir)
                } else {
                    // An outgoing call without a talked duration goes to the not-picked list.
                    // Incoming calls have no such list.
                    AppApplication.sAnalyticsNotPickedCalls.add(dir)
                }
            } else if (dir.dir == "Missed") {
                AppApplication.sAnalyticsMissedCalls.add(dir)
            } else if (dir.dir == "Rejected") {
                AppApplication.sAnalyticsRejectedCalls.add(dir)
            } else if (dir.dir == "Blocked") {
                AppApplication.sAnalyticsBlockedCalls.add(dir)
            }

            // The unknown test looks only at the caller name, so these calls also stay in their
            // direction list. Any non-empty duration text is added to the unknown total, and "0"
            // adds nothing.
            val callerName = dir.callerName
            if (callerName == null || callerName.isEmpty() || callerName.equals(
                    "unknown",
                    ignoreCase = true
                )
            ) {
                AppApplication.sAnalyticsUnknownsCalls.add(dir)
                if (dir.callDurationInMilliSeconds.isNotEmpty()) {
                    unknownCallDuration += dir.callDurationInMilliSeconds.toLong()
                }
            }

        }

        // setData receives count 4, so its loop covers the incoming, outgoing, missed and rejected
        // slices; the blocked size is passed, but index 4 is not reached. For any other type the
        // chart keeps its previous data.
        if (mType == "all") {
            setData(
                4,
                AppApplication.sAnalyticsIncomingCalls.size,
                AppApplication.sAnalyticsOutgoingCalls.size,
                AppApplication.sAnalyticsMissedCalls.size,
                AppApplication.sAnalyticsRejectedCalls.size,
                AppApplication.sAnalyticsBlockedCalls.size
            )
        }
        // Legend rows follow the slice colour order, so GraphAdapter's colour for each row matches
        // the slice of the same category. Rows are added even when a size is 0, whereas setData
        // leaves out zero slices.
        val jsonArray: MutableList<JSONObject> = java.util.ArrayList()
        try {
            var legObject: JSONObject = JSONObject()
            legObject.put("name", "Incoming")
            legObject.put("size", AppApplication.sAnalyticsIncomingCalls.size)
            jsonArray.add(legObject)

            legObject = JSONObject()
            legObject.put("name", "Outgoing")
            legObject.put("size", AppApplication.sAnalyticsOutgoingCalls.size)
            jsonArray.add(legObject)

            legObject = JSONObject()
            legObject.put("name", "Missed")
            legObject.put("size", AppApplication.sAnalyticsMissedCalls.size)
            jsonArray.add(legObject)

            legObject = JSONObject()
            legObject.put("name", "Rejected")
            legObject.put("size", AppApplication.sAnalyticsRejectedCalls.size)
            jsonArray.add(legObject)

            // checkDuplicateOccurance runs inside this try, so an exception from it is dropped
            // silently and the maps keep whatever it had already filled. It must run after the
            // loop above, which fills mDurationList.
            checkDuplicateOccurance()
        } catch (e: Exception) {

        }

        // Both grids are refreshed with notifyDataSetChanged rather than updateList, because their
        // rows read the fields and static lists rebuilt above instead of the adapters' own data
        // lists.
        mGraphAdapter!!.updateList(jsonArray)
        itemsAnalysisRecycleAdapter!!.notifyDataSetChanged()
        itemsSummaryRecycleAdapter!!.notifyDataSetChanged()
    }

    /**
     * Builds one pie slice per non-zero count and takes its colour from R.array.piechartcolors at
     * the category's index, so colours stay tied to categories when slices are skipped. Example:
     * incoming 5, outgoing 0, missed 2 and rejected 1 give slices 5, 2 and 1, coloured with
     * entries 0, 2 and 3. Because setGraph turns on percent values, these show as about 62.5, 25
     * and 12.5 percent.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setData(
        count: Int,
        inCount: Int,
        outCount: Int,
        mMissedAll: Int,
        mRejectedAllSize: Int,
        mBlockedAllSize: Int
    ) {
        val entries = java.util.ArrayList<PieEntry>()

        // Each colour is a string for Color.parseColor, and the array needs an entry at every
        // category index used.
        val color = requireActivity().resources.getStringArray(R.array.piechartcolors)
        val piechartcolors = java.util.ArrayList<Int>()

        for (i in 0 until count) {
            if (i == 0) {
                if (inCount != 0) {
                    entries.add(PieEntry(inCount.toFloat()))
                    piechartcolors.add(Color.parseColor(color[i]))
                }
            } else if (i == 1) {
                if (outCount != 0) {
                    entries.add(PieEntry(outCount.toFloat()))
                    piechartcolors.add(Color.parseColor(color[i]))
                }
            } else if (i == 2) {
                if (mMissedAll != 0) {
                    entries.add(PieEntry(mMissedAll.toFloat()))
                    piechartcolors.add(Color.parseColor(color[i]))
                }
            } else if(i ==3){
                if (mRejectedAllSize != 0) {
                    entries.add(PieEntry(mRejectedAllSize.toFloat()))
                    piechartcolors.add(Color.parseColor(color[i]))
                }
            }else if(i ==4){
                if (mBlockedAllSize != 0) {
                    entries.add(PieEntry(mBlockedAllSize.toFloat()))
                    piechartcolors.add(Color.parseColor(color[i]))
                }
            }

        }

        val dataSet = PieDataSet(entries, "")


        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 0.1f
        dataSet.selectionShift = 7f

        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.colors = piechartcolors


        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.2f
        dataSet.valueLinePart2Length = 0.4f

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(13f)
        data.setValueTextColor(Color.WHITE)
        // setGraph runs before seperateCallList, which calls this method, so disabling rotation
        // here overrides the true set there and the chart ends up not rotatable.
        binding!!.chart1.setData(data)
        binding!!.chart1.setRotationEnabled(false)
        binding!!.chart1.animateY(1400, Easing.EaseInOutQuad)
        // undo all highlights
        binding!!.chart1.highlightValues(null)
        binding!!.chart1.invalidate()
    }

    /**
     * Fills spDate with the filter labels. setDateRange identifies the choice by comparing the
     * selected text with the same string resources, so labels and branches must stay in step. Each
     * selection clears the chart highlight and reruns setDateRange with reversal on. A
     * NullPointerException from either step is logged and dropped.
     */
    private fun setDateSpinner() {
        try {
            val list = java.util.ArrayList<String>()
            list.add(getString(R.string.all))
            list.add(getString(R.string.today))
            list.add(getString(R.string.yesterday_only))
            list.add(getString(R.string.current_week))
            list.add(getString(R.string.prev_week_mon_sun))
            list.add(getString(R.string.current_month))
            list.add(getString(R.string.prev_month))
            list.add(getString(R.string.current_year))
            list.add(getString(R.string.custom_date))
            val dataAdapter = ArrayAdapter(
                requireActivity(),
                R.layout.spinner_dropdown3,
                list
            )
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropview_text)
            binding!!.spDate.adapter = dataAdapter

            binding!!.spDate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p1: AdapterView<*>?, p2: View?, p3: Int, p4: Long) {
                    try {
                        binding!!.chart1.highlightValue(null)
                        setDateRange(true)
                    } catch (e: NullPointerException) {
                        Log.d("TAG", "setDateSpinner: ")

                    }
                }

                override fun onNothingSelected(p1: AdapterView<*>?) {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("excep", "printStackTrace: ")
        }
    }

    /**
     * Chooses between the result views and the empty-state text by the size of sAnalyticsAllCalls.
     * With results it sets the chart options and then calls seperateCallList, which supplies the
     * data and refreshes the grids. With none it only changes visibility, so the category lists
     * and totals keep their previous values.
     */
    private fun setGraph() {
        if (AppApplication.sAnalyticsAllCalls.size > 0) {
            binding!!.cvSecondCard.visibility = View.VISIBLE
            binding!!.rvPieChat.visibility = View.VISIBLE
            binding!!.chart1.visibility = View.VISIBLE
            binding!!.tvNothing.visibility = View.GONE

            // configure pie chart
            binding!!.chart1.setUsePercentValues(true)
            binding!!.chart1.description.isEnabled = false
            binding!!.chart1.setExtraOffsets(5f, 10f, 5f, 5f)

            binding!!.chart1.dragDecelerationFrictionCoef = 0.95f

            // Several chart options are set twice, and the later value wins: no hole is drawn, and
            // entry labels end up white at size 12.
            binding!!.chart1.isDrawHoleEnabled = true
            binding!!.chart1.setHoleColor(Color.WHITE)

            binding!!.chart1.setTransparentCircleColor(Color.WHITE)
            binding!!.chart1.setTransparentCircleAlpha(110)

            binding!!.chart1.setRotationEnabled(true)
            binding!!.chart1.isHighlightPerTapEnabled = true
            // The chart's own legend stays off because rvPieChat shows the legend rows through
            // GraphAdapter.
            binding!!.chart1.legend.isEnabled = false

            // entry label styling
            binding!!.chart1.setEntryLabelColor(Color.TRANSPARENT)
            binding!!.chart1.setEntryLabelTextSize(10f)
            binding!!.chart1.isDrawHoleEnabled = false

            binding!!.chart1.rotationAngle = 0f
            binding!!.chart1.setEntryLabelColor(Color.WHITE)
            binding!!.chart1.setEntryLabelTextSize(12f)
            val l: Legend = binding!!.chart1.legend
            l.isEnabled = false
            seperateCallList()
        } else {
            binding!!.cvSecondCard.visibility = View.GONE
            binding!!.rvPieChat.visibility = View.GONE
            binding!!.chart1.visibility = View.GONE
            binding!!.tvNothing.visibility = View.VISIBLE
        }
    }

    /**
     * Runs before onCreateView, which relies on mActivity and mSession already being set here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.getApplication() as AppApplication
        }
    }

    /**
     * Only ivLeft is handled here, and onCreateView hides both ivLeft and its app bar.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ivLeft) {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("bkbk", "onCreate: ")
    }

    /**
     * All setup below runs only on the first call. Later calls reuse the same view tree and do not
     * filter again. The first run ends with setDateRange(false), so that initial result is left
     * newest first, while spinner selections reverse theirs.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (binding == null) {
            binding = FragCallAnalyticsBinding.inflate(inflater, container, false)

            backupsList = java.util.ArrayList()
            mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
            mDurationList = ArrayList()
            mHashMapNumberSorted = LinkedHashMap()
            mHashMapNumName = HashMap()


            binding!!.contentToolbarBackOnly.ivLeft.visibility = View.GONE

            binding!!.contentToolbarBackOnly.tvToolbarTitle.setText(R.string.call_analytics)
            binding!!.contentToolbarBackOnly.ivLeft.setOnClickListener(this)


            binding!!.contentToolbar.ivBackImage.setOnClickListener(this)
            binding!!.contentToolbar.tvTitle.text = getString(R.string.call_analytics)


            mActivity!!.whenToShowReviewDailog()

            binding!!.contentToolbarBackOnly.appBar1.visibility = View.GONE
            binding!!.contentToolbar.lltoolbar.visibility = View.GONE
            val bundle: Bundle? = arguments
            // A "type" argument changes mType and so decides whether seperateCallList draws the
            // pie.
            if (bundle != null && bundle.containsKey("type")) {
                mType = bundle.getString("type")
            }
            binding!!.rvPieChat.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false
            )
            // Every adapter starts with an empty list. The two grids take their item counts and
            // row contents from the fields and static lists filled by seperateCallList, not from
            // these lists.
            mGraphAdapter = GraphAdapter(java.util.ArrayList<JSONObject>())
            binding!!.rvPieChat.adapter = mGraphAdapter

            // The analysis grid shows its nine rows in two columns, and recycleView3 below lays
            // out the summary rows the same way.
            binding!!.recycleView2.layoutManager =
                GridLayoutManager(activity, 2)
            itemsAnalysisRecycleAdapter = ItemsAnalysisRecycleAdapter(ArrayList<JSONObject>(), object :
                OnItemClickListener {
                override fun onItemClick(position: Int) {
                    mActivity!!.whenAdmobAdsShow()
                }
            })
            binding!!.recycleView2.adapter = itemsAnalysisRecycleAdapter


            binding!!.recycleView3.layoutManager =
                GridLayoutManager(activity, 2)
            itemsSummaryRecycleAdapter =
                ItemsSummaryRecycleAdapter(mActivity, java.util.ArrayList<JSONObject>(), object :
                    OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        mActivity!!.whenAdmobAdsShow()
                    }
                })
            binding!!.recycleView3.adapter = itemsSummaryRecycleAdapter

            // The pager shows the two grids already in the layout, summary first.
            // setupWithViewPager creates one tab per page, so tabs 0 and 1 exist when they are
            // relabelled below.
            val adapter = WizardPagerAdapter()
            binding!!.pager.adapter = adapter


            val tabLayout = binding!!.tabLayout
            tabLayout.setupWithViewPager(binding!!.pager)



            val tab1 = binding!!.tabLayout.getTabAt(0)
            tab1!!.setText(R.string.summary)

            val tab2 = binding!!.tabLayout.getTabAt(1)
            tab2!!.setText(R.string.analysis)


            binding!!.tabLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.colorToolbar
                )
            )

            // Styles tabs by reaching into TabLayout's child views: child 0 holds one LinearLayout
            // per tab, and child 1 of that is taken as the label. The typeface changes before the
            // icon tint, so it still applies if the tint throws, for example on a tab without an
            // icon. Exceptions are only printed.
            binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    try {
                        val vg = binding!!.tabLayout.getChildAt(0) as ViewGroup
                        val vgTab = vg.getChildAt(tab.position) as LinearLayout
                        val tabViewChild = vgTab.getChildAt(1) as TextView
                        tabViewChild.setTypeface(null, Typeface.NORMAL)
                        tab.icon!!.setTint(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.colorInActive
                            )
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()


                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    try {
                        val vg = binding!!.tabLayout.getChildAt(0) as ViewGroup
                        val vgTab = vg.getChildAt(tab.position) as LinearLayout
                        val tabViewChild = vgTab.getChildAt(1) as TextView
                        tabViewChild.setTypeface(tabViewChild.typeface, Typeface.BOLD)
                        tab.icon!!.setTint(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.colorActive
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }


            })

            // The listener is not told about the tab already selected when it is added, so the
            // first tab's label is made bold here by hand.
            val vg = binding!!.tabLayout.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(0) as LinearLayout
            val tabViewChild = vgTab.getChildAt(1) as TextView
            tabViewChild.setTypeface(tabViewChild.typeface, Typeface.BOLD)

            // The spinner must be filled first because setDateRange reads the selected label text
            // from spDate.
            setDateSpinner()
            setDateRange(false)
        }
        return binding!!.root
    }

    /**
     * On every start the activity's bottom tab card is shown and its dial pad hidden.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mBottomTabCard.setVisibility(View.VISIBLE)
        mActivity!!.mDailPad.setVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("bkbk", "onViewCreated: ")
    }

    // frefferReverse: reverse the filtered list so it runs oldest first
    fun setDateRange(frefferReverse: Boolean) {
        // Every branch replaces sAnalyticsAllCalls with a new list, updates tvDate and calls
        // setGraph. The custom branch defers all of that to the dialog's OK button. Any exception,
        // including a call time that fails to parse, clears the filtered list and shows the empty
        // state.
        try {
            // Every branch parses callDayTime with this English pattern, while labels and day
            // comparisons use mSimpleDateDDMMMYYYY.
            val simpleDateDDMMMYYYY =
                SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH)

            // The branch is picked by comparing the selected label text with the same string
            // resources that setDateSpinner added.
            val selectedFilter: String = binding!!.spDate.getSelectedItem().toString()
            if (selectedFilter == getString(R.string.all)) {
                AppApplication.sAnalyticsAllCalls = ArrayList()
                // Takes index 0 as the earliest call for the start label. On an empty list this
                // access throws, and the catch below shows the empty state.
                val time = simpleDateDDMMMYYYY.parse(AppApplication.sAllCallRoomDataBase[0].callDayTime)
                // A local variable hides the mStrStartDate field here, so the field used for the
                // custom range is left unchanged.
                val mStrStartDate = mSimpleDateDDMMMYYYY!!.format(time!!)

                val time2 = Date()
                val mStrEndDate  = mSimpleDateDDMMMYYYY!!.format(time2)

                var dateRangePrint= "$mStrStartDate - $mStrEndDate"
                binding!!.tvDate.text = dateRangePrint

                // All calls are copied in source order, so frefferReverse has no effect in this
                // branch.
                AppApplication.sAnalyticsAllCalls.addAll(AppApplication.sAllCallRoomDataBase)

                setGraph()
            } else if (selectedFilter == getString(R.string.today)) {
                AppApplication.sAnalyticsAllCalls = ArrayList()
                // Calls are compared by formatted day text, so calls on the same day at 00:05 and
                // at 23:50 both match today. The first call on another day ends the loop, which
                // relies on today's calls sitting at the end of the list.
                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mStrStartDate = mSimpleDateDDMMMYYYY!!.format(format2!!)

                    val time = Date()
                    val mStrEndDate  = mSimpleDateDDMMMYYYY!!.format(time)
                    // tvDate is written inside the loop, so when there are no calls at all it
                    // keeps its previous text.
                    binding!!.tvDate.text = mStrEndDate

                    if (mStrStartDate == mStrEndDate) {
                            AppApplication.sAnalyticsAllCalls.add(dir)
                    }else{
                        break
                    }
                }
                if (frefferReverse) {
                    Collections.reverse(AppApplication.sAnalyticsAllCalls)
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.yesterday_only)) {

                AppApplication.sAnalyticsAllCalls = ArrayList()
                var countIndex : Boolean = false
                // Later calls from today are skipped without stopping. Once yesterday's run has
                // started, the first call from another day ends the loop. The yesterday date is
                // worked out again from the clock on each pass, and tvDate is only written when
                // the list is not empty.
                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format1 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mStrStartDate = mSimpleDateDDMMMYYYY!!.format(format1!!)




                    val calendar: Calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    val time = calendar.time
                    val mStrEndDate  = mSimpleDateDDMMMYYYY!!.format(time)
                    binding!!.tvDate.text = mStrEndDate


                    if (mStrStartDate == mStrEndDate) {
                        AppApplication.sAnalyticsAllCalls.add(dir)
                        countIndex = true
                    }else{
                        if (countIndex) break else countIndex = false
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.current_week)) {
                AppApplication.sAnalyticsAllCalls = ArrayList()
                // The start is midnight on the locale's first day of the current week, which is
                // Sunday in some locales and Monday in others. There is no upper bound, so the
                // loop keeps every call back to the first one before that start, then stops.
                val instance = Calendar.getInstance()
                val strEndDate = mSimpleDateDDMMMYYYY!!.format(instance.time)
                instance[Calendar.DAY_OF_WEEK] = instance.firstDayOfWeek
                instance[Calendar.HOUR_OF_DAY] = 0
                instance[Calendar.MINUTE] = 0
                instance[Calendar.SECOND] = 0
                instance[Calendar.MILLISECOND] = 0
                val time = instance.time
                val mStartTimeInMilli = instance.timeInMillis
                val strStartDate = mSimpleDateDDMMMYYYY!!.format(time)
                val dateRangePrint= "$strStartDate - $strEndDate"
                binding!!.tvDate.text = dateRangePrint

                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mTimeInMilli = format2!!.time
                    if (mTimeInMilli >= mStartTimeInMilli) {
                        AppApplication.sAnalyticsAllCalls.add(dir)
                    }else{
                        break
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.prev_week_mon_sun)) {
                AppApplication.sAnalyticsAllCalls = ArrayList()

                // Fixes the week as Monday to Sunday. With firstDayOfWeek set to Monday, setting
                // DAY_OF_WEEK to Monday moves to this week's Monday, and subtracting 7 days gives
                // last week's Monday. The time fields are then cleared to 00:00. Adding 6 days
                // reaches that Sunday at 00:00, and 86399999 ms, one day less one millisecond,
                // moves the end to 23:59:59.999.
                val cal1 = Calendar.getInstance()
                cal1.firstDayOfWeek = Calendar.MONDAY
                cal1[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                cal1.add(Calendar.DAY_OF_MONTH, -7)
                cal1[Calendar.HOUR_OF_DAY] = 0
                cal1[Calendar.MINUTE] = 0
                cal1[Calendar.SECOND] = 0
                cal1[Calendar.MILLISECOND] = 0
                val lastMonday = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                val mStartTimeInMilli = cal1.timeInMillis
                cal1.add(Calendar.DAY_OF_MONTH, 6)
                val lastSunday = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                // end of that Sunday
                val mEndTimeInMilli = cal1.timeInMillis + 86399999L
                val dateRangePrint= "$lastMonday - $lastSunday"
                binding!!.tvDate.text = dateRangePrint

                // Calls after that Sunday are skipped, calls within the week are kept, and the
                // first older call after a match ends the loop. A week with no calls is scanned to
                // the start of the list.
                var countIndex : Boolean = false
                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mTimeInMilli = format2?.time
                    if (mTimeInMilli != null){
                        if (mTimeInMilli >= mStartTimeInMilli && mTimeInMilli <= mEndTimeInMilli) {
                            AppApplication.sAnalyticsAllCalls.add(dir)
                            countIndex = true
                        }else{
                            if (countIndex) break else countIndex = false
                        }
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.current_month)) {
                AppApplication.sAnalyticsAllCalls = java.util.ArrayList()
                // The range runs from the 1st of this month at 00:00 to now, with no upper bound.
                // The loop stops at the first call before the 1st.
                val cal1 = Calendar.getInstance()
                val mCurrentDate = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                cal1[Calendar.DAY_OF_MONTH] = 1
                cal1[Calendar.HOUR_OF_DAY] = 0
                cal1[Calendar.MINUTE] = 0
                cal1[Calendar.SECOND] = 0
                cal1[Calendar.MILLISECOND] = 0
                val mStartDate = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                val mStartTimeInMilli = cal1.timeInMillis
                val dateRangePrint= "$mStartDate - $mCurrentDate"
                binding!!.tvDate.text = dateRangePrint

                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    if (format2!!.time >= mStartTimeInMilli) {
                        AppApplication.sAnalyticsAllCalls.add(dir)
                    }else{
                        break
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.prev_month)) {
                AppApplication.sAnalyticsAllCalls = java.util.ArrayList()
                val cal1 = Calendar.getInstance()
                cal1.add(Calendar.MONTH, -1)
                cal1[Calendar.DAY_OF_MONTH] = 1
                cal1[Calendar.HOUR_OF_DAY] = 0
                cal1[Calendar.MINUTE] = 0
                cal1[Calendar.SECOND] = 0
                cal1[Calendar.MILLISECOND] = 0
                val firstDayMonth = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                val mStartTimeInMilli = cal1.timeInMillis
                // getActualMaximum gives the length of the previous month, so the last day is the
                // 28th, 29th, 30th or 31st as that month requires. Example: if the previous month
                // has 30 days, the range ends on the 30th at 23:59:59.999 once the
                // one-day-less-one-millisecond offset is added.
                cal1[Calendar.DAY_OF_MONTH] = cal1.getActualMaximum(Calendar.DATE)
                val lastDayMonth = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                // end of the month's last day
                val mEndTimeInMilli = cal1.timeInMillis + 86399999L
                val dateRangePrint= "$firstDayMonth - $lastDayMonth"
                binding!!.tvDate.text = dateRangePrint



                var countIndex : Boolean = false
                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mTimeInMilli = format2?.time
                    if (mTimeInMilli != null){
                        if (mTimeInMilli >= mStartTimeInMilli && mTimeInMilli <= mEndTimeInMilli) {
                                AppApplication.sAnalyticsAllCalls.add(dir)
                                countIndex = true
                        }else{
                            if (countIndex) break else countIndex = false
                        }
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.current_year)) {
                AppApplication.sAnalyticsAllCalls = ArrayList()

                // The label runs from the first day of this year to today, and strStartDate holds
                // today's formatted date.
                val cal1 = Calendar.getInstance()
                val strStartDate = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                cal1[Calendar.DAY_OF_YEAR] = 1
                cal1[Calendar.HOUR_OF_DAY] = 0
                cal1[Calendar.MINUTE] = 0
                cal1[Calendar.SECOND] = 0
                cal1[Calendar.MILLISECOND] = 0
                val yearFirstDay = mSimpleDateDDMMMYYYY!!.format(cal1.time)
                val mStartTimeInMilli = cal1.timeInMillis
                val dateRangePrint= "$yearFirstDay - $strStartDate"
                binding!!.tvDate.text = dateRangePrint



                // This loop has no break, so every call in sAllCallRoomDataBase is parsed,
                // including those before the start of the year.
                for (iDate in AppApplication.sAllCallRoomDataBase.size - 1 downTo 0) {
                    val dir = AppApplication.sAllCallRoomDataBase[iDate]
                    val format2 = simpleDateDDMMMYYYY.parse(dir.callDayTime)
                    val mTimeInMilli = format2?.time
                    if (mTimeInMilli != null){
                        if (mTimeInMilli >= mStartTimeInMilli) {
                            AppApplication.sAnalyticsAllCalls.add(dir)
                        }
                    }
                }
                if (frefferReverse) {
                    AppApplication.sAnalyticsAllCalls.reverse()
                }
                setGraph()
            } else if (selectedFilter == getString(R.string.custom_date)) {
                // Choosing custom changes nothing until OK is pressed in the dialog, so cancelling
                // keeps the previous result and label.
                dateDialog(frefferReverse)
            }
        } catch (e: Exception) {
            AppApplication.sAnalyticsAllCalls = ArrayList()
            setGraph()
        }
    }


    /**
     * Provides the pie legend rows: each JSONObject gives the name and size texts, and the colour
     * dot uses R.array.piechartcolors at the row's position, the same index setData uses for that
     * category's slice. The list passed in becomes mList itself, and updateList replaces its
     * contents in place.
     */
    inner class GraphAdapter(horizontalList: java.util.ArrayList<JSONObject>) :
        RecyclerView.Adapter<GraphAdapter.MyViewHolder>() {
        private val mList: MutableList<JSONObject>

        @SuppressLint("NotifyDataSetChanged")
        fun updateList(mItemList1: List<JSONObject>?) {
            mList.clear()
            mList.addAll(mItemList1!!)
            notifyDataSetChanged()
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var viewTag: View
            var tvDesc: TextView
            var tvCount: TextView

            init {
                viewTag = itemView.findViewById(R.id.view_tag)
                tvDesc = itemView.findViewById(R.id.tv_desc)
                tvCount = itemView.findViewById(R.id.tvCount)

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_default_pie_legends, parent, false)

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val item = mList[position]
            // optString returns the stored int size as text, so the count shows as a plain number.
            holder.tvDesc.text = item.optString("name")
            holder.tvCount.text = item.optString("size")
            // The colour array needs at least as many entries as there are legend rows. The round
            // shape is set before the tint so that the background can be cast to GradientDrawable.
            val color = requireActivity().resources.getStringArray(R.array.piechartcolors)
            holder.viewTag.setBackgroundResource(R.drawable.roundshape2)
            (holder.viewTag.background as GradientDrawable).setColor(
                Color.parseColor(
                    color[position]
                )
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        init {
            mList = horizontalList
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ItemsAnalysisRecycleAdapter(var mDataList: java.util.ArrayList<JSONObject>,private val listener: OnItemClickListener ) :
        RecyclerView.Adapter<ItemsAnalysisRecycleAdapter.ViewHolder>() {


        @SuppressLint("NotifyDataSetChanged")
        fun updateList(mItemList1: List<JSONObject>?) {
            mDataList.clear()
            mDataList.addAll(mItemList1!!)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_recycle_analytic_adapter, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            viewHolder.setItem(i)
        }

        override fun getItemCount(): Int {
            // The grid has nine fixed rows whenever the filter found any call and none otherwise;
            // mDataList plays no part in the count.
            return if (AppApplication.sAnalyticsAllCalls.size > 0) 9 else 0
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvCallType: TextView = itemView.findViewById(R.id.tvCallType)
            var tvCall: TextView = itemView.findViewById(R.id.tvCall)
            var tvCall2: TextView = itemView.findViewById(R.id.tvCall2)
            var ivCallType: ImageView = itemView.findViewById(R.id.ivCallType)

            /**
             * Rows 0 and 1 show a value, the top caller's name and the longest duration. The other
             * rows show only an icon and title. The whole row runs inside one try, so an empty
             * mHashMapNumberSorted or mDurationList throws at index 0, the rest of that row's
             * setup is skipped and the exception is only printed.
             */
            fun setItem(i: Int) {
                try {
                    when (i) {
                        0 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.all_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.ic_setting_rating)
                            tvCallType.text = getString(R.string.top_caller_only)
                            // The name is looked up in this order. If the contact map is not
                            // empty, the number is normalised and looked up there: a matching
                            // contact supplies its callerName, or the unknown string when that key
                            // is absent. Otherwise the stored call name is used, and an empty or
                            // missing name becomes the unknown string. Any exception in the lookup
                            // also shows the unknown string.
                            val dupNumber = mHashMapNumberSorted!!.keys.toTypedArray()[0]
                            var name = mHashMapNumName!![dupNumber]


                            try {
                                if (AppApplication.sContactHashmap.isNotEmpty()){
                                    var calledNumber1=""
                                   calledNumber1 =  UtilityKotlin.normalizePhoneNumber(dupNumber)
                                    var jsonObjectContact : JSONObject? = null
                                    jsonObjectContact = AppApplication.sContactHashmap[calledNumber1]

                                    if (jsonObjectContact == null){
                                        if (name == null || name == ""){
                                            name = getString(R.string.unknown)
                                        }
                                    }else{
                                        name = if (jsonObjectContact.has("callerName")) jsonObjectContact.optString("callerName") else getString(R.string.unknown)
                                    }

                                }else{
                                    if (name == null || name == ""){
                                        name = getString(R.string.unknown)
                                    }
                                }
                                tvCall.text = name
                            } catch (e: Exception) {
                                name = getString(R.string.unknown)
                                tvCall.text = name
                            }

                            // Rows 0 and 1 show only tvCall. tvCall2 stays hidden in every row,
                            // including the rows that set its text.
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.VISIBLE
                        }
                        1 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.incoming_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.ic_call_duration)
                            tvCallType.text = getString(R.string.longest_duration)
                            // mDurationList[0] is the largest value after the descending sort in
                            // checkDuplicateOccurance. It is widened to Long for
                            // Utils.durationTimeInSecond.
                            tvCall.text =
                                mDurationList!![0].toLong().let { Utils.durationTimeInSecond(it) }
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.VISIBLE
                        }
                        2 -> {
                            // Rows 2 and 8 call whenToShowReviewDailog whenever they are bound, so
                            // it runs again on every rebind, for example after each
                            // notifyDataSetChanged.
                            mActivity!!.whenToShowReviewDailog()

                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.btnSecondaryTextColor
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu_contact)
                            tvCallType.text = getString(R.string.top_10_callers)
                            tvCall2.text = getString(R.string.incoming_outgoing_calls)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        3 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.incoming_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu2)
                            tvCallType.text = getString(R.string.top_10_incoming_calls)
                            tvCall2.text = getString(R.string.frequently_incoming_calls)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        4 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.outgoing_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu3)
                            tvCallType.text = getString(R.string.top_10_outgoing_calls)
                            tvCall2.text = getString(R.string.frequently_outgoing_calls)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        5 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.transparent
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.alarm2)
                            tvCallType.text = getString(R.string.top_10_call_duration)
                            tvCall2.text = getString(R.string.longest_call_duration)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        6 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.incoming_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu2)
                            tvCallType.text = getString(R.string.top_10_incoming_call_duration)
                            tvCall2.text = getString(R.string.longest_incoming_talked)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        7 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.outgoing_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu3)
                            tvCallType.text = getString(R.string.top_10_outgoing_call_duration)
                            tvCall2.text = getString(R.string.longest_outgoing_talked)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                        8 -> {
                            mActivity!!.whenToShowReviewDailog()
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.blocked_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_duration2)
                            tvCallType.text = getString(R.string.average_call_duration)
                            tvCall2.text = getString(R.string.per_call_per_day)
                            tvCall2.visibility = View.GONE
                            tvCall.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Every tap sets AppApplication.mIsCallHistoryOpenFromAnalytics, asks the activity
                // to show an ad, and then passes a screen number and a Bundle to displayViewOther.
                itemView.setOnClickListener {
                    AppApplication.mIsCallHistoryOpenFromAnalytics = true
                    val myIntent = Bundle()



                    mActivity!!.whenAdmobAdsShow()

                    when (i) {
                        0 -> {
                            // Row 0 passes the most frequent number along with the name stored for
                            // it in mHashMapNumName rather than the contact name, and does nothing
                            // when the map is empty.
                            if (mHashMapNumberSorted != null && mHashMapNumberSorted!!.size > 0) {
                                val topNumber = mHashMapNumberSorted!!.keys.toTypedArray()[0]
                                myIntent.putString("callerName", mHashMapNumName!![topNumber])
                                myIntent.putString("number", "" + topNumber)
                                mActivity!!.displayViewOther(9, myIntent)
                            }
                        }
                        1 -> {
                            // Row 1 passes the longest duration as text, taken from the head of
                            // the sorted list.
                            myIntent.putString("duration", "" + mDurationList!![0])
                            mActivity!!.displayViewOther(10, myIntent)
                        }
                        2 -> {
                            if (mHashMapNumberSorted != null) {
                                // Row 2 passes both whole maps, the counts in most-frequent-first
                                // order and the number-to-name map.
                                myIntent.putSerializable("topperList", mHashMapNumberSorted)
                                myIntent.putSerializable("hashNameNum", mHashMapNumName)
                                mActivity!!.displayViewOther(11, myIntent)
                            }
                        }
                        // Rows 3 to 7 pass only a type string. The Bundle carries no call lists
                        // for the receiving screens.
                        3 -> {
                            myIntent.putString("type", "incoming")
                            mActivity!!.displayViewOther(12, myIntent)
                        }
                        4 -> {
                            myIntent.putString("type", "outgoing")
                            mActivity!!.displayViewOther(12, myIntent)
                        }
                        5 -> {
                            myIntent.putString("type", "all")
                            mActivity!!.displayViewOther(13, myIntent)
                        }
                        6 -> {
                            myIntent.putString("type", "incoming")
                            mActivity!!.displayViewOther(13, myIntent)
                        }
                        7 -> {
                            myIntent.putString("type", "outgoing")
                            mActivity!!.displayViewOther(13, myIntent)
                        }
                        8 -> {
                            mActivity!!.displayViewOther(14, myIntent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows eleven fixed summary rows when there are filtered calls and none otherwise. Each row
     * takes a count from the AppApplication analytics lists, and rows 0 to 3 also take a duration
     * total from this fragment. Both are read when the row is bound, so the rows must be refreshed
     * after seperateCallList.
     */
    inner class ItemsSummaryRecycleAdapter( private val mContext: Context?,var mDataList: java.util.ArrayList<JSONObject>,private val listener: OnItemClickListener ) :
        RecyclerView.Adapter<ItemsSummaryRecycleAdapter.ViewHolder>() {


        @SuppressLint("NotifyDataSetChanged")
        fun updateList(mItemList1: List<JSONObject>?) {
            mDataList.clear()
            mDataList.addAll(mItemList1!!)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_recycle_summary_adapter, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            viewHolder.setItem(i,listener)
        }

        override fun getItemCount(): Int {
            return if (AppApplication.sAnalyticsAllCalls.size > 0) 11 else 0
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvCallType: TextView = itemView.findViewById(R.id.tvCallType)
            var tvCall: TextView = itemView.findViewById(R.id.tvCall)
            var tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
            var ivCallType: ImageView = itemView.findViewById(R.id.ivCallType)
            var ivCall: ImageView = itemView.findViewById(R.id.ivCall)
            var linerDuration: LinearLayout = itemView.findViewById(R.id.linerDuration)

            @SuppressLint("SetTextI18n")
            fun setItem(i: Int,listener: OnItemClickListener?) {
                try {
                    // linerDuration is set back to visible on every bind because holders are
                    // recycled and rows 4 to 10 hide it.
                    linerDuration.visibility = View.VISIBLE
                    when (i) {
                        0 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.all_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu1)
                            tvCallType.text = getString(R.string.all_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsAllCalls.size
                            // The all-calls duration adds only the incoming and outgoing talked
                            // totals. Missed, rejected, blocked and unlabelled calls add nothing
                            // even when they carry a duration, and unknownCallDuration is not
                            // added.
                            val totalDuration: Long = (incomingDuration + outgoingDuration)
                            tvDuration.text = Utils.durationTimeInSecond(totalDuration)
                        }
                        1 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.incoming_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu2)
                            tvCallType.text = getString(R.string.incoming_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsIncomingCalls.size
                            tvDuration.text = incomingDuration.let { Utils.durationTimeInSecond(it) }
                        }
                        2 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.outgoing_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu3)
                            tvCallType.text = getString(R.string.outgoing_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsOutgoingCalls.size
                            tvDuration.text = outgoingDuration.let { Utils.durationTimeInSecond(it) }
                        }
                        3 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.orange
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.menu_unknown)
                            tvCallType.text = getString(R.string.unknown_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsUnknownsCalls.size
                            tvDuration.text = unknownCallDuration.let { Utils.durationTimeInSecond(it) }
                        }
                        4 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.missed_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu4)
                            tvCallType.text = getString(R.string.missed_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsMissedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                        5 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.rejected_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.call_menu_rejected)
                            tvCallType.text = getString(R.string.rejected_calls)
                            tvCall.text =
                                "" + AppApplication.sAnalyticsRejectedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                        6 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.orange
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.menu_notpicked)
                            tvCallType.text = getString(R.string.not_picked_outgoing_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsNotPickedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                        7 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.connected_calls
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.ic_connected_calls)
                            tvCallType.text = getString(R.string.all_talked_calls)
                            // This sum equals the size of sAnalyticsAllTalkedCalls, since
                            // seperateCallList adds every talked incoming or outgoing call to that
                            // list as well.
                            val totalTalkedCallsSize: Int =
                                AppApplication.sAnalyticsAllIncomingTalkedCalls.size + AppApplication.sAnalyticsAllOutgoingTalkedCalls.size
                            tvCall.text = "" + totalTalkedCallsSize
                            linerDuration.visibility = View.GONE
                        }
                        8 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.connected_calls2
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.ic_connected_calls)
                            tvCallType.text = getString(R.string.all_incoming_talked_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsAllIncomingTalkedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                        9 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.connected_calls2
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.ic_connected_calls)
                            tvCallType.text = getString(R.string.all_outgoing_talked_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsAllOutgoingTalkedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                        10 -> {
                            ivCallType.setColorFilter(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.blocked_call
                                )
                            )
                            ivCallType.setImageResource(R.mipmap.menu_blocked)
                            tvCallType.text = getString(R.string.blocked_number_calls)
                            tvCall.text = "" + AppApplication.sAnalyticsBlockedCalls.size
                            linerDuration.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Every row passes the same viewFor and isSingleScreen values together with a type
                // string for its category, and gives displayViewOther a screen number of its own.
                itemView.setOnClickListener {
                    val myIntent = Bundle()
                    AppApplication.mIsCallHistoryOpenFromAnalytics = true



                    mActivity!!.whenAdmobAdsShow()

                    when (i) {
                        0 -> {
                            myIntent.putString("type", "all")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(27, myIntent)
                        }
                        1 -> {
                            myIntent.putString("type", "incoming")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(28, myIntent)
                        }
                        2 -> {
                            myIntent.putString("type", "outgoing")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(29, myIntent)
                        }
                        3 -> {
                            myIntent.putString("type", "unknownCalls")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(33, myIntent)
                        }
                        4 -> {
                            myIntent.putString("type", "missed")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(30, myIntent)
                        }
                        5 -> {
                            myIntent.putString("type", "rejected")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(31, myIntent)
                        }
                        6 -> {
                            myIntent.putString("type", "notPickByClient")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(32, myIntent)
                        }
                        7 -> {
                            myIntent.putString("type", "allTalked")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(34, myIntent)
                        }
                        8 -> {
                            myIntent.putString("type", "talkedIncoming")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(36, myIntent)
                        }
                        9 -> {
                            myIntent.putString("type", "talkedOutgoing")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(37, myIntent)
                        }
                        10 -> {
                            myIntent.putString("type", "blocked")
                            myIntent.putString("viewFor", "call_analysis")
                            myIntent.putBoolean("isSingleScreen", true)
                            mActivity!!.displayViewOther(38, myIntent)
                        }

                    }
                }
            }
        }
    }

    // pages are the two RecyclerViews already present in the layout
    inner class WizardPagerAdapter : PagerAdapter() {
        /**
         * There are two pages, matching the two tabs relabelled in onCreateView, so
         * instantiateItem is only asked for positions 0 and 1.
         */
        override fun getCount(): Int {
            return 2
        }

        /**
         * A page is identified by its view itself, because instantiateItem returns the view as the
         * key.
         */
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }


        /**
         * Pages are never removed. The grids belong to the layout, and instantiateItem only looks
         * them up and never adds them back.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        /**
         * Page 0 is recycleView3, the summary grid, and page 1 is recycleView2, the analysis grid,
         * matching the summary and analysis tab titles.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val resId: Int = when (position) {
                0 -> R.id.recycleView3
                1 -> R.id.recycleView2
                else -> 0
            }
            return collection.findViewById<View>(resId)!!
        }

    }

}
