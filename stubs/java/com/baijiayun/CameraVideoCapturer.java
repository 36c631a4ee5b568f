/*
 * Stand-in for the media engine's camera capturer contract (com.baijiayun, not served).
 */
package com.baijiayun;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();

        void onCameraOpened(String cameraName);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(String cameraName, boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);

    int enableCameraAutoFocus(boolean enable);

    boolean isAutoFocusEnable();

    boolean enableTorch(boolean on);

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    float getCameraZoomMaxRatio();

    void setZoom(int zoom);

    int setCameraFocusPosition(int x, int y);

    void setForceOrientation(int orientation);
}
