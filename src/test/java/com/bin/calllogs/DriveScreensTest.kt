package com.bin.calllogs

import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.Dashboard.background
import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCloudBackupAdapters
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.backup.FragGdriveBackup
import com.bin.calllogs.fragment.settings.FragDriveSettings
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Utils

import device.Device
import device.DriveServer
import device.User

import java.io.File

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
