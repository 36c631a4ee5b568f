/*
 * Stand-in for the media engine's reference counter (com.baijiayun, not served): runs the release
 * callback when the count drops to zero.
 */
package com.baijiayun;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountDelegate {

    private final AtomicInteger refCount = new AtomicInteger(1);
    private final Runnable releaseCallback;

    public RefCountDelegate(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    /**
     * There is no retain and no check below zero here; the engine's delegate also counts retains
     * and throws IllegalStateException when released below zero.
     */
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
