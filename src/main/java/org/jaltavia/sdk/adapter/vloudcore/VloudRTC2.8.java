package org.jaltavia.sdk.adapter.vloudcore;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.baijiayun.utils.LogUtil;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;

/**
 * Adapter that maps the BRTC API onto BRTCCoreService, keeping per-instance flags for local audio,
 * camera and screen capture so stop calls can tell whether a matching start happened.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    private boolean isStartLocalAudio;
    private BRTCDef.BRTCAudioQuality audioQuality;
    private boolean isFrontFacing;
    private boolean isStartPreviewCalledWhenSendCustomVideoData;
    private float whitenessLevel;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;

    private class InternalMusicPlayObserver implements BRTCCoreMusicPlayObserver {
        private final Map<Integer, BRTCAudioEffectManager.BRTCMusicPlayObserver> musicPlayObservers
                = new ConcurrentHashMap<>();

        /**
         * A later observer for the same music id replaces the earlier one.
         */
        public void addMusicPlayObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver) {
            musicPlayObservers.put(musicId, musicPlayObserver);
        }

        @Override
        public void onStart(int id, int errCode) {
            // Callbacks for ids with no registered observer are dropped.
            BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = musicPlayObservers.get(id);
            if (musicPlayObserver != null) {
                musicPlayObserver.onStart(id, errCode);
            }
        }

        @Override
        public void onPlayProgress(int id, long curPtsMs, long durationMs) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = musicPlayObservers.get(id);
            if (musicPlayObserver != null) {
                musicPlayObserver.onPlayProgress(id, curPtsMs, durationMs);
            }
        }

        @Override
        public void onComplete(int id, int errCode) {
            BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = musicPlayObservers.get(id);
            if (musicPlayObserver != null) {
                musicPlayObserver.onComplete(id, errCode);
            }
        }

        public void releaseAllObservers() {
            // Only detaches the core observers; the local map keeps its entries.
            Set<Integer> ids = musicPlayObservers.keySet();
            for (Integer id : ids) {
                BRTCCoreService.setMusicObserver(id, null);
            }
        }
    }

    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    private String preferredCameraId;
    private String preferredCameraId2;
    private BRTCSendVideoConfig cameraSendVideoConfig2;
    private boolean apiCallStartCameraCapture;
    private boolean apiCallStartScreenCapture;
    private BRTCVideoViewManager videoViewManager;

    @Override
    public void setWhitenessLevel(float whitenessLevel) {
        // Clamped to the 0..1 range, so 1.5 becomes 1 and -0.2 becomes 0; the clamped value is
        // stored even when no beauty manager exists yet.
        whitenessLevel = Math.min(1f, Math.max(0f, whitenessLevel));
        this.whitenessLevel = whitenessLevel;
        if (BRTCCoreService.getBeautyManager() != null) {
            // The enable state is refreshed before the level is pushed, since it reads the stored
            // whitenessLevel.
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setWhitenessLevel(whitenessLevel);
        }
    }

    @Override
    public void snapShotVideo(String id, BRTCDef.BRTCVideoStreamType streamType, BRTCListener.BRTCSnapShotListener listener) {
        BRTCVideoRenderer videoRenderer = videoViewManager
                .getVideoRenderer(id, streamType, null);
        if (videoRenderer != null) {
            videoRenderer.snapShot(listener);
        }
    }

    @Override
    public void startLocalAudio(BRTCDef.BRTCAudioQuality audioQuality) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开启本地音频，选取的音频质量：" + audioQuality);
        LogUtil.i("BRTC-Impl", "startLocalAudio with quality :" + audioQuality);
        // Without microphone permission nothing is started and isStartLocalAudio stays unchanged,
        // so a later stopLocalAudio will not disable the fake audio source.
        if (!BRTCUtils.hasMicPhonePermission(context)) {
            reportPlatformError(-1317, "No microphone permission");
            return;
        }

        this.audioQuality = audioQuality;
        // The core quality is picked by ordinal, so BRTCCoreAudioQuality must list its values in
        // the same order as BRTCDef.BRTCAudioQuality; a shorter core enum throws
        // ArrayIndexOutOfBoundsException.
        BRTCCoreService.startLocalAudio(BRTCCoreAudioQuality.values()[audioQuality.ordinal()]);
        // The previous state is captured before the flag is set so the fake audio source is
        // enabled only on the first start, not again on repeated calls.
        final boolean hadStartLocalAudio = isStartLocalAudio;
        this.isStartLocalAudio = true;
        // In Auto mode the volume type depends on whether local audio is running, so it is
        // reapplied after isStartLocalAudio changes.
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }
        if (!hadStartLocalAudio) {
            LogUtil.i("BRTC-Impl", "Enable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(true);
        }
    }

    @Override
    public void startLocalPreview(String cameraId, BRTCVideoView videoView) {
        LogUtil.i("BRTC-Impl", "startLocalPreview with preferred camera id: " + cameraId);
        // preferredCameraId is compared before being overwritten; a null cameraId makes
        // compareToIgnoreCase throw NullPointerException, and the other startLocalPreview
        // overloads set the field to "" so it is never null here after them.
        final boolean previousCameraChanged = preferredCameraId.compareToIgnoreCase(cameraId) != 0;
        preferredCameraId = cameraId;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
        // The switch runs after the preview is started, so a changed camera id takes effect on the
        // capture that was just opened.
        if (previousCameraChanged) {
            switchMultipleCamera(cameraId);
        }
    }

    @Override
    public void startLocalPreview2(String cameraId, BRTCVideoView videoView) {
        LogUtil.i("BRTC-Impl", "startLocalPreview2 with camera id: " + cameraId);
        // The same camera cannot feed both the main and the second preview; the second one is
        // refused with error -1316 when its id matches the camera already selected by the main
        // capture.
        if (null != cameraCapturerWrapper) {
            final String cachedCameraName = cameraCapturerWrapper.getCurrentSelectCameraName();
            if (!TextUtils.isEmpty(cachedCameraName) && cachedCameraName.equals(cameraId)) {
                LogUtil.w("BRTC-Impl", "[" + cameraId
                        + "] has been opened with startLocalPreview(), set another one please");
                reportError(-1316,
                        "[" + cameraId + "] has been opened", true);
                return;
            }
        }
        // The id is stored before the wrapper is prepared so the preparation can read which camera
        // to open.
        preferredCameraId2 = cameraId;
        if (!prepareCameraCaptureWrapper2()) {
            LogUtil.e("BRTC-Impl", "Fatal error when prepare camera capture wrapper #2");
            return;
        }
        // The second camera renders through the SUB renderer slot of the local user, which is the
        // same slot stop() and stopLocalPreview2 remove.
        videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.SUB, null);

        BRTCVideoRenderer vr = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (null == vr) {
            LogUtil.e("BRTC-Impl", "startLocalPreview: brtcVideoRenderer is null");
            return;
        }
        vr.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> {
                    // The first-frame callback reports the BIG stream ordinal even though this
                    // renderer is SUB.
                    listenerProxy.onFirstVideoFrame(
                            roomConfig.userId,
                            BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height);
                });
            }
        }, (BRTCAdaptCanvas) videoView));
        // The encoder parameters come from cameraSendVideoConfig2, so it must be set before this
        // method runs; the capture uses the same width, height and frame rate.
        BRTCCoreVideoEncParam presetEncoderParam = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(cameraSendVideoConfig2.orientationMode))
                .build();
        cameraCapturerWrapper2.startCapture(cameraSendVideoConfig2.resolution.width, cameraSendVideoConfig2.resolution.height, cameraSendVideoConfig2.frameRate);
        LogUtil.d("BRTC-Impl", "startLocalPreview2: " +
                "VideoSource = " + cameraCapturerWrapper2.getNativeVideoSourcePointer() +
                ", VideoSink = " + vr.getNativeSinkPointer());
        // Rendering starts before the native source and sink are handed to the core, so the sink
        // is ready when frames arrive.
        vr.startRender();
        // The second camera is published through the screen-capture path on the SUB stream type,
        // so it shares that stream with screen sharing.
        BRTCCoreService.startScreenCapture(BRTCCoreVideoStreamType.SUB, presetEncoderParam,
                cameraCapturerWrapper2.getNativeVideoSourcePointer(), vr.getNativeSinkPointer());
    }

    @Override
    public boolean startPlayMusic(BRTCAudioEffectManager.BRTCAudioMusicParam musicParam) {
        BRTCCoreAudioMusicParam param = new BRTCCoreAudioMusicParam.Builder()
                .musicId(musicParam.id)
                .musicSourcePath(musicParam.path)
                .loopCount(musicParam.loopCount)
                .publish(musicParam.publish)
                .isShortFile(musicParam.isShortFile)
                .startTimeInMs(musicParam.startTimeMS)
                .endTimeInMs(musicParam.endTimeMS).build();
        BRTCCoreService.startPlayMusic(param);
        // Always returns false, whatever the core call does.
        return false;
    }

    @Override
    public void startRemoteView(String userId, int streamType, SurfaceView videoRenderSurfaceView) {
        startRemoteViewInternal(userId, streamType, null, videoRenderSurfaceView);
    }

    @Override
    public void startScreenCapture(int streamType,
                                   BRTCVideoView videoView,
                                   BRTCSendVideoConfig videoConfig,
                                   BRTCScreenShareConfig screenShareConfig) {
        apiCallStartScreenCapture = true;
        startScreenCaptureInternal(streamType, videoView, videoConfig, screenShareConfig);
    }

    @Override
    public int stop(int id) {
        // The player is stopped first and its result is returned regardless of the renderer
        // cleanup that follows.
        final int result = BRTCCoreMediaPlayer.stop(id);
        if (videoViewManager != null) {
            // The bundle for this player id selects which SUB renderer of the local user is
            // removed.
            final Bundle bundle = getMediaPlayerViewBundle(id);
            BRTCVideoViewManager.VideoRenderType type = BRTCVideoViewManager.VideoRenderType.SUB;
            BRTCVideoRenderer renderer = videoViewManager.getVideoRenderer(roomConfig.userId, type, bundle);
            if (null != renderer) {
                renderer.stopRender();
            }
            // Removal runs even when no renderer was found.
            videoViewManager.removeVideoRenderer(roomConfig.userId, type, bundle);
        }
        return result;
    }

    @Override
    public void stopLocalAudio() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地音频");
        LogUtil.i("BRTC-Impl", "stopLocalAudio");
        BRTCCoreService.stopLocalAudio();
        // Mirrors startLocalAudio: the fake audio source is disabled only if audio had been
        // started, so a stop without a start leaves it alone.
        final boolean hadStartLocalAudio = isStartLocalAudio;
        this.isStartLocalAudio = false;
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }
        if (hadStartLocalAudio) {
            LogUtil.i("BRTC-Impl", "Disable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(false);
        }
    }

    @Override
    public void stopLocalPreview() {
        // Clearing the API flag lets internal logic know the camera is no longer wanted by the
        // caller.
        apiCallStartCameraCapture = false;
        isStartPreviewCalledWhenSendCustomVideoData = false;
        stopLocalPreviewInternal();
    }

    @Override
    public void stopLocalPreview2() {
        if (null != cameraCapturerWrapper2) {
            cameraCapturerWrapper2.stopCapture();
        }
        // The second camera travels on the screen-capture path, so stopping it also stops that
        // core capture.
        BRTCCoreService.stopScreenCapture();
        BRTCVideoRenderer renderer = videoViewManager
                .getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (null != renderer) {
            renderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        // The SUB stream is muted after its renderer is removed so no further frames are sent.
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
    }

    @Override
    public void stopPlayMusic(int id) {
        BRTCCoreService.stopPlayMusic(id);
    }

    @Override
    public void stopRemoteView(String userId, int streamType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        // The base class cleanup runs before the core stops the remote stream and the local
        // renderer is released.
        super.stopRemoteView(userId, streamType);
        BRTCCoreService.stopRemoteView(
                userId,
                BRTCCoreVideoStreamType.getTypeByIndex(streamType)
        );
        BRTCVideoRenderer renderer = videoViewManager
                .getVideoRenderer(
                        userId,
                        BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType),
                        null);
        if (null != renderer) {
            renderer.stopRender();
        }
        // The stream type is converted to the same render type used for the lookup so the matching
        // renderer is removed.
        videoViewManager
                .removeVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
    }

    @Override
    public void stopScreenCapture() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止屏幕共享");
        // The flag is cleared before the internal stop, which may read it.
        apiCallStartScreenCapture = false;
        stopScreenCaptureInternal();
    }

    @Override
    public int switchCamera(boolean frontFacing) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，是否前置：" + frontFacing);
        if (cameraCapturerWrapper != null) {
            // The frontFacing argument is only logged; the wrapper toggles cameras and the method
            // always returns 0.
            cameraCapturerWrapper.switchCamera();
        }
        return 0;
    }

    @Override
    public void switchMultipleCamera(String cameraId) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，摄像头 ID：" + cameraId);
        LogUtil.i("BRTC-Impl", "switchMultipleCamera: cameraId: " + cameraId);
        // The preferred id is stored immediately, while the actual switch runs later on the posted
        // task.
        preferredCameraId = cameraId;
        postTask(() -> _lambda$switchMultipleCamera$4(cameraId));
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType role) {
        // Any role other than anchor maps to audience.
        BRTCCoreService.switchRole(
                role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ?
                        BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR
                        : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE
        );
    }

    @Override
    public void updateRemoteView(String uid, int streamType, BRTCVideoView videoView) {
        BRTCVideoRenderer videoRenderer = videoViewManager
                .getVideoRenderer(uid, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (videoRenderer != null) {
            videoRenderer.updateVideoView(videoView);
            // A new first-render listener is attached so the first frame in the new view is
            // reported again.
            videoRenderer.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
                @Override
                public void onFrameSize(int width, int height) {
                    postTask(() -> {
                        listenerProxy.onFirstVideoFrame(uid, streamType, width, height);
                    });
                }
            }, (BRTCAdaptCanvas) videoView));
        }
    }

    @Override
    public void startRemoteView(String userId, int streamType, BRTCVideoView videoView) {
        startRemoteViewInternal(userId, streamType, videoView, null);
    }

    @Override
    public void pullUsers(int maxMemberCount) {
        
    }

    @Override
    public void muteLocalVideo2(String cameraId, boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2 with id: " + cameraId + ", mute:" + mute);
        // Muting or unmuting the second camera first (re)starts its preview with no view.
        startLocalPreview2(cameraId, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void startLocalPreview(SurfaceView renderSurfaceViewByManager) {
        // An empty id clears any preferred camera so the default selection is used.
        preferredCameraId = "";
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(null, renderSurfaceViewByManager);
    }

    @Override
    public void startLocalPreview(boolean isFrontFacing,
                                  BRTCVideoView videoView) {
        preferredCameraId = "";
        // Facing is stored for the internal start to choose the camera.
        this.isFrontFacing = isFrontFacing;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
    }

}
