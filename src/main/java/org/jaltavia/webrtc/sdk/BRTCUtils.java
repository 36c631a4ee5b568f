/*
 * Static helpers for two runtime permission checks and one routine that logs a line. The routine
 * writes the line to LogUtil at a chosen level and also forwards the same text to
 * BRTCCoreService's log report.
 */
package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

/**
 * Permission checks and the log line that goes both to the local log and to the core's log report.
 */
public final class BRTCUtils {

    private BRTCUtils() {
    }

    public static boolean hasCameraPermission(Context context) {
        // True only when the permission is granted at the moment of the call. The result is not
        // cached, so a permission the user revokes later is seen on the next call.
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMicPhonePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs the message under the tag at the given level, and reports it to the core with the
     * module as its topic.
     */
    public static void reportAndLogout2(String tag, BRTCCoreLogLevel level, BRTCCoreLogModuleTag module, String message) {
        // The module's readable name prefixes the message, and this one string goes to both the
        // local log and the report, so the two always match.
        String log = BRTCCoreLogModuleTag.toHumanReading(module) + " " + message;
        switch (level) {
            case ERROR:
                LogUtil.e(tag, log);
                break;
            case WARNING:
                LogUtil.w(tag, log);
                break;
            case INFO:
                LogUtil.i(tag, log);
                break;
            // VERBOSE and DEBUG both fall through to this branch and are logged at debug level.
            default:
                LogUtil.d(tag, log);
                break;
        }
        // Sent after the local log for every level, VERBOSE included. The module passes through
        // combine before being handed to the core.
        BRTCCoreService.sendLogReport(log, level, BRTCCoreLogModuleTag.combine(module));
    }
}
