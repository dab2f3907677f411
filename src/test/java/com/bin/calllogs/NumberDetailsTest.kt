/*
 * Robolectric tests of the screen for one number, reached by tapping that number's row on the
 * Calls tab after a fixture of calls is installed. The screen is a four-tab ViewPager2 whose pages
 * are fetched by the "f" tags of their fragments. Each page is read through its pie chart, its
 * table, the line chart, the daily summary list and the history list. texts() flattens the visible
 * views in order, so a whole table can be compared as one list of strings. The range test writes
 * its own fixture into a temporary folder, with calls placed relative to the current time on both
 * sides of week, month and year boundaries. It then checks every spinner entry, including the
 * custom-range dialog, against the same rules computed with Calendar.
 */
package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2

import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragSingleUserCallsAdapter
import com.bin.calllogs.fragment.oneUser.Frag3InsideCallHistory
import com.bin.calllogs.fragment.oneUser.FragOneNumberDetails
import com.bin.calllogs.utils.AppSession
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout

import device.Device
import device.User

import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NumberDetailsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var user: User
    /**
     * The locale is fixed to English so month abbreviations match the app's text whatever the
     * machine's default locale.
     */
    private val day = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Cleared so settings saved by an earlier test do not change what this test's screens
        // show.
        AppSession.getInstance(app).clear()
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    /**
     * Advances the main looper's clock by ms and runs what falls due; with the default 0 it runs
     * only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the app on [file] and taps the first row of [number] on the Calls tab. */
    private fun details(file: String, number: String): Pair<DashBoardActivity, FragOneNumberDetails> {
        Device.install(app, file)
        val dashboard = Dashboard.open(app, user)
        val recycler = Dashboard.pageView(dashboard, 0).findViewById<RecyclerView>(R.id.recycleView)
        // indexOfFirst gives -1 for an absent number; the !! on the view holder then fails.
        val i = Dashboard.rows(Dashboard.pageView(dashboard, 0)).indexOfFirst { it.phNumber == number }
        recycler.scrollToPosition(i)
        // Scrolling and letting 50 ms pass lays the row out, so its view holder exists to be
        // clicked.
        idle(50)
        recycler.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
        val screen = dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as FragOneNumberDetails
        // Tabs are only read once the pager has its adapter, which the screen sets after loading.
        waitFor { pager(screen).adapter != null }
        return dashboard to screen
    }

    private fun pager(screen: FragOneNumberDetails) = screen.requireView().findViewById<ViewPager2>(R.id.viewPager)

    private fun tab(screen: FragOneNumberDetails, i: Int): Fragment {
        // With smoothScroll false the page switches at once. FragmentStateAdapter then tags the
        // page's fragment "f" plus its item id, which defaults to the position.
        pager(screen).setCurrentItem(i, false)
        idle()
        return screen.childFragmentManager.findFragmentByTag("f$i")!!
    }

    /**
     * Depth first, it skips hidden views and blank texts, so the list is what a user would read,
     * in layout order.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text.toString().takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Values are cast to Int, so the comparison counts calls per slice in the data set's order.
     */
    private fun pie(page: Fragment) =
        page.requireView().findViewById<PieChart>(R.id.chart1).data.dataSet.entries.map { it.value.toInt() }

    private fun table(page: Fragment) = texts(page.requireView().findViewById(R.id.list_item))

    private fun list(v: View) = v.findViewById<RecyclerView>(R.id.recycleView)

    @Test
    fun tappingACallShowsTheNumbersGraphsDailySummaryAndHistory() {
        val file = javaClass.getResource("/number-details-device.json")!!.path
        val (dashboard, screen) = details(file, "+15550107777")
        val top = screen.requireView()
        assertEquals("Dana Whitfield", top.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("+15550107777", top.findViewById<TextView>(R.id.tvNumber).text.toString())
        val tabs = top.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Overview", "Durations", "Calls by Day", "Call history"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // her 7 calls of 3 and 4 March (09:00 to 14:00 UTC), none of the other numbers'
        val overview = tab(screen, 0)
        // The date line runs from the day of her first call to today, so its end changes with the
        // day the test is run.
        assertEquals("03 Mar 2026 - " + day.format(java.util.Date()), overview.requireView().findViewById<TextView>(R.id.tvDate).text)
        assertEquals(listOf(2, 3, 1, 1, 1), pie(overview)) // incoming, outgoing, missed, rejected, not picked
        assertEquals(listOf("Incoming", "2 Calls", "00:07:05", "Outgoing", "3 Calls", "00:01:45", "Missed", "1 Calls", "-",
            "Rejected", "1 Calls", "-", "Not Picked Outgoing", "1 Calls", "-", "All", "7 Calls", "00:08:50"), table(overview))

        // talk time: missed calls count as incoming
        val durations = tab(screen, 1)
        // One missed call joins the two incoming calls, making 3 and 3. The table totals six
        // calls, and 00:07:05 + 00:01:45 = 425 + 105 = 530 s = 00:08:50.
        assertEquals(listOf(3, 3), pie(durations))
        assertEquals(listOf("Incoming", "3 Calls", "00:07:05", "Outgoing", "3 Calls", "00:01:45", "All", "6 Calls", "00:08:50"), table(durations))
        // its line chart: one point a day, calls and talk time, newest day first
        val line = durations.requireView().findViewById<LineChart>(R.id.lineChart).data
        // The y values are calls per day, 4 then 3, matching the daily summary.
        assertEquals(listOf(4f, 3f), line.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })
        val days = durations.requireView().findViewById<LineChart>(R.id.lineChart).xAxis
        // The first x-axis entry formats as the newest day, which confirms the newest-first order.
        assertEquals("04 Mar 2026", days.valueFormatter.getFormattedValue(days.mEntries[0], days))

        val summary = list(tab(screen, 2).requireView())
        // Each row holds a day, its calls and its talk time: 345 s + 185 s = 530 s, the same total
        // as the Durations table.
        assertEquals(listOf("04 Mar 2026", "4 Calls", "00:05:45", "03 Mar 2026", "3 Calls", "00:03:05"), texts(summary))

        // a day's screen: that day's totals and exactly its calls, newest first
        summary.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val dayScreen = dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as Frag3InsideCallHistory
        val dayView = dayScreen.requireView()
        // The day's totals check out: incoming 00:05:00 plus outgoing 00:00:45 is 345 s, which is
        // the day's 00:05:45.
        assertEquals(listOf("Dana Whitfield", "+15550107777", "4 Calls", "00:05:45", "1 Calls", "00:05:00", "2 Calls", "00:00:45", "0 Calls", "1 Calls", "1 Calls"),
            listOf(R.id.tvName, R.id.tvNumber, R.id.tvAllCalls, R.id.tvAllDurations, R.id.tvIncomingCall, R.id.tvIncomingDuration, R.id.tvOutgoingCalls,
                R.id.tvOutgoingDurations, R.id.tvMissedCalls, R.id.tvNotPickedCalls, R.id.tvRejectedCalls).map { dayView.findViewById<TextView>(it).text.toString() })
        // The ids come from the adapter's list rather than the views, so rows not laid out are
        // counted too.
        fun shown(v: View) = (list(v).adapter as FragSingleUserCallsAdapter).mDataList.map { it.callId }
        // Newest first means the ids fall in descending order.
        assertEquals(listOf("1772632800000", "1772631600000", "1772622000000", "1772615700000"), shown(dayView))

        // back on the details, the history lists all her calls, newest first
        dayView.findViewById<View>(R.id.ivBack).performClick()
        idle()
        // The history is the four ids of that day followed by the three of the earlier day, still
        // descending.
        assertEquals(listOf("1772632800000", "1772631600000", "1772622000000", "1772615700000", "1772539200000", "1772533800000", "1772528400000"),
            shown(tab(screen, 3).requireView()))
    }

    @Test
    fun theDailySummaryMakesOneRowPerDayAndTakesTheNumberWithOrWithoutItsCountryCode() {
        // 31 Dec 2025 a missed call; 1 Jan 2026 an answered call logged without +1, then an unanswered one
        val (_, screen) = details(javaClass.getResource("/number-details-device.json")!!.path, "+15550104444")
        // No contact matches this number, so the name is the app's unknown string.
        assertEquals(app.getString(R.string.unknown), screen.requireView().findViewById<TextView>(R.id.tvName).text.toString())
        val summary = list(tab(screen, 2).requireView())
        // a day without talk time shows 0s; the not picked call counts once, as outgoing
        assertEquals(listOf("01 Jan 2026", "2 Calls", "00:01:00", "31 Dec 2025", "1 Calls", "0s"), texts(summary))
        summary.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val dayView = screen.requireActivity().supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()
        // The not-picked call shows under not picked and also counts as outgoing, matching the one
        // outgoing call the summary counts; no missed call falls on that day.
        assertEquals(listOf("1 Calls", "1 Calls", "1 Calls", "0 Calls"),
            listOf(R.id.tvIncomingCall, R.id.tvOutgoingCalls, R.id.tvNotPickedCalls, R.id.tvMissedCalls).map { dayView.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theOverviewsRangeSpinnerKeepsTheCallsOfTheChosenRange() {
        // All times derive from this one instant, so the fixture and the expected counts agree
        // even if the clock moves on while the test runs.
        val now = Calendar.getInstance()
        fun at(build: Calendar.() -> Unit) = (now.clone() as Calendar).apply(build).timeInMillis
        fun midnight(c: Calendar) { c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0) }
        // one call at noon on each of these days back from today, and calls early on the first days and late on
        // the last days of the previous week and month, early on this week's Monday and on 1 January
        val daysBack = listOf(400, 70, 40, 20, 9, 5, 2, 1, 0)
        // Each edge is 30 minutes on one side of a boundary, so a range that is off by an hour or
        // by a day changes the count.
        val edges = listOf(
            at { set(Calendar.DAY_OF_MONTH, 1); midnight(this); add(Calendar.MINUTE, 30) },
            at { set(Calendar.DAY_OF_MONTH, 1); midnight(this); add(Calendar.MINUTE, -30) },
            at { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); midnight(this); add(Calendar.DATE, -7); add(Calendar.MINUTE, 30) },
            at { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); midnight(this); add(Calendar.MINUTE, -30) },
            at { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); midnight(this); add(Calendar.MINUTE, 30) },
            at { set(Calendar.DAY_OF_YEAR, 1); midnight(this); add(Calendar.MINUTE, 30) },
        )
        // Sorted by time, the calls are written oldest first into the fixture.
        val dates = (daysBack.map { back -> at { add(Calendar.DATE, -back); midnight(this); set(Calendar.HOUR_OF_DAY, 12) } } + edges).sorted()
        val file = tmp.newFile("ranges.json")
        // type 1 is CallLog's incoming type. Every call lasts 60 s, so only counts differ between
        // ranges.
        file.writeText("""{"calls": [""" + dates.joinToString(",") { """{"number": "+15550106666", "name": "Ivy", "date": $it, "duration": 60, "type": 1}""" } + "]}")
        val (_, screen) = details(file.path, "+15550106666")

        // 24 h is 86,400,000 ms, so a day's midnight plus this is its last millisecond,
        // 23:59:59.999.
        val endOfDay = 86_399_999L
        val today = day.format(now.time)
        val yesterday = day.format(at { add(Calendar.DATE, -1) })
        val prevWeekStart = at { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); add(Calendar.DATE, -7); midnight(this) }
        // The previous week ends at the end of the Sunday before this week's Monday, one day back
        // from that Monday.
        val prevWeekEnd = at { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); add(Calendar.DATE, -1); midnight(this) } + endOfDay
        val prevMonthStart = at { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 1); midnight(this) }
        // getActualMaximum gives the previous month's last day, for example 30 for a 30-day month.
        val prevMonthEnd = at { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DATE)); midnight(this) } + endOfDay
        // the ranges' rules: from the start of the first day to the end of the last (inclusive); the current week from the
        // locale's first day on the Overview and from Monday on the Durations tab, the previous one from Monday
        for (page in 0..1) {
            val pageView = tab(screen, page).requireView()
            val spinner = pageView.findViewById<Spinner>(R.id.spDate)
            // On page 0 the Calendar keeps its locale's first day of the week; on page 1 it is set
            // to Monday.
            val weekStart = at { if (page == 1) firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, firstDayOfWeek); midnight(this) }
            // Each rule is in the order of the spinner's first eight items: all, today, yesterday,
            // this week, last week, this month, last month and this year.
            val ranges: List<(Long) -> Boolean> = listOf(
                { _ -> true },
                { t -> day.format(t) == today },
                { t -> day.format(t) == yesterday },
                { t -> t >= weekStart },
                { t -> t in prevWeekStart..prevWeekEnd },
                { t -> t >= at { set(Calendar.DAY_OF_MONTH, 1); midnight(this) } },
                { t -> t in prevMonthStart..prevMonthEnd },
                { t -> t >= at { set(Calendar.DAY_OF_YEAR, 1); midnight(this) } }
            )
            // Shows 0 when the page's no-data view is visible (llNoData on the Overview, tvNothing
            // on Durations). Otherwise it parses the cell after "All", so "7 Calls" gives 7.
            fun shown() = if (pageView.findViewById<View>(if (page == 0) R.id.llNoData else R.id.tvNothing).isShown) 0
                else table(tab(screen, page)).let { it[it.indexOf("All") + 1] }.substringBefore(" ").toInt()
            for ((item, inRange) in ranges.withIndex()) {
                spinner.setSelection(item)
                idle()
                // The selected item's text is the message, so a failure names the range that is
                // off.
                assertEquals("${spinner.selectedItem}", dates.count(inRange), shown())
            }

            // a custom range, from its first day's start to its last day's end
            fun custom(from: Int, to: Int) {
                // Item 8 is the custom range, which opens the date dialog instead of filtering.
                spinner.setSelection(8)
                idle()
                val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
                assertTrue(dialog.isShowing)
                // The dates are written straight into the dialog's text views in the test's own
                // format; textView36 applies them.
                dialog.findViewById<TextView>(R.id.tvStartDate).text = day.format(at { add(Calendar.DATE, -from) })
                dialog.findViewById<TextView>(R.id.tvEndDate).text = day.format(at { add(Calendar.DATE, -to) })
                dialog.findViewById<View>(R.id.textView36).performClick()
                idle()
                val first = at { add(Calendar.DATE, -from); midnight(this) }
                // For example, custom(1, 0) counts from yesterday's midnight to today's last
                // millisecond: both noon calls plus any edge that falls in those two days.
                assertEquals(dates.count { it in first..at { add(Calendar.DATE, -to); midnight(this) } + endOfDay }, shown())
            }
            custom(45, 3)
            custom(1, 0)
            custom(300, 200)
            // After custom(300, 200) the page shows its no-data view and hides the pie chart.
            assertEquals(View.VISIBLE, pageView.findViewById<View>(if (page == 0) R.id.llNoData else R.id.tvNothing).visibility)
            assertEquals(View.GONE, pageView.findViewById<View>(R.id.chart1).visibility)
            // a custom range with calls after one without brings the table back
            custom(45, 3)
            // A later range with calls shows the card with the table again.
            assertEquals(View.VISIBLE, pageView.findViewById<View>(R.id.cardview).visibility)
        }
    }
}
