/*
 * Provides one process-wide static entry point to a native real-time audio and video engine
 * reached through JNI, covering audio devices, local and remote media, rooms, mixing, background
 * music, screen capture, custom capture, messaging and reporting. Callers load the library with
 * loadNativeLibrary, call createNativeInstance to get the native pointer, then call initBRTCCore,
 * which starts a background report thread, initializes the shared media options and registers
 * three long-lived callback objects with native code. Teardown is unInitBRTCCore followed by
 * destroyNativeInstance. Most wrappers around native calls first check isNativeExists, and when no
 * instance exists they do nothing or return 0, -1, false or null. Native handles for callbacks and
 * observers live in static long fields that native code reads back through the @CalledByNative
 * getters, and each is passed to JniCommon.nativeReleaseRef and zeroed when its owner is torn
 * down.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.EglBase;
import com.baijiayun.JniCommon;
import com.baijiayun.NativeLibrary;
import com.baijiayun.VideoSink;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreGlobalConfig;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVTParams;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;
import org.jaltavia.webrtc.sdk.bean.FieldTrialConfig;
import org.jaltavia.webrtc.sdk.blive.BliveActionReport;
import org.jaltavia.webrtc.sdk.blive.BliveMixTranscodeParams;
import org.jaltavia.webrtc.sdk.blive.BliveQueryMixStreamInfo;
import org.jaltavia.webrtc.sdk.blive.BliveRoomParams;

/**
 * All state is static, so every caller in the process shares one native pointer, one set of
 * callback handles and one media option object.
 */
public class BRTCCoreService {
    private final static String TAG = "BRTCCoreService";

    /**
     * This is the one object handed to native code as the SDK callback, and it is created at class
     * load. Listeners added through addBRTCCoreCallbackListener are kept on it across unInit and
     * re-init cycles until they are removed or cleared.
     */
    private static final BRTCCoreDefaultCallbackListener defaultCallbackListener =
            new BRTCCoreDefaultCallbackListener();
    /**
     * Started in initBRTCCore before it is registered with native code. It is stopped in
     * destroyNativeInstance, and only when its native handle had been set.
     */
    private static final BRTCCoreDefaultLogCallback defaultLogCallback =
            new BRTCCoreDefaultLogCallback();
    /**
     * Native code holds this object. User callbacks reach it through setAudioFrameCallback,
     * whether they are set before or after initBRTCCore.
     */
    private static final BRTCCoreDefaultAudioFrameCallback defaultAudioFrameCallback =
            new BRTCCoreDefaultAudioFrameCallback();

    /**
     * Only initBRTCCore and unInitBRTCCore take this lock. createNativeInstance,
     * destroyNativeInstance and the wrappers run without it.
     */
    private static final Object initLock = new Object();

    /**
     * 避免创建该类实例
     */
    private BRTCCoreService() {
        // Throwing, rather than leaving the constructor empty, also blocks instantiation through
        // reflection.
        throw new IllegalStateException("BRTCCoreService class");
    }

    /**
     * 当前进程是否已经加载 BRTC Core 的SO库
     *
     * @return
     */
    public static boolean isNativeLibraryLoaded() {
        // Reports only whether the library is loaded. A loaded library can still have no engine
        // instance, which isNativeExists checks.
        return NativeLibrary.isLoaded();
    }

