/*
 * Owns the media objects the native engine pulls through its @CalledByNative getters: an audio
 * device module, native audio encoder and decoder factory pointers, video encoder and decoder
 * factories and a shared EGL base. Several setters only store values that initialize() reads, so
 * they take effect only when called before it. initialize() builds everything once under a lock
 * shared by all instances. unInitialize() releases the module and native pointers, so initialize()
 * can run again. The remaining audio controls forward to the module when one exists and otherwise
 * do nothing or return a default.
 */
package org.jaltavia.webrtc.sdk;

import android.media.AudioDeviceInfo;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;

import com.baijiayun.AudioDecoderFactoryFactory;
import com.baijiayun.AudioEncoderFactoryFactory;
import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.CalledByNative;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JniCommon;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioTrack;
import com.baijiayun.f_2;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.audio.AudioErrorHandler;
import org.jaltavia.webrtc.sdk.audio.AudioStateHandler;

/**
 * 配置主要类,用于对sdk提供的媒体方面可控部分的配置
 *
 */
public class BRTCCoreMediaOption {
    private static final String TAG = "BRTCCoreMediaOption";
    /**
     * This lock is static, so every instance serializes initialize, unInitialize and EGL creation
     * on one monitor. getRootEglBase re-enters it from inside initialize, which Java monitors
     * allow.
     */
    private static final Object executeLock = new Object();
    private boolean initialized;
    private boolean useLegacyAudioTrack;
    private EglBase rootEglBase;
    /**
     * Native pointers are obtained in initialize and released in unInitialize; 0 means none is
     * held.
     */
    private long nativeAudioDecoderFactory;
    private long nativeAudioEncoderFactory;
    // 核心线程持有者的 native 指针
    private long nativeCoreThreadsOwner;
    private VideoDecoderFactory videoDecoderFactory;
    private VideoEncoderFactory videoEncoderFactory;
    private AudioDeviceModule audioDeviceModule;
    private AudioEncoderFactoryFactory audioEncoderFactory = new BuiltinAudioEncoderFactoryFactory();
    private AudioDecoderFactoryFactory audioDecoderFactory = new BuiltinAudioDecoderFactoryFactory();
    /**
     * Compared to Build.MODEL with an exact, case-sensitive List.contains. A match forces the MIC
     * audio source at initialize.
     */
    private List<String> AUDIO_SOURCE_EXCEPTION_MODELS = new ArrayList<>(Arrays.asList("SM-G9500", "SM-G9810", "SM-T720", "ELS-AN00"));
    // 解码最大宽 x 高
    private int videoDecoderMixPixelLimit;
    // 是否反转使用 AudioSource.MIC 音频来源
    private boolean mToggleAudioSource;
    /**
     * The echo cancellation, noise suppression and gain control flags are read only by createADM,
     * so changes after initialize wait for the next initialize. AEC defaults off, and the other
     * two default on.
     */
    private boolean mAEC;
    private boolean isPreCreateAudioRecord;

    // 特殊机型的播放/采集采样率覆盖值，-1 表示不覆盖
    private int overrideOutputSampleRate = -1;
    private int overrideInputSampleRate = -1;

    /**
     * Entries to match against the device; checkOutputSampleRate and checkInputSampleRate append
     * their built-in entry on every call.
     */
    private List<SpecialDeviceSampleRateInfo> specialOutputSampleRateInfoList = new ArrayList<>();
    private List<SpecialDeviceSampleRateInfo> specialInputSampleRateInfoList = new ArrayList<>();
    private AudioErrorHandler audioErrorHandler = new AudioErrorHandler();
    private AudioStateHandler audioStateHandler = new AudioStateHandler();

    private boolean mNS = true;
    private boolean mAGC = true;

    /**
     * Maps codec MIME type to maximum hardware decoder count. The limits are replayed onto the
     * hardware decoder factory each time initialize builds one.
     */
    private ConcurrentHashMap<String, Integer> videoDecoderMaxInstanceLimitInfo = new ConcurrentHashMap<>();

