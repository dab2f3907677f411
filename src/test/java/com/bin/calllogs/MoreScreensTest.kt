package com.bin.calllogs

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.android.billingclient.api.PaidStore
import com.bin.calllogs.activty.LanguageSupportActivity
import com.bin.calllogs.activty.SplashActivity
import com.bin.calllogs.activty.SubscriptionActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession
import com.google.firebase.analytics.FirebaseAnalytics

import device.Device
import device.User

import java.time.Duration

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
        // each test is a new start of the app: the billing client made for the last one's
        // application must not outlive it (the application is made below, after this)
        AppApplication.BillingClientInstance::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.set(AppApplication.BillingClientInstance, null)
        app = ApplicationProvider.getApplicationContext()
        session = AppSession.getInstance(app)
        session.clear()
        Device.install(app, null)
        user = User(app)
    }

    @After
    fun tearDown() {
        PaidStore.close()
        user.closeAll()
    }

    @Test
    fun choosingALanguageKeepsItAndRestartsTheAppInIt() {
        val screen = user.launch(LanguageSupportActivity::class.java)
        val spanish = row(screen, R.id.rv_language_support, 1)
        assertEquals("Spanish(Español)", spanish.findViewById<TextView>(R.id.tv_language).text)

        spanish.findViewById<View>(R.id.ll_language_support).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val splash = user.follow(screen)!!
        assertTrue(splash is SplashActivity)
        assertEquals("LanguageChanged", splash.intent.getStringExtra("comingFrom"))
        assertEquals("es", splash.resources.configuration.locales[0].language)
        assertEquals("es", app.resources.configuration.locales[0].language)
        assertEquals("es", session.selectedLangCode)
        assertEquals("Spanish", session.selectedAppLang)
        assertEquals("Spanish (Español)", session.defaultAppLang)
        assertEquals(1, session.savedLangPos)
    }

    @Test
    fun cancellingKeepsTheLanguageAndDoneRestartsTheApp() {
        val screen = user.launch(LanguageSupportActivity::class.java)
        // the saved language (English by default) carries the tick
        assertEquals(View.VISIBLE, row(screen, R.id.rv_language_support, 0).findViewById<View>(R.id.iv_checked_lang).visibility)

        row(screen, R.id.rv_language_support, 3).findViewById<View>(R.id.ll_language_support).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("en", session.selectedLangCode)

        user.tap(screen, R.id.btnDone)
        assertNull(user.follow(screen, 300))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val splash = user.follow(screen)!!
        assertTrue(splash is SplashActivity)
        assertEquals("en", splash.resources.configuration.locales[0].language)
    }

    @Test
    fun subscriptionScreenListsFourPlansAndBuyingOneLeavesTheAppUnpaid() {
        val screen = subscriptionScreen()
        val plans = (0 until 4).map { row(screen, R.id.recycleView, it).let { r -> r.text(R.id.tvName) + " " + r.text(R.id.tvPrice) } }
        assertEquals(listOf("1 Year $39.99", "1 Month $4.99", "7 Days $1.99", "3 Months $11.99"), plans)

        row(screen, R.id.recycleView, 1).findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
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
        PaidStore.open()
        val screen = subscriptionScreen()
        row(screen, R.id.recycleView, 0).findViewById<View>(R.id.btSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("com.callg.yearly", session.subscriptionProductId)
        assertEquals("12", session.subscriptionType)
        assertTrue(session.subscriptionToken.isNotEmpty())
        val thanks = ShadowDialog.getLatestDialog()
        assertEquals("Thank you for subscribing!", thanks.findViewById<TextView>(R.id.tvMessage).text.toString())
        val bought = FirebaseAnalytics.getInstance(app).loggedEvents.last()
        assertEquals("buySuccess", bought.params.getString(FirebaseAnalytics.Param.CURRENCY))
        thanks.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(screen.isFinishing)

        // opened again, the plan bought is marked
        val again = row(user.launch(SubscriptionActivity::class.java), R.id.recycleView, 0)
        assertEquals("Subscribed", again.text(R.id.btSave))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivChecked).visibility)
    }

    @Test
    fun savingsAreAgainstTheWeeklyPriceStretchedOverEachPeriod() {
        val screen = subscriptionScreen()
        val savings = (0 until 4).map { row(screen, R.id.recycleView, it).let { r -> r.shown(R.id.tvActualPrice) + " " + r.shown(R.id.tvDiscountInPercentage) } }
        // weekly $1.99: a year is 52.14 weeks ($103.76), a month 4.345 ($8.65), a quarter 13.04 ($25.95)
        assertEquals(listOf("$103.76 61.46% OFF", "$8.65 42.29% OFF", " ", "$25.95 53.80% OFF"), savings)
    }

    /** The subscription screen, once the application has the products from the store. */
    private fun subscriptionScreen(): Activity {
        val deadline = System.currentTimeMillis() + 10_000
        while (AppApplication.sProductDetailsList.size < 4 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return user.launch(SubscriptionActivity::class.java)
    }

    /** Row [position] of the list [list], scrolled to as a person would. */
    private fun row(screen: Activity, list: Int, position: Int): View {
        val rows = screen.findViewById<RecyclerView>(list)
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
}
