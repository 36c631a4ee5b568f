/*
 * Stand-in for the media engine's logging switch (com.baijiayun, not served): messages at or above
 * the chosen severity go to the injected Loggable, else to the Android log when debug output is on.
 */
package com.baijiayun;

import android.util.Log;

public final class Logging {

    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Severity debugOutputLevel = Severity.LS_NONE;
    private static Loggable loggable;
    private static Severity loggableLevel = Severity.LS_NONE;

    private Logging() {
    }

    public static void enableLogToDebugOutput(Severity severity) {
        debugOutputLevel = severity;
    }

    /**
     * Empty here; the engine's call makes its native log lines carry time stamps.
     */
    public static void enableLogTimeStamps() {
    }

    public static void enableLogThreads() {
    }

    public static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableLevel = severity;
    }

    public static void deleteInjectedLoggable() {
        loggable = null;
    }

    public static void e(String tag, String message) {
        if (loggable != null && Severity.LS_ERROR.ordinal() >= loggableLevel.ordinal()) {
            loggable.onLogMessage(message, Severity.LS_ERROR, tag);
        } else if (Severity.LS_ERROR.ordinal() >= debugOutputLevel.ordinal()) {
            Log.e(tag, message);
        }
    }
}
