/*
 * Stateless helpers for the call-log app: looking up caller names in an in-memory contact map,
 * splitting "###"-joined SIM strings, building static tag catalogues as JSON, formatting and
 * validating dates and times, naming and identifying the device, building a Drive client for the
 * signed-in Google account, and listing runtime permissions. Most methods stand alone.
 * getContactName reads AppApplication.sContactHashmap, so it only finds contacts once that map has
 * been filled. getDeviceName falls back through getDeviceMarketingName, getSystemProperty and
 * getFallbackDeviceName in that order.
 */
package com.bin.calllogs.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.db.Calls
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

object UtilityKotlin {

    /**
     * Both installs are checked before the result is combined, and the result is true when either
     * the regular or the business package is present.
     */
    @JvmStatic
    fun checkStatusWhatsappOrBusiness(context: Context): Boolean {
        val checkWhatsappStatus = isAppInstalled(context, "com.whatsapp")
        val checkWhatsappBizStatus = isAppInstalled(context, "com.whatsapp.w4b")
        return checkWhatsappStatus || checkWhatsappBizStatus
    }

    /**
     * The contact map is keyed by the last ten digits of a number. For example, "+91 98765-43210"
     * becomes "919876543210" and then "9876543210". An empty map, or a number with no entry, falls
     * back to the name stored on the Calls row. An entry without "callerName", or any exception,
     * gives "", and an empty result from any path becomes the localized unknown label.
     */
    @JvmStatic
    fun getContactName(context: Context, calls: Calls): String {
        var callerName = ""
        val contactHashmap = AppApplication.sContactHashmap
        if (contactHashmap.size > 0) {
            try {
                var normalizedNumber = normalizePhoneNumber(calls.phNumber)
                // Non-digits are stripped first, and normalizePhoneNumber keeps at most the last
                // 10 digits.
                if (normalizedNumber.length > 10) normalizedNumber =
                    normalizedNumber.substring(normalizedNumber.length - 10)
                normalizedNumber = normalizePhoneNumber(normalizedNumber)

                // The looked-up entry is a JSONObject of contact details, and only its
                // "callerName" field is read here.
                val contactDetail = contactHashmap[normalizedNumber]
                callerName = if (contactDetail == null) {
                    calls.callerName
                } else if (contactDetail.has("callerName")) {
                    contactDetail.optString("callerName")
                } else {
                    ""
                }
            } catch (e: Exception) {
                callerName = ""
            }
        } else {
            callerName = calls.callerName
        }

        // This runs after every branch, so callers never receive an empty name.
        if (callerName.isEmpty()) {
            callerName = context.getString(R.string.unknown)
        }

        return callerName
    }

    /**
     * The marketing name is tried first, then ro.product.model, then the name built from Build
     * fields. getSystemProperty already returns "" on its own failures, so this catch only covers
     * other exceptions.
     */
    private fun getDeviceMarketingName(): String {
        return try {
            var name = getSystemProperty("ro.product.marketname")
            val model = getSystemProperty("ro.product.model")

            if (name.isEmpty()) {
                name = if (model.isNotEmpty()) model else getFallbackDeviceName()
            }

            name
        } catch (e: Exception) {
            getFallbackDeviceName()
        }
    }

