/*
 * Tests the dashboard's ad and rating rules and its return after a long time in the background.
 * setUp rebuilds the process-wide state each test needs: the billing client, the session and the
 * process lifecycle owner. Each test then opens the dashboard through Dashboard.open as a
 * returning user. Instead of waiting, the tests write times and counts straight into AppSession.
 * They drive ads by calling the banner's listener and by placing a counting InterstitialAd before
 * paging the Calls tab. tearDown puts the store back to unpaid, so a purchase does not carry into
 * the next test.
 */
package com.bin.calllogs

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.android.billingclient.api.PaidStore
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import device.Device
import device.User

import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The banner, the interstitial and the rating prompt; back to the dashboard after a long background. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdsAndReturnTest {

    private lateinit var app: Application
    private lateinit var user: User
    private lateinit var session: AppSession

    /** An interstitial as the ad SDK hands one over: it counts its showings and keeps its callback. */
    private class Interstitial : InterstitialAd() {
        /**
         * Raised by show, which displays nothing, so a test can tell whether the dashboard chose
         * to show the ad.
         */
        var shown = 0
        var callback: FullScreenContentCallback? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) {
            // Kept so the test can end the ad itself through onAdDismissedFullScreenContent.
            this.callback = callback
        }
        override fun show(activity: Activity) {
            shown++
        }
    }

    @Before
    fun setUp() {
        // a new start of the app: no billing client or settings of the last test's application
        AppApplication.BillingClientInstance::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.set(AppApplication.BillingClientInstance, null)
        // A static field, so it is set with a null receiver; clearing it keeps a previous test's
        // application from reusing its session.
        AppSession::class.java.getDeclaredField("session").apply { isAccessible = true }.set(null, null)
        // Robolectric keeps ProcessLifecycleOwner (a static) from test to test, watching the first
        // test's application: it starts afresh here, as in a new process
        val process = ProcessLifecycleOwner.get()
        fun field(name: String, value: Any) =
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        field("startedCounter", 0)
        field("resumedCounter", 0)
        // No started or resumed activity, with pause and stop already sent, is how a process with
        // nothing on screen stands. The new registry leaves the previous test's observers behind.
        field("pauseSent", true)
        field("stopSent", true)
        field("registry", LifecycleRegistry(process))
        // With @LazyApplication on, the application is only created by this first request, after
        // the statics above were cleared.
        app = ApplicationProvider.getApplicationContext()
        // Hands the refreshed owner this test's application, so that its lifecycle follows this
        // application's activities.
        ProcessLifecycleOwner::class.java.getDeclaredMethod("attach\$lifecycle_process_release", Context::class.java).invoke(process, app)
        Device.install(app, javaClass.getResource("/calls-device.json")!!.path)
        session = AppSession.getInstance(app)
        user = User(app)
    }

    @After
    fun tearDown() {
        PaidStore.close()
        user.closeAll()
    }

    @Test
    fun aBannerClickedLessThan100SecondsBeforeItClosesIsHidden() {
        val dashboard = Dashboard.open(app, user)
        val banner = dashboard.mAdmobBannerView!!
        assertSame(dashboard.binding.relAdmobBanner, banner.parent)
        assertEquals(View.VISIBLE, dashboard.binding.relAdmobBanner.visibility)
        // The last click is 101 s old, more than 100 s, so the close that follows leaves the
        // banner shown.
        session.lastBannerAdClickedTime = (System.currentTimeMillis() - 101_000).toString()
        banner.adListener.onAdClosed()
        assertEquals(View.VISIBLE, banner.visibility)
        // This click counts as one and is followed at once by a close, well inside 100 s, so the
        // banner is hidden.
        banner.adListener.onAdClicked()
        banner.adListener.onAdClosed()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(1, session.bannerAdClickCount)
    }

    @Test
    fun anInterstitialShowsAtMostOnceAMinuteAndTenTimesADay() {
        val dashboard = Dashboard.open(app, user)
        val first = Interstitial().also { dashboard.mInterstitialAd = it }
        callsPage(dashboard, 1)
        assertEquals(1, first.shown)
        // Ending the ad clears mInterstitialAd, so each later page change needs a newly set ad.
        first.callback!!.onAdDismissedFullScreenContent()
        assertNull(dashboard.mInterstitialAd)

        val second = Interstitial().also { dashboard.mInterstitialAd = it }
        // Page 2 comes within the same minute as the first showing, so there is no show.
        callsPage(dashboard, 2)
        assertEquals(0, second.shown)
        session.lastShowInterstitialTime = (System.currentTimeMillis() - 61_000).toString()
        // The minute has passed, but ten ads are already counted for the stored day, so page 3 is
        // still refused.
        session.interstitialAdsCount = 10
        callsPage(dashboard, 3)
        assertEquals(0, second.shown)
        session.interstitialAdsDate = "01-01-2000" // the ten were another day's
        callsPage(dashboard, 4)
        // A date from another day lets the ad through and restarts the count at 1.
        assertEquals(1, second.shown)
        assertEquals(1, session.interstitialAdsCount)
    }

    @Test
    fun aSubscriberSeesNoAds() {
        PaidStore.open()
        val dashboard = Dashboard.open(app, user)
        assertEquals(View.VISIBLE, dashboard.binding.relAdmobBanner.visibility)
        user.tap(dashboard, R.id.relMenu5)
        // The plans are opened only after the four product details have been loaded.
        Dashboard.waitFor { AppApplication.sProductDetailsList.size == 4 }
        user.tap(dashboard, R.id.rlSubscription)
        val plans = user.follow(dashboard)!!
        val rows = plans.findViewById<RecyclerView>(R.id.recycleView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With PaidStore open, the checkout completes at once, and the first plan's purchase sets
        // the subscription type to "12".
        assertEquals("12", session.subscriptionType)
        user.closeAll()

        // A new start as a subscriber builds no banner view and never shows the interstitial.
        val again = Dashboard.open(app, user)
        assertNull(again.mAdmobBannerView)
        assertEquals(View.GONE, again.binding.relAdmobBanner.visibility)
        val ad = Interstitial().also { again.mInterstitialAd = it }
        callsPage(again, 1)
        assertEquals(0, ad.shown)
    }

    @Test
    fun theRatingIsAskedFromTheSecondOpeningThenWeeklyUntilRated() {
        val dashboard = Dashboard.open(app, user)
        user.tap(dashboard, R.id.relMenu4)
        assertNull(ratingAsked())

        session.countOfAppOpen = 2 // opened once before
        user.tap(dashboard, R.id.relMenu5)
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        assertEquals("Rate us", ratingAsked())
        // The prompt records today's date, and a second menu change on the same day asks nothing.
        assertEquals(today.format(Date()), session.shownDateOfReview)
        user.tap(dashboard, R.id.relMenu4)
        assertNull(ratingAsked())

        // Seven days back makes the prompt due again. Confirming it opens the store page, and
        // after that even an old date asks nothing.
        session.shownDateOfReview = today.format(Date(System.currentTimeMillis() - 7 * 86_400_000L))
        user.tap(dashboard, R.id.relMenu5)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        ShadowDialog.reset()
        assertEquals("market://details?id=com.bin.calllogs", shadowOf(app).nextStartedActivity.dataString)
        session.shownDateOfReview = "01-01-2000"
        user.tap(dashboard, R.id.relMenu4)
        assertNull(ratingAsked())
    }

    @Test
    fun afterFifteenMinutesInTheBackgroundTheAppReturnsToTheDashboard() {
        Dashboard.open(app, user)
        user.closeAll() // the user leaves the app
        // Drains the activities already started, so the checks below see only what the timer
        // starts.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Only the main looper's clock moves: at 14 min 59 s nothing starts, and 2 s more, past 15
        // minutes, starts DashBoardActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).minusSeconds(1))
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(DashBoardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** Selects page [position] of the Calls tab, as a tap on its tab does. */
    private fun callsPage(dashboard: DashBoardActivity, position: Int) {
        // Clicks the tab's own view, so selection takes the same path as a user's tap, the path on
        // which the interstitial is decided.
        Dashboard.callsTab(dashboard).binding!!.tabLayout.getTabAt(position)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The title of the dialog shown since the last look, if any (then forgotten). */
    private fun ratingAsked(): String? {
        // Null when no dialog was shown since the last reset; the reset makes the next call see
        // only newer dialogs.
        val title = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        ShadowDialog.reset()
        return title
    }
}
