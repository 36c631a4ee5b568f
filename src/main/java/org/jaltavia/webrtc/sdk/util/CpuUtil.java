/*
 * Computes load as the change between successive samples kept in static fields. Each figure covers
 * the time since the previous call of the same method, and the first call yields 0. App and device
 * samples are tracked separately. Both sampling methods are synchronized on the class so
 * concurrent callers cannot interleave updates. Every result is clamped to the range 0 to 100.
 */
package org.jaltavia.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU and memory load of the app and the device, in percent.
 */
public final class CpuUtil {

    /**
     * -1 means no sample yet. CPU time is never negative, so the first call skips the calculation
     * and only stores a sample.
     */
    private static long lastAppCpuMs = -1;
    private static long lastAppRealMs;
    private static long lastSysTotal;
    private static long lastSysIdle;

    private CpuUtil() {
    }

    /** The app's CPU use since the previous call, as a share of all cores; 0 on the first call. */
    public static synchronized int getAppCpuUsage() {
        long cpuMs = Process.getElapsedCpuTime();
        long realMs = SystemClock.elapsedRealtime();
        int usage = 0;
        // Equal timestamps are skipped as well, which avoids dividing by zero when two calls land
        // in the same millisecond.
        if (lastAppCpuMs >= 0 && realMs > lastAppRealMs) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            // For example, 400 ms of CPU over 1000 ms on 4 cores gives 100*400/(1000*4) = 10.
            usage = (int) (100 * (cpuMs - lastAppCpuMs) / ((realMs - lastAppRealMs) * cores));
        }
        lastAppCpuMs = cpuMs;
        lastAppRealMs = realMs;
        return Math.max(0, Math.min(100, usage));
    }

    /** The device's CPU use since the previous call, read from /proc/stat; 0 where it can't be read. */
    public static synchronized int getSystemCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line of /proc/stat is the aggregate cpu line. fields[0] is its label,
            // which is why the sum starts at index 1.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // fields[4] is the idle column of that aggregate line.
            long idle = Long.parseLong(fields[4]);
            int usage = 0;
            if (lastSysTotal > 0 && total > lastSysTotal) {
                // For example, total up by 1000 and idle up by 700 gives 100*(1000-700)/1000 = 30.
                usage = (int) (100 * ((total - lastSysTotal) - (idle - lastSysIdle)) / (total - lastSysTotal));
            }
            lastSysTotal = total;
            lastSysIdle = idle;
            return Math.max(0, Math.min(100, usage));
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The share of the device's memory in use. */
    public static int getMemUsage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        // For example, 8000 MB total with 2000 MB available gives 100*6000/8000 = 75.
        return (int) (100 * (info.totalMem - info.availMem) / info.totalMem);
    }
}
