/*
 * A fixed forwarding target for the audio device module's record and track state callbacks, so the
 * real receivers can change after the module is built. Each method copies its volatile field into
 * a local once and calls it only when that local is non-null. A receiver cleared during an event
 * is therefore never dereferenced as null, and events with no receiver are dropped. Record and
 * track callbacks are independent, so setting one never affects the other.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

/**
 * Given to the audio device module once, passes its record and play state changes on to the
 * callbacks set now, which may change or be cleared at any time.
 */
public class AudioStateHandler implements JavaAudioDeviceModule.AudioRecordStateCallback,
        JavaAudioDeviceModule.AudioTrackStateCallback {

    /**
     * Volatile so that a callback set from any thread is seen, without locking, by the thread that
     * reports state changes.
     */
    private volatile JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback;
    private volatile JavaAudioDeviceModule.AudioTrackStateCallback trackStateCallback;

    /**
     * Null turns off forwarding of all six record events, including conflict and silence notices.
     */
    public void setAudioRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        recordStateCallback = callback;
    }

    /**
     * Null turns off forwarding of track start and stop only.
     */
    public void setAudioTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        trackStateCallback = callback;
    }

    @Override
    public void onWebRtcAudioRecordStart() {
        // The single read keeps the null check and the call on the same reference even if the
        // field is cleared at the same moment.
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStart();
        }
    }

    @Override
    public void onWebRtcAudioRecordStop() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioRecordStop();
        }
    }

    @Override
    public void onAudioRecordConflict(int audioSource) {
        // The audio source number is passed on unchanged. Its meaning is defined by the module,
        // not here.
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordConflict(audioSource);
        }
    }

    @Override
    public void onAudioRecordDeviceCreated() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordDeviceCreated();
        }
    }

    @Override
    public void onAudioRecordSilenced() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordSilenced();
        }
    }

    @Override
    public void onAudioRecordSilenceCancelled() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) {
            callback.onAudioRecordSilenceCancelled();
        }
    }

    @Override
    public void onWebRtcAudioTrackStart() {
        // The track events use the same read-once pattern with the track field.
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStart();
        }
    }

    @Override
    public void onWebRtcAudioTrackStop() {
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) {
            callback.onWebRtcAudioTrackStop();
        }
    }
}
