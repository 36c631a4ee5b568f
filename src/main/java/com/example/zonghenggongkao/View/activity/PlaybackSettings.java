/*
 * Reads two on/off switches, one from the flow preferences and one from the player preferences
 * that PrefsManager supplies. Both are stored under the key "isOpen", and each getter reads it
 * again on every call.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.SharedPreferences;
import android.util.Log;

import com.example.zonghenggongkao.Utils.PrefsManager;

public class PlaybackSettings {
     SharedPreferences cachePreferences;
     boolean cacheOpen;
     SharedPreferences playerPreferences;
     private boolean playerOpen;

    public PlaybackSettings() {
        cachePreferences = PrefsManager.getInstance().getFlowPrefs();
        playerPreferences = PrefsManager.getInstance().getPlayerPrefs();
    }

    public static PlaybackSettings create() {
        return new PlaybackSettings();
    }

    public boolean isCacheOpen() {
        // Reads the preference again on each call, so a value written after construction is still
        // picked up. A missing key gives false.
        cacheOpen = cachePreferences.getBoolean("isOpen", false);
        return cacheOpen;
    }

    public boolean isBackPlayerOpen() {
        playerOpen = playerPreferences.getBoolean("isOpen", false);
        // Logs the value at error level on every call.
        Log.e("OpenBackPlayer", "--" + playerOpen);

        return playerOpen;
    }
}
