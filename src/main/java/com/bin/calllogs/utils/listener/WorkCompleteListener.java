/*
 * Two callbacks without payload: one signals that work succeeded, the other that it failed.
 */
package com.bin.calllogs.utils.listener;

public interface WorkCompleteListener {
    void onWorkComplete();
    void onWorkFailed();
}
