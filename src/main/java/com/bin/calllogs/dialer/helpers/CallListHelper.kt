package com.bin.calllogs.dialer.helpers

import android.content.Context
import android.telecom.Call

import com.bin.calllogs.R

/**
 * The calls Telecom has handed the dialer's InCallService, oldest first. The last one is the
 * current call: the notification shows it and its actions act on it.
 */
object CallListHelper {
    val callList = ArrayList<Call>()

    /** The contact's name for the call's number, else the number, else "Unknown number". */
    fun callerName(context: Context, call: Call): String {
        val number = call.details.handle?.schemeSpecificPart
        if (number.isNullOrEmpty()) {
            return context.getString(R.string.unknown_number)
        }
        return ContactsHelper.getContactNameByPhoneNumber(number, context, true).ifEmpty { number }
    }
}
