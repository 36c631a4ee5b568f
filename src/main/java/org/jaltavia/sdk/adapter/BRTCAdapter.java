/*
 * Holds what every engine adapter shares: the context, the room config it shares with BRTCImpl, a
 * BRTCListenerProxy that takes the app's listener, a core log callback, and a private
 * HandlerThread for background work. The expected order is construct, setListener, init (which
 * starts the thread and brings up the native core), joinRoom, and then leaveRoom, which ends the
 * thread. Subclasses queue work with postTask or postDelayedTask and block on work with
 * runTaskUntilFinished. All three go through one handler, so tasks run one at a time in the order
 * posted.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCExtraParamsParser;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.vloudcore.BRTCListenerProxy;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerListener;
import org.jaltavia.sdk.mediaplayer.BRTCMediaSource;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.BRTCCoreDeviceMetrics;
import org.jaltavia.webrtc.sdk.BRTCCoreLogCallback;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;

/**
 * Base of the engine adapters: one per room. It brings up the media core, owns the listener proxy
 * that carries events to the app, and a task thread on which the adapter does its work in order.
 * The BRTC API calls are implemented by the subclass.
 */
public abstract class BRTCAdapter {
    private static final String TAG = "BRTCAdapter";

    /** Reported when the media core's native library can't be loaded, so no room can be entered. */
    public static final int ERROR_CORE_UNAVAILABLE = -1001;

    protected final Context context;
    /**
     * The same object BRTCImpl holds: BRTCImpl writes appId, roomId, userId and role into it
     * before joinRoom, and role before switchRole. The adapter therefore reads the current values,
     * not a copy taken when it was built.
     */
    protected final BRTCRoomConfig roomConfig;
    /**
     * One proxy per adapter; BRTCImpl passes its stored listener to every new adapter, so events
     * keep reaching the same app object.
     */
    protected final BRTCListenerProxy listenerProxy = new BRTCListenerProxy();
    /**
     * Set only by init when the core is up; it stays null when the core failed to start.
     */
    protected BRTCCoreDeviceMetrics deviceMetrics;
    /**
     * Verbose logging is reported as off. Every message the core sends is written at info level
     * under the core's own tag, whatever its priority.
     */
    protected final BRTCCoreLogCallback brtcCoreLogCallback = new BRTCCoreLogCallback() {
        @Override
        public boolean isVerboseLogEnabled() {
            return false;
        }

        @Override
        public void onLog(String tag, Integer priority, String content) {
            LogUtil.i(tag, content);
        }
    };

    /**
     * Non-null only between init and leaveRoom. init checks it, so a second init does not start a
     * second thread, while an init after leaveRoom starts a new one.
     */
    private HandlerThread taskThread;
    /**
     * Bound to the task thread's looper and kept after leaveRoom. Once that looper has quit, posts
     * to the handler are refused and return false.
     */
    private Handler taskHandler;

    protected BRTCAdapter(Context context, BRTCRoomConfig roomConfig) {
        this.context = context;
        this.roomConfig = roomConfig;
    }

    /**
     * Starts the task thread and brings up the media core; returns whether the core is up. When it
     * can't be, the app is told with {@link #ERROR_CORE_UNAVAILABLE}.
     */
    public boolean init() {
        // The thread is started before the core, so tasks can be queued even when the core then
        // fails to come up.
        if (taskThread == null) {
            taskThread = new HandlerThread("BRTCTaskThread");
            taskThread.start();
            taskHandler = new Handler(taskThread.getLooper());
        }
        // Each step runs only if the one before returned true. For example, if loadNativeLibrary
        // returns false, createNativeInstance and initBRTCCore are never called and coreReady is
        // false.
        boolean coreReady = BRTCCoreService.loadNativeLibrary(context.getApplicationContext())
                && BRTCCoreService.createNativeInstance()
                && BRTCCoreService.initBRTCCore(null);
        if (coreReady) {
            deviceMetrics = new BRTCCoreDeviceMetrics(context);
            BRTCCoreService.setDeviceMetricsProvider(deviceMetrics);
        } else {
            reportError(ERROR_CORE_UNAVAILABLE, "BRTC core native library is not available", true);
        }
        return coreReady;
    }