    @JvmStatic
    fun getDeviceName(context: Context): String {
        // A null setting, meaning no user-set device name, falls back to the system-property
        // chain.
        val deviceName = Settings.Global.getString(context.contentResolver, "device_name")
        return deviceName ?: getDeviceMarketingName()
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceUniqueID(context: Context): String {
        try {
            // An empty ANDROID_ID falls back to Build.ID. An exception, such as a null id reaching
            // ifEmpty, also ends at the Build.ID return below.
            val androidId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
            return androidId.ifEmpty { Build.ID }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Build.ID
    }

    private fun getFallbackDeviceName(): String {
        var manufacturer = Build.MANUFACTURER
        if (manufacturer.isNotEmpty()) {
            // Only the first letter is upper-cased, so "xyz" becomes "Xyz" and the rest keeps its
            // case.
            manufacturer = manufacturer[0].uppercase() + manufacturer.substring(1)
        }
        val model = Build.MODEL
        // The comparison ignores case so the maker is not repeated. With maker "xyz", model "XYZ
        // 5" returns "XYZ 5", while model "M5" returns "Xyz M5".
        if (model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) {
            return model
        } else {
            return "$manufacturer $model"
        }
    }

    /**
     * The raw value is expected as "<subscription id>###<name>", and the name part is the second
     * piece. Parenthesised parts are removed and runs of whitespace are collapsed. For example,
     * "2###Work (Slot 2)  SIM" gives "Work SIM". With no "###", or with nothing after it ("2###"
     * loses its trailing empty piece), the result is "".
     */
    @JvmStatic
    fun getSimName(simRaw: String): String {
        var simName = if (simRaw.contains("###")) simRaw.split("###".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray().getOrElse(1) { "" } else ""
        simName = simName.replace("\\(.*?\\)".toRegex(), "")
        return simName.replace("\\s+".toRegex(), " ").trim() // CLEAN UP SPACES
    }

    @JvmStatic
    fun getSimSubscriptionId(simRaw: String): String {
        // This takes the piece before the first "###", so "2###Work" gives "2". Input without the
        // marker gives "".
        val subId = if (simRaw.contains("###")) simRaw.split("###".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0] else ""
        return subId
    }

    /**
     * Builds five sections, in this order, of six tags each. Every section is {"data": [...],
     * "title": ...}, and every tag is {"tag": name, "selected": false}. All objects are created on
     * each call, so a caller can flip "selected" on its copy without affecting later calls. If a
     * put threw, the catch would return whichever sections had been added so far.
     */
    @JvmStatic
    fun getStaticsTags(): ArrayList<JSONObject> {
        val listStaticTag = ArrayList<JSONObject>()

        try {
            val arrayRelationship: MutableList<String?> = ArrayList()
            arrayRelationship.add("Family")
            arrayRelationship.add("Friend")
            arrayRelationship.add("Work")
            arrayRelationship.add("Boss")
            arrayRelationship.add("Colleague")
            arrayRelationship.add("Neighbor")

            val arrayPurpose: MutableList<String?> = ArrayList()
            arrayPurpose.add("Meeting")
            arrayPurpose.add("Follow-up")
            arrayPurpose.add("Reminder")
            arrayPurpose.add("Urgent")
            arrayPurpose.add("Casual Chat")
            arrayPurpose.add("Emergency")

            val arrayBusiness: MutableList<String?> = ArrayList()
            arrayBusiness.add("Client")
            arrayBusiness.add("Customer Support")
            arrayBusiness.add("Vendor")
            arrayBusiness.add("Sales")
            arrayBusiness.add("Project Discussion")
            arrayBusiness.add("Consultation")

            val arraySpam: MutableList<String?> = ArrayList()
            arraySpam.add("Spam")
            arraySpam.add("Telemarketer Support")
            arraySpam.add("Unknown Caller")
            arraySpam.add("Potential Fraud")
            arraySpam.add("Robocall")
            arraySpam.add("Survey")

            val arrayTaskBased: MutableList<String?> = ArrayList()
            arrayTaskBased.add("Delivery")
            arrayTaskBased.add("Repair Service")
            arrayTaskBased.add("Doctor's Appointment")
            arrayTaskBased.add("Travel Booking")
            arrayTaskBased.add("Household Services")
            arrayTaskBased.add("Bank Inquiry")

            // Relationship-Based Tags
            val subArrayRelationship = JSONArray()
            for (name in arrayRelationship) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayRelationship.put(mapTag)
            }
            // Purpose-Based Tags
            val subArrayPurpose = JSONArray()
            for (name in arrayPurpose) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayPurpose.put(mapTag)
            }
            // Business or Professional Tags
            val subArrayBusiness = JSONArray()
            for (name in arrayBusiness) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayBusiness.put(mapTag)
            }
            // Spam or Unknown Call Tags
            val subArraySpam = JSONArray()
            for (name in arraySpam) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArraySpam.put(mapTag)
            }
            // Task-Based Tags
            val subArrayTaskBased = JSONArray()
            for (name in arrayTaskBased) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayTaskBased.put(mapTag)
            }

