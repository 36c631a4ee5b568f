/*
 * Writes the SDK's log lines under one tag. SdkState.debug is read at each call, while errors are
 * always written, and String.valueOf logs a null message as "null".
 */
package sdk.common;

import android.util.Log;

import sdk.config.SdkState;

/**
 * The SDK's log: debug lines only when the SDK was started with debugging on.
 */
public class SdkLogger {
    private static final String TAG = "ChatSdk";

    public static void debug(String message) {
        if (SdkState.debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
