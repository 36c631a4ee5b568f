package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Size;
import com.baijiayun.audio.WebRtcAudioUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.json.JSONObject;

public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private SdkDebugPanel sdkDebugPanel;
    private boolean enableSmallStream;
    private BRTCSendVideoConfig cameraSendVideoConfig;
    private BRTCSendVideoConfig smallSendVideoConfig;
    private BRTCVideoViewManager videoViewManager;
    private boolean isCustomVideoCaptureEnabled;
    private String comments;
    private String cameraEnumType;
    private boolean autoSetSmallStreamRatio;
    private boolean enableGrayscale;

    private boolean enableVideoBkColored;
    private boolean cameraToTexture;

    @Override
    public void addRemoteView(String s, int i, BRTCVideoView brtcVideoView) {
        // A remote view can attach only to a renderer that already exists for this user and stream
        // type. Otherwise the view is dropped with a warning.
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(s, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(i), null);
        if (videoRenderer != null) {
            int count = videoRenderer.addVideoView(brtcVideoView);
            LogUtil.i("BRTC-Impl", "After addRemoteView, current view count for " + s + ": " + count);
        } else {
            LogUtil.w("BRTC-Impl", "Not found BRTCVideoRenderer, do you forget to call startRemoteView?");
        }
    }

    @Override
    public void addLocalPreview2(BRTCVideoView localView) {
        // The local second preview uses the SUB renderer under the local user id. Until that
        // renderer exists, views are dropped.
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (videoRenderer != null) {
            int count = videoRenderer.addVideoView(localView);
            LogUtil.i("BRTC-Impl", "After addLocalPreview2, current view count: " + count);
        } else {
            LogUtil.w("BRTC-Impl", "Not found BRTCVideoRenderer #2, do you forget to call startLocalPreview2 or muteLocalVideo2?");
        }
    }

    public void extractAudioRawDataToFile(Context context, int rawResourceId, String filename) {
        // copy raw file to external files dir
        Resources resource = context.getResources();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // The copy goes to the app's external files dir, under the given name. An existing file of
        // that name is overwritten.
        File modelFile = new File(context.getExternalFilesDir(null), filename);
        try {
            inputStream = resource.openRawResource(rawResourceId);
            outputStream = new FileOutputStream(modelFile);
            byte[] buffer = new byte[1024];
            int numRead;
            // Stops on a read of 0 as well as -1. Each chunk holds at most 1024 bytes.
            while ((numRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, numRead);
            }
            outputStream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                // Both streams are closed in one try, so if closing the output throws, the input
                // is left open.
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // update extra json to use the copied file
        try {
            JSONObject audioExtraParams = new JSONObject();
            JSONObject audioExtraParamsV1 = new JSONObject();
            audioExtraParamsV1.put("audio_omlsa_file_path", modelFile.getAbsolutePath());
            audioExtraParams.put("brtc.audio.config", audioExtraParamsV1);
            BRTCCoreService.callExperimentalAPI(audioExtraParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enableCameraTorch(boolean b) {
        // Without a camera wrapper, the torch reports false and auto focus reports 0.
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableTorch(b);
        } else {
            return false;
        }
    }

    @Override
    public int enableCameraAutoFocus(boolean b) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableCameraAutoFocus(b);
        } else {
            return 0;
        }
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // The interval is clamped to at least 100 ms before it reaches the core, so 50 becomes
        // 100, while enabling is decided on the raw value: 0 or a negative number turns evaluation
        // off.
        BRTCCoreService.enableAudioVolumeEvaluation(Math.max(100, interval), interval > 0);
    }

    @Override
    public void enableAutoRequestAudioFocus(boolean enable) {
        BRTCCoreService.enableAutoRequestAudioFocus(enable);
    }

    @Override
    public void enableCustomAudioCapture(boolean enable) {
        BRTCCoreService.enableCustomAudioCapture(enable);
    }

    @Override
    public void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enable) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_APICALL,
                "enableCustomVideoCapture, type:" + streamType + ", enable:" + enable);
        // The flag is recorded whatever the stream type, so it keeps only the last call's value.
        this.isCustomVideoCaptureEnabled = enable;
        BRTCCoreService.enableCustomVideoCapture(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), enable);
    }

    @Override
    public void enableVoiceEarMonitor(boolean enable) {
        BRTCCoreService.enableVoiceEarMonitor(enable);
    }

    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallStreamVideoConfig) {
        // A null config is rejected with -1 and changes nothing, including the enabled flag.
        if (smallStreamVideoConfig == null) {
            return -1;
        }

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变小流编码状态，是否启用小流：" + enable + "，小流编码参数：" + smallStreamVideoConfig);

        LogUtil.i("BRTC-Impl", "enableEncSmallVideoStream: " + enable + ", " + smallStreamVideoConfig);

        smallSendVideoConfig = smallStreamVideoConfig;
        // If need auto-set aspect ratio of small stream according to camera stream.
        if (autoSetSmallStreamRatio) {
            // Get suitable size
            Size size = BRTCUtility.matchSizeRatio(
                    new Size(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height),
                    new Size(smallSendVideoConfig.resolution.width, smallSendVideoConfig.resolution.height)
            );
            LogUtil.i("BRTC-Impl", "Update small video resolution from " + smallStreamVideoConfig.resolution + " to " + size);
            // The caller's config object is changed in place, because smallSendVideoConfig and the
            // argument are the same instance.
            smallSendVideoConfig.resolution.width = size.width;
            smallSendVideoConfig.resolution.height = size.height;
        }

        // Update to SDK
        BRTCCoreService.enableSmallVideoStream(enable, new BRTCCoreVideoEncParam.Builder()
                .videoWidth(smallSendVideoConfig.resolution.width)
                .videoHeight(smallSendVideoConfig.resolution.height)
                .videoBitrate(smallSendVideoConfig.bitrate)
                .videoFps(smallSendVideoConfig.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(smallSendVideoConfig.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(smallStreamVideoConfig.orientationMode))
                .build());
        // The flag is stored only after the core call returns, so it follows the last request that
        // got past the null check.
        this.enableSmallStream = enable;
        return 0;
    }

    @Override
    public void enableGrayScaleFilter(boolean enable) {
        this.enableGrayscale = enable;
        // Without a beauty manager only the flag is stored. The stored value is then the only
        // place the request survives.
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().enableGrayscaleFilter(enable);
        }
    }

    @Override
    public void enableVideoCapture(boolean enable) {
        // The wrapper is created on demand. If that fails the request is only logged and nothing
        // is reported back to the caller.
        if (!createCameraCaptureWrapper()) {
            LogUtil.e("BRTC-Impl", "Failed to create CameraCaptureWrapper, cannot set video capture enabled state");
        } else {
            if (enable) {
                // Capture starts at the camera stream's configured resolution and frame rate, so
                // cameraSendVideoConfig must be set first.
                this.cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height, cameraSendVideoConfig.frameRate);
            } else {
                this.cameraCapturerWrapper.stopCapture();
            }
        }
    }

    @Override
    public int getAudioCaptureVolume() {
        return BRTCCoreService.getAudioCaptureVolume();
    }

    @Override
    public int getAudioPlayoutVolume() {
        return BRTCCoreService.getAudioPlayoutVolume();
    }

    @Override
    public void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFields) {
        for (BRTCExtraParamsParser.ChangedFieldInfo changedField : changedFields) {
            String blockName = changedField.blockName;
            String fieldName = changedField.fieldName;
            if (blockName.compareToIgnoreCase("brtc.global.config") == 0) {
                if (fieldName.compareToIgnoreCase("native_log") == 0) {
                    // Turning native_log off does not reset the level or detach the callback; they
                    // are only set when it is enabled.
                    if (BRTCExtraParamsParser.getInstance().isEnableNativeLog()) {
                        BRTCCoreService.setLogLevel(BRTCExtraParamsParser.getInstance().getNativeLogLevel());
                        BRTCCoreService.setLogCallback(brtcCoreLogCallback);
                    }
                }
                if (fieldName.compareToIgnoreCase("hw_dec_limit") == 0) {
                    // Each decoder limit in the list is added again on every change of this field.
                    for (BRTCExtraParamsParser.HardwareDecoderLimitInfo limitInfo : BRTCExtraParamsParser.getInstance().getHardwareDecoderLimitInfoList()) {
                        BRTCCoreService.addVideoDecoderLimitInfo(limitInfo.codecName, limitInfo.maxInstanceCount);
                    }
                }
                if (fieldName.compareToIgnoreCase("debug_view_back_color") == 0) {
                    enableVideoBkColored = BRTCExtraParamsParser.getInstance().isUseCustomBkColorForVideoView();
                    if (videoViewManager != null) {
                        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
                    }
                }
                if (fieldName.compareToIgnoreCase("debug_debugging_information") == 0) {
                    // The panel is built lazily the first time this field changes and reused after
                    // that.
                    if (sdkDebugPanel == null) {
                        sdkDebugPanel = new SdkDebugPanel(context);
                    }
                    sdkDebugPanel.showDebugPanel(
                            BRTCExtraParamsParser.getInstance().isShowDebugPanel(),
                            BRTCExtraParamsParser.getInstance().isShowDebugPanelwithLandscape()
                    );
                    sdkDebugPanel.setLocalUserId(roomConfig.userId);
                }
            } else if (blockName.compareToIgnoreCase("brtc.app.config") == 0) {
                if (fieldName.compareToIgnoreCase("comments") == 0) {
                    comments = BRTCExtraParamsParser.getInstance().getComments();
                }
            } else if (blockName.compareToIgnoreCase("brtc.audio.config") == 0) {
                if (fieldName.compareToIgnoreCase("builtInaec") == 0) {
                    BRTCCoreService.setAcousticEchoCanceler(BRTCExtraParamsParser.getInstance().isEnableBuiltInAec());
                }
                if (fieldName.compareToIgnoreCase("builtInns") == 0) {
                    BRTCCoreService.setNoiseSuppressor(BRTCExtraParamsParser.getInstance().isEnableBuiltInNs());
                }
                if (fieldName.compareToIgnoreCase("builtInagc") == 0) {
                    BRTCCoreService.setAutomaticGainControl(BRTCExtraParamsParser.getInstance().isEnableBuiltInAgc());
                }
                if (fieldName.compareToIgnoreCase("android_builtinaec_whitelist") == 0) {
                    for (Object deviceInfo : BRTCExtraParamsParser.getInstance().getForceBuiltInAecList()) {
                        // Entries are matched against manufacturer and model joined with no
                        // separator, ignoring case, so a whitelist entry must be written the same
                        // way. Only a match turns the built-in AEC on; no match leaves the earlier
                        // setting alone.
                        if (((String) deviceInfo).compareToIgnoreCase(Build.MANUFACTURER + Build.MODEL) == 0) {
                            BRTCCoreService.setAcousticEchoCanceler(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_source_whitelist") == 0) {
                    for (String deviceInfo : BRTCExtraParamsParser.getInstance().getSpecialAudioSourcelList()) {
                        // The audio-source and AGC2 lists below match on the model alone, ignoring
                        // case, unlike the AEC whitelist above.
                        if (deviceInfo.compareToIgnoreCase(Build.MODEL) == 0) {
                            BRTCCoreService.setToggleAudioSource(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_agc2_blacklist") == 0) {
                    for (String deviceInfo : BRTCExtraParamsParser.getInstance().getAudioAgc2BlackList()) {
                        // A model on the blacklist gets voice detection off and the configured
                        // initial AGC2 digital gain in one experimental call. The loop stops at
                        // the first match, so the call is sent at most once.
                        if (deviceInfo.compareToIgnoreCase(Build.MODEL) == 0) {
                            JsonObject jsonObject = new JsonObject();
                            JsonObject subObject = new JsonObject();
                            subObject.addProperty("voice_detection_enable", false);
                            subObject.addProperty("agc2_adaptive_digital_init_gain_db", BRTCExtraParamsParser.getInstance().getAgc2AdaptiveDigitalInitGainDb());
                            jsonObject.add("brtc.audio.config", subObject);
                            BRTCCoreService.callExperimentalAPI(jsonObject.toString());
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("sdk_default_microphone_volume") == 0) {
                    BRTCCoreService.setMicrophoneVolume(BRTCExtraParamsParser.getInstance().getDefaultMicVolume());
                }
                if (fieldName.compareToIgnoreCase("sdk_default_speaker_volume") == 0) {
                    int volume = BRTCExtraParamsParser.getInstance().getDefaultSpeakerVolume();
                    // The default speaker volume is applied straight to the system audio manager.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    WebRtcAudioUtils.adjustSpeakerVolume(audioManager, volume);
                }
                if (fieldName.compareToIgnoreCase("precreate_audiorecord") == 0) {
                    BRTCCoreService.enablePreCreateAudioRecord(BRTCExtraParamsParser.getInstance().isEnablePrecreateAudioRecord());
                }
                if (fieldName.compareToIgnoreCase("use_legacy_audio_track") == 0) {
                    BRTCCoreService.useLegacyAudioTrack(BRTCExtraParamsParser.getInstance().isUseLegacyAudioTrack());
                }
            } else if (blockName.compareToIgnoreCase("brtc.video.params") == 0) {
                if (fieldName.compareToIgnoreCase("local_mirror") == 0) {
                    // The parsed mode is clamped between NONE and FRONT_HORIZONTAL_REAR_NONE
                    // before it indexes values(), so an out-of-range value picks the nearest end
                    // instead of throwing ArrayIndexOutOfBoundsException.
                    int value = Math.min(Math.max(BRTCExtraParamsParser.getInstance().getLocalMirrorMode(), BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.NONE.ordinal()),
                            BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.FRONT_HORIZONTAL_REAR_NONE.ordinal());
                    setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE.values()[value]);
                }
                if (fieldName.compareToIgnoreCase("enc_mirror") == 0) {
                    setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode.fromIndex(BRTCExtraParamsParser.getInstance().getEncodeMirrorMode()));
                }
                if (fieldName.compareToIgnoreCase("codec_name") == 0) {
                    LogUtil.i("BRTC-Impl", "Set video codec to " + BRTCExtraParamsParser.getInstance().getVideoCodecNameCode() + " by experimental call");
                }
                if (fieldName.compareToIgnoreCase("auto_set_smallstream_ratio") == 0) {
                    autoSetSmallStreamRatio = BRTCExtraParamsParser.getInstance().isAutoSetSmallStreamRatio();
                }
                if (fieldName.compareToIgnoreCase("android_hardware_encode_blacklist") == 0) {
                    final List<String> videoHardwareEncoderBlackList = BRTCExtraParamsParser.getInstance().getVideoHardwareEncoderBlackList();
                    // These entries are added to a static set shared by every encoder factory in
                    // the process, and nothing here removes them, so repeated updates only grow
                    // the set.
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.addAll(videoHardwareEncoderBlackList);
                }
                if (fieldName.compareToIgnoreCase("android_hw_enc_except_manufactors") == 0) {
                    final List<String> manufactors = BRTCExtraParamsParser.getInstance().getVideoHwEncodeExceptionManufactors();
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MANUFACTORS.addAll(manufactors);
                }
                if (fieldName.compareToIgnoreCase("camera_enum_type") == 0) {
                    cameraEnumType = BRTCExtraParamsParser.getInstance().getCameraType();
                    // Both camera settings are read from the same field and only take effect the
                    // next time the capturer is set up.
                    cameraToTexture = BRTCExtraParamsParser.getInstance().isCameraToTexture();
                }
                if (fieldName.compareToIgnoreCase("video_hw_decoder_limit") == 0) {
                    Size size = BRTCExtraParamsParser.getInstance().getVideoHardwareDecoderSizeLimit();
                    BRTCCoreService.setVideoDecoderWHLimit(size.width, size.height);
                }
            } else if (blockName.compareToIgnoreCase("brtc.field.trials") == 0) {
                // In this block every change re-adds the whole field-trial map, whatever the field
                // name.
                Map<?, ?> fieldTrialMap = BRTCExtraParamsParser.getInstance().getFieldTrialsMap();
                for (Map.Entry<?, ?> entry : fieldTrialMap.entrySet()) {
                    LogUtil.i("BRTC-Impl", "Add field trial: " + (String) entry.getKey() + ", value: " + (String) entry.getValue());
                    // Key and value are joined with no separator, so any delimiter the field-trial
                    // string needs must already sit at the end of the key or the start of the
                    // value.
                    BRTCCoreService.addFieldTrials((String) entry.getKey() + (String) entry.getValue());
                }
            }
        }
    }
}
