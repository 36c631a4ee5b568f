package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.baijiayun.utils.LogUtil;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLocalStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreRemoteStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;

/**
 * Adapter that bridges the native core callbacks and the two camera capturers to the SDK listener
 * proxy, and owns the statistics snapshot handed out through externalStatistics.
 */
public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {

    /**
     * Guards externalStatistics, which updateStatistics fills on the statisticsHandler thread; any
     * reader on another thread must take the same lock.
     */
    private final Object                              statisticsLock                    = new Object();
    private final Runnable                            statisticsProcess;

    private               BRTCCoreCallbackListener    brtcCoreCallbackListener;
    private               BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener;
    private               BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2;
    private final         InternalMusicPlayObserver   internalMusicPlayObserver;
    private               Handler                     statisticsHandler;

    private               BRTCCameraCaptureWrapper    cameraCapturerWrapper;
    private               BRTCVideoCapturerFactory    videoCapturerFactory;
    private               BRTCVideoViewManager        videoViewManager;

    private               int                         cameraExceptionRecoveryRetryCount;
    private               boolean                     enableVideoBkColored;
    private               BRTCDef.BRTCGSensorMode     gravitySensorMode;
    private               BRTCDef.BRTCAudioQuality    audioQuality;
    private               int                         configuredAudioAttribute;
    private               BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;
    private               BRTCSendVideoConfig         cameraSendVideoConfig;
    private               BRTCSendVideoConfig         smallSendVideoConfig;
    private               BRTCSendVideoConfig         cameraSendVideoConfig2;
    private               boolean                     cameraToTexture;
    private               String                      comments;
    private               BRTCCoreVideoStreamType     screenStreamType;
    private               SdkDebugPanel               sdkDebugPanel;

    private final         BRTCStatistics              externalStatistics;

    private               boolean                     isFrontFacing;
    private               String                      preferredCameraId;
    private               String                      preferredCameraId2;
    private               int                         currentMediaSourceId;

    private VloudRTC2(Context context, BRTCRoomConfig config) {
        super(context, config);
        // Bound once here so the same Runnable instance can be posted and later removed from a
        // handler.
        statisticsProcess = this::timerStatistics;
        gravitySensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;
        audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
        // Initial audio attribute value, kept as a raw int in this class.
        configuredAudioAttribute = 1;
        configuredSystemVolumeType = BRTCDef.BRTCSystemVolumeType.BRTCSystemVolumeTypeAuto;
        cameraSendVideoConfig = new BRTCSendVideoConfig();
        // Small stream defaults: 320x180 at 15 fps with a value of 100, orientation chosen
        // automatically.
        smallSendVideoConfig = new BRTCSendVideoConfig(new BRTCSendVideoConfig.BRTCVideoResolution(320, 180),
                BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15, 100,
                BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO);
        cameraSendVideoConfig2 = new BRTCSendVideoConfig();
        cameraToTexture = true;
        // Starts empty rather than null so later string use needs no null check.
        comments = "";
        screenStreamType = BRTCCoreVideoStreamType.BIG;
        isFrontFacing = true;
        // An empty id means no camera has been chosen.
        preferredCameraId = "";
        preferredCameraId2 = "";
        currentMediaSourceId = 0;

        // Each native callback logs to the debug panel first, then hands the work to postTask.
        // Listener calls therefore run on the task thread, not the native thread that raised the
        // event.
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
                    // The arrays are concatenated directly, so this logs their identity strings,
                    // not their contents.
                    LogUtil.i(NATIVE_CB_TAG, "onQueryUser: " + strings + ", " + strings1);
                    // The room id is taken from roomConfig when the task runs, not when the
                    // callback arrived.
                    listenerProxy.onQueryUser(roomConfig.roomId, strings, strings1);
                });
            }

            @Override
            public void onEnterRoom(int i) {
                // Statistics reporting starts only after the listener has been told the room was
                // entered.
                postTask(()-> {
                    LogUtil.i(NATIVE_CB_TAG, "onEnterRoom: " + i);
                    String codecInfo = BRTCUtility.getAvcMediaCodecInfo();
                    // An empty string means no codec info, and then nothing is reported.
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

                    // The debug panel is optional; the user card is only kept in sync when one is
                    // attached.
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
                // This event goes straight to the main thread instead of through postTask, so it
                // does not wait behind the queued task work.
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

            // Only logged; this event never reaches listenerProxy.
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
                    // The listener receives the stream type's native index, not the enum.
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
                // This builder is created and discarded, so nothing is logged. The same holds for
                // the other bare StringBuilder lines in this listener.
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
                    // The message is passed on as UTF-8 bytes. A null message would throw here,
                    // inside the posted task.
                    listenerProxy.onRecvCustomCmdMsg(userId, cmdId, seq, message.getBytes(StandardCharsets.UTF_8));
                });
            }

            @Override
            public void onRecvSEIMsg(String userId, String message) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onRecvSEIMsg 事件");
                new StringBuilder("onRecvSEIMsg: ").append(userId).append(", [").append(message).append("]");
                // Empty or null SEI messages are dropped before any task is queued.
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

            // Warnings are logged only and are not forwarded to the listener.
            @Override
            public void onWarning(int warningCode, String warningMsg) {
                LogUtil.i(NATIVE_CB_TAG, "onWarning: " + warningCode + ", " + warningMsg);
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "Native 层回调警告，警告码：" + warningCode + "，警告描述：" + warningMsg);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelError, "Native 层回调错误，错误码：" + errCode + "，错误描述：" + errMsg);
                // The false flag marks this as a native-layer error; the camera-2 listener passes
                // true.
                reportError(errCode, errMsg, false);
            }

            @Override
            public void onSyncRoom() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "Native 层回调 onSyncRoom 事件");
                postTask(() -> {
                    LogUtil.i(NATIVE_CB_TAG, "onSyncRoom");
                    listenerProxy.onRoomSynced(roomConfig.roomId);
                });
            }

            // Appends to localArray and remoteArray instead of replacing them, so entries pile up
            // unless something else clears them. Each add locks on its own, so a reader may see a
            // partial set of entries.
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
                    // A null streamType on a core entry would throw here and end the update
                    // partway through.
                    localStatistics.streamType = coreLocalStatistics.streamType.getNativeIndex();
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
                // Statistics that arrive before the handler exists, or after it is cleared, are
                // dropped.
                if (statisticsHandler != null) {
                    statisticsHandler.post(() -> updateStatistics(coreStatistics));
                }
            }

            @Override
            public void onNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
                new StringBuilder("onNetworkQuality: ").append(qualities.length);
                // An empty quality array produces no callback at all.
                if (qualities.length == 0) {
                    return;
                }
                postTask(()-> {
                    ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityList = new ArrayList<>();
                    for (int i = 0; i < qualities.length; i++) {
                        qualityList.add(new BRTCDef.BRTCNetworkQualityInfo(qualities[i].getUserId(),
                                BRTCDef.BRTCNetworkQuality.fromIndex(qualities[i].getQualityLevel())));
                    }
                    listenerProxy.onNetworkQuality(qualityList);
                });
            }

            @Override
            public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int userCount, int totalVolume) {
                new StringBuilder("onUserVoiceVolume: ").append(userCount).append(", ").append(totalVolume);
                postTask(()-> {
                    ArrayList<BRTCDef.BRTCVolumeInfo> volumeList = new ArrayList<>();
                    // The loop uses userVolumes.length and ignores userCount. An empty array still
                    // notifies the listener with an empty list.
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
                    // The reason code is logged but not forwarded, and the same is true for the
                    // paused event.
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

        cameraCapturerEventListener = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
            // Restarts the capture after a delay, giving up after 10 attempts without a captured frame
            private void recoveryCamera() {
                postDelayedTask(() -> {
                    // The check and increment run inside the delayed task. Several failures close
                    // together each queue their own retry, and each of them counts.
                    if (cameraExceptionRecoveryRetryCount < 10) {
                        ++cameraExceptionRecoveryRetryCount;
                        resetPreview();
                    } else {
                        reportPlatformError(-1326, "Camera exception recovery max retries");
                    }
                }, 2000L);
            }

            private void resetPreview() {
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelWarn, "重启摄像头采集");
                if (cameraCapturerWrapper != null) {
                    cameraCapturerWrapper.stopCapture();
                    // Restarts with the primary camera config's current resolution and frame rate,
                    // so config changes take effect on recovery.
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
                // Recovery is scheduled before the error is reported, so a retry is already queued
                // when listeners learn of the failure.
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
                // Called directly on the capturer's callback thread, without postTask.
                listenerProxy.onCameraDidReady();
                addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "摄像头成功开启");
            }

            @Override
            public void onCameraOpening(String cameraName) {
                LogUtil.i("BRTC-Impl", "camera: " + cameraName + " is opening");
            }

            @Override
            public void onCameraSwitchDone(String cameraName, boolean isFront) {
                // The stored facing comes from the capturer's report, not from what was requested.
                isFrontFacing = isFront;
                // videoViewManager is set at the end of the constructor, so this relies on no
                // switch finishing during construction.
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
                // A delivered frame proves capture is working, which gives recovery a fresh set of
                // 10 retries.
                cameraExceptionRecoveryRetryCount = 0;
            }
        };

        // Listener for the second camera. It has no automatic recovery; errors are only reported
        // with the flag set to true.
        cameraCapturerEventListener2 = new BRTCCameraCaptureWrapper.CameraCapturerEventListener() {
            @Override
            public void onCameraClosed(String cameraName) {
                LogUtil.w("BRTC-Impl", "Camera(" + cameraName + ") closed");
            }

            @Override
            public void onCameraDisconnected(String cameraName) {
                LogUtil.e("BRTC-Impl", "Camera(" + cameraName + ") disconnected");
                // An empty message is sent because this callback has no error description.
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
        externalStatistics = new BRTCStatistics();

        // The core listener is registered only after every field it reads is assigned. Registering
        // earlier could let a native callback see null state.
        BRTCCoreService.addBRTCCoreCallbackListener(brtcCoreCallbackListener);
        videoCapturerFactory = new BRTCVideoCapturerFactory(context);
        videoViewManager = new BRTCVideoViewManager(VloudRTC2.this);
        // The flag is still its default false at this point, since the constructor never sets it.
        videoViewManager.setEnableVideoBkColored(enableVideoBkColored);
    }

}
