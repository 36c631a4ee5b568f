/*
 * Maps the public BRTCAdapter calls onto static BRTCCoreService and BRTCCoreMediaPlayer calls. It
 * also turns core, camera, audio-device and screen-capture callbacks into listenerProxy events,
 * most of them queued through postTask. Every video path pairs a capturer wrapper's native source
 * pointer with a renderer's native sink pointer. The renderer comes from BRTCVideoViewManager,
 * keyed by user id, render type BIG or SUB and an optional Bundle. A statistics HandlerThread,
 * started by the onEnterRoom callback, fills externalStatistics from core reports and drains it on
 * a 2000 ms grid. leaveRoom tears all of this down in a fixed order and finally detaches the core
 * listener registered in the constructor.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.HardwareVideoEncoderFactory;
import com.baijiayun.Size;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.jaltavia.R;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCInnerDefine;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerConfig;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;
import org.jaltavia.webrtc.sdk.BRTCCoreRoomParams;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioMusicParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLocalStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMediaPlayerSource;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreMusicPlayObserver;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreNetworkQosParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreRemoteStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRotation;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreWaterMarkSrcType;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the BRTC API onto BRTCCoreService and BRTCCoreMediaPlayer. It bridges the native
 * core callbacks and the two camera capturers to the SDK listener proxy, keeps per-instance flags for
 * local audio, camera and screen capture so stop calls can tell whether a matching start happened, and
 * owns the statistics snapshot handed out through externalStatistics.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    private static final String TAG = "BRTC-Impl";
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";
    private static final int STATISTICS_DELAY = 2000;
    private static final String LOG_REPORT_TAG = "VloudRTC";

    private static final String AUDIO_EVENT_SINK_TAG = "BRTC-AudioEvent";
    /**
     * recoveryCamera applies the same limits as literals: at most 10 restart attempts, each after
     * a 2000 ms delay.
     */
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 10;
    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2000;

    /**
     * Set from the camera_enum_type extra parameter. While it is null or empty the wrapper keeps
     * its own enumerator, and cameraToTexture is not passed at creation.
     */
    private String cameraEnumType;
    /**
     * Requested camera side, used whenever the main wrapper is created or prepared.
     * onCameraSwitchDone writes the real side back here, and isFrontCamera falls back to this
     * value only while no wrapper exists.
     */
    private boolean isFrontFacing;

    private BRTCCoreCallbackListener brtcCoreCallbackListener;

    /**
     * Created in init. Enabled while camera preview runs and disabled by stopping preview or
     * starting a screen share. Its rotation events reach checkRotationIfEnabled.
     */
    private DisplayOrientationDetector orientationEventListener;
    /**
     * Starts disabled. setGSensorMode changes it, and setVideoEncoderRotation forces it back to
     * disabled so a rotation set by hand is not overwritten by the next orientation event.
     */
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    /**
     * Preferred id of the main camera. startLocalPreview(String, ...) compares a new id with this
     * one, ignoring case, to decide whether a camera switch is also needed.
     */
    private String preferredCameraId;
    /**
     * Preferred id of the second camera, read only when prepareCameraCaptureWrapper2 first creates
     * that wrapper.
     */
    private String preferredCameraId2;
    /**
     * Encoder config of the main camera stream. Its resolution and frame rate also drive every
     * main camera startCapture call, including the automatic restarts in resetPreview.
     */
    private BRTCSendVideoConfig cameraSendVideoConfig;
    /**
     * Defaults to 320x180 at 15 fps. enableEncSmallVideoStream replaces it with the caller's
     * object, and setVideoEncoderParam sends it again after the main config changes.
     */
    private BRTCSendVideoConfig smallSendVideoConfig;
    /**
     * Encoder config for the second camera, which is published on the SUB stream.
     */
    private BRTCSendVideoConfig cameraSendVideoConfig2;

    /**
     * True between startLocalAudio and stopLocalAudio. In Auto volume mode it selects call or
     * media volume, it lets muteLocalAudio(false) start audio first, and it limits fake audio
     * source toggling to real state changes.
     */
    private boolean isStartLocalAudio;
    /**
     * Set once the core preview has been started, either by a camera preview or by the first
     * custom video frame, so sendCustomVideoData starts it at most once. stopLocalPreview clears
     * it.
     */
    private boolean isStartPreviewCalledWhenSendCustomVideoData;
    /**
     * While true, camera preview requests return early and sendCustomVideoData forwards frames.
     * The one flag covers every stream type.
     */
    private boolean isCustomVideoCaptureEnabled;
    private String fieldTrials;
    /**
     * Sent as part of the join-room custom info. It is updated from the comments field of the
     * brtc.app.config block.
     */
    private String comments;

    /**
     * Target time in ms of the next statistics tick, with 0 meaning none scheduled yet. Each tick
     * advances it by exactly 2000, so the period is kept on a fixed grid instead of drifting.
     */
    private long statisticsProcessTimestamp;
    /**
     * Guards every read and write of externalStatistics.
     */
    private final Object statisticsLock = new Object();
    /**
     * A single Runnable instance, so removeCallbacks in timerStatistics can cancel the very tick
     * it previously posted.
     */
    private final Runnable statisticsProcess;
    /**
     * Recreated by startStatisticsReport and quit by stopStatisticsReport. statisticsHandler is
     * null whenever no thread runs, and then core reports and ticks are dropped.
     */
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;

    /**
     * Last enable flag given to enableEncSmallVideoStream. setVideoEncoderParam replays it after
     * the main encoder changes.
     */
    private boolean enableSmallStream;
    /**
     * From auto_set_smallstream_ratio. When true, the small stream resolution is refitted to the
     * main stream's shape on every enableEncSmallVideoStream call.
     */
    private boolean autoSetSmallStreamRatio;
    /**
     * True when any of beauty, whiteness or grayscale processing is active, as computed by
     * updateBeautyEnableState.
     */
    private boolean enableVpp;

    /**
     * Last attribute sent to BRTCCoreService.setSystemVolumeType, 1 for media and 2 for call,
     * following the mapping in setSystemVolumeType. Starting at 1 means an initial media choice
     * sends nothing.
     */
    private int configuredAudioAttribute;

    /**
     * Beauty and whiteness are stored clamped to 0..1. Any value above 0 counts as enabled.
     */
    private float beautyLevel;
    private float whitenessLevel;
    private boolean enableGrayscale;

    /**
     * Last quality passed to startLocalAudio. muteLocalAudio(false) reuses it when it must start
     * audio first.
     */
    private BRTCDef.BRTCAudioQuality audioQuality;
    /**
     * Only while this is Auto do startLocalAudio and stopLocalAudio recompute the audio attribute.
     */
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;

    /**
     * Passed together with cameraEnumType. It has no effect while no enum type is configured.
     */
    private boolean cameraToTexture;

    /**
     * Views from the last camera preview, held weakly. Ending a BIG screen share can then restart
     * the preview on them without keeping a destroyed view alive.
     */
    private WeakReference<BRTCVideoView> localPreviewVideoView;
    private WeakReference<SurfaceView> localPreviewSurfaceView;

    /**
     * Stream the screen share is published on. BIG replaces the camera stream, so camera preview
     * and screen capture stop each other. SUB runs alongside the camera.
     */
    private BRTCCoreVideoStreamType screenStreamType;

    /**
     * Creates the camera and screen wrappers. It is destroyed in releaseRoomResources.
     */
    private BRTCVideoCapturerFactory videoCapturerFactory;
    /**
     * The main camera, second camera and screen wrappers are created lazily and set to null on
     * leave.
     */
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;

    /**
     * True while the app has asked for camera preview. When a BIG screen share stops, the camera
     * preview is restarted only if this is set.
     */
    private boolean apiCallStartCameraCapture;
    private boolean apiCallStartScreenCapture;

    /**
     * Restart attempts since the last captured frame. onFirstFrameAvailable resets it to 0.
     */
    private int cameraExceptionRecoveryRetryCount;
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener;
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2;

    /**
     * Id of the last opened media source, or 0 if none has been opened. open stops that id before
     * opening another.
     */
    private int currentMediaSourceId;

    /**
     * From debug_view_back_color. It is handed to the view manager at construction, while still
     * false, and again on every change.
     */
    private boolean enableVideoBkColored;
    /**
     * Video and audio frame listeners are created lazily and kept for the instance's lifetime.
     * Only the external listener inside them is swapped.
     */
    private BRTCInnerVideoFrameListener innerVideoFrameListener;
    private BRTCInnerAudioFrameListener innerAudioFrameListener;

    /**
     * Created only when the debug_debugging_information parameter arrives. Until then every
     * addLogToDebugPanel call does nothing.
     */
    private SdkDebugPanel sdkDebugPanel;

    /**
     * One core-side music observer that routes callbacks to app observers by music id.
     */
    private final InternalMusicPlayObserver internalMusicPlayObserver;
    /**
     * Registered once with BRTCCoreMediaPlayer. Leaving the room clears its external listener.
     */
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;

    /**
     * Collects core statistics between ticks. Each tick copies its arrays and clears them in
     * place, so the same object serves the whole instance.
     */
    private final BRTCStatistics externalStatistics;

    /**
     * Owns the renderers keyed by user id, render type and an optional Bundle, and hands out their
     * native sink pointers.
     */
    private BRTCVideoViewManager videoViewManager;

    /**
     * Private, so instances come only from createVloudRTC. It sets defaults, builds the three
     * listeners, registers the core listener globally and creates the capturer factory and view
     * manager. No capture or room action starts here.
     */
    private VloudRTC2(Context context, BRTCRoomConfig config) {
        super(context, config);
        // A method reference is stored once, so the same Runnable is both posted and removed.
        statisticsProcess = this::timerStatistics;
        gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
        // 1 is the media attribute in setSystemVolumeType's mapping, matching the Auto default
        // while no local audio runs.
        configuredAudioAttribute = 1;
        configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;
        cameraSendVideoConfig = new BRTCSendVideoConfig();
        // Fallback small stream config, used by setVideoEncoderParam's replay until the app
        // supplies its own.
        smallSendVideoConfig = new BRTCSendVideoConfig(new BRTCSendVideoConfig.BRTCVideoResolution(320, 180),
                BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15, 100,
                BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO);
        cameraSendVideoConfig2 = new BRTCSendVideoConfig();
        cameraToTexture = true;
        comments = "";
        screenStreamType = BRTCCoreVideoStreamType.BIG;
        isFrontFacing = true;
        preferredCameraId = "";
        preferredCameraId2 = "";
        currentMediaSourceId = 0;

        // Each core callback may log to the debug panel, then most pass the event to listenerProxy
        // through postTask. onExitRoom goes to the main thread instead, onWarning and
        // onUserVideoSizeChanged are only logged, onError goes through reportError, and statistics
        // go to the statistics thread.
        brtcCoreCallbackListener = new BRTCCoreCallbackListener() {
            private static final String NATIVE_CB_TAG = "BRTC-native-CB";

            @Override
            public void onSendFirstLocalAudioFrame() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSendFirstLocalAudioFrame 事件");
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalAudioFrame");
                    listenerProxy.onSendFirstLocalAudioFrame();
                });
            }

            @Override
            public void onTryToReconnect() {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onTryToReconnect");
                    listenerProxy.onTryToReconnect();
                });
            }

            @Override
            public void onSwitchRole(int i, String s) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSwitchRole 事件");
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onSwitchRole: " + i + ", " + s);
                    listenerProxy.onSwitchRole(i, s);
                });
            }

            @Override
            public void onQueryUser(String[] strings, String[] strings1) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onQueryUser 事件");
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onQueryUser: " + strings + ", " + strings1);
                    // The room id comes from roomConfig, because the core callback does not carry
                    // it.
                    listenerProxy.onQueryUser(roomConfig.roomId, strings, strings1);
                });
            }

            @Override
            public void onEnterRoom(int i) {
                // Logs AVC codec info only when it is non-empty, then notifies the app and starts
                // the statistics loop. A second onEnterRoom restarts the loop, since
                // startStatisticsReport stops any earlier thread first.
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onEnterRoom: " + i);
                    String codecInfo = BRTCUtility.getAvcMediaCodecInfo();
                    if (!codecInfo.isEmpty()) {
                        String info = "logMediaCodecInfo: " + codecInfo;
                        BRTCUtils.reportAndLogout2("BRTC-Impl", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_VDM, info);
                    }

                    listenerProxy.onEnterRoom(i);
                    startStatisticsReport();
                });
            }

            @Override
            public void onRemoteUserEnterRoom(String s) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteUserEnterRoom 事件，用户ID：" + s);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteUserEnterRoom: " + s);
                    listenerProxy.onRemoteUserEnterRoom(s);

                    // The debug panel keeps one card per remote user, added here and removed in
                    // onRemoteUserLeaveRoom.
                    if (sdkDebugPanel != null) {
                        sdkDebugPanel.addRemoteUserCardItem(s);
                    }
                });
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int leaveType) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteUserLeaveRoom 事件，用户ID：" + userId + "，离开原因：" + leaveType);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteUserLeaveRoom: " + userId + ", " + leaveType);
                    listenerProxy.onRemoteUserLeaveRoom(userId, leaveType);
                    if (sdkDebugPanel != null) {
                        sdkDebugPanel.removeRemoteUserCardItem(userId);
                    }
                });
            }

            @Override
            public void onExitRoom(int reason) {
                // Posted to the main thread through HandlerManager rather than through postTask
                // like the other callbacks.
                HandlerManager.instance().runTaskOnMainThread(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onExitRoom: " + reason);
                    listenerProxy.onExitRoom(reason);
                });
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean isAvailable) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserVideoAvailable 事件，用户ID：" + userId + "，是否可用：" + isAvailable);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserVideoAvailable: " + userId + ", " + isAvailable);
                    listenerProxy.onUserVideoAvailable(userId, isAvailable);
                });
            }

            @Override
            public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType type, int width, int height) {
                LogUtil.d(NATIVE_CB_TAG, "onUserVideoSizeChanged: " + userId + ", " + type + ", " + width + ", " + height);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserVideoSizeChanged 事件，用户ID：" + userId + "，流类型：" + type + "，新宽高：" + width + "x" + height);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean isAvailable) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserAudioAvailable 事件，用户ID：" + userId + "，是否可用：" + isAvailable);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserAudioAvailable: " + userId + ", " + isAvailable);
                    listenerProxy.onUserAudioAvailable(userId, isAvailable);
                });
            }

            @Override
            public void onUserSubStreamAvailable(String userid, boolean available) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onUserSubStreamAvailable 事件，用户ID：" + userid + "，是否可用：" + available);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onUserSubStreamAvailable: " + userid + ", " + available);
                    listenerProxy.onUserSubStreamAvailable(userid, available);
                });
            }

            @Override
            public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSendFirstLocalVideoFrame 事件，流类型：" + streamType);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onSendFirstLocalVideoFrame: " + streamType);
                    // getNativeIndex turns the core stream enum into the int stream type used by
                    // the public listener.
                    listenerProxy.onSendFirstLocalVideoFrame(streamType.getNativeIndex());
                });
            }

            @Override
            public void onFirstAudioFrame(String userId) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onFirstAudioFrame 事件，用户ID：" + userId);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onFirstAudioFrame: " + userId);
                    listenerProxy.onFirstAudioFrame(userId);
                });
            }

            @Override
            public void onFirstVideoFrameDecoded(String userId, int width, int height, int costTime) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onFirstVideoFrameDeocded 事件，用户ID：" + userId + "，视频分辨率：" + width + "x" + height + "，耗时：" + costTime);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onFirstVideoFrameDeocded: " + userId + ", " + width + "x" + height + ", " + costTime + "ms");
                    listenerProxy.onFirstVideoFrameDecoded(userId, width, height, costTime);
                });
            }

            @Override
            public void onConnectionLost() {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onConnectionLost");
                    listenerProxy.onConnectionLost();
                });
            }

            @Override
            public void onConnectionRecovery() {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onConnectionRecovery");
                    listenerProxy.onConnectionRecovery();
                });
            }

            @Override
            public void onMissCustomCmdMsg(String userID, int cmdID, int errCode, int missed) {
                new StringBuilder("onMissCustomCmdMsg: ").append(userID).append(", ").append(cmdID).append(", ")
                        .append(errCode).append(", ").append(missed);
                postTask(() -> {
                    listenerProxy.onMissCustomCmdMsg(userID, cmdID, errCode, missed);
                });
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, String message) {
                new StringBuilder("onRecvCustomCmdMsg: ").append(userId).append(", ").append(cmdId).append(", ")
                        .append(seq).append(", ").append(message);
                postTask(() -> {
                    // The core delivers the message as a String. It is encoded back to UTF-8 bytes
                    // for the public byte[] callback.
                    listenerProxy.onRecvCustomCmdMsg(userId, cmdId, seq, message.getBytes(StandardCharsets.UTF_8));
                });
            }

            @Override
            public void onRecvSEIMsg(String userId, String message) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRecvSEIMsg 事件");
                new StringBuilder("onRecvSEIMsg: ").append(userId).append(", [").append(message).append("]");
                // Null or empty SEI messages are dropped and never reach the app.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                postTask(() -> {
                    listenerProxy.onRecvSEIMsg(userId, message.getBytes(StandardCharsets.UTF_8));
                });
            }

            @Override
            public void onLocalVideoFallback(boolean isFallback) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onLocalVideoFallback 事件，回退还是恢复：" + isFallback);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onLocalVideoFallback: " + isFallback);
                    listenerProxy.onLocalVideoFallback(isFallback);
                });
            }

            @Override
            public void onControlStreamFailed(String userId, BRTCCoreVideoStreamType streamType, int action, boolean muted) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "Native 层回调 onControlStreamFailed 事件，用户ID：" + userId + ", 流类型：" + streamType + ", 控制类型：" + action + ", 是否静音：" + muted);
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onControlStreamFailed: " + userId + ", " + streamType + ", " + action + ", " + muted);
                    listenerProxy.onControlStreamFailed(userId, streamType.getNativeIndex(), action, muted);
                });
            }

            @Override
            public void onRemoteVideoFallback(String userId, boolean isFallback) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRemoteVideoFallback 事件，用户ID：" + userId + "，回退还是恢复：" + isFallback);
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onRemoteVideoFallback: " + userId + ", " + isFallback);
                    listenerProxy.onRemoteVideoFallback(userId, isFallback);
                });
            }

            @Override
            public void onWarning(int warningCode, String warningMsg) {
                LogUtil.i(NATIVE_CB_TAG, "onWarning: " + warningCode + ", " + warningMsg);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "Native 层回调警告，警告码：" + warningCode + "，警告描述：" + warningMsg);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "Native 层回调错误，错误码：" + errCode + "，错误描述：" + errMsg);
                // Core errors go through reportError as non-blocking. notifyErrorIfEnabled
                // therefore does not call onError for them; they are logged and shown on the debug
                // panel.
                reportError(errCode, errMsg, false);
            }

            @Override
            public void onSyncRoom() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSyncRoom 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSyncRoom");
                    // Reported as a room sync for the configured room id.
                    listenerProxy.onRoomSynced(roomConfig.roomId);
                });
            }

            // Runs on the statistics thread. It appends one entry per local and per remote stream
            // and overwrites the totals. If two core reports arrive within one 2000 ms tick, the
            // arrays hold both reports' entries while the totals keep only the latest.
            private void updateStatistics(BRTCCoreStatistics coreStatistics) {
                for (int i = 0; i < coreStatistics.localStatistics.length; i++) {
                    BRTCStatistics.BRTCLocalStatistics localStatistics = new BRTCStatistics.BRTCLocalStatistics();
                    BRTCCoreLocalStatistics coreLocalStatistics = coreStatistics.localStatistics[i];
                    localStatistics.audioBitrate = coreLocalStatistics.audioBitrate;
                    localStatistics.videoBitrate = coreLocalStatistics.videoBitrate;
                    localStatistics.audioSampleRate = coreLocalStatistics.audioSampleRate;
                    localStatistics.frameRate = coreLocalStatistics.frameRate;
                    localStatistics.width = coreLocalStatistics.width;
                    localStatistics.height = coreLocalStatistics.height;
                    localStatistics.streamType = coreLocalStatistics.streamType.getNativeIndex();
                    // The lock is taken per entry, so timerStatistics may drain between two
                    // appends of one report.
                    synchronized (statisticsLock) {
                        externalStatistics.localArray.add(localStatistics);
                    }
                }

                for (int i = 0; i < coreStatistics.remoteStatistics.length; i++) {
                    BRTCStatistics.BRTCRemoteStatistics remoteStatistics = new BRTCStatistics.BRTCRemoteStatistics();
                    BRTCCoreRemoteStatistics coreRemoteStatistics = coreStatistics.remoteStatistics[i];
                    remoteStatistics.userId = coreRemoteStatistics.userId;
                    remoteStatistics.finalLoss = coreRemoteStatistics.finalLoss;
                    remoteStatistics.audioBitrate = coreRemoteStatistics.audioBitrate;
                    remoteStatistics.videoBitrate = coreRemoteStatistics.videoBitrate;
                    remoteStatistics.audioSampleRate = coreRemoteStatistics.audioSampleRate;
                    remoteStatistics.frameRate = coreRemoteStatistics.frameRate;
                    remoteStatistics.width = coreRemoteStatistics.width;
                    remoteStatistics.height = coreRemoteStatistics.height;
                    remoteStatistics.jitterBufferDelay = coreRemoteStatistics.jitterBufferDelay;
                    remoteStatistics.streamType = coreRemoteStatistics.streamType.getNativeIndex();
                    synchronized (statisticsLock) {
                        externalStatistics.remoteArray.add(remoteStatistics);
                    }
                }

                // Totals are replaced, not summed, so each tick shows the most recent core values.
                synchronized (statisticsLock) {
                    externalStatistics.sendBytes = coreStatistics.sendBytes;
                    externalStatistics.receiveBytes = coreStatistics.recvBytes;
                    externalStatistics.rtt = coreStatistics.rtt;
                    externalStatistics.upLoss = coreStatistics.upLoss;
                    externalStatistics.downLoss = coreStatistics.downLoss;
                }
            }

            @Override
            public void onStatistics(BRTCCoreStatistics coreStatistics) {
                new StringBuilder("BRTCCoreStatistics: ").append(coreStatistics);
                // Reports are dropped while no statistics loop runs, for example before
                // onEnterRoom.
                if (statisticsHandler != null) {
                    statisticsHandler.post(() -> updateStatistics(coreStatistics));
                }
            }

            @Override
            public void onNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
                new StringBuilder("onNetworkQuality: ").append(qualities.length);
                // An empty quality array is ignored, so the app never receives an empty list.
                if (qualities.length == 0) {
                    return;
                }
                postTask(()-> {
                    ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityList = new ArrayList<>();
                    for (int i = 0; i < qualities.length; i++) {
                        // The core's int level is converted through BRTCNetworkQuality.fromIndex.
                        qualityList.add(new BRTCDef.BRTCNetworkQualityInfo(qualities[i].getUserId(),
                                BRTCDef.BRTCNetworkQuality.fromIndex(qualities[i].getQualityLevel())));
                    }
                    listenerProxy.onNetworkQuality(qualityList);
                });
            }

            @Override
            public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int userCount, int totalVolume) {
                new StringBuilder("onUserVoiceVolume: ").append(userCount).append(", ").append(totalVolume);
                // The list is built from userVolumes.length; userCount is only part of the built
                // string.
                postTask(()-> {
                    ArrayList<BRTCDef.BRTCVolumeInfo> volumeList = new ArrayList<>();
                    for (int i = 0; i < userVolumes.length; i++) {
                        volumeList.add(new BRTCDef.BRTCVolumeInfo(userVolumes[i].getUserId(), userVolumes[i].getVolume()));
                    }
                    listenerProxy.onUserVoiceVolume(volumeList, totalVolume);
                });
            }

            @Override
            public void onScreenCaptureStarted() {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStarted");
                    listenerProxy.onScreenCaptureStarted();
                });
            }

            @Override
            public void onScreenCaptureStoped(int reason) {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureStoped: " + reason);
                    listenerProxy.onScreenCaptureStoped(reason);
                });
            }

            @Override
            public void onScreenCaptureResumed(int reason) {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCaptureResumed: " + reason);
                    // The reason code is only logged, since the public resume and pause callbacks
                    // take no argument.
                    listenerProxy.onScreenCaptureResumed();
                });
            }

            @Override
            public void onScreenCapturePaused(int reason) {
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onScreenCapturePaused: " + reason);
                    listenerProxy.onScreenCapturePaused();
                });
            }
        };

        // Main camera listener. Disconnect, error and freeze each schedule a delayed restart and
        // then report a blocking platform error. The first captured frame resets the retry count.
        cameraCapturerEventListener = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
            // Restarts the capture after a delay, giving up after 10 attempts without a captured frame
            private void recoveryCamera() {
                // Each failure event schedules one delayed attempt. While the counter is 0..9 it
                // is incremented and capture is restarted. After 10 restarts with no captured
                // frame, the next attempt reports -1326 instead.
                postDelayedTask(() -> {
                    if (cameraExceptionRecoveryRetryCount < 10) {
                        ++cameraExceptionRecoveryRetryCount;
                        resetPreview();
                    } else {
                        reportPlatformError(-1326, "Camera exception recovery max retries");
                    }
                }, 2000L);
            }

            // Stops and restarts capture with the current main encoder resolution and frame rate.
            // It does nothing once the wrapper has been cleared, for example after leaving.
            private void resetPreview() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "重启摄像头采集");
                if (cameraCapturerWrapper != null) {
                    cameraCapturerWrapper.stopCapture();
                    cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width,
                            cameraSendVideoConfig.resolution.height,
                            cameraSendVideoConfig.frameRate);
                }
            }

            @Override
            public void onCameraClosed(String cameraName) {
                LogUtil.i("BRTC-Impl", "Camera closed");
            }

            @Override
            public void onCameraDisconnected(String cameraName) {
                LogUtil.w("BRTC-Impl", "Camera disconnected");
                // Recovery is scheduled before the error is reported. The same order is used for
                // error and freeze.
                recoveryCamera();
                reportPlatformError(-1325, "Camera disconnected");
            }

            @Override
            public void onCameraError(String cameraName, String errorDescription) {
                LogUtil.e("BRTC-Impl", "Camera error: " + errorDescription);
                recoveryCamera();
                reportPlatformError(-1301, errorDescription);
            }

            @Override
            public void onCameraFreezed(String cameraName, String errorDescription) {
                LogUtil.w("BRTC-Impl", "Camera frozen:" + errorDescription);
                recoveryCamera();
                reportPlatformError(-1324, errorDescription);
            }

            @Override
            public void onCameraOpened(String cameraName) {
                LogUtil.i("BRTC-Impl", "camera: " + cameraName + " is opened");
                // onCameraDidReady is called directly, without postTask, unlike most core events.
                listenerProxy.onCameraDidReady();
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "摄像头成功开启");
            }

            @Override
            public void onCameraOpening(String cameraName) {
                LogUtil.i("BRTC-Impl", "camera: " + cameraName + " is opening");
            }

            @Override
            public void onCameraSwitchDone(String cameraName, boolean isFront) {
                // Stores the real side so a recreated wrapper opens the same one, and tells the
                // view manager the local user's new facing.
                isFrontFacing = isFront;
                videoViewManager.cameraFacingChanged(roomConfig.userId, isFront);
            }

            @Override
            public void onCameraSwitchError(String cameraName, String errorDescription) {
                LogUtil.e("BRTC-Impl", "Camera switch error: " + errorDescription);
                reportPlatformError(-1316, errorDescription);
            }

            @Override
            public void onFirstFrameAvailable(String cameraName) {
                LogUtil.i("BRTC-Impl", "The first frame captured from camera device");
                // A delivered frame proves the camera works, so the restart budget is reset.
                cameraExceptionRecoveryRetryCount = 0;
            }
        };

        // Second camera listener. Failures become blocking errors with no restart attempt. Opened
        // and opening events are ignored.
        cameraCapturerEventListener2 = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
            @Override
            public void onCameraClosed(String cameraName) {
                LogUtil.w("BRTC-Impl", "Camera(" + cameraName + ") closed");
            }

            @Override
            public void onCameraDisconnected(String cameraName) {
                LogUtil.e("BRTC-Impl", "Camera(" + cameraName + ") disconnected");
                // Disconnect is reported with an empty message.
                reportError(-1325, "", true);
            }

            @Override
            public void onCameraError(String cameraName, String errorDescription) {
                LogUtil.i("BRTC-Impl", "Camera(" + cameraName + ") error: " + errorDescription);
                reportError(-1301, errorDescription, true);
            }

            @Override
            public void onCameraFreezed(String cameraName, String errorDescription) {
                LogUtil.e("BRTC-Impl", "Camera(" + cameraName + ") frozen:" + errorDescription);
                reportError(-1324, "Camera(" + cameraName + ") frozen", true);
            }

            @Override
            public void onCameraSwitchDone(String cameraName, boolean isFront) {
                LogUtil.i("BRTC-Impl", "Camera (" + cameraName + ") onCameraSwitchDone");
            }

            @Override
            public void onCameraSwitchError(String cameraName, String errorDescription) {
                LogUtil.e("BRTC-Impl", "Camera(" + cameraName + ") switch error: " + errorDescription);
            }

            @Override
            public void onFirstFrameAvailable(String cameraName) {
                LogUtil.i("BRTC-Impl", "(" + cameraName + ") The first camera frame available");
            }

            @Override
            public void onCameraOpened(String cameraName) {}

            @Override
            public void onCameraOpening(String cameraName) {}
        };

        internalMusicPlayObserver = new InternalMusicPlayObserver();
        // Final, so the lock always guards the same object.
        externalStatistics = new BRTCStatistics();

        // Registered through a static call. releaseRoomResources removes it just before the base
        // class leaves.
        BRTCCoreService.addBRTCCoreCallbackListener(brtcCoreCallbackListener);
        videoCapturerFactory = new BRTCVideoCapturerFactory(context);
        videoViewManager = new BRTCVideoViewManager(VloudRTC2.this);
        // enableVideoBkColored is still false here. Later changes arrive through
        // extraParamsChanged.
        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
    }

    /**
     * The only way to build an instance. It does not call init, which creates the orientation
     * detector and registers the audio device callbacks.
     */
    public static VloudRTC2 createVloudRTC(Context context, BRTCRoomConfig roomConfig) {
        return new VloudRTC2(context, roomConfig);
    }

    /**
     * 初始化 音频相关的事件回调
     */
    private void initAudioEventSink() {
        // Record start and stop are only logged. A source conflict and an init failure become
        // blocking platform errors. Device creation tells the app the microphone is ready, and
        // system silencing toggles onAudioRecordSilencedNotify in both directions.
        BRTCCoreService.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord start");
                final String audioLog = "录音开始";
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord stop");
                final String audioLog = "录音停止";
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
            }

            @Override
            public void onAudioRecordConflict(int audioSource) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord conflict, source type:" + audioSource);
                String message = "AudioRecord conflict when initialize AudioRecord with source " + audioSource;
                // Reported as blocking -1319, so the app receives onError with the audio source
                // number in the message.
                reportPlatformError(-1319, message);
            }

            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM,
                        "AudioRecord device created");
                // Called directly, without postTask.
                listenerProxy.onMicDidReady();

                final String audioLog = "成功创建 AudioRecord";
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
            }

            @Override
            public void onAudioRecordSilenced() {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT,
                        "### Our application has been set to silenced by system");
                // we need to inform app that our mic is been blocked by OS
                listenerProxy.onAudioRecordSilencedNotify(true);
                final String audioLog = "录音被系统静音了，接下来会无法采集到声音";
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
            }

            @Override
            public void onAudioRecordSilenceCancelled() {
                LogUtil.i("BRTC-AudioEvent", "Our application's audio record silence has been cancelled");
                listenerProxy.onAudioRecordSilencedNotify(false);
                final String audioLog = "录音被系统取消静音，采集声音恢复";
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
            }
        });

        // Only init failures reach the app, as -1302. Runtime and start errors are logged only.
        BRTCCoreService.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordError(String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord error: " + message);
            }

            @Override
            public void onWebRtcAudioRecordInitError(String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord init error: " + message);
                final String errorMsg = "Failed to create AudioRecord";
                reportPlatformError(-1302, errorMsg);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord start error: " + errorCode + ", " + message);
            }

        });

        // Playout track errors are logged only and never reach the app.
        BRTCCoreService.setTrackErrorCallback(new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioTrack init error: " + message);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioTrack start error: " + errorCode + ", " + message);
            }

            @Override
            public void onWebRtcAudioTrackError(String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioTrack error: " + message);
            }

            @Override
            public void onWebRtcAudioTrackRun() {
            }
        });

        // Route changes from the core are translated by onAudioRouteStateChanged.
        BRTCCoreService.setAudioRouteStateCallback(this::onAudioRouteStateChanged);
    }

    private void onAudioRouteStateChanged(AudioRoutingController.AudioRoute audioRoute) {
        // 按枚举序号映射：0 有线耳机，1 听筒，5 蓝牙，其余为扬声器
        BRTCDef.BRTCAudioRoute route;
        // This switch maps by ordinal position, while getCurrentAudioRoute maps by constant name.
        // Reordering AudioRoute constants would change this mapping only.
        switch (audioRoute.ordinal()) {
            case 0:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset;
                break;
            case 1:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece;
                break;
            case 5:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeBlueTooth;
                break;
            default:
                route = BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
                break;
        }
        // The app is notified before the route is logged and shown on the debug panel.
        listenerProxy.onAudioRouteChange(route);
        BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                "AudioTrack route change to " + audioRoute);
        final String audioLog = "音频路由切换到：" + route;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
    }

    /**
     * Platform failures such as camera, microphone and capturer errors are always blocking, so the
     * app receives onError.
     */
    private void reportPlatformError(int errorCode, String message) {
        reportError(errorCode, message, true);
    }

    /**
     * 重力感应未禁用时检查编码旋转角度
     */
    private void checkRotationIfEnabled(BRTCDef.BRTCVideoRotation encRotation) {
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            checkEncRotation(encRotation);
        }
    }

    /**
     * Converts the display rotation to degrees for the current camera side, then indexes
     * BRTCCoreVideoRotation by quarter turns, so 270 degrees gives index 3. It relies on a
     * multiple of 90 inside the enum's range. It writes to the core directly, so gravitySensorMode
     * stays as it is.
     */
    private void checkEncRotation(BRTCDef.BRTCVideoRotation encRotation) {
        int degrees = BRTCUtility.convertBRTCVideoRotationToInt(context, isFrontCamera(), encRotation);
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[degrees / 90]);
    }

    /**
     * Teardown order: debug panel hidden, music and player observers released, statistics stopped
     * so no tick runs during teardown, then remote views and local capture stopped before
     * exitRoom. The factory and view manager are destroyed only after their wrappers and renderers
     * have been stopped.
     */
    private void releaseRoomResources() {
        LogUtil.i("BRTC-Impl", "leaveRoom");
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "离开房间");
        if (sdkDebugPanel != null) {
            sdkDebugPanel.showDebugPanel(false, false);
        }
        if (internalMusicPlayObserver != null) {
            internalMusicPlayObserver.releaseAllObservers();
        }
        if (mediaPlayerObserverWrapper != null) {
            mediaPlayerObserverWrapper.setExternalListener(null);
        }
        stopStatisticsReport();
        BRTCCoreService.stopAllRemoteView();
        BRTCCoreService.setToggleAudioSource(false);

        // stopLocalPreview runs before stopScreenCapture. apiCallStartCameraCapture is therefore
        // already false, and ending a BIG screen share does not restart the camera during leave.
        stopLocalPreview();
        stopScreenCapture();
        stopLocalAudio();

        // The core leaves the room only after local capture, audio and remote views have stopped.
        BRTCCoreService.exitRoom();

        if (null != videoCapturerFactory) {
            videoCapturerFactory.destroy();
        }

        if (null != videoViewManager) {
            videoViewManager.dispose();
        }
        if (null != orientationEventListener) {
            orientationEventListener.setListener(null);
            orientationEventListener = null;
        }
        // Wrappers are dropped after the factory is destroyed. Camera getters then return their
        // fallback values.
        cameraCapturerWrapper = null;
        screenCaptureWrapper = null;
        cameraCapturerWrapper2 = null;

        BRTCCoreService.removeBRTCCoreCallbackListener(brtcCoreCallbackListener);

        super.leaveRoom();
    }

    /**
     * Only blocking errors reach onError, and the third argument is always null here.
     */
    private void notifyErrorIfEnabled(boolean enableError, int errorCode, String message) {
        if (enableError) {
            listenerProxy.onError(errorCode, message, null);
        }
    }

    private void addLogToDebugPanel(BRTCDef.BRTCLogLevel level, String log) {
        if (sdkDebugPanel != null) {
            sdkDebugPanel.addLog(level, log);
        }
    }

    /**
     * Builds a small JSON object with the app comments, platform, current network type and the SDK
     * version string. A JSONException yields an empty string rather than a partial object.
     */
    private String getCustomInfoStrForJoinRoom() {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("comments", comments);
            customInfo.put("platform", "Android");
            customInfo.put("network", NetworkUtils.getNetworkType());
            customInfo.put("version", "3.10.4-uni");
        } catch (JSONException e) {
            return "";
        }
        return customInfo.toString();
    }

    /**
     * Stores the id on the wrapper before switching, so a later reset or re-prepare keeps it.
     * Before the wrapper exists nothing happens here, but preferredCameraId still applies when it
     * is created.
     */
    private void switchCameraById(String cameraId) {
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setPreferredCameraId(cameraId);
            cameraCapturerWrapper.switchCameraWithId(cameraId);
        }
    }

    /**
     * 获取播放视频控件的信息包
     */
    private Bundle getMediaPlayerViewBundle(int info) {
        // Used as the extra key in renderer lookups. setMediaPlayerView and stop must build it
        // from the same player id to reach the same renderer.
        Bundle bundle = new Bundle();
        bundle.putString("STREAM_EXTRA_INFO", String.valueOf(info));
        return bundle;
    }

    /**
     * Creates the main wrapper only when absent, from the current side, preferred id and, when
     * configured, the enumerator type. On every call it re-attaches the event listener and the
     * frame listener, which may still be null. It returns false only when the factory returns
     * null, and factory errors are also reported as -2006.
     */
    private boolean createCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.cameraFacing =
                    isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK;
            if (!TextUtils.isEmpty(cameraEnumType)) {
                config.cameraEnumType = cameraEnumType;
                config.cameraToTexture = cameraToTexture;
            }
            config.preferredCameraId = preferredCameraId;
            cameraCapturerWrapper = (BRTCCameraCaptureWrapper)videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.CAMERA, config, new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String msg) {
                            reportPlatformError(-2006, msg);
                        }
                    });
            if (cameraCapturerWrapper == null) {
                LogUtil.e("BRTC-Impl", "Failed to create CameraCapturerWrapper");
                return false;
            }
        }

        cameraCapturerWrapper.setCameraCapturerEventListener(cameraCapturerEventListener);
        cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        return cameraCapturerWrapper != null;
    }

    /**
     * Creates the second wrapper once, configured with its preferred id only. A later
     * preferredCameraId2 value does not reach an existing wrapper.
     */
    private boolean prepareCameraCaptureWrapper2() {
        if (cameraCapturerWrapper2 == null) {
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.preferredCameraId = preferredCameraId2;
            cameraCapturerWrapper2 = (BRTCCameraCaptureWrapper)videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.CAMERA, config, new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String msg) {
                            reportPlatformError(-2006, msg);
                        }
                    });
            if (cameraCapturerWrapper2 == null) {
                LogUtil.e("BRTC-Impl", "Failed to create CameraCapturerWrapper2");
                return false;
            }
            cameraCapturerWrapper2.setCameraCapturerEventListener(cameraCapturerEventListener2);
        }
        return cameraCapturerWrapper2 != null;
    }

    /**
     * Brings the main wrapper in line with the current enumerator, preferred id and side, creating
     * it first if needed, and resets capture when any of them changed.
     */
    private boolean prepareCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            if (!createCameraCaptureWrapper()) {
                return false;
            }
        }

        // 各 setter 返回 true 表示参数有变化，有变化时重置采集
        boolean changed = false;
        if (null != cameraEnumType && !cameraEnumType.isEmpty()) {
            changed = cameraCapturerWrapper.setCameraEnumerator(cameraEnumType, cameraToTexture);
        }
        // These are short-circuit ORs. Once a setter reports a change, the later setters are not
        // called in this pass; a new enumerator, for example, skips setPreferredCameraId and
        // setCameraFacing.
        changed = changed || cameraCapturerWrapper.setPreferredCameraId(preferredCameraId);
        changed = changed || cameraCapturerWrapper.setCameraFacing(
                isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK);
        if (changed) {
            LogUtil.w("BRTC-Impl", "Camera capture parameter changed, reset camera capture");
            cameraCapturerWrapper.resetCameraCapture();
        }

        return cameraCapturerWrapper != null;
    }

    /**
     * Stops any running loop first, so repeated onEnterRoom calls never leave two threads. The
     * first tick runs at once on the calling thread; later ticks run on the statistics thread.
     */
    private void startStatisticsReport() {
        stopStatisticsReport();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        // 启动
        timerStatistics();
    }

    /**
     * quitSafely lets already-due messages finish, then the join waits up to 4 seconds. Thread and
     * handler are cleared even if the wait times out or is interrupted.
     */
    private void stopStatisticsReport() {
        if (statisticsThread != null) {
            statisticsThread.quitSafely();
            try {
                statisticsThread.join(4 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                statisticsThread.interrupt();
            }
            statisticsThread = null;
            statisticsHandler = null;
        }
    }

    /**
     * Copies the accumulated data under the lock and clears the arrays, adds app CPU usage, then
     * hands the copy to the app and the debug panel outside the lock.
     */
    private void timerStatistics() {
        if (null == statisticsHandler) {
            return;
        }
        // Cancels a pending tick, so a direct call and a queued tick never both post follow-ups.
        statisticsHandler.removeCallbacks(statisticsProcess);

        BRTCStatistics statistics = new BRTCStatistics();
        synchronized (statisticsLock) {
            statistics.appCpu = CpuUtil.getAppCpuUsage();
            statistics.rtt = externalStatistics.rtt;
            statistics.upLoss = externalStatistics.upLoss;
            statistics.downLoss = externalStatistics.downLoss;
            statistics.sendBytes = externalStatistics.sendBytes;
            statistics.receiveBytes = externalStatistics.receiveBytes;

            statistics.localArray.addAll(externalStatistics.localArray);
            statistics.remoteArray.addAll(externalStatistics.remoteArray);

            externalStatistics.remoteArray.clear();
            externalStatistics.localArray.clear();
        }

        listenerProxy.onStatistics(statistics);
        if (sdkDebugPanel != null) {
            sdkDebugPanel.updateStatistics(statistics);
        }

        // Schedules on a fixed 2000 ms grid. A first call at T posts after 2000 ms and moves the
        // target to T+2000. If that tick runs at T+2150, the next delay is T+4000-(T+2150)=1850. A
        // negative delay is clamped to 0.
        if (statisticsProcessTimestamp == 0L) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        long delayed = statisticsProcessTimestamp + 2 * 1000 - System.currentTimeMillis();
        statisticsHandler.postDelayed(statisticsProcess, delayed > 0 ? delayed : 0);
        statisticsProcessTimestamp += 2 * 1000;
    }

    /**
     * Refuses while custom capture is on, enables orientation tracking and stops a BIG screen
     * share. It then prepares the wrapper, registers a BIG renderer for the local user, starts
     * capture and rendering, and links source to sink in the core. Each failure returns early
     * after logging.
     */
    private void startLocalPreviewInternal(BRTCVideoView trtcVideoView, SurfaceView sdkSurfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开启本地预览，是否前置：" + isFrontFacing);

        if (isCustomVideoCaptureEnabled) {
            LogUtil.w("BRTC-Impl", "Not allowed to call startLocalPreview when custom video capture is enabled");
            return;
        }

        if (videoCapturerFactory == null) {
            LogUtil.e("BRTC-Impl", "startLocalPreview: videoCapturerFactory is null");
            return;
        }
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }

        // A screen share on BIG replaces the camera stream, so both cannot run. The internal stop
        // is used, so apiCallStartScreenCapture keeps its value.
        if (screenCaptureWrapper != null
                && screenCaptureWrapper.isCaptureStarted()
                && screenCaptureWrapper.isEnabled()
                && screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i("BRTC-Impl", "Stop screen capture before starting local preview on REPLACE mode");
            stopScreenCaptureInternal();
        }

        if (!prepareCameraCaptureWrapper()) {
            LogUtil.e("BRTC-Impl", "Fatal error when prepare camera capture wrapper");
            return;
        }

        // Views are stored only when given. A call without a view keeps the previous references
        // for a later restart.
        if (trtcVideoView != null) {
            localPreviewVideoView = new WeakReference<>(trtcVideoView);
        }

        if (sdkSurfaceView != null) {
            localPreviewSurfaceView = new WeakReference<>(sdkSurfaceView);
        }

        // A SurfaceView takes precedence. Otherwise the BRTCVideoView path is used, even when that
        // view is null.
        if (sdkSurfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(sdkSurfaceView, roomConfig.userId, true, BRTCVideoViewManager.VideoRenderType.BIG, null);
        } else {
            videoViewManager.addVideoRendererWithBrtcVideoView(trtcVideoView, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.BIG, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e("BRTC-Impl", "startLocalPreview: brtcVideoRenderer is null");
            return;
        }

        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }

        // The first-frame callback reports the BIG render type's ordinal as the stream type. The
        // cast requires any given view to implement BRTCAdaptCanvas.
        FirstRenderListener firstRenderListener = new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height));
            }
        }, (BRTCAdaptCanvas) trtcVideoView);
        //传入firstRenderListener视图参数:view。
        brtcVideoRenderer.setFirstRenderListener(firstRenderListener);
        // Capture starts before rendering and before the core links the wrapper's native source
        // pointer to the renderer's sink pointer.
        cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height, cameraSendVideoConfig.frameRate);
        LogUtil.d("BRTC-Impl", "startLocalPreview: VideoSource = " + cameraCapturerWrapper.getNativeVideoSourcePointer()
                + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        brtcVideoRenderer.startRender();
        // Marks the core preview as started, so sendCustomVideoData does not start it a second
        // time.
        isStartPreviewCalledWhenSendCustomVideoData = true;

        BRTCCoreService.startLocalPreview(cameraCapturerWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Reverse of startLocalPreviewInternal: it stops orientation tracking, camera capture, the
     * remembered view and the core preview, then stops and removes the local BIG renderer. The
     * wrapper and the remembered views are kept, so the preview can be restarted.
     */
    private void stopLocalPreviewInternal() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地预览");

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
        }

        if (localPreviewVideoView != null && localPreviewVideoView.get() != null) {
            localPreviewVideoView.get().stopRender();
        }

        BRTCCoreService.stopLocalPreview();

        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (brtcVideoRenderer != null) {
            brtcVideoRenderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);

        if (apiCallStartScreenCapture) {
            BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;
        }
    }

    /**
     * Creates the screen wrapper once and registers a SUB renderer for the local user. It stops
     * the camera preview if the share replaces the BIG stream, then starts capture and links it in
     * the core with an encoder param built from customSendVideConfig. That config is read without
     * a null check; config may be null, which skips the log line and the floating window.
     */
    private void startScreenCaptureInternal(int streamTypeCode, BRTCVideoView customView, BRTCSendVideoConfig customSendVideConfig, BRTCScreenShareConfig config) {
        if (config != null) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开始屏幕共享，流类型：" + streamTypeCode +
                    "，共享参数：" + customSendVideConfig.toString() +
                    "，是否设置了悬浮窗：" + (config.floatingView == null ? "否" : "是"));
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        if (screenCaptureWrapper == null) {
            screenCaptureWrapper = (BRTCScreenCaptureWrapper) videoCapturerFactory.createVideoCapturer(
                    BRTCVideoCapturerFactory.VideoCaptureType.SCREEN, new BRTCVideoCapturerFactory.ErrorCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            reportPlatformError(-2006, errorMessage);
                        }
                    });

            if (screenCaptureWrapper == null) {
                LogUtil.e("BRTC-Impl", "Failed to create ScreenCaptureWrapper");
                return;
            }
            screenCaptureWrapper.setScreenCapturerEventListener(new BRTCScreenCaptureWrapper.ScreenCapturerEventListener() {
                @Override
                public void onScreenCaptureError(BRTCScreenCaptureWrapper.ScreenShareErrorCode errorCode, String message) {
                    LogUtil.i("BRTC-Impl", "#onScreenCaptureStarted, code=" + errorCode + ", description: " + message);
                    // Only setup and state errors become blocking -1308 errors. Other codes are
                    // logged only.
                    switch (errorCode) {
                        case INVALID_MEDIA_PROJECTION_REQUEST_CODE:
                        case MEDIA_PROJECTION_PERMISSION_DENIED:
                        case INVALID_STATE:
                        case ALREADY_START:
                        case NOT_READY:
                            reportError(-1308, message, true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScreenCaptureStarted() {
                    LogUtil.i("BRTC-Impl", "#onScreenCaptureStarted");
                }

                @Override
                public void onScreenCaptureStoped(BRTCScreenCaptureWrapper.ScreenStopReason reason) {
                    postTask(() -> {
                        LogUtil.i("BRTC-Impl", "#onScreenCaptureStoped: " + reason);
                        listenerProxy.onScreenCaptureStoped(reason.value);
                    });
                }
            });
        }

        // The local screen preview always uses the SUB renderer slot, whichever stream the share
        // is published on.
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
        videoViewManager.addVideoRendererWithBrtcVideoView(customView, roomConfig.userId, true, true, renderType, null);
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e("BRTC-Impl", "startLocalPreview: brtcVideoRenderer is null");
            return;
        }

        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        // Stored before the camera check, so stopScreenCaptureInternal later knows which stream to
        // mute and whether to restart the camera.
        screenStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamTypeCode);

        // Uses the internal stop, so apiCallStartCameraCapture stays true and the camera preview
        // comes back when the share ends.
        if (cameraCapturerWrapper != null
                && cameraCapturerWrapper.isCaptureStarted()
                && screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i("BRTC-Impl", "Stop local video preview before starting screen capture on REPLACE mode");
            stopLocalPreviewInternal();
        }

        BRTCCoreVideoEncParam videoEncParam = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(customSendVideConfig.resolution.width)
                .videoHeight(customSendVideConfig.resolution.height)
                .videoBitrate(customSendVideConfig.bitrate)
                .videoFps(customSendVideConfig.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(customSendVideConfig.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(customSendVideConfig.orientationMode))
                .build();
        // Capture starts before the floating window is shown and before rendering starts.
        screenCaptureWrapper.startCapture(customSendVideConfig.resolution.width, customSendVideConfig.resolution.height, customSendVideConfig.frameRate);
        if (config != null) {
            screenCaptureWrapper.showFloatingWindow(config.floatingView);
        }

        brtcVideoRenderer.startRender();

        BRTCCoreService.startScreenCapture(screenStreamType, videoEncParam, screenCaptureWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
        // A SUB share must be unmuted explicitly to publish. stopScreenCaptureInternal mutes SUB
        // again.
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, false);
        }
    }

    /**
     * Stops the wrapper and the core share, removes the local SUB renderer, and re-mutes SUB if
     * the share used it.
     */
    private void stopScreenCaptureInternal() {
        if (screenCaptureWrapper != null) {
            screenCaptureWrapper.stopCapture();
        }

        BRTCCoreService.stopScreenCapture();

        if (videoViewManager != null) {
            BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
            if (videoRenderer != null) {
                videoRenderer.stopRender();
            }
            videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        }
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
        }

        // The camera preview is restarted only when the app asked for it, on the weakly held
        // views. If those views were collected, the preview restarts with null views.
        if (screenStreamType == BRTCCoreVideoStreamType.BIG && apiCallStartCameraCapture) {
            LogUtil.i("BRTC-Impl", "Restart local video preview after stopping screen capture");
            BRTCVideoView customView = localPreviewVideoView == null ? null : localPreviewVideoView.get();
            SurfaceView sdkSurfaceView = localPreviewSurfaceView == null ? null : localPreviewSurfaceView.get();
            startLocalPreviewInternal(customView, sdkSurfaceView);
        }
    }

    /**
     * Registers a renderer for the user and stream type, preferring a BRTCVideoView over a
     * SurfaceView. With neither it still looks up an existing renderer. It then starts rendering
     * and asks the core to send the remote stream to that renderer's sink.
     */
    private void startRemoteViewInternal(String userId, int streamType, BRTCVideoView trtcVideoView, SurfaceView sdkSurfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "请求显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);

        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType);

        if (trtcVideoView != null) {
            videoViewManager.addVideoRendererWithBrtcVideoView(trtcVideoView, userId, false, true, renderType, null);
        } else if (sdkSurfaceView != null) {
            videoViewManager.addVideoRendererWithSurfaceView(sdkSurfaceView, userId, false, renderType, null);
        }
        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(userId, renderType, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e("BRTC-Impl", "startRemoteView: Failed to get BRTCVideoRenderer with streamType(" + streamType + ")");
            return;
        }
        if (deviceMetrics != null) {
            brtcVideoRenderer.setRenderStatsListener(deviceMetrics.getRenderStatsListener());
        }
        FirstRenderListener firstRenderListener = new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(userId, streamType, width, height));
            }
        }, (BRTCAdaptCanvas) trtcVideoView);
        brtcVideoRenderer.setFirstRenderListener(firstRenderListener);
        brtcVideoRenderer.startRender();
        BRTCCoreService.startRemoteView(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType), brtcVideoRenderer.getNativeSinkPointer());
    }

    /**
     * Recomputes enableVpp from all three settings and pushes it. For example, beauty 0, whiteness
     * 0.3 and grayscale off give true; all three off give false.
     */
    private void updateBeautyEnableState() {
        boolean softBeautyEnabled = beautyLevel > 0;
        boolean hardBeautyEnabled = whitenessLevel > 0;
        enableVpp = softBeautyEnabled || hardBeautyEnabled || enableGrayscale;
        if (BRTCCoreService.getBeautyManager() != null) {
            BRTCCoreService.getBeautyManager().setEnabled(enableVpp);
        }
    }

    /**
     * Adds an extra view to the existing local BIG renderer. It never creates a renderer, so
     * startLocalPreview must have run first.
     */
    @Override
    public void addLocalPreview(BRTCVideoView canvas) {
        BRTCVideoRenderer localRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (localRenderer != null) {
            int viewCount = localRenderer.addVideoView(canvas);
            LogUtil.i("BRTC-Impl", "After addLocalPreview, current view count: " + viewCount);
        } else {
            LogUtil.w("BRTC-Impl", "Not found BRTCVideoRenderer, do you forget to call startLocalPreview?");
        }
    }

    /**
     * Same as addLocalPreview, but for a remote user's renderer of the given stream type, which
     * startRemoteView must have created.
     */
    @Override
    public void addRemoteView(String s, int i, BRTCVideoView brtcVideoView) {
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(s, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(i), null);
        if (videoRenderer != null) {
            int count = videoRenderer.addVideoView(brtcVideoView);
            LogUtil.i("BRTC-Impl", "After addRemoteView, current view count for " + s + ": " + count);
        } else {
            LogUtil.w("BRTC-Impl", "Not found BRTCVideoRenderer, do you forget to call startRemoteView?");
        }
    }

    /**
     * Adds a view to the local SUB renderer used by the second camera.
     */
    @Override
    public void addLocalPreview2(BRTCVideoView localView) {
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (videoRenderer != null) {
            int count = videoRenderer.addVideoView(localView);
            LogUtil.i("BRTC-Impl", "After addLocalPreview2, current view count: " + count);
        } else {
            LogUtil.w("BRTC-Impl", "Not found BRTCVideoRenderer #2, do you forget to call startLocalPreview2 or muteLocalVideo2?");
        }
    }

    /**
     * Copies a raw resource into the app's external files folder in 1 KB chunks, then points the
     * core's audio config at the copy through callExperimentalAPI. Copy failures are printed, and
     * the JSON step still runs.
     */
    public void extractAudioRawDataToFile(Context context, int rawResourceId, String filename) {
        // copy raw file to external files dir
        Resources resource = context.getResources();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File modelFile = new File(context.getExternalFilesDir(null), filename);
        try {
            inputStream = resource.openRawResource(rawResourceId);
            outputStream = new FileOutputStream(modelFile);
            byte[] buffer = new byte[1024];
            int numRead;
            // read returns -1 at the end of the stream; the loop also stops on 0.
            while ((numRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, numRead);
            }
            outputStream.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The output stream is closed first. An IOException from it skips closing the input
            // stream.
            try {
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
            // The path is nested under brtc.audio.config as audio_omlsa_file_path.
            JSONObject audioExtraParams = new JSONObject();
            JSONObject audioExtraParamsV1 = new JSONObject();
            audioExtraParamsV1.put("audio_omlsa_file_path", modelFile.getAbsolutePath());
            audioExtraParams.put("brtc.audio.config", audioExtraParamsV1);
            BRTCCoreService.callExperimentalAPI(audioExtraParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while no main wrapper exists.
     */
    @Override
    public boolean enableCameraTorch(boolean b) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableTorch(b);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 while no main wrapper exists, otherwise the wrapper's result.
     */
    @Override
    public int enableCameraAutoFocus(boolean b) {
        if (cameraCapturerWrapper != null) {
            return cameraCapturerWrapper.enableCameraAutoFocus(b);
        } else {
            return 0;
        }
    }

    /**
     * The interval is floored at 100, and any value of 0 or less disables evaluation. So 50
     * enables it with 100, and 0 disables it with 100 passed along.
     */
    @Override
    public void enableAudioVolumeEvaluation(int interval) {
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

    /**
     * Stores the flag that blocks camera preview and gates sendCustomVideoData, then tells the
     * core for the given stream type.
     */
    @Override
    public void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enable) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_APICALL,
                "enableCustomVideoCapture, type:" + streamType + ", enable:" + enable);
        this.isCustomVideoCaptureEnabled = enable;
        BRTCCoreService.enableCustomVideoCapture(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), enable);
    }

    @Override
    public void enableVoiceEarMonitor(boolean enable) {
        BRTCCoreService.enableVoiceEarMonitor(enable);
    }

    /**
     * Returns -1 for a null config, else 0. The given object becomes smallSendVideoConfig and may
     * have its resolution changed in place when auto ratio is on.
     */
    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallStreamVideoConfig) {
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
        // Remembered, so setVideoEncoderParam can send the small stream again after the main
        // encoder changes.
        this.enableSmallStream = enable;
        return 0;
    }

    /**
     * The flag is stored even when no beauty manager exists, so a later beauty or whiteness change
     * counts it in enableVpp.
     */
    @Override
    public void enableGrayScaleFilter(boolean enable) {
        this.enableGrayscale = enable;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().enableGrayscaleFilter(enable);
        }
    }

    /**
     * Creates the main wrapper if needed and only starts or stops capture. No renderer or core
     * preview link is made, so this is not a full preview start.
     */
    @Override
    public void enableVideoCapture(boolean enable) {
        if (!createCameraCaptureWrapper()) {
            LogUtil.e("BRTC-Impl", "Failed to create CameraCaptureWrapper, cannot set video capture enabled state");
        } else {
            if (enable) {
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

    /**
     * Applies each changed extra parameter by block and field name, compared ignoring case;
     * unknown names are skipped. Values are read from the parser singleton, not from the change
     * record, and several fields add to static lists that outlive this instance.
     */
    @Override
    public void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFields) {
        for (BRTCExtraParamsParser.ChangedFieldInfo changedField : changedFields) {
            String blockName = changedField.blockName;
            String fieldName = changedField.fieldName;
            if (blockName.compareToIgnoreCase("brtc.global.config") == 0) {
                if (fieldName.compareToIgnoreCase("native_log") == 0) {
                    // Only the enabled case calls into the core, setting the level and the log
                    // callback.
                    if (BRTCExtraParamsParser.getInstance().isEnableNativeLog()) {
                        BRTCCoreService.setLogLevel(BRTCExtraParamsParser.getInstance().getNativeLogLevel());
                        BRTCCoreService.setLogCallback(brtcCoreLogCallback);
                    }
                }
                if (fieldName.compareToIgnoreCase("hw_dec_limit") == 0) {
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
                // Creating the panel here is what makes every later addLogToDebugPanel call take
                // effect.
                if (fieldName.compareToIgnoreCase("debug_debugging_information") == 0) {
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
                        // Whitelist entries are compared with manufacturer and model joined
                        // without a separator. A match can only turn the echo canceler on.
                        if (((String) deviceInfo).compareToIgnoreCase(Build.MANUFACTURER + Build.MODEL) == 0) {
                            BRTCCoreService.setAcousticEchoCanceler(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_source_whitelist") == 0) {
                    for (String deviceInfo : BRTCExtraParamsParser.getInstance().getSpecialAudioSourcelList()) {
                        // The audio source whitelist matches the model alone, and a match turns
                        // the audio source toggle on.
                        if (deviceInfo.compareToIgnoreCase(Build.MODEL) == 0) {
                            BRTCCoreService.setToggleAudioSource(true);
                            break;
                        }
                    }
                }
                if (fieldName.compareToIgnoreCase("android_audio_agc2_blacklist") == 0) {
                    for (String deviceInfo : BRTCExtraParamsParser.getInstance().getAudioAgc2BlackList()) {
                        if (deviceInfo.compareToIgnoreCase(Build.MODEL) == 0) {
                            // For a listed model, voice detection is switched off and an initial
                            // gain value is sent as one experimental JSON call.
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
                // Applied through AudioManager rather than through the core.
                if (fieldName.compareToIgnoreCase("sdk_default_speaker_volume") == 0) {
                    int volume = BRTCExtraParamsParser.getInstance().getDefaultSpeakerVolume();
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
                    // Clamps to the range NONE..FRONT_HORIZONTAL_REAR_NONE, so an out-of-range
                    // number cannot index past values(); for example -1 becomes NONE.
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
                    // Both lists are static. Entries build up across calls and instances and are
                    // never removed here.
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MODELS.addAll(videoHardwareEncoderBlackList);
                }
                if (fieldName.compareToIgnoreCase("android_hw_enc_except_manufactors") == 0) {
                    final List<String> manufactors = BRTCExtraParamsParser.getInstance().getVideoHwEncodeExceptionManufactors();
                    HardwareVideoEncoderFactory.H264_HW_EXCEPTION_MANUFACTORS.addAll(manufactors);
                }
                // Takes effect the next time the main wrapper is created or prepared.
                if (fieldName.compareToIgnoreCase("camera_enum_type") == 0) {
                    cameraEnumType = BRTCExtraParamsParser.getInstance().getCameraType();
                    cameraToTexture = BRTCExtraParamsParser.getInstance().isCameraToTexture();
                }
                if (fieldName.compareToIgnoreCase("video_hw_decoder_limit") == 0) {
                    Size size = BRTCExtraParamsParser.getInstance().getVideoHardwareDecoderSizeLimit();
                    BRTCCoreService.setVideoDecoderWHLimit(size.width, size.height);
                }
            } else if (blockName.compareToIgnoreCase("brtc.field.trials") == 0) {
                // Every trial in the map is added again whenever this block changes. Key and value
                // are joined without a separator.
                Map<?, ?> fieldTrialMap = BRTCExtraParamsParser.getInstance().getFieldTrialsMap();
                for (Map.Entry<?, ?> entry : fieldTrialMap.entrySet()) {
                    LogUtil.i("BRTC-Impl", "Add field trial: " + (String) entry.getKey() + ", value: " + (String) entry.getValue());
                    BRTCCoreService.addFieldTrials((String) entry.getKey() + (String) entry.getValue());
                }
            }
        }
    }

    /**
     * Calls the base init, creates the orientation detector, copies the bundled raw audio file and
     * registers the audio device callbacks. It always returns true.
     */
    @Override
    public boolean init() {
        super.init();
        this.orientationEventListener = new DisplayOrientationDetector(this.context);
        // Display rotation changes are forwarded to checkRotationIfEnabled.
        this.orientationEventListener.setListener(rotation -> checkRotationIfEnabled(rotation));

        extractAudioRawDataToFile(this.context, R.raw.gvalue2, "Gvalue2.pcm");

        initAudioEventSink();
        return true;
    }

    /**
     * Forwards to the base class and logs. It posts onError only for blocking errors and always
     * writes to the debug panel.
     */
    @Override
    protected void reportError(int errCode, String errMsg, boolean isBlockingError) {
        super.reportError(errCode, errMsg, isBlockingError);
        LogUtil.e("BRTC-Impl", errCode + ", " + errMsg);

        this.postTask(() -> notifyErrorIfEnabled(isBlockingError, errCode, errMsg));

        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "SDK 遇到错误，错误码：" + errCode + "，错误信息：" + errMsg);
    }

    /**
     * Only the anchor role maps to ANCHOR; every other role joins as AUDIENCE. The field trials
     * are all those held by the core, including any added from brtc.field.trials.
     */
    @Override
    public void joinRoom() {
        BRTCCoreService.joinRoom(new BRTCCoreRoomParams.Builder().withRoomId(roomConfig.roomId)
                .withAppId(roomConfig.appId).withUserId(roomConfig.userId)
                .withRoleType(roomConfig.role == BRTCDef.BRTCRoleType.BRTCRoleAnchor
                        ? BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE)
                .withCustomInfo(getCustomInfoStrForJoinRoom()).withFieldTrial(BRTCCoreService.getAllFieldTrails())
                .build());
    }

    /**
     * Teardown is handed to runTaskUntilFinished from the base class.
     */
    @Override
    public void leaveRoom() {
        runTaskUntilFinished(() -> releaseRoomResources());
    }

    /**
     * Prefers the wrapper's live side, which follows switches, over the requested side.
     */
    @Override
    public boolean isFrontCamera() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraFacing() == BRTCCameraCaptureWrapper.CameraFacing.FRONT;
        }
        return this.isFrontFacing;
    }

    /**
     * Stops the view itself before detaching it from the local BIG renderer. The view must not be
     * null.
     */
    @Override
    public void removeLocalPreview(BRTCVideoView view) {
        view.stopRender();
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG, null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeLocalPreview, current view count: " + videoRenderer.removeVideoView(view));
        }
    }

    /**
     * Same as removeLocalPreview, but for the SUB renderer of the second camera.
     */
    @Override
    public void removeLocalPreview2(BRTCVideoView view) {
        view.stopRender();
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeLocalPreview2, current view count: " + videoRenderer.removeVideoView(view));
        }
    }

    /**
     * Detaches the view from the user's renderer. Unlike the local variants, it does not call
     * stopRender on the view.
     */
    @Override
    public void removeRemoteView(String userId, int streamType, BRTCVideoView view) {
        BRTCVideoRenderer videoRenderer = videoViewManager.getVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (videoRenderer != null) {
            LogUtil.i("BRTC-Impl", "After removeRemoteView, current view count for " + userId + ": " + videoRenderer.removeVideoView(view));
        }
    }

    /**
     * Pauses the capturer, then the core. The core call is made even without a wrapper.
     */
    @Override
    public void pauseScreenCapture() {
        if (this.screenCaptureWrapper != null) {
            this.screenCaptureWrapper.pauseCapture();
        }
        BRTCCoreService.pauseScreenCapture();
    }

    /**
     * Mirror of pauseScreenCapture: the wrapper resumes first, then the core.
     */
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

        // Unmuting before audio was started first starts it with the last quality, the default at
        // first, so the unmute has a live source.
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

        // The main camera stream is always BIG, even while a screen share occupies it.
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.BIG, mute);
    }

    @Override
    public void muteLocalVideo2(boolean mute) {
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2: " + mute);

        // SUB carries the second camera or a SUB screen share.
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "改变远程视频流 mute 状态: " + userId + ", streamType: " + streamType + ", mute: " + mute);
        LogUtil.i("BRTC-Impl", "muteRemoteVideoStream(" + userId + ", " + streamType + "): " + mute);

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

    /**
     * Returns -1 as a marker while no wrapper exists.
     */
    @Override
    public Float getCameraZoomMaxRatio() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraZoomMaxRatio();
        }
        return -1f;
    }

    /**
     * Returns an empty array before the main wrapper exists, even if the device has cameras.
     */
    @Override
    public String[] getCameraNames() {
        if (this.cameraCapturerWrapper != null) {
            return this.cameraCapturerWrapper.getCameraNames();
        }
        return new String[0];
    }

    /**
     * Only width and height survive the conversion. An empty list is returned while no wrapper
     * exists.
     */
    @Override
    public List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String deviceName) {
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
        // Clamps to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0. The value is stored even
        // without a beauty manager.
        float clampedLevel = this.beautyLevel = Math.min(1.0f, Math.max(0.0f, level));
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

    /**
     * Maps by constant name. Anything other than wired, earpiece or Bluetooth headset is reported
     * as speakerphone.
     */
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
            default:
                return BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone;
        }
    }

    @Override
    public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
        // data must not be null, since its length is passed alongside.
        return BRTCCoreService.sendCustomCmdMsg(cmdId, data, data.length, reliable, ordered);
    }

    @Override
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        // data must not be null, since its length is passed alongside.
        return BRTCCoreService.sendSEIMsg(data, data.length, repeatCount);
    }

    /**
     * The inner listener is created and registered with the core once. Later calls only swap the
     * external listener, which may be null.
     */
    @Override
    public void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener) {
        if (this.innerAudioFrameListener == null) {
            this.innerAudioFrameListener = new BRTCInnerAudioFrameListener();
            BRTCCoreService.setAudioFrameCallback(innerAudioFrameListener);
        }

        this.innerAudioFrameListener.setExternalAudioFrameListener(listener);
    }

    /**
     * Sets audio mode 3, the in-communication value noted in setSystemVolumeType, before the route
     * check, so even a refused call changes the mode. Returns -1 while a wired headset is active,
     * else 0.
     */
    @Override
    public int setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        BRTCDef.BRTCAudioRoute currentRoute = this.getCurrentAudioRoute();
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置音频路由，从 " + currentRoute + " 设置为 " + route);

        BRTCCoreService.updateAudioMode(3);

        if (currentRoute == BRTCDef.BRTCAudioRoute.BRTCAudioModeWiredHeadset) {
            LogUtil.w("BRTC-Impl", "can not switch audio route when current audio route is wired headset");
            return -1;
        }

        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setAudioRoute: " + route.name());
        // Routes not listed, including speakerphone, go to SPEAKERPHONE.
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

    /**
     * Accepts only 1 or 2 channels and non-empty data. Rejected frames are logged and dropped with
     * no error code.
     */
    @Override
    public void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame) {
        if (audioFrame.channel != 1 && audioFrame.channel != 2) {
            Log.e("BRTC-Impl", "Only mono or stereo audio data is supported now, please check channel count");
            return;
        }

        if (audioFrame.data.length == 0) {
            Log.e("BRTC-Impl", "Please fill audio frame data before send");
            return;
        }

        BRTCCoreService.sendCustomAudioData(TypeConverter.convertToBRTCCoreAudioFrame(audioFrame));
    }

    /**
     * Ignored unless custom capture is enabled. A non-null frame must use buffer type 2, or
     * IllegalArgumentException is thrown; a null frame passes this check and goes to the
     * converter.
     */
    @Override
    public void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame frame) {
        if (!this.isCustomVideoCaptureEnabled) {
            return;
        }
        if (frame != null && frame.bufferType != 2) {
            throw new IllegalArgumentException("Only support BRTCVideoFrame.BRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY now");
        }

        // Starts the core preview once with 0 source and sink pointers, since custom frames have
        // no camera or renderer.
        if (!isStartPreviewCalledWhenSendCustomVideoData) {
            BRTCCoreService.startLocalPreview(0L, 0L);
            isStartPreviewCalledWhenSendCustomVideoData = true;
        }
        BRTCVideoFrame videoFrame = frame;
        BRTCCoreService.sendCustomVideoData(BRTCCoreVideoStreamType.getTypeByIndex(streamType.getValue()), VideoFrameConverter.covertBRTCToCoreVideoFrame(videoFrame));
    }

    /**
     * Only one media source is tracked. Opening another stops the previous id first, which also
     * removes its player renderer. Auto-play stops a running camera preview through the public
     * stopLocalPreview, which clears apiCallStartCameraCapture.
     */
    @Override
    public int open(BRTCMediaSource source) {
        if (this.currentMediaSourceId != 0) {
            LogUtil.w("BRTC-Impl", "Only surpport open one media source, close previous one: " + this.currentMediaSourceId);
            stop(this.currentMediaSourceId);
        }
        this.currentMediaSourceId = source.getId();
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
        // Playing also stops a running camera preview through the public stop, as auto-play in
        // open does.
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

    @Override
    public int setCameraFocusPosition(int x, int y) {
        // Returns 0 while no main wrapper exists.
        return cameraCapturerWrapper != null ? cameraCapturerWrapper.setFocusPosition(x, y) : 0;
    }

    @Override
    public int setCameraZoomRatio(float value) {
        // The zoom ratio is truncated to an int, so 1.9 becomes 1. The method returns -1 only when
        // no camera wrapper exists.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setZoom((int) value);
            return 0;
        }
        return -1;
    }

    @Override
    public void setDefaultStreamRecvMode(boolean autoRecvCameraVideo, boolean autoRecvScreenVideo) {
        LogUtil.i("BRTC-Impl", "setDefaultStreamRecvMode: " + autoRecvCameraVideo + ", " + autoRecvScreenVideo);
        // Both flags are passed to the core unchanged.
        BRTCCoreService.setDefaultStreamRecvMode(autoRecvCameraVideo, autoRecvScreenVideo);
        String logStr = "设置默认流接收模式，是否自动接收音频：" + autoRecvCameraVideo + "，是否自动接收视频：" + autoRecvScreenVideo;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, logStr);
    }

    @Override
    public void setForceOrientation(int orientation) {
        // Ignored while no main wrapper exists, and the value is not stored for later.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setForceOrientation(orientation);
        }
    }

    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        // Takes effect at the next orientation event; nothing is applied immediately.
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

        if (innerVideoFrameListener == null) {
            innerVideoFrameListener = new BRTCInnerVideoFrameListener();
        }

        // 2 is the NV21 pixel format
        if (pixelFormat != 2) {
            throw new IllegalArgumentException("Only support NV21 pixel format on this version");
        }

        innerVideoFrameListener.setPixelForamt(pixelFormat, bufferType);
        innerVideoFrameListener.setExternalVideoFrameListener(listener);

        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.setCaptureFrameListener(innerVideoFrameListener);
        }

        return 0;
    }

    @Override
    public void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE localMirrorType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置本地视频镜像模式：" + localMirrorType);
        // Forwarded to the view manager for the local user.
        videoViewManager.setLocalViewMirror(roomConfig.userId, localMirrorType);
    }

    @Override
    public void setLogPath(String path) {
        LogUtil.setLogDirPath(path);
    }

    @Override
    public void setMediaPlayerListener(BRTCMediaPlayerListener listener) {
        // The wrapper is created and registered with the core player once. Later calls only swap
        // the external listener.
        if (mediaPlayerObserverWrapper == null) {
            mediaPlayerObserverWrapper = new BRTCMediaPlayerObserverWrapper();
            BRTCCoreMediaPlayer.setObserver(mediaPlayerObserverWrapper);
        }
        mediaPlayerObserverWrapper.setExternalListener(listener);
    }

    @Override
    public int setMediaPlayerView(int playerId, BRTCVideoView videoView) {
        // Returns -1 for a null view or manager and -2 when no renderer could be registered,
        // otherwise the core's result. The renderer is a SUB renderer keyed by the player id
        // bundle, so stop(playerId) finds and removes it.
        if (videoViewManager == null || videoView == null) {
            return -1;
        }
        Bundle extraBundle = getMediaPlayerViewBundle(playerId);
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.VideoRenderType.SUB;
        videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, true, renderType, extraBundle);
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
        // Registers the shared internal observer for the id and stores the app observer in its
        // map. A second call for the same id replaces the app observer.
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
        // Smooth maps to SMOOTH; any other preference maps to CLEAR.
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
        // Always returns 0, whatever the core does.
        BRTCCoreService.setRemoteVideoStreamType(userId, BRTCCoreVideoStreamType.getTypeByIndex(streamType));
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置远端用户视频流类型，用户ID：" + userId + "，流类型：" + streamType);
        return 0;
    }

    @Override
    public int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType) {
        // Auto selects call volume while local audio runs and media volume otherwise. Media
        // selects media, and any other type selects call. The audio mode is updated every time,
        // the core volume type only on change. It returns the attribute in effect, so Auto with
        // audio started returns 2.
        this.configuredSystemVolumeType = volumeType;
        // 1: media volume, 2: call volume
        int expectedAudioAttribute;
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
        // This guard stops the same attribute from being sent again on repeated start and stop
        // calls.
        if (expectedAudioAttribute != configuredAudioAttribute) {
            BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setSystemVolumeType from " + configuredAudioAttribute + " to " + expectedAudioAttribute);
            configuredAudioAttribute = expectedAudioAttribute;
            BRTCCoreService.setSystemVolumeType(expectedAudioAttribute);
        }
        return configuredAudioAttribute;
    }

    @Override
    public void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mirrorMode) {
        // Turns the mode into a mirror flag plus a rotation. HORIZONTAL gives mirror at 0,
        // VERTICAL gives mirror at 180, HORIZONTAL_VERTICAL gives no mirror at 180, anything else
        // no mirror at 0. Both go through the public setters, so gravity sensor mode is disabled
        // too.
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
            case HORIZONTAL_VERTICAL:
                // flipping both ways equals a 180 degree rotation without mirroring
                rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
            // HORIZONTAL_VERTICAL falls through into this branch, which sets enableMirror to false
            // and keeps the 180 rotation.
            default:
                enableMirror = false;
                break;
        }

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

        // Skips the call when configEquals finds no change. Otherwise it stores the config,
        // restarts a running capture at the new size, sends the main encoder param and sends the
        // small stream again with its saved flag.
        if (cameraSendVideoConfig.configEquals(param)) {
            return;
        }

        LogUtil.i("BRTC-Impl", "setVideoEncoderParam: " + param.toString());
        cameraSendVideoConfig = param;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置视频编码参数: " + param.toString());

        // A running capture is restarted so the camera delivers frames at the new resolution and
        // frame rate before the encoder is reconfigured.
        if (cameraCapturerWrapper != null && cameraCapturerWrapper.isCaptureStarted()) {
            cameraCapturerWrapper.stopCapture();
            cameraCapturerWrapper.startCapture(param.resolution.width, param.resolution.height, param.frameRate);
        }

        // Only H264 maps to H264; every other codec becomes VP8, unlike the ordinal mapping used
        // for the other streams.
        BRTCCoreVideoEncParam coreVideoEncParam = new BRTCCoreVideoEncParam.Builder()
                .codecType(param.codec == BRTCSendVideoConfig.VideoCodec.H264 ? BRTCCoreVideoEncParam.BRTCCoreCodecType.H264 : BRTCCoreVideoEncParam.BRTCCoreCodecType.VP8)
                .videoWidth(param.resolution.width)
                .videoHeight(param.resolution.height)
                .videoFps(param.frameRate)
                .videoBitrate(param.bitrate)
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(param.orientationMode))
                .build();
        BRTCCoreService.setVideoEncoderParam(coreVideoEncParam);
        // Re-sending the small stream lets auto ratio be computed again against the new main
        // resolution.
        enableEncSmallVideoStream(enableSmallStream, smallSendVideoConfig);
    }

    @Override
    public void setVideoEncoderParam2(BRTCSendVideoConfig sendVideoConfig) {
        // The new config is stored first. The stream is reconfigured only when the SUB renderer
        // and the second wrapper exist; otherwise the config waits for startLocalPreview2.
        if (cameraSendVideoConfig2.configEquals(sendVideoConfig)) {
            return;
        }

        LogUtil.i("BRTC-Impl", "setVideoEncoderParam2: " + sendVideoConfig.toString());

        cameraSendVideoConfig2 = sendVideoConfig;

        BRTCVideoRenderer brtcVideoRenderer = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (brtcVideoRenderer == null) {
            LogUtil.e("BRTC-Impl", "setVideoEncoderParam2: brtcVideoRenderer is null");
            return;
        }
        if (cameraCapturerWrapper2 == null) {
            LogUtil.e("BRTC-Impl", "setVideoEncoderParam2: cameraCapturerWrapper2 is null");
            return;
        }

        // The second camera is published through the core's screen capture path on SUB, so that
        // path is stopped and started again around the capture restart.
        BRTCCoreService.stopScreenCapture();

        if (cameraCapturerWrapper2 != null) {
            cameraCapturerWrapper2.stopCapture();
            cameraCapturerWrapper2.startCapture(sendVideoConfig.resolution.width, sendVideoConfig.resolution.height, sendVideoConfig.frameRate);
        }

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

    /**
     * Indexes BRTCCoreVideoRotation by the public enum's ordinal, so both enums must list
     * rotations in the same order.
     */
    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation videoEncoderRotation) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "设置编码旋转角度: " + videoEncoderRotation);
        if (gravitySensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            LogUtil.w("BRTC-Impl", "setVideoEncoderRotation will disable current GSensorMode: " + gravitySensorMode);
            gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        }
        BRTCCoreService.setVideoEncoderRotation(BRTCCoreVideoRotation.values()[videoEncoderRotation.ordinal()]);
    }

    @Override
    public void setVideoFallbackEnable(boolean enable) {
        BRTCCoreService.setVideoFallbackEnable(enable);
    }

    @Override
    public void setVideoMuteImage(Bitmap image, int interval) {
        // A null image is ignored. Otherwise the bitmap's pixels are copied in its own config and
        // sent with its size and the interval unchanged.
        if (image != null) {
            ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
            image.copyPixelsToBuffer(buffer);
            BRTCCoreService.setVideoMuteImage(buffer.array(), image.getWidth(), image.getHeight(), interval);
        }
    }

    @Override
    public void setVideoSvcEnable(boolean enabled, BRTCDef.BRTCVideoStreamType videoStreamType) {
        // The public stream type value is converted with getTypeByIndex.
        BRTCCoreService.setVideoSvcEnable(enabled, BRTCCoreVideoStreamType.getTypeByIndex(videoStreamType.getValue()));
    }

    @Override
    public void setVoiceEarMonitorVolume(int volume) {
        BRTCCoreService.setVoiceEarMonitorVolume(volume);
    }

    @Override
    public void setWatermark(android.graphics.Bitmap watermark, int streamType, float x, float y, float width) {

        // A null bitmap clears the watermark with an empty buffer and zero size. Only ARGB_8888
        // bitmaps are accepted and sent as RGBA32 bytes; others are logged and ignored. x, y and
        // width go to the core unchanged.
        BRTCCoreVideoStreamType coreStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamType);

        if (watermark == null) {
            BRTCCoreService.setWaterMark(coreStreamType, new byte[0], BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32, 0, 0, x, y, 1, true);
            return;
        }

        if (watermark.getConfig() != android.graphics.Bitmap.Config.ARGB_8888) {
            LogUtil.e("BRTC-Impl", "Only support set watermark image with Bitmap.Config.ARGB_8888 format");
            return;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(watermark.getByteCount());
        watermark.copyPixelsToBuffer(byteBuffer);

        BRTCCoreService.setWaterMark(coreStreamType, byteBuffer.array(), BRTCCoreWaterMarkSrcType.WATER_MARK_SRC_TYPE_RGBA32, watermark.getWidth(), watermark.getHeight(), x, y, width, true);
    }

    /**
     * One instance is registered with the core for every music id. Callbacks reach the app
     * observer stored for that id and are dropped when none is stored. The ConcurrentHashMap lets
     * adds and lookups run without extra locking.
     */
    private class InternalMusicPlayObserver implements BRTCCoreMusicPlayObserver {
        private final Map<Integer, BRTCAudioEffectManager.BRTCMusicPlayObserver> musicPlayObservers
                = new ConcurrentHashMap<>();

        public void addMusicPlayObserver(int musicId, BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver) {
            musicPlayObservers.put(musicId, musicPlayObserver);
        }

        @Override
        public void onStart(int id, int errCode) {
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

        /**
         * Unregisters every stored id from the core but keeps the map entries.
         */
        public void releaseAllObservers() {
            Set<Integer> ids = musicPlayObservers.keySet();
            for (Integer id : ids) {
                BRTCCoreService.setMusicObserver(id, null);
            }
        }
    }

    @Override
    public void setWhitenessLevel(float whitenessLevel) {
        // Clamped to 0..1, so 1.5 becomes 1.0. It is stored even without a beauty manager.
        whitenessLevel = Math.min(1f, Math.max(0f, whitenessLevel));
        this.whitenessLevel = whitenessLevel;
        if (BRTCCoreService.getBeautyManager() != null) {
            updateBeautyEnableState();
            BRTCCoreService.getBeautyManager().setWhitenessLevel(whitenessLevel);
        }
    }

    @Override
    public void snapShotVideo(String id, BRTCDef.BRTCVideoStreamType streamType, BRTCListener.BRTCSnapShotListener listener) {
        // Uses the view manager's lookup by public stream type. With no renderer nothing happens,
        // and the listener is never called.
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
        // Without microphone permission it reports blocking -1317 and leaves isStartLocalAudio
        // unchanged.
        if (!BRTCUtils.hasMicPhonePermission(context)) {
            reportPlatformError(-1317, "No microphone permission");
            return;
        }

        this.audioQuality = audioQuality;
        // The core quality enum is indexed by the public ordinal, so both must keep the same
        // order.
        BRTCCoreService.startLocalAudio(BRTCCoreAudioQuality.values()[audioQuality.ordinal()]);
        final boolean hadStartLocalAudio = isStartLocalAudio;
        this.isStartLocalAudio = true;
        // In Auto mode, marking audio as started switches the attribute to call volume.
        if (configuredSystemVolumeType == BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto) {
            setSystemVolumeType(configuredSystemVolumeType);
        }
        // Fake audio source play is turned on only on the first start, not on repeated starts.
        if (!hadStartLocalAudio) {
            LogUtil.i("BRTC-Impl", "Enable FakeAudioSourcePlay");
            BRTCCoreService.enableFakeAudioSourcePlay(true);
        }
    }

    @Override
    public void startLocalPreview(String cameraId, BRTCVideoView videoView) {
        LogUtil.i("BRTC-Impl", "startLocalPreview with preferred camera id: " + cameraId);
        // Compared, ignoring case, before the id is stored. If the old id and the new one differ,
        // switchMultipleCamera is posted after the preview starts. cameraId must not be null.
        final boolean previousCameraChanged = preferredCameraId.compareToIgnoreCase(cameraId) != 0;
        preferredCameraId = cameraId;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
        if (previousCameraChanged) {
            switchMultipleCamera(cameraId);
        }
    }

    @Override
    public void startLocalPreview2(String cameraId, BRTCVideoView videoView) {
        // Refuses, with blocking -1316, an id the main wrapper currently has selected. Otherwise
        // it prepares the second wrapper, registers a SUB renderer for the local user and
        // publishes it on SUB through the core's screen capture path using cameraSendVideoConfig2.
        LogUtil.i("BRTC-Impl", "startLocalPreview2 with camera id: " + cameraId);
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
        preferredCameraId2 = cameraId;
        if (!prepareCameraCaptureWrapper2()) {
            LogUtil.e("BRTC-Impl", "Fatal error when prepare camera capture wrapper #2");
            return;
        }
        videoViewManager.addVideoRendererWithBrtcVideoView(videoView, roomConfig.userId, true, false, BRTCVideoViewManager.VideoRenderType.SUB, null);

        BRTCVideoRenderer vr = videoViewManager.getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (null == vr) {
            LogUtil.e("BRTC-Impl", "startLocalPreview: brtcVideoRenderer is null");
            return;
        }
        // The cast requires any given view to implement BRTCAdaptCanvas.
        vr.setFirstRenderListener(new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> {
                    listenerProxy.onFirstVideoFrame(
                            roomConfig.userId,
                            BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height);
                });
            }
        }, (BRTCAdaptCanvas) videoView));
        BRTCCoreVideoEncParam presetEncoderParam = new BRTCCoreVideoEncParam.Builder()
                .videoWidth(cameraSendVideoConfig2.resolution.width)
                .videoHeight(cameraSendVideoConfig2.resolution.height)
                .videoBitrate(cameraSendVideoConfig2.bitrate)
                .videoFps(cameraSendVideoConfig2.frameRate)
                .codecType(BRTCCoreVideoEncParam.BRTCCoreCodecType.fromIndex(cameraSendVideoConfig2.codec.ordinal()))
                .orientationMode(TypeConverter.toBRTCCoreOrientationMode(cameraSendVideoConfig2.orientationMode))
                .build();
        // Capture starts before rendering and before the core links source and sink.
        cameraCapturerWrapper2.startCapture(cameraSendVideoConfig2.resolution.width, cameraSendVideoConfig2.resolution.height, cameraSendVideoConfig2.frameRate);
        LogUtil.d("BRTC-Impl", "startLocalPreview2: " +
                "VideoSource = " + cameraCapturerWrapper2.getNativeVideoSourcePointer() +
                ", VideoSink = " + vr.getNativeSinkPointer());
        vr.startRender();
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
        // The flag is set before starting, so it stays true even if the internal start returns
        // early.
        apiCallStartScreenCapture = true;
        startScreenCaptureInternal(streamType, videoView, videoConfig, screenShareConfig);
    }

    @Override
    public int stop(int id) {
        // Stops the core player, then stops and removes that player's SUB renderer keyed by the
        // same id bundle, and returns the core result.
        final int result = BRTCCoreMediaPlayer.stop(id);
        if (videoViewManager != null) {
            final Bundle bundle = getMediaPlayerViewBundle(id);
            BRTCVideoViewManager.VideoRenderType type = BRTCVideoViewManager.VideoRenderType.SUB;
            BRTCVideoRenderer renderer = videoViewManager.getVideoRenderer(roomConfig.userId, type, bundle);
            if (null != renderer) {
                renderer.stopRender();
            }
            videoViewManager.removeVideoRenderer(roomConfig.userId, type, bundle);
        }
        return result;
    }

    @Override
    public void stopLocalAudio() {
        // Always calls the core stop and clears the flag. The fake audio source is turned off only
        // if audio had been started, so a repeated stop does nothing more.
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地音频");
        LogUtil.i("BRTC-Impl", "stopLocalAudio");
        BRTCCoreService.stopLocalAudio();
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
        // The public stop clears apiCallStartCameraCapture, so a later end of a BIG screen share
        // does not bring the camera back.
        apiCallStartCameraCapture = false;
        isStartPreviewCalledWhenSendCustomVideoData = false;
        stopLocalPreviewInternal();
    }

    @Override
    public void stopLocalPreview2() {
        // Stops the second camera, its core SUB publish and its renderer, then mutes SUB. The same
        // core stopScreenCapture is used by screen sharing.
        if (null != cameraCapturerWrapper2) {
            cameraCapturerWrapper2.stopCapture();
        }
        BRTCCoreService.stopScreenCapture();
        BRTCVideoRenderer renderer = videoViewManager
                .getVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        if (null != renderer) {
            renderer.stopRender();
        }
        videoViewManager.removeVideoRenderer(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.SUB, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, true);
    }

    @Override
    public void stopPlayMusic(int id) {
        BRTCCoreService.stopPlayMusic(id);
    }

    @Override
    public void stopRemoteView(String userId, int streamType) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);
        // Cleanup order is base class, then core, then renderer. The renderer key uses the same
        // stream-to-render-type conversion as startRemoteView.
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
        videoViewManager
                .removeVideoRenderer(userId, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
    }

    @Override
    public void stopScreenCapture() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止屏幕共享");
        // Clears the flag before stopping, so no later path treats the share as requested.
        apiCallStartScreenCapture = false;
        stopScreenCaptureInternal();
    }

    @Override
    public int switchCamera(boolean frontFacing) {
        // Flips the wrapper's side. frontFacing is only logged, and isFrontFacing is updated later
        // by onCameraSwitchDone. Returns 0 even without a wrapper.
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，是否前置：" + frontFacing);
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.switchCamera();
        }
        return 0;
    }

    @Override
    public void switchMultipleCamera(String cameraId) {
        // The id is stored at once but the switch runs in a posted task, so the id is already in
        // place if the wrapper is prepared before that task runs.
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "切换摄像头，摄像头 ID：" + cameraId);
        LogUtil.i("BRTC-Impl", "switchMultipleCamera: cameraId: " + cameraId);
        preferredCameraId = cameraId;
        postTask(() -> switchCameraById(cameraId));
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType role) {
        BRTCCoreService.switchRole(
                role == BRTCDef.BRTCRoleType.BRTCRoleAnchor ?
                        BRTCCoreRoomParams.BRTCCoreRoleType.ANCHOR
                        : BRTCCoreRoomParams.BRTCCoreRoleType.AUDIENCE
        );
    }

    @Override
    public void updateRemoteView(String uid, int streamType, BRTCVideoView videoView) {
        // Replaces the view on an existing renderer and installs a new first-frame listener bound
        // to it. Without a renderer nothing happens.
        BRTCVideoRenderer videoRenderer = videoViewManager
                .getVideoRenderer(uid, BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType), null);
        if (videoRenderer != null) {
            videoRenderer.updateVideoView(videoView);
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
        // Starts the second camera preview without a view on every call, then sets the SUB mute
        // state whatever startLocalPreview2 did.
        BRTCUtils.reportAndLogout2("VloudRTC", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_LOCAL, "mute local video #2 with id: " + cameraId + ", mute:" + mute);
        startLocalPreview2(cameraId, null);
        BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, mute);
    }

    @Override
    public void startLocalPreview(SurfaceView renderSurfaceViewByManager) {
        // Clears the preferred id and renders through the SurfaceView path.
        preferredCameraId = "";
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(null, renderSurfaceViewByManager);
    }

    @Override
    public void startLocalPreview(boolean isFrontFacing,
                                  BRTCVideoView videoView) {
        // Sets the side used by prepareCameraCaptureWrapper and clears the preferred id before
        // starting the preview.
        preferredCameraId = "";
        this.isFrontFacing = isFrontFacing;
        apiCallStartCameraCapture = true;
        startLocalPreviewInternal(videoView, null);
    }
}
