/*
 * A function object that detaches the given text watcher from its field when invoked.
 */
package com.bin.calllogs.activty

import android.widget.EditText

class RemoveWatcherOnClose(
    private val editText: EditText,
    private val watcher: TextChangesWatcher,
) : () -> Unit {

    override fun invoke() {
        editText.removeTextChangedListener(watcher)
    }
}
