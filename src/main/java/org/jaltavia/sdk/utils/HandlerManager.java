/*
 * One eagerly made instance holds a Handler bound to the main looper; tasks posted through it run
 * there in posting order.
 */
package org.jaltavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerManager() {
    }

    public static HandlerManager instance() {
        return INSTANCE;
    }

    /** Queues the task on the main thread; it runs after the caller returns, even from the main thread. */
    public void runTaskOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
