/*
 * Reads the signal level of the current Wi-Fi connection through one shared instance, which holds
 * the system WifiManager.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Signal strength of the Wi-Fi connection.
 */
public final class WifiUtil {

    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        // The application context is used, so the instance kept in the static field does not hold
        // the caller's screen. getSystemService may return null, and getWifiStrength checks for
        // that.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        // Only the first call's context is used. Later calls get the same instance, whatever
        // context they pass.
        if (instance == null) {
            instance = new WifiUtil(context);
        }
        return instance;
    }

    /** The signal level from 0 (none) to 4 (full); 0 without Wi-Fi. */
    @SuppressWarnings("deprecation")
    public int getWifiStrength() {
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return 0;
        }
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
    }
}
