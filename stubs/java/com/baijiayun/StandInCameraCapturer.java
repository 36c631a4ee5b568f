/*
 * Stand-in for the media engine's camera capturers (com.baijiayun, not served). It opens no camera
 * device and delivers no frames: starting reports the named camera opening and opened and the
 * capture started; stopping reports it closed; switching moves to the enumerator's next camera.
 */
package com.baijiayun;

import android.content.Context;

public class StandInCameraCapturer implements CameraVideoCapturer {

    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean started;

    public StandInCameraCapturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (started) {
            return;
        }
        started = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
            eventsHandler.onCameraOpened(cameraName);
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (!started) {
            return;
        }
        started = false;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to");
            }
            return;
        }
        // An unlisted current name leaves 0 here, so the switch goes to names[1], and duplicate
        // names resolve to the last match; WebRTC's CameraCapturer uses indexOf, so an unlisted
        // name gives names[0].
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(cameraName)) {
                index = i;
            }
        }
        switchCamera(switchEventsHandler, names[(index + 1) % names.length]);
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
        // Any name is taken, listed or not, unlike WebRTC's CameraCapturer, which reports an
        // unknown device name as a switch error.
        this.cameraName = cameraName;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(cameraName, enumerator.isFrontFacing(cameraName));
        }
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
