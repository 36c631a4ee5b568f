package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;
import java.lang.ref.WeakReference;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.mediaplayer.BRTCMediaPlayerObserverWrapper;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.ui.SdkDebugPanel;
import org.jaltavia.sdk.vcap.BRTCCameraCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCScreenCaptureWrapper;
import org.jaltavia.sdk.vcap.BRTCVideoCapturerFactory;
import org.jaltavia.webrtc.sdk.BRTCCoreCallbackListener;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;

public class VloudRTC2 extends BRTCAdapter implements InnerStateProvider {
    private static final String TAG = "BRTC-Impl";
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";
    private static final int STATISTICS_DELAY = 2000;
    private static final String LOG_REPORT_TAG = "VloudRTC";

    private static final String AUDIO_EVENT_SINK_TAG = "BRTC-AudioEvent";
    /**
     * The retry count and interval are compile-time constants; cameraExceptionRecoveryRetryCount
     * holds the mutable per-instance count.
     */
    private static final int CAMERA_EXCEPTION_RETRY_COUNT = 10;
    private static final int CAMERA_EXCEPTION_RETRY_TIME_INTERVAL = 2000;

    private String cameraEnumType;
    private boolean isFrontFacing;

    private BRTCCoreCallbackListener brtcCoreCallbackListener;

    private DisplayOrientationDetector orientationEventListener;
    private BRTCDef.BRTCGSensorMode gravitySensorMode;
    private String preferredCameraId;
    private String preferredCameraId2;
    private BRTCSendVideoConfig cameraSendVideoConfig;
    private BRTCSendVideoConfig smallSendVideoConfig;
    private BRTCSendVideoConfig cameraSendVideoConfig2;

    private boolean isStartLocalAudio;
    private boolean isStartPreviewCalledWhenSendCustomVideoData;
    private boolean isCustomVideoCaptureEnabled;
    private String fieldTrials;
    private String comments;

    private long statisticsProcessTimestamp;
    /**
     * Final, so every thread that synchronizes on it shares one monitor, even though the
     * statistics thread and handler fields can be replaced.
     */
    private final Object statisticsLock = new Object();
    private final Runnable statisticsProcess;
    private HandlerThread statisticsThread;
    private Handler statisticsHandler;

    private boolean enableSmallStream;
    private boolean autoSetSmallStreamRatio;
    private boolean enableVpp;

    private int configuredAudioAttribute;

    private float beautyLevel;
    private float whitenessLevel;
    private boolean enableGrayscale;

    private BRTCDef.BRTCAudioQuality audioQuality;
    private BRTCDef.BRTCSystemVolumeType configuredSystemVolumeType;

    private boolean cameraToTexture;

    /**
     * Held weakly, so this adapter does not keep the preview views alive; get() returns null once
     * a view has been collected, and every use must check for that.
     */
    private WeakReference<BRTCVideoView> localPreviewVideoView;
    private WeakReference<SurfaceView> localPreviewSurfaceView;

    private BRTCCoreVideoStreamType screenStreamType;

    private BRTCVideoCapturerFactory videoCapturerFactory;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper;
    private BRTCCameraCaptureWrapper cameraCapturerWrapper2;
    private BRTCScreenCaptureWrapper screenCaptureWrapper;

    private boolean apiCallStartCameraCapture;
    private boolean apiCallStartScreenCapture;

    private int cameraExceptionRecoveryRetryCount;
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener;
    private BRTCCameraCaptureWrapper.CameraCapturerEventListener cameraCapturerEventListener2;

    private int currentMediaSourceId;

    private boolean enableVideoBkColored;
    private BRTCInnerVideoFrameListener innerVideoFrameListener;
    private BRTCInnerAudioFrameListener innerAudioFrameListener;

    private SdkDebugPanel sdkDebugPanel;

    /**
     * Final, so this observer instance stays fixed, while the wrapper below can be swapped.
     */
    private final InternalMusicPlayObserver internalMusicPlayObserver;
    private BRTCMediaPlayerObserverWrapper mediaPlayerObserverWrapper;

    /**
     * Final, so this statistics object stays the same instance for the adapter's whole life; its
     * contents can still change.
     */
    private final BRTCStatistics externalStatistics;

    private BRTCVideoViewManager videoViewManager;
}
