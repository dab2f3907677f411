/*
 * Robolectric tests that start the app at SplashActivity and check where each kind of user ends
 * up: the permission screens or the dashboard, and what the dashboard shows. A User helper
 * launches activities, taps views and follows each one to the activity it opens next. Its
 * acceptsDefaultDialer and allowsPermissions flags choose how the permission prompts are answered.
 * Tests share the AppSession singleton and the static AppApplication.sContactHashmap. setUp clears
 * the session before the Device and User are set up, and tearDown closes every activity the user
 * opened.
 */
package com.bin.calllogs

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.activty.DailerPermissionActivity
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.PermissionActivity
import com.bin.calllogs.activty.SplashActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession

import device.Device
import device.User

import java.time.Duration

import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var app: Application
    private lateinit var user: User

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // the session object is static: start each test from empty settings
        AppSession.getInstance(app).clear()
        Device.install(app, null)
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    @Test
    fun firstRunAsksToBeDefaultDialerThenOpensTheDashboard() {
        // No flag is set in the cleared session, so the splash treats this as a first run and
        // opens the default-dialer request.
        val splash = user.launch(SplashActivity::class.java)
        val permission = user.follow(splash)
        assertTrue(permission is DailerPermissionActivity)

        // acceptsDefaultDialer keeps its default here, unlike in the refusal tests, so Continue
        // leads straight to the dashboard.
        user.tap(permission!!, R.id.tvContinue)
        val dashboard = user.follow(permission) as DashBoardActivity

        val menus = with(dashboard.binding) { listOf(tvMenu1, tvMenu2, tvMenu3, tvMenu4, tvMenu5) }.map { it.text.toString() }
        // Each of the five bottom menus must carry a label.
        assertEquals(5, menus.filter { it.isNotBlank() }.size)
        // the Calls page (menu 1) opens first and titles the toolbar
        assertEquals(app.getString(R.string.all_calls), dashboard.binding.tvToolbarTitle.text.toString())
        val session = AppSession.getInstance(app)
        // Finishing this flow must set the login, permission and default-dialer flags together.
        assertTrue(session.hasLogin && session.hasAllPermission && session.hasDefaultDialer)
        // the device's contacts were read, keyed by the last ten digits
        assertEquals("Bob Stone", AppApplication.sContactHashmap["5550102345"]!!.getString("callerName"))
        assertEquals(dashboard.deviceName.isNotEmpty(), true)

        // a second start, the app's data kept, goes straight to the dashboard
        user.closeAll()
        // The session is not cleared before this launch, so the flags saved above send the splash
        // straight to the dashboard.
        val again = user.launch(SplashActivity::class.java)
        assertTrue(user.follow(again) is DashBoardActivity)
    }

    @Test
    fun returningUserStartRereadsTheContactsInTheBackground() {
        val session = AppSession.getInstance(app)
        // Setting both flags and granting READ_CONTACTS models a returning user, so the splash
        // skips every permission screen.
        session.setHasLogin(true)
        session.setHasAllPermission(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertTrue(user.follow(user.launch(SplashActivity::class.java)) is DashBoardActivity)

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("StartupWork")
        // The polling is capped at 10 seconds of wall-clock time, so a work item that never
        // finishes fails at the assertion below instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (work.get().none { it.state.isFinished } && System.currentTimeMillis() < deadline) {
            // the work waits on the main looper's clock for its initial delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives the worker thread time to run between advances of the looper
            // clock.
            Thread.sleep(20)
        }
        // single() also requires exactly one work item under the unique name.
        assertEquals(WorkInfo.State.SUCCEEDED, work.get().single().state)
        val contacts = JSONArray(session.contactArray)
        // The contacts are stored in the session as a JSON array of four entries, and the first
        // entry has id "1".
        assertEquals(4, contacts.length())
        assertEquals("1", contacts.getJSONObject(0).getString("id"))
        assertEquals("Alice Moreau", AppApplication.sContactHashmap["3612345678"]!!.getString("callerName"))
    }

    @Test
    fun bottomMenusTitleTheToolbarAndShowTheDialPadOnNumberPages() {
        val session = AppSession.getInstance(app)
        session.setHasLogin(true)
        session.setHasAllPermission(true)
        val dashboard = user.follow(user.launch(SplashActivity::class.java)) as DashBoardActivity
        val b = dashboard.binding
        // The list ends with menu 1, so the test also checks going back to the Calls page after
        // visiting the others.
        for ((menu, dialPad) in listOf(b.relMenu2 to false, b.relMenu3 to true, b.relMenu5 to false, b.relMenu1 to true)) {
            menu.performClick()
            // Menu 1 titles the toolbar with the all_calls string. Every other menu uses the text
            // of its second child.
            val label = if (menu == b.relMenu1) app.getString(R.string.all_calls) else (menu.getChildAt(1) as TextView).text.toString()
            assertEquals(label, b.tvToolbarTitle.text.toString())
            assertEquals(dialPad, b.floatingDailopad.visibility == View.VISIBLE)
        }
    }

    @Test
    fun loggedInWithoutAllPermissionsGoesToThePermissionScreen() {
        // Only the login flag is set, so the missing permission flag sends the user to the
        // permission screen. That screen must stay open.
        AppSession.getInstance(app).setHasLogin(true)
        val next = user.follow(user.launch(SplashActivity::class.java))
        assertTrue(next is DailerPermissionActivity)
        assertFalse(next!!.isFinishing)
    }

    @Test
    fun refusedDefaultDialerGoesToPermissionActivityWhichAsksThenOpensTheDashboard() {
        user.acceptsDefaultDialer = false
        val permission = user.follow(user.launch(SplashActivity::class.java))!!
        user.tap(permission, R.id.tvContinue)
        val other = user.follow(permission) as PermissionActivity

        // nothing is asked before the privacy policy is accepted
        user.tap(other, R.id.tvContinue)
        // Before checkbox9 is clicked, Continue opens nothing.
        assertEquals(null, user.follow(other, 300))
        other.findViewById<TextView>(R.id.checkbox9).performClick()
        user.tap(other, R.id.tvContinue)
        assertTrue(user.follow(other) is DashBoardActivity)
        // Refusing the default-dialer role still completes login but leaves hasDefaultDialer
        // false.
        assertFalse(AppSession.getInstance(app).hasDefaultDialer)
        assertTrue(AppSession.getInstance(app).hasLogin)
    }

    @Test
    fun refusedPermissionsKeepThePermissionScreen() {
        user.acceptsDefaultDialer = false
        user.allowsPermissions = false
        val permission = user.follow(user.launch(SplashActivity::class.java))!!
        user.tap(permission, R.id.tvContinue)
        val other = user.follow(permission) as PermissionActivity
        other.findViewById<TextView>(R.id.checkbox9).performClick()
        user.tap(other, R.id.tvContinue)
        // Even with checkbox9 accepted, refused permissions keep the user on this screen, and the
        // permission flag stays false.
        assertEquals(null, user.follow(other, 300))
        assertFalse(AppSession.getInstance(app).hasAllPermission)
    }
}
