/*
 * Robolectric tests of the Calls tab: importing the device's call log into the Room table and
 * AppApplication's static lists, the eleven kind pages, search, the date filter, per-row actions
 * and the import's rules. Each test opens the dashboard on a device fixture, the default one or a
 * named test resource, and then reads results through Dashboard's page, pageView and rows helpers,
 * stored() and the CallLog provider. idle advances the main looper so that work posted by text
 * changes and clicks runs before the checks.
 */
package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.CallLog
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.Dashboard.page
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession

import device.Device
import device.User

import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CallsTabTest {

    private lateinit var app: Application
    private lateinit var user: User

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AppSession.getInstance(app).clear()
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    private fun open(file: String? = null): DashBoardActivity {
        // A null path is passed on when no resource is named, so the default fixture is used.
        Device.install(app, file?.let { javaClass.getResource(it)!!.path })
        return Dashboard.open(app, user)
    }

    private fun stored() = Dashboard.background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun openingTheDashboardImportsTheDeviceCallLog() {
        val dashboard = open()
        val stored = stored()
        // The default fixture holds seven calls.
        assertEquals(7, stored.size)
        // kinds as the device logs them, names from the contacts, the newest call last
        assertEquals(listOf("Incomming", "Missed", "Outgoing", "Outgoing", "Incomming", "Rejected", "Blocked"), stored.map { it.dir })
        assertEquals("Bob Stone", stored[0].callerName)
        assertEquals("", stored[4].callerName)
        // The last stored call is the newest, and its callId is its date in milliseconds as text.
        assertEquals("1765933200000", stored.last().callId)

        // a new call on the device is added by the next import, and only it
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "+33612345678"); put(CallLog.Calls.DATE, 1765940000000L)
            put(CallLog.Calls.DURATION, 60); put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE)
        })
        var done = false
        // updateCallsList reports through its callback; the flag is reset before each call so the
        // wait is for that call.
        dashboard.updateCallsList { done = it }
        waitFor { done }
        // The count goes from seven to eight, so only the new call was added, and the outgoing
        // list grows to three.
        assertEquals("Alice Moreau", stored().let { assertEquals(8, it.size); it.last().callerName })
        assertEquals(3, AppApplication.sAllOutgoingLogs.size)

        // after the device's log is cleared, a new call there is still added
        app.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "+33612345678"); put(CallLog.Calls.DATE, 1765950000000L)
            put(CallLog.Calls.DURATION, 30); put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE)
        })
        done = false
        dashboard.updateCallsList { done = it }
        waitFor { done }
        assertEquals("1765950000000", stored().let { assertEquals(9, it.size); it.last().callId })
    }

    @Test
    fun theCallsTabListsEachKindOnItsOwnPageNewestFirst() {
        val dashboard = open()
        val tabs = Dashboard.callsTab(dashboard).binding!!.tabLayout
        assertEquals(11, tabs.tabCount)
        // Page 0 holds every call newest first; each later page holds one kind in the same order,
        // as the comments below name them.
        val numbersByPage = (0 until 11).map { i -> page(dashboard, i).map { it.phNumber } }
        assertEquals(
            listOf(
                listOf("+15550109999", "+8613800138000", "+442079460000", "+919876543210", "+33612345678", "+15550102345", "+15550102345"),
                listOf("+442079460000", "+15550102345"),                  // incoming
                listOf("+919876543210", "+33612345678"),                  // outgoing
                listOf("+15550102345"),                                   // missed
                listOf("+8613800138000"),                                 // rejected
                listOf("+919876543210"),                                  // outgoing, not picked
                listOf("+15550109999", "+442079460000"),                  // no name
                listOf("+442079460000", "+33612345678", "+15550102345"),  // talked
                listOf("+442079460000", "+15550102345"),                  // talked incoming
                listOf("+33612345678"),                                   // talked outgoing
                listOf("+15550109999")                                    // blocked
            ), numbersByPage
        )
        assertEquals(app.getString(R.string.blocked_number), tabs.getTabAt(10)!!.text)
    }

    @Test
    fun searchNarrowsTheListByDigitsOrByName() {
        val dashboard = open()
        val search = Dashboard.callsTab(dashboard).binding!!.editText
        // Sets the query, idles so the list is filtered, then reads the page's shown rows.
        fun shown(query: String, page: Int = 0): List<String> {
            search.setText(query)
            idle()
            return Dashboard.rows(Dashboard.pageView(dashboard, page)).map { it.phNumber }
        }
        // Digits match anywhere in the number, and a name matches without regard to case.
        assertEquals(listOf("+15550102345", "+15550102345"), shown("0102345"))
        assertEquals(listOf("+442079460000"), shown("+4420"))
        assertEquals(listOf("+33612345678"), shown("alice"))
        // An empty query brings back all seven calls.
        assertEquals(7, shown("").size)

        // every page compares names without regard to case: Alice's call is outgoing, talked, talked outgoing
        assertEquals(listOf("+33612345678"), shown("ALICE"))
        val pagesWithAlice = (1 until 11).filter { page ->
            Dashboard.page(dashboard, page)
            // page() shows each page before its search runs, and the lower-case and capitalised
            // queries must give the same rows there.
            shown("alice", page).also { assertEquals("page $page", it, shown("Alice", page)) }.isNotEmpty()
        }
        assertEquals(listOf(2, 7, 9), pagesWithAlice)
    }

    @Test
    fun theDateFilterNarrowsToARangeOrADayAndRefusesBadDates() {
        val dashboard = open("/calls-device.json")
        val home = Dashboard.callsTab(dashboard).binding!!
        // Opens the filter dialog, fills the given fields, waits 1100 ms of looper time, then taps
        // Confirm, or Cancel when apply is false, and returns the dialog.
        fun filter(vararg dates: Pair<Int, String>, apply: Boolean = true): AlertDialog {
            home.ivFilter.performClick()
            idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            for ((id, text) in dates) dialog.findViewById<EditText>(id).setText(text)
            idle(1100)
            dialog.findViewById<View>(if (apply) R.id.btnConfirm else R.id.btnCancel).performClick()
            idle()
            return dialog
        }
        // A start date typed without dashes is accepted; three calls fall in the range, newest
        // first.
        filter(R.id.etStartDate to "03032026", R.id.etEndDate to "07-03-2026")
        assertEquals(listOf("1772884800000", "1772712000000", "1772539200000"), page(dashboard, 0).map { it.callId })
        assertEquals(View.VISIBLE, home.viewFilterApplied.visibility)
        // the filter stays on the other pages
        assertEquals(listOf("+15550100000"), page(dashboard, 4).map { it.phNumber })

        filter(R.id.etSingleDate to "09-03-2026")
        assertEquals(listOf("1773057600000"), page(dashboard, 0).map { it.callId })

        // 31 February does not exist: the field says so and the dialog stays open
        val bad = filter(R.id.etStartDate to "31-02-2026", R.id.etEndDate to "07-03-2026")
        assertEquals("Invalid date", bad.findViewById<EditText>(R.id.etStartDate).error)
        assertTrue(bad.isShowing)
        bad.dismiss()
        idle()
        // closed without Apply or Clear: the day applied before still holds when the list is filtered again
        page(dashboard, 1)
        assertEquals(listOf("1773057600000"), page(dashboard, 0).map { it.callId })

        // Cancel with no dates clears the filter: all seven calls come back and the filter mark is
        // hidden.
        filter(apply = false)
        assertEquals(7, page(dashboard, 0).size)
        assertEquals(View.GONE, home.viewFilterApplied.visibility)
    }

    @Test
    fun rowActionsCallCopyAndDeleteACall() {
        val dashboard = open()
        val recycler = Dashboard.pageView(dashboard, 0).findViewById<RecyclerView>(R.id.recycleView)
        fun row(i: Int): View {
            // Scrolling and idling lets the holder for position i be bound; the !! fails if it is
            // not.
            recycler.scrollToPosition(i)
            idle(50)
            return recycler.findViewHolderForAdapterPosition(i)!!.itemView
        }

        // The call button starts ACTION_CALL with a tel URI of the row's number.
        row(0).findViewById<View>(R.id.llCall).performClick()
        val call = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+15550109999", call.data.toString())

        row(1).findViewById<View>(R.id.ivCopyNumber).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("+8613800138000", clipboard.primaryClip!!.getItemAt(0).text)

        // The delete is confirmed in a dialog and removes the call from the list, the database and
        // the device's call log.
        row(1).findViewById<View>(R.id.ivDelete).performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { Dashboard.rows(Dashboard.pageView(dashboard, 0)).size == 6 }
        assertTrue(Dashboard.rows(Dashboard.pageView(dashboard, 0)).none { it.phNumber == "+8613800138000" })
        assertTrue(stored().none { it.phNumber == "+8613800138000" })
        app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, "number = ?", arrayOf("+8613800138000"), null)!!
            .use { assertEquals(0, it.count) }
    }

    @Test
    fun importRulesKindsTalkedCallsUnknownCallersAndTheTenDigitKey() {
        open("/calls-device.json")
        // Calls are keyed by callId, their date in milliseconds as text.
        val byDate = stored().associateBy { it.callId }
        // an answered incoming call of 0 s counts as rejected; the phone's extra type codes map too
        assertEquals(listOf("Incomming", "Outgoing", "Incomming", "Rejected", "Outgoing", "Missed", ""),
            listOf(1772366400000, 1772539200000, 1772712000000, 1772884800000, 1773057600000, 1773230400000, 1773403200000)
                .map { byDate[it.toString()]!!.dir })
        // the name comes from the contacts, found by the number's last digits
        assertEquals("Eve Lane", byDate["1772366400000"]!!.callerName)
        // a hidden number has no number and a placeholder name
        assertEquals("" to "Private Number", byDate["1772712000000"]!!.let { it.phNumber to it.callerName })

        // The not-picked list keeps the number as its last ten digits, without the country code.
        assertEquals(listOf("2079460001"), AppApplication.sAllNotPickedByClient.map { it.phNumber })
        assertEquals(listOf("+442079460001", "", "+15550100001"), AppApplication.sAllTalkedCalls.map { it.phNumber })
        // Four calls count as unknown.
        assertEquals(4, AppApplication.sallUnknownCalls.size)
        // the same number with and without its country code is one caller
        val eve = AppApplication.sRepeatedCallHashmap["2079460001"]!!
        assertEquals(2, eve.getInt("totalCalls"))
        assertEquals("Eve Lane", eve.getString("callerName"))
    }
}
