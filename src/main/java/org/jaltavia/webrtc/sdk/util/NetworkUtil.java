/*
 * Asks ConnectivityManager about the active network and names the first matching transport,
 * checked in the order wifi, cellular, ethernet.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The kind of network the device is on: "wifi", "mobile", "ethernet", "none" or "unknown".
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the result is "unknown", which differs from having no
        // active network.
        if (manager == null) {
            return "unknown";
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A null result, which covers having no active network, is reported as "none".
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        // Any other transport, such as a VPN or Bluetooth alone, falls through to "unknown".
        return "unknown";
    }
}
