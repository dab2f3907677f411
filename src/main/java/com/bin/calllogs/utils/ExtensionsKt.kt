/*
 * Top-level extensions, exposed to Java under the class name ExtensionsKt. They cover null-like
 * string checks, Gson parsing, toasts, HTML-to-Spanned conversion, picking an Activity and hiding
 * the keyboard. The functions are independent and share no state.
 */
@file:JvmName("ExtensionsKt")

package com.bin.calllogs.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson

fun Any.checkNonNull(value: String): Boolean {
    val bool: Boolean
    // Only these exact strings count as null-like, so prefixes of null return false while "NULL"
    // or " " return true.
    when (value) {
        "", "n", "nu", "nul", "null" -> bool = false
        else -> bool = true
    }
    return bool
}

inline fun <reified T> Gson.fromgJsonApp(json: String): T {
    return this.fromJson(json, T::class.java)
}

fun Activity.showToast(msg: String?) {
    // toString turns a null message into the text null rather than failing.
    Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(msg: String?) {
    Toast.makeText(requireActivity(), msg.toString(), Toast.LENGTH_SHORT).show()
}

fun Any.htmlToString(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

inline fun <reified T> convertHtmlToString(html: String): Spanned {
    // Only T = String is accepted; any other type argument, for example
    // convertHtmlToString<Int>(html), throws IllegalArgumentException at runtime.
    return when (T::class) {
        String::class -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
        }

        else -> {
            throw IllegalArgumentException("Unsupported type: ${T::class.simpleName}")
        }
    }
}


/**
 * obj is checked first, so if both arguments are activities, obj is returned.
 */
fun <T : Any> getActivityFromObject(obj: T, obj2: T): Activity? = when {
    obj is Activity -> obj
    obj2 is Activity -> obj2
    else -> null
}


fun View.hideKeyboard() {
    // Any exception from the service lookup, cast or hide call is swallowed, so this never throws.
    try {
        val imm =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    } catch (ex: Exception) {
    }
}

fun Fragment.requireCtx(): Context {
    return this.requireContext()
}