    /**
     * 加载BRTC Core 的SO库
     *
     * @param appContext
     * @return
     */
    public static boolean loadNativeLibrary(Context appContext) {
        // When the library is already loaded, both steps are skipped and appContext is not used at
        // all. Otherwise ContextUtils gets the context before the load is attempted.
        if (!NativeLibrary.isLoaded()) {
            ContextUtils.initialize(appContext);
            NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "brtccore_so");
        }
        // Returns the load state read after the attempt, so a load that did not succeed shows up
        // here as false rather than as an exception.
        return NativeLibrary.isLoaded();
    }

    /**
     * Requires createNativeInstance to have produced a pointer; otherwise it returns false and
     * starts nothing. A null config is replaced by a default BRTCInstanceConfig. On a repeat call
     * while already initialized, the config is never read and the method simply returns true.
     */
    public static boolean initBRTCCore(@Nullable BRTCInstanceConfig config) {
        synchronized (initLock) {
            // The flag is logged before anything changes, so the log shows whether this is a
            // repeat call.
            LogUtil.i(TAG, "initBRTCCore(" + initialized + ", BRTCCore version: 3.10.3003");
            if (config == null) {
                config = new BRTCInstanceConfig();
            }

            // Nothing below runs without a native instance: no thread is started, no callback is
            // registered, and mediaOption stays uninitialized.
            if (nativeBRTCCorePointer == 0) {
                return false;
            }

            if (!initialized) {
                // The report thread carries SDK error reports, log reports and data-channel sends.
                // Because postDcTask posts only while this thread is alive, any report made before
                // this point is dropped.
                dcThread = new HandlerThread("BRTCLogReportThread");
                dcThread.start();
                dcHandler = new Handler(dcThread.getLooper());

                // 初始化 MediaOption
                mediaOption.initialize(config);

                // 初始化 GlobalConfig
                globalConfig.setSdkVersion(config.getSdkVersion());

                // initialized takes the native result directly. The callback registrations below
                // run whatever it returned, and a later call enters this block again while the
                // flag is false.
                initialized = nativeInitialize(globalConfig, mediaOption);

                // Each registration is guarded by its handle, and only destroyNativeInstance
                // clears these three handles. After unInitBRTCCore followed by initBRTCCore, the
                // handles from the first init are kept and are not registered again.
                if (nativeBRTCCoreCallback == 0) {
                    // 设置 BRTCCoreCallback
                    nativeBRTCCoreCallback = nativeSetCallback(defaultCallbackListener);
                }

                if (nativeBRTCLogCallback == 0) {
                    // 设置 BRTCCoreLogListener
                    defaultLogCallback.enableVerboseLog(config.isEnableVerboseNativeLog());
                    defaultLogCallback.start();
                    nativeBRTCLogCallback = nativeSetLogCallback(defaultLogCallback);
                }

                if (nativeBRTCAudioFrameCallback == 0) {
                    // 设置 BRTCCoreAudioFrameCallback
                    nativeBRTCAudioFrameCallback = nativeSetAudioFrameCallback(defaultAudioFrameCallback);
                }
            }
            // Also true for a repeat call on a core that is already initialized.
            return initialized;
        }
    }

    /**
     * Does nothing unless initialized. The report thread is stopped first, so queued report tasks
     * either finish or are dropped before the native core is uninitialized. The native instance
     * and the three callback handles stay in place; destroyNativeInstance releases them.
     */
    public static void unInitBRTCCore() {
        synchronized (initLock) {
            if (initialized) {
                LogUtil.i(TAG, "unInitBRTCCore");
                stopLogReportThread();
                nativeUnInitialize();
                freeRoomResources();
                mediaOption.unInitialize();
                initialized = false;
            }
        }
    }

    /**
     * A plain read of the flag, taken without initLock.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Like the other mediaOption forwards that follow, this one checks neither isNativeExists nor
     * initLock. The value goes straight to the shared BRTCCoreMediaOption, so it can be called
     * before initBRTCCore.
     */
    public static void enableAutoRequestAudioFocus(boolean isAutoRequestAudioFocus) {
        mediaOption.enableAutoRequestAudioFocus(isAutoRequestAudioFocus);
    }

    public static void setAudioRoute(AudioRoutingController.AudioRoute audioRoute) {
        mediaOption.setAudioRoute(audioRoute);
    }

    /**
     * 使用老的 AudioTrack
     *
     * @param useLegacy 是否使用老的{@link android.media.AudioTrack}接口
     */
    public static void useLegacyAudioTrack(boolean useLegacy) {
        mediaOption.useLegacyAudioTrack(useLegacy);
    }

    /**
     * Returns whatever status mediaOption reports for the chosen input device; no native instance
     * is needed.
     */
    public static int setPreferredAudioInput(AudioDeviceInfo audioDeviceInfo) {
        return mediaOption.setPreferredAudioInput(audioDeviceInfo);
    }

    public static void setSystemVolumeType(int systemVolumeType) {
        mediaOption.setSystemVolumeType(systemVolumeType);
    }

    public static void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback) {
        mediaOption.setAudioRouteStateCallback(callback);
    }

    public static void setToggleAudioSource(boolean enable) {
        mediaOption.setToggleAudioSource(enable);
    }

    public static void setAutomaticGainControl(boolean enable) {
        mediaOption.setAutomaticGainControl(enable);
    }

    public static void setNoiseSuppressor(boolean enable) {
        mediaOption.setNoiseSuppressor(enable);
    }

    public static void setAcousticEchoCanceler(boolean enable) {
        mediaOption.setAcousticEchoCanceler(enable);
    }

    public static AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        return mediaOption.getCurrentAudioRoute();
    }

    public static void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        mediaOption.setRecordStateCallback(callback);
    }

    public static void setTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        mediaOption.setTrackStateCallback(callback);
    }

    public static void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        mediaOption.setRecordErrorCallback(callback);
    }

    public static void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        mediaOption.setTrackErrorCallback(callback);
    }

    /**
     * 获取麦克风音量大小
     *
     * @return
     */
    public static int getMicrophoneVolume() {
        return mediaOption.getMicrophoneVolume();
    }

    /**
     * 设置麦克风音量大小
     *
     * @param volume
     */
    public static void setMicrophoneVolume(int volume) {
        mediaOption.setMicrophoneVolume(volume);
    }

    /**
     * 设置麦克风音量静音
     *
     * @param mute
     */
    public static void setMicrophoneMute(boolean mute) {
        mediaOption.setMicrophoneMute(mute);
    }

    /**
     * 获取扬声器音量大小
     *
     * @param isSpeakerPhone
     * @return
     */
    public static int getSpeakerVolume(boolean isSpeakerPhone) {
        // isSpeakerPhone is passed through unchanged, so the caller picks which output's volume is
        // read.
        return mediaOption.getSpeakerVolume(isSpeakerPhone);
    }

    /**
     * 设置扬声器音量
     *
     * @param volume
     */
    public static void setSpeakerVolume(int volume) {
        mediaOption.setSpeakerVolume(volume);
    }

    public static void setSpeakerMute(boolean mute) {
        mediaOption.setSpeakerMute(mute);
    }

    public static void setSpeakerPhoneOn(boolean on) {
        mediaOption.setSpeakerPhoneOn(on);
    }

    /**
     * 设置 视频解码模块最大值
     *
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    public static void setVideoDecoderWHLimit(int maxWidth, int maxHeight) {
        mediaOption.setVideoDecoderWHLimit(maxWidth, maxHeight);
    }

    /**
     * 设置设备支持的解码
     *
     * @param name
     * @param maxQuality
     */
    public static void addVideoDecoderLimitInfo(String name, int maxQuality) {
        mediaOption.addVideoDecoderLimitInfo(name, maxQuality);
    }

    /**
     * 获取硬件加速的 egl 环境
     *
     * @return
     */
    public static EglBase.Context getEglBaseContext() {
        return mediaOption.getEglBaseContext();
    }

    /**
     * 更改 BRTCLive SDK AudioModule 模式
     *
     * @param audioMode 音频模块模式
     */
    public static void updateAudioMode(int audioMode) {
        // Forwarded without an instance check, like the other audio-device settings.
        mediaOption.updateAudioMode(audioMode);
    }

    /**
     * 更新实例配置
     *
     * @param options
     */
    public static void updateInstanceConfig(BRTCInstanceConfig options) {
        if (mediaOption != null) {
            mediaOption.updateInstanceConfig(options);
        }
    }

    /// #################################  SDK 方法 #######################################

    /**
     * 上报SDK错误
     *
     * @param errorCode
     * @param errorMsg
     * @param extInfo
     */
    public static void reportSdkError(int errorCode, String errorMsg, String extInfo) {
        // Runs on the report thread, and the instance check is made when the task runs, not when
        // it is posted. Null strings are replaced by empty ones, so reportSdkError(5, null, "x")
        // reaches native code as (5, "", "x").
        postDcTask(() -> {
            if (isNativeExists()) {
                nativeSdkErrorReport(
                        errorCode, errorMsg != null ? errorMsg : "",
                        extInfo != null ? extInfo : "");
            }
        });
    }

    /**
     * @param log
     * @param level
     * @param topic
     */
    public static void sendLogReport(String log, BRTCCoreLogLevel level, int topic) {
        // level is dereferenced only when the task runs on the report thread. log is passed as
        // given, with no null substitution as reportSdkError has.
        postDcTask(() -> {
            if (isNativeExists()){
                nativeSendLogReport(log, level.getNativeIndex(), topic);
            }
        });
    }

    /**
     * 添加埋点数据
     *
     * @param params 埋点数据内容
     */
    public static void addBliveActionReport(@NonNull BliveActionReport params) {
        // Unlike the two report methods above, this one calls native code on the caller's thread
        // instead of queueing a task.
        if (isNativeExists()) {
            nativeAddBliveActionReport(params);
        }
    }

    /**
     * The listener goes onto the default listener object, so it can be added before initBRTCCore
     * and still receive events once that object is registered.
     */
    public static void addBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        defaultCallbackListener.addListener(listener);
    }

    public static void removeBRTCCoreCallbackListener(BRTCCoreCallbackListener listener) {
        defaultCallbackListener.removeListener(listener);
    }

    public static void clearAllBRTCCoreCallbackListeners() {
        defaultCallbackListener.clearListeners();
    }

    /**
     * 设置日志监听回调事件
     *
     * @param logCallback
     */
    public static void setLogCallback(BRTCCoreLogCallback logCallback) {
        // Native code holds defaultLogCallback, not logCallback, so this can change the listener
        // without re-registering anything natively.
        defaultLogCallback.setLogListener(logCallback);
    }

    /**
     * 设置音频帧回调
     *
     * @param audioFrameCallback
     */
    public static void setAudioFrameCallback(BRTCCoreAudioFrameCallback audioFrameCallback) {
        defaultAudioFrameCallback.registerListener(audioFrameCallback);
    }

    /**
     * 设置某一级别日志开关
     *
     * @param logLevel 日志的级别
     */
    public static void setLogLevel(int logLevel) {
        // The level goes to native code as a raw int, while sendLogReport maps its enum through
        // getNativeIndex.
        if (isNativeExists()){
            nativeSetLogLevel(logLevel);
        }
    }

    public static void callExperimentalAPI(String jsonStr) {
        if (isNativeExists()) {
            nativeCallExperimentalAPI(jsonStr);
        }
    }

    /**
     * 设置设备指标提供者
     *
     * @param deviceMetricsProvider
     */
    public static void setDeviceMetricsProvider(BRTCCoreDeviceMetrics deviceMetricsProvider) {
        // A provider is registered only while no handle is stored. For example, setting A and then
        // B keeps A; after exitRoom releases and zeroes the handle, setting B registers B.
        if (!isNativeExists()) {
            return;
        }
        if (nativeDeviceMetricsProvider == 0) {

            nativeDeviceMetricsProvider = nativeSetDeviceMetricsProvider(deviceMetricsProvider);
        }
    }

    /**
     * get Audio capture volume
     *
     * @return audio Capture Volume
     */
    public static int getAudioCaptureVolume() {
        // Without an instance this returns 0, which callers cannot tell apart from a real capture
        // volume of 0.
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetAudioCaptureVolume();
    }

    /**
     * set Audio capture volume
     *
     * @param volume
     */
    public static void setAudioCaptureVolume(int volume) {
        if (isNativeExists()) {
            nativeSetAudioCaptureVolume(volume);
        }
    }

    /**
     * set Voice capture volume
     *
     * @param volume
     */
    public static void setVoiceCaptureVolume(int volume) {
        if (isNativeExists()) {
            nativeSetVoiceCaptureVolume(volume);
        }
    }

    /**
     * get Audio play volume
     *
     * @return audio playout Volume
     */
    public static int getAudioPlayoutVolume() {
        // As with the capture volume, 0 is also the answer when no instance exists.
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetAudioPlayoutVolume();
    }

    /**
     * set Audio play volume
     *
     * @param volume
     */
    public static void setAudioPlayoutVolume(int volume) {
        if (isNativeExists()) {
            nativeSetAudioPlayoutVolume(volume);
        }
    }

    /**
     * 开启音量大小评估
     *
     * @param interval               回调间隔
     * @param reportLocalAudioVolume 是否回调本地音量
     */
    public static void enableAudioVolumeEvaluation(int interval, boolean reportLocalAudioVolume) {
        if (isNativeExists()) {
            nativeEnableAudioVolumeEvaluation(interval, reportLocalAudioVolume);
        }
    }

    public static void setNetworkQosParam(BRTCCoreNetworkQosParam param) {
        if (isNativeExists()) {
            nativeSetNetworkQosParam(param);
        }
    }

    /**
     * mediaOption.startLocalAudio runs even without a native instance, and quality is dereferenced
     * only when one exists.
     */
    public static void startLocalAudio(BRTCCoreAudioQuality quality) {
        mediaOption.startLocalAudio();
        if (isNativeExists()) {
            nativeStartLocalAudio(quality.getNativeIndex());
        }
    }

    public static void stopLocalAudio() {
        // Same order as startLocalAudio: the media option first, then the native engine if it
        // exists.
        mediaOption.stopLocalAudio();
        if (isNativeExists()){
            nativeStopLocalAudio();
        }
    }

    public static void enableFakeAudioSourcePlay(boolean enableFakeCapture){
        if (isNativeExists()){
            nativeEnableFakeAudioSourcePlay(enableFakeCapture);
        }
    }

    /**
     * Goes only to mediaOption, with no instance check.
     */
    public static void enablePreCreateAudioRecord(boolean createAudioRecord) {
        mediaOption.enablePreCreateAudioRecord(createAudioRecord);
    }

    /**
     * mute local's audio stream.
     *
     * @param mute 是否静音
     */
    public static void muteLocalAudio(boolean mute) {
        if (isNativeExists()) {
            nativeMuteLocalAudio(mute);
        }
    }

    /**
     * mute local's video stream.
     *
     * @param streamType 要静音的类型
     * @param mute       是否静音
     */
    public static void muteLocalVideo(BRTCCoreVideoStreamType streamType, boolean mute) {
        if (isNativeExists()) {
            // Stream-type enums are converted to native ints with getNativeIndex. A null
            // streamType throws only when an instance exists, because it is never read otherwise.
            nativeMuteLocalVideo(streamType.getNativeIndex(), mute);
        }
    }

    /**
     * Image bytes, size and format are passed through unchanged; no checks are made on this side.
     */
    public static void setVideoMuteImage(byte[] imageData, int width, int height, int format) {
        if (isNativeExists()) {
            nativeSetVideoMuteImage(imageData, width, height, format);
        }
    }

    /**
     * mute remote's audio stream.
     *
     * @param userId 远端用户id
     * @param mute   是否静音
     */
    public static void muteRemoteAudio(String userId, boolean mute) {
        if (isNativeExists()) {
            nativeMuteRemoteAudio(userId, mute);
        }
    }

    /**
     * mute all remote's audio streams.
     *
     * @param mute 是否静音
     */
    public static void muteAllRemoteAudio(boolean mute) {
        if (isNativeExists()) {
            nativeMuteAllRemoteAudio(mute);
        }
    }

    /**
     * set remote's audio volume.
     *
     * @param userId 远端用户id
     * @param volume 音量
     */
    public static void setRemoteAudioVolume(String userId, int volume) {
        if (isNativeExists()) {
            nativeSetRemoteAudioVolume(userId, volume);
        }
    }

    /**
     * mute remote's video stream.
     *
     * @param userId     远端用户id
     * @param streamType 要静音的类型
     * @param mute       是否静音
     */
    public static void muteRemoteVideo(String userId, BRTCCoreVideoStreamType streamType, boolean mute) {
        if (isNativeExists()) {
            nativeMuteRemoteVideoStream(userId, streamType.getNativeIndex(), mute);
        }
    }

    /**
     * mute all remote's video streams.
     *
     * @param mute 是否静音
     */
    public static void muteAllRemoteVideo(boolean mute) {
        if (isNativeExists()) {
            nativeMuteAllRemoteVideoStreams(mute);
        }
    }

    /**
     * set remote's video  stream's  type。
     *
     * @param userId     远端用户id
     * @param streamType 流类型
     */
    public static void setRemoteVideoStreamType(String userId, BRTCCoreVideoStreamType streamType) {
        if (isNativeExists()) {
            nativeSetRemoteVideoStreamType(userId, streamType.getNativeIndex());
        }
    }

    /**
     * stop remote's views
     */
    public static void stopAllRemoteView() {
        if (isNativeExists()) {
            nativeStopAllRemoteView();
        }
    }

    /**
     * start remote video view
     *
     * @param userId     远端用户id
     * @param streamType 用户的流类型
     * @param viewHandle 用户的远端view句柄
     */
    public static void startRemoteView(String userId, BRTCCoreVideoStreamType streamType,
                                      long viewHandle) {
        if (isNativeExists()) {
            // viewHandle is passed as a raw long, and the int returned by native code is
            // discarded.
            nativeStartRemoteView(userId, streamType.getNativeIndex(), viewHandle);
        }
    }

    /**
     * stop remote video view
     *
     * @param userId     远端用户id
     * @param streamType 用户的流类型
     */
    public static void stopRemoteView(String userId, BRTCCoreVideoStreamType streamType) {
        if (isNativeExists()) {
            nativeStopRemoteView(userId, streamType.getNativeIndex());
        }
    }

    /**
     * set view for local user
     *
     * @param viewHandle 用户的本地view句柄
     * @param frameType
     */
    public static void startLocalPreview(long viewHandle, long frameType) {
        // Both handles are raw longs passed straight through, and the native int result is
        // discarded.
        if (isNativeExists()) {
            nativeStartLocalPreview(viewHandle, frameType);
        }
    }

    /**
     * stop push local video stream
     */
    public static void stopLocalPreview() {
        if (isNativeExists()) {
            nativeStopLocalPreview();
        }
    }

    public static void enableSmallVideoStream(boolean enable, BRTCCoreVideoEncParam encoderParam) {
        if (isNativeExists()) {
            // The enable flag and the encoder parameters for the small stream are sent in one
            // native call.
            nativeEnableSmallVideoStream(enable, encoderParam);
        }
    }

    /**
     * 设置主视频流（大流）参数
     *
     * @param encParam 参数
     */
    public static void setVideoEncoderParam(BRTCCoreVideoEncParam encParam) {
        if (isNativeExists()) {
            nativeSetVideoEncoderParam(encParam);
        }
    }

    /**
     * 设置子视频流参数
     *
     * @param encParam 参数
     */
    public static void setSubStreamEncoderParam(BRTCCoreVideoEncParam encParam) {
        if (isNativeExists()) {
            nativeSetSubStreamEncoderParam(encParam);
        }
    }

    /**
     * 设置画面旋转角度
     *
     * @param rotation 旋转角度
     */
    public static void setVideoEncoderRotation(BRTCCoreVideoRotation rotation) {
        if (isNativeExists()) {
            // The rotation enum is passed as an object, unlike stream types, which are converted
            // to ints first.
            nativeSetVideoEncoderRotation(rotation);
        }
    }

    /**
     * 设置画面镜像模式
     *
     * @param isMirror 镜像模式开关
     */
    public static void setVideoEncoderMirror(boolean isMirror) {
        if (isNativeExists()) {
            nativeSetVideoEncoderMirror(isMirror);
        }
    }

    /**
     * 是否开启视频回退
     *
     * @param isEnable 是否开启视频回退
     */
    public static void setVideoFallbackEnable(boolean isEnable) {
        // Both the VloudSDKConfig flag and the native setting change only when an instance exists.
        // Without one, the call has no effect at all.
        if (isNativeExists()) {
            VloudSDKConfig.setVideoFallbackEnable(isEnable);
            nativeSetVideoFallbackEnable(isEnable);
        }
    }

    /**
     * 是否开启 SVC
     *
     * @param enable     是否开启
     * @param streamType 流类型
     */
    public static void setVideoSvcEnable(boolean enable, BRTCCoreVideoStreamType streamType) {
        if (isNativeExists()) {
            nativeSetVideoSvcEnable(enable, streamType.getNativeIndex());
        }
    }

    // #################################  Service 方法 #######################################

    /**
     * join room
     *
     * @param param
     */
    public static void joinRoom(BRTCCoreRoomParams param) {
        // Returns silently when there is no instance. The native call returns nothing, so no
        // result reaches the caller here.
        if (!isNativeExists()) {
            return;
        }
        nativeEnterRoom(param);
    }

    /**
     * leave current room
     */
    public static void exitRoom() {
        if (isNativeExists()) {
            // The native exit runs before room resources are freed. Without an instance neither
            // step runs, so this path frees room resources only when an instance exists.
            nativeExitRoom();
            freeRoomResources();
        }
    }

    /**
     * Public and unguarded; it is called from exitRoom and unInitBRTCCore. Each handle is released
     * once and then zeroed, so a repeat call skips it. The audio pipe dispose and
     * BRTCCoreMediaPlayer.releaseObserver run on every call.
     */
    public static void freeRoomResources() {
        // 释放本地音频 AudioPipe
        VloudSDKConfig.getLocalAudioPipe().dispose();
        if (nativeDeviceMetricsProvider != 0) {
            JniCommon.nativeReleaseRef(nativeDeviceMetricsProvider);
            nativeDeviceMetricsProvider = 0;
        }
        if (nativeBRTCCoreMusicPlayObserver != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreMusicPlayObserver);
            nativeBRTCCoreMusicPlayObserver = 0;
        }

        BRTCCoreMediaPlayer.releaseObserver();
    }

    /**
     * Idempotent: an existing pointer is kept, and only a 0 pointer leads to a native create.
     * Returns false when the library is not loaded or native creation gave 0.
     */
    public static boolean createNativeInstance() {
        if (!NativeLibrary.isLoaded()) {
            return false;
        }
        if (nativeBRTCCorePointer == 0) {
            nativeBRTCCorePointer = nativeCreateBRTCCoreInstance();
        }
        // When native creation returns 0, the field stays 0, so a later call tries again.
        if (nativeBRTCCorePointer == 0) {
            return false;
        }
        return true;
    }

    /**
     * 创建底层 VideoSink
     *
     * @param videoSink
     * @return 底层指针，未创建实例时为 -1
     */
    public static long createNativeVideoSink(VideoSink videoSink) {
        // -1 means no instance; any other value is whatever native code returned.
        if (!isNativeExists()) {
            return -1;
        }
        return nativeCreateVideoSink(videoSink);
    }

    /**
     * Handled entirely by mediaOption, with no native instance check.
     */
    public static long createVideoSource(boolean isScreencast) {
        return mediaOption.createVideoSource(isScreencast);
    }

    /**
     * destroy Native Instance
     */
    public static void destroyNativeInstance() {

        // Leaving the room first frees room resources while the instance still exists. If the
        // pointer is already 0, exitRoom does nothing.
        exitRoom();

        // The native destroy reads the pointer through getBRTCCorePointer(), so it runs while the
        // pointer is still set; the pointer is cleared right after, and every isNativeExists() check
        // made from then on, including those in tasks still queued on the report thread, sees no
        // instance and skips its native call.
        nativeDestroyBRTCCoreInstance();
        nativeBRTCCorePointer = 0;

        // Each handle is released and zeroed under its own guard, so a repeat destroy does not
        // release any of them twice. initialized and the report thread are left untouched;
        // unInitBRTCCore has its own teardown.
        if (nativeBRTCCoreVTCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreVTCallback);
            nativeBRTCCoreVTCallback = 0;
        }
        if (nativeBRTCLogCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCLogCallback);
            nativeBRTCLogCallback = 0;

            // The log callback is stopped only when its native registration existed, which pairs
            // it with the start in initBRTCCore.
            defaultLogCallback.stop();
        }
        if (nativeBRTCCoreCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCCoreCallback);
            nativeBRTCCoreCallback = 0;
        }
        if (nativeBRTCAudioFrameCallback != 0) {
            JniCommon.nativeReleaseRef(nativeBRTCAudioFrameCallback);
            nativeBRTCAudioFrameCallback = 0;
        }
    }

    /**
     * is Native Exists
     *
     * @return
     */
    public static boolean isNativeExists() {
        // The pointer is set only in createNativeInstance and cleared only in
        // destroyNativeInstance, and every guarded wrapper relies on this test.
        return nativeBRTCCorePointer != 0;
    }

    /**
     * add Filed Trials
     *
     * @param fieldTrials FieldTrials
     */
    public static void addFieldTrials(String fieldTrials) {
        // Goes only to VloudSDKConfig, with no instance check, so it can be called before the
        // engine exists.
        VloudSDKConfig.addFieldTrials(fieldTrials);
    }

    /**
     * get All Filed Trails
     *
     * @return FieldTrials
     */
    public static String getAllFieldTrails() {
        return VloudSDKConfig.getFieldTrials();
    }

    /**
     * set Opus EncodeRedundancy
     *
     * @param opusEncodeRedundancy float
     */
    public static void setOpusEncodeRedundancy(float opusEncodeRedundancy) {
        VloudSDKConfig.setOpusEncodeRedundancy(opusEncodeRedundancy);
    }

    /**
     * set Video Adapter
     *
     * @param lowQualityType {@link FieldTrialConfig.VideoLowQualityType}
     */
    public static void setVideoAdapter(FieldTrialConfig.VideoLowQualityType lowQualityType) {
        VloudSDKConfig.setVideoAdapter(lowQualityType);
    }

    //#################################### Blive 房间管理 #######################################################

    public static void joinBliveRoom(BliveRoomParams params) {
        // Returns silently without an instance, like joinRoom.
        if (!isNativeExists()) {
            return;
        }
        nativeBliveEnterRoom(params);
    }

    public static void exitBliveRoom() {
        if (isNativeExists()) {
            nativeBliveExitRoom();
        }
    }

    public static void bliveSwitchRole(BliveRoomParams.BliveRoleType role) {
        if (isNativeExists()) {
            // Role enums are converted with getRoleIndex, and the native int result is discarded.
            nativeBliveSwitchRole(role.getRoleIndex());
        }
    }

    //#################################### Blive 混流管理 #######################################################

    /**
     * 开始转码合图
     *
     * @param params
     */
    public static void startMixTranscode(BliveMixTranscodeParams params) {
        if (isNativeExists()) {
            nativeStartMixTranscode(params);
        }
    }

    /**
     * 停止转码合图
     *
     * @param mergeId
     */
    public static void stopMixTranscode(String mergeId) {
        if (isNativeExists()) {
            nativeStopMixTranscode(mergeId);
        }
    }

    /**
     * 查询混流信息
     *
     * @param mergeId  指定查询的合图流
     * @param mixType  混流类型
     * @param userName 用户名
     */
    @Nullable
    public static BliveQueryMixStreamInfo queryBliveMixStreamInfo(@NonNull String mergeId, int mixType, @Nullable String userName) {
        // null means either that there is no instance or that native code found nothing; callers
        // cannot tell which.
        if (isNativeExists()) {
            return nativeQueryMixStreamInfo(mergeId, mixType, userName);
        }
        return null;
    }

    //#################################### SDK VT #############################################################

    public static void requestRoomInfo(BRTCCoreVTParams param, BRTCCoreVTCallbackListener eventListener) {
        // The returned handle replaces any earlier value in the field. Native code reads it
        // through getBRTCCoreVTCallbackPointer, and only destroyNativeInstance releases it.
        if (isNativeExists()) {
            nativeBRTCCoreVTCallback = nativeRequestVT(param, eventListener);
        }
    }

    // #################################  音量均衡 & 耳返 #######################################

    /**
     * set voice Ear Monitor Volume
     *
     * @param volume
     */
    public static void setVoiceEarMonitorVolume(int volume) {
        if (isNativeExists()) {
            nativeSetVoiceEarMonitorVolume(volume);
        }
    }

    public static void enableVoiceEarMonitor(boolean enable) {
        if (isNativeExists()) {
            nativeEnableVoiceEarMonitor(enable);
        }
    }

    /**
     * 设置人声音调
     *
     * @param pitch
     */
    public static void setVoicePitch(float pitch) {
        if (isNativeExists()) {
            nativeSetVoicePitch(pitch);
        }
    }

    /*
     * 背景音乐
     */

    /**
     * 播放音乐
     *
     * @param param
     */
    public static void startPlayMusic(BRTCCoreAudioMusicParam param) {
        if (isNativeExists()) {
            nativeStartPlayMusic(param);
        }
    }


    /**
     * 停止播放背景音乐
     *
     * @param id
     */
    public static void stopPlayMusic(int id) {
        if (isNativeExists()) {
            nativeStopPlayMusic(id);
        }
    }

    /**
     * 暂停播放背景音乐
     *
     * @param id
     */
    public static void pausePlayMusic(int id) {
        if (isNativeExists()) {
            nativePausePlayMusic(id);
        }
    }

    /**
     * 重新播放背景音乐
     *
     * @param id
     */
    public static void resumePlayMusic(int id) {
        if (isNativeExists()) {
            nativeResumePlayMusic(id);
        }
    }

    /**
     * 获取背景音乐长度
     *
     * @param path
     * @return
     */
    public static long getMusicDurationInMS(String path) {
        // Returns 0 ms without an instance, the same as an empty result.
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetMusicDurationInMS(path);
    }

    /**
     * 获取背景音乐播放进度
     *
     * @param id
     * @return
     */
    public static long getMusicCurrentPosInMS(int id) {
        if (!isNativeExists()) {
            return 0;
        }
        return nativeGetMusicCurrentPosInMS(id);
    }

    /**
     * 设置背景音乐进度
     *
     * @param id
     * @param pts
     */
    public static void seekMusicToPosInTime(int id, int pts) {
        if (isNativeExists()) {
            // The int pts is widened to the long native timeMs parameter; no conversion or range
            // check is applied.
            nativeSeekMusicToPosInTime(id, pts);
        }
    }

    /**
     * 设置背景音乐调节音调
     *
     * @param id
     * @param pitch
     */
    public static void setMusicPitch(int id, float pitch) {
        if (isNativeExists()) {
            nativeSetMusicPitch(id, pitch);
        }
    }

    /**
     * 设置背景音乐所有音量
     *
     * @param volume 音量
     */
    public static void setAllMusicVolume(int volume) {
        if (isNativeExists()) {
            nativeSetAllMusicVolume(volume);
        }
    }

    /**
     * 设置背景音乐播放音量
     *
     * @param id
     * @param volume
     */
    public static void setMusicPlayoutVolume(int id, int volume) {
        if (isNativeExists()) {
            nativeSetMusicPlayoutVolume(id, volume);
        }
    }

    /**
     * 设置背景音乐推流音量
     *
     * @param id
     * @param volume
     */
    public static void setMusicPublishVolume(int id, int volume) {
        if (isNativeExists()) {
            nativeSetMusicPublishVolume(id, volume);
        }
    }

    /**
     * 设置背景音乐 Scratch 速率
     *
     * @param id
     * @param rate
     */
    public static void setMusicScratchSpeedRate(int id, float rate) {
        if (isNativeExists()) {
            nativeSetMusicScratchSpeedRate(id, rate);
        }
    }

    /**
     * 设置背景音乐变速
     *
     * @param id
     * @param rate
     */
    public static void setMusicSpeedRate(int id, float rate) {
        if (isNativeExists()) {
            nativeSetMusicSpeedRate(id, rate);
        }
    }

    /**
     * 设置背景音乐监听类
     *
     * @param id
     * @param observer
     */
    public static void setMusicObserver(int id, BRTCCoreMusicPlayObserver observer) {
        if (isNativeExists()) {
            // One field holds the observer handle for every id, so it keeps the handle from the
            // latest call. That handle is read through getBRTCCoreMusicPlayObserverPointer and
            // released in freeRoomResources.
            nativeBRTCCoreMusicPlayObserver = nativeSetMusicObserver(id, observer);
        }
    }

    /*
     * 屏幕分享
     */

    /**
     * 开启屏幕分享
     *
     * @param type
     * @param param
     * @param screenDisplayInfo
     * @param capturePermissionToken
     */
    public static void startScreenCapture(
            BRTCCoreVideoStreamType type,
            BRTCCoreVideoEncParam param,
            long screenDisplayInfo,
            long capturePermissionToken) {
        if (isNativeExists()) {
            // screenDisplayInfo and capturePermissionToken are raw longs passed through unchanged.
            nativeStartScreenCapture(type.getNativeIndex(), param, screenDisplayInfo, capturePermissionToken);
        }
    }

    public static void stopScreenCapture() {
        if (isNativeExists()) {
            nativeStopScreenCapture();
        }
    }

    public static void pauseScreenCapture() {
        if (isNativeExists()) {
            nativePauseScreenCapture();
        }
    }

    public static void resumeScreenCapture() {
        if (isNativeExists()) {
            nativeResumeScreenCapture();
        }
    }

    /**
     * 更新本地视频源，用于预览或者推流
     *
     * @param type
     * @param sourceId 视频源
     */
    public static void UpdateVideoSource(BRTCCoreVideoStreamType type, long sourceId) {
        if (isNativeExists()) {
            // The int returned by native code is discarded.
            nativeUpdateVideoSource(type.getNativeIndex(), sourceId);

        }
    }

    /*
     *  自定义采集和外部输入
     */

    /**
     * enable Custom Audio Capture
     *
     * @param enable
     */
    public static void enableCustomAudioCapture(boolean enable) {
        if (isNativeExists()) {
            nativeEnableCustomAudioCapture(enable);
        }
    }

    /**
     * 发送自定义音频数据
     *
     * @param audioFrame
     */
    public static void sendCustomAudioData(BRTCCoreAudioFrame audioFrame) {
        if (isNativeExists()) {
            nativeSendCustomAudioData(audioFrame);
        }
    }

    /**
     * enableCustomVideoCapture
     *
     * @param streamType
     * @param enable
     */
    public static void enableCustomVideoCapture(BRTCCoreVideoStreamType streamType, boolean enable) {
        if (isNativeExists()) {
            // The third argument is always 0 here, so no frame buffer callback is passed to native
            // code.
            nativeEnableCustomVideoCapture(streamType.getNativeIndex(), enable, 0);
        }
    }

    /**
     * 发送自定义视频数据
     *
     * @param streamType
     * @param videoFrame
     */
    public static void sendCustomVideoData(BRTCCoreVideoStreamType streamType,
                                           BRTCCoreVideoFrame videoFrame) {
        if (isNativeExists()) {
            nativeSendCustomVideoData(streamType.getNativeIndex(), videoFrame);
        }
    }

    /*
     *  SEI Cmd 信息管理
     */

    public static boolean sendSEIMsg(byte[] data, int isKeyFrame, int isVideoFrame) {
        if (!isNativeExists()) {
            return false;
        }
        // false covers both the no-instance case and a native failure.
        return nativeSendSEIMsg(data, isKeyFrame, isVideoFrame);
    }

    public static boolean sendCustomCmdMsg(int cmdId, byte[] data, int reliable, boolean ordered,
                                           boolean isKeyFrame) {
        if (!isNativeExists()) {
            return false;
        }
        // reliable is an int while ordered and isKeyFrame are booleans; all of them go to native
        // code in the same order.
        return nativeSendCustomCmdMsg(cmdId, data, reliable, ordered, isKeyFrame);
    }

    /*
     * 水印设置
     */

    /**
     * streamType 目标视频流
     * imageData 水印图片数据
     * srcType 水印图片源类型
     * width 水印图片或文字宽
     * height 水印图片或文字高
     * dstPosX 目标显示位置百分比x坐标（取值[0, 1]）
     * dstPosY 目标显示位置百分比y坐标（取值[0, 1]）
     * opacity 透明度比例（0.0表示完全透明, 1.0表示完全不透明）
     * isAvailable 是否开启
     */
    public static void setWaterMark(BRTCCoreVideoStreamType streamType, byte[] imageData,
                                    BRTCCoreWaterMarkSrcType srcType, int width, int height,
                                    float dstPosX, float dstPosY, float opacity, boolean isAvailable) {
        if (isNativeExists()) {
            // The source type is converted with getTypeIndex. Position and opacity are passed as
            // given; this method does not clamp them to the documented ranges.
            nativeSetWaterMark(streamType.getNativeIndex(), imageData, srcType.getTypeIndex(),
                    width, height, dstPosX, dstPosY, opacity, isAvailable);
        }
    }

    /*
     * 切换角色
     */
    public static void switchRole(BRTCCoreRoomParams.BRTCCoreRoleType role) {
        if (isNativeExists()) {
            nativeSwitchRole(role.getRoleIndex());
        }
    }

    /*
     * 消息通道 通信
     */

    /**
     * createDataChannel
     */
    public static int createDataChannel() {
        if (!isNativeExists()) {
            return -1;
        }
        // -1 means no instance; any other value comes from native code.
        return nativeCreateDataChannel();
    }

    /**
     * destroyDataChannel
     */
    public static void destroyDataChannel() {
        if (isNativeExists()) {
            nativeDestroyDataChannel();
        }
    }

    /**
     * 发送数据 content为utf-8编码的数据
     *
     * @param content
     * @return
     */
    public static int sendDataByDC(String content) {
        // The send is queued on the report thread, and 0 is returned whether the task was posted,
        // dropped or later skipped; the native int result is never returned. For example, before
        // initBRTCCore, sendDataByDC("hi") returns 0 and nothing is sent.
        postDcTask(() -> {
            if (isNativeExists()) {
                nativeSendDataByDC(content);
            }
        });
        return 0;
    }

    /**
     * 设置默认接收模式
     *
     * @param defaultRecv    defaultRecv
     * @param defaultRecvPic defaultRecvPic
     * @return
     */
    public static int setDefaultStreamRecvMode(boolean defaultRecv, boolean defaultRecvPic) {
        // -1 means no instance; any other value is the native result.
        if (!isNativeExists()) {
            return -1;
        }
        return nativeSetDefaultStreamRecvMode(defaultRecv, defaultRecvPic);
    }

    //################################### Native 方法 #################################################################

    private static long nativeBRTCCorePointer = 0; // BRTCCore 底层指针

    /**
     * Each handle is 0 until it is registered and is zeroed after it goes to
     * JniCommon.nativeReleaseRef. The log, core and audio frame handles are set only in
     * initBRTCCore and cleared only in destroyNativeInstance.
     */
    private static long nativeBRTCLogCallback = 0; // 底层日志回调指针
    private static long nativeBRTCCoreCallback = 0; // 底层SDK回调指针
    private static long nativeBRTCCoreVTCallback = 0;// VT 底层回调指针
    private static long nativeBRTCAudioFrameCallback = 0; // 音频帧回调指针
    /**
     * Set by setDeviceMetricsProvider and cleared by freeRoomResources, which lets a provider be
     * registered again after a room exit.
     */
    private static long nativeDeviceMetricsProvider = 0; // 系统具体指标指针
    private static long nativeBRTCCoreMusicPlayObserver = 0; // 背景音乐监听指针

    /**
     * Both fields are created together in initBRTCCore and nulled together in stopLogReportThread.
     */
    private static HandlerThread dcThread = null;
    private static Handler dcHandler = null;

    // 仅在上报线程存活时投递任务
    private static void postDcTask(Runnable task) {
        if (dcHandler != null) {
            // dcThread is read once into a local, so the null check and isAlive test the same
            // object.
            HandlerThread thread = dcThread;
            if (thread != null && thread.isAlive()) {
                // After quitSafely, a post to the quitting looper is rejected. The returned
                // boolean is ignored, so such a task is dropped without notice.
                dcHandler.post(task);
            }
        }
    }

    private static void stopLogReportThread() {
        if (dcThread != null) {
            // quitSafely lets tasks that are already due run, and join waits at most 2000 ms for
            // them. The fields are nulled even if the thread is still running after the wait.
            dcThread.quitSafely();
            try {
                dcThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // This interrupts the report thread, not the caller; the caller's interrupt status
                // stays cleared.
                dcThread.interrupt();
            }
        }
        dcThread = null;
        dcHandler = null;
    }

    /**
     * 检测 nativeBRTCCorePointer 是否合法
     */
    private static void checkNativeExists() {
        if (nativeBRTCCorePointer == 0) {
            throw new IllegalStateException("nativeBRTCCorePointer is invalid");
        }
    }

    /**
     * Read from native code, which gets 0 once destroyNativeInstance() has destroyed the instance
     * and cleared the pointer.
     */
    @CalledByNative
    public static long getBRTCCorePointer() {
        return nativeBRTCCorePointer;
    }

    @CalledByNative
    public static long getBRTCCoreVTCallbackPointer() {
        // Native code reads the VT callback handle here, and it is 0 when none is stored.
        return nativeBRTCCoreVTCallback;
    }

    @CalledByNative
    public static long nativeBRTCAudioFrameCallback() {
        return nativeBRTCAudioFrameCallback;
    }

    @CalledByNative
    public static long getBRTCCoreMusicPlayObserverPointer() {
        // Returns 0 when no observer is stored or after freeRoomResources has cleared it.
        return nativeBRTCCoreMusicPlayObserver;
    }

    /**
     * Created once at class load and reused by every init cycle. initBRTCCore sets its SDK
     * version, then passes it to nativeInitialize together with mediaOption.
     */
    private static final BRTCCoreGlobalConfig globalConfig = new BRTCCoreGlobalConfig();
    private static final BRTCCoreMediaOption mediaOption = new BRTCCoreMediaOption();
    /**
     * Created at class load whatever the native state, and returned as the same object every time.
     */
    private static final VloudBeautyManager beautyManager = new VloudBeautyManager();

    public static VloudBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /**
     * Written only under initLock, but isInitialized reads it without the lock.
     */
    private static boolean initialized;

    /**
     * createNativeInstance treats a 0 result as failure and stores any other value as the engine
     * pointer.
     */
    private static native long nativeCreateBRTCCoreInstance();

    private static native void nativeDestroyBRTCCoreInstance();

    /**
     * The boolean result becomes the initialized flag in initBRTCCore.
     */
    private static native boolean nativeInitialize(BRTCCoreGlobalConfig globalConfig,
                                                   BRTCCoreMediaOption mediaOption);

    private static native void nativeUnInitialize();

    private static native long nativeSetDeviceMetricsProvider(BRTCCoreDeviceMetrics deviceMetrics);

    private static native int nativeSdkErrorReport(int reportCode, String errorMsg, String extInfo);

    private static native int nativeSendLogReport(String log, int level, int topic);

    private static native void nativeSetLogLevel(int level);

    private static native void nativeCallExperimentalAPI(String jsonStr);

    private static native int nativeSwitchRole(int role);

    private static native void nativeBliveEnterRoom(BliveRoomParams params);

    private static native void nativeBliveExitRoom();

    private static native int nativeBliveSwitchRole(int role);

    private static native void nativeAddBliveActionReport(BliveActionReport params);

    private static native boolean nativeSendCustomCmdMsg(int messageID, byte[] message, int reliable,
                                                         boolean ordered, boolean isKeyFrame);

    private static native boolean nativeSendSEIMsg(byte[] message, int repeatCount, int isKeyFrame);

    /**
     * The returned handle is kept in nativeBRTCLogCallback and later given to
     * JniCommon.nativeReleaseRef in destroyNativeInstance.
     */
    private static native long nativeSetLogCallback(BRTCCoreLogCallback callback);

    /**
     * Its handle is kept in nativeBRTCCoreCallback, and a 0 value there means this has not been
     * called yet.
     */
    private static native long nativeSetCallback(BRTCCoreCallbackListener callback);

    /**
     * Its handle is kept in nativeBRTCAudioFrameCallback, which native code reads back through the
     * getter of the same name.
     */
    private static native long nativeSetAudioFrameCallback(BRTCCoreAudioFrameCallback callback);

    private static native void nativeSetNetworkQosParam(BRTCCoreNetworkQosParam qosParam);

    private static native int nativeGetAudioCaptureVolume();

    private static native void nativeSetAudioCaptureVolume(int volume);

    private static native void nativeSetVoiceCaptureVolume(int volume);

    private static native int nativeGetAudioPlayoutVolume();

    private static native void nativeSetAudioPlayoutVolume(int volume);

    private static native void nativeEnableAudioVolumeEvaluation(int interval, boolean reportLocalAudioVolume);

    private static native void nativeStartLocalAudio(int quality);

    private static native void nativeStopLocalAudio();

    private static native void nativeEnableFakeAudioSourcePlay(boolean enableFakeCapture);

    private static native void nativeEnterRoom(BRTCCoreRoomParams roomParams);

    private static native void nativeExitRoom();

    private static native void nativeStopLocalPreview();

    private static native void nativeEnableSmallVideoStream(boolean enable, BRTCCoreVideoEncParam videoEncParam);

    private static native void nativeSetVideoEncoderParam(BRTCCoreVideoEncParam videoEncParam);

    private static native void nativeSetSubStreamEncoderParam(BRTCCoreVideoEncParam videoEncParam);

    private static native void nativeSetVideoEncoderRotation(BRTCCoreVideoRotation rotation);

    private static native void nativeSetVideoEncoderMirror(boolean mirror);

    private static native void nativeMuteLocalVideo(int streamType, boolean mute);

    private static native void nativeStartScreenCapture(int streamType,
                                                        BRTCCoreVideoEncParam videoEncParam,
                                                        long screenDisplayInfo, long capturePermissionToken);

    private static native void nativeStopScreenCapture();

    private static native void nativePauseScreenCapture();

    private static native void nativeResumeScreenCapture();

    private static native int nativeUpdateVideoSource(int streamType, long sourceId);

    private static native void nativeEnableCustomAudioCapture(boolean enable);

    private static native void nativeSendCustomAudioData(BRTCCoreAudioFrame audioFrame);

    private static native void nativeEnableCustomVideoCapture(int streamType, boolean enable, long frameBufferCallback);

    private static native void nativeSendCustomVideoData(int streamType, BRTCCoreVideoFrame videoFrame);

    private static native void nativeEnableVoiceEarMonitor(boolean enable);

    private static native void nativeSetVoiceEarMonitorVolume(int volume);

    private static native void nativeSetVoicePitch(float pitch);

    private static native void nativeStartPlayMusic(BRTCCoreAudioMusicParam musicParam);

    private static native void nativeStopPlayMusic(int id);

    private static native void nativePausePlayMusic(int id);

    private static native void nativeResumePlayMusic(int id);

    /**
     * Takes a long, while its wrapper passes an int that Java widens automatically.
     */
    private static native void nativeSeekMusicToPosInTime(int id, long timeMs);

    private static native long nativeGetMusicDurationInMS(String path);

    private static native long nativeGetMusicCurrentPosInMS(int id);

    private static native void nativeSetMusicPitch(int id, float pitch);

    private static native void nativeSetAllMusicVolume(int volume);

    private static native void nativeSetMusicPlayoutVolume(int id, int volume);

    private static native void nativeSetMusicPublishVolume(int id, int volume);

    private static native void nativeSetMusicScratchSpeedRate(int id, float speedRate);

    private static native void nativeSetMusicSpeedRate(int id, float speedRate);

    /**
     * The returned handle overwrites nativeBRTCCoreMusicPlayObserver whatever the id.
     */
    private static native long nativeSetMusicObserver(int id, BRTCCoreMusicPlayObserver musicObserver);

    private static native int nativeStartLocalPreview(long viewHandle, long textureHandle);

    private static native int nativeMuteAllRemoteVideoStreams(boolean mute);

    private static native int nativeMuteRemoteVideoStream(String userId, int streamType, boolean mute);

    private static native int nativeStartRemoteView(String userId, int streamType, long viewHandle);

    private static native int nativeStopRemoteView(String userId, int streamType);

    private static native void nativeStopAllRemoteView();

    private static native int nativeStartMixTranscode(BliveMixTranscodeParams params);

    private static native int nativeStopMixTranscode(String mergeId);

    private static native BliveQueryMixStreamInfo nativeQueryMixStreamInfo(@NonNull String mergeId, int mixType, @Nullable String userName);

    private static native void nativeMuteAllRemoteAudio(boolean mute);

    private static native void nativeMuteLocalAudio(boolean mute);

    private static native void nativeMuteRemoteAudio(String userId, boolean mute);

    private static native void nativeSetRemoteAudioVolume(String userId, int volume);

    private static native void nativeSetRemoteVideoStreamType(String userId, int streamType);

    private static native void nativeSetVideoMuteImage(byte[] imageData, int width, int height, int format);

    private static native void nativeSetVideoFallbackEnable(boolean enable);

    private static native void nativeSetVideoSvcEnable(boolean enable, int streamType);

    /**
     * The returned handle becomes nativeBRTCCoreVTCallback and is released only in
     * destroyNativeInstance.
     */
    private static native long nativeRequestVT(BRTCCoreVTParams params, BRTCCoreVTCallbackListener vtCallbackListener);

    private static native int nativeCreateDataChannel();

    private static native void nativeDestroyDataChannel();

    private static native int nativeSendDataByDC(String content);

    private static native int nativeSetDefaultStreamRecvMode(boolean defaultRecv, boolean defaultRecvPic);

    /**
     * The wrapper returns this result unchanged, and returns -1 instead when there is no instance.
     */
    private static native long nativeCreateVideoSink(VideoSink livePusherVideoSink);

    private static native void nativeSetWaterMark(int streamType, byte[] imageData, int srcType, int width, int height, float dstPosX, float dstPosY, float opacity, boolean isAvailable);
}
