/*
 * Both methods are called from native code. Renaming them or changing their signatures breaks that
 * native lookup.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

/**
 * Receives the core's log lines.
 */
public interface BRTCCoreLogCallback {
    @CalledByNative
    boolean isVerboseLogEnabled();

    @CalledByNative
    void onLog(String tag, Integer priority, String content);
}
