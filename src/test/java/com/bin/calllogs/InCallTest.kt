/*
 * Tests the dialer's InCallService by playing the Telecom side through its binder. setUp creates
 * CallService, clears the shared CallListHelper.callList, binds to it with the in-call action and
 * hands it an IInCallAdapter proxy that records each call into asked, written as the method name
 * followed by its argument list. send() then adds or updates one ParcelableCall and idles the main
 * looper, and the tests check CallManager's static state, the service's notification and its
 * actions, the CallActivity that opens, and the exact order of requests in asked. The order
 * matters: setUp must run before any send(), and every test starts with add = true before it
 * updates the same id.
 */
package com.bin.calllogs

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.telecom.ParcelableCall
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.android.internal.telecom.IInCallAdapter
import com.android.internal.telecom.IInCallService
import com.bin.calllogs.dialer.CallActivity
import com.bin.calllogs.dialer.CallService
import com.bin.calllogs.dialer.helpers.CallListHelper
import com.bin.calllogs.dialer.helpers.CallManager
import com.bin.calllogs.dialer.helpers.NotificationHelper

import java.lang.reflect.Proxy

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

/**
 * The dialer's InCallService as Telecom drives it: the test binds the service and plays Telecom
 * through its IInCallService binder, and reads what the dialer asks of Telecom on the adapter.
 */
@RunWith(RobolectricTestRunner::class)
class InCallTest {

