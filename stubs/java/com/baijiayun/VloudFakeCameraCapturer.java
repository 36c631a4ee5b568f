/*
 * Stand-in for the media engine's fake camera, used when there is no camera permission or no
 * camera (com.baijiayun, not served): a StandInCameraCapturer of no camera, which reports the
 * capture started and stopped, sends no frames and cannot switch.
 */
package com.baijiayun;

public class VloudFakeCameraCapturer extends StandInCameraCapturer {

    public VloudFakeCameraCapturer() {
        super(null, null, null);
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
}
