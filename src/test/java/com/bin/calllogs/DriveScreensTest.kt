/*
 * Drives the app through Robolectric as a user would, to check Google sign-in, Drive backups and
 * how they are listed, viewed, restored and deleted, the scheduled backup worker, and backups from
 * other phones. setUp starts a DriveServer on a new temporary folder and creates a User for the
 * application. Each test installs a device description through open(), reaches the Drive screen
 * with driveScreen() and signs in before using it. Checks read the server's folder directly, where
 * each Drive item is a JSON metadata file "<id>.json" plus a content file named by the id.
 * Database reads run inside background {}, and asynchronous UI changes are awaited with waitFor.
 */
package com.bin.calllogs

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.Dashboard.background
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCloudBackupAdapters
import com.bin.calllogs.adapter.FragMultiDevicesAdapters
import com.bin.calllogs.adapter.FragViewPagerAdapter2
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.backup.FragGdriveBackup
import com.bin.calllogs.fragment.callmanager.FragCallLog
import com.bin.calllogs.fragment.callmanager.FragCallMain
import com.bin.calllogs.fragment.settings.FragMultiDeviceSettings
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.workmanager.BackupWorkerDaily

import device.Device
import device.DriveServer
import device.User

import java.io.File

import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Google sign-in, the Drive backup screen and its settings, scheduled backup, other devices. */
@RunWith(RobolectricTestRunner::class)
class DriveScreensTest {

    /**
     * A new temporary folder for each test, removed afterwards, so every test starts with an empty
     * Drive folder and leaves no files behind for the next one.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var user: User
    private lateinit var drive: DriveServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The server keeps its items as files in this folder; driveFiles(), content() and
        // otherPhonesBackup() all read or write the folder directly rather than going through the
        // server.
        drive = DriveServer.start(tmp.newFolder("drive"))
        user = User(app)
    }

    @After
    fun tearDown() {
        // Closes everything the user opened before the server stops.
        user.closeAll()
        drive.stop()
    }

    /**
     * device is a path to a JSON device description; it defaults to the test resource
     * drive-device.json, and the restore test passes its own file with one account and no calls.
     * The description is installed before the dashboard opens, so the app's first start sees that
     * device.
     */
    private fun open(device: String = javaClass.getResource("/drive-device.json")!!.path): DashBoardActivity {
        Device.install(app, device)
        return Dashboard.open(app, user)
    }

    /**
     * The fragment shown in the dashboard's content frame, or null if the frame is empty; callers
     * cast it to the screen they expect.
     */
    private fun page(dashboard: DashBoardActivity) = dashboard.supportFragmentManager.findFragmentById(R.id.content_frame)

    /** Bottom menu 4, then its Cloud card. */
    private fun driveScreen(dashboard: DashBoardActivity): FragGdriveBackup {
        user.tap(dashboard, R.id.relMenu4)
        user.tap(dashboard, R.id.cvCloud)
        return page(dashboard) as FragGdriveBackup
    }

    /** Sign in, the user picking the phone's Google account; the screen then lists the Drive folder. */
    private fun signIn(dashboard: DashBoardActivity) {
        user.tap(dashboard, R.id.btLogin)
        // Returns the account chooser's result to the dashboard. The test then waits until the
        // signed-in body is on screen, because the Drive listing arrives asynchronously after
        // sign-in.
        user.awaitResult(dashboard)
        waitFor { dashboard.findViewById<View>(R.id.llBody).isShown }
    }

