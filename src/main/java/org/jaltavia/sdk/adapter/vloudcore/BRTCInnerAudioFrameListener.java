/*
 * Receives audio frames from the core engine and passes three kinds on to an application listener:
 * captured raw, custom rendering and locally processed frames. Each one is first converted to a
 * BRTCAudioFrame. The listener is optional and is set through setExternalAudioFrameListener; while
 * it is null, frames are dropped. Mixed and per-user playback frames are received but not passed
 * on.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import androidx.annotation.Nullable;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

public class BRTCInnerAudioFrameListener implements BRTCCoreAudioFrameCallback {


    private BRTCListener.BRTCAudioFrameListener externalAudioFrameListener;

    /**
     * Returns null for a null frame or an empty audioData array, so the listener can be called
     * with null. Otherwise it copies the first length bytes into a fresh array, so the listener
     * gets its own array, separate from the core frame's buffer.
     */
    @Nullable
    private BRTCDef.BRTCAudioFrame convertCoreAudioFrameToBRTCAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (brtcCoreAudioFrame == null || brtcCoreAudioFrame.audioData.length == 0) {
            return null;
        }

        BRTCDef.BRTCAudioFrame brtcAudioFrame = new BRTCDef.BRTCAudioFrame();

        brtcAudioFrame.data = new byte[brtcCoreAudioFrame.length];
        System.arraycopy(brtcCoreAudioFrame.audioData, 0, brtcAudioFrame.data, 0, brtcCoreAudioFrame.length);

        brtcAudioFrame.sampleRate = brtcCoreAudioFrame.sampleRate;
        brtcAudioFrame.channel = brtcCoreAudioFrame.channel;
        brtcAudioFrame.timestamp = brtcCoreAudioFrame.timestamp;
        return brtcAudioFrame;
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame, String s) {
    }

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCapturedRawAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCustomAudioRenderingFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame brtcCoreAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onLocalProcessedAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(brtcCoreAudioFrame));
        }
    }

    /**
     * A new or cleared listener is used from the next frame on; passing null stops forwarding.
     */
    public void setExternalAudioFrameListener(BRTCListener.BRTCAudioFrameListener externalAudioFrameListener) {
        this.externalAudioFrameListener = externalAudioFrameListener;
    }
}
