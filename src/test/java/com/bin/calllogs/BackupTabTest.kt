/*
 * Robolectric tests of the Backup tab's Local screen: each test installs a device fixture, opens
 * the dashboard, reaches the Local screen through localBackups and drives it with User taps and
 * clicks on the latest dialog. The helpers depend on each other in a fixed order: localBackups
 * needs an open dashboard, createBackup and rows need the screen it returns, and awaitMessage
 * reads the dialog a restore leaves behind. Results are checked in three places: the adapter's
 * mDataList, the Room tables read inside background, and the backup files or the device's CallLog
 * provider. setUp clears AppSession before every test and tearDown closes what User opened.
 */
package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.os.Environment
import android.provider.CallLog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.Dashboard.background
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragBackupsAdapters
import com.bin.calllogs.adapter.FragViewPagerAdapter2
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.backup.FragBackupLocal
import com.bin.calllogs.fragment.callmanager.FragCallLog
import com.bin.calllogs.fragment.callmanager.FragCallMain
import com.bin.calllogs.utils.AppSession
import com.google.gson.Gson

import device.Device
import device.User

import java.io.File

import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The Backup tab's local backups, their list, and restoring them. */
@RunWith(RobolectricTestRunner::class)
class BackupTabTest {

    /**
     * TemporaryFolder gives each test its own folder for hand-made backup files and the empty
     * fixture, and removes it when the test ends.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    /**
     * Both are set anew in setUp before every test; tearDown calls closeAll on this same User.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Clearing the session first keeps values saved by an earlier test from changing what the
        // dashboard shows when it opens.
        AppSession.getInstance(app).clear()
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    /**
     * By default the backup-device.json test resource is used; a test passes another path to start
     * from a different device. Device.install runs before Dashboard.open so the dashboard starts
     * from that fixture.
     */
    private fun open(device: String = javaClass.getResource("/backup-device.json")!!.path): DashBoardActivity {
        Device.install(app, device)
        return Dashboard.open(app, user)
    }

    /** Bottom menu 4, then its Local card. */
    private fun localBackups(dashboard: DashBoardActivity): FragBackupLocal {
        user.tap(dashboard, R.id.relMenu4)
        user.tap(dashboard, R.id.cvLocal)
        // The cast throws if the content frame holds any other fragment, so a wrong navigation
        // fails here and not in a later assertion.
        return dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as FragBackupLocal
    }

