/*
 * Forwards calls to an Android AudioTrack, turning a missing track into a logged error instead of
 * a crash. Each method calls the wrapped track inside a try that catches NullPointerException. On
 * that path int methods return -1, device getters return null, and void methods only log. release
 * clears the track, so every later call takes that logged fallback path.
 */
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.baijiayun.utils.LogUtil;

import java.nio.ByteBuffer;

public class IAudioTrackWrap {

    static final String TAG = "IAudioTrackWrap";
    /**
     * Package-private and mutable; null after release, or if the object was constructed with null.
     */
    AudioTrack audioTrack;

    /**
     * Package-private, so only code in this package can create or subclass-construct instances. A
     * null track is accepted.
     */
    IAudioTrackWrap(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /* Min API Level: 24 */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        // A NullPointerException raised inside the platform call itself is caught and logged the
        // same way as a null track.
        try {
            audioTrack.addOnRoutingChangedListener(listener, handler);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    public int getAudioFormat() {
        try {
            return audioTrack.getAudioFormat();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            // -1 stands for a missing track here and in every other int method.
            return -1;
        }
    }

    public int getAudioSessionId() {
        try {
            return audioTrack.getAudioSessionId();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /* Min API Level: 24 */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public int getBufferCapacityInFrames() {
        try {
            return audioTrack.getBufferCapacityInFrames();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /* Min API Level: 23 */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int getBufferSizeInFrames() {
        try {
            return audioTrack.getBufferSizeInFrames();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    public int getChannelCount() {
        try {
            return audioTrack.getChannelCount();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    public int getPlayState() {
        try {
            return audioTrack.getPlayState();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    public int getPlaybackHeadPosition() {
        try {
            return audioTrack.getPlaybackHeadPosition();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    public int getPlaybackRate() {
        try {
            return audioTrack.getPlaybackRate();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /* Min API Level: 23 */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public AudioDeviceInfo getPreferredDevice() {
        try {
            return audioTrack.getPreferredDevice();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return null;
        }
    }

    /* Min API Level: 23 */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public AudioDeviceInfo getRoutedDevice() {
        try {
            return audioTrack.getRoutedDevice();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return null;
        }
    }

    public int getSampleRate() {
        try {
            return audioTrack.getSampleRate();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /**
     * -1 lies outside the AudioTrack state and play-state constants, so callers can tell a missing
     * track from an uninitialized or stopped one.
     */
    public int getState() {
        try {
            return audioTrack.getState();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    public int getStreamType() {
        try {
            return audioTrack.getStreamType();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /* Min API Level: 24 */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public int getUnderrunCount() {
        try {
            return audioTrack.getUnderrunCount();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /**
     * Void controls have no failure value, so a missing track shows up only in the log.
     */
    public void pause() {
        try {
            audioTrack.pause();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    public void play() {
        try {
            audioTrack.play();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    public void release() {
        try {
            // The field is cleared only after release returns. A second release call finds null
            // and just logs.
            audioTrack.release();
            audioTrack = null;
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    /* Min API Level: 24 */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        try {
            audioTrack.removeOnRoutingChangedListener(listener);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    /* Min API Level: 24 */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setBufferSizeInFrames(int bufferSizeInFrames) {
        // The int result of the platform call is dropped, so callers cannot see the size actually
        // applied.
        try {
            audioTrack.setBufferSizeInFrames(bufferSizeInFrames);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    public void stop() {
        try {
            audioTrack.stop();
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
        }
    }

    /**
     * The ByteBuffer overload passes writeMode through unchanged. On a missing track, -1 equals
     * AudioTrack.ERROR, so callers see the same code as a generic write failure.
     */
    public int write(ByteBuffer audioData, int sizeInBytes, int writeMode) {
        try {
            return audioTrack.write(audioData, sizeInBytes, writeMode);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }

    /**
     * Byte-array overload: it writes sizeInBytes bytes starting at offsetInBytes. It returns the
     * count written, a negative AudioTrack error code, or -1 for a missing track.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        try {
            return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "audioTrack is null!!!");
            return -1;
        }
    }
}
