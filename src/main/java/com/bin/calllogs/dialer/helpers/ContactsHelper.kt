/*
 * Looks up a contact display name for a phone number through the contacts provider's phone lookup,
 * but only while READ_CONTACTS is granted.
 */
package com.bin.calllogs.dialer.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract.PhoneLookup

import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic

object ContactsHelper {
    @JvmStatic
    fun getContactNameByPhoneNumber(number: String?, context: Context, isUnknownCallerVisible: Boolean): String {
        var name = ""
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            val uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            val projection = arrayOf(PhoneLookup.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row's name is kept.
                    name = cursor.getString(0)
                }
                cursor.close()
            }
            // Without the permission the empty string comes back; "(Unknown)" replaces a miss only
            // when unknown callers are hidden.
            if (name.isEmpty() && !isUnknownCallerVisible) {
                name = "(Unknown)"
            }
        }
        return name
    }
}
