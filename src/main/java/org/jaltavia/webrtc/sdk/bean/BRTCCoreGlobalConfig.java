/*
 * Answers native queries about the SDK's environment. It builds a device description from
 * android.os.Build and returns fixed user-agent and codec strings and an empty OpenGL version. Its
 * version string can have an app-supplied version in front. It also reports whether the platform
 * offers built-in echo cancellation, gain control and noise suppression. Only appVersion can
 * change, through setSdkVersion.
 */
package org.jaltavia.webrtc.sdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.baijiayun.CalledByNative;
import com.baijiayun.audio.JavaAudioDeviceModule;

/**
 * Sdk全局配置，
 */
public class BRTCCoreGlobalConfig {
    private final String openglVersion;
    private String appVersion;
    private final String userAgent;
    private final String hardCodecInfo;

    public BRTCCoreGlobalConfig() {
        openglVersion = "";
        userAgent = "BRTC_Android_UA";
        hardCodecInfo = "BuiltIn";
    }

    @CalledByNative
    public String getDeviceInfo() {
        // Produces <manufacturer>_<model>/Android_<release>(<sdk int>), with the SDK level in
        // parentheses.
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(Build.MANUFACTURER)
                .append("_")
                .append(Build.MODEL)
                .append("/Android_")
                .append(Build.VERSION.RELEASE)
                .append("(")
                .append(Build.VERSION.SDK_INT)
                .append(")");
        return deviceInfo.toString();
    }

    @CalledByNative
    public String getHardCodecInfo() {
        return hardCodecInfo;
    }

    @CalledByNative
    public String getOpenglVersion() {
        return openglVersion;
    }

    @CalledByNative
    public String getUserAgent() {
        return userAgent;
    }

    @CalledByNative
    public String getVersion() {
        // A null or empty appVersion returns only the SDK version. For example, "abc" returns
        // "abc__3.10.3003".
        try {
            if (TextUtils.isEmpty(appVersion))
                return "3.10.3003";
            return appVersion + "__" + "3.10.3003";
        } catch (Exception e) {
            return "";
        }
    }

    @CalledByNative
    public boolean isSupportBuiltInAEC() {
        // Each of these three checks asks JavaAudioDeviceModule on every call, and nothing is
        // cached here.
        return JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported();
    }

    @CalledByNative
    public boolean isSupportBuiltInAGC() {
        return JavaAudioDeviceModule.isBuiltInAutomaticGainControlSupported();
    }

    @CalledByNative
    public boolean isSupportBuiltInNS() {
        return JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported();
    }

    public void setSdkVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
