/*
 * Creates capture wrappers by type, initialises each with a config and keeps it in a map keyed by
 * the wrapper's unique id, so that destroy() can release all of them together. Only CAMERA and
 * SCREEN produce a wrapper; every other type reports through the ErrorCallback and yields null.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class BRTCVideoCapturerFactory {

    private static final String TAG = "VideoCapturerFactory";
    /**
     * Keyed by getCapturerUniqueId(). A wrapper whose id matches one already stored replaces that
     * entry, so destroy() then reaches only the newer wrapper.
     */
    private ConcurrentHashMap<String, BRTCVideoCapturerWrapper> videoCapturers = new ConcurrentHashMap<>();
    private Context context;

    public BRTCVideoCapturerFactory(Context context) {
        this.context = context;
    }

    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType type, BRTCVideoCapturerConfig config,
                                                        ErrorCallback callback) {
        BRTCVideoCapturerWrapper videoCapturerWrapper = null;

        switch (type) {
            case CAMERA:
                videoCapturerWrapper = new BRTCCameraCaptureWrapper(context);
                break;
            case SCREEN:
                videoCapturerWrapper = new BRTCScreenCaptureWrapper(context);
                break;
            case FILE:
            case CUSTOM:
            default:
                if (callback != null) {
                    callback.onError("Sorry, capture type: " + type + " has not been implemented yet.");
                }
                break;
        }

        // Null here means FILE, CUSTOM or an unknown type. Nothing is initialised or stored, and
        // the caller gets null even when callback is null and no error was reported.
        if (videoCapturerWrapper != null) {
            videoCapturerWrapper.init(config);
            videoCapturers.put(videoCapturerWrapper.getCapturerUniqueId(), videoCapturerWrapper);
        }

        return videoCapturerWrapper;
    }

    /**
     * The map is emptied after every wrapper is destroyed, so a later create starts a fresh set.
     */
    public void destroy() {
        for (BRTCVideoCapturerWrapper videoCapturerWrapper : videoCapturers.values()) {
            videoCapturerWrapper.destroy();
        }
        videoCapturers.clear();
    }

    /**
     * Same as the three-argument form, using a default-constructed config.
     */
    public BRTCVideoCapturerWrapper createVideoCapturer(VideoCaptureType type, ErrorCallback callback) {
        return createVideoCapturer(type, new BRTCVideoCapturerConfig(), callback);
    }

    public enum VideoCaptureType {
        CAMERA,
        SCREEN,
        FILE,
        CUSTOM,
    }

    public interface ErrorCallback {
        void onError(String msg);
    }

}