    /**
     * The adapter's own data list is read, so any list entries the adapter holds but has not yet
     * bound still count.
     */
    private fun rows(screen: FragGdriveBackup) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recycleView).adapter as FragCloudBackupAdapters).mDataList

    /** The files (not folders) in the Drive stand-in's folder. */
    private fun driveFiles() = drive.folder.listFiles { f -> f.name.endsWith(".json") }!!.map { JSONObject(it.readText()) }
        .filter { it.getString("mimeType") != DriveServer.FOLDER }

    /**
     * The content of a Drive file is kept in a file named by its id alone, next to the "<id>.json"
     * metadata file.
     */
    private fun content(file: JSONObject) = File(drive.folder, file.getString("id")).readText()

    /**
     * Serialises every stored call with the app's own Utils.convertIntoJSONArray, so the result
     * can be compared directly with an uploaded backup's content. The query runs off the main
     * thread through background.
     */
    private fun allCallsJson() = background { Utils.convertIntoJSONArray(DatabaseClient.getInstance(app).appDatabase.callssDao().getAll()).toString() }

    /** Drive settings (the Drive screen's settings icon), Back up now. */
    private fun backUpNow(dashboard: DashBoardActivity) {
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.btBackup)
        // The success toast is the only sign the upload has finished, so later checks of the Drive
        // folder wait for it.
        waitFor { ShadowToast.getTextOfLatestToast() == "Successfully backup completed!" }
    }

    /** Taps view [id] in row [position] of [screen]'s list. */
    private fun tapInRow(screen: Fragment, id: Int, position: Int = 0) {
        // The list is measured and laid out at a fixed size because the RecyclerView creates view
        // holders only during layout. Without this, findViewHolderForAdapterPosition returns null
        // and the !! throws.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycleView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Null when no AlertDialog has been shown yet; callers that must wait for one use the safe
     * call inside waitFor.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun signInFromTheDriveScreenThenBackUpNowPutsTheCallsInTheFolder() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        assertEquals("Noor Haddad", dashboard.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("noor.haddad@example.org", dashboard.findViewById<TextView>(R.id.tvEmail).text.toString())
        // The session records the account type of the sign-in.
        assertEquals("com.google", AppSession.getInstance(app).signType)

        backUpNow(dashboard)
        // single() also asserts that one Back up now puts exactly one file in the Drive folder.
        val file = driveFiles().single()
        assertEquals(allCallsJson(), content(file))
    }

    @Test
    fun aBackUpNowThatDoesNotReachDriveIsToldAsFailedAndKeepsNoTime() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        user.tap(dashboard, R.id.ivSettings)
        // the Drive's storage is gone: every request fails
        assertTrue(drive.folder.renameTo(File(tmp.root, "gone")))
        user.tap(dashboard, R.id.btBackup)
        // Waits for the progress dialog to close, then idles the main looper so that the toast
        // posted after the failure is shown before it is read.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.backup_failed_please_try_again_later), ShadowToast.getTextOfLatestToast())
        // An empty upload time is expected after a failed backup, and the last-backup row must
        // stay hidden.
        assertEquals("", AppSession.getInstance(app).backupUploadTime)
        assertFalse(dashboard.findViewById<View>(R.id.llLastBackup).isShown)
    }

    @Test
    fun theDriveScreenListsTheBackupAndRestoresItOnAFreshStart() {
        var dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        backUpNow(dashboard)
        val calls = background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }

        // a fresh start on a phone with no calls: the app's data is gone, the Drive is kept
        user.closeAll()
        // Both databases and the session are cleared so the new start has no local calls and no
        // sign-in, leaving the Drive folder as the only copy of the calls.
        app.deleteDatabase("ClBackup")
        app.deleteDatabase("device-call-log.db")
        AppSession.getInstance(app).clear()
        // The empty device has the same account as drive-device.json, so signing in reaches the
        // same Drive folder, but it has no calls of its own.
        dashboard = open(tmp.newFile("empty.json").apply {
            writeText("{\"accounts\": [{\"email\": \"noor.haddad@example.org\", \"name\": \"Noor Haddad\"}], \"calls\": []}")
        }.path)
        val screen = driveScreen(dashboard)
        signIn(dashboard)
        waitFor { rows(screen).isNotEmpty() }
        // The listed backup must be the one file on the Drive, matched by name.
        assertEquals(driveFiles().single().getString("name"), rows(screen).single().getString("name"))

        tapInRow(screen, R.id.llRestore)
        waitFor { dialog()?.findViewById<View>(R.id.btnDone)?.isShown == true }
        // The count in the message matches the calls of the backup made earlier. Comparing the
        // unique ids in order checks that the restored rows come back in the same order as the
        // ones backed up.
        assertEquals("3 call logs restored successfully.", dialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals(calls.map { it.callLogsUniueId }, background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }.map { it.callLogsUniueId })
    }

    @Test
    fun aListedBackupCanBeViewedAndDeleted() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        backUpNow(dashboard)
        // ivLeft leaves the Drive settings opened by backUpNow and returns to the Drive screen,
        // whose list is read afresh.
        user.tap(dashboard, R.id.ivLeft)
        var screen = page(dashboard) as FragGdriveBackup
        waitFor { rows(screen).isNotEmpty() }

        // View: the backup's calls, newest first, on the first of the four tabs
        tapInRow(screen, R.id.llView)
        waitFor { page(dashboard) is FragCallMain }
        // Tab 0 of the call pager's adapter is the all-calls list; its view may not exist yet, so
        // the test waits for it before reading mCallLogsList.
        val all = ((page(dashboard) as FragCallMain).mViewPager.adapter as FragViewPagerAdapter2).getItem(0) as FragCallLog
        waitFor { all.view != null }
        val stored = background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }
        // Stored order reversed is the expected order on screen: the backup's last stored call is
        // listed first.
        assertEquals(stored.map { it.phNumber }.reversed(), all.mCallLogsList.map { it.getString("phNumber") })

        // Back returns from the call view to a new Drive screen, so the fragment and its list are
        // looked up again.
        dashboard.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        screen = page(dashboard) as FragGdriveBackup
        waitFor { rows(screen).isNotEmpty() }
        tapInRow(screen, R.id.llDelete)
        // Deleting asks for confirmation first, and the latest AlertDialog is that prompt.
        dialog()!!.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { rows(screen).isEmpty() }
        // After the delete, the Drive folder holds no files at all (the folder item is filtered
        // out), and the screen shows its empty state.
        assertEquals(emptyList<JSONObject>(), driveFiles())
        assertTrue(dashboard.findViewById<View>(R.id.linerNoData).isShown)
    }

    /** The Drive settings' automatic backup, switched on and saved with its defaults (daily at 08:00). */
    private fun saveAutomaticBackup(dashboard: DashBoardActivity) {
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.scAutomatic)
        user.tap(dashboard, R.id.tvSubmit)
    }

    /**
     * Looks up the work by its unique name; get() blocks until WorkManager answers.
     */
    private fun scheduled() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("cally_daily_work").get()

    @Test
    fun savingAutomaticBackupSchedulesTheWorkerThatBacksThePhoneUp() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        saveAutomaticBackup(dashboard)
        val session = AppSession.getInstance(app)
        assertTrue(session.autoBackupEnable)
        assertEquals("08:00", session.backupTime)
        // single() asserts that exactly one job is scheduled under the unique name.
        val work = scheduled().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue("backup_task" in work.tags)
        // saved again unchanged: the shown time is the one kept
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.tvSubmit)
        assertEquals("08:00", session.backupTime)
        // A second save with nothing changed must leave exactly one enqueued entry besides the
        // first job, and the first job's id must differ from it.
        assertEquals(WorkInfo.State.ENQUEUED, scheduled().single { it.id != work.id }.state)

        // the worker, as WorkManager runs it, backs the phone's calls up to its own file
        assertEquals(WorkInfo.State.SUCCEEDED, runBackupWorker())
        // The worker's upload is the file named by Extensions.backupName(app); other backup files
        // may also be in the folder, so it is picked out by name.
        assertEquals(allCallsJson(), content(driveFiles().single { it.getString("name") == Extensions.backupName(app) }))

        // monthly, saved twice, keeps one job, and switching automatic backup off leaves none
        repeat(2) {
            user.tap(dashboard, R.id.ivSettings)
            // Spinner position 2 is the monthly choice, according to the test's own comment.
            dashboard.findViewById<Spinner>(R.id.spBackup).setSelection(2)
            user.tap(dashboard, R.id.tvSubmit)
        }
        // This looks up work by tag using the unique work name, not by the unique name itself.
        // Entries that are no longer enqueued are ignored, so cancelled or replaced jobs do not
        // count.
        fun waiting() = WorkManager.getInstance(app).getWorkInfosByTag("cally_daily_work").get().filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, waiting().size)
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.scAutomatic)
        user.tap(dashboard, R.id.tvSubmit)
        assertEquals(emptyList<WorkInfo>(), waiting())
    }

    private fun runBackupWorker(): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(BackupWorkerDaily::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        // Polls until the request reaches a finished state (succeeded, failed or cancelled), then
        // reads the state once more to return it.
        waitFor { WorkManager.getInstance(app).getWorkInfoById(request.id).get().state.isFinished }
        return WorkManager.getInstance(app).getWorkInfoById(request.id).get().state
    }

    @Test
    fun afterARestartTheSavedBackupIsScheduledAgain() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        saveAutomaticBackup(dashboard)
        // the schedule did not outlive the restart
        WorkManager.getInstance(app).cancelUniqueWork("cally_daily_work").result.get()
        // The boot broadcast must be enough to enqueue a backup-tagged job again from the saved
        // settings.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { scheduled().any { it.state == WorkInfo.State.ENQUEUED && "backup_task" in it.tags } }
    }

    /** Another phone's backup in the Drive folder [folderId], as that phone's app writes it: [calls] in its file. */
    private fun otherPhonesBackup(folderId: String, phone: String, calls: JSONArray, device: String = "9f8e7d6c5b4a3021") {
        val time = "2026-02-17T05:00:00.000Z"
        // The metadata mirrors what the app uploads: text/plain, not trashed, under the given
        // folder, with the phone name and device id joined by "&&" in the description. The device
        // id is both the Drive id and the name of the content file.
        File(drive.folder, "$device.json").writeText(JSONObject().put("id", device).put("name", "Backup_2026-02-17")
            .put("mimeType", "text/plain").put("parents", JSONArray().put(folderId)).put("trashed", false)
            .put("createdTime", time).put("modifiedTime", time).put("description", "$phone&&$device&&0&&true&&2026-02-17").toString())
        File(drive.folder, device).writeText(calls.toString())
    }

    @Test
    fun choosingAnotherPhoneBringsItsCallsIntoTheListsWithItsName() {
        var dashboard = open()
        // allowed at the first start, with the call log (PermissionActivity)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        driveScreen(dashboard)
        signIn(dashboard)
        saveAutomaticBackup(dashboard)
        backUpNow(dashboard)
        val call = JSONObject().put("callId", "1771304400000").put("callerName", "Omar Reyes").put("phNumber", "+34600111222")
            .put("callDayTime", "17 Feb 2026 05:00 AM").put("callDateInMilliSeconds", "17 Feb 2026 05:00:00").put("callDurationInMilliSeconds", "42")
            .put("dir", "Incomming").put("callDuration", "00:00:42").put("subscription", "1").put("callLogsUniqueID", "77").put("tags", "").put("notes", "")
        // Every backup is in the app's Drive folder, so the folder id is taken from the parent of
        // the one backup this phone made.
        val folder = driveFiles().single().getJSONArray("parents").getString(0)
        otherPhonesBackup(folder, "Pixel 8", JSONArray().put(call))
        // The second phone gets a copy of the call with its own callId, number, unique id and
        // device id. Both phones' calls can therefore be told apart after the import.
        otherPhonesBackup(folder, "Galaxy S24", JSONArray().put(JSONObject(call.toString()).put("callId", "1771300800000")
            .put("phNumber", "+34600333444").put("callLogsUniqueID", "78")), "1a2b3c4d5e6f7081")
        // the file Pixel 8's app keeps its recent calls in: no name, its phone name as description
        val recent = JSONArray().put(call).toString()
        // A metadata entry with an empty name and the first other phone's name as its description,
        // whose content is that phone's recent calls.
        File(drive.folder, "recent.json").writeText(JSONObject().put("id", "recent").put("name", "").put("mimeType", "text/plain")
            .put("parents", JSONArray().put(folder)).put("trashed", false).put("createdTime", "2026-02-17T05:00:00.000Z")
            .put("modifiedTime", "2026-02-17T05:00:00.000Z").put("description", "Pixel 8").toString())
        File(drive.folder, "recent").writeText(recent)

        // Drive settings, Multi-device: switched on, it lists this phone and the others; both others are chosen and saved
        user.tap(dashboard, R.id.cvMultiPhoneDataSync)
        user.tap(dashboard, R.id.scAutomatic)
        val screen = page(dashboard) as FragMultiDeviceSettings
        val devices = (screen.requireView().findViewById<RecyclerView>(R.id.recycleView).adapter as FragMultiDevicesAdapters).mDataList
        // Three rows are expected: this phone plus the two other phones written above. The two
        // others are then found by phoneName, not by position, because the list order is not fixed
        // here.
        waitFor { devices.size == 3 }
        for (phone in listOf("Pixel 8", "Galaxy S24")) tapInRow(screen, R.id.checkbox1, devices.indexOfFirst { it.getString("phoneName") == phone })
        user.tap(dashboard, R.id.btSave)
        // Saving imports the chosen phones' calls asynchronously; each imported call stores its
        // phone's name in extra1, and the test polls until both names appear.
        waitFor { background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }.map { it.extra1 }.containsAll(listOf("Pixel 8", "Galaxy S24")) }
        // this phone's recent calls went to a file of its own
        assertEquals(recent, File(drive.folder, "recent").readText())

        // the next start shows the other phone's call with its name
        user.closeAll()
        // A fresh dashboard for the same user, without installing the device again, so it reads
        // the calls imported above.
        dashboard = Dashboard.open(app, user)
        // Picks the imported call by its number; single() also asserts that the call was imported
        // only once.
        val shown = Dashboard.rows(Dashboard.pageView(dashboard, 0)).single { it.phNumber == "+34600111222" }
        assertEquals("Pixel 8", shown.extra1)
        assertTrue("Pixel 8" in user.visibleTexts(dashboard))
    }

    @Test
    fun aLocalBackupUploadedToDriveSignsInFirst() {
        val dashboard = open()
        user.tap(dashboard, R.id.relMenu4)
        // cvLocal is the local-backup card under bottom menu 4, next to the Cloud card used by
        // driveScreen.
        user.tap(dashboard, R.id.cvLocal)
        user.tap(dashboard, R.id.btCreateBackup)
        dialog()!!.findViewById<View>(R.id.btnConfirm).performClick()
        // "upload it to Google Drive too?": yes, and the user signs in on the way
        waitFor { dialog()?.findViewById<View>(R.id.btnSkip)?.isShown == true }
        dialog()!!.findViewById<View>(R.id.btnDone).performClick()
        user.awaitResult(dashboard)
        waitFor { dialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == "Backup created successfully." }
        // The local backup is the single file in the CallG folder under the public Downloads
        // directory. The Drive copy must match it byte for byte.
        val local = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG").listFiles()!!.single()
        val file = driveFiles().single()
        assertTrue(file.getString("name").startsWith("backup_"))
        assertEquals(local.readText(), content(file))

        // a call is deleted later; uploading the backup's row again sends that backup, not the calls of now
        dialog()!!.findViewById<View>(R.id.btnDone).performClick()
        // Removes the first stored call off the main thread, so the current calls no longer match
        // the local backup file.
        background { DatabaseClient.getInstance(app).appDatabase.callssDao().let { it.deleteById(it.getAll()[0].callLogsUniueId) } }
        tapInRow(page(dashboard)!!, R.id.llUpload)
        waitFor { dialog()?.findViewById<View>(R.id.btnSkip)?.isShown == true }
        dialog()!!.findViewById<View>(R.id.btnDone).performClick()
        waitFor { dialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == "Backup created successfully." }
        // The second upload creates a new Drive file; it is picked out as the one whose id differs
        // from the first, and its content must still be the local file's.
        assertEquals(local.readText(), content(driveFiles().single { it.getString("id") != file.getString("id") }))
    }

    @Test
    fun aSignInTheUserBacksOutOfLeavesTheDriveScreenSignedOut() {
        val dashboard = open()
        driveScreen(dashboard)
        // The test User's account chooser returns without an account.
        user.picksGoogleAccount = false
        user.tap(dashboard, R.id.btLogin)
        user.awaitResult(dashboard)
        // The sign-in card stays on screen and no email is saved to the session.
        assertTrue(dashboard.findViewById<View>(R.id.cvCard2).isShown)
        assertEquals("", AppSession.getInstance(app).signEmail)
    }
}
