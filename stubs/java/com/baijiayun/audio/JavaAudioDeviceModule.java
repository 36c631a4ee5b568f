/*
 * Stand-in for the media engine's Java audio device module (com.baijiayun.audio, not served). It
 * keeps the settings it is given and reports recording state to its callbacks; no audio is
 * recorded or played and there is no native module behind it.
 */
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;

public class JavaAudioDeviceModule implements AudioDeviceModule {

    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String message);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String message);

        void onWebRtcAudioRecordError(String message);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String message);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String message);

        void onWebRtcAudioTrackError(String message);

        void onWebRtcAudioTrackRun();
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();

        void onAudioRecordConflict(int audioSource);

        void onAudioRecordDeviceCreated();

        void onAudioRecordSilenced();

        void onAudioRecordSilenceCancelled();
    }

    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    public interface AudioRouteStateCallback {
        void onAudioRouteChanged(AudioRoutingController.AudioRoute route);
    }

    /** Recorded audio handed to a {@link SamplesReadyCallback}. */
    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public static class Builder {
        private final JavaAudioDeviceModule module = new JavaAudioDeviceModule();

        /**
         * Every setter but setAudioRecordStateCallback ignores its argument here, while the
         * engine's builder keeps each one for the module it creates.
         */
        public Builder setAudioSource(int audioSource) {
            return this;
        }

        public Builder setOutputSampleRate(int sampleRate) {
            return this;
        }

        public Builder setInputSampleRate(int sampleRate) {
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback callback) {
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback callback) {
            module.recordStateCallback = callback;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            return this;
        }

        public Builder setUseHardwareAutomaticGainControl(boolean use) {
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return module;
        }
    }

    private AudioRecordStateCallback recordStateCallback;
    private AudioRouteStateCallback routeStateCallback;
    private AudioRoutingController.AudioRoute audioRoute = AudioRoutingController.AudioRoute.SPEAKERPHONE;
    private boolean recording;
    private int microphoneVolume = 100;
    private int speakerVolume = 100;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Always false here, as are the two checks below; the engine asks the device whether each
     * effect is available.
     */
    public static boolean isBuiltInAcousticEchoCancelerSupported() {
        return false;
    }

    public static boolean isBuiltInAutomaticGainControlSupported() {
        return false;
    }

    public static boolean isBuiltInNoiseSuppressorSupported() {
        return false;
    }

    public void preInitializeAudioRecord() {
        if (recordStateCallback != null) {
            recordStateCallback.onAudioRecordDeviceCreated();
        }
    }

    public void setUseLegacyAudioTrack(boolean useLegacy) {
    }

    public void setPreferredInputDevice(AudioDeviceInfo device) {
    }

    public void updateAudioMode(int audioMode) {
    }

    public void enableAutoRequestAudioFocus(boolean enable) {
    }

    /**
     * Always 0 here; the engine's module makes its native module on the first call and returns
     * that pointer.
     */
    @Override
    public long getNativeAudioDeviceModulePointer() {
        return 0;
    }

    @Override
    public void release() {
        setAudioRecordEnable(false);
    }

    @Override
    public void setSpeakerPhoneOn(boolean on) {
        setAudioRoute(on ? AudioRoutingController.AudioRoute.SPEAKERPHONE : AudioRoutingController.AudioRoute.EARPIECE);
    }

    @Override
    public void setSystemVolumeType(int systemVolumeType) {
    }

    @Override
    public int getSpeakerVolume(boolean isSpeakerPhone) {
        return speakerVolume;
    }

    @Override
    public void setSpeakerVolume(int volume) {
        speakerVolume = volume;
    }

    /**
     * Ignored here, where the engine's module mutes its playback track.
     */
    @Override
    public void setSpeakerMute(boolean mute) {
    }

    @Override
    public int getMicrophoneVolume() {
        return microphoneVolume;
    }

    @Override
    public void setMicrophoneVolume(int volume) {
        microphoneVolume = volume;
    }

    /**
     * Ignored here, where the engine's module mutes its recording.
     */
    @Override
    public void setMicrophoneMute(boolean mute) {
    }

    @Override
    public void setAudioRecordEnable(boolean enable) {
        if (recording == enable) {
            return;
        }
        recording = enable;
        if (recordStateCallback != null) {
            if (enable) {
                recordStateCallback.onWebRtcAudioRecordStart();
            } else {
                recordStateCallback.onWebRtcAudioRecordStop();
            }
        }
    }

    @Override
    public AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        return audioRoute;
    }

    @Override
    public void setAudioRoute(AudioRoutingController.AudioRoute route) {
        if (audioRoute != route) {
            audioRoute = route;
            if (routeStateCallback != null) {
                routeStateCallback.onAudioRouteChanged(route);
            }
        }
    }

    @Override
    public void setToggleAudioSource(boolean toggle) {
    }

    @Override
    public void setAudioRouteStateCallback(AudioRouteStateCallback callback) {
        routeStateCallback = callback;
    }
}
