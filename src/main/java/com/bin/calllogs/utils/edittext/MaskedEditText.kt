/*
 * A single TextWatcher rebuilds the whole text after every edit from its digits alone, so typing,
 * pasting or deleting all end in the mask's shape. A LengthFilter caps the text at the mask's 10
 * characters.
 */
package com.bin.calllogs.utils.edittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * A date field typed through the mask "##-##-####" (dd-MM-yyyy): only digits are taken and the
 * dashes are put in as the user types, so a complete date is always 10 characters long.
 */
class MaskedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val mask = "##-##-####"

    init {
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
        filters = arrayOf(InputFilter.LengthFilter(mask.length))
        addTextChangedListener(object : TextWatcher {
            // The replace below fires afterTextChanged again; this flag makes that nested call
            // return at once.
            private var isFormatting = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (isFormatting) return
                val digits = s.filter { it.isDigit() }
                val masked = StringBuilder()
                var next = 0
                for (c in mask) {
                    // Stopping when the digits run out leaves no trailing dash: "12" stays "12", a
                    // third digit gives "12-0", and deleting that dash brings it straight back.
                    if (next == digits.length) break
                    if (c == '#') masked.append(digits[next++]) else masked.append(c)
                }
                if (masked.toString() != s.toString()) {
                    isFormatting = true
                    s.replace(0, s.length, masked)
                    isFormatting = false
                }
            }
        })
    }
}
