/*
 * Wraps a callback so it ignores the Boolean it receives and always passes true.
 */
package com.bin.calllogs.activty

internal fun showPopMenuCallActionsCallback(callback: (Boolean) -> Unit): (Boolean) -> Unit {
    return {
        callback.invoke(true)
    }
}
