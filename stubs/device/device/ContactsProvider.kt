/*
 * Stand-in for the device's contacts provider (authority com.android.contacts): one row a phone
 * number, read through ContactsContract.CommonDataKinds.Phone.CONTENT_URI, and looked up by number
 * through PhoneLookup.CONTENT_FILTER_URI. The phone rows that share a contact_id make one contact,
 * read through ContactsContract.Contacts.CONTENT_URI (its photo under contacts/<id>/photo) and
 * deleted through its lookup URI. Used only by the start command and the tests.
 */
package device

import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class ContactsProvider : TableProvider(
    "device-contacts.db",
    listOf("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT, data1 TEXT, photo BLOB)")
) {
    override fun table(uri: Uri) = "phones"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val path = uri.pathSegments
        val builder = SQLiteQueryBuilder()
        when (path.firstOrNull()) {
            "phone_lookup" -> {
                // as the phone does: numbers are equal when their last digits (up to ten) are;
                // _id is the contact's
                val wanted = uri.lastPathSegment!!.filter { it.isDigit() }.takeLast(10)
                val ids = ArrayList<String>()
                db.query("phones", arrayOf("_id", "data1"), null, null, null, null, "_id").use {
                    while (it.moveToNext()) {
                        val digits = it.getString(1).filter { c -> c.isDigit() }.takeLast(10)
                        if (wanted.isNotEmpty() && digits == wanted) ids.add(it.getString(0))
                    }
                }
                builder.tables = "(SELECT _id AS phone_id, contact_id AS _id, contact_id, display_name, data1 AS number, " +
                    "CAST(contact_id AS TEXT) AS lookup FROM phones WHERE _id IN (${ids.joinToString()}))"
                return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder ?: "phone_id")
            }
            "contacts" -> {
                builder.tables = "(SELECT contact_id AS _id, CAST(contact_id AS TEXT) AS lookup, MIN(display_name) AS display_name, " +
                    "MAX(photo) AS data15 FROM phones GROUP BY contact_id)"
                val id = path.getOrNull(1)?.toLongOrNull()
                if (id != null) builder.appendWhere("_id = $id")
                // contacts/<id>/photo: the contact's photo, no row when it has none
                if (path.getOrNull(2) == "photo") builder.appendWhere(" AND data15 IS NOT NULL")
                val cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder)
                cursor.setNotificationUri(context!!.contentResolver, uri)
                return cursor
            }
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val path = uri.pathSegments
        if (path.firstOrNull() != "contacts") return super.delete(uri, selection, selectionArgs)
        // contacts/lookup/<key>[/<id>] or contacts/<id>: the whole contact goes, with its numbers
        val id = (if (path.getOrNull(1) == "lookup") path.getOrNull(2) else path.getOrNull(1))?.toLongOrNull() ?: return 0
        val count = db.delete("phones", "contact_id = ?", arrayOf(id.toString()))
        context!!.contentResolver.notifyChange(uri, null)
        return if (count > 0) 1 else 0
    }
}
