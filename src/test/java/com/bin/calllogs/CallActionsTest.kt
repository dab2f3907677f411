/*
 * Robolectric tests of the Calls tab's dot menu and the helpers behind it: deleting a kind of
 * calls, removing duplicates, and exporting the shown list as CSV or PDF. Most tests open the
 * dashboard on actions-device.json, get the popup through dotMenu, pick an item with choose, which
 * waits for a new dialog, and then check the device's CallLog provider, the Room calls table,
 * AppApplication's static lists and the tab's pages. Export tests find the written file from the
 * dialog's message and read it back with small regex parsers for CSV fields and PDF text
 * operators. setUp creates the FileProvider again for each test so that its links resolve into
 * that test's storage.
 */
package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.Dashboard.page
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.allDeleteCallLogs
import com.bin.calllogs.activty.deleteCallLogs
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession

import device.Device
import device.User

import java.io.File
import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The Calls tab's dot menu: bulk delete, remove duplicates, CSV and PDF export. */
@RunWith(RobolectricTestRunner::class)
class CallActionsTest {

    private lateinit var app: Application
    private lateinit var user: User

    // the days of actions-device.json's calls, at noon UTC
    private val day = (1..10).map { (1772366400000L + (it - 1) * 86_400_000L).toString() }

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AppSession.getInstance(app).clear()
        user = User(app)
        // Robolectric attaches the app's providers before it makes a later test's folders: the
        // FileProvider is attached again, now, to find its folder in this test's storage
        val files = app.packageManager.resolveContentProvider("com.bin.calllogs.fileprovider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(files)
    }

    @After
    fun tearDown() = user.closeAll()

    private fun open(): DashBoardActivity {
        Device.install(app, javaClass.getResource("/actions-device.json")!!.path)
        return Dashboard.open(app, user)
    }

