/*
 * Drives the dashboard's contacts tab under Robolectric, with a simulated device and a simulated
 * user. Each test installs the device described by a JSON resource, walks a new user from the
 * splash screen through the permission screen to the dashboard, and opens bottom menu 3. The
 * helpers read the adapter's data list, skipping its leading add-contact entry, and the bound row
 * views. They also advance the main looper so that posted work lands before each assertion. setUp
 * resets the session and the static contact filter so that one test's choices do not carry into
 * the next.
 */
package com.bin.calllogs

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.bin.calllogs.Dashboard.waitFor
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.SplashActivity
import com.bin.calllogs.adapter.RvContactAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.alltab.Tab3FragContacts
import com.bin.calllogs.utils.AppSession

import device.ContactsProvider
import device.Device
import device.User

import java.io.ByteArrayOutputStream
import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {

    private lateinit var app: Application
    private lateinit var user: User
    /**
     * Set only by openContacts, so page() and chooseInFilterMenu work only after it has run.
     */
    private lateinit var dashboard: DashBoardActivity

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // An emptied session makes the start look like a first start, so the splash leads to the
        // permission screen that openContacts expects.
        AppSession.getInstance(app).clear()
        // This filter is a static field that outlives a test in the same process; the empty value
        // puts every test on the default order.
        AppApplication.mContactFilterType = ""
        // The `!!` fails at once if the device resource is not on the test classpath.
        Device.install(app, javaClass.getResource("/contacts-device.json")!!.path)
        user = User(app)
    }

    @After
    fun tearDown() = user.closeAll()

    /** A new user's first start (contacts read by the permission screen), then bottom menu 3. */
    private fun openContacts(): RecyclerView {
        // follow returns the activity the splash started, here the permission screen; the `!!`
        // fails if the splash started nothing.
        val permission = user.follow(user.launch(SplashActivity::class.java))!!
        user.tap(permission, R.id.tvContinue)
        // The cast fails the test if Continue leads anywhere but the dashboard.
        dashboard = user.follow(permission) as DashBoardActivity
        // waitFor runs the looper for up to ten seconds and throws if the flag is still set, so
        // the import must finish before the tab is read.
        waitFor { !DashBoardActivity.sIsDataCollecting }
        dashboard.binding.relMenu3.performClick()
        // Moves the clock 50 ms so the fragment transaction and the list's first layout happen
        // before its view is looked up.
        idle(50)
        return page().findViewById(R.id.recycleView)
    }

    /**
     * The cast fails if the content frame holds any other fragment than the contacts tab.
     */
    private fun page() = (dashboard.supportFragmentManager.findFragmentById(R.id.content_frame) as Tab3FragContacts).requireView()

    /**
     * With the default 0 it runs only the tasks already due; a larger value also moves the clock
     * and runs delayed tasks.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The listed numbers (after the add-contact row) with their call counts. */
    private fun shown(list: RecyclerView) =
        (list.adapter as RvContactAdapter).mDataList.drop(1).map { it.optString("phNumber") to it.optInt("totalCalls") }

    /**
     * RecyclerView binds holders only near the visible area, so scrolling first keeps the holder
     * lookup from returning null and the `!!` from throwing.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        idle(50)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Invisible and gone views both give null, which lets a test assert that a field is not shown.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun chooseInFilterMenu(id: Int) {
        page().findViewById<View>(R.id.ivFilter).performClick()
        // The options sit in a popup, and latestPopupWindow takes the last one shown, so the
        // filter icon must be clicked first.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        idle(50)
    }

    @Test
    fun theTabListsEveryContactAndCalledNumberOnceMostCalledFirst() {
        val list = openContacts()
        assertEquals(app.getString(R.string.contact_list), dashboard.binding.tvToolbarTitle.text.toString())
        // a contact and its calls make one row, whatever the number's form ("07700 900002" and "+447700900002")
        val rows = shown(list)
        // The three numbers that have calls come first, by count 3, 2, 1.
        assertEquals(listOf("+447700900001" to 3, "+15550123456" to 2, "+447700900002" to 1), rows.take(3))
        // The two numbers without calls come last; their order is not checked, so they are
        // compared as a set.
        assertEquals(setOf("15550199" to 0, "4930901820" to 0), rows.drop(3).toSet())

        // Adapter position 0 is the add-contact row, so data index i sits at position i + 1.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.relAddContact).visibility)
        assertEquals(listOf("Ann Ray", "+447700900001", "3 Calls"), listOf(R.id.tvName, R.id.tvNumber, R.id.tvTotalCalls).map { text(row(list, 1), it) })
        // The second data row is a number with no saved name: it shows "Unknown" and the letter
        // "U".
        assertEquals(listOf("Unknown", "U"), listOf(R.id.tvName, R.id.tvNameSymbol).map { text(row(list, 2), it) })
        // A contact with 0 calls hides its call count, so text gives null.
        assertEquals(null, text(row(list, 4), R.id.tvTotalCalls))

        // A to Z keeps the merged order; frequently talked sorts by calls again
        chooseInFilterMenu(R.id.rdAtoZ)
        assertEquals("callWise", AppApplication.mContactFilterType)
        // Only membership is compared here, so the A to Z order itself is left unchecked.
        assertEquals(rows.toSet(), shown(list).toSet())
        chooseInFilterMenu(R.id.rdFrequently)
        assertEquals(rows.take(3), shown(list).take(3))
    }

    @Test
    fun searchNarrowsByNameOrByDigitsAndClearingShowsAll() {
        val list = openContacts()
        val search = page().findViewById<TextView>(R.id.editText)
        fun search(query: String): List<String> {
            search.text = query
            // Idle with no delay runs the work the text change posted, before the list is read.
            idle()
            return shown(list).map { it.first }
        }
        assertEquals(listOf("+447700900001"), search("ANN"))
        // Digits match anywhere inside a number, so "7700" finds both UK numbers.
        assertEquals(listOf("+447700900001", "+447700900002"), search("7700"))
        // "+" makes it a name search
        assertEquals(emptyList<String>(), search("+44"))

        page().findViewById<View>(R.id.ivcancel).performClick()
        idle()
        // Five, the full list once more, with the add-contact row not counted.
        assertEquals(5, shown(list).size)
    }

    @Test
    fun deletingAContactRemovesItFromTheDeviceAndFromTheListAfterTheSync() {
        val list = openContacts()
        fun delete(number: String) {
            // Adding 1 skips the add-contact row; a number not shown gives index -1 and so
            // position 0, the add-contact row.
            val i = 1 + shown(list).indexOfFirst { it.first == number }
            row(list, i).findViewById<View>(R.id.ivDelete).performClick()
            idle()
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<View>(R.id.btnConfirm).performClick()
            idle()
        }
        // Reads the display name of every phone row in the simulated provider, the device's own
        // record.
        fun onDevice() = app.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf("display_name"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

        delete("15550199")
        // Ann has calls: her row stands for her number too
        delete("+447700900001")
        assertEquals(listOf("Ben Cole", "Dev Shah"), onDevice().sorted())
        // Five rows less the two deleted, before any sync has run.
        assertEquals(3, shown(list).size)

        val syncs = { WorkManager.getInstance(app).getWorkInfosByTag("com.bin.calllogs.utils.workmanager.ContactSyncWorker").get() }
        // One sync job per deletion, found by the tag equal to the worker's class name; both must
        // succeed before the merged data is read.
        waitFor { syncs().size == 2 && syncs().all { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(2, AppApplication.sContactHashmap.size)
        // Choosing a filter rebuilds the list from the synced data.
        chooseInFilterMenu(R.id.rdAtoZ)
        // her number stays, with its calls, as a number no longer saved
        assertEquals(setOf("+447700900001" to 3, "+15550123456" to 2, "+447700900002" to 1, "4930901820" to 0), shown(list).toSet())
        // The returned row has no "id" key, so it is no longer tied to a saved contact.
        assertEquals(false, (list.adapter as RvContactAdapter).mDataList.first { it.optString("phNumber") == "+447700900001" }.has("id"))
    }

    @Test
    fun rowActionsAddAContactAndHandTheNumberToTheHostApps() {
        val list = openContacts()
        // Granted before the call icon is tapped, so the call intent is started directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        row(list, 0).performClick()
        // nextStartedActivity removes the intent it returns, so each later read sees only the next
        // one started.
        val insert = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT to ContactsContract.Contacts.CONTENT_URI, insert.action to insert.data)

        val ann = row(list, 1)
        ann.findViewById<View>(R.id.ivCall).performClick()
        assertEquals("tel:+447700900001", shadowOf(dashboard).nextStartedActivity.data.toString())
        ann.findViewById<View>(R.id.ivMessage).performClick()
        assertEquals(Intent.ACTION_SENDTO to "smsto:+447700900001", shadowOf(dashboard).nextStartedActivity.let { it.action to it.data.toString() })
        ann.findViewById<View>(R.id.ivWhats).performClick()
        assertEquals("whatsapp://send?phone=+447700900001&text=", shadowOf(dashboard).nextStartedActivity.data.toString())
        ann.findViewById<View>(R.id.ivCopyNumber).performClick()
        assertEquals("+447700900001", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aContactsPhotoShowsInPlaceOfTheLetter() {
        val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Writes the photo straight into the simulated provider's table; this must happen before
        // openContacts, when the app reads the contacts.
        val contacts = app.contentResolver.acquireContentProviderClient(ContactsContract.AUTHORITY)!!.localContentProvider as ContactsProvider
        contacts.db.update("phones", ContentValues().apply { put("photo", photo.toByteArray()) }, "display_name = ?", arrayOf("Ben Cole"))
        val list = openContacts()
        // The photo loads asynchronously, so the test waits for the image view to appear.
        waitFor { row(list, 3).findViewById<View>(R.id.imageView).visibility == View.VISIBLE }
        assertEquals(null, text(row(list, 3), R.id.tvNameSymbol))
        assertEquals("A", text(row(list, 1), R.id.tvNameSymbol))
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.imageView).visibility)
    }
}
