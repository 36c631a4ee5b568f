/*
 * Stand-in for the media engine's thread helpers (com.baijiayun, not served): runs a task on a
 * handler's thread, at the front of its queue, and waits for it.
 */
package com.baijiayun;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable runner) {
        if (handler.getLooper() == Looper.myLooper()) {
            runner.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        // An exception from runner stays on the handler thread here and skips countDown; the
        // engine's helper catches it and rethrows it to the waiting caller.
        handler.postAtFrontOfQueue(() -> {
            runner.run();
            done.countDown();
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
