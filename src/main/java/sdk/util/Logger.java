/*
 * Static logging helpers that format a message with String.format; only error writes it, at error
 * level under a fixed tag.
 */
package sdk.util;

import android.util.Log;

public class Logger {

    public static boolean debugEnabled = true;

    public static void debug(String format, Object... argArray) {
        String.format(format, argArray);
    }

    public static void info(String format, Object... argArray) {
        String.format(format, argArray);
    }

    public static void error(String format, Object... argArray) {
        String message = String.format(format, argArray);
        Log.e("OpenInstall", message);
    }

}
