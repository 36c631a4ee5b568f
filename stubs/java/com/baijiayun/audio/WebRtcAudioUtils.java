/*
 * Stand-in for the media engine's audio helpers (com.baijiayun.audio, not served).
 */
package com.baijiayun.audio;

import android.media.AudioManager;

public final class WebRtcAudioUtils {

    private WebRtcAudioUtils() {
    }

    /** Sets the voice-call stream to the given percentage of its maximum volume. */
    public static void adjustSpeakerVolume(AudioManager audioManager, int percent) {
        int stream = AudioManager.STREAM_VOICE_CALL;
        int max = audioManager.getStreamMaxVolume(stream);
        int volume = Math.round(max * Math.max(0, Math.min(100, percent)) / 100f);
        audioManager.setStreamVolume(stream, volume, 0);
    }
}