    public BRTCCoreMediaOption() {
    }

    /**
     * 初始化配置类
     *
     * @param config 实例配置
     * @return 是否初始化成功
     */
    public boolean initialize(final BRTCInstanceConfig config) {
        synchronized (executeLock) {
            LogUtil.i(TAG, "initialize BRTCCoreMediaOption(" + initialized + ")");
            // A second call while already initialized changes nothing and returns true, so
            // settings changed since the first call are not applied.
            if (!initialized) {
                //部分机型强制使用 MIC 作为音频来源
                if (AUDIO_SOURCE_EXCEPTION_MODELS.contains(Build.MODEL)) {
                    mToggleAudioSource = true;
                }
                // The flag is only raised here. A true value set through setToggleAudioSource
                // before initialize also survives.
                if (config != null && config.isUseMicAudioSource()) {
                    mToggleAudioSource = true;
                }
                audioDeviceModule = createADM();
                // The casts below rely on createADM producing a JavaAudioDeviceModule.
                if (isPreCreateAudioRecord) {
                    ((JavaAudioDeviceModule) audioDeviceModule).preInitializeAudioRecord();
                }
                ((JavaAudioDeviceModule) audioDeviceModule).setUseLegacyAudioTrack(useLegacyAudioTrack);
                nativeAudioEncoderFactory = audioEncoderFactory.createNativeAudioEncoderFactory();
                nativeAudioDecoderFactory = audioDecoderFactory.createNativeAudioDecoderFactory();

                // 初始化编解码器
                if (VloudSDKConfig.isVideoHwAcceleration()) {
                    // Calling getRootEglBase first creates the EGL base if needed. When creation
                    // fails, both factories get a null context.
                    EglBase.Context eglBaseContext = getRootEglBase() != null ? getEglBaseContext() : null;
                    videoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
                    videoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext, videoDecoderMixPixelLimit);
                    //对部分机型设置相应的解码器的最大硬解实例数
                    for (Map.Entry<String, Integer> pair : videoDecoderMaxInstanceLimitInfo.entrySet()) {
                        ((DefaultVideoDecoderFactory) videoDecoderFactory).setMaxHardwareDecoderLimit(pair.getKey(), pair.getValue());
                    }
                } else {
                    videoEncoderFactory = new SoftwareVideoEncoderFactory();
                    videoDecoderFactory = new SoftwareVideoDecoderFactory();
                }
                initialized = true;
            }
        }

