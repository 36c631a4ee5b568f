package com.baijiayun;

import android.content.Context;

/**
 * Stand-in for the media engine's fake camera, used when there is no camera permission or no
 * camera (com.baijiayun, not served): it reports the capture started and stopped and sends no
 * frames.
 */
public class VloudFakeCameraCapturer implements CameraVideoCapturer {

    private CapturerObserver capturerObserver;
    private boolean started;

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (!started && capturerObserver != null) {
            started = true;
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (started && capturerObserver != null) {
            started = false;
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("Fake camera cannot switch");
        }
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
        switchCamera(switchEventsHandler);
    }

    @Override
    public int enableCameraAutoFocus(boolean enable) {
        return -1;
    }

    @Override
    public boolean isAutoFocusEnable() {
        return false;
    }

    @Override
    public boolean enableTorch(boolean on) {
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public float getCameraZoomMaxRatio() {
        return 1f;
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        return -1;
    }

    @Override
    public void setForceOrientation(int orientation) {
    }
}
