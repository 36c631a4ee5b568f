/*
 * A Java interface for mixing a music file into the local audio: start it with a play count, then
 * stop, pause, resume, seek or read its position. Each call returns an int code.
 */
package org.jaltavia.io.agora.rtc;

/**
 * Mixing a music file into the local audio.
 */
public interface IAudioEffectManager {

    /** loopback: heard locally only; cycle: how many times it is played. */
    int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    int stopAudioMixing();

    int pauseAudioMixing();

    int resumeAudioMixing();

    int setAudioMixingPosition(int pos);

    long getAudioMixingCurrentPosition();
}
