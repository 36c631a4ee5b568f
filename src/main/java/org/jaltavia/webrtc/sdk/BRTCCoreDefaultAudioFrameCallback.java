/*
 * Fans each audio frame callback out to every registered listener, in registration order, on the
 * thread that delivered the frame.
 */
package org.jaltavia.webrtc.sdk;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

/**
 * 语音处理逻辑回调
 */
class BRTCCoreDefaultAudioFrameCallback implements BRTCCoreAudioFrameCallback {

    /**
     * A copy-on-write list, so registering or unregistering during a dispatch is allowed. The
     * running loop keeps iterating the snapshot it started with, and the change applies from the
     * next frame.
     */
    private final List<BRTCCoreAudioFrameCallback> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame audioFrame) {
        // Every listener receives the same frame object in turn. If one listener changes the
        // frame, the listeners after it see the change.
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onCapturedRawAudioFrame(audioFrame);
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame audioFrame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onCustomAudioRenderingFrame(audioFrame);
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame audioFrame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onLocalProcessedAudioFrame(audioFrame);
        }
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame audioFrame) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onMixedPlayAudioFrame(audioFrame);
        }
    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame audioFrame, String userId ) {
        for (BRTCCoreAudioFrameCallback listener : listeners) {
            listener.onPlayAudioFrame(audioFrame, userId);
        }
    }

    /**
     * Nothing checks for null or duplicates. Registering the same listener twice delivers every
     * frame to it twice, and a null entry would throw on the next dispatch.
     */
    public void registerListener(BRTCCoreAudioFrameCallback listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry; removing an absent listener does nothing.
     */
    public void unRegisterListener(BRTCCoreAudioFrameCallback listener) {
        listeners.remove(listener);
    }
}
