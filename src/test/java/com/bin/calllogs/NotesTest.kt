/*
 * Robolectric tests that drive the dashboard the way a user would, through three flows: opening a
 * call's notes from a searched list, dictating and tagging them, and the prompt that follows a
 * call, shown either as a notification or as a popup activity. setUp starts each test with no
 * notifications and ActionReceiver's static flag reset. tearDown closes the User's activities.
 * callEnds fakes the end of a call in steps: it writes to the system call log, pushes the
 * receiver's throttle timestamp back, broadcasts the idle phone state and waits for the
 * ForegroundWorker import. The app's stored rows are then read back through stored(), and posted()
 * lists the notifications from the shadowed NotificationManager.
 */
package com.bin.calllogs

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.CallLog
import android.provider.Settings
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager

import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.AddNotesTagsActivity
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.alltab.Tab1FragCalls
import com.bin.calllogs.fragment.analyser.FragAddNotes
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.service.ActionReceiver
import com.bin.calllogs.utils.workmanager.ForegroundWorker

import device.Device
import device.User

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers

/** Notes and tags on a call, and the prompt for them after a call (a notification or a popup). */
@RunWith(RobolectricTestRunner::class)
class NotesTest {

    private lateinit var app: Application
    private lateinit var user: User
    /**
     * Its Robolectric shadow is what posted() reads, so a notification counts as shown once it is
     * posted here.
     */
    private lateinit var notifications: NotificationManager

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The flag is static, so it outlives one test; setting it by reflection before each test
        // makes every test start from the same receiver state.
        ReflectionHelpers.setStaticField(ActionReceiver::class.java, "hasNeedToIgnore", false)
        notifications = app.getSystemService(NotificationManager::class.java)
        // Cleared first so posted() only sees notifications raised during the current test.
        notifications.cancelAll()
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    private fun open(): DashBoardActivity {
        // The !! fails at once if the contacts fixture is missing from the test resources, rather
        // than later with an empty call list.
        Device.install(app, javaClass.getResource("/contacts-device.json")!!.path)
        return Dashboard.open(app, user)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads every row through the DAO off the main thread and keeps the last one in the DAO's
     * order with that number; last throws if the number was never stored.
     */
    private fun stored(number: String): Calls =
        Dashboard.background { DatabaseClient.getInstance(app).appDatabase.callssDao().getAll() }.last { it.phNumber == number }

    /** The page on the dashboard's content frame. */
    private fun page(dashboard: DashBoardActivity) = dashboard.supportFragmentManager.findFragmentById(R.id.content_frame)

    /**
     * The All page of the Calls tab. Back from another screen, the pager has it from its saved
     * state, under its tag "f0".
     */
    private fun allPage(dashboard: DashBoardActivity): View? =
        Dashboard.callsTab(dashboard).childFragmentManager.findFragmentByTag("f0")?.view

    /** Taps the suggested tag [tag] among the chips of [list] (the categories' list). */
    private fun tapTag(list: RecyclerView, tag: String) {
        // Each row of the categories' list holds a nested rvItems list whose children carry the
        // chip text in tvChild. Only laid-out children are searched, so a chip that is not on
        // screen is not found.
        val chips = (0 until list.childCount).map { list.getChildAt(it).findViewById<RecyclerView>(R.id.rvItems) }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.tvChild) } }
        // first throws if no chip has that text; check fails if performClick returns false,
        // meaning the chip had no click listener.
        check(chips.first { it.text == tag }.performClick())
        idle()
    }

    /** A call that just ended: the device's call log gets it and the phone goes back to idle. */
    private fun callEnds(number: String, type: Int = CallLog.Calls.INCOMING_TYPE, secondsAgo: Long = 60) {
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            // DATE is in milliseconds, so secondsAgo = 60 places the call 60,000 ms before now;
            // the prompt test relies on this age.
            put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, System.currentTimeMillis() - secondsAgo * 1000)
            put(CallLog.Calls.DURATION, 30); put(CallLog.Calls.TYPE, type)
        })
        // the receiver's throttle: the last import was more than three seconds ago
        val session = AppSession.getInstance(app)
        // The session keeps the time as a string, and a missing value counts as "0". Subtracting
        // 4,000 turns "10000" into "6000", so every callEnds looks older than the three-second
        // throttle.
        session.lastWorkManagerCalled = ((session.lastWorkManagerCalled ?: "0").toLong() - 4_000).toString()
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        idle()
        // the import is done when every ForegroundWorker has finished
        waitFor {
            // get() blocks on the WorkInfo future. all is true on an empty list, so the wait also
            // ends if no worker was enqueued.
            WorkManager.getInstance(app).getWorkInfosByTag(ForegroundWorker::class.java.name).get().all { it.state.isFinished }
        }
    }

    private fun posted(): List<Notification> = shadowOf(notifications).allNotifications

    /**
     * Returns the PendingIntent of the action whose title matches; first throws if the
     * notification has no such action.
     */
    private fun Notification.action(title: String) = actions.first { it.title == title }.actionIntent

    @Test
    fun notesAndATagOnACallAreStoredShownOnItsRowAndFoundBySearch() {
        val dashboard = open()
        // the notes are opened from a searched list: Ann's newest call is its first row
        val search = Dashboard.callsTab(dashboard).binding!!.editText
        search.setText("Ann")
        idle()
        val list = Dashboard.pageView(dashboard, 0).findViewById<RecyclerView>(R.id.recycleView)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The number is read from the shown row rather than written out, so the test follows
        // whatever the fixture sorts first.
        val number = Dashboard.rows(Dashboard.pageView(dashboard, 0))[0].phNumber
        // tvNotes1 on the row replaces the content frame with FragAddNotes for that row's number,
        // as the next lines check.
        row.findViewById<View>(R.id.tvNotes1).performClick()
        idle()
        val notes = (page(dashboard) as FragAddNotes).requireView()
        assertEquals(number, notes.findViewById<TextView>(R.id.tvNumber).text.toString())
        // the notes are said: the microphone is asked for, then the phone's speech recogniser listens
        notes.findViewById<View>(R.id.ivVoice).performClick()
        // Only the microphone permission is expected in the request, and nothing else.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(dashboard).lastRequestedPermission.requestedPermissions.toList())
        user.follow(dashboard, 300)
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.lastRecognizerIntent.action)
        // The recogniser returns two hypotheses; the check below expects only the first one, in
        // full, in the notes field.
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Asked about the invoice", "Asked about the voice"))
        })
        assertEquals("Asked about the invoice", notes.findViewById<EditText>(R.id.editText).text.toString())
        // a typed tag holding a chip's text stays whole when that chip is tapped on and off
        notes.findViewById<EditText>(R.id.etTag).setText("Workshop")
        // Three taps on "Work" add it, remove it and add it again. Each time the typed "Workshop"
        // must survive, even though it contains "Work".
        tapTag(notes.findViewById(R.id.recycleView), "Work")
        tapTag(notes.findViewById(R.id.recycleView), "Work")
        tapTag(notes.findViewById(R.id.recycleView), "Work")
        tapTag(notes.findViewById(R.id.recycleView), "Urgent")
        assertEquals("Workshop, Work, Urgent", notes.findViewById<EditText>(R.id.etTag).text.toString())
        // tvRight saves the notes; the store is checked by polling because the write does not
        // finish within the click.
        notes.findViewById<View>(R.id.tvRight).performClick()
        waitFor { stored(number).notes == "Asked about the invoice" }
        assertEquals("Workshop, Work, Urgent", stored(number).tags)
        // back on the Calls tab, the row shows them
        waitFor { page(dashboard) is Tab1FragCalls && allPage(dashboard) != null }
        val shown = allPage(dashboard)!!.findViewById<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tags: Workshop, Work, Urgent", shown.findViewById<TextView>(R.id.tvTagsValue).text.toString())
        assertEquals("Notes: Asked about the invoice", shown.findViewById<TextView>(R.id.tvNotesValue).text.toString())

        search.setText("invoice")
        idle()
        // Searching by the notes' words finds only the call the notes were saved on.
        assertEquals(listOf(number), Dashboard.rows(allPage(dashboard)!!).map { it.phNumber })
        // the tag as its chip shows it
        search.setText("Urgent")
        idle()
        assertEquals(listOf(number), Dashboard.rows(allPage(dashboard)!!).map { it.phNumber })
        // unsearched, the list shows each of the six calls once
        search.setText("")
        idle()
        assertEquals(6, Dashboard.rows(allPage(dashboard)!!).map { it.id }.distinct().size)
    }

    /** More, Settings, the notes settings: picks [kind] and [how], then Ok. */
    private fun promptSettings(dashboard: DashBoardActivity, kind: Int, how: Int): View {
        // The path is More, then Settings, then the notes settings. kind and how are the ids of
        // the two radio choices, and tvContinue confirms them.
        user.tap(dashboard, R.id.relMenu5)
        user.tap(dashboard, R.id.rlSettings)
        user.tap(dashboard, R.id.rlAddCallNotes)
        val screen = page(dashboard)!!.requireView()
        screen.findViewById<View>(kind).performClick()
        screen.findViewById<View>(how).performClick()
        screen.findViewById<View>(R.id.tvContinue).performClick()
        idle()
        // The settings screen is returned so a caller can tap Continue again, as the popup test
        // does after granting the overlay permission.
        return screen
    }

    @Test
    fun theNotificationAfterACallIsDismissedOrOpensTheNotesOfThatCall() {
        val dashboard = open()
        // radio1 and radioUi1 map to the session values "all" and "notification", checked just
        // below.
        promptSettings(dashboard, R.id.radio1, R.id.radioUi1)
        val session = AppSession.getInstance(app)
        assertEquals("all", session.addNotesType)
        assertEquals("notification", session.addNotesTagViewType)

        // three calls' notifications are up; each one's actions act on its own call
        callEnds("+447700900111")
        // The middle call is a missed one, so with "all" chosen a missed call gets a notification
        // as well.
        callEnds("+447700900222", CallLog.Calls.MISSED_TYPE)
        callEnds("+447700900333")
        // single throws when no notification, or more than one, names the number, so each lookup
        // also proves the notifications are one per call.
        fun of(number: String) = posted().single { it.extras.getString(Notification.EXTRA_TITLE)!!.contains(number) }
        // Takes the title text between "(" and its last character, so a title ending in "(N)"
        // yields N; sorted for a stable comparison.
        fun numbersPosted() = posted().map { it.extras.getString(Notification.EXTRA_TITLE)!!.substringAfter("(").dropLast(1) }.sorted()
        val first = of("+447700900111")
        assertEquals("call_end_channel", first.channelId)
        assertEquals(listOf("Dismiss", "Add Notes & Tags"), first.actions.map { it.title })
        first.action("Dismiss").send()
        idle()
        // Dismiss removes only its own call's notification and leaves the other two.
        assertEquals(listOf("+447700900222", "+447700900333"), numbersPosted())

        of("+447700900222").action("Add Notes & Tags").send()
        // The action opens a new DashBoardActivity, which holds the notes screen for that call.
        val notesDashboard = user.follow(dashboard) as DashBoardActivity
        waitFor { page(notesDashboard) is FragAddNotes }
        // Opening the notes also cancels that call's notification, leaving only the third one.
        assertEquals(listOf("+447700900333"), numbersPosted())
        val notes = page(notesDashboard)!!.requireView()
        assertEquals("+447700900222", notes.findViewById<TextView>(R.id.tvNumber).text.toString())
        notes.findViewById<EditText>(R.id.editText).setText("Call back tomorrow")
        notes.findViewById<View>(R.id.tvRight).performClick()
        // After saving, the activity opened from the notification finishes itself.
        waitFor { notesDashboard.isFinishing }
        assertEquals("Call back tomorrow", stored("+447700900222").notes)
    }

    @Test
    fun withThePopupTheNotesScreenOpensOverTheCallAndSavesIt() {
        val dashboard = open()
        // the popup draws over other apps: the user is sent to grant that first
        val screen = promptSettings(dashboard, R.id.radio2, R.id.radioUi2)
        // The positive button of the dialog sends the user to the system's overlay-permission
        // screen, checked by the started intent's action.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        // With the permission granted in the shadow, a second Continue saves the popup choice.
        ShadowSettings.setCanDrawOverlays(true)
        screen.findViewById<View>(R.id.tvContinue).performClick()
        idle()
        assertEquals("popup", AppSession.getInstance(app).addNotesTagViewType)

        callEnds("+447700900333")
        val popup = user.follow(dashboard) as AddNotesTagsActivity
        // The popup activity shows the notes form inside an AlertDialog, so its views are found on
        // the dialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("+447700900333", dialog.findViewById<TextView>(R.id.tvNumber).text.toString())
        dialog.findViewById<EditText>(R.id.editText).setText("Wants a quote")
        tapTag(dialog.findViewById(R.id.recycleView), "Friend")
        dialog.findViewById<View>(R.id.tvRight).performClick()
        waitFor { popup.isFinishing }
        assertEquals("Wants a quote", stored("+447700900333").notes)
        assertEquals("Friend", stored("+447700900333").tags)
        // In popup mode no notification is posted for the call.
        assertEquals(0, posted().size)
    }

    @Test
    fun thePromptComesOnlyForACallOfTheChosenKindEndedUnder500SecondsAgo() {
        open()
        val session = AppSession.getInstance(app)
        // a new user is never asked
        assertEquals("never", session.addNotesType)
        // The notification style is set so that any prompt shows up in posted().
        session.setAddNotesTagViewType("notification")
        fun prompted(kind: String, number: String, type: Int, secondsAgo: Long): Boolean {
            session.setAddNotesType(kind)
            callEnds(number, type, secondsAgo)
            // Cleared after each check so the next call starts from an empty list.
            return posted().isNotEmpty().also { notifications.cancelAll() }
        }
        // (each call is newer than the last: the import takes only calls after the newest it has)
        assertFalse(prompted("all", "+15550000001", CallLog.Calls.INCOMING_TYPE, 500))
        assertTrue(prompted("all", "+15550000002", CallLog.Calls.INCOMING_TYPE, 490))
        assertFalse(prompted("never", "+15550000003", CallLog.Calls.INCOMING_TYPE, 400))
        // The kinds are the stored strings as the app uses them; an outgoing call under "Missed"
        // gets no prompt, while a matching kind does.
        assertFalse(prompted("Missed", "+15550000004", CallLog.Calls.OUTGOING_TYPE, 300))
        assertTrue(prompted("Outgoing", "+15550000005", CallLog.Calls.OUTGOING_TYPE, 200))
        assertTrue(prompted("Incomming", "+15550000006", CallLog.Calls.INCOMING_TYPE, 100))
    }
}
