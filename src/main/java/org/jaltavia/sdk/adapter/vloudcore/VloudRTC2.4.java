package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;
import com.baijiayun.utils.LogUtil;
import java.lang.ref.WeakReference;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.utils.TypeConverter;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.util.CpuUtil;

public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {

    /* ------------------- 内部变量（State） --------------------------------------------
     */
    private boolean apiCallStartCameraCapture = false;
    private boolean apiCallStartScreenCapture = false;

    //manage video surface views.
    private BRTCVideoViewManager videoViewManager;

    private WeakReference<BRTCVideoView> localPreviewVideoView;
    private WeakReference<SurfaceView> localPreviewSurfaceView;
    private boolean isCustomVideoCaptureEnabled;
    private BRTCSendVideoConfig cameraSendVideoConfig;
    private boolean isStartPreviewCalledWhenSendCustomVideoData;

    private DisplayOrientationDetector orientationEventListener;
    private boolean isFrontFacing;
    private boolean enableVpp;
    private boolean enableGrayscale;
    private float beautyLevel;
    private float whitenessLevel;
    //统计相关
    private final Object statisticsLock = new Object();
    private long statisticsProcessTimestamp;
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;
    private SdkDebugPanel sdkDebugPanel;

    //视频采集
    private BRTCVideoCapturerFactory videoCapturerFactory;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;
    private BRTCCoreVideoStreamType screenStreamType;

    private final BRTCStatistics externalStatistics;
    private final Runnable statisticsProcess;

    /**
     * Always tears down an existing statistics thread before creating a new one, so repeated calls
     * never leak a HandlerThread.
     */
    private void startStatisticsReport() {
        stopStatisticsReport();
        statisticsThread = new HandlerThread("VloudStatisticsThread");
        statisticsThread.start();
        statisticsHandler = new Handler(statisticsThread.getLooper());
        // 启动
        timerStatistics();
    }

    private void stopStatisticsReport() {
        if (statisticsThread != null) {
            statisticsThread.quitSafely();
            try {
                // Waits at most 4 s for the looper to finish; on interrupt the thread is
                // interrupted and the fields are still cleared.
                statisticsThread.join(4 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                statisticsThread.interrupt();
            }
            statisticsThread = null;
            // Clearing the handler makes any later timerStatistics call a no-op, which ends the
            // periodic chain.
            statisticsHandler = null;
        }
    }


    private void timerStatistics() {
        if (null == statisticsHandler) {
            return;
        }
        // Drops any pending tick first, so calling this from start and from the runnable itself
        // never leaves two periodic chains.
        statisticsHandler.removeCallbacks(statisticsProcess);

        BRTCStatistics statistics = new BRTCStatistics();
        // Copy the accumulated values and drain the per-stream lists under the lock, so each local
        // or remote entry is reported in exactly one snapshot.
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

        // Listener and debug panel get the snapshot copy, not the shared object, so writers can
        // keep filling externalStatistics while this runs.
        listenerProxy.onStatistics(statistics);
        if (sdkDebugPanel != null) {
            sdkDebugPanel.updateStatistics(statistics);
        }

        if (statisticsProcessTimestamp == 0L) {
            statisticsProcessTimestamp = System.currentTimeMillis();
        }
        // The schedule runs on a fixed 2 s grid anchored to the first tick, not 2 s after each
        // run, so report time does not drift. For example, with the anchor at 10000 and now at
        // 12300, the next post is due at 12000, so the delay is clamped to 0 and runs at once.
        long delayed = statisticsProcessTimestamp + 2 * 1000 - System.currentTimeMillis();
        statisticsHandler.postDelayed(statisticsProcess, delayed > 0 ? delayed : 0);
        // The anchor always advances by exactly one period, even when a tick fires late, so a slow
        // tick is followed by quicker ones until the schedule catches up.
        statisticsProcessTimestamp += 2 * 1000;
    }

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

        // Screen sharing on the BIG stream replaces the camera, so the two cannot both run; the
        // screen share is stopped before the camera starts.
        if (screenCaptureWrapper != null
                && screenCaptureWrapper.isCaptureStarted()
                && screenCaptureWrapper.isEnabled()
                && screenStreamType == BRTCCoreVideoStreamType.BIG) {
            LogUtil.i("BRTC-Impl", "Stop screen capture before starting local preview on REPLACE mode");
            stopScreenCaptureInternal();
        }

        // Bails out before any view or renderer is registered, so a failed camera preparation
        // leaves no renderer behind.
        if (!prepareCameraCaptureWrapper()) {
            LogUtil.e("BRTC-Impl", "Fatal error when prepare camera capture wrapper");
            return;
        }

        // Views are kept as weak references so the adapter does not keep a destroyed view alive;
        // stopScreenCaptureInternal reads them back to restart the preview.
        if (trtcVideoView != null) {
            localPreviewVideoView = new WeakReference<>(trtcVideoView);
        }

        if (sdkSurfaceView != null) {
            localPreviewSurfaceView = new WeakReference<>(sdkSurfaceView);
        }

        // A SDK SurfaceView takes precedence over the BRTCVideoView when both are given.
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

        FirstRenderListener firstRenderListener = new FirstRenderListener(new RenderCallback() {
            @Override
            public void onFrameSize(int width, int height) {
                postTask(() -> listenerProxy.onFirstVideoFrame(roomConfig.userId, BRTCVideoViewManager.VideoRenderType.BIG.ordinal(), width, height));
            }
        }, (BRTCAdaptCanvas) trtcVideoView);
        //传入firstRenderListener视图参数:view。
        brtcVideoRenderer.setFirstRenderListener(firstRenderListener);
        // The capturer starts before the renderer and before native wiring, so the source pointer
        // passed to BRTCCoreService refers to a started capture.
        cameraCapturerWrapper.startCapture(cameraSendVideoConfig.resolution.width, cameraSendVideoConfig.resolution.height, cameraSendVideoConfig.frameRate);
        LogUtil.d("BRTC-Impl", "startLocalPreview: VideoSource = " + cameraCapturerWrapper.getNativeVideoSourcePointer()
                + ", VideoSink = " + brtcVideoRenderer.getNativeSinkPointer());
        brtcVideoRenderer.startRender();
        // Marks that preview was requested, even though custom capture was rejected at the top of
        // this method.
        isStartPreviewCalledWhenSendCustomVideoData = true;

        BRTCCoreService.startLocalPreview(cameraCapturerWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
    }

    private void stopLocalPreviewInternal() {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "停止本地预览");

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        // Capture stops first so no frames are produced while the renderers and native link are
        // torn down.
        if (cameraCapturerWrapper != null) {
            cameraCapturerWrapper.stopCapture();
        }

        if (localPreviewVideoView != null && localPreviewVideoView.get() != null) {
            localPreviewVideoView.get().stopRender();
        }

        // The native preview link is dropped before the renderer is stopped and removed, so the
        // native side stops pushing into a sink that is going away.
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

    private void startScreenCaptureInternal(int streamTypeCode, BRTCVideoView customView, BRTCSendVideoConfig customSendVideConfig, BRTCScreenShareConfig config) {
        if (config != null) {
            addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "开始屏幕共享，流类型：" + streamTypeCode +
                    "，共享参数：" + customSendVideConfig.toString() +
                    "，是否设置了悬浮窗：" + (config.floatingView == null ? "否" : "是"));
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        // The screen capturer is created once and reused on later calls; only the first call
        // installs the error and event listeners.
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
                    // Only these setup and state errors are reported to the app as -1308; other
                    // codes are logged only.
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
                    // Posted so the app listener runs on the adapter's task thread, not the
                    // capturer's callback thread.
                    postTask(() -> {
                        LogUtil.i("BRTC-Impl", "#onScreenCaptureStoped: " + reason);
                        listenerProxy.onScreenCaptureStoped(reason.value);
                    });
                }
            });
        }

        // Screen preview always renders into the SUB slot, whatever stream it is sent on, so it
        // never collides with the camera preview in BIG.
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
        // This value is read again when stopping, to decide whether to unmute or restart the
        // camera.
        screenStreamType = BRTCCoreVideoStreamType.getTypeByIndex(streamTypeCode);

        // BIG screen share replaces the camera, so an active camera preview is stopped first; SUB
        // mode sends both at once.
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
        screenCaptureWrapper.startCapture(customSendVideConfig.resolution.width, customSendVideConfig.resolution.height, customSendVideConfig.frameRate);
        // The floating window is shown only when a share config is given; with a null config
        // neither the log nor the window happen.
        if (config != null) {
            screenCaptureWrapper.showFloatingWindow(config.floatingView);
        }

        brtcVideoRenderer.startRender();

        BRTCCoreService.startScreenCapture(screenStreamType, videoEncParam, screenCaptureWrapper.getNativeVideoSourcePointer(), brtcVideoRenderer.getNativeSinkPointer());
        // In SUB mode the secondary stream is unmuted so the share is sent alongside the camera;
        // stopScreenCaptureInternal mutes it again.
        if (screenStreamType == BRTCCoreVideoStreamType.SUB) {
            BRTCCoreService.muteLocalVideo(BRTCCoreVideoStreamType.SUB, false);
        }
    }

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

        // After a BIG share ends, the camera preview comes back only if the app had asked for
        // camera capture, reusing the last views if they still exist.
        if (screenStreamType == BRTCCoreVideoStreamType.BIG && apiCallStartCameraCapture) {
            LogUtil.i("BRTC-Impl", "Restart local video preview after stopping screen capture");
            BRTCVideoView customView = localPreviewVideoView == null ? null : localPreviewVideoView.get();
            SurfaceView sdkSurfaceView = localPreviewSurfaceView == null ? null : localPreviewSurfaceView.get();
            startLocalPreviewInternal(customView, sdkSurfaceView);
        }
    }

    private void startRemoteViewInternal(String userId, int streamType, BRTCVideoView trtcVideoView, SurfaceView sdkSurfaceView) {
        addLogToDebugPanel(BRTCDef.BRTCLogLevel.BRTCLogLevelInfo, "请求显示远端用户的视频，用户ID：" + userId + "，流类型：" + streamType);

        // Remote renderers are keyed by user and render type, so each user's BIG and SUB streams
        // get separate renderers.
        BRTCVideoViewManager.VideoRenderType renderType = BRTCVideoViewManager.convertBrtcVideoStreamTypeToRenderType(streamType);

        // Unlike local preview, a BRTCVideoView takes precedence over a SurfaceView here; with
        // neither, an existing renderer for this key is reused.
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


    private void updateBeautyEnableState() {
        // Any nonzero beauty or whiteness level, or grayscale, turns on the video processing
        // pipeline; all three at zero turn it off.
        boolean softBeautyEnabled = beautyLevel > 0;
        boolean hardBeautyEnabled = whitenessLevel > 0;
        enableVpp = softBeautyEnabled || hardBeautyEnabled || enableGrayscale;
        if (BRTCCoreService.getBeautyManager() != null) {
            BRTCCoreService.getBeautyManager().setEnabled(enableVpp);
        }
    }


    /**
     * Adds one more view to the running local BIG renderer; it works only after startLocalPreview
     * has created that renderer.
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
}
