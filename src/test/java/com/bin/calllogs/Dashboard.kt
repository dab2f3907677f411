package com.bin.calllogs

import android.Manifest
import android.app.Application
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.SplashActivity
import com.bin.calllogs.adapter.FragCallHistoryForAnalysisAdapter
import com.bin.calllogs.adapter.FragViewPagerAdapter
import com.bin.calllogs.db.Calls
import com.bin.calllogs.fragment.alltab.Tab1FragCalls
import com.bin.calllogs.utils.AppSession

import device.User

import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

import org.robolectric.Shadows.shadowOf

/** The tests' way into the app: a returning user's start, and reading the Calls tab. */
object Dashboard {

    /** Starts the app as a user who set it up before, and waits until the call log is imported. */
    fun open(app: Application, user: User): DashBoardActivity {
        val session = AppSession.getInstance(app)
        session.setHasLogin(true)
        session.setHasAllPermission(true)
        // ...and made it the phone's default dialer
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE
        )
        DashBoardActivity.sGlobalSearchText = ""
        DashBoardActivity.isFilterApplied = false
        val dashboard = user.follow(user.launch(SplashActivity::class.java)) as DashBoardActivity
        waitFor { !DashBoardActivity.sIsDataCollecting }
        return dashboard
    }

    /** Runs the main looper (and its clock) until [done], for at most ten seconds. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        check(done()) { "timed out" }
    }

    /** Runs [block] off the main thread, as the app does its database work. */
    fun <T> background(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    fun callsTab(dashboard: DashBoardActivity) =
        dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as Tab1FragCalls

    /** Shows page [position] of the Calls tab and returns the calls its list shows. */
    fun page(dashboard: DashBoardActivity, position: Int): List<Calls> {
        val pager = callsTab(dashboard).binding!!.viewPager
        pager.setCurrentItem(position, false)
        shadowOf(Looper.getMainLooper()).idle()
        return rows(pageView(dashboard, position))
    }

    fun pageView(dashboard: DashBoardActivity, position: Int): View {
        val adapter = callsTab(dashboard).binding!!.viewPager.adapter as FragViewPagerAdapter
        return adapter.getFragment(position)!!.requireView()
    }

    fun rows(page: View): List<Calls> =
        ArrayList((page.findViewById<RecyclerView>(R.id.recycleView).adapter as FragCallHistoryForAnalysisAdapter).mDataList)
}