    private fun stored() = Dashboard.background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }

    /** The device's call log: (date, type) of each call. */
    private fun device(): List<Pair<String, Int>> =
        app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, "date ASC")!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("date")) to c.getInt(c.getColumnIndexOrThrow("type")) else null }.toList()
        }

    /**
     * idleFor runs main-looper tasks due within ms; 0 runs only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps the Calls tab's dot button and returns its menu. */
    private fun dotMenu(dashboard: DashBoardActivity): Menu {
        // The idle lets the popup show before ShadowPopupMenu is asked for it.
        Dashboard.callsTab(dashboard).binding!!.ivDot.performClick()
        idle()
        return ShadowPopupMenu.getLatestPopupMenu().menu
    }

    /** Picks [item] of [menu] and waits for the dialog it leads to. */
    private fun choose(menu: Menu, item: Int): AlertDialog {
        // The dialog present before the pick is kept, and !== compares identity, so the wait ends
        // only on a different dialog that is showing.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        menu.performIdentifierAction(item, 0)
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it !== before && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AlertDialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click runs work the click handler posts to the main looper.
        idle()
    }

    /** The file of the export dialog [dialog]. */
    private fun exported(dialog: AlertDialog) =
        File(app.getExternalFilesDir(null), "Download/CallG/" + dialog.text(R.id.tvMessage)).also { assertTrue(it.isFile) }

    /** The texts drawn on a PDF's pages. */
    private fun pdfTexts(file: File): List<String> =
        Regex("""\(((?:\\.|[^\\)])*)\) Tj""").findAll(file.readBytes().toString(Charsets.ISO_8859_1))
            .map { it.groupValues[1].replace(Regex("""\\(.)"""), "$1") }.toList()

    /** A CSV line's fields, read as spreadsheets read them (RFC 4180). */
    private fun csvFields(line: String): List<String> =
        Regex("\"((?:[^\"]|\"\")*)\"(?:,|$)").findAll(line).map { it.groupValues[1].replace("\"\"", "\"") }.toList()

    @Test
    fun theDotMenuDeletesAKindOfCallsEverywhereAndRemovesDuplicates() {
        val dashboard = open()
        // Page 3 is the missed page, and the fixture has three missed calls.
        assertEquals(3, page(dashboard, 3).size)
        val menu = dotMenu(dashboard)
        assertTrue(menu.findItem(R.id.itemDelete).isVisible)
        val confirm = choose(menu, R.id.itemDelete)
        // The title names missed calls, the kind of page 3 that was shown just before the menu
        // opened.
        assertEquals(app.getString(R.string.missed_calls), confirm.text(R.id.tvTitle))
        confirm.tap(R.id.btnConfirm)
        waitFor { Dashboard.rows(Dashboard.pageView(dashboard, 3)).isEmpty() }
        // gone from the phone's call log, the database and every list
        assertTrue(device().none { it.second == CallLog.Calls.MISSED_TYPE })
        assertTrue(stored().none { it.dir == "Missed" })
        assertTrue(AppApplication.sAllMissedLogs.isEmpty())
        // The seven calls left on page 0, newest first; day 8 appears twice.
        assertEquals(listOf(day[7], day[7], day[6], day[5], day[3], day[2], day[0]), page(dashboard, 0).map { it.callId })

        // the two identical rows of day 8 become one
        dotMenu(dashboard).performIdentifierAction(R.id.itemRemoveDuplicates, 0)
        // The wait ends once only one row of day 8 is left.
        waitFor { page(dashboard, 0).count { it.callId == day[7] } == 1 }
        // ...and every other call stays, those of 0 s too
        assertEquals(listOf(day[0], day[2], day[3], day[5], day[6], day[7]), stored().map { it.callId })
    }

    @Test
    fun exportingTheShownCallsAsCsvAndPdfOffersToViewAndShareThem() {
        val dashboard = open()
        val listed = page(dashboard, 0)
        val csv = choose(dotMenu(dashboard), R.id.itemCsv)
        val csvFile = exported(csv)
        // Lines end in CRLF; trimEnd drops the final break so split leaves no empty last element.
        val lines = csvFile.readText().trimEnd().split("\r\n").map { csvFields(it) }
        assertEquals(listOf(app.getString(R.string.all)), lines[0])
        assertEquals(listOf("Name", "Phone number", "Type", "Date", "Duration"), lines[1])
        // Fields 1, 3 and 4 of each data line must equal the number, date text and duration of the
        // listed rows in the same order, so the CSV follows the list's order.
        assertEquals(listed.map { listOf(it.phNumber, it.callDayTime, it.callDuration) }, lines.drop(2).map { listOf(it[1], it[3], it[4]) })
        // The first row's name contains a comma, so it stays one field only because the field is
        // quoted.
        assertEquals(listOf("Stone, Bob", "Missed"), lines[2].take(3).minus("+15550102345"))
        // View hands the file to the phone's apps
        csv.tap(R.id.btnConfirm)
        // View starts a chooser whose wrapped intent views the file as text/csv and grants read
        // access to its URI.
        val view = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, view.action)
        val target = view.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW to "text/csv", target.action to target.type)
        assertTrue(target.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // the app's FileProvider serves that file under the link
        app.contentResolver.query(target.data!!, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(csvFile.name to csvFile.length(), it.getString(0) to it.getLong(1))
        }

        val pdf = choose(dotMenu(dashboard), R.id.itemPdf)
        val pdfFile = exported(pdf)
        // A PDF starts with its %PDF- header.
        assertTrue(pdfFile.readText(Charsets.ISO_8859_1).startsWith("%PDF-"))
        val texts = pdfTexts(pdfFile)
        assertEquals(app.getString(R.string.all), texts[0])
        // Every listed number and date text must appear among the texts drawn in the PDF.
        assertTrue(listed.all { it.phNumber in texts && it.callDayTime in texts })
        // Share sends it
        pdf.tap(R.id.btnCancel)
        // The Cancel button shares the file: the chooser wraps an ACTION_SEND of the PDF.
        val share = shadowOf(dashboard).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", share.action to share.type)
        val stream = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The stream URI is the provider's authority, the exports path name and the file's name.
        assertEquals("content://com.bin.calllogs.fileprovider/exports/" + pdfFile.name, stream.toString())
    }

    @Test
    fun eachKindDeletesItsOwnCallsFromTheCallLogAndTheDatabase() {
        // The fixture is installed without opening the dashboard, so the two calls inserted below
        // are in the call log before the first import.
        Device.install(app, javaClass.getResource("/actions-device.json")!!.path)
        // a caller the phone has no name for, and a voicemail (a kind the app does not sort)
        for ((date, type) in listOf(day[1].toLong() + 3_600_000 to CallLog.Calls.INCOMING_TYPE, day[9].toLong() to CallLog.Calls.VOICEMAIL_TYPE)) {
            app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
                if (type == CallLog.Calls.INCOMING_TYPE) put(CallLog.Calls.NUMBER, "+15550107777")
                else put(CallLog.Calls.NUMBER, "+15550102345").also { put(CallLog.Calls.CACHED_NAME, "Stone, Bob") }
                put(CallLog.Calls.DATE, date); put(CallLog.Calls.DURATION, 30); put(CallLog.Calls.TYPE, type)
            })
        }
        val dashboard = Dashboard.open(app, user)
        // Runs allDeleteCallLogs inside background and waits for its callback; the result pairs
        // the stored kinds, with "-" for an empty kind, and the call log's type codes (1 incoming,
        // 2 outgoing, 3 missed, 4 voicemail, 5 rejected, 6 blocked).
        fun delete(type: String): Pair<String, String> {
            var done = false
            Dashboard.background { dashboard.allDeleteCallLogs(type) { done = it } }
            waitFor { done }
            // the database's kinds, and the call log's types
            return stored().joinToString(" ") { it.dir.ifEmpty { "-" } } to device().joinToString(" ") { it.second.toString() }
        }
        // not picked: an outgoing call of 0 s
        assertEquals("Incomming Missed Incomming Outgoing Missed Rejected Blocked Incomming Incomming Missed -" to
            "1 3 1 2 3 5 6 1 1 3 4", delete("notPickByClient"))
        // The three missed calls (type 3) go from both stores.
        assertEquals("Incomming Incomming Outgoing Rejected Blocked Incomming Incomming -" to "1 1 2 5 6 1 1 4", delete("missed"))
        // unknown: no name (the call log's cached name is null)
        assertEquals("Incomming Outgoing Rejected Blocked Incomming Incomming -" to "1 2 5 6 1 1 4", delete("unknownCalls"))
        assertEquals("Incomming Outgoing Blocked Incomming Incomming -" to "1 2 6 1 1 4", delete("rejected"))
        assertEquals("Incomming Outgoing Incomming Incomming -" to "1 2 1 1 4", delete("blocked"))
        // Each later kind removes just its own type, until "all" empties both stores and the
        // voicemail goes too.
        assertEquals("Outgoing -" to "2 4", delete("incoming"))
        assertEquals("-" to "4", delete("outgoing"))
        assertEquals("" to "", delete("all"))
        // The static list of all calls is emptied as well.
        assertTrue(AppApplication.sAllCallRoomDataBase.isEmpty())
    }

    @Test
    fun withTheDateFilterOnTheDeleteTakesOnlyItsRangeBothEndsIncluded() {
        val dashboard = open()
        val home = Dashboard.callsTab(dashboard).binding!!
        home.ivFilter.performClick()
        idle()
        val filter = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        filter.findViewById<EditText>(R.id.etStartDate).setText("02-03-2026")
        filter.findViewById<EditText>(R.id.etEndDate).setText("05-03-2026")
        // Advancing the looper by 1100 ms runs any tasks the date fields posted with a delay
        // before Apply is tapped.
        idle(1100)
        filter.tap(R.id.btnConfirm)
        // Both ends of the range are kept: the missed calls of days 5 and 2, newest first.
        assertEquals(listOf(day[4], day[1]), page(dashboard, 3).map { it.callId })

        val confirm = choose(dotMenu(dashboard), R.id.itemDelete)
        assertEquals("Every call of this kind from 02 Mar 2026 to 05 Mar 2026 will be deleted from this phone's call log and from the app.",
            confirm.text(R.id.tvMessage))
        confirm.tap(R.id.btnConfirm)
        // Ten calls less the two missed ones in range leave eight; day 9's missed call is outside
        // the range and stays.
        waitFor { stored().size == 8 }
        assertEquals(listOf(day[8]), stored().filter { it.dir == "Missed" }.map { it.callId })
        assertEquals(listOf(day[8]), device().filter { it.second == CallLog.Calls.MISSED_TYPE }.map { it.first })

        // the helper's range: every kind from its first to its last millisecond
        var done = false
        // With day 3 and day 4 as start and end, the helper removes both of those days' calls,
        // whatever their kind.
        Dashboard.background { dashboard.deleteCallLogs(day[2].toLong(), day[3].toLong(), "all") { done = it } }
        waitFor { done }
        assertEquals(listOf(day[0], day[5], day[6], day[7], day[7], day[8]), stored().map { it.callId })
        // The database and the phone's call log hold the same calls afterwards.
        assertEquals(stored().map { it.callId }, device().map { it.first })
    }

    @Test
    fun theCsvQuotesEveryFieldSoCommasAndQuotesInNamesSurviveAndOnlyTheShownCallsGo() {
        val dashboard = open()
        val search = Dashboard.callsTab(dashboard).binding!!.editText
        search.setText("0102345")
        // Searching by digits narrows page 0 to the three calls of one number, and the CSV below
        // must hold only those.
        idle()
        val bob = Dashboard.rows(Dashboard.pageView(dashboard, 0))
        assertEquals(3, bob.size)
        val lines = exported(choose(dotMenu(dashboard), R.id.itemCsv)).readText().split("\r\n")
        // the searched list only, each field quoted
        assertEquals(listOf("\"All\"", "\"Name\",\"Phone number\",\"Type\",\"Date\",\"Duration\"") +
            bob.map { "\"Stone, Bob\",\"+15550102345\",\"${if (it.dir == "Missed") "Missed" else "Incoming"}\",\"${it.callDayTime}\",\"${it.callDuration}\"" } + "",
            lines)

        search.setText("")
        idle()
        val csv = exported(choose(dotMenu(dashboard), R.id.itemCsv)).readText()
        // Quotes inside a name are written doubled inside its quoted field.
        assertTrue("\"Ann \"\"Nan\"\" Lee\"" in csv && "\"\"\"Doc\"\" Marsh\"" in csv)
        // Reading the first field of each data line back gives the five distinct names unchanged.
        val names = csv.trimEnd().split("\r\n").drop(2).map { csvFields(it)[0] }.toSet()
        assertEquals(setOf("Stone, Bob", "Ann \"Nan\" Lee", "\"Doc\" Marsh", "Rita Voss", "Max Bauer"), names)
        // the PDF's cells are the CSV's fields read back: the names come through as they are
        val pdf = pdfTexts(exported(choose(dotMenu(dashboard), R.id.itemPdf)))
        assertTrue(pdf.containsAll(names))
    }
}
