/*
 * Feeds the full text after each edit into a producer channel, ignoring the before-change and
 * on-change callbacks.
 */
package com.bin.calllogs.activty

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.channels.ProducerScope

class TextChangesWatcher(
    private val scope: ProducerScope<String>,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // trySend never suspends the UI thread; a value the channel refuses is simply dropped.
        scope.trySend(s.toString())
    }

}
