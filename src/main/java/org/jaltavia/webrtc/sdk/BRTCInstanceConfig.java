/*
 * Mutable holder for the SDK version string and two boolean switches, one for verbose native
 * logging and one for using the microphone audio source, each with a default that setters can
 * change.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.NonNull;

public class BRTCInstanceConfig {
    /**
     * Preset string, returned unchanged unless setSdkVersion replaces it.
     */
    private String sdkVersion = "3.10.3003";
    /**
     * Both switches start off, so they take effect only after an explicit setter call.
     */
    private boolean enableVerboseNativeLog = false;
    private boolean useMicAudioSource = false;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isEnableVerboseNativeLog() {
        return enableVerboseNativeLog;
    }

    public boolean isUseMicAudioSource() {
        return useMicAudioSource;
    }

    public void setEnableVerboseNativeLog(boolean enableVerboseNativeLog) {
        this.enableVerboseNativeLog = enableVerboseNativeLog;
    }

    public void setUseMicAudioSource(boolean useMicAudioSource) {
        this.useMicAudioSource = useMicAudioSource;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints all three fields, quoting the version string.
        return "BRTCInstanceConfig{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", enableVerboseNativeLog=" + enableVerboseNativeLog +
                ", useMicAudioSource=" + useMicAudioSource +
                '}';
    }
}
