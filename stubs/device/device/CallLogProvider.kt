/*
 * Stand-in for the device's call log (content://call_log/calls): the rows of CallLog.Calls in
 * SQLite. Used only by the start command and the tests.
 */
package device

import android.net.Uri

class CallLogProvider : TableProvider(
    "device-call-log.db",
    listOf(
        "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, date INTEGER, " +
            "duration INTEGER, type INTEGER, subscription_id TEXT, geocoded_location TEXT, countryiso TEXT, new INTEGER, " +
            "numbertype INTEGER, numberlabel TEXT)"
    )
) {
    override fun table(uri: Uri) = "calls"
}
