package com.bin.calllogs.activty

import android.widget.EditText

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The texts of this field as the user edits it; the watcher is removed when the collector stops.
 */
fun EditText.dialogCallFilterTextChangesFlow(): Flow<String> = callbackFlow {
    val watcher = TextChangesWatcher(this)
    addTextChangedListener(watcher)
    awaitClose(RemoveWatcherOnClose(this@dialogCallFilterTextChangesFlow, watcher))
}
