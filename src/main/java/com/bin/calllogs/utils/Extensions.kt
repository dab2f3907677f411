/*
 * Groups static helpers. The string checks treat null, blank or the literal text null as empty.
 * The backup builders make name and description strings from device, date and session values. The
 * feature lookups scan a JSON array of objects keyed by FeatureName, in order, comparing names
 * case-insensitively.
 */
package com.bin.calllogs.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object Extensions {
    @JvmStatic
    fun Any.isEmptyOrNull(s: String?): Boolean {
        // True for null, for a string made only of characters at or below the space character, and
        // for null in any letter case; for example "  " and "NULL" both give true.
        return s == null || s.trim { it <= ' ' }.isEmpty() || s.equals("null", ignoreCase = true)
    }

    @JvmStatic
    val isAtLeastAndroid13: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun Any.checkIfNullOrEmpty(s: String?): String? {
        // Unlike isEmptyOrNull, the null match here is case-sensitive and blanks are kept, so " "
        // comes back unchanged while "null" becomes an empty string.
        return if (s.isNullOrEmpty() || s.equals("null")) "" else s
    }

    @JvmStatic
    fun customBackupName(context: Context): String {
        val todayDate: String = UtilityKotlin.getTodayDate()
        return "Backup_$todayDate"
    }

    @JvmStatic
    fun backupName(context: Context): String {
        val deviceUniqueID: String = UtilityKotlin.getDeviceUniqueID(context)
        return "Backup_$deviceUniqueID"
    }

    @JvmStatic
    fun backupDescription(context: Context): String {
        val deviceName: String = UtilityKotlin.getDeviceName(context)
        val deviceUniqueID: String = UtilityKotlin.getDeviceUniqueID(context)
        val todayDate: String = UtilityKotlin.getTodayDate()
        val session = AppSession.getInstance(context)
        val frequency: Int = session.backupFrequency
        val isMultiDeviceEnable: Boolean = session.multiDeviceEnadle
        // Five fields are joined with && in this order. For example, frequency 7 and the flag true
        // give name&&id&&7&&true&&date, and a field that itself contains && would break a split on
        // that separator.
        return deviceName + "&&" + deviceUniqueID + "&&" + frequency + "&&" + isMultiDeviceEnable + "&&" + todayDate
    }

    @JvmStatic
    fun JSONArray.getFeatureStatusByName(featureName: String): Boolean {
        var currentFeatureStatus = false
        for (i in 0 until this.length()) {
            val jsonObject: JSONObject = this.getJSONObject(i)
            val featureStatus: String = jsonObject.getString("FeatureName")
            // Stops at the first case-insensitive match, so with duplicate names the earliest
            // entry wins. getString throws JSONException if a scanned entry lacks FeatureName or
            // FeatureStatus.
            if (featureStatus.equals(featureName, ignoreCase = true)) {
                // Only the exact string "1" counts as enabled; when no name matches, the default
                // false is returned.
                currentFeatureStatus = jsonObject.getString("FeatureStatus") == "1"
                break
            }
        }
        return currentFeatureStatus
    }

    @JvmStatic
    fun JSONArray.getFeatureSettingByName(featureName: String): String {
        var currentFeatureSetting = ""
        for (i in 0 until this.length()) {
            val jsonObject: JSONObject = this.getJSONObject(i)
            val featureStatus: String = jsonObject.optString("FeatureName")
            // There is no break, so with duplicate names the last matching entry's
            // AdditionalSetting is returned. optString gives an empty string for missing keys
            // instead of throwing.
            if (featureStatus.equals(featureName, ignoreCase = true)) {
                currentFeatureSetting = jsonObject.optString("AdditionalSetting")
            }
        }
        return currentFeatureSetting
    }

    @JvmStatic
    fun isCustomApp(): Boolean {
        return false
    }

    @JvmStatic
    internal inline fun String.checkIfNullOrEmpty(): String? {
        return if (isNullOrEmpty()
                || this == "null"
        ) "" else this
    }

    internal inline fun Context.isAppInstalled(packageName: String): Boolean {
        return try {
            // The lookup throws NameNotFoundException when the package is not installed or not
            // visible to this app, and that case becomes false.
            this.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
