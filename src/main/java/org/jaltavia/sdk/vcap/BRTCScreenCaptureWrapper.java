/*
 * Screen capture wrapper built on BRTCVideoCapturerWrapper that reports outcomes through one
 * optional ScreenCapturerEventListener. startCapture only ever reports an error. It reports
 * ALREADY_START when the inherited isCaptureStarted flag is set, and
 * MEDIA_PROJECTION_PERMISSION_DENIED otherwise. It never sets that flag itself. The stop, pause
 * and resume calls act on that inherited flag and on the local paused flag, and the two together
 * decide isEnabled.
 */
package org.jaltavia.sdk.vcap;

import android.view.View;

import com.baijiayun.utils.LogUtil;

/**
 * Screen capture. It needs the user's consent to record the screen (a MediaProjection permission
 * result), which this SDK version has no way to be given; starting a capture without it reports
 * {@link ScreenShareErrorCode#MEDIA_PROJECTION_PERMISSION_DENIED} to the event listener.
 */
public class BRTCScreenCaptureWrapper extends BRTCVideoCapturerWrapper {

    private static final String TAG = "ScreenCaptureWrapper";

    public enum ScreenShareErrorCode {
        INVALID_MEDIA_PROJECTION_REQUEST_CODE,
        MEDIA_PROJECTION_PERMISSION_DENIED,
        INVALID_STATE,
        ALREADY_START,
        NOT_READY
    }

    public enum ScreenStopReason {
        BY_USER(0),
        BY_SYSTEM(1);

        public final int value;

        ScreenStopReason(int value) {
            this.value = value;
        }
    }

    public interface ScreenCapturerEventListener {
        void onScreenCaptureStarted();

        void onScreenCaptureStoped(ScreenStopReason reason);

        void onScreenCaptureError(ScreenShareErrorCode errorCode, String message);
    }

    /**
     * Null until set. Every call site checks it for null, so events are dropped silently when no
     * listener is present.
     */
    private ScreenCapturerEventListener eventListener;
    private boolean paused;

    public BRTCScreenCaptureWrapper(android.content.Context context) {
        super(context, true);
    }

    public void setScreenCapturerEventListener(ScreenCapturerEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void createUniqueId() {
        // The id is "Screen" followed by the decimal hashCode. Two wrappers get different ids only
        // when their hash codes differ.
        capturerUniqueId = "Screen" + hashCode();
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        // A second start while the base flag is set is refused with ALREADY_START, and no state
        // changes.
        if (isCaptureStarted) {
            if (eventListener != null) {
                eventListener.onScreenCaptureError(ScreenShareErrorCode.ALREADY_START, "Screen capture already started");
            }
            return;
        }
        LogUtil.w(TAG, "No screen recording permission result, screen capture not started");
        if (eventListener != null) {
            eventListener.onScreenCaptureError(ScreenShareErrorCode.MEDIA_PROJECTION_PERMISSION_DENIED,
                    "No permission to record the screen");
        }
    }

    @Override
    public void stopCapture() {
        // The capture observer and the listener are told only if capture had started, so a stop
        // without a start notifies no one. The paused flag is still reset either way.
        if (isCaptureStarted) {
            proxyCaptureObserver.onCapturerStopped();
            if (eventListener != null) {
                eventListener.onScreenCaptureStoped(ScreenStopReason.BY_USER);
            }
        }
        paused = false;
    }

    public void pauseCapture() {
        // Pausing before capture has started leaves paused false, so a later start cannot begin in
        // the paused state.
        paused = isCaptureStarted;
    }

    public void resumeCapture() {
        paused = false;
    }

    /** Whether frames are being sent: started and not paused. */
    public boolean isEnabled() {
        return isCaptureStarted && !paused;
    }

    /** The floating view is shown only while the screen is being captured. */
    public void showFloatingWindow(View floatingView) {
        // This method only logs a warning when capture has not started. The view is not attached
        // here in either case.
        if (floatingView != null && !isCaptureStarted) {
            LogUtil.w(TAG, "Screen capture not started, floating window not shown");
        }
    }
}
