/*
 * Tests the dashboard's dial pad and the receiver that imports a finished call, under Robolectric
 * with a simulated device and user. Each dial-pad test installs a device, optionally from a JSON
 * resource, and opens the dashboard as a returning user through Dashboard.open. It then taps keys
 * in the dial sheet's grid and reads the started intents off the shadow application. The receiver
 * tests send phone-state broadcasts and count the import jobs WorkManager holds under
 * ForegroundWorker's tag. To cross the receiver's three-second window, they move the session's
 * stored time of the last import back.
 */
package com.bin.calllogs

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.CallLog
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.home.BottomSheetFragDail
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.service.ActionReceiver
import com.bin.calllogs.utils.workmanager.ForegroundWorker

import device.Device
import device.User

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The dashboard's dial pad (calls, SIMs, WhatsApp) and the call receiver's import of a finished call. */
@RunWith(RobolectricTestRunner::class)
class DialPadTest {

    private lateinit var app: Application
    private lateinit var user: User

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // a notification action of an earlier test's call would keep the receiver from importing
        ReflectionHelpers.setStaticField(ActionReceiver::class.java, "hasNeedToIgnore", false)
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    /**
     * A null file installs the device with no resource; the install must come before
     * Dashboard.open, since the app reads the device as it starts.
     */
    private fun open(file: String? = null): DashBoardActivity {
        Device.install(app, file?.let { javaClass.getResource(it)!!.path })
        return Dashboard.open(app, user)
    }

    /** Taps the dashboard's dial-pad button and returns the sheet's view. */
    private fun dialPad(dashboard: DashBoardActivity): View {
        user.tap(dashboard, R.id.floatingDailopad)
        // The sheet is found by its tag, and the cast fails the test if the tap did not show it.
        return (dashboard.supportFragmentManager.findFragmentByTag("dialPad") as BottomSheetFragDail).requireView()
    }

    /** Taps the keys of [keys] on the pad, "+" by a long press on 0. */
    private fun type(sheet: View, keys: String) {
        val grid = sheet.findViewById<RecyclerView>(R.id.rv_menus)
        for (key in keys) {
            // Keys are matched by their label among the grid's laid-out children; first throws if
            // no child carries the label.
            val cell = (0 until grid.childCount).map { grid.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvDailText).text == (if (key == '+') "0" else key.toString()) }
            if (key == '+') cell.performLongClick() else cell.performClick()
        }
    }

    /**
     * check fails the test if the view had no click listener, so a missing handler does not pass
     * silently.
     */
    private fun tap(sheet: View, id: Int) = check(sheet.findViewById<View>(id).performClick())

    /** The call-log imports WorkManager was given. */
    private fun imports(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosByTag(ForegroundWorker::class.java.name).get()

    private fun phoneState(state: String) {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        // Running the looper delivers the broadcast to the receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDialPadCallsTheTypedNumber() {
        val dashboard = open()
        val sheet = dialPad(dashboard)
        // a phone with no two SIMs has the one call button
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.llGeneralCall).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.llBothSim).visibility)
        type(sheet, "5550179")
        // Cancel deletes the last digit: "5550179" becomes "555017", and the "8" typed next makes
        // "5550178".
        tap(sheet, R.id.ivCancel)
        type(sheet, "8")
        tap(sheet, R.id.llGeneralCall)

        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:5550178", call.dataString)
    }

    @Test
    fun withTwoSimsTheDialPadCallsThroughTheChosenSim() {
        val dashboard = open("/dialpad-device.json")
        // the dashboard keeps the phone's SIMs, and the imported calls carry their SIM's name
        assertEquals(
            """[{"subscriptionId":"1","simName":"Home"},{"subscriptionId":"2","simName":"Office (eSIM)"}]""",
            AppSession.getInstance(app).simList
        )
        // The imported call records carry their subscription id as "id###SIM name".
        assertEquals(listOf("2###Office (eSIM)", "1###Home"), AppApplication.sAllCallRoomDataBase.map { it.subscriptionId })

        val sheet = dialPad(dashboard)
        // With two SIMs the single call button is hidden, leaving the per-SIM buttons.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.llGeneralCall).visibility)
        type(sheet, "+4930765")
        tap(sheet, R.id.ivSim2)

        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+4930765", call.dataString)
        val account = call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, PhoneAccountHandle::class.java)
        // The second SIM button routes the call through the phone account whose id is "2", the
        // second SIM's subscription id.
        assertEquals("2", account!!.id)
    }

    @Test
    fun whatsAppOpensTheChatAndATooShortNumberIsRefused() {
        val sheet = dialPad(open())
        type(sheet, "12")
        tap(sheet, R.id.ivWhats)
        // "12" is refused as too short: a toast is shown and no activity is started.
        assertEquals(app.getString(R.string.valid_phone_number), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        tap(sheet, R.id.ivCancel)
        // Two deletions empty the pad, so the next number is typed from an empty field.
        tap(sheet, R.id.ivCancel)
        type(sheet, "+447700900123")
        tap(sheet, R.id.ivWhats)
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("whatsapp://send?phone=+447700900123&text=", chat.dataString)
    }

    @Test
    fun aCallEndingImportsItIntoTheShownList() {
        val dashboard = open()
        // Writes a call that ended a minute ago into the system call log; only the idle broadcast
        // after it makes the app import it.
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, "+31201234567"); put(CallLog.Calls.DATE, System.currentTimeMillis() - 60_000)
            put(CallLog.Calls.DURATION, 30); put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE)
        })
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)

        // Waits until the first row of the Calls tab's first page shows the new number.
        waitFor { Dashboard.rows(Dashboard.pageView(dashboard, 0)).firstOrNull()?.phNumber == "+31201234567" }
    }

    @Test
    fun onlyTheReturnToIdleImportsAndNotTwiceWithinThreeSeconds() {
        // No dashboard is opened: only the device is installed, and the broadcasts go to the
        // receiver alone.
        Device.install(app)
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        // Ringing and off-hook start no import.
        assertEquals(0, imports().size)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        // The second idle falls within three seconds of the first and is ignored, so there is one
        // import.
        assertEquals(1, imports().size)
        // four seconds on
        val session = AppSession.getInstance(app)
        // Moving the stored time back 4000 ms acts as if four seconds had passed, so the next idle
        // is outside the window.
        session.lastWorkManagerCalled = (session.lastWorkManagerCalled!!.toLong() - 4_000).toString()
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        assertEquals(2, imports().size)
        // a notification action (End, with no call left) makes only the next return to idle skip the import
        app.sendBroadcast(Intent(app, ActionReceiver::class.java).putExtra("endCall", "YES"))
        // The window is cleared again, so the notification action is the only reason this idle
        // could skip.
        session.lastWorkManagerCalled = (session.lastWorkManagerCalled!!.toLong() - 4_000).toString()
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        assertEquals(2, imports().size)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        // Only one idle was skipped; the next idle imports again, making three.
        assertEquals(3, imports().size)
    }
}
