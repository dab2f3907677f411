/*
 * Stand-in for the device's contacts provider (authority com.android.contacts): one row a phone
 * number, read through ContactsContract.CommonDataKinds.Phone.CONTENT_URI, and looked up by number
 * through PhoneLookup.CONTENT_FILTER_URI. Used only by the start command and the tests.
 */
package device

import android.database.Cursor
import android.net.Uri

class ContactsProvider : TableProvider(
    "device-contacts.db",
    listOf("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT, data1 TEXT)")
) {
    override fun table(uri: Uri) = "phones"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        if (uri.pathSegments.firstOrNull() != "phone_lookup") return super.query(uri, projection, selection, selectionArgs, sortOrder)
        // as the phone does: numbers are equal when their last digits (up to ten) are
        val wanted = uri.lastPathSegment!!.filter { it.isDigit() }.takeLast(10)
        val ids = ArrayList<String>()
        db.query("phones", arrayOf("_id", "data1"), null, null, null, null, "_id").use {
            while (it.moveToNext()) {
                val digits = it.getString(1).filter { c -> c.isDigit() }.takeLast(10)
                if (wanted.isNotEmpty() && digits == wanted) ids.add(it.getString(0))
            }
        }
        return db.query("phones", projection, "_id IN (" + ids.joinToString { "?" } + ")", ids.toTypedArray(), null, null, "_id")
    }
}
