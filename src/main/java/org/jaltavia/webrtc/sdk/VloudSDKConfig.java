/*
 * Static-only store of SDK-wide settings: video options, logging targets and levels, and an
 * accumulating list of field-trial strings. Setters only record values. getFieldTrials joins them
 * into one string of Name/Value/ pairs, and initLog applies the logging settings, so those
 * settings must be in place before either call. unInitLog tears down the file sink and injected
 * logger and clears part of the state.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CallSessionFileRotatingLogSink;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jaltavia.webrtc.sdk.audio.LocalAudioDataPipe;
import org.jaltavia.webrtc.sdk.bean.FieldTrialConfig;

class VloudSDKConfig {
    /**
     * Throws on any construction, including via reflection, so only the static members are usable.
     */
    private VloudSDKConfig() {
        throw new java.lang.IllegalStateException("VloudSDKConfig should be used directly");
    }

    /**
     * Each entry must already end in its own slash, because getFieldTrials concatenates entries
     * with no separator.
     */
    private static List<String> fieldTrialList = new LinkedList<>();
    private static boolean mVideoHwAcceleration = true;
    private static String storagePath;
    private static int storageMaxSize;
    private static Logging.Severity level = Logging.Severity.LS_ERROR;
    private static Logging.Severity storageLevel = Logging.Severity.LS_ERROR;
    private static Loggable loggable;
    private static Logging.Severity loggableLevel = Logging.Severity.LS_ERROR;
    private static CallSessionFileRotatingLogSink mCallSessionFileRotatingLogSink;
    /**
     * Three states: null omits the adaption trial entirely, FALSE gives Disabled, and any other
     * value gives Enabled.
     */
    private static Boolean mVideoFallbackEnable;

    /**
     * One pipe instance is created at class load and returned to every caller.
     */
    private static final LocalAudioDataPipe localAudioPipe = new LocalAudioDataPipe();

    static void addFieldTrials(String trial) {
        fieldTrialList.add(trial);
    }

    /**
     * Always starts with two fixed Enabled pairs. For example, after setVideoFallbackEnable(false)
     * and setOpusEncodeRedundancy(0.5f), the string ends in
     * Brtc-UserControlVideoAdaption/Disabled/Vloud-OpusEncodeRedundancy/0.5/.
     */
    static String getFieldTrials() {
        StringBuilder allTrials = new StringBuilder();
        allTrials.append("WebRTC-MediaTekH264").append("/")
                .append("Enabled").append("/")
                .append("WebRTC-SpsPpsIdrIsH264Keyframe").append("/")
                .append("Enabled").append("/");
        LogUtil.d("mVideoFallbackEnable","mVideoFallbackEnable: " + mVideoFallbackEnable);
        if (mVideoFallbackEnable == null) {
            LogUtil.d("mVideoFallbackEnable","mVideoFallbackEnable is null, user don`t use interface-setVideoFallback(Boolean)");
        } else {
            if (mVideoFallbackEnable.equals(Boolean.FALSE)) {
                allTrials.append("Brtc-UserControlVideoAdaption").append("/").append("Disabled").append("/");
            } else {
                allTrials.append("Brtc-UserControlVideoAdaption").append("/").append("Enabled").append("/");
            }
        }
        // Appends in insertion order and keeps duplicates, so a setter called twice adds its pair
        // twice.
        for (String trial : fieldTrialList) {
            allTrials.append(trial);
        }
        return allTrials.toString();
    }

    public static LocalAudioDataPipe getLocalAudioPipe() {
        return localAudioPipe;
    }

    /**
     * Debug-output logging is turned on only when no loggable is injected. The rotating file sink
     * is created only if a storage path was set beforehand, using the size and level stored with
     * it.
     */
    static void initLog() {
        if (loggable == null) {
            Logging.enableLogToDebugOutput(level);
        }
        if (storagePath != null) {
            Logging.enableLogTimeStamps();
            Logging.enableLogThreads();
            mCallSessionFileRotatingLogSink = new CallSessionFileRotatingLogSink(storagePath, storageMaxSize, storageLevel);
        }
        if (loggable != null) {
            Logging.injectLoggable(loggable, loggableLevel);
        }
    }

    static boolean isVideoHwAcceleration() {
        return mVideoHwAcceleration;
    }

    public static void setLoggable(Loggable log, Logging.Severity severity) {
        loggable = log;
        loggableLevel = severity;
    }

    static void setLoggingLevel(Logging.Severity newLog) {
        level = newLog;
    }

    static void setLoggingStoragePath(String newPath, int newSize, Logging.Severity newLevel) {
        // mkdir creates only the last path element and its result is not checked. The path is
        // stored either way.
        File f = new File(newPath);
        if (!f.exists()) {
            f.mkdir();
        }
        storagePath = newPath;
        storageMaxSize = newSize;
        storageLevel = newLevel;
    }

    static void setOpusEncodeRedundancy(float audioEncodeRedundantFactor){
        String opusEcnodeRedundant = "Vloud-OpusEncodeRedundancy/" + audioEncodeRedundantFactor + "/";
        fieldTrialList.add(opusEcnodeRedundant);
    }

    static void setVideoAdapter(FieldTrialConfig.VideoLowQualityType videoLowQualityType) {
        // Uses the enum constant's name, so renaming a constant changes the trial value.
        String videoLowQuality = "Vloud-DegradationPreference/"+ videoLowQualityType.name() +"/";
        fieldTrialList.add(videoLowQuality);
    }

    static void setVideoFallbackEnable(Boolean fallbackEnable) {
        mVideoFallbackEnable = fallbackEnable;
    }

    static void setVideoHwAcceleration(boolean enable) {
        mVideoHwAcceleration = enable;
    }

    /**
     * Clears the field-trial list and restores hardware acceleration to true. The fallback flag,
     * the log levels and the storage path keep their values for the next initLog.
     */
    static void unInitLog() {
        if (mCallSessionFileRotatingLogSink != null) {
            mCallSessionFileRotatingLogSink.dispose();
            mCallSessionFileRotatingLogSink = null;
        }
        if (loggable != null) {
            loggable = null;
            Logging.deleteInjectedLoggable();
        }
        fieldTrialList.clear();
        mVideoHwAcceleration = true;
    }

}
