/*
 * Relays each log line to a listener on a dedicated background thread, so whoever calls onLog
 * never runs the listener itself. start() creates the thread and a Handler on its looper, onLog
 * posts each line to that Handler, and stop() quits the thread, waits briefly and clears both
 * references.
 */
package org.jaltavia.webrtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 默认的日志回调处理类
 */
public class BRTCCoreDefaultLogCallback implements BRTCCoreLogCallback {
    /**
     * Only reported through isVerboseLogEnabled; onLog forwards lines whatever its value.
     */
    private boolean isVerboseLogEnabled;
    private HandlerThread logListenerHandlerThread;
    private Handler logListenerHandler;
    private BRTCCoreLogCallback logListener;

    public BRTCCoreDefaultLogCallback() {
    }

    public void enableVerboseLog(boolean isVerboseLogEnabled) {
        this.isVerboseLogEnabled = isVerboseLogEnabled;
    }

    @Override
    public boolean isVerboseLogEnabled() {
        return this.isVerboseLogEnabled;
    }

    @Override
    public void onLog(final String tag, final Integer priority, final String content) {
        // Lines logged before start() or after stop() are dropped because the Handler is null. The
        // listener is read when the post runs, so a listener set after posting still gets queued
        // lines.
        if (logListenerHandler != null) {
            this.logListenerHandler.post(() -> {
                if (logListener != null) {
                    logListener.onLog(tag, priority, content);
                }
            });
        }
    }

    public void setLogListener(BRTCCoreLogCallback logListener) {
        this.logListener = logListener;
    }

    public void start() {
        if (this.logListenerHandlerThread == null) {
            this.logListenerHandlerThread = new HandlerThread("BRTCCoreDefaultLogCallback");
            this.logListenerHandlerThread.start();
        }
        // A new Handler is made on each call, but a second start() reuses the existing thread.
        this.logListenerHandler = new Handler(logListenerHandlerThread.getLooper());
    }

    public void stop() {
        try {
            if (logListenerHandlerThread != null) {
                this.logListenerHandlerThread.quit();
                // Waits at most 2000 ms; on interrupt the flag is restored for the caller.
                this.logListenerHandlerThread.join(2000);
            }
        } catch (InterruptedException exception) {
            exception.printStackTrace();
            Thread.currentThread().interrupt();
        }
        this.logListenerHandler = null;
        this.logListenerHandlerThread = null;
    }
}
