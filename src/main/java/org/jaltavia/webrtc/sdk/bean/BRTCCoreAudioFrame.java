/*
 * Holds one audio frame's raw bytes, byte length, sample rate, channel count and timestamp. Native
 * code reads it through the getters and can build it through the package-private constructor.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

public class BRTCCoreAudioFrame {
    public byte[] audioData;
    public int length;
    public int sampleRate;
    public int channel;
    public long timestamp;

    public BRTCCoreAudioFrame() {
    }

    @CalledByNative
    public byte[] getAudioData() {
        return audioData;
    }

    @CalledByNative
    public int getChannel() {
        return channel;
    }

    @CalledByNative
    public int getLength() {
        return length;
    }

    @CalledByNative
    public int getSampleRate() {
        return sampleRate;
    }

    @CalledByNative
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the given array reference without copying it. The length is stored apart from
     * audioData.length.
     */
    @CalledByNative
    BRTCCoreAudioFrame(byte[] audioData, int length, int sampleRate, int channel, long timestamp) {
        this.audioData  = audioData;
        this.length  = length;
        this.sampleRate  = sampleRate;
        this.channel  = channel;
        this.timestamp  = timestamp;
    }
}
