package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.sdk.utils.NetworkUtils;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerConfig;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.json.JSONException;
import org.json.h_2;

public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    /**
     * 日志控制面板
     */
    private SdkDebugPanel sdkDebugPanel;
    private final InternalMusicPlayObserver internalMusicPlayObserver;
    private DisplayOrientationDetector orientationEventListener;
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    private BRTCVideoViewManager videoViewManager;
    private BRTCCoreCallbackListener brtcCoreCallbackListener;
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;
    private String comments;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    private String preferredCameraId;
    private String preferredCameraId2;
    private boolean isFrontFacing;
    /**
     * 视频采集工厂
     */
    private BRTCVideoCapturerFactory videoCapturerFactory;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;
    private BRTCInnerVideoFrameListener innerVideoFrameListener;

    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener;
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2;

    private String cameraEnumType;
    private boolean cameraToTexture;

    public static VloudRTC2 createVloudRTC(Context context, BRTCRoomConfig roomConfig) {
        return new VloudRTC2(context, roomConfig);
    }

    /**
     * 初始化 音频相关的事件回调
     */
    private void initAudioEventSink() {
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
                // A recording conflict is surfaced to the app as platform error -1319 with the
                // audio source number in the message.
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord conflict, source type:" + audioSource);
                String message = "AudioRecord conflict when initialize AudioRecord with source " + audioSource;
                reportPlatformError(-1319, message);
            }

            @Override
            public void onAudioRecordDeviceCreated() {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM,
                        "AudioRecord device created");
                // This is the point at which the app is told the microphone is ready, not when
                // recording starts.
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

        BRTCCoreService.setRecordErrorCallback(new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordError(String message) {
                BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_EVENT,
                        "AudioRecord error: " + message);
            }

            @Override
            public void onWebRtcAudioRecordInitError(String message) {
                // Only init failures are raised to the app, as error -1302. Runtime and start
                // errors are logged but not reported.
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

            // Intentionally empty; track run events need no handling.
            @Override
            public void onWebRtcAudioTrackRun() {
            }
        });

        BRTCCoreService.setAudioRouteStateCallback(this::onAudioRouteStateChanged);
    }

    private void onAudioRouteStateChanged(AudioRoutingController.AudioRoute audioRoute) {
        // 按枚举序号映射：0 有线耳机，1 听筒，5 蓝牙，其余为扬声器
        BRTCDef.BRTCAudioRoute route;
        // The switch keys on the enum's declaration position, not its name, so reordering or
        // inserting constants in AudioRoutingController.AudioRoute silently changes which route is
        // reported. Any position other than 0, 1 or 5, including ones added later, is reported as
        // speakerphone.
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
        // The app listener gets the mapped BRTC route, while the log line below records the raw
        // core route, so the two can differ in name for the same event.
        listenerProxy.onAudioRouteChange(route);
        BRTCUtils.reportAndLogout2("BRTC-AudioEvent", BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_EVENT,
                "AudioTrack route change to " + audioRoute);
        final String audioLog = "音频路由切换到：" + route;
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, audioLog);
    }

    /**
     * All platform errors pass true to reportError, which routes them through the same path as
     * other adapter errors.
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

    private void checkEncRotation(BRTCDef.BRTCVideoRotation encRotation) {
        BRTCUtility.convertBRTCVideoRotationToInt(context, isFrontCamera(), encRotation);
    }

    /**
     * Teardown order matters here. Statistics and remote views stop first, then local preview,
     * screen capture and audio stop before the core leaves the room, and only after that is the
     * capturer factory destroyed, so no capturer is still running on a factory that is gone.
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
        // Remote views are stopped before exitRoom so rendering ends while the room state still
        // exists.
        BRTCCoreService.stopAllRemoteView();
        BRTCCoreService.setToggleAudioSource(false);

        stopLocalPreview();
        stopScreenCapture();
        stopLocalAudio();

        BRTCCoreService.exitRoom();

        if (null != videoCapturerFactory) {
            videoCapturerFactory.destroy();
        }

        if (null != videoViewManager) {
            videoViewManager.dispose();
        }
        // The listener is detached before the reference is dropped so a late orientation event
        // cannot reach this instance after leaving.
        if (null != orientationEventListener) {
            orientationEventListener.setListener(null);
            orientationEventListener = null;
        }
        // Dropping the wrappers forces createCameraCaptureWrapper and prepareCameraCaptureWrapper2
        // to build fresh capturers from the new factory on the next join.
        cameraCapturerWrapper = null;
        screenCaptureWrapper = null;
        cameraCapturerWrapper2 = null;

        // The core callback listener is removed last, after exitRoom, so events raised while
        // exiting still reach this adapter.
        BRTCCoreService.removeBRTCCoreCallbackListener(brtcCoreCallbackListener);

        super.leaveRoom();
    }

    /**
     * Errors go to the app only when enableError is true. The null third argument carries no extra
     * info bundle.
     */
    private void notifyErrorIfEnabled(boolean enableError, int errorCode, String message) {
        if (enableError) {
            listenerProxy.onError(errorCode, message, null);
        }
    }

    /**
     * Debug logging is a no-op until a debug panel is attached, so callers need not check for one.
     */
    private void addLogToDebugPanel(BRTCDef.BRTCLogLevel level, String log) {
        if (sdkDebugPanel != null) {
            sdkDebugPanel.addLog(level, log);
        }
    }

    /**
     * Builds the JSON extra info sent when joining a room. If any field fails to serialize, an
     * empty string is returned rather than a partial object.
     */
    private String getCustomInfoStrForJoinRoom() {
        h_2 customInfo = new h_2();
        try {
            customInfo.L("comments", comments);
            customInfo.L("platform", "Android");
            customInfo.L("network", NetworkUtils.getNetworkType());
            // The version string is fixed here and must be kept in step with the SDK release by
            // hand.
            customInfo.L("version", "3.10.4-uni");
        } catch (JSONException e) {
            return "";
        }
        return customInfo.toString();
    }

    /**
     * The preferred id is stored before switching so a later reset of the capturer keeps the same
     * camera. Without a main capturer the call does nothing.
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
        Bundle bundle = new Bundle();
        bundle.putString("STREAM_EXTRA_INFO", String.valueOf(info));
        return bundle;
    }

    /**
     * Builds the main camera capturer only when none exists, then always rebinds the event and
     * frame listeners. Returns false if the factory returns null, and factory errors are reported
     * as platform error -2006.
     */
    private boolean createCameraCaptureWrapper() {
        if (cameraCapturerWrapper == null) {
            BRTCVideoCapturerConfig config = new BRTCVideoCapturerConfig();
            config.cameraFacing =
                    isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK;
            // The enumerator type and texture flag are applied only when a type is set. Otherwise
            // the config keeps its own defaults and cameraToTexture is ignored.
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
     * The second camera uses only its preferred id. Facing and enumerator settings are not
     * applied, and its event listener is bound only at creation, so changing
     * cameraCapturerEventListener2 later has no effect on an existing wrapper.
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
     * Makes sure the main capturer exists, then pushes the current enumerator, preferred id and
     * facing into it. The capture is reset only when a setter reports a change, so repeated calls
     * with the same settings do not restart the camera.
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
        changed = changed || cameraCapturerWrapper.setPreferredCameraId(preferredCameraId);
        changed = changed || cameraCapturerWrapper.setCameraFacing(
                isFrontFacing ? BRTCCameraCaptureWrapper.CameraFacing.FRONT : BRTCCameraCaptureWrapper.CameraFacing.BACK);
        if (changed) {
            LogUtil.w("BRTC-Impl", "Camera capture parameter changed, reset camera capture");
            cameraCapturerWrapper.resetCameraCapture();
        }

        return cameraCapturerWrapper != null;
    }
}