    /** Sets the app's listener; null leaves events to a listener that ignores them. */
    public void setListener(BRTCListener listener) {
        listenerProxy.setExternalListener(listener);
    }

    /** Reports the error to the core's error report; the subclass tells the app. */
    protected void reportError(int errCode, String errMsg, boolean isBlockingError) {
        // The third argument is "blocking" for a blocking error and empty otherwise.
        BRTCCoreService.reportSdkError(errCode, errMsg, isBlockingError ? "blocking" : "");
    }

    /** Ends the task thread once the tasks queued so far have run. */
    public void leaveRoom() {
        if (taskThread != null) {
            // quitSafely still delivers the messages that are already due but discards delayed
            // ones whose time has not yet come. taskThread is then nulled so a later init would
            // start a new thread.
            taskThread.quitSafely();
            taskThread = null;
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        // The base version records the call at INFO under the API-call tag, for example
        // "stopRemoteView: u1, 0".
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_APICALL,
                "stopRemoteView: " + userId + ", " + streamType);
    }

    /** Queues the task on the task thread; dropped once the room is left. */
    protected void postTask(Runnable task) {
        // Before init the handler is null and the task is silently dropped.
        if (taskHandler != null) {
            taskHandler.post(task);
        }
    }

    protected void postDelayedTask(Runnable task, long delayMs) {
        // The delay counts from this call; if leaveRoom comes before the task is due, the task
        // never runs.
        if (taskHandler != null) {
            taskHandler.postDelayed(task, delayMs);
        }
    }

