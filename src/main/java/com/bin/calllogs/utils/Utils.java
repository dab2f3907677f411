/*
 * Stateless static helpers format second counts for display, measure time elapsed since an
 * epoch-millisecond instant, convert between JSON and the SIM map or Calls rows, find the country
 * dialling code from a built-in table, and check the default dialer. Besides logging, only
 * isDefaultDialer has a side effect: it writes into the AppSession passed in.
 */
package com.bin.calllogs.utils;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.bin.calllogs.db.Calls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * Flat pairs read two at a time: an even index holds a lower-case ISO country code and the
     * next index its dialling code, e.g. "in" then "91".
     */
    private static final String[] DIAL_CODES = {
            "us", "1", "ca", "1", "gb", "44", "ie", "353", "in", "91", "pk", "92", "bd", "880",
            "lk", "94", "np", "977", "ae", "971", "sa", "966", "qa", "974", "kw", "965", "om", "968",
            "de", "49", "fr", "33", "es", "34", "it", "39", "pt", "351", "nl", "31", "be", "32",
            "ch", "41", "at", "43", "se", "46", "no", "47", "dk", "45", "fi", "358", "pl", "48",
            "ru", "7", "ua", "380", "tr", "90", "gr", "30", "eg", "20", "ng", "234", "ke", "254",
            "za", "27", "br", "55", "mx", "52", "ar", "54", "co", "57", "cl", "56", "pe", "51",
            "ph", "63", "id", "62", "my", "60", "sg", "65", "th", "66", "vn", "84", "cn", "86",
            "jp", "81", "kr", "82", "au", "61", "nz", "64"};

    /** Seconds as "HH:mm:ss". */
    public static String calculateTime(long seconds) {
        // Hours are not capped at 24: 3725 gives 01:02:05 and 90061 gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String calculateTime(int seconds) {
        return calculateTime((long) seconds);
    }

    /** Seconds as "1h 2m 3s", leaving out leading zero units. */
    public static String durationTimeInSecond(long seconds) {
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        // Once hours show, zero minutes and seconds show too: 3600 gives "1h 0m 0s", 65 gives "1m
        // 5s" and 0 gives "0s".
        if (h > 0) return h + "h " + m + "m " + s + "s";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }

    public static long getTimeDifferenceSeconds(long since) {
        // Integer division drops the remainder, so 2999 ms elapsed counts as 2 seconds; an instant
        // in the future gives a negative result.
        return (System.currentTimeMillis() - since) / 1000;
    }

    public static long getTimeDifferenceMinutes(long since) {
        return (System.currentTimeMillis() - since) / 60000;
    }

    /** The SIMs the session knows, as subscription id to SIM name. */
    public static Map<String, String> convertArrayToHashSim(AppSession session) {
        Map<String, String> map = new HashMap<>();
        try {
            // An empty stored list gives an empty map without parsing; on malformed JSON, the
            // entries read before the error are kept.
            if (!session.getSimList().isEmpty()) {
                JSONArray array = new JSONArray(session.getSimList());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sim = array.getJSONObject(i);
                    // A repeated subscriptionId keeps the name of its last entry.
                    map.put(sim.optString("subscriptionId"), sim.optString("simName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The calls in the backup format that restore and multi-device sync read back. */
    public static JSONArray convertIntoJSONArray(List<Calls> calls) {
        JSONArray array = new JSONArray();
        for (Calls call : calls) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("callId", call.getCallId());
                obj.put("callerName", call.getCallerName());
                obj.put("phNumber", call.getPhNumber());
                obj.put("callDayTime", call.getCallDayTime());
                obj.put("callDateInMilliSeconds", call.getCallDateInMilliSeconds());
                obj.put("callDurationInMilliSeconds", call.getCallDurationInMilliSeconds());
                obj.put("dir", call.getDir());
                obj.put("callDuration", call.getCallDuration());
                obj.put("subscription", call.getSubscriptionId());
                obj.put("callLogsUniqueID", call.getCallLogsUniueId());
                obj.put("tags", call.getTags());
                obj.put("notes", call.getNotes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        return array;
    }

    /** The dialling code of the SIM's (else the network's, else the locale's) country, without "+". */
    public static String getCountryDialCode(Context context) {
        String iso = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            // Without a SIM country the network's country is tried, and without either, the
            // default locale's.
            if (iso == null || iso.isEmpty()) iso = tm.getNetworkCountryIso();
        }
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        // The locale gives upper case while the table is lower case: "US" becomes "us" and matches
        // "1".
        iso = iso.toLowerCase(Locale.ROOT);
        for (int i = 0; i < DIAL_CODES.length; i += 2) {
            if (DIAL_CODES[i].equals(iso)) return DIAL_CODES[i + 1];
        }
        // A country missing from the table, or no country at all, gives an empty string.
        return "";
    }

    /** Whether this app is the phone's default dialer; the session keeps the answer. */
    public static boolean isDefaultDialer(Context context, AppSession session) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        boolean isDefault = telecomManager != null
                && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
        // The result is stored whether true or false, so the session holds the latest check; a
        // missing TelecomManager counts as not default.
        session.setHasDefaultDialer(isDefault);
        return isDefault;
    }
}
