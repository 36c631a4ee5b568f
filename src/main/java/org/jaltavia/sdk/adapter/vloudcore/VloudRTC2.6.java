package org.jaltavia.sdk.adapter.vloudcore;
import android.util.Log;

import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.utils.LogUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.R;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;

/**
 * Adapter that maps the BRTC API onto BRTCCoreService and BRTCCoreMediaPlayer. Camera, screen and
 * media-player calls go through wrappers or static core calls, and query methods fall back to
 * fixed defaults when no camera wrapper exists.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {

    private BRTCVideoViewManager videoViewManager;

    private boolean isFrontFacing;
    private DisplayOrientationDetector orientationEventListener;
    /**
     * Id of the one media source allowed open at a time; zero means none is open.
     */
    private int currentMediaSourceId;
    private boolean isStartLocalAudio;
    private boolean isStartPreviewCalledWhenSendCustomVideoData;
    private boolean isCustomVideoCaptureEnabled;
    private float beautyLevel;
    private BRTCInnerAudioFrameListener innerAudioFrameListener;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;
    private BRTCDef.BRTCAudioQuality audioQuality;

    @Override
    public boolean init() {
        super.init();
        this.orientationEventListener = new DisplayOrientationDetector(this.context);
        // Display rotation changes are forwarded to _lambda$init$2.
        this.orientationEventListener.setListener(rotation -> _lambda$init$2(rotation));

        // The raw resource is copied to a file on every init, before the audio event sink is set
        // up.
        extractAudioRawDataToFile(this.context, R.raw.gvalue2, "Gvalue2.pcm");

        initAudioEventSink();
        return true;
    }

    @Override
    protected void reportError(int errCode, String errMsg, boolean isBlockingError) {
        super.reportError(errCode, errMsg, isBlockingError);
        LogUtil.e("BRTC-Impl", errCode + ", " + errMsg);

        // The listener notification is posted as a task, while the log lines here run right away
        // on the caller's thread.
        this.postTask(() -> _lambda$reportError$0(isBlockingError, errCode, errMsg));

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "SDK 遇到错误，错误码：" + errCode + "，错误信息：" + errMsg);
    }

    @Override
    public void joinRoom() {
        BRTCCoreService.joinRoom(new BRTCCoreRoomParams.Builder().withRoomId(roomConfig.roomId)
                .withAppId(roomConfig.appId).withUserId(roomConfig.userId)
                .withRoleType(roomConfig.role == BRTCDef.BRTCRoleType.BRTCRoleAnchor
                        ? BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE)
                .withCustomInfo(getCustomInfoStrForJoinRoom()).withFieldTrial(BRTCCoreService.getAllFieldTrails())
                .build());
    }

    @Override
    public void leaveRoom() {
        // Blocks until the leave task has finished, so state is torn down before this method
        // returns.
        runTaskUntilFinished(() -> _lambda$leaveRoom$3());
    }

    @Override
    public boolean isFrontCamera() {
        // The wrapper's live facing takes precedence; the cached isFrontFacing flag is used only
        // when no camera wrapper exists.
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraFacing() == BRTCCameraCaptureWrapper.CameraFacing.FRONT;
        }
        return this.isFrontFacing;
    }

    @Override
    public void removeLocalPreview(BRTCVideoView view) {
        // Rendering stops even when no renderer is found, so the view is detached from video
        // either way.
        view.stopRender();
        // The local preview is looked up under the user's own id; the BIG renderer holds the main
        // stream.
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeLocalPreview, current view count: " + videoRenderer.removeVideoView(view));
        }
    }

    @Override
    public void removeLocalPreview2(BRTCVideoView view) {
        view.stopRender();
        // The SUB renderer holds the second local stream.
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeLocalPreview2, current view count: " + videoRenderer.removeVideoView(view));
        }
    }

    @Override
    public void removeRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeRemoteView, current view count for " + userId + ": " + videoRenderer.removeVideoView(view));
        }
    }

    @Override
    public void pauseScreenCapture() {
        if (this.screenCaptureWrapper != null) {
            this.screenCaptureWrapper.pauseCapture();
        }
        BRTCCoreService.pauseScreenCapture();
    }

    @Override
    public void resumeScreenCapture() {
        if (this.screenCaptureWrapper != null) {
            this.screenCaptureWrapper.resumeCapture();
        }
        BRTCCoreService.resumeScreenCapture();
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute all remote audio: " + mute);

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变所有远端用户音频 mute 状态: " + mute);

        BRTCCoreService.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local audio: " + mute);

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地音频 mute 状态: " + mute);

        // Unmuting before startLocalAudio would leave nothing to unmute, so capture is started
        // with the stored audioQuality first. That value may still be null if no quality was ever
        // set.
        if (!mute && !this.isStartLocalAudio) {
            LogUtil.w("BRTC-Impl", "Execute muteLocalAudio(false) before startLocalAudio, call startLocalAudio automatically with quality: " + audioQuality);
            startLocalAudio(audioQuality);
        }
        BRTCCoreService.muteLocalAudio(mute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_REMOTE, "mute remote(" + userId + ") audio: " + mute);

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远端用户 " + userId + " 的音频 mute 状态: " + mute);

        BRTCCoreService.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        LogUtil.i("BRTC-Impl", "muteAllRemoteVideoStreams: " + mute);
        BRTCCoreService.muteAllRemoteVideo(mute);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video: " + mute);

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变本地视频 mute 状态: " + mute);

        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.BIG, mute);
    }

    @Override
    public void muteLocalVideo2(boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2: " + mute);

        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远程视频流 mute 状态: " + userId + ", streamType: " + streamType + ", mute: " + mute);
        LogUtil.i("BRTC-Impl", "muteRemoteVideoStream(" + userId + ", " + streamType + "): " + mute);

        // The int stream type is mapped through the core enum's index, so its values must match
        // BRTCCoreVideoStreamType's indices.
        BRTCCoreService.muteRemoteVideo(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType), mute);
    }

    @Override
    public boolean isCameraTorchSupported() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.isCameraTorchSupported();
        }
        return false;
    }

    @Override
    public boolean isAutoFocusEnabled() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.isCameraAutoFocusEnable();
        }
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.isCameraZoomSupported();
        }
        return false;
    }

    @Override
    public Float getCameraZoomMaxRatio() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraZoomMaxRatio();
        }
        // -1 means no camera wrapper exists, so no zoom ratio can be reported.
        return -1f;
    }

    @Override
    public String[] getCameraNames() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraNames();
        }
        return new String[0];
    }

    @Override
    public List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String deviceName) {
        // Each core capture format is turned into a plain width and height pair; with no camera
        // wrapper an empty, immutable list is returned.
        if (this.cameraCapturerWrapper != null) {
            List<CameraEnumerationAndroid.CaptureFormat> captureFormats = this.cameraCapturerWrapper.getCameraSupportFormats(deviceName);
            List<BRTCDef.BRTCCameraCaptureFormat> formats = new ArrayList<>();
            for (CameraEnumerationAndroid.CaptureFormat f : captureFormats) {
                formats.add(new BRTCDef.BRTCCameraCaptureFormat(f.width, f.height));
            }
            return formats;
        }
        return Collections.emptyList();
    }

    @Override
    public void setBeautyLevel(float level) {
        // The level is clamped to [0, 1] and stored even when no beauty manager exists. For
        // example, 1.7 becomes 1.0 and -0.2 becomes 0.0.
        float clampedLevel = this.beautyLevel = Math.min(1.0f, Math.max(0.0f, level));
        // The enable state is refreshed before the level is applied, and both only happen while
        // the core has a beauty manager.
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setBeautyLevel(clampedLevel);
        }
    }

    @Override
    public void setAllMusicVolume(int volume) {
        BRTCCoreService.setAllMusicVolume(volume);
    }

    @Override
    public void pausePlayMusic(int id) {
        BRTCCoreService.pausePlayMusic(id);
    }

    @Override
    public void resumePlayMusic(int id) {
        BRTCCoreService.resumePlayMusic(id);
    }

    @Override
    public void seekMusicToPosInMS(int id, int pts) {
        BRTCCoreService.seekMusicToPosInTime(id, pts);
    }

    @Override
    public Long getMusicCurrentPosInMS(int id) {
        return BRTCCoreService.getMusicCurrentPosInMS(id);
    }

    @Override
    public Long getMusicDurationInMS(String path) {
        return BRTCCoreService.getMusicDurationInMS(path);
    }

    @Override
    public void setAudioCaptureVolume(int volume) {
        LogUtil.i("BRTC-Impl", "setAudioCaptureVolume: " + volume);
        BRTCCoreService.setAudioCaptureVolume(volume);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        LogUtil.i("BRTC-Impl", "setAudioPlayoutVolume: " + volume);
        BRTCCoreService.setAudioPlayoutVolume(volume);
    }

    @Override
    public BRTCDef.BRTCAudioRoute getCurrentAudioRoute() {
        AudioRoutingController.AudioRoute route = BRTCCoreService.getCurrentAudioRoute();
        switch (route) {
            case HEADSET:
                return BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
            case EARPIECE:
                return BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
            case HEADSET_BLUETOOTH:
                return BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
            // Any core route other than the three listed, speakerphone included, is reported as
            // speakerphone.
            default:
                return BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
        }
    }

    @Override
    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        // The length comes from the array itself, so a null data array throws before the core is
        // reached.
        return BRTCCoreService.sendCustomCmdMsg(cmdId, data, data.length, reliable, ordered);
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        return BRTCCoreService.sendSEIMsg(data, data.length, repeatCount);
    }

    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener) {
        // The inner listener is created and registered with the core only once. Later calls just
        // swap the external listener it forwards to, and null is passed through as given.
        if (this.innerAudioFrameListener == null) {
            this.innerAudioFrameListener = new BRTCInnerAudioFrameListener();
            BRTCCoreService.setAudioFrameCallback(innerAudioFrameListener);
        }

        this.innerAudioFrameListener.setExternalAudioFrameListener(listener);
    }

    @Override
    public int setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        BRTCDef.BRTCAudioRoute currentRoute = this.getCurrentAudioRoute();
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置音频路由，从 " + currentRoute + " 设置为 " + route);

        // The audio mode is updated before the headset check, so it changes even when the route
        // switch is then refused.
        BRTCCoreService.updateAudioMode(3);

        // While a wired headset is in use the route is not changed and -1 is returned; the
        // requested route is ignored.
        if (currentRoute == BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset) {
            LogUtil.w("BRTC-Impl", "can not switch audio route when current audio route is wired headset");
            return -1;
        }

        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setAudioRoute: " + route.name());
        // Any route not matched below, speakerphone included, maps to SPEAKERPHONE.
        AudioRoutingController.AudioRoute core_route = AudioRoutingController.AudioRoute.SPEAKERPHONE;
        switch (route) {
            case BRTCAudioModeWiredHeadset:
                core_route = AudioRoutingController.AudioRoute.HEADSET;
                break;
            case BRTCAudioModeEarpiece:
                core_route = AudioRoutingController.AudioRoute.EARPIECE;
                break;
            case BRTCAudioModeBlueTooth:
                core_route = AudioRoutingController.AudioRoute.HEADSET_BLUETOOTH;
                break;
            default:
                break;
        }
        BRTCCoreService.setAudioRoute(core_route);
        return 0;
    }

    @Override
    public void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame) {
        // Only 1 or 2 channels are accepted; other counts are logged and the frame is dropped.
        if (audioFrame.channel != 1 && audioFrame.channel != 2) {
            Log.e("BRTC-Impl", "Only mono or stereo audio data is supported now, please check channel count");
            return;
        }

        // An empty data array is dropped; a null array would throw here.
        if (audioFrame.data.length == 0) {
            Log.e("BRTC-Impl", "Please fill audio frame data before send");
            return;
        }

        BRTCCoreService.sendCustomAudioData(TypeConverter.convertToBRTCCoreAudioFrame(audioFrame));
    }

    @Override
    public void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame frame) {
        // Frames are dropped without notice unless custom video capture is enabled.
        if (!this.isCustomVideoCaptureEnabled) {
            return;
        }
        // A null frame passes this check and is handed to the converter as is. Only buffer type 2
        // is accepted, and any other type throws instead of returning.
        if (frame != null && frame.bufferType != 2) {
            throw new IllegalArgumentException("Only support BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY now");
        }

        // The first custom frame starts a local preview with zero handles, once only, so the core
        // has a running local video pipeline to feed.
        if (!isStartPreviewCalledWhenSendCustomVideoData) {
            BRTCCoreService.startLocalPreview(0L, 0L);
            isStartPreviewCalledWhenSendCustomVideoData = true;
        }
        BRTCVideoFrame videoFrame = frame;
        BRTCCoreService.sendCustomVideoData(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), VideoFrameConverter.covertBRTCToCoreVideoFrame(videoFrame));
    }

    @Override
    public int open(BRTCMediaSource source) {
        // A non-zero id means a source is already open, so it is stopped first to keep at most one
        // source open.
        if (this.currentMediaSourceId != 0) {
            LogUtil.w("BRTC-Impl", "Only surpport open one media source, close previous one: " + this.currentMediaSourceId);
            stop(this.currentMediaSourceId);
        }
        // The new id is recorded before the core open call, so it stays set even if that call
        // returns an error code.
        this.currentMediaSourceId = source.getId();
        // Autoplay starts playback right away, so a running camera capture is stopped here just as
        // play() stops it.
        if (source.isAutoPlay()) {
            if (this.cameraCapturerWrapper != null && this.cameraCapturerWrapper.isCaptureStarted()) {
                LogUtil.w("BRTC-Impl", "Open media file with autoplay mode, close camera capture and stop local preview automatically");
                stopLocalPreview();
            }
        }
        return BRTCCoreMediaPlayer.open(new BRTCCoreMediaPlayerSource.Builder().setId(source.getId())
                .setPath(source.getPath()).setLoopCount(source.getLoopCount()).setPublish(source.isPublish())
                .setStartTimeMs(source.getStartTimeMs()).setAutoPlay(source.isAutoPlay())
                .setVideoEncodeWidth(source.getVideoEncodeWidth()).setVideoEncodeHeight(source.getVideoEncodeHeight())
                .setVideoEncodeFps(source.getVideoEncodeFps()).setVideoEncodeBitrate(source.getVideoEncodeBitrate())
                .build());
    }

    @Override
    public int play(int mediaSourceId) {
        // Playback replaces camera capture, so a running capture and its preview are stopped
        // before the player starts.
        if (this.cameraCapturerWrapper != null && this.cameraCapturerWrapper.isCaptureStarted()) {
            LogUtil.w("BRTC-Impl", "Play media file, close camera capture and stop local preview automatically");
            stopLocalPreview();
        }
        return BRTCCoreMediaPlayer.play(mediaSourceId);
    }

    @Override
    public int pause(int mediaSourceId) {
        return BRTCCoreMediaPlayer.pause(mediaSourceId);
    }

    @Override
    public int resume(int mediaSourceId) {
        return BRTCCoreMediaPlayer.resume(mediaSourceId);
    }

    @Override
    public int seek(int mediaSourceId, long timeMs) {
        return BRTCCoreMediaPlayer.seek(mediaSourceId, timeMs);
    }

    @Override
    public int muteAudio(int mediaSourceId, boolean mute) {
        return BRTCCoreMediaPlayer.muteAudio(mediaSourceId, mute);
    }

    @Override
    public int setAllVolume(int mediaSourceId, int volume) {
        return BRTCCoreMediaPlayer.setAllAudioVolume(mediaSourceId, volume);
    }

    @Override
    public long getCurrentPlayPosInMs(int mediaSourceId) {
        return BRTCCoreMediaPlayer.getCurrentPlayPosInMs(mediaSourceId);
    }

    @Override
    public long getDurationInMs(int mediaSourceId) {
        return BRTCCoreMediaPlayer.getDurationInMs(mediaSourceId);
    }
}
