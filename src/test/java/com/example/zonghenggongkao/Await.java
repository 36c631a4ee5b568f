/*
 * Polls a condition for tests that wait on asynchronous replies. Each round drains the Robolectric
 * main looper for up to 300 ms, checks the condition, then sleeps 30 ms before the next round,
 * until a ten-second deadline passes.
 */
package com.example.zonghenggongkao;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's network replies: runs the main looper (where replies and the net classes'
 * delayed posts land) until the condition holds, for at most ten seconds.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The condition is checked only after idling, so work already queued is delivered
            // before the first check.
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
