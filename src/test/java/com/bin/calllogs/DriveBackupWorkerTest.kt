package com.bin.calllogs

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.CallsDao
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.Utils
import com.bin.calllogs.utils.workmanager.BackupWorkerDaily

import device.Device
import device.DriveServer
import device.User

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.concurrent.thread

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The scheduled backup uploads all calls to this device's file in the Drive folder. */
@RunWith(RobolectricTestRunner::class)
class DriveBackupWorkerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application
    private lateinit var session: AppSession
    private lateinit var user: User
    private lateinit var drive: DriveServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        Device.install(app, null)
        session = AppSession.getInstance(app)
        user = User(app)
        drive = DriveServer.start(tmp.newFolder("drive"))
        calls { it.delete() }
        addCall("1765870200000", "Bob Stone")
        addCall("1765891800000", "Alice Moreau")
    }

    @After
    fun tearDown() {
        user.closeAll()
        drive.stop()
    }

    @Test
    fun backupCreatesTheDeviceFileThenUpdatesIt() {
        val dashboard = signIn()
        assertEquals(WorkInfo.State.SUCCEEDED, runBackup().state)
        val file = driveFile()
        val folder = item(file.getJSONArray("parents").getString(0))
        assertEquals("CallLogs Backup", folder.getString("name"))
        assertEquals(DriveServer.FOLDER, folder.getString("mimeType"))
        assertEquals(allCallsJson(), content(file))
        assertEquals(file.getString("id"), session.googleDriveFileId)
        // the Drive settings show the backup's time, in 12-hour and in 24-hour form
        val time = session.backupUploadTime
        fun lastBackup(): String {
            user.tap(dashboard, R.id.ivSettings)
            return dashboard.findViewById<TextView>(R.id.tvLastBackup).text.toString().also { dashboard.onBackPressedDispatcher.onBackPressed() }
        }
        assertEquals(SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH).parse(time)!!), lastBackup())
        session.has24HoursFormat = true
        assertEquals(time, lastBackup())

        val before = calls { it.getAll() }.size
        addCall("1765900800000", "Dana Kapoor")
        assertEquals(WorkInfo.State.SUCCEEDED, runBackup().state)
        val updated = driveFile()
        assertEquals(file.getString("id"), updated.getString("id"))
        assertEquals(before + 1, calls { it.getAll() }.size)
        assertEquals(allCallsJson(), content(updated))
    }

    @Test
    fun aFileGoneFromDriveIsMadeAgainAndAFileOnDriveIsFoundByName() {
        signIn()
        runBackup()
        val first = driveFile().getString("id")
        File(drive.folder, first).delete()
        File(drive.folder, "$first.json").delete()
        // the update answers 404: the ids are forgotten and the backup starts over in the same folder
        assertEquals(WorkInfo.State.SUCCEEDED, runBackup().state)
        val second = driveFile()
        assertNotEquals(first, second.getString("id"))
        assertEquals(second.getString("id"), session.googleDriveFileId)
        assertEquals(allCallsJson(), content(second))

        // without the ids (app data cleared) the device's file is found by its name, not made twice
        session.googleDriveFileId = ""
        session.googleDriveFolderId = ""
        runBackup()
        assertEquals(second.getString("id"), driveFile().getString("id"))

        // the Drive's storage is gone: the new file gets no id and no backup time is kept
        session.googleDriveFileId = ""
        session.backupUploadTime = ""
        assertTrue(drive.folder.renameTo(File(tmp.root, "gone")))
        runBackup()
        assertEquals("", session.backupUploadTime)
    }

    @Test
    fun backupRetriesWhenSignedOutAndDoesNothingWhenSwitchedOff() {
        val dashboard = signIn()
        // signed out on the Drive screen: the worker finds no account and asks to run again later
        user.tap(dashboard, R.id.tvLogout)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnDone).performClick()
        val retried = runBackup()
        assertEquals(WorkInfo.State.ENQUEUED, retried.state)
        assertEquals(1, retried.runAttemptCount)

        // signed in again, automatic backup switched off: nothing is uploaded
        user.tap(dashboard, R.id.btLogin)
        user.awaitResult(dashboard)
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.scAutomatic)
        user.tap(dashboard, R.id.tvSubmit)
        assertEquals(WorkInfo.State.SUCCEEDED, runBackup().state)
        assertTrue(drive.folder.list()!!.isEmpty())
    }

    /**
     * Signs in on the Drive screen (Backup, Cloud), the user picking the phone's Google account, and
     * switches automatic backup on in its settings; back on the Drive screen.
     */
    private fun signIn(): DashBoardActivity {
        val dashboard = Dashboard.open(app, user)
        user.tap(dashboard, R.id.relMenu4)
        user.tap(dashboard, R.id.cvCloud)
        user.tap(dashboard, R.id.btLogin)
        user.awaitResult(dashboard)
        user.tap(dashboard, R.id.ivSettings)
        user.tap(dashboard, R.id.scAutomatic)
        user.tap(dashboard, R.id.tvSubmit)
        return dashboard
    }

    /** Runs the backup as WorkManager does and returns its state once it has finished or is waiting to retry. */
    private fun runBackup(): WorkInfo {
        val request = OneTimeWorkRequest.Builder(BackupWorkerDaily::class.java).build()
        val work = WorkManager.getInstance(app)
        work.enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            val info = work.getWorkInfoById(request.id).get()
            if (info.state.isFinished || (info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0)) return info
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error("the backup did not run")
    }

    /** The app's calls table, which Room does not let the main thread touch. */
    private fun <T> calls(block: (CallsDao) -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { block(DatabaseClient.getInstance(app).appDatabase.callssDao()) } }.join()
        return result!!.getOrThrow()
    }

    private fun allCallsJson() = calls { Utils.convertIntoJSONArray(it.getAll()).toString() }

    private fun addCall(date: String, name: String) = calls {
        it.insert(Calls().apply {
            callId = date
            callDateInMilliSeconds = date
            callDurationInMilliSeconds = "125000"
            callerName = name
            phNumber = "+15550102345"
            dir = "Incomming"
            callLogsUniueId = date
        })
    }

    /** The one file named as this device's backup in the Drive folder. */
    private fun driveFile(): JSONObject {
        val name = Extensions.backupName(app)
        return drive.folder.listFiles { f -> f.name.endsWith(".json") }!!.map { JSONObject(it.readText()) }
            .single { it.getString("name") == name }
    }

    private fun item(id: String) = JSONObject(File(drive.folder, "$id.json").readText())

    private fun content(file: JSONObject) = File(drive.folder, file.getString("id")).readText()
}