        // The field is read after the lock is released. It is false only when this instance is not
        // initialized.
        return initialized;
    }

    private void checkInputSampleRate() {
        SpecialDeviceSampleRateInfo meizuM1822 = new SpecialDeviceSampleRateInfo("Meizu_M1822", 16000);
        specialInputSampleRateInfoList.add(meizuM1822);

        // The key is the manufacturer, an underscore and the model, compared ignoring case. For
        // example, manufacturer "Acme" with model "X1" gives "Acme_X1", which matches an entry
        // "acme_x1". The first match wins, and no match leaves the -1 default.
        String device = Build.MANUFACTURER + "_" + Build.MODEL;
        for (SpecialDeviceSampleRateInfo info : specialInputSampleRateInfoList) {
            if (info.modelName.compareToIgnoreCase(device) == 0) {
                overrideInputSampleRate = info.sampleRate;
                break;
            }
        }
    }

    private void checkOutputSampleRate() {
        SpecialDeviceSampleRateInfo vivoV2054A = new SpecialDeviceSampleRateInfo("vivo_V2054A", 44100);
        specialOutputSampleRateInfoList.add(vivoV2054A);
        String device = Build.MANUFACTURER + "_" + Build.MODEL;
        for (SpecialDeviceSampleRateInfo info : specialOutputSampleRateInfoList) {
            if (info.modelName.compareToIgnoreCase(device) == 0) {
                overrideOutputSampleRate = info.sampleRate;
                break;
            }
        }
    }

    private AudioDeviceModule createADM() {
        // Both checks run first so that the override fields are filled before the builder reads
        // them.
        checkOutputSampleRate();
        checkInputSampleRate();
        return JavaAudioDeviceModule.builder()
                .setAudioSource(mToggleAudioSource ? AudioSource.MIC : AudioSource.VOICE_COMMUNICATION)
                .setOutputSampleRate(overrideOutputSampleRate)
                .setInputSampleRate(overrideInputSampleRate)
                .setSamplesReadyCallback(VloudSDKConfig.getLocalAudioPipe())
                .setAudioRecordErrorCallback(audioErrorHandler)
                .setAudioTrackErrorCallback(audioErrorHandler)
                .setAudioTrackStateCallback(audioStateHandler)
                .setAudioRecordStateCallback(audioStateHandler)
                .setUseHardwareAcousticEchoCanceler(mAEC)
                .setUseHardwareNoiseSuppressor(mNS)
                .setUseHardwareAutomaticGainControl(mAGC)
                .createAudioDeviceModule();
    }

    private EglBase getRootEglBase() {
        synchronized (executeLock) {
            if (rootEglBase == null) {
                EglBase tmp = null;
                RuntimeException fromBuilder = null;
                try {
                    // Tried first; the second builder runs only if this one throws or returns
                    // null.
                    tmp = f_2.k(EglBase.CONFIG_PLAIN, "BRTCEglBase");
                } catch (RuntimeException e) {
                    fromBuilder = e;
                }
                if (tmp == null) {
                    // 回退到 EGL 10 的上下文
                    try {
                        tmp = f_2.h(EglBase.CONFIG_PLAIN);
                        // Success of the fallback clears the earlier failure, so its result is
                        // kept.
                        fromBuilder = null;
                    } catch (RuntimeException e) {
                        fromBuilder = e;
                    }
                }
                // If no attempt returned a base, rootEglBase stays null. A later call will try
                // again.
                if (fromBuilder != null) {
                    // Logged only when the last attempt threw. If the fallback returned null
                    // without throwing, nothing is logged and rootEglBase stays null.
                    LogUtil.e(TAG, "Failed to create EglBase", fromBuilder);
                } else {
                    rootEglBase = tmp;
                }
            }
        }
        // May return null when every attempt failed.
        return rootEglBase;
    }

    /**
     * 销毁这个配置
     */
    public void unInitialize() {
        synchronized (executeLock) {
            if (initialized) {
                LogUtil.i(TAG, "unInitialize BRTCCoreMediaOption");
                setRecordStateCallback(null);
                setRecordErrorCallback(null);
                setTrackErrorCallback(null);
                setTrackStateCallback(null);
                if (audioDeviceModule != null) {
                    audioDeviceModule.release();
                    audioDeviceModule = null;
                }
                // Reset so that the next initialize decides the audio source afresh from the model
                // list and config.
                mToggleAudioSource = false;
                JniCommon.nativeReleaseRef(nativeAudioEncoderFactory);
                // Zeroed after release, so the native getters return 0 rather than a released
                // pointer.
                nativeAudioEncoderFactory = 0;
                JniCommon.nativeReleaseRef(nativeAudioDecoderFactory);
                nativeAudioDecoderFactory = 0;
                // The threads owner pointer set from native is freed here. Afterwards
                // createVideoSource passes 0 until native sets a new pointer.
                nativeFreeCoreThreadsOwner(nativeCoreThreadsOwner);
                nativeCoreThreadsOwner = 0;
                initialized = false;
            }
        }
    }

    /**
     * 增加对于视频解码的最大实例限制
     *
     * @param codecMimeType 解码mime-type
     * @param maxLimit      最大的硬解解码实例限制
     */
    public void addVideoDecoderLimitInfo(String codecMimeType, int maxLimit) {
        // Stores the limit for a later initialize(). If the factories already exist, it is also
        // applied at once to a hardware decoder factory.
        if (videoDecoderMaxInstanceLimitInfo != null) {
            // ConcurrentHashMap rejects a null MIME type, and a repeated MIME type replaces the
            // earlier limit.
            videoDecoderMaxInstanceLimitInfo.put(codecMimeType, maxLimit);
            // With a software factory, or no factory yet, the live update is skipped and the
            // stored value waits for the next initialize.
            if (videoDecoderFactory instanceof DefaultVideoDecoderFactory) {
                ((DefaultVideoDecoderFactory) videoDecoderFactory).setMaxHardwareDecoderLimit(codecMimeType, maxLimit);
            }
        }
    }

    /**
     * 设置视频解码的最大分辨率限制
     *
     * @param width  视频解码支持的最大宽度
     * @param height 视频解码支持的最大高度
     */
    public void setVideoDecoderWHLimit(int width, int height) {
        // Stored as a pixel count that initialize reads; for example, 1920 x 1080 gives 2073600.
        videoDecoderMixPixelLimit = width * height;
    }

    // 为采集过程创建一个视频源，需要在 initialize() 成功后调用
    public long createVideoSource(boolean screencast) {
        // The pointer comes from setCoreThreadsOwnerPointer. It is 0 before native sets it and
        // after unInitialize.
        return nativeCreateVideoSource(screencast, nativeCoreThreadsOwner);
    }

    @CalledByNative
    public long getAudioDecoderFactoryPointer() {
        return nativeAudioDecoderFactory;
    }

    @CalledByNative
    public long getAudioEncoderFactoryPointer() {
        return nativeAudioEncoderFactory;
    }

    @CalledByNative
    public VideoDecoderFactory getVideoDecoderFactory() {
        return videoDecoderFactory;
    }

    @CalledByNative
    public VideoEncoderFactory getVideoEncoderFactory() {
        return videoEncoderFactory;
    }

    public EglBase.Context getEglBaseContext() {
        // Null until getRootEglBase has succeeded; this getter does not create the base.
        return rootEglBase != null ? rootEglBase.getEglBaseContext() : null;
    }

    @CalledByNative
    public long getAudioDeviceModulePointer() {
        // A value of 0 signals that no module exists, either before initialize or after
        // unInitialize.
        return audioDeviceModule != null ? audioDeviceModule.getNativeAudioDeviceModulePointer() : 0;
    }

    @CalledByNative
    public void setCoreThreadsOwnerPointer(long nativePointer) {
        // A zero pointer is logged but still stored.
        if (nativePointer == 0) {
            LogUtil.e(TAG, "Invalid BRTC core threads owner pointer!");
        }
        this.nativeCoreThreadsOwner = nativePointer;
    }

    /**
     * 开启扬声器
     *
     * @param speakOn 是否开启
     */
    public void setSpeakerPhoneOn(final boolean speakOn) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerPhoneOn(speakOn);
        }
    }

    public void setAutomaticGainControl(boolean mAGC) {
        this.mAGC = mAGC;
    }

    public void setNoiseSuppressor(boolean mNS) {
        this.mNS = mNS;
    }

    public int setPreferredAudioInput(AudioDeviceInfo audioDeviceInfo) {
        // Needs API 23 or later and a JavaAudioDeviceModule; otherwise the preference is ignored.
        if (audioDeviceModule instanceof JavaAudioDeviceModule
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((JavaAudioDeviceModule) audioDeviceModule).setPreferredInputDevice(audioDeviceInfo);
        }
        return -1;
    }

    /**
     * 设置系统混音流类型  @see {@link android.media.AudioAttributes}
     *
     * @param systemVolumeType 流类型
     */
    public void setSystemVolumeType(int systemVolumeType) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSystemVolumeType(systemVolumeType);
        } else {
            // Without a module, the value goes to a class-level setter of WebRtcAudioTrack instead
            // of being dropped.
            WebRtcAudioTrack.setAudioTrackUsageAttribute(systemVolumeType);
        }

    }

    /**
     * 更新音频模式
     *
     * @param audioMode 音频模式
     */
    public void updateAudioMode(int audioMode) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).updateAudioMode(audioMode);
        }
    }

    public void enablePreCreateAudioRecord(boolean preCreateAudioRecord) {
        // Read only in initialize, so set it before that call.
        this.isPreCreateAudioRecord = preCreateAudioRecord;
    }

    /**
     * 是否使用旧的访问Audio接口进行播放音频，需要在 initialize() 之前设置
     *
     * @param use 是否使用
     */
    public void useLegacyAudioTrack(boolean use) {
        this.useLegacyAudioTrack = use;
    }

    /**
     * 是否自动申请系统的音频焦点
     *
     * @param enable 是否开启
     */
    public void enableAutoRequestAudioFocus(boolean enable) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).enableAutoRequestAudioFocus(enable);
        }
    }

    /**
     * 获取扬声器音量
     *
     * @param type 音量类型
     * @return 未创建音频设备模块时返回 -1
     */
    public int getSpeakerVolume(boolean type) {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getSpeakerVolume(type);
        }
        return -1;
    }

    /**
     * 设置扬声器音量
     *
     * @param volume 音量
     */
    public void setSpeakerVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerVolume(volume);
        }
    }

    /**
     * 是否关闭所有下行声音播放
     *
     * @param mute true 不接收任何人声音
     */
    public void setSpeakerMute(boolean mute) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerMute(mute);
        }
    }

    /**
     * 获取麦克风音量
     *
     * @return 麦克风音量，未创建音频设备模块时返回 0
     */
    public int getMicrophoneVolume() {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getMicrophoneVolume();
        }
        return 0;
    }

    /**
     * 设置麦克风音量
     *
     * @param volume 改变麦克风收集音频的音量大小
     */
    public void setMicrophoneVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneVolume(volume);
        }
    }

    /**
     * 是否关闭所有麦克风收集声音
     *
     * @param mute 是否静音
     */
    public void setMicrophoneMute(boolean mute) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneMute(mute);
        }
    }

    /**
     * 开启本地音频录制
     */
    public void startLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(true);
        }
    }

    /**
     * 停止本地音频录制
     */
    public void stopLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(false);
        }
    }

    public void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callBack) {
        // The handler is wired into the module when the module is created, so caller callbacks can
        // be set before or after initialize.
        audioErrorHandler.setRecordErrorCallback(callBack);
    }

    public void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callBack) {
        audioErrorHandler.setTrackErrorCallback(callBack);
    }


    public void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        audioStateHandler.setAudioRecordStateCallback(callback);
    }

    public void setTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        audioStateHandler.setAudioTrackStateCallback(callback);
    }

    public AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getCurrentAudioRoute();
        }
        // Without a module, speakerphone is reported as the route.
        return AudioRoutingController.AudioRoute.SPEAKERPHONE;
    }

    public void setAudioRoute(AudioRoutingController.AudioRoute route) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRoute(route);
        }
    }

    public void setToggleAudioSource(boolean toggle) {
        // Stored for the next createADM and also forwarded to a live module.
        mToggleAudioSource = toggle;
        if (audioDeviceModule != null) {
            audioDeviceModule.setToggleAudioSource(toggle);
        }
    }

    public void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRouteStateCallback(callback);
        }
    }

    public void setAcousticEchoCanceler(boolean AEC) {
        this.mAEC = AEC;
    }

    public void updateInstanceConfig(BRTCInstanceConfig config) {
        if (audioDeviceModule != null) {
            if (config != null) {
                // Reaches only a live module and leaves mToggleAudioSource unchanged.
                audioDeviceModule.setToggleAudioSource(config.isUseMicAudioSource());
            }
        }
    }

    private static native long nativeCreateVideoSource(boolean isScreencast, long nativeCoreThreadsOwner);

    private static native void nativeFreeCoreThreadsOwner(long nativeCoreThreadsOwner);

    /**
     * Immutable pairing of a manufacturer_model key with the sample rate to force for that device.
     */
    private static class SpecialDeviceSampleRateInfo {
        public final String modelName;
        public final int sampleRate;

        public SpecialDeviceSampleRateInfo(String modelName, int sampleRate) {
            this.modelName = modelName;
            this.sampleRate = sampleRate;
        }
    }

}
