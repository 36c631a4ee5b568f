/*
 * Implementations receive the buffer together with its sample size, rate, channel count and format
 * on every call, not once at setup.
 */
package org.jaltavia.webrtc.sdk.audio;

import java.nio.ByteBuffer;

/**
 * Receives the local microphone's PCM data from LocalAudioDataPipe.
 */
public interface AudioSink {
    void onData(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int audioFormat);
}
