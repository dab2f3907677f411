package com.bin.calllogs.start

import android.app.Activity
import android.app.Application
import android.os.Looper

import androidx.test.core.app.ApplicationProvider

import com.bin.calllogs.R
import com.bin.calllogs.activty.DailerPermissionActivity
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.SplashActivity

import device.Device
import device.DriveServer
import device.User

import java.io.File
import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the app the way its user does, on a device filled from
 * the file named by -Ddevice.file (else the sample in stubs/device-resources), prints each screen's
 * visible texts and writes a PNG of each under target/screens/. Then starts it a second time, with
 * the app's data kept, as a returning user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {

    private var count = 0

    private fun show(user: User, activity: Activity) {
        // the dashboard first copies the device's call log in: wait for it, as the user would
        val deadline = System.currentTimeMillis() + 10_000
        while (activity is DashBoardActivity && DashBoardActivity.sIsDataCollecting && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        count++
        val name = activity.javaClass.simpleName
        val png = File("target/screens/%02d-%s.png".format(count, name))
        user.screenshot(activity, png)
        println("== screen $count: $name  ($png)")
        user.visibleTexts(activity).forEach { println("   $it") }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Device.install(app)
        // Google Drive, for the app's Drive backups: a stand-in kept in target/drive (or -Ddrive.folder)
        val drive = DriveServer.start(File(System.getProperty("drive.folder") ?: "target/drive"))
        println("### Google Drive: ${drive.folder}")
        val user = User(app)

        println("### first start")
        val splash = user.launch(SplashActivity::class.java)
        show(user, splash)
        var screen = user.follow(splash) ?: error("the splash screen opened nothing")
        show(user, screen)
        if (screen is DailerPermissionActivity) {
            println("-- the user taps Continue and allows what is asked")
            user.tap(screen, R.id.tvContinue)
            screen = user.follow(screen) ?: error("Continue opened nothing")
            show(user, screen)
        }
        user.closeAll()

        println("### second start")
        val again = user.launch(SplashActivity::class.java)
        show(user, again)
        show(user, user.follow(again) ?: error("the splash screen opened nothing"))
        user.closeAll()
        drive.stop()
    }
}