            // Relationship-Based Tags
            var mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayRelationship)
            mapRelationship.put("title", "Relationship-Based Tags")
            listStaticTag.add(mapRelationship)
            // Purpose-Based Tags
            mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayPurpose)
            mapRelationship.put("title", "Purpose-Based Tags")
            listStaticTag.add(mapRelationship)
            // Business or Professional Tags
            mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayBusiness)
            mapRelationship.put("title", "Business or Professional Tags")
            listStaticTag.add(mapRelationship)
            // Spam or Unknown Call Tags
            mapRelationship = JSONObject()
            mapRelationship.put("data", subArraySpam)
            mapRelationship.put("title", "Spam or Unknown Call Tags")
            listStaticTag.add(mapRelationship)
            // Task-Based Tags
            mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayTaskBased)
            mapRelationship.put("title", "Task-Based Tags")
            listStaticTag.add(mapRelationship)
        } catch (e: Exception) {
        }
        return listStaticTag
    }

    /**
     * Uses the same JSON shape as getStaticsTags but with only two sections. The relationship list
     * also takes the business names except "Project Discussion", giving 11 tags. The purpose list
     * also takes the spam names, giving 12 tags. Task-based tags are left out.
     */
    @JvmStatic
    fun getStaticsTagsForPopup(): ArrayList<JSONObject> {
        val listStaticTag = ArrayList<JSONObject>()

        try {
            val arrayRelationship: MutableList<String?> = ArrayList()
            arrayRelationship.add("Family")
            arrayRelationship.add("Friend")
            arrayRelationship.add("Work")
            arrayRelationship.add("Boss")
            arrayRelationship.add("Colleague")
            arrayRelationship.add("Neighbor")
            arrayRelationship.add("Client")
            arrayRelationship.add("Customer Support")
            arrayRelationship.add("Vendor")
            arrayRelationship.add("Sales")
            arrayRelationship.add("Consultation")

            val arrayPurpose: MutableList<String?> = ArrayList()
            arrayPurpose.add("Meeting")
            arrayPurpose.add("Follow-up")
            arrayPurpose.add("Reminder")
            arrayPurpose.add("Urgent")
            arrayPurpose.add("Casual Chat")
            arrayPurpose.add("Emergency")
            arrayPurpose.add("Spam")
            arrayPurpose.add("Telemarketer Support")
            arrayPurpose.add("Unknown Caller")
            arrayPurpose.add("Potential Fraud")
            arrayPurpose.add("Robocall")
            arrayPurpose.add("Survey")

            // Relationship-Based Tags
            val subArrayRelationship = JSONArray()
            for (name in arrayRelationship) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayRelationship.put(mapTag)
            }
            // Purpose-Based Tags
            val subArrayPurpose = JSONArray()
            for (name in arrayPurpose) {
                val mapTag = JSONObject()
                mapTag.put("tag", name)
                mapTag.put("selected", false)
                subArrayPurpose.put(mapTag)
            }

            // Relationship-Based Tags
            var mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayRelationship)
            mapRelationship.put("title", "Relationship-Based Tags")
            listStaticTag.add(mapRelationship)
            // Purpose-Based Tags
            mapRelationship = JSONObject()
            mapRelationship.put("data", subArrayPurpose)
            mapRelationship.put("title", "Purpose-Based Tags")
            listStaticTag.add(mapRelationship)
        } catch (e: Exception) {
        }
        return listStaticTag
    }

    /**
     * Runs the getprop command and keeps only the first line of its output. An unset property
     * prints an empty line, so callers get "" and move on to their own fallback. The finally block
     * closes the reader and destroys the process on every path, including the early return from
     * the catch.
     */
    private fun getSystemProperty(propName: String): String {
        var line: String
        var input: BufferedReader? = null
        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream, Charsets.UTF_8), 8192)
            line = input.readLine()
        } catch (ex: Exception) {
            return ""
        } finally {
            runCatching { input?.close() }
            p?.destroy()
        }
        return if (line.isEmpty()) "" else line
    }

    /**
     * Strips every non-digit and keeps at most the last ten digits. For example, "+1 (555)
     * 010-9999" becomes "15550109999" and then "5550109999". Shorter numbers pass through
     * unchanged, and input without digits gives "".
     */
    @JvmStatic
    fun normalizePhoneNumber(number: String): String {
        var normalized = number.replace("[^0-9]".toRegex(), "")

        if (normalized.length > 10) {
            normalized = normalized.substring(normalized.length - 10)
        }

        return normalized
    }

    /**
     * The choice is saved in the session before the mode changes. "light" and "dark" force a mode,
     * and any other value, including null, follows the system. setDefaultNightMode applies to the
     * whole app process.
     */
    fun applyAppTheme(theme: String?, mSession: AppSession) {
        mSession.setTheme(theme)

        when (theme) {
            "light" -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )

            "dark" -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )

            else -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
        }
    }

    /**
     * Both patterns come from string resources. The English locale keeps month abbreviations
     * parseable whatever the device language is. Any parse or format failure returns "".
     */
    fun convertTo12HourFormat(dateStr: String, context: Context): String {
        return try {
            val inputFormat =
                SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy_hh_mm24), Locale.ENGLISH)
            val outputFormat =
                SimpleDateFormat(context.getString(R.string.dd_mmm_yyyy_hh_mm_a), Locale.ENGLISH)

            val dt = inputFormat.parse(dateStr)
            outputFormat.format(dt!!)
        } catch (e: Exception) {
            println()
            ""
        }
    }

    /**
     * Turns "07:05 PM" into "19:05". The AM/PM marker must match the default locale's wording, or
     * parsing fails and "" is returned.
     */
    fun convertTo24HourFormat(time12Hour: String): String {
        val inputFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        try {
            val date = inputFormat.parse(time12Hour)
            if (date != null) {
                return outputFormat.format(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The trailing Z is matched as a literal, so the parser's zone is set to UTC to read the value
     * as UTC time. The output formatter keeps the device time zone. For example,
     * "...T14:30:00.000Z" in a UTC+5:30 zone formats to 08:00 PM. A timestamp without the
     * millisecond fraction fails to parse and gives "Invalid Date".
     */
    fun formatDriveTimestamp12(timestamp: String): String {
        return try {
            // Parse RFC 3339 timestamp from Google Drive
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")

            val date = inputFormat.parse(timestamp) ?: return ""

            // Format to your desired output
            val outputFormat = SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault())
            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Date"
        }
    }

    /**
     * Same parsing as formatDriveTimestamp12, but the result is formatted on the 24-hour clock. In
     * a UTC+5:30 zone, "...T14:30:00.000Z" formats to 20:00.
     */
    fun formatDriveTimestamp24(timestamp: String): String {
        return try {
            // Parse RFC 3339 timestamp from Google Drive
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")

            val date = inputFormat.parse(timestamp) ?: return ""

            // Format to your desired output
            val outputFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault())
            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Date"
        }
    }

    /**
     * Formats the current device-local time with seconds, in either the 24-hour or the 12-hour
     * style.
     */
    fun getCurrentTime(is24Hour: Boolean): String {
        val calendar = Calendar.getInstance()
        val sdf = if (is24Hour) {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        } else {
            SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
        }
        return sdf.format(calendar.time)
    }

    /**
     * Returns null when no Google account is signed in. The DRIVE_FILE scope limits access to
     * files this app created or opened. The credential is bound to the signed-in account, and
     * tokens are fetched when the first request runs, so auth or network errors appear on Drive
     * calls rather than here.
     */
    fun getDriveInstance(context: Context): Drive? {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (account == null) {
            Log.e("GoogleDriveBackup", "User not signed in")
            return null
        }

        val credential = GoogleAccountCredential.usingOAuth2(
            context, setOf(DriveScopes.DRIVE_FILE)
        )

        credential.selectedAccount = account.account

        return Drive.Builder(
            NetHttpTransport(),
            GsonFactory.getDefaultInstance(),
            credential
        ).setApplicationName("CallLogs Backup")
            .build()
    }

    /**
     * Formats the local calendar date as yyyy-MM-dd.
     */
    fun getTodayDate(): String {
        val today = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return format.format(today.time)
    }

    /**
     * Expects eight digits as day, month and year. Non-lenient parsing rejects values such as day
     * 32 or month 13 instead of rolling them into the next month or year.
     */
    fun isEnterValidDate(date: String?): Boolean {
        val sdf = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
        sdf.isLenient = false

        return try {
            sdf.parse(date) != null
        } catch (e: ParseException) {
            false
        }
    }

    /**
     * This is true only when an active network exists and reports itself connected. With no active
     * network the result is false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Returns the single call-log write permission, wrapped in an array for a permission request.
     */
    @JvmStatic
    fun CallWritePermission(): Array<String> {
        val permissions = arrayOf(
            Manifest.permission.WRITE_CALL_LOG
        )
        return permissions
    }

    /**
     * Unlike normalizePhoneNumber, this keeps every digit without cutting to ten, and a null
     * number gives "".
     */
    @JvmStatic
    fun cleanPhoneNumber(number: String?): String {
        // Remove all non-digit characters
        return number?.replace("[^0-9]".toRegex(), "") ?: ""
    }

    @JvmStatic
    fun getAudioRecordPermissionsList(): Array<String> {
        val permissions = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        return permissions
    }

    /**
     * API 33 and later asks for image access instead of READ_EXTERNAL_STORAGE.
     * WRITE_EXTERNAL_STORAGE is included on every version.
     */
    @JvmStatic
    fun getFilePermissionsList(): Array<String> {
        val permissions = arrayOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        return permissions
    }

    /**
     * A NameNotFoundException means the package is absent. On Android 11 and later the lookup only
     * sees packages the app is allowed to query, so a package hidden from it also reports false.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        try {
            val packageManager = context.packageManager
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)

            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
