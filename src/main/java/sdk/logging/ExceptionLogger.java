/*
 * Writes a caught exception and its stack trace at error level. A null message is logged as
 * "null".
 */
package sdk.logging;

import android.util.Log;

/**
 * Logs an exception the SDK caught and carried on from.
 */
public class ExceptionLogger {
    public static void log(Exception e) {
        Log.e("ChatSdk", String.valueOf(e.getMessage()), e);
    }
}
