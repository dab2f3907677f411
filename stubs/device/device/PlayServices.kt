/*
 * Stand-in for Google Play services on the phone, under Robolectric (no Play services runs here):
 * its package (so the served play-services libraries find it, see ShadowGooglePlayServicesUtilLight),
 * the phone's Google accounts (in AccountManager), the account picker that Google sign-in opens
 * (answered as the user who picks one of those accounts, see User), and the OAuth tokens apps ask
 * GoogleAuthUtil for (see ShadowGoogleAuthUtil), which the Drive stand-in (DriveServer) checks.
 * Used only by the start command and the tests.
 */
package device

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Parcel

import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.robolectric.Shadows.shadowOf

object PlayServices {
    const val PACKAGE = "com.google.android.gms"
    const val ACCOUNT_TYPE = "com.google"

    /** The intent Google sign-in (SignInHubActivity) sends to Play services' account picker. */
    const val SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    private const val DISPLAY_NAME = "displayName"

    /** token -> the account it was issued for; a token stays valid until cleared. */
    private val tokens = ConcurrentHashMap<String, String>()

    /** Installs Play services and adds the Google [accounts] ({"email", "name"}) to the phone. */
    fun install(context: Context, accounts: JSONArray?) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            longVersionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        val manager = AccountManager.get(context)
        for (i in 0 until (accounts?.length() ?: 0)) {
            val entry = accounts!!.getJSONObject(i)
            val account = Account(entry.getString("email"), ACCOUNT_TYPE)
            shadowOf(manager).addAccount(account)
            manager.setUserData(account, DISPLAY_NAME, entry.optString("name"))
        }
        tokens.clear()
        // the sign-in library keeps the signed-in account in singletons that outlive a Robolectric
        // test: a new phone starts signed out
        zbn.zbc(context).zbd()
    }

    /** A token for [scope] ("oauth2:<scopes>") on the phone's account [accountName], as GoogleAuthUtil.getToken gives. */
    fun issueToken(context: Context, accountName: String?, scope: String): String {
        if (accountName == null || googleAccounts(context).none { it.name == accountName }) throw GoogleAuthException("BadUsername")
        if (!scope.startsWith("oauth2:")) throw GoogleAuthException("BadRequest")
        tokens.entries.firstOrNull { it.value == accountName }?.let { return it.key }
        return UUID.randomUUID().toString().also { tokens[it] = accountName }
    }

    fun clearToken(token: String) {
        tokens.remove(token)
    }

    /** The account a valid [token] was issued for, else null. */
    fun accountOf(token: String): String? = tokens[token]

    /**
     * The account picker's answer to Google sign-in's [request]: the phone's first Google account
     * as a signed-in account holding the scopes asked for, or cancelled if the phone has none or the
     * user declines.
     */
    fun pickAccount(context: Context, request: Intent, accepts: Boolean): Pair<Int, Intent> {
        val account = googleAccounts(context).firstOrNull()
        if (account == null || !accepts) return Activity.RESULT_CANCELED to Intent().putExtra("errorCode", 13)
        val name = AccountManager.get(context).getUserData(account, DISPLAY_NAME).orEmpty()
        val options = request.getParcelableExtra("config", SignInConfiguration::class.java)?.zba()
        val id = Integer.toUnsignedString(account.name.hashCode())
        val signedIn = GoogleSignInAccount.zaa(
            id, null, account.name, name, name.substringBefore(' '), name.substringAfter(' ', ""), null,
            System.currentTimeMillis() / 1000 + 3600, id, options?.scopes?.toSet() ?: emptySet()
        )
        // as Play services hands it over: a parcelled SignInAccount (fields 4 email, 7 account, 8 user id)
        val parcel = Parcel.obtain()
        try {
            val header = SafeParcelWriter.beginObjectHeader(parcel)
            SafeParcelWriter.writeString(parcel, 4, account.name, false)
            SafeParcelWriter.writeParcelable(parcel, 7, signedIn, 0, false)
            SafeParcelWriter.writeString(parcel, 8, id, false)
            SafeParcelWriter.finishObjectHeader(parcel, header)
            parcel.setDataPosition(0)
            return Activity.RESULT_OK to Intent().putExtra("signInAccount", SignInAccount.CREATOR.createFromParcel(parcel))
        } finally {
            parcel.recycle()
        }
    }

    private fun googleAccounts(context: Context) = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)
}
