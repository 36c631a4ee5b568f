/*
 * Maps the active network, read through the legacy NetworkInfo API, to one of four NetworkState
 * values: none, connecting, Wi-Fi-like or mobile.
 */
package com.baijiayun.videoplayer.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baijiayun.videoplayer.ui.bean.NetworkState;

/**
 * Reads the device's current connection.
 */
public class NetworkUtils {

    /**
     * The result reflects the moment of the call only; nothing here watches for later changes.
     */
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return NetworkState.NETWORK_NONE;
        }
        if (!info.isConnected()) {
            return NetworkState.NETWORK_CONNECTING;
        }
        int type = info.getType();
        // Ethernet is reported as Wi-Fi. Every other connected type, such as Bluetooth or VPN,
        // falls through to NETWORK_MOBILE.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkState.NETWORK_WIFI;
        }
        return NetworkState.NETWORK_MOBILE;
    }
}
