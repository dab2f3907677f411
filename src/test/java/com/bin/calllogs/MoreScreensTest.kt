/*
 * Checks the screens under the More tab, which is bottom menu 5: settings for time format, SIM,
 * theme, language and clear data; mail, share, rate, privacy and default-dialer links; and the
 * subscription screen with its plans, savings and purchases. Each test is a fresh app start: setUp
 * resets the billing client and the AppSession singleton, and only then creates the lazily loaded
 * application, installs calls-device.json and takes a new session and User. Helpers reach each
 * screen the way a user would (settings, languageScreen, subscriptionScreen), while choose and row
 * carry out taps and read rows after idling the main looper. tearDown puts back the shared night
 * mode and closes the purchase store.
 */
package com.bin.calllogs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage

import com.android.billingclient.api.PaidStore
import com.bin.calllogs.activty.DailerPermissionActivity
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.fragment.settings.FragSetting
import com.bin.calllogs.activty.LanguageSupportActivity
import com.bin.calllogs.activty.SplashActivity
import com.bin.calllogs.activty.SubscriptionActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession
import com.google.firebase.analytics.FirebaseAnalytics

import device.Device
import device.User

import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MoreScreensTest {

    private lateinit var app: Application
    private lateinit var user: User
    private lateinit var session: AppSession

    @Before
    fun setUp() {
        // each test is a new start of the app: the billing client and settings made for the last one's
        // application must not outlive it (the application is made below, after this)
        AppApplication.BillingClientInstance::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.set(AppApplication.BillingClientInstance, null)
        // session is a static field, so it is cleared with a null receiver. The next getInstance
        // then builds a new session for this test's application.
        AppSession::class.java.getDeclaredField("session").apply { isAccessible = true }.set(null, null)
        app = ApplicationProvider.getApplicationContext()
        Device.install(app, javaClass.getResource("/calls-device.json")!!.path)
        session = AppSession.getInstance(app)
        user = User(app)
    }

    @After
    fun tearDown() {
        // The night mode set through AppCompatDelegate is process-wide, so it is reset after each
        // test to keep a chosen theme from carrying over into the next.
        PaidStore.close()
        user.closeAll()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun twentyFourHourTimeChangesTheTimesOfTheCallsList() {
        val dashboard = Dashboard.open(app, user)
        // The first row's callId is that call's time in milliseconds, and the expected time
        // strings are formatted from it.
        val newest = Date(Dashboard.rows(Dashboard.pageView(dashboard, 0))[0].callId.toLong())
        assertEquals(SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(newest), firstTime(dashboard))

        // radio2 in the time-format dialog is 24-hour; the calls list then shows seconds as well,
        // with the hour running from 00 to 23.
        choose(settings(dashboard), R.id.rlTimeFormat, R.id.radio2)
        assertEquals("24 hours", settings(dashboard).text(R.id.tvHours))
        user.tap(dashboard, R.id.relMenu1)
        assertEquals(SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(newest), firstTime(dashboard))

        // with SIM 1 stored too, Save with nothing tapped on a fresh Settings screen keeps both
        choose(settings(dashboard), R.id.rlSim, R.id.radio2)
        val fresh = settings(dashboard)
        // With a null option, choose opens each dialog and presses Save without changing anything;
        // the values shown on a Settings screen reached afresh must be unchanged.
        choose(fresh, R.id.rlTimeFormat, null)
        choose(fresh, R.id.rlSim, null)
        val again = settings(dashboard)
        assertEquals(listOf("24 hours", "SIM 1"), listOf(again.text(R.id.tvHours), again.text(R.id.tvSelectedSim)))
    }

    @Test
    fun aChosenThemeIsAppliedAndHoldsAfterARestart() {
        // radio1 in the theme dialog is light and radio2 is dark.
        choose(settings(Dashboard.open(app, user)), R.id.rlTheme, R.id.radio1)
        // the dashboard is made again in the chosen mode
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(shown()))
        choose(settings(shown()), R.id.rlTheme, R.id.radio2)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(shown()))
        assertEquals("dark", session.theme)
        // ...with the dark colours, still on the settings page
        assertEquals(0xFF121212.toInt(), shown().getColor(R.color.windowBackground))
        assertTrue(shown().supportFragmentManager.findFragmentById(R.id.content_frame) is FragSetting)

        // a new process starts with the system's mode (day here); the start applies the kept one
        user.closeAll()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The system's mode is restored first, so the dark configuration can only come from the
        // theme the app kept.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(Dashboard.open(app, user)))
    }

    @Test
    fun choosingALanguageKeepsItAndRestartsTheAppInIt() {
        val screen = languageScreen()
        // Row 1 of the language list is Spanish.
        val spanish = row(screen, R.id.rv_language_support, 1)
        assertEquals("Spanish(Español)", spanish.findViewById<TextView>(R.id.tv_language).text)

        spanish.findViewById<View>(R.id.ll_language_support).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The restart after confirming is posted with a delay, so the looper is advanced before
        // the next activity is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val splash = user.follow(screen)!!
        assertTrue(splash is SplashActivity)
        assertEquals("LanguageChanged", splash.intent.getStringExtra("comingFrom"))
        // Both the activity that the splash leads to and the application's resources must run in
        // the chosen locale.
        assertEquals("es", user.follow(splash)!!.resources.configuration.locales[0].language)
        assertEquals("es", app.resources.configuration.locales[0].language)
        assertEquals("es", session.selectedLangCode)
        assertEquals("Spanish", session.selectedAppLang)
        assertEquals("Spanish (Español)", session.defaultAppLang)
        assertEquals(1, session.savedLangPos)
    }

    @Test
    fun cancellingKeepsTheLanguageAndDoneRestartsTheApp() {
        val screen = languageScreen()
        // the saved language (English by default) carries the tick
        assertEquals(View.VISIBLE, row(screen, R.id.rv_language_support, 0).findViewById<View>(R.id.iv_checked_lang).visibility)

        row(screen, R.id.rv_language_support, 3).findViewById<View>(R.id.ll_language_support).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("en", session.selectedLangCode)

        user.tap(screen, R.id.btnDone)
        // Right after Done no next activity is there yet; it appears only once the main looper has
        // been advanced.
        assertNull(user.follow(screen, 300))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val splash = user.follow(screen)!!
        assertTrue(splash is SplashActivity)
        assertEquals("en", splash.resources.configuration.locales[0].language)
    }

    @Test
    fun clearDataAsksThenEmptiesTheSessionAndRestartsAsANewUser() {
        val dashboard = Dashboard.open(app, user)
        val clearData = settings(dashboard).findViewById<View>(R.id.rlClearData)
        clearData.performClick()
        var popup = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.app_data_cleared), popup.findViewById<TextView>(R.id.tvMessage).text.toString())
        // declined: the settings stay
        popup.findViewById<View>(R.id.btnCancel).performClick()
        // The first prompt is declined, so the default preferences must still have entries.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.isNotEmpty())

        clearData.performClick()
        popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.isEmpty())
        assertTrue(dashboard.isFinishing)
        // The restart passes through one activity before the dialer permission screen, which is
        // what a new user sees.
        assertTrue(user.follow(user.follow(dashboard)!!) is DailerPermissionActivity)
    }

    @Test
    fun mailShareRateAndPrivacyAreSentToThePhonesApps() {
        val dashboard = more()
        // Taps a More entry and returns the intent of the activity it started, as recorded by the
        // activity's shadow.
        fun tap(id: Int): Intent {
            user.tap(dashboard, id)
            return shadowOf(dashboard).nextStartedActivity
        }
        val mail = tap(R.id.rlBugsReport)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("CallLogs - Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val share = tap(R.id.rlShare)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share sheet wraps an ACTION_SEND intent whose text ends with the app's store link.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.bin.calllogs"))

        user.tap(dashboard, R.id.rlRate)
        // Rating asks first; the store intent is started only after Confirm.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        val rate = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.bin.calllogs", rate.dataString)

        val privacy = tap(R.id.rlPrivacy)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertTrue(privacy.dataString!!.startsWith("https://"))

        user.tap(dashboard, R.id.rlDefaultDailer)
        // The default-dialer entry asks for the dialer role with a result-returning request, so
        // the intent is read from the started-for-result record.
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(dashboard).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun subscriptionScreenListsFourPlansAndBuyingOneLeavesTheAppUnpaid() {
        val screen = subscriptionScreen(more())
        val plans = (0 until 4).map { row(screen, R.id.recycleView, it).let { r -> r.text(R.id.tvName) + " " + r.text(R.id.tvPrice) } }
        // The plans are listed in the order the store returned them, not sorted by length of
        // period.
        assertEquals(listOf("1 Year $39.99", "1 Month $4.99", "7 Days $1.99", "3 Months $11.99"), plans)

        // Earlier dialogs are forgotten, so the null check below sees only dialogs the tap may
        // open.
        ShadowDialog.reset()
        row(screen, R.id.recycleView, 1).findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without PaidStore.open() the purchase does not complete, so no subscription fields are
        // stored and no thank-you dialog shows. The tap is still logged to analytics, with row 1's
        // plan id.
        assertEquals("", session.subscriptionProductId)
        assertEquals("", session.subscriptionType)
        assertEquals("", session.subscriptionToken)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)
        val tap = FirebaseAnalytics.getInstance(app).loggedEvents.last()
        assertEquals("monthly", tap.params.getString(FirebaseAnalytics.Param.ITEM_ID))
    }

    @Test
    fun aPaidPurchaseThanksTheUserAndKeepsTheSubscription() {
        // Opened before the dashboard, so the purchase of the first plan completes.
        PaidStore.open()
        val dashboard = more()
        val screen = subscriptionScreen(dashboard)
        row(screen, R.id.recycleView, 0).findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("com.callg.yearly", session.subscriptionProductId)
        // The type kept for the yearly plan is "12".
        assertEquals("12", session.subscriptionType)
        assertTrue(session.subscriptionToken.isNotEmpty())
        val thanks = ShadowDialog.getLatestDialog()
        assertEquals("Thank you for subscribing!", thanks.findViewById<TextView>(R.id.tvMessage).text.toString())
        val bought = FirebaseAnalytics.getInstance(app).loggedEvents.last()
        assertEquals("buySuccess", bought.params.getString(FirebaseAnalytics.Param.CURRENCY))
        thanks.findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming the thanks closes the subscription screen.
        assertTrue(screen.isFinishing)

        // opened again, the plan bought is marked
        val again = row(subscriptionScreen(dashboard), R.id.recycleView, 0)
        assertEquals("Subscribed", again.text(R.id.btSave))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivChecked).visibility)
    }

    @Test
    fun savingsAreAgainstTheWeeklyPriceStretchedOverEachPeriod() {
        val screen = subscriptionScreen(more())
        val savings = (0 until 4).map { row(screen, R.id.recycleView, it).let { r -> r.shown(R.id.tvActualPrice) + " " + r.shown(R.id.tvDiscountInPercentage) } }
        // weekly $1.99: a year is 52.14 weeks ($103.76), a month 4.345 ($8.65), a quarter 13.04 ($25.95)
        assertEquals(listOf("$103.76 61.46% OFF", "$8.65 42.29% OFF", " ", "$25.95 53.80% OFF"), savings)
    }

    /** The started app's More tab (bottom menu 5). */
    private fun more(): DashBoardActivity = Dashboard.open(app, user).also { user.tap(it, R.id.relMenu5) }

    /** More, then Settings: the settings screen's view. */
    private fun settings(dashboard: DashBoardActivity): View {
        user.tap(dashboard, R.id.relMenu5)
        user.tap(dashboard, R.id.rlSettings)
        // The settings fragment replaces the dashboard's content frame; its view is returned so
        // callers can find the settings rows.
        return dashboard.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()
    }

    /** Taps the settings row [row], then [option] (if any) in its dialog, then Save. */
    private fun choose(settings: View, row: Int, option: Int?) {
        settings.findViewById<View>(row).performClick()
        // The latest dialog is the one the row just opened.
        val dialog = ShadowDialog.getLatestDialog()
        option?.let { dialog.findViewById<View>(it).performClick() }
        dialog.findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Masks uiMode down to its night bits, so the value compares directly with UI_MODE_NIGHT_YES
     * and UI_MODE_NIGHT_NO.
     */
    private fun nightMode(screen: Activity) = screen.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /** The dashboard on screen (a theme change makes it again). */
    private fun shown() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<DashBoardActivity>().single()

    private fun firstTime(dashboard: DashBoardActivity): String {
        val rows = Dashboard.pageView(dashboard, 0).findViewById<RecyclerView>(R.id.recycleView)
        // Reads the first row's time text on the first page of the dashboard.
        return rows.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.tvTime)
    }

    /** More, Settings, Language. */
    private fun languageScreen(): Activity {
        val dashboard = Dashboard.open(app, user)
        settings(dashboard).findViewById<View>(R.id.rlLanguage).performClick()
        return user.follow(dashboard) as LanguageSupportActivity
    }

    /** More's Subscription entry, once the application has the products from the store. */
    private fun subscriptionScreen(dashboard: DashBoardActivity): Activity {
        // The plan rows come from the product details that the application loads from the store,
        // so the screen is opened only once all four are there.
        Dashboard.waitFor { AppApplication.sProductDetailsList.size == 4 }
        user.tap(dashboard, R.id.rlSubscription)
        return user.follow(dashboard) as SubscriptionActivity
    }

    /** Row [position] of the list [list], scrolled to as a person would. */
    private fun row(screen: Activity, list: Int, position: Int): View {
        val rows = screen.findViewById<RecyclerView>(list)
        // Scrolling and then idling lets the RecyclerView lay out and bind the row; a row not yet
        // bound has no view holder, and the !! below would throw.
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A hidden text counts as empty, so rows without a saving still produce a string.
     */
    private fun View.shown(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
}
