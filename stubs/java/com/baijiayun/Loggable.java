/* Stand-in for the media engine's injected log receiver (com.baijiayun, not served). */
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
