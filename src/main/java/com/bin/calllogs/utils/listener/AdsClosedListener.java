/*
 * Callback for code waiting on an ad to close; it receives a message string.
 */
package com.bin.calllogs.utils.listener;

public interface AdsClosedListener {
    void onAdsClosed(String message);
}