    /**
     * Reads the adapter's own list, so every row counts whether or not the RecyclerView has laid
     * it out.
     */
    private fun rows(screen: FragBackupLocal) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recycleView).adapter as FragBackupsAdapters).mDataList

    private fun tapInRow(screen: FragBackupLocal, id: Int) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycleView)
        // A RecyclerView binds no view holders until it is measured and laid out, so it gets a
        // fixed 1080 by 1920 frame; without it findViewHolderForAdapterPosition gives null and the
        // !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        // Always acts on position 0, which is the newest backup because newer backups are listed
        // first.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Null until a dialog has been shown; the helpers below apply !! to it, so calling them before
     * any dialog opens throws.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    private fun tapInDialog(id: Int) {
        dialog()!!.findViewById<View>(id).performClick()
    }

    /**
     * listFiles gives null when the CallG folder does not exist, and that becomes an empty list.
     */
    private fun backupFiles() =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG").listFiles()?.toList() ?: emptyList()

    /** Create backup, confirmed; the upload-to-Drive question is skipped. */
    private fun createBackup(dashboard: DashBoardActivity, screen: FragBackupLocal): File {
        // Counting the rows before the tap lets the wait below end only when a new row appears,
        // not on rows from an earlier backup.
        val shown = rows(screen).size
        user.tap(dashboard, R.id.btCreateBackup)
        tapInDialog(R.id.btnConfirm)
        // The Skip button appears only after the confirm is handled, so it is waited for before it
        // is tapped.
        waitFor { dialog()?.findViewById<View>(R.id.btnSkip)?.isShown == true }
        tapInDialog(R.id.btnSkip)
        waitFor { rows(screen).size > shown }
        // The most recently modified file is taken as the one just written; maxBy throws if the
        // folder holds no file.
        return backupFiles().maxBy { it.lastModified() }
    }

    /**
     * The DAO read goes through background, as Room by default refuses queries on the main thread.
     */
    private fun stored(): List<Calls> = background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }

    /** The device's call log: number, type, date, duration of each call, oldest first. */
    private fun deviceLog(): List<List<Any>> {
        val rows = ArrayList<List<Any>>()
        // Sorting by date ascending makes two reads comparable element by element; the !! fails
        // the test if the provider returns no cursor.
        app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, "date ASC")!!.use {
            while (it.moveToNext()) rows.add(listOf(it.getString(it.getColumnIndexOrThrow("number")), it.getInt(it.getColumnIndexOrThrow("type")),
                it.getLong(it.getColumnIndexOrThrow("date")), it.getLong(it.getColumnIndexOrThrow("duration"))))
        }
        return rows
    }

    /** The message the restore ends with. */
    private fun awaitMessage(): String {
        // Done shows only once the restore has finished, so the message is read after it appears
        // and the dialog is closed before returning.
        waitFor { dialog()?.findViewById<View>(R.id.btnDone)?.isShown == true }
        val message = dialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString()
        tapInDialog(R.id.btnDone)
        return message
    }

    /** Restore from a file: the file picked in the system's picker comes back to the dashboard. */
    private fun restoreFile(dashboard: DashBoardActivity, file: File) {
        // The file is set before the tap, since the picker started by btRestore answers with it
        // and awaitResult hands it back to the dashboard.
        user.picksFile = file
        user.tap(dashboard, R.id.btRestore)
        user.awaitResult(dashboard)
    }

    @Test
    fun createBackupAddsARowAndWritesTheFile() {
        val dashboard = open()
        val screen = localBackups(dashboard)
        // A fresh install has no backups, so single() below proves that exactly one row was added.
        assertTrue(rows(screen).isEmpty())
        val file = createBackup(dashboard, screen)

        val row = rows(screen).single()
        assertTrue(row.backupName.startsWith("Backup_"))
        assertEquals("Phone Storage", row.backupType)
        assertTrue(file.name.matches(Regex("backup_.*\\.txt")))
        // the file holds every call, under the key names the restore reads
        val json = JSONArray(file.readText())
        // Each JSON entry's callLogsUniqueID must equal the stored call's callLogsUniueId, in the
        // same order.
        assertEquals(stored().map { it.callLogsUniueId }, (0 until json.length()).map { json.getJSONObject(it).getString("callLogsUniqueID") })
        // The text the backup table keeps for that row must be exactly the file's text.
        assertEquals(file.readText(), background { DatabaseClient.getInstance(app).appDatabase.backupDao().getBackupDataOnly(row.id) })

        // a newer backup comes first in the list
        createBackup(dashboard, screen)
        // The second backup gets the next id and is listed first, so a first row of id 1 makes the
        // list read 2, 1.
        assertEquals(listOf(row.id + 1, row.id), rows(screen).map { it.id })
    }

    @Test
    fun viewingABackupListsItsCallsInTheFourTabs() {
        val dashboard = open()
        val screen = localBackups(dashboard)
        createBackup(dashboard, screen)
        tapInRow(screen, R.id.llView)
        // Tapping View replaces the content frame with FragCallMain, which is waited for before
        // its pager is read.
        waitFor { dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) is FragCallMain }
        val pager = (dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as FragCallMain).mViewPager
        val shown = (0 until 4).map { tab ->
            pager.currentItem = tab
            val page = (pager.adapter as FragViewPagerAdapter2).getItem(tab) as FragCallLog
            // A non-null hint on the search field shows that the page's view exists, so
            // mCallLogsList is read only after the page has been set up.
            waitFor { page.view?.findViewById<EditText>(R.id.editText)?.hint != null }
            page.mCallLogsList.map { it.getString("phNumber") }
        }
        // all (newest first), incoming, outgoing, missed
        assertEquals(stored().map { it.phNumber }.reversed(), shown[0])
        assertEquals(listOf("+493012345601"), shown[1])
        assertEquals(listOf("+493012345602", "+493012345602"), shown[2])
        assertEquals(listOf("+493012345601"), shown[3])
    }

    @Test
    fun restoringAPickedFileOnAFreshStartPutsEveryCallBack() {
        // A var because the dashboard is opened again after the fresh start.
        var dashboard = open()
        // notes and tags, as the notes screen keeps them
        background {
            val dao = DatabaseClient.getInstance(app).appDatabase.callssDao()
            // Only the first two calls get notes and tags, so the backup carries both filled and
            // null fields.
            dao.getAll().take(2).forEach { it.notes = "call back " + it.phNumber; it.tags = "work,family"; dao.update(it) }
        }
        val calls = stored()
        val device = deviceLog()
        val file = createBackup(dashboard, localBackups(dashboard))

        // a fresh start: the app's data and the device's call log are gone, the file is kept
        user.closeAll()
        app.deleteDatabase("ClBackup")
        app.deleteDatabase("device-call-log.db")
        AppSession.getInstance(app).clear()
        // This fixture's calls array is empty, so opening the dashboard imports nothing and the
        // store starts at zero.
        dashboard = open(tmp.newFile("empty.json").apply { writeText("{\"calls\": []}") }.path)
        assertEquals(0, stored().size)

        localBackups(dashboard)
        restoreFile(dashboard, file)
        assertEquals("6 call logs restored successfully.", awaitMessage())
        // every field comes back; a call without notes or tags gets empty ones
        calls.forEach { it.notes = it.notes ?: ""; it.tags = it.tags ?: "" }
        assertEquals(Gson().toJson(calls), Gson().toJson(stored()))
        // The device log is waited for because its rows can arrive after the message is shown.
        waitFor { deviceLog().size == 6 }
        assertEquals(device, deviceLog())

        // the same file again: every call is known, none is added
        restoreFile(dashboard, file)
        awaitMessage()
        assertEquals(Gson().toJson(calls), Gson().toJson(stored()))
        // and with one newer call: only that one joins the phone's log (waiting for it waits for the log's insert)
        val more = JSONArray(file.readText()).put(JSONObject().put("callId", "1770600000000").put("phNumber", "+493012345605")
            .put("dir", "Outgoing").put("callDurationInMilliSeconds", "30").put("callLogsUniqueID", "99"))
        restoreFile(dashboard, tmp.newFile("backup_more.txt").apply { writeText(more.toString()) })
        awaitMessage()
        waitFor { deviceLog().any { it[0] == "+493012345605" } }
        assertEquals(device + listOf(listOf("+493012345605", CallLog.Calls.OUTGOING_TYPE, 1770600000000L, 30L)), deviceLog())
    }

    @Test
    fun aDamagedFileShowsTheFileCorruptedMessage() {
        val dashboard = open()
        localBackups(dashboard)
        // The JSON breaks off inside a key, so it cannot be parsed.
        val damaged = tmp.newFile("backup_damaged.txt").apply { writeText("[{\"callId\": \"1770000000000\", \"phNu") }
        restoreFile(dashboard, damaged)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.file_corrupted_please_try_another_backup), ShadowToast.getTextOfLatestToast())
        // The six calls imported from the fixture are untouched by the failed restore.
        assertEquals(6, stored().size)
    }

    @Test
    fun restoringFromTheListSkipsKnownCallsAndAddsTheMissingOnes() {
        val dashboard = open()
        val screen = localBackups(dashboard)
        createBackup(dashboard, screen)
        val calls = stored()
        // Deleting the third stored call leaves the backup with exactly one call the database
        // lacks.
        background { DatabaseClient.getInstance(app).appDatabase.callssDao().deleteById(calls[2].callLogsUniueId) }

        tapInRow(screen, R.id.llRestore)
        // The reported count is six even though only one call was missing, so it counts every call
        // in the backup, not only those added.
        assertEquals("6 call logs restored successfully.", awaitMessage())
        // The ids come back in the order they had before the delete, so the restored call takes
        // its former place.
        assertEquals(calls.map { it.callLogsUniueId }, stored().map { it.callLogsUniueId })
    }

    @Test
    fun deleteRemovesTheRow() {
        val dashboard = open()
        val screen = localBackups(dashboard)
        createBackup(dashboard, screen)
        // The delete on row 0 asks for confirmation first; the wait covers the row leaving the
        // adapter's list.
        tapInRow(screen, R.id.llDelete)
        tapInDialog(R.id.btnConfirm)
        waitFor { rows(screen).isEmpty() }
        // The backup table is empty as well, not only the list.
        assertEquals(0, background { DatabaseClient.getInstance(app).appDatabase.backupDao().getBackupWithoutData() }.size)
    }
}
