/*
 * Stand-in for the media engine's rotating log files (com.baijiayun, not served); the native
 * logger that writes them is absent here, so no file is written.
 */
package com.baijiayun;

public class CallSessionFileRotatingLogSink {
    /**
     * Ignores its arguments and writes nothing, whereas the library's sink logs to rotating files
     * in dirPath.
     */
    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity) {
    }

    public void dispose() {
    }
}
