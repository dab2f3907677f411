/*
 * Stand-in for the person holding the phone and the system screens the app hands over to, under
 * Robolectric: it launches the app's activities as Android would when one starts another, answers
 * the system's permission prompts and the default-dialer (role) prompt as a user who allows or
 * refuses them, answers Google sign-in's account picker (Play services' screen) as a user who picks the
 * phone's Google account (see PlayServices), picks a file when a screen asks for one (the system's
 * file picker), hands the result of a screen opened for a result back to
 * the screen that asked, taps views, and reads what a screen shows (its visible texts, a PNG of it).
 * Used only by the start command and the tests.
 */
package device

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File
import java.io.FileOutputStream

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class User(
    private val app: Application,
    var allowsPermissions: Boolean = true,
    var acceptsDefaultDialer: Boolean = true,
    var picksGoogleAccount: Boolean = true,
) {

    /** The file this user picks when a screen asks for one (ACTION_GET_CONTENT); null backs out. */
    var picksFile: File? = null

    private val controllers = ArrayList<ActivityController<out Activity>>()
    private val answered = HashSet<Any>()
    /** Screens of libraries the app holds (Google sign-in's), opened for a result: the screen that asked, and how. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    /** Screens a result came back to, not yet awaited. */
    private val answeredScreens = ArrayList<Activity>()

    /** Opens [cls] the way the launcher does. */
    fun <T : Activity> launch(cls: Class<T>): Activity = start(Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** Taps the view [id] of [activity]. */
    fun tap(activity: Activity, id: Int) {
        check(activity.findViewById<View>(id).performClick()) { "nothing handles a tap on ${activity.resources.getResourceEntryName(id)}" }
        idle()
    }

    /**
     * Waits until [activity] opens another screen of the app, answering the prompts it raises on
     * the way, and returns that screen (or null if none opens in [timeoutMs]).
     */
    fun follow(activity: Activity, timeoutMs: Long = 10_000): Activity? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            step(activity)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Waits until the screen [activity] opened for a result outside the app's own screens (Google
     * sign-in) has answered it, answering the prompts on the way.
     */
    fun awaitResult(activity: Activity, timeoutMs: Long = 10_000) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            step(activity)
            if (answeredScreens.remove(activity)) return
            Thread.sleep(20)
        }
        error("no result came back to ${activity.javaClass.simpleName}")
    }

    /** The texts a person sees on [activity], top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Writes what [activity] shows to [file] as a PNG. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Ends every screen this user opened. */
    fun closeAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
    }

    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /** One look at the phone: answers prompts, hands results back, and returns the app's screen [activity] opened, if any. */
    private fun step(activity: Activity): Activity? {
        idle()
        answerPrompts(activity)
        controllers.lastOrNull { !it.get().isFinishing }?.let { answerSignIn(it.get()) }
        for (screen in callers.keys.filter { it.isFinishing }) {
            val (caller, intent) = callers.remove(screen)!!
            shadowOf(caller).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            answeredScreens.add(caller)
            controllers.first { it.get() === screen }.also { controllers.remove(it) }.pause().stop().destroy()
            idle()
        }
        val next = shadowOf(app).nextStartedActivity
        if (next == null || next.component?.packageName != app.packageName) return null
        val screen = start(next)
        if (next.component!!.className.startsWith(app.packageName + ".")) return screen
        callers[screen] = activity to next
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Play services' account picker, opened by Google sign-in's screen [screen]. */
    private fun answerSignIn(screen: Activity) {
        val forResult = shadowOf(screen).peekNextStartedActivityForResult()
        if (forResult == null || forResult.intent.action != PlayServices.SIGN_IN_ACTION ||
            forResult.intent.`package` != PlayServices.PACKAGE || !answered.add(forResult)) return
        shadowOf(app).nextStartedActivity // Play services' screen, not one of the app's
        val (code, data) = PlayServices.pickAccount(app, forResult.intent, picksGoogleAccount)
        shadowOf(screen).receiveResult(forResult.intent, code, data)
        idle()
    }

    private fun answerPrompts(activity: Activity) {
        val shadow = shadowOf(activity)
        val forResult = shadow.peekNextStartedActivityForResult()
        if (forResult != null && forResult.intent.action == "android.app.role.action.REQUEST_ROLE" && answered.add(forResult)) {
            shadowOf(app).nextStartedActivity // the role screen is the system's, not one of the app's
            if (acceptsDefaultDialer) {
                shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_DIALER)
                shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
                // the role's holder is granted the role's phone and contacts permissions that its manifest asks for
                val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
                shadowOf(app).grantPermissions(*DIALER_PERMISSIONS.filter { it in asked }.toTypedArray())
            }
            shadow.receiveResult(forResult.intent, if (acceptsDefaultDialer) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
            idle()
        }
        val picker = forResult?.intent?.let { if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) else it }
        if (forResult != null && picker?.action == Intent.ACTION_GET_CONTENT && answered.add(forResult)) {
            shadowOf(app).nextStartedActivity // the file picker is the system's
            val file = picksFile
            if (file == null) shadow.receiveResult(forResult.intent, Activity.RESULT_CANCELED, null)
            else shadow.receiveResult(forResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            answeredScreens.add(activity)
            idle()
        }
        val request = shadow.lastRequestedPermission
        if (request != null && answered.add(request)) {
            if (allowsPermissions) shadowOf(app).grantPermissions(*request.requestedPermissions)
            val results = IntArray(request.requestedPermissions.size) {
                if (allowsPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }
            // through the activity's result path, as Android does: it also ends the activity's one request at a time
            shadow.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
            idle()
        }
    }

    private companion object {
        /** The permissions Android grants with the dialer role: the phone, call log and contacts sets. */
        val DIALER_PERMISSIONS = listOf(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
        )
    }
}