    private lateinit var app: Application
    private lateinit var controller: ServiceController<CallService>
    /**
     * The service's binder seen as Telecom sees it: calls made on it reach the service as if the
     * system had made them.
     */
    private lateinit var telecom: IInCallService
    /**
     * Each entry is the adapter method's name followed by its argument list, e.g.
     * "disconnectCall[c1]"; tests compare the whole list, so its order and length both matter.
     */
    private val asked = mutableListOf<String>()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // callList is shared static state; it is cleared so that calls from an earlier test do not
        // stay listed.
        CallListHelper.callList.clear()
        controller = Robolectric.buildService(CallService::class.java).create()
        // Robolectric's shadow gives the service a Phone with no Telecom behind it; drop it so
        // that the adapter Telecom hands over below makes the real one.
        ReflectionHelpers.setField(controller.get(), "mPhone", null)
        telecom = IInCallService.Stub.asInterface(controller.get().onBind(Intent(InCallService.SERVICE_INTERFACE)))
        // The proxy returns null for every method, which is only valid because the adapter methods
        // the dialer calls here return nothing. args is null for a method with no parameters,
        // hence orEmpty().
        telecom.setInCallAdapter(Proxy.newProxyInstance(
            IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)
        ) { _, method, args -> asked += method.name + args.orEmpty().toList(); null } as IInCallAdapter)
        // Runs what the service posted to the main looper while the adapter was set, before any
        // call is sent.
        idle()
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a fresh call each time, so an update must repeat the id and number of the call it
     * replaces. A connect time is set only for an active call; otherwise it is 0, which is why an
     * active call's notification starts at "00:00:00".
     */
    private fun send(state: Int, add: Boolean = false, id: String = "c1", number: String = "5550102") {
        val call = ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
            .setHandle(Uri.fromParts("tel", number, null))
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList())
            .setConnectTimeMillis(if (state == Call.STATE_ACTIVE) System.currentTimeMillis() else 0)
            .createParcelableCall()
        // add registers a new call with the service; update changes one already known by its id.
        if (add) telecom.addCall(call) else telecom.updateCall(call)
        idle()
    }

    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationHelper.NOTIFICATION_ID)

    /** Each action as "title -> receiver key=value". */
    private fun actions(): List<String> = notification()!!.actions.map { action ->
        val intent = shadowOf(action.actionIntent).savedIntent
        // single() requires each action's intent to carry exactly one extra, so an action with
        // none or with more fails the test here.
        val key = intent.extras!!.keySet().single()
        "${action.title} -> ${intent.component!!.shortClassName} $key=${intent.getStringExtra(key)}"
    }

    @Test
    fun aRingingCallIsListedOpensTheCallScreenAndIsNotifiedWithAnswerAndDecline() {
        send(Call.STATE_RINGING, add = true)

        assertEquals(1, CallManager.NUMBER_OF_CALLS)
        assertEquals("5550102", CallListHelper.callList[0].details.handle.schemeSpecificPart)
        assertEquals("5550102", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(
            listOf(
                "Answer -> .utils.service.ActionReceiver pickUpCall=YES",
                "Decline -> .utils.service.ActionReceiver pickUpCall=NO"
            ), actions()
        )
        // The ringing call must also start CallActivity; the recorded intent is used to build that
        // screen, as the system would.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(CallActivity::class.java, started).setup().get()
        assertEquals("5550102", screen.findViewById<TextView>(R.id.tvCallerName).text.toString())
        assertEquals("Incoming call", screen.findViewById<TextView>(R.id.tvCallState).text.toString())
        assertEquals("Mute", CallActivity.muteBtn!!.text.toString())
    }

    @Test
    fun theNotificationFollowsTheCallFromDialingToActiveAndGoesWhenItEnds() {
        send(Call.STATE_DIALING, add = true)
        assertEquals(
            listOf(
                "Cancel -> .utils.service.ActionReceiver cancelCall=YES",
                "Speaker On -> .utils.service.ActionReceiver speakerCall=YES",
                "Mute -> .utils.service.ActionReceiver muteCall=YES"
            ), actions()
        )

        send(Call.STATE_ACTIVE)
        assertEquals("End -> .utils.service.ActionReceiver endCall=YES", actions()[0])
        assertEquals("00:00:00", notification()!!.extras.getString(Notification.EXTRA_TEXT))

        send(Call.STATE_DISCONNECTED)
        // A disconnected call leaves CallManager's count at zero and cancels the notification.
        assertEquals(0, CallManager.NUMBER_OF_CALLS)
        assertNull(notification())
    }

    @Test
    fun callManagerAnswersDeclinesHangsUpAndSwitchesSpeakerAndMute() {
        send(Call.STATE_RINGING, add = true)
        val call = CallListHelper.callList[0]
        // answerCall and hangUpCall on a ringing call are expected as answerCall and rejectCall,
        // while hangUpCall on the same call once active is expected as disconnectCall.
        CallManager.answerCall(call)
        CallManager.hangUpCall(call)
        send(Call.STATE_ACTIVE)
        CallManager.hangUpCall(call)
        // Speaker off is expected as a route back to the wired headset or earpiece.
        CallManager.speakerCall(true)
        CallManager.speakerCall(false)
        CallManager.muteCall(true)

        assertEquals(
            listOf(
                "answerCall[c1, 0]", "rejectCall[c1, false, null]", "disconnectCall[c1]",
                "setAudioRoute[${CallAudioState.ROUTE_SPEAKER}, null]",
                "setAudioRoute[${CallAudioState.ROUTE_WIRED_OR_EARPIECE}, null]", "mute[true]"
            ), asked
        )
    }

    /** Taps the notification's action [title]. */
    private fun tap(title: String) {
        // Sends the action's PendingIntent, as a tap would; idling then lets the receiver and
        // service run before the next step.
        notification()!!.actions.first { it.title == title }.actionIntent.send()
        idle()
    }

    @Test
    fun whenTheShownCallEndsTheScreenStaysForTheCallOnHold() {
        send(Call.STATE_ACTIVE, add = true)
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A second call on hold, with its own id and number, is added while the first is active.
        send(Call.STATE_HOLDING, add = true, id = "c2", number = "5550103")
        // Ending the first call must leave the screen open and switched to the held call; only the
        // last call ending finishes it.
        send(Call.STATE_DISCONNECTED)
        assertFalse(screen.isFinishing)
        assertEquals("5550103", screen.findViewById<TextView>(R.id.tvCallerName).text.toString())
        assertEquals("On hold", screen.findViewById<TextView>(R.id.tvCallState).text.toString())
        send(Call.STATE_DISCONNECTED, id = "c2", number = "5550103")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theNotificationsAnswerPicksUpTheCallAndEndHangsItUp() {
        send(Call.STATE_RINGING, add = true)
        tap("Answer")
        send(Call.STATE_ACTIVE)
        tap("End")
        assertEquals(listOf("answerCall[c1, 0]", "disconnectCall[c1]"), asked)
    }

    @Test
    fun speakerAndMuteSwitchTheAudioAndRelabelTheNotificationAndTheCallScreen() {
        send(Call.STATE_ACTIVE, add = true)
        Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The colour the speaker button takes when it is on.
        val on = app.getColor(R.color.feature_on_color)

        tap("Speaker On")
        tap("Mute")
        // The notification's actions are rebuilt after each tap, so their titles show the state
        // just set.
        assertEquals(listOf("End", "Speaker Off", "Unmute"), notification()!!.actions.map { it.title.toString() })
        // the time since the call connected, seconds ago
        assertTrue(notification()!!.extras.getString(Notification.EXTRA_TEXT)!!.startsWith("00:00:"))
        assertEquals(on, CallActivity.speakerBtn!!.currentTextColor)
        assertEquals("Unmute", CallActivity.muteBtn!!.text.toString())

        tap("Speaker Off")
        tap("Unmute")
        assertEquals(listOf("End", "Speaker On", "Mute"), notification()!!.actions.map { it.title.toString() })
        // Off, the speaker button goes back to the theme colour.
        assertEquals(app.getColor(R.color.my_theme), CallActivity.speakerBtn!!.currentTextColor)
        assertEquals("Mute", CallActivity.muteBtn!!.text.toString())
        assertEquals(
            listOf(
                "setAudioRoute[${CallAudioState.ROUTE_SPEAKER}, null]", "mute[true]",
                "setAudioRoute[${CallAudioState.ROUTE_WIRED_OR_EARPIECE}, null]", "mute[false]"
            ), asked
        )
    }
}
