/*
 * Stand-in for the device's contacts provider (authority com.android.contacts): one row a phone
 * number, read through ContactsContract.CommonDataKinds.Phone.CONTENT_URI. Used only by the start
 * command and the tests.
 */
package device

import android.net.Uri

class ContactsProvider : TableProvider(
    "device-contacts.db",
    listOf("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT, data1 TEXT)")
) {
    override fun table(uri: Uri) = "phones"
}
