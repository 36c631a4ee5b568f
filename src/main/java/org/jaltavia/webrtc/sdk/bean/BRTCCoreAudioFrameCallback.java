/*
 * Five hooks called from native code, one for each point on the audio path. Only onPlayAudioFrame
 * names a user, and the others carry just the frame.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * Raw audio frames from the core's capture and playback paths.
 */
public interface BRTCCoreAudioFrameCallback {
    @CalledByNative
    void onCapturedRawAudioFrame(BRTCCoreAudioFrame audioFrame);

    @CalledByNative
    void onLocalProcessedAudioFrame(BRTCCoreAudioFrame audioFrame);

    @CalledByNative
    void onPlayAudioFrame(BRTCCoreAudioFrame audioFrame, String userId);

    @CalledByNative
    void onMixedPlayAudioFrame(BRTCCoreAudioFrame audioFrame);

    @CalledByNative
    void onCustomAudioRenderingFrame(BRTCCoreAudioFrame audioFrame);
}
