/*
 * Stand-in for the device the app runs on, under Robolectric (its host here): the call-log and
 * contacts providers filled from a file, Google Play services with the phone's Google accounts from
 * that file (PlayServices), the SIM cards of that file, the dialer role the app may ask for, and androidx.startup's
 * provider that Android starts before any activity. Used only by the start command and the tests.
 */
package device

import android.app.Application
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

import java.io.File

import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

object Device {
    /** The sample call log and contacts that ship in stubs/device-resources. */
    const val SAMPLE = "/sample-device.json"

    /** Sets the device up with the calls and contacts of [file] (JSON), or of the sample. */
    fun install(app: Application, file: String? = System.getProperty("device.file")) {
        val json = JSONObject(
            if (file.isNullOrEmpty()) Device::class.java.getResource(SAMPLE)!!.readText() else File(file).readText()
        )
        val contacts = Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        val people = json.optJSONArray("contacts")
        for (i in 0 until (people?.length() ?: 0)) {
            val person = people!!.getJSONObject(i)
            contacts.db.insert("phones", null, ContentValues().apply {
                put("contact_id", i + 1)
                put("display_name", person.getString("name"))
                put("data1", person.getString("number"))
            })
        }
        val callLog = Robolectric.setupContentProvider(CallLogProvider::class.java, CallLog.AUTHORITY)
        val calls = json.optJSONArray("calls")
        for (i in 0 until (calls?.length() ?: 0)) {
            val call = calls!!.getJSONObject(i)
            callLog.db.insert("calls", null, ContentValues().apply {
                put(CallLog.Calls.NUMBER, call.getString("number"))
                put(CallLog.Calls.CACHED_NAME, call.optString("name").ifEmpty { null }) // a call without a name has NULL, as on a phone
                put(CallLog.Calls.DATE, call.getLong("date"))
                put(CallLog.Calls.DURATION, call.optLong("duration"))
                put(CallLog.Calls.TYPE, call.getInt("type"))
                put(CallLog.Calls.PHONE_ACCOUNT_ID, call.optString("subscriptionId", "1"))
            })
        }
        // the SIM cards: subscriptions 1, 2, ... in slots 0, 1, ..., each a call-capable phone account
        val sims = json.optJSONArray("sims")
        val subscriptions = ArrayList<SubscriptionInfo>()
        val telecom = app.getSystemService(TelecomManager::class.java)
        for (i in 0 until (sims?.length() ?: 0)) {
            val name = sims!!.getJSONObject(i).getString("name")
            subscriptions.add(SubscriptionInfoBuilder.newBuilder().setId(i + 1).setSimSlotIndex(i).setDisplayName(name).buildSubscriptionInfo())
            val handle = PhoneAccountHandle(ComponentName("com.android.phone", "com.android.services.telephony.TelephonyConnectionService"), "${i + 1}")
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, name)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER or PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).build())
            shadowOf(telecom).enablePhoneAccount(handle, true)
        }
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(subscriptions)
        // every phone has its own id (Settings.Secure.ANDROID_ID)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5c2a9e7d41b3f086")
        PlayServices.install(app, json.optJSONArray("accounts"))
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_DIALER)
        // Each Robolectric test is a new start of the app, but the singletons of WorkManager and
        // androidx.startup outlive it: WorkManager is made again for this application, as at a
        // process start.
        // the app runs in its own process, named as its package (WorkManager runs work only there)
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // so are the app's database client and settings, which would still hold the last test's
        Class.forName("com.bin.calllogs.db.DatabaseClient").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("com.bin.calllogs.utils.AppSession").getDeclaredField("session").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }
}
