/*
 * register asks ConnectivityManager to follow the system's default network and logs, under the tag
 * NetworkMonitor, each time one becomes available or is lost. Without a ConnectivityManager it
 * returns and logs nothing.
 */
package com.bin.calllogs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

/** Logs when the phone gains or loses its network. */
public class NetworkMonitor {

    public static void register(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Log.d("NetworkMonitor", "network available");
            }

            @Override
            public void onLost(Network network) {
                Log.d("NetworkMonitor", "network lost");
            }
        });
    }
}
