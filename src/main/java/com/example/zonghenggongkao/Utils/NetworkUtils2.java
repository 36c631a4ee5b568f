/*
 * Classifies the active connection with ConnectivityManager; a missing service, no active network
 * or one not yet connected all give -1.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the current connection: -1 none, 1 Wi-Fi (or any other unmetered kind), 2 mobile
 * data.
 */
public class NetworkUtils2 {

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Only TYPE_MOBILE gives 2; Ethernet, Bluetooth and every other kind fall into 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }
}
