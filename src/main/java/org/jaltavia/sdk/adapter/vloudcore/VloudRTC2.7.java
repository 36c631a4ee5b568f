package org.jaltavia.sdk.adapter.vloudcore;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import com.baijiayun.utils.LogUtil;
import java.nio.ByteBuffer;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;

/*
 * Adapter setters that forward camera, audio, media player, music and
 * video encoding settings to the core service, logging them to the debug panel.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {

    private BRTCVideoViewManager videoViewManager;
    private boolean isStartLocalAudio;
    private BRTCSendVideoConfig cameraSendVideoConfig;
    private BRTCSendVideoConfig cameraSendVideoConfig2;
    private BRTCSendVideoConfig smallSendVideoConfig;
    private boolean enableSmallStream;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    private int configuredAudioAttribute;
    private BRTCInnerVideoFrameListener innerVideoFrameListener;
    private final InternalMusicPlayObserver internalMusicPlayObserver;
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;
    private BRTCDef.BRTCGSensorMode gravitySensorMode;

    @Override
    public int setCameraFocusPosition(int x, int y) {
        // Returns 0 when no camera wrapper exists, so a missing camera is not reported as a
        // failure.
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.setFocusPosition(x, y) : 0;
    }

    @Override
    public int setCameraZoomRatio(float value) {
        // The zoom ratio is truncated to an int, so 1.9 becomes 1. The method returns -1 even when
        // the zoom is applied.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setZoom((int) value);
        }
        return -1;
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvCameraVideo, boolean autoRecvScreenVideo) {
        LogUtil.i("BRTC-Impl", "setDefaultStreamRecvMode: " + autoRecvCameraVideo + ", " + autoRecvScreenVideo);
        BRTCCoreService.setDefaultStreamRecvMode(autoRecvCameraVideo, autoRecvScreenVideo);
        String logStr = "设置默认流接收模式，是否自动接收音频：" + autoRecvCameraVideo + "，是否自动接收视频：" + autoRecvScreenVideo;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, logStr);
    }

    @Override
    public void setForceOrientation(int orientation) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setForceOrientation(orientation);
        }
    }

    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        this.gravitySensorMode = mode;
    }

    @Override
    public void setLocalRenderParams(final BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setLocalRenderParams(roomConfig.userId, params);
        }
    }

    @Override
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener) {

        // A single inner listener is created lazily and reused, so later calls only swap its
        // format and external listener.
        if (innerVideoFrameListener == null) {
            innerVideoFrameListener = new BRTCInnerVideoFrameListener();
        }

        // 2 is the NV21 pixel format
        if (pixelFormat != 2) {
            throw new IllegalArgumentException("Only support NV21 pixel format on this version");
        }

        innerVideoFrameListener.setPixelForamt(pixelFormat, bufferType);
        innerVideoFrameListener.setExternalVideoFrameListener(listener);

        // If the camera wrapper does not exist yet, the listener is stored but not attached here.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        }

        return 0;
    }


    @Override
    public void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE localMirrorType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置本地视频镜像模式：" + localMirrorType);
        // videoViewManager is not null-checked here, unlike in the render-param setters.
        videoViewManager.setLocalViewMirror(roomConfig.userId, localMirrorType);
    }

    @Override
    public void setLogPath(String path) {
        LogUtil.setLogDirPath(path);
    }


    @Override
    public void setMediaPlayerListener(BRTCMediaPlayerListener listener) {
        // The core media player gets its observer only once. Later calls just replace the external
        // listener inside the same wrapper.
        if (mediaPlayerObserverWrapper == null) {
            mediaPlayerObserverWrapper = new BRTCMediaPlayerObserverWrapper();
            BRTCCoreMediaPlayer.setObserver(mediaPlayerObserverWrapper);
        }
        mediaPlayerObserverWrapper.setExternalListener(listener);
    }

    @Override
    public int setMediaPlayerView(int playerId, BRTCVideoView videoView) {
        if (videoViewManager == null || videoView == null) {
            return -1;
        }
        // The bundle keyed by playerId keeps each player's SUB renderer apart from the others for
        // the same local user.
        Bundle extraBundle = getMediaPlayerViewBundle(playerId);
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
        videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, true, renderType, extraBundle);
        // -1 means no view manager or no view was supplied. -2 means the renderer could not be
        // found after it was added. Otherwise the result of the core setView is returned.
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, extraBundle);
        if (brtcVideoRenderer != null) {
            long nativeCapturePointer = brtcVideoRenderer.getNativeSinkPointer();
            return BRTCCoreMediaPlayer.setView(playerId, nativeCapturePointer);
        } else {
            return -2;
        }
    }

    @Override
    public void setMusicObserver(int songID, BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver) {
        // Every song registers the same shared internal observer with the core, which dispatches
        // to the per-song observer added on the next line.
        BRTCCoreService.setMusicObserver(songID, internalMusicPlayObserver);
        internalMusicPlayObserver.addMusicPlayObserver(songID, musicPlayObserver);
    }

    @Override
    public void setMusicPitch(int songID, float pitch) {
        BRTCCoreService.setMusicPitch(songID, pitch);
    }

    @Override
    public void setMusicPlayoutVolume(int songID, int volume) {
        BRTCCoreService.setMusicPlayoutVolume(songID, volume);
    }

    @Override
    public void setMusicPublishVolume(int songID, int volume) {
        BRTCCoreService.setMusicPublishVolume(songID, volume);
    }

    @Override
    public void setMusicSpeedRate(int songID, float speedRate) {
        BRTCCoreService.setMusicSpeedRate(songID, speedRate);
    }

    @Override
    public void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam qosParam) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置网络优化参数: " + qosParam.toString());
        // Any preference other than Smooth maps to CLEAR.
        BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference qosPreference = (qosParam.getPreference() == BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceSmooth)
                ? BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.SMOOTH : BRTCCoreNetworkQosParam.BRTCCoreVideoQosPreference.CLEAR;
        BRTCCoreService.setNetworkQosParam(new BRTCCoreNetworkQosParam(qosPreference, BRTCCoreVideoStreamType.getTypeByIndex(qosParam.getStreamType())));
    }

    @Override
    public int setPitch(int playerId, float pitch) {
        return BRTCCoreMediaPlayer.setAudioPitch(playerId, pitch);
    }

    @Override
    public int setPlaybackSpeed(int playerId, float speedRate) {
        return BRTCCoreMediaPlayer.setPlaybackSpeed(playerId, speedRate);
    }

    @Override
    public int setPlayoutVolume(int playerId, int volume) {
        return BRTCCoreMediaPlayer.setAudioPlayoutVolume(playerId, volume);
    }

    @Override
    public int setPreferredAudioInput(AudioDeviceInfo builtInMic) {
        return BRTCCoreService.setPreferredAudioInput(builtInMic);
    }

    @Override
    public int setPublishVolume(int playerId, int volume) {
        return BRTCCoreMediaPlayer.setAudioPublishVolume(playerId, volume);
    }

    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "set remote(" + userId + ") audio volume: " + volume);
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置远端用户 " + userId + " 的音量： " + volume);
        BRTCCoreService.setRemoteAudioVolume(userId, volume);
    }

    @Override
    public void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType videoStreamType, BRTCDef.BRTCRenderParams params) {
        if (videoViewManager != null) {
            videoViewManager.setRemoteRenderParams(userId, videoStreamType, params);
        }
    }

    @Override
    public int setRemoteVideoStreamType(String userId, int streamType) {
        LogUtil.i("BRTC-Impl", "setRemoteVideoStreamType: " + userId + ", " + streamType);
        BRTCCoreService.setRemoteVideoStreamType(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置远端用户视频流类型，用户ID：" + userId + "，流类型：" + streamType);
        return 0;
    }

    @Override
    public int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType) {
        this.configuredSystemVolumeType = volumeType;
        // 1: media volume, 2: call volume
        int expectedAudioAttribute;
        // Auto follows local audio state. It picks call volume while local audio is started and
        // media volume otherwise. Any type other than Auto or Media falls to call volume.
        switch (volumeType) {
            case BRTCSystemVolumeTypeAuto:
                if (isStartLocalAudio) {
                    expectedAudioAttribute = 2;
                } else {
                    expectedAudioAttribute = 1;
                }
                break;

            case BRTCSystemVolumeTypeMedia:
                expectedAudioAttribute = 1;
                break;

            default:
                expectedAudioAttribute = 2;
                break;
        }
        // 3 is AudioManager.MODE_IN_COMMUNICATION, 0 is AudioManager.MODE_NORMAL
        BRTCCoreService.updateAudioMode(expectedAudioAttribute == 2 ? 3 : 0);

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo,
                "设置系统音量类型: " + volumeType + "，当前音频属性：" + configuredAudioAttribute + "，期望设置为：" + expectedAudioAttribute);
        // The core is told only when the attribute changes. Repeated calls still update the audio
        // mode but skip setSystemVolumeType, and the current attribute is returned either way.
        if (expectedAudioAttribute != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setSystemVolumeType from " + configuredAudioAttribute + " to " + expectedAudioAttribute);
            configuredAudioAttribute = expectedAudioAttribute;
            BRTCCoreService.setSystemVolumeType(expectedAudioAttribute);
        }
        return configuredAudioAttribute;
    }


    @Override
    public void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mirrorMode) {
        boolean enableMirror;
        BRTCDef.BRTCVideoRotation rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        switch (mirrorMode) {
            case HORIZONTAL:
                enableMirror = true;
                break;
            case VERTICAL:
                enableMirror = true;
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
                break;
            // This case falls through to default on purpose. It keeps the 180 rotation but clears
            // the mirror flag.
            case HORIZONTAL_VERTICAL:
                // flipping both ways equals a 180 degree rotation without mirroring
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
            default:
                enableMirror = false;
                break;
        }

        // Mirror is applied before rotation. Because setVideoEncoderRotation disables the G-sensor
        // mode, every mirror mode, including HORIZONTAL, also turns off G-sensor rotation.
        setVideoEncoderMirror(enableMirror);
        setVideoEncoderRotation(rotation);
    }

    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置是否进行编码镜像: " + mirror);
        BRTCCoreService.setVideoEncoderMirror(mirror);
    }

    @Override
    public void setVideoEncoderParam(BRTCSendVideoConfig param) {

        // An identical config returns before any capture restart or encoder update;
        // cameraSendVideoConfig must be non-null here.
        if (cameraSendVideoConfig.configEquals(param)) {
            return;
        }

        LogUtil.i("BRTC-Impl", "setVideoEncoderParam: " + param.toString());
        cameraSendVideoConfig = param;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置视频编码参数: " + param.toString());

        // Capture is restarted so the camera delivers frames at the new resolution and frame rate
        // before the encoder is reconfigured.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
            cameraCapturerWrapper.startCapture(param.resolution.width, param.resolution.height, param.frameRate);
        }

        BRTCCoreVideoEncParam coreVideoEncParam = new BRTCCoreVideoEncParam.Builder()
                .codecType(param.codec == BRTCSendVideoConfig.VideoCodec.H264 ? BRTCCoreVideoEncParam.BRTCCoreCodecType.H264 : BRTCCoreVideoEncParam.BRTCCoreCodecType.VP8)
                .videoWidth(param.resolution.width)
                .videoHeight(param.resolution.height)
                .videoFps(param.frameRate)
                .videoBitrate(param.bitrate)
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(param.orientationMode))
                .build();
        BRTCCoreService.setVideoEncoderParam(coreVideoEncParam);
        // The small stream is re-applied after every main encoder change, using the stored flag
        // and config.
        enableEncSmallVideoStream(enableSmallStream, smallSendVideoConfig);
    }

    @Override
    public void setVideoEncoderParam2(BRTCSendVideoConfig sendVideoConfig) {
        // The early return compares against the last accepted config, so an identical config never
        // restarts capture or the screen-capture pipeline; the field must be non-null before the
        // first call.
        if (cameraSendVideoConfig2.configEquals(sendVideoConfig)) {
            return;
        }

        LogUtil.i("BRTC-Impl", "setVideoEncoderParam2: " + sendVideoConfig.toString());

        cameraSendVideoConfig2 = sendVideoConfig;

        // If no SUB renderer exists, the new config is already stored, so a later call with the
        // same config returns early and never starts capture.
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e("BRTC-Impl", "setVideoEncoderParam2: brtcVideoRenderer is null");
            return;
        }

        // The previous secondary stream is stopped before capture restarts, so the core never sees
        // two screen-capture sessions for the SUB stream at once.
        BRTCCoreService.stopScreenCapture();

        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
            cameraCapturerWrapper2.startCapture(sendVideoConfig.resolution.width, sendVideoConfig.resolution.height, sendVideoConfig.frameRate);
        }

        // Sizes, bitrate, fps and codec come from the field just assigned, which is the same
        // object as sendVideoConfig. The codec maps by enum ordinal, so both codec enums must keep
        // the same order.
        BRTCCoreVideoEncParam encParam = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(sendVideoConfig.orientationMode))
                .build();

        BRTCCoreService.startScreenCapture(
                BRTCCoreVideoStreamType.SUB,
                encParam,
                cameraCapturerWrapper2.getNativeVideoSourcePointer(),
                brtcVideoRenderer.getNativeSinkPointer());
    }

    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation videoEncoderRotation) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置编码旋转角度: " + videoEncoderRotation);
        // Setting a fixed encoder rotation overrides gravity-sensor handling, so the stored mode
        // is forced to DISABLE and later sensor logic no longer rotates.
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            LogUtil.w("BRTC-Impl", "setVideoEncoderRotation will disable current GSensorMode: " + gravitySensorMode);
            gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        }
        // Rotation maps across by ordinal, so BRTCCoreVideoRotation must list its values in the
        // same order as BRTCDef.BRTCVideoRotation.
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[videoEncoderRotation.ordinal()]);
    }

    @Override
    public void setVideoFallbackEnable(boolean enable) {
        BRTCCoreService.setVideoFallbackEnable(enable);
    }

    @Override
    public void setVideoMuteImage(Bitmap image, int interval) {
        if (image != null) {
            // The pixels are copied as raw bytes in the bitmap's own config. A null image is
            // ignored and leaves any earlier mute image set.
            ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
            image.copyPixelsToBuffer(buffer);
            BRTCCoreService.setVideoMuteImage(buffer.array(), image.getWidth(), image.getHeight(), interval);
        }
    }

    @Override
    public void setVideoSvcEnable(boolean enabled, BRTCDef.BRTCVideoStreamType videoStreamType) {
        BRTCCoreService.setVideoSvcEnable(enabled, BRTCCoreVideoStreamType.getTypeByIndex(videoStreamType.getValue()));
    }

    @Override
    public void setVoiceEarMonitorVolume(int volume) {
        BRTCCoreService.setVoiceEarMonitorVolume(volume);
    }

    @Override
    public void setWatermark(android.graphics.Bitmap watermark, int streamType, float x, float y, float width) {

        BRTCCoreVideoStreamType coreStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamType);

        // A null bitmap sends an empty buffer with zero size, which the core takes as removing the
        // watermark for that stream type.
        if (watermark == null) {
            BRTCCoreService.setWaterMark(coreStreamType, new byte[0], BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32, 0, 0, x, y, 1, true);
            return;
        }

        // Only ARGB_8888 is accepted because its pixels are copied as 4-byte RGBA32. Other configs
        // are logged and ignored, leaving any earlier watermark in place.
        if (watermark.getConfig() != android.graphics.Bitmap.Config.ARGB_8888) {
            LogUtil.e("BRTC-Impl", "Only support set watermark image with Bitmap.Config.ARGB_8888 format");
            return;
        }

        // The buffer is sized to getByteCount, which is row stride times height. For example, a
        // 100x50 ARGB_8888 bitmap with no row padding gives 100*4*50 = 20000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(watermark.getByteCount());
        watermark.copyPixelsToBuffer(byteBuffer);

        BRTCCoreService.setWaterMark(coreStreamType, byteBuffer.array(), BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32, watermark.getWidth(), watermark.getHeight(), x, y, width, true);
    }
}
