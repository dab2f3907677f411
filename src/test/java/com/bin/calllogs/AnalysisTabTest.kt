/*
 * Checks the Analysis screen against the Calls tab and against hand-counted call sets. Each test
 * writes its calls as JSON into a temporary device.json, installs that device and opens the
 * dashboard through open. It then reaches Analysis with analysis, which picks a date range by
 * spinner position. spread places calls a minute either side of each day, week and month edge.
 * ranked puts calls on fixed past days whose totals are worked out in the assertions. Results are
 * read from view ids, from the pie's data set and from the static
 * AppApplication.sAnalyticsAllCalls list.
 */
package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.RvTop10CallDurationsAdapter
import com.bin.calllogs.adapter.RvTop10CallsAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.analyser.FragTopCaller
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Utils
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout

import device.Device
import device.User

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AnalysisTabTest {

    /**
     * Holds the device.json each test writes; newFile fails on an existing name, so open can run
     * only once per test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var user: User

    /**
     * type uses Android's call log codes (1 incoming, 2 outgoing, 3 missed, 5 rejected, 6
     * blocked). duration is in seconds, as B's 300 shown as 00:05:00 below confirms.
     */
    private data class Call(val number: String, val type: Int, val duration: Int, val date: Long)

    // the day, week and month starts the ranges are measured from (weeks start on Monday)
    private val now = System.currentTimeMillis()
    /**
     * UK weeks start on Monday, so setting DAY_OF_WEEK to MONDAY moves back within the current
     * week: on a Sunday, thisMonday is six days earlier.
     */
    private fun cal(t: Long, change: Calendar.() -> Unit = {}) =
        Calendar.getInstance(Locale.UK).apply { timeInMillis = t; change() }.timeInMillis
    /**
     * Midnight at the start of today in the default time zone; every other edge is derived from
     * it.
     */
    private val today = cal(now) { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
    private val thisMonday = cal(today) { set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
    private val lastMonday = cal(thisMonday) { add(Calendar.DATE, -7) }
    /**
     * Day 1 of the current month at midnight; lastMonth is day 1 of the month before.
     */
    private val thisMonth = cal(today) { set(Calendar.DAY_OF_MONTH, 1) }
    private val lastMonth = cal(thisMonth) { add(Calendar.MONTH, -1) }
    private val minute = 60_000L

    /** A call a minute either side of each range's edges, an old one, and two today (none later than now). */
    private val spread = listOf(
        Call("+15550100001", 1, 30, cal(today) { add(Calendar.DATE, -100); set(Calendar.HOUR_OF_DAY, 10) }),
        Call("+15550100002", 2, 200, lastMonth - minute),
        Call("+15550100003", 3, 0, lastMonth + minute),
        Call("+15550100004", 5, 0, thisMonth - minute),
        Call("+15550100005", 6, 0, thisMonth + minute),
        Call("+15550100006", 1, 45, lastMonday - minute),
        Call("+15550100007", 2, 500, lastMonday + minute),
        Call("+15550100008", 1, 15, thisMonday - minute),
        Call("+15550100009", 2, 0, thisMonday + minute),
        Call("+15550100000", 1, 60, today + (now - today) / 3),
        Call("+15550100000", 2, 90, today + (now - today) * 2 / 3),
    ).mapIndexed { i, c -> c.copy(date = c.date + i * 1000) }.filter { it.date < now - 1000 }.sortedBy { it.date }

    /** Fixed past days, one call a day: A thrice, B twice, then C to L once each. */
    private val ranked = listOf(
        "A" to 1 to 100, "B" to 2 to 300, "A" to 2 to 55, "C" to 3 to 0, "B" to 1 to 20, "A" to 3 to 0,
        "D" to 2 to 10, "E" to 2 to 20, "F" to 2 to 30, "G" to 2 to 40, "H" to 2 to 50, "I" to 2 to 60,
        "J" to 2 to 70, "K" to 2 to 80, "L" to 2 to 90,
    ).mapIndexed { i, (c, duration) -> Call(number(c.first), c.second, duration, 1772366400000 + i * 86_400_000L) }

    /**
     * The letter's offset from 'A' is added to 1000: "A" gives +15550201000 and "L" gives
     * +15550201011.
     */
    private fun number(letter: String) = "+1555020" + (letter[0] - 'A' + 1000)

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Each test starts from an empty session, so values one test sets do not reach the next.
        AppSession.getInstance(app).clear()
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app on a device holding [calls] and shows the Calls tab. */
    private fun open(calls: List<Call>): DashBoardActivity {
        val file = tmp.newFile("device.json")
        file.writeText(JSONObject().put("calls", JSONArray(calls.map {
            JSONObject().put("number", it.number).put("name", "").put("date", it.date).put("duration", it.duration).put("type", it.type)
        })).toString())
        Device.install(app, file.path)
        return Dashboard.open(app, user)
    }

    /** Taps the Analysis menu, or goes to [range] (a spinner position) on it. */
    private fun analysis(dashboard: DashBoardActivity, range: Int = 0): View {
        // spDate exists only while Analysis is shown, so the menu is tapped once and later calls
        // only change the range.
        if (content(dashboard).findViewById<View>(R.id.spDate) == null) user.tap(dashboard, R.id.relMenu2)
        // Positions used below are 0 for all calls, 1 today, 3 this week, 4 last week, 5 this
        // month, 6 last month and 8 the custom range dialog.
        content(dashboard).findViewById<Spinner>(R.id.spDate).setSelection(range)
        idle()
        return content(dashboard)
    }

    /**
     * The fragment in content_frame changes as tiles open screens and back returns, so it is
     * looked up on each use.
     */
    private fun content(dashboard: DashBoardActivity) =
        dashboard.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()

    private fun tile(dashboard: DashBoardActivity, grid: Int, i: Int): View {
        val rv = content(dashboard).findViewById<RecyclerView>(grid)
        // Only laid-out rows have holders, so the row is scrolled to and the looper run first;
        // otherwise the lookup returns null.
        rv.scrollToPosition(i)
        idle()
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Count and duration shown on Summary tile [i]. */
    private fun summary(dashboard: DashBoardActivity, i: Int) = tile(dashboard, R.id.recycleView3, i).let {
        it.findViewById<TextView>(R.id.tvCall).text.toString() to it.findViewById<TextView>(R.id.tvDuration).text.toString()
    }

    /** Taps Analysis tile [i] and returns the screen it opens. */
    private fun openAnalysis(dashboard: DashBoardActivity, i: Int): View {
        // Tab 1 shows the Analysis grid, recycleView2; the Summary grid read by summary is
        // recycleView3.
        content(dashboard).findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        tile(dashboard, R.id.recycleView2, i).performClick()
        idle()
        return content(dashboard)
    }

    private fun back(dashboard: DashBoardActivity) {
        dashboard.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun pie(view: View) = view.findViewById<PieChart>(R.id.chart1).data.dataSet

    /** Slice sizes by kind, in the pie's order: incoming (talked), outgoing, missed, rejected. */
    private fun kinds(calls: List<Call>) = listOf(
        calls.count { it.type == 1 && it.duration > 0 }, calls.count { it.type == 2 }, calls.count { it.type == 3 },
        calls.count { it.type == 5 || it.type == 1 && it.duration == 0 },
    )

    private fun shownNumbers() = AppApplication.sAnalyticsAllCalls.map { it.phNumber }.sorted()

    @Test
    fun forAllTheTilesMatchTheCallsTabAndThePieHasOneSlicePerKind() {
        val dashboard = open(spread)
        // All eleven pages are read before Analysis opens, because page moves the Calls tab's
        // pager.
        val pages = (0 until 11).map { Dashboard.page(dashboard, it) }
        // Sums the durations listed on the given pages and formats them with the app's
        // Utils.durationTimeInSecond, the same formatting as the tiles.
        fun seconds(vararg page: Int) = Utils.durationTimeInSecond(page.sumOf { p -> pages[p].sumOf { it.callDurationInMilliSeconds.toLong() } })
        analysis(dashboard)

        // Summary tiles in their order, each with the Calls tab page of the same kind
        val pageOfTile = listOf(0, 1, 2, 6, 3, 4, 5, 7, 8, 9, 10)
        // Tile i shows the size of page pageOfTile[i]: tiles 0–2 match pages 0–2, tile 3 page 6,
        // tiles 4–6 pages 3–5, and tiles 7–10 their own numbers.
        assertEquals(pageOfTile.map { pages[it].size.toString() }, (0 until 11).map { summary(dashboard, it).first })
        // Durations are checked on the first four tiles only: tile 0 holds pages 1 and 2 together,
        // then pages 1, 2 and 6.
        assertEquals(listOf(seconds(1, 2), seconds(1), seconds(2), seconds(6)), (0 until 4).map { summary(dashboard, it).second })

        // the pie and its legend show incoming, outgoing, missed and rejected calls
        val sizes = listOf(1, 2, 3, 4).map { pages[it].size }
        val colors = app.resources.getStringArray(R.array.piechartcolors)
        val slices = pie(content(dashboard))
        assertEquals(sizes.filter { it > 0 }.map { it.toFloat() }, slices.entries.map { it.value })
        // Empty kinds get no slice, and the remaining slices keep their kind's color: with page 3
        // empty, three slices are drawn with colors 0, 1 and 3.
        assertEquals(sizes.indices.filter { sizes[it] > 0 }.map { Color.parseColor(colors[it]) }, slices.colors)
    }

    @Test
    fun eachSummaryTileOpensTheCallsListOfItsKind() {
        val dashboard = open(spread)
        // Ids are taken before any tile is clicked, since a tile replaces the Calls tab with a
        // one-page list.
        val pages = (0 until 11).map { p -> Dashboard.page(dashboard, p).map { it.callId } }
        analysis(dashboard)
        for ((tile, page) in listOf(0, 1, 2, 6, 3, 4, 5, 7, 8, 9, 10).withIndex()) {
            tile(dashboard, R.id.recycleView3, tile).performClick()
            idle()
            val list = Dashboard.callsTab(dashboard)
            // The list a tile opens has a single page, whose calls must equal the matching Calls
            // tab page in the same order.
            assertEquals(1, list.binding!!.viewPager.adapter!!.itemCount)
            assertEquals("tile $tile", pages[page], Dashboard.rows(Dashboard.pageView(dashboard, 0)).map { it.callId })
            // Back returns to Analysis, so the next tile is found in recycleView3 again.
            back(dashboard)
        }
    }

    @Test
    fun todayAndACustomRangeCountOnlyTheirCalls() {
        val dashboard = open(spread)
        val todays = spread.filter { it.date >= today }
        val view = analysis(dashboard, 1)
        assertEquals(todays.size.toString(), summary(dashboard, 0).first)
        assertEquals(kinds(todays).filter { it > 0 }.map { it.toFloat() }, pie(view).entries.map { it.value })

        // from the oldest call's day to the end of yesterday, picked in the custom range's dialog
        analysis(dashboard, 8)
        val range = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        fun pick(field: Int, day: Long, hour: Int, minute: Int) {
            range.findViewById<View>(field).performClick()
            idle()
            // Calendar months are zero-based, like updateDate's, so the month passes through
            // unchanged.
            val date = Calendar.getInstance().apply { timeInMillis = day }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            idle()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
                updateTime(hour, minute)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            idle()
        }
        // The range starts at 00:00 on the oldest call's day and ends at 23:59 on yesterday, since
        // today - minute falls on yesterday.
        pick(R.id.tvStartDate, spread.first().date, 0, 0)
        pick(R.id.tvEndDate, today - minute, 23, 59)
        // textView36 applies the picked range.
        range.findViewById<View>(R.id.textView36).performClick()
        idle()
        val before = spread.filter { it.date < today }
        assertEquals(before.map { it.number }.sorted(), shownNumbers())
        assertEquals(before.size.toString(), summary(dashboard, 0).first)
    }

    @Test
    fun weeksRunMondayToSundayAndThePreviousMonthIsTheWholeMonthBefore() {
        val dashboard = open(spread)
        // the current week starts on the locale's first day: a phone set to the UK
        val locale = Locale.getDefault()
        // Set before weeksAndMonths picks any range, and restored in finally so that later tests
        // keep their locale even after a failure.
        Locale.setDefault(Locale.UK)
        try {
            weeksAndMonths(dashboard)
        } finally {
            Locale.setDefault(locale)
        }
    }

    private fun weeksAndMonths(dashboard: DashBoardActivity) {
        val day = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        // Each range must show exactly the calls dated in [from, to), and a label from the range's
        // first day to its last.
        fun range(position: Int, from: Long, to: Long, label: String) {
            val view = analysis(dashboard, position)
            assertEquals(spread.filter { it.date in from until to }.map { it.number }.sorted(), shownNumbers())
            assertEquals(label, text(view, R.id.tvDate))
        }
        // Current ranges have an open end (Long.MAX_VALUE) and label up to today. The previous
        // ranges end their label on the day of thisMonday - minute (a Sunday) and of thisMonth -
        // minute (the previous month's last day).
        range(3, thisMonday, Long.MAX_VALUE, day.format(thisMonday) + " - " + day.format(now))
        range(4, lastMonday, thisMonday, day.format(lastMonday) + " - " + day.format(thisMonday - minute))
        range(5, thisMonth, Long.MAX_VALUE, day.format(thisMonth) + " - " + day.format(now))
        range(6, lastMonth, thisMonth, day.format(lastMonth) + " - " + day.format(thisMonth - minute))
    }

    @Test
    fun analysisTilesShowTopCallerLongestCallTopTenAndAverage() {
        val dashboard = open(ranked)
        analysis(dashboard)

        val top = openAnalysis(dashboard, 0)
        // A's calls are incoming 100 s, outgoing 55 s and missed 0 s, giving 3 calls, one of each
        // kind, and 155 s, shown as 00:02:35.
        assertEquals(number("A"), text(top, R.id.tvNumber))
        assertEquals(listOf("3", "1", "1", "1", "00:02:35"),
            listOf(R.id.tvTotalCalls, R.id.tvIncomingCount, R.id.tvOutgoingCount, R.id.tvMissedCount, R.id.tvTotalDuration).map { text(top, it) })
        // WhatsApp opens the top caller's chat
        top.findViewById<View>(R.id.ivWhats).performClick()
        assertEquals("whatsapp://send?phone=${number("A")}&text=", shadowOf(dashboard).nextStartedActivity.dataString)
        // the info icon explains the screen
        (dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as FragTopCaller)
            .childFragmentManager.findFragmentById(R.id.frag_toolBar)!!.requireView().findViewById<View>(R.id.relMore).performClick()
        idle()
        // relMore sits in FragTopCaller's child toolbar fragment; the dialog it opens carries the
        // top_caller string as its message.
        val info = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.top_caller), info.findViewById<TextView>(R.id.tvMessage).text.toString())
        info.dismiss()
        back(dashboard)

        val longest = openAnalysis(dashboard, 1)
        // B's outgoing 300 s call is the longest, shown as 00:05:00.
        assertEquals(listOf(number("B"), "Outgoing", "00:05:00"), listOf(R.id.tvNumber, R.id.tvCallType, R.id.tvDutation).map { text(longest, it) })
        back(dashboard)

        val callers = openAnalysis(dashboard, 2).findViewById<RecyclerView>(R.id.recycleView).adapter as RvTop10CallsAdapter
        // Fifteen numbers are called but the list stops at ten. A (3 calls) and B (2) lead, C to J
        // follow in the order first called, and K and L are dropped.
        assertEquals("ABCDEFGHIJ".map { number(it.toString()) }, callers.mDataList.map { it.optString("phNumber") })
        assertEquals(listOf("3", "2", "1"), callers.mDataList.take(3).map { it.optString("totalCalls") })
        back(dashboard)

        // 13 incoming and outgoing calls of 925 s in all, over 15 days
        val average = openAnalysis(dashboard, 8)
        // The 13 leave out the two missed calls. 925 s over 13 calls is about 71.2 s, shown as
        // 00:01:11; over 15 days it is about 61.7 s, shown as 00:01:01, so both drop the fraction.
        assertEquals(listOf("13", "00:15:25", "00:01:11", "15 Days", "00:01:01"),
            listOf(R.id.tvAllCalls, R.id.tvAllDuration, R.id.tvAvgTotalCallDuration, R.id.tvTotalDays, R.id.tvAverageDuration).map { text(average, it) })
    }

    @Test
    fun topTenListsRankWithinTheirKindAndStopAtTen() {
        val dashboard = open(ranked)
        analysis(dashboard)
        // Each helper opens a tile, reads its adapter's list and goes back, so several can run one
        // after another.
        fun callers(tile: Int) = (openAnalysis(dashboard, tile).findViewById<RecyclerView>(R.id.recycleView).adapter as RvTop10CallsAdapter)
            .mDataList.map { it.optString("phNumber") }.also { back(dashboard) }
        fun longest(tile: Int) = (openAnalysis(dashboard, tile).findViewById<RecyclerView>(R.id.recycleView).adapter as RvTop10CallDurationsAdapter)
            .mDataList.map { it.callDurationInMilliSeconds.toInt() }.also { back(dashboard) }

        // equal counts keep the order the numbers were first called in
        assertEquals(listOf(number("A"), number("B")), callers(3))
        // Tile 3 lists incoming callers, only A and B. Tile 4 lists outgoing callers with one call
        // each, in first-called order B, A, D to K; L is eleventh and left out.
        assertEquals("BADEFGHIJK".map { number(it.toString()) }, callers(4))
        // Tile 5 ranks all calls by duration, compared with the values written to device.json.
        assertEquals(listOf(300, 100, 90, 80, 70, 60, 55, 50, 40, 30), longest(5))
        // Tile 6 holds the two incoming calls, A's 100 s and B's 20 s.
        assertEquals(listOf(100, 20), longest(6))
        // Tile 7 ranks outgoing calls; D's 10 s is the eleventh and is left out.
        assertEquals(listOf(300, 90, 80, 70, 60, 55, 50, 40, 30, 20), longest(7))
    }
}
