/*
 * Stand-in for the media engine's audio device module contract (com.baijiayun.audio, not served).
 */
package com.baijiayun.audio;

public interface AudioDeviceModule {

    long getNativeAudioDeviceModulePointer();

    void release();

    void setSpeakerPhoneOn(boolean on);

    void setSystemVolumeType(int systemVolumeType);

    int getSpeakerVolume(boolean isSpeakerPhone);

    void setSpeakerVolume(int volume);

    void setSpeakerMute(boolean mute);

    int getMicrophoneVolume();

    void setMicrophoneVolume(int volume);

    void setMicrophoneMute(boolean mute);

    void setAudioRecordEnable(boolean enable);

    AudioRoutingController.AudioRoute getCurrentAudioRoute();

    void setAudioRoute(AudioRoutingController.AudioRoute route);

    void setToggleAudioSource(boolean toggle);

    void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback);
}