    /** Runs the task on the task thread and waits until it has run. */
    protected void runTaskUntilFinished(Runnable task) {
        // Runs inline when there is no handler yet (before init) or when the caller is already on
        // the task thread. Waiting there would deadlock, because only that thread could release
        // the latch.
        if (taskHandler == null || Looper.myLooper() == taskHandler.getLooper()) {
            task.run();
            return;
        }
        // The latch starts at 1 and is released in the finally block, so the caller wakes even if
        // the task throws. The exception is raised on the task thread, not in the caller.
        CountDownLatch done = new CountDownLatch(1);
        if (!taskHandler.post(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        })) {
            // The post is refused after leaveRoom has quit the looper. The task then runs inline
            // on the caller's thread, so it still runs and the caller does not wait forever.
            task.run();
            return;
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns without waiting further, so
            // the task may still be pending or running.
            Thread.currentThread().interrupt();
        }
    }

    public abstract void addLocalPreview(BRTCVideoView canvas);

    public abstract void addRemoteView(String s, int i, BRTCVideoView brtcVideoView);

    public abstract void addLocalPreview2(BRTCVideoView localView);

    public abstract boolean enableCameraTorch(boolean b);

    public abstract int enableCameraAutoFocus(boolean b);

    public abstract void enableAudioVolumeEvaluation(int interval);

    public abstract void enableAutoRequestAudioFocus(boolean enable);

    public abstract void enableCustomAudioCapture(boolean enable);

    public abstract void enableCustomVideoCapture(BRTCDef.BRTCVideoStreamType streamType, boolean enable);

    public abstract void enableVoiceEarMonitor(boolean enable);

    /**
     * BRTCImpl passes a config built by toSendVideoConfig and ignores the returned int.
     */
    public abstract int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallStreamVideoConfig);

    public abstract void enableGrayScaleFilter(boolean enable);

    public abstract void enableVideoCapture(boolean enable);

    public abstract int getAudioCaptureVolume();

    public abstract int getAudioPlayoutVolume();

    /**
     * Receives the fields that BRTCExtraParamsParser parsed from the string given to
     * BRTCImpl.callExperimentalAPI. It is not called when that string is not a JSON object.
     */
    public abstract void extraParamsChanged(List<BRTCExtraParamsParser.ChangedFieldInfo> changedFields);

    /**
     * BRTCImpl fills appId, roomId, userId and role in roomConfig just before calling this.
     */
    public abstract void joinRoom();

    public abstract void removeLocalPreview(BRTCVideoView view);

    public abstract void removeLocalPreview2(BRTCVideoView view);

    public abstract void removeRemoteView(String userId, int streamType, BRTCVideoView view);

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteRemoteAudio(String userId, boolean mute);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void muteLocalVideo2(boolean mute);

    public abstract void muteRemoteVideoStream(String userId, int streamType, boolean mute);

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isAutoFocusEnabled();

    public abstract boolean isCameraZoomSupported();

    public abstract Float getCameraZoomMaxRatio();

    public abstract String[] getCameraNames();

    public abstract List<BRTCDef.BRTCCameraCaptureFormat> getCameraSupportFormat(String deviceName);

    public abstract void setBeautyLevel(float level);

    public abstract void setAllMusicVolume(int volume);

    public abstract void pausePlayMusic(int id);

    public abstract void resumePlayMusic(int id);

    public abstract void seekMusicToPosInMS(int id, int pts);

    /**
     * BRTCImpl's audio-effect manager unboxes this Long into a long, so an implementation must not
     * return null.
     */
    public abstract Long getMusicCurrentPosInMS(int id);

    public abstract Long getMusicDurationInMS(String path);

    public abstract void setAudioCaptureVolume(int volume);

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract BRTCDef.BRTCAudioRoute getCurrentAudioRoute();

    public abstract boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered);

    public abstract boolean sendSEIMsg(byte[] data, int repeatCount);

    /**
     * Takes the BRTCListener.BRTCAudioFrameListener that will receive raw local audio frames.
     */
    public abstract void setAudioFrameListener(BRTCListener.BRTCAudioFrameListener listener);

    /**
     * The int result goes back to the app unchanged through BRTCImpl's device manager;
     * switchCamera below works the same way.
     */
    public abstract int setAudioRoute(BRTCDef.BRTCAudioRoute route);

    public abstract void sendCustomAudioData(BRTCDef.BRTCAudioFrame audioFrame);

    public abstract void sendCustomVideoData(BRTCDef.BRTCVideoStreamType streamType, BRTCVideoFrame frame);

    public abstract int open(BRTCMediaSource source);

    public abstract int play(int mediaSourceId);

    public abstract int pause(int mediaSourceId);

    public abstract int resume(int mediaSourceId);

    public abstract int seek(int mediaSourceId, long timeMs);

    public abstract int muteAudio(int mediaSourceId, boolean mute);

    public abstract int setAllVolume(int mediaSourceId, int volume);

    public abstract long getCurrentPlayPosInMs(int mediaSourceId);

    public abstract long getDurationInMs(int mediaSourceId);

    public abstract int setCameraFocusPosition(int x, int y);

    public abstract int setCameraZoomRatio(float value);

    public abstract void setDefaultStreamRecvMode(boolean autoRecvCameraVideo, boolean autoRecvScreenVideo);

    public abstract void setForceOrientation(int orientation);

    public abstract void setGSensorMode(BRTCDef.BRTCGSensorMode mode);

    public abstract void setLocalRenderParams(BRTCDef.BRTCRenderParams params);

    /**
     * pixelFormat and bufferType pair with BRTCVideoFrame's fields and constants of the same
     * names.
     */
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener);

    public abstract void setLocalViewMirror(BRTCInnerDefine.BRTC_VIDEO_MIRROR_MODE localMirrorType);

    /**
     * Reached from BRTCImpl.setLogFile with the path the app gave.
     */
    public abstract void setLogPath(String path);

    public abstract void setMediaPlayerListener(BRTCMediaPlayerListener listener);

    public abstract int setMediaPlayerView(int playerId, BRTCVideoView videoView);

    public abstract void setMusicObserver(int songID, BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver);

    public abstract void setMusicPitch(int songID, float pitch);

    public abstract void setMusicPlayoutVolume(int songID, int volume);

    public abstract void setMusicPublishVolume(int songID, int volume);

    public abstract void setMusicSpeedRate(int songID, float speedRate);

    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam qosParam);

    public abstract int setPitch(int playerId, float pitch);

    public abstract int setPlaybackSpeed(int playerId, float speedRate);

    public abstract int setPlayoutVolume(int playerId, int volume);

    public abstract int setPreferredAudioInput(AudioDeviceInfo builtInMic);

    public abstract int setPublishVolume(int playerId, int volume);

    public abstract void setRemoteAudioVolume(String userId, int volume);

    public abstract void setRemoteRenderParams(String userId, BRTCDef.BRTCVideoStreamType videoStreamType, BRTCDef.BRTCRenderParams params);

    public abstract int setRemoteVideoStreamType(String userId, int streamType);

    public abstract int setSystemVolumeType(BRTCDef.BRTCSystemVolumeType volumeType);

    public abstract void setVideoEncodeMirrorMode(BRTCDef.BRTCVideoEncodeMirrorMode mirrorMode);

    public abstract void setVideoEncoderMirror(boolean mirror);

    /**
     * Receives the config built by BRTCImpl.toSendVideoConfig from the app's encoder parameters.
     */
    public abstract void setVideoEncoderParam(BRTCSendVideoConfig param);

    public abstract void setVideoEncoderParam2(BRTCSendVideoConfig sendVideoConfig);

    public abstract void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation videoEncoderRotation);

    public abstract void setVideoFallbackEnable(boolean enable);

    public abstract void setVideoMuteImage(Bitmap image, int interval);

    public abstract void setVideoSvcEnable(boolean enabled, BRTCDef.BRTCVideoStreamType videoStreamType);

    public abstract void setVoiceEarMonitorVolume(int volume);

    public abstract void setWatermark(android.graphics.Bitmap watermark, int streamType, float x, float y, float width);

    public abstract void setWhitenessLevel(float whitenessLevel);

    public abstract void snapShotVideo(String id, BRTCDef.BRTCVideoStreamType streamType, BRTCListener.BRTCSnapShotListener listener);

    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality audioQuality);

    public abstract void startLocalPreview(String cameraId, BRTCVideoView videoView);

    public abstract void startLocalPreview2(String cameraId, BRTCVideoView videoView);

    public abstract boolean startPlayMusic(BRTCAudioEffectManager.BRTCAudioMusicParam musicParam);

    /**
     * streamType is the int that BRTCImpl gets from BRTCVideoStreamType.getValue(); the overload
     * taking a BRTCVideoView is at the end of this class.
     */
    public abstract void startRemoteView(String userId, int streamType, SurfaceView videoRenderSurfaceView);

    public abstract void startScreenCapture(int streamType, BRTCVideoView videoView, BRTCSendVideoConfig videoConfig, BRTCScreenShareConfig screenShareConfig);

    public abstract int stop(int id);

    public abstract void stopLocalAudio();

    public abstract void stopLocalPreview();

    public abstract void stopLocalPreview2();

    public abstract void stopPlayMusic(int id);

    public abstract void stopScreenCapture();

    public abstract int switchCamera(boolean frontFacing);

    public abstract void switchMultipleCamera(String cameraId);

    /**
     * BRTCImpl has already written the new role into roomConfig before this call.
     */
    public abstract void switchRole(BRTCDef.BRTCRoleType role);

    public abstract void updateRemoteView(String uid, int streamType, BRTCVideoView videoView);

    public abstract void startRemoteView(String userId, int streamType, BRTCVideoView videoView);

    public abstract void pullUsers(int maxMemberCount);

    public abstract void muteLocalVideo2(String cameraId, boolean mute);

    public abstract void startLocalPreview(SurfaceView renderSurfaceViewByManager);

    /**
     * Reached from BRTCImpl.startLocalPreview with the app's front-camera flag; the SurfaceView
     * overload above serves the other public startLocalPreview.
     */
    public abstract void startLocalPreview(boolean isFrontFacing, BRTCVideoView videoView);
}
