/*
 * A fixed forwarding target for the audio device module's record and track error callbacks. It
 * lets the real receivers be swapped or removed after the module is built. Each method reads its
 * volatile field once into a local and calls it only when that local is non-null. Clearing the
 * field during an event therefore cannot cause a null dereference, and an event with no receiver
 * is simply dropped.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

/**
 * Given to the audio device module once, passes its record and play errors on to the callbacks
 * set now, which may change or be cleared at any time.
 */
public class AudioErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback,
        JavaAudioDeviceModule.AudioTrackErrorCallback {

    /**
     * Volatile so that a callback set on one thread is seen, without locking, by whichever thread
     * reports the error.
     */
    private volatile JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback;
    private volatile JavaAudioDeviceModule.AudioTrackErrorCallback trackErrorCallback;

    /**
     * Passing null stops forwarding of record errors only. Track errors keep going to their own
     * callback.
     */
    public void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        recordErrorCallback = callback;
    }

    /**
     * Passing null stops forwarding of track errors, including onWebRtcAudioTrackRun, and leaves
     * record errors untouched.
     */
    public void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        trackErrorCallback = callback;
    }

    @Override
    public void onWebRtcAudioRecordInitError(String message) {
        // The single read matters: a second read of the field could see null after another thread
        // clears it.
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordInitError(message);
        }
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String message) {
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStartError(errorCode, message);
        }
    }

    @Override
    public void onWebRtcAudioRecordError(String message) {
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordError(message);
        }
    }

    @Override
    public void onWebRtcAudioTrackInitError(String message) {
        // The same read-once pattern applies here for the track callback.
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackInitError(message);
        }
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String message) {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStartError(errorCode, message);
        }
    }

    @Override
    public void onWebRtcAudioTrackError(String message) {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackError(message);
        }
    }

    @Override
    public void onWebRtcAudioTrackRun() {
        // This call is part of the track error interface, so it follows trackErrorCallback and not
        // the record callback.
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackRun();
        }
    }
}
