/*
 * Base for capture sources. The constructor builds a native video source, wraps it in a
 * VideoSource with a DefaultVideoProcessor attached, and prepares a SurfaceTextureHelper on the
 * EGL context from BRTCCoreService. Subclasses start and stop capture and feed events through
 * proxyCaptureObserver, which forwards them to the VideoSource and tracks whether capture is
 * running. destroy() disposes the source and clears the reference, and from then on the observer
 * drops every event.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;

import com.baijiayun.CapturerObserver;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.video.DefaultVideoProcessor;

public abstract class BRTCVideoCapturerWrapper {

    private static final String TAG = "VideoCapturerWrapper";

    protected Context context;

    protected String capturerUniqueId = "CapturerUniqueId";

    /**
     * destroy() sets the value inside this AtomicReference to null. Because the reference has
     * volatile semantics, capture callbacks on other threads see the cleared value through get().
     */
    protected AtomicReference<VideoSource> videoSource;

    protected SurfaceTextureHelper surfaceTextureHelper;

    protected DefaultVideoProcessor defaultVideoProcessor;

    /**
     * 是否是开始状态
     */
    protected boolean isCaptureStarted;

    public BRTCVideoCapturerWrapper(Context context, boolean isScreencast) {
        this.context = context;
        // createUniqueId() runs inside this superclass constructor, before any subclass field
        // initialisers. A subclass implementation therefore cannot rely on its own fields being
        // set yet.
        createUniqueId();
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", BRTCCoreService.getEglBaseContext());
        long nativeVideoSource = BRTCCoreService.createVideoSource(isScreencast);
        videoSource = new AtomicReference<>(new VideoSource(nativeVideoSource));
        defaultVideoProcessor = new DefaultVideoProcessor();
        // The processor is attached here, before any capture can start.
        videoSource.get().setVideoProcessor(defaultVideoProcessor);
        LogUtil.i(TAG, "New VideoCapturerWrapper created: " + capturerUniqueId);
    }

    /**
     * The factory calls this right after construction with the chosen config. It is empty here, so
     * the config takes effect only where a subclass overrides it.
     */
    protected void init(BRTCVideoCapturerConfig config) {

    }

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    public abstract void createUniqueId();

    /**
     * Repeated calls are harmless: after the first, the reference holds null and the check skips
     * disposal.
     */
    public void destroy() {
        if (videoSource != null && videoSource.get() != null) {
            videoSource.get().dispose();
            videoSource.set(null);
        }
    }

    /**
     * Every callback checks the reference first, so events arriving after destroy() are dropped
     * and never reach a disposed source.
     */
    protected final CapturerObserver proxyCaptureObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            isCaptureStarted = true;
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            isCaptureStarted = false;
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame);
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean isFullFrame) {
            if (videoSource != null && videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame, isFullFrame);
            }
        }
    };

    public String getCapturerUniqueId() {
        return capturerUniqueId;
    }

    /**
     * Must be called before destroy(), which clears the reference and makes get() return null.
     */
    public long getNativeVideoSourcePointer() {
        return videoSource.get().getNativeVideoSourcePointer();
    }

    public boolean isCaptureStarted() {
        return isCaptureStarted;
    }

    /**
     * Both defer to Object, so two wrappers are equal only when they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
