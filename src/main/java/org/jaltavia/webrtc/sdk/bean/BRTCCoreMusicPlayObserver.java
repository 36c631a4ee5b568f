/*
 * Every callback carries the track id, so one observer can follow several tracks. Start and
 * completion also carry an error code.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * Progress of one background music track played by the core.
 */
public interface BRTCCoreMusicPlayObserver {
    @CalledByNative
    void onStart(int id, int errCode);

    @CalledByNative
    void onPlayProgress(int id, long curPtsMs, long durationMs);

    @CalledByNative
    void onComplete(int id, int errCode);
}
