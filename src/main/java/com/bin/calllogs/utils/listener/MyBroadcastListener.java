/*
 * Callback receiving an action string that the annotation marks as never null.
 */
package com.bin.calllogs.utils.listener;

import org.jetbrains.annotations.NotNull;

public interface MyBroadcastListener {
    void broadcastReceiver(@NotNull String action);
}
