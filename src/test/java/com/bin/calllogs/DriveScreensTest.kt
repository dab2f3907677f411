package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.Dashboard.background
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCloudBackupAdapters
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.backup.FragGdriveBackup
import com.bin.calllogs.fragment.settings.FragDriveSettings
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.workmanager.BackupWorkerDaily

import device.Device
import device.DriveServer
import device.User

import java.io.File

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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** J18-J21: Google sign-in, the Drive backup screen and its settings, scheduled backup, other devices. */
@RunWith(RobolectricTestRunner::class)
class DriveScreensTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var user: User
    private lateinit var drive: DriveServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        drive = DriveServer.start(tmp.newFolder("drive"))
        user = User(app)
    }

    @After
    fun tearDown() {
        user.closeAll()
        drive.stop()
    }

    private fun open(device: String = javaClass.getResource("/drive-device.json")!!.path): DashBoardActivity {
        Device.install(app, device)
        return Dashboard.open(app, user)
    }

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
        user.awaitResult(dashboard)
        waitFor { dashboard.findViewById<View>(R.id.llBody).isShown }
    }

    private fun rows(screen: FragGdriveBackup) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recycleView).adapter as FragCloudBackupAdapters).mDataList

    /** The files (not folders) in the Drive stand-in's folder. */
    private fun driveFiles() = drive.folder.listFiles { f -> f.name.endsWith(".json") }!!.map { JSONObject(it.readText()) }
        .filter { it.getString("mimeType") != DriveServer.FOLDER }

    private fun content(file: JSONObject) = File(drive.folder, file.getString("id")).readText()

    private fun allCallsJson() = background { Utils.convertIntoJSONArray(DatabaseClient.getInstance(app).appDatabase.callssDao().getAll()).toString() }

    /** Drive settings (the Drive screen's settings icon), Back up now. */
    private fun backUpNow(dashboard: DashBoardActivity) {
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.btBackup)
        waitFor { ShadowToast.getTextOfLatestToast() == "Successfully backup completed!" }
    }

    @Test
    fun signInFromTheDriveScreenThenBackUpNowPutsTheCallsInTheFolder() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        assertEquals("Noor Haddad", dashboard.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("noor.haddad@example.org", dashboard.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals("com.google", AppSession.getInstance(app).signType)

        backUpNow(dashboard)
        val file = driveFiles().single()
        assertEquals(allCallsJson(), content(file))
    }

    /** Taps view [id] in the first row of [screen]'s list. */
    private fun tapInRow(screen: androidx.fragment.app.Fragment, id: Int) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycleView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
    }

    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun theDriveScreenListsTheBackupAndRestoresItOnAFreshStart() {
        var dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        backUpNow(dashboard)
        val calls = background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }

        // a fresh start on a phone with no calls: the app's data is gone, the Drive is kept
        user.closeAll()
        app.deleteDatabase("ClBackup")
        app.deleteDatabase("device-call-log.db")
        AppSession.getInstance(app).clear()
        dashboard = open(tmp.newFile("empty.json").apply {
            writeText("{\"accounts\": [{\"email\": \"noor.haddad@example.org\", \"name\": \"Noor Haddad\"}], \"calls\": []}")
        }.path)
        val screen = driveScreen(dashboard)
        signIn(dashboard)
        waitFor { rows(screen).isNotEmpty() }
        assertEquals(driveFiles().single().getString("name"), rows(screen).single().getString("name"))

        tapInRow(screen, R.id.llRestore)
        waitFor { dialog()?.findViewById<View>(R.id.btnDone)?.isShown == true }
        assertEquals("3 call logs restored successfully.", dialog()!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertEquals(calls.map { it.callLogsUniueId }, background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }.map { it.callLogsUniueId })
    }

    @Test
    fun deleteRemovesTheBackupFromTheFolder() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        backUpNow(dashboard)
        user.tap(dashboard, R.id.ivLeft)
        val screen = page(dashboard) as FragGdriveBackup
        waitFor { rows(screen).isNotEmpty() }

        tapInRow(screen, R.id.llDelete)
        dialog()!!.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { rows(screen).isEmpty() }
        assertEquals(emptyList<JSONObject>(), driveFiles())
        assertTrue(dashboard.findViewById<View>(R.id.linerNoData).isShown)
    }

    /** The Drive settings' automatic backup, switched on and saved with its defaults (daily at 08:00). */
    private fun saveAutomaticBackup(dashboard: DashBoardActivity) {
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.scAutomatic)
        user.tap(dashboard, R.id.tvSubmit)
    }

    private fun scheduled() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("cally_daily_work").get()

    @Test
    fun savedAutomaticBackupRunsDailyAndKeepsThePhonesFileOnDrive() {
        val dashboard = open()
        driveScreen(dashboard)
        signIn(dashboard)
        saveAutomaticBackup(dashboard)
        val session = AppSession.getInstance(app)
        assertTrue(session.autoBackupEnable)
        assertEquals("08:00", session.backupTime)
        val work = scheduled().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue("backup_task" in work.tags)
        // saved again unchanged: the shown time is the one kept
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.tvSubmit)
        assertEquals("08:00", session.backupTime)
        assertEquals(WorkInfo.State.ENQUEUED, scheduled().single { it.id != work.id }.state)

        // the worker, as WorkManager runs it, backs the phone's calls up to its own file
        assertEquals(WorkInfo.State.SUCCEEDED, runBackupWorker())
        assertEquals(allCallsJson(), content(driveFiles().single { it.getString("name") == Extensions.backupName(app) }))
    }

    private fun runBackupWorker(): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(BackupWorkerDaily::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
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
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { scheduled().any { it.state == WorkInfo.State.ENQUEUED && "backup_task" in it.tags } }
    }
}
