/*
 * Plain mutable holder that is read when a capturer is built. Its defaults are the front camera,
 * no preferred id, automatic choice of camera API, and texture output.
 */
package org.jaltavia.sdk.vcap;

/**
 * How a capturer is made: the camera facing or id to pick, and which camera API to use ("camera1",
 * "camera2", or empty for the one the device supports best).
 */
public class BRTCVideoCapturerConfig {
    public BRTCCameraCaptureWrapper.CameraFacing cameraFacing = BRTCCameraCaptureWrapper.CameraFacing.FRONT;
    public String preferredCameraId = "";
    public String cameraEnumType = "";
    public boolean cameraToTexture = true;
}
