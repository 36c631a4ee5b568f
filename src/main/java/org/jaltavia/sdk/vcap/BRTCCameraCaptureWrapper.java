/*
 * Wraps a camera video capturer for the capture pipeline set up by the base wrapper. init() reads
 * the facing, preferred camera id and enumerator type from the config, then builds a real capturer
 * or falls back to a VloudFakeCameraCapturer when the camera permission is missing or creation
 * fails, and initializes it with surfaceTextureHelper and proxyCaptureObserver. Building a
 * capturer picks a Camera1 or Camera2 enumerator and chooses a device by preferred name, then by
 * facing, then the first one found. It also collects the device's formats, deduplicated and sorted
 * by area, so startCapture can snap a requested size to one the camera supports. Camera and switch
 * events are passed on to the listener, and error, disconnect and close drop the enumerator so the
 * next capturer creation builds a new one.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.jaltavia.webrtc.sdk.video.GPUImageProcessor;
import org.jaltavia.webrtc.sdk.video.ICaptureFrameListener;

public class BRTCCameraCaptureWrapper extends BRTCVideoCapturerWrapper {

    private static final String TAG = "CameraCaptureWrapper";
    // Camera 摄像头面向
    private CameraFacing cameraFacing;
    // Camera 是否输出到Texture
    private boolean cameraToTexture;
    // Camera 枚举涉及, 开发者指定期望使用Camera1或者Camera2
    private String cameraEnumType = "";
    // 首选的摄像头名称
    private String preferredCameraId = "";
    /**
     * Set during capturer creation, by onCameraOpened and by onCameraSwitchDone, and cleared only
     * by resetCameraCapture; while non-empty it skips the facing search in createCameraCapturer.
     */
    private String selectedCameraName = "";
    /**
     * Created lazily; nulled on error, disconnect, close, destroy and reset, after which
     * getCameraNames and getCameraSupportFormats return empty results.
     */
    private CameraEnumerator cameraEnumerator;
    /**
     * Holds either a real capturer or a VloudFakeCameraCapturer; createCameraCapturer treats a
     * fake one as absent and replaces it.
     */
    private CameraVideoCapturer cameraCapturer;
    protected CameraCapturerEventListener cameraCapturerEventListener;
    /**
     * Refilled on each capturer creation, then deduplicated ignoring orientation and sorted by
     * ascending pixel area.
     */
    private List<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new ArrayList<>();
    /**
     * Built from cameraFormatList in the same sorted order; getClosestSizeByResolution snaps
     * requests against it.
     */
    private List<Size> cameraSize = new ArrayList<>();
    private GPUImageProcessor gpuImageProcessor;
    /**
     * 指定的抓帧分辨率
     */
    private Size captureSize = new Size(640, 360);
    /**
     * Stored by startCapture and reused by restartCapture, together with captureSize.
     */
    private int captureFps = 30;

    public BRTCCameraCaptureWrapper(final Context context) {
        super(context, false);
    }

    /**
     * Passed to createCapturer; most callbacks report selectedCameraName, while opening and opened
     * report the name the capturer gives.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errDescription) {
            // Dropping the enumerator makes the next createCameraCapturer or resetCameraCapture
            // build a fresh one.
            cameraEnumerator = null;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraError(selectedCameraName, errDescription);
            }
        }

        @Override
        public void onCameraDisconnected() {
            cameraEnumerator = null;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraDisconnected(selectedCameraName);
            }
        }

        @Override
        public void onCameraFreezed(String errDescription) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraFreezed(selectedCameraName, errDescription);
            }
        }

        @Override
        public void onCameraOpening(String cameraName) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraOpening(cameraName);
            }
        }

        @Override
        public void onCameraClosed() {
            cameraEnumerator = null;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraClosed(selectedCameraName);
            }
        }

        @Override
        public void onCameraOpened(String cameraName) {
            LogUtil.i(TAG, "Camera opened: " + cameraName);
            // Recorded before notifying so that later callbacks and getCurrentSelectCameraName
            // report the camera that actually opened.
            selectedCameraName = cameraName;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraOpened(cameraName);
            }
        }

        @Override
        public void onFirstFrameAvailable() {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onFirstFrameAvailable(selectedCameraName);
            }
        }
    };

    /**
     * Receives the asynchronous result of switchCamera and switchCameraWithId.
     */
    private final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {

        @Override
        public void onCameraSwitchDone(String cameraId, boolean is_front_camera) {
            LogUtil.i(TAG, "onCameraSwitchDone: " + cameraId + ", isFrontCamera: " + is_front_camera);
            // Facing follows the switched camera, so enableTorch and any later facing search use
            // the real side.
            cameraFacing = is_front_camera ? CameraFacing.FRONT : CameraFacing.BACK;
            selectedCameraName = cameraId;
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraSwitchDone(selectedCameraName, is_front_camera);
            }
        }

        @Override
        public void onCameraSwitchError(String errDescription) {
            if (cameraCapturerEventListener != null) {
                cameraCapturerEventListener.onCameraSwitchError(selectedCameraName, errDescription);
            }
        }
    };

    /**
     * Returns true at once when a real capturer already exists; otherwise it checks permission,
     * prepares an enumerator, selects a device, creates the capturer and rebuilds the format and
     * size lists.
     */
    private boolean createCameraCapturer() {
        if (cameraCapturer != null && !(cameraCapturer instanceof VloudFakeCameraCapturer)) {
            return true;
        }
        if (!BRTCUtils.hasCameraPermission(context)) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_VDM, "Failed to create camera capture because insufficient permissions");
            return false;
        }
        // An explicit Camera1 or Camera2 choice is tried first; if the type is not recognised the
        // enumerator stays null and createCameraEnumerator below picks the default.
        if (!TextUtils.isEmpty(cameraEnumType) && !preCreateCameraEnumerator()) {
            LogUtil.w(TAG, "Prepare selection camera: " + cameraEnumType
                    + "(toTexture: " + cameraToTexture + ") is not support, Use the default creation method");
        }
        if (!createCameraEnumerator()) {
            LogUtil.w(TAG, "Failed to create camera capture because CameraEnumerator is null object");
            return false;
        }
        // Fails with no capturer when the device reports no cameras, leaving the caller to fall
        // back to a fake capturer.
        if (cameraEnumerator.getDeviceNames().length == 0) {
            LogUtil.e(TAG, "Failed to create camera capture because not found any camera device name");
            return false;
        }

        LogUtil.i(TAG, "Create camera capture with facing " + cameraFacing.toString());
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            LogUtil.i(TAG, "Found camera device name: " + deviceName);
        }
        // Case-insensitive match, but the stored preferredCameraId spelling is kept as the name;
        // e.g. preferred "1" with devices "0" and "1" selects "1" regardless of facing.
        if (!preferredCameraId.isEmpty()) {
            for (String deviceName : deviceNames) {
                if (deviceName.compareToIgnoreCase(preferredCameraId) == 0) {
                    selectedCameraName = preferredCameraId;
                    break;
                }
            }
        }
        // Runs only when no name is held yet, including one left over from an earlier open or
        // switch.
        if (TextUtils.isEmpty(selectedCameraName)) {
            LogUtil.i(TAG, "Not set camera name, search camera with facing " + cameraFacing.toString());
            for (String deviceName : deviceNames) {
                if (cameraFacing == CameraFacing.FRONT) {
                    if (cameraEnumerator.isFrontFacing(deviceName)) {
                        selectedCameraName = deviceName;
                        break;
                    }
                } else if (cameraFacing == CameraFacing.BACK) {
                    if (cameraEnumerator.isBackFacing(deviceName)) {
                        selectedCameraName = deviceName;
                        break;
                    }
                }
            }
        }
        // Example: facing BACK but the only device is front facing, so the search finds nothing
        // and deviceNames[0] is used.
        if (selectedCameraName.isEmpty()) {
            LogUtil.w(TAG, "Not found camera device name by facing(" + cameraFacing.toString() + "), use the first one");
            selectedCameraName = deviceNames[0];
        }

        LogUtil.i(TAG, "Select camera (" + selectedCameraName + "), facing: " + cameraFacing.toString());
        cameraCapturer = cameraEnumerator.createCapturer(selectedCameraName, cameraEventsHandler);

        // Both lists are cleared first because formatCameraSize appends, so repeated creation
        // would otherwise accumulate entries.
        cameraFormatList.clear();
        cameraSize.clear();
        for (CameraEnumerationAndroid.CaptureFormat supportCaptureFormat : cameraEnumerator.getSupportedFormats(selectedCameraName)) {
            cameraFormatList.add(supportCaptureFormat);
        }
        // The order matters: dedupe, then sort, then build sizes, so cameraSize mirrors the final
        // sorted list.
        removeRepeatFormat();
        sortCaptureFormat();

        formatCameraSize();

        return cameraCapturer != null;
    }

    /**
     * Keeps an enumerator that already exists, including one made by preCreateCameraEnumerator;
     * otherwise it uses Camera2 where supported, else Camera1 with texture output on.
     */
    private boolean createCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (Camera2Enumerator.isSupported(context)) {
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "Use Camera2 API.");
            } else {
                cameraEnumerator = new Camera1Enumerator(true);
                LogUtil.i(TAG, "Does not support Camera2 API, use Camera1 instead");
            }
        }
        return cameraEnumerator != null;
    }

    /**
     * Appends one Size per format to cameraSize and returns that same list; with no formats it
     * leaves the list unchanged.
     */
    private List<Size> formatCameraSize() {
        if (cameraFormatList == null || cameraFormatList.isEmpty()) {
            return cameraSize;
        }
        for (int i = 0; i < cameraFormatList.size(); i++) {
            Size size = new Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
            LogUtil.i(TAG, "Camera size: [" + size.width + "x" + size.height + ", fps range: ["
                    + cameraFormatList.get(i).framerate.min + "~"
                    + cameraFormatList.get(i).framerate.max + "]");
            cameraSize.add(size);
        }
        return cameraSize;
    }

    /**
     * With no known sizes, for example before a real capturer was created, the request comes back
     * unchanged, so 1280x720 stays 1280x720.
     */
    private Size getClosestSizeByResolution(int width, int height) {
        if (cameraSize.isEmpty()) {
            return new Size(width, height);
        }
        return CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, width, height);
    }

    /**
     * Matches "camera1" or "camera2" ignoring case; any other type leaves the enumerator null and
     * returns false, while an existing enumerator is kept and counts as success.
     */
    private boolean preCreateCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (cameraEnumType.equalsIgnoreCase("camera1")) {
                cameraEnumerator = new Camera1Enumerator(cameraToTexture);
                LogUtil.i(TAG, "PreSelection Use Camera1 API.(toTexture: " + cameraToTexture + ")");
            } else if (cameraEnumType.equalsIgnoreCase("camera2")) {
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "PreSelection Use Camera2 API.");
            } else {
                LogUtil.i(TAG, "PreSelection Use " + cameraEnumType + " API is not support");
            }
        }
        return cameraEnumerator != null;
    }

    /**
     * Two formats count as duplicates when their sizes match directly or with width and height
     * swapped, and frame rates are ignored; the later one is removed. Example: 640x480, 480x640,
     * 1280x720 becomes 640x480, 1280x720.
     */
    private void removeRepeatFormat() {
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if (cameraFormatList.get(i).width == cameraFormatList.get(j).width
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).height
                        || cameraFormatList.get(i).width == cameraFormatList.get(j).height
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).width) {
                    cameraFormatList.remove(j);
                    // Restarts the scan from the beginning after a removal, since the indices
                    // after j have shifted.
                    removeRepeatFormat();
                }
            }
        }
    }

    /**
     * Exchange sort in ascending order of width times height; e.g. 1280x720 then 640x360 becomes
     * 640x360 then 1280x720.
     */
    private void sortCaptureFormat() {
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if (cameraFormatList.get(i).width * cameraFormatList.get(i).height
                        > cameraFormatList.get(j).width * cameraFormatList.get(j).height) {
                    CameraEnumerationAndroid.CaptureFormat temp = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, temp);
                }
            }
        }
    }

    @Override
    public void createUniqueId() {
        // The id is "Camera" followed by this object's hashCode.
        capturerUniqueId = "Camera" + hashCode();
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy CameraCaptureWrapper");
        // The capturer is disposed before its reference is dropped, and the base class is torn
        // down last.
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        super.destroy();
    }

    public int enableCameraAutoFocus(boolean enable) {
        if (cameraCapturer == null) {
            // Returns 0 when no capturer exists.
            return 0;
        }
        return cameraCapturer.enableCameraAutoFocus(enable);
    }

    public boolean enableTorch(boolean flashOn) {
        // Refused whenever the facing field says FRONT, without asking the device.
        return cameraFacing != CameraFacing.FRONT && cameraCapturer != null && cameraCapturer.enableTorch(flashOn);
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    /**
     * 获取所有支持的摄像头名称
     * @return 摄像头设备名称枚举
     */
    public String[] getCameraNames() {
        return cameraEnumerator != null ? cameraEnumerator.getDeviceNames() : new String[0];
    }

    /**
     * 获取指定摄像头支持的格式
     * @param name 摄像头名称
     * @return 摄像头支持的格式枚举
     */
    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String name) {
        // Returns an empty list when no enumerator exists or the name is empty.
        return cameraEnumerator == null || name.isEmpty() ? Collections.emptyList()
                : cameraEnumerator.getSupportedFormats(name);
    }

    public float getCameraZoomMaxRatio() {
        // Reports 0 when no capturer exists.
        return cameraCapturer == null ? 0f : cameraCapturer.getCameraZoomMaxRatio();
    }

    /**
     * 获取当前选择的摄像头名称
     * @return 摄像头名称
     */
    public String getCurrentSelectCameraName() {
        return selectedCameraName;
    }

    @Override
    protected void init(BRTCVideoCapturerConfig config) {
        super.init(config);
        cameraFacing = config.cameraFacing;
        preferredCameraId = config.preferredCameraId;
        // 如果开发者指定了Camera类型, 则需要指定
        if (!TextUtils.isEmpty(config.cameraEnumType)) {
            setCameraEnumerator(config.cameraEnumType, config.cameraToTexture);
        }
        // 初始化,创建摄像头采集
        if (surfaceTextureHelper == null || videoSource.get() == null) {
            Logging.e(TAG, "init() called before surfaceTextureHelper or videoSource is ready.");
            return;
        }
        // Without permission any existing capturer is replaced by a fake one.
        if (!BRTCUtils.hasCameraPermission(context)) {
            cameraCapturer = new VloudFakeCameraCapturer();
        } else if (cameraCapturer == null || cameraCapturer instanceof VloudFakeCameraCapturer) {
            // 如果cameraCapturer为空, 就创建一个
            if (!createCameraCapturer()) {
                BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_VDM,
                        "Failed to create physical camera capture, use fake camera capture");
                cameraCapturer = new VloudFakeCameraCapturer();
            }
        }
        // Every path above leaves either a real or a fake capturer, and it is initialized with the
        // base class's helper and observer.
        if (cameraCapturer != null) {
            cameraCapturer.initialize(surfaceTextureHelper, context, proxyCaptureObserver);
        }
        // 初始化美颜滤镜处理器
        gpuImageProcessor = new GPUImageProcessor(surfaceTextureHelper.getHandler());
        BRTCCoreService.getBeautyManager().addObserver(gpuImageProcessor);
        defaultVideoProcessor.addProcessor(gpuImageProcessor);
    }

    public boolean isCameraAutoFocusEnable() {
        return cameraCapturer != null && cameraCapturer.isAutoFocusEnable();
    }

    public boolean isCameraFake() {
        return cameraCapturer instanceof VloudFakeCameraCapturer;
    }

    public boolean isCameraTorchSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraTorchSupported();
    }

    public boolean isCameraZoomSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraZoomSupported();
    }

    /**
     * 重置摄像头
     * @return 始终为true
     */
    public boolean resetCameraCapture() {
        // Disposes the current capturer and clears the selection, so a new device is chosen from
        // the current preferred id, facing and enumerator type. It only initializes the capturer
        // and does not start capture; it returns true even when it falls back to a fake capturer.
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        selectedCameraName = "";
        if (!createCameraCapturer()) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_VDM,
                    "Failed to create physical camera capture, use fake camera capture");
            cameraCapturer = new VloudFakeCameraCapturer();
        }
        if (cameraCapturer != null) {
            cameraCapturer.initialize(surfaceTextureHelper, context, proxyCaptureObserver);
        }
        return true;
    }

    /**
     * Stops and restarts at captureSize and captureFps from the last startCapture; an
     * InterruptedException from stopCapture is logged, and the restart is then skipped.
     */
    public void restartCapture() {
        try {
            if (cameraCapturer != null) {
                // 停止摄像头
                cameraCapturer.stopCapture();
                // 重新启动抓帧
                cameraCapturer.startCapture(captureSize.width, captureSize.height, captureFps);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Restart capture failed: " + e.getMessage());
        }
    }

    public void setCameraCapturerEventListener(CameraCapturerEventListener cameraCapturerEventListener) {
        this.cameraCapturerEventListener = cameraCapturerEventListener;
    }

    /**
     * 设置关联的Camera类型
     * @param type Camera类型,可以使用Camera1或者Camera2
     * @param cameraToTexture 是否输出到Texture, 对应Camera1
     * @return 设置是否有变化
     */
    public boolean setCameraEnumerator(String type, boolean cameraToTexture) {
        // Reports a change when either the type string, compared case-sensitively, or the texture
        // flag differs; the values only take effect on the next enumerator creation.
        boolean enumeratorChanged = !cameraEnumType.equals(type) || this.cameraToTexture != cameraToTexture;
        // 设置新值;
        cameraEnumType = type;
        this.cameraToTexture = cameraToTexture;
        return enumeratorChanged;
    }

    /**
     * 设置现在使用的摄像头方向
     * @param cameraFacing 面向枚举-前置,后置
     * @return 是否原有值被替换
     */
    public boolean setCameraFacing(CameraFacing cameraFacing) {
        // Only stored; it takes effect the next time a device is searched by facing.
        boolean cameraFacingChanged = this.cameraFacing != cameraFacing;
        this.cameraFacing = cameraFacing;
        return cameraFacingChanged;
    }

    public void setCaptureFrameListener(ICaptureFrameListener listener) {
        // Does nothing until init has created the GPU processor.
        if (gpuImageProcessor != null) {
            gpuImageProcessor.setVideoFrameListener(listener);
        }
    }

    /**
     * 设置摄像头对焦点
     * @param x x轴位置
     * @param y y轴位置
     * @return 设置结果, 未创建采集时为0
     */
    public int setFocusPosition(int x, int y) {
        // Returns 0 before a capturer exists.
        if (cameraCapturer == null) {
            return 0;
        }
        return cameraCapturer.setCameraFocusPosition(x, y);
    }

    public void setForceOrientation(int cameraRotation) {
        if (cameraCapturer != null) {
            cameraCapturer.setForceOrientation(cameraRotation);
        }
    }

    /**
     * 设置首选的摄像头名称
     * @param name 摄像头名称
     * @return 首选的摄像头名称是否更改
     */
    public boolean setPreferredCameraId(String name) {
        // Only stored; it is consulted on the next capturer creation and only if it matches a
        // device name.
        boolean preferredCameraChanged = !preferredCameraId.equals(name);
        preferredCameraId = name;
        return preferredCameraChanged;
    }

    public void setZoom(int zoom) {
        if (cameraCapturer != null) {
            cameraCapturer.setZoom(zoom);
        }
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        // 更新最接近采集分辨率，摄像头的最佳抓帧分辨率不一定是我们指定的大小，会获取一个最接近的值
        captureSize = getClosestSizeByResolution(width, height);
        captureFps = fps;
        if (this.cameraCapturer != null) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_VDM,
                    "Update closest camera capture resolution, request("
                            + width + "x" + height + "), closest("
                            + captureSize.width + "x" + captureSize.height + ")");
            // The requested fps is passed through unchanged; only the resolution is snapped.
            this.cameraCapturer.startCapture(captureSize.width, captureSize.height, fps);
        }
    }

    @Override
    public void stopCapture() {
        // Disposes the capturer but keeps the reference; destroy and resetCameraCapture drop it
        // afterwards.
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    public boolean switchCamera() {
        if (cameraCapturer != null) {
            // True means only that the request was sent; the outcome arrives through
            // cameraSwitchHandler.
            cameraCapturer.switchCamera(cameraSwitchHandler);
            return true;
        }
        return false;
    }

    public boolean switchCameraWithId(String cameraName) {
        LogUtil.i(TAG, "Want to switch camera from ["
                + selectedCameraName + "] to [" + cameraName + "] for " + cameraCapturer);
        // The names are compared ignoring case, so switching to the camera already in use is
        // refused.
        if (cameraCapturer == null
                || selectedCameraName.compareToIgnoreCase(cameraName) == 0) {
            LogUtil.w(TAG, "CameraCapture has not ready, or current select camera("
                    + selectedCameraName + ") does not need to switch. [" + cameraName + "]");
            return false;
        }
        cameraCapturer.switchCamera(cameraSwitchHandler, cameraName);
        return true;
    }

    /**
     * Most callbacks receive selectedCameraName as it stands when they fire; opening and opened
     * receive the name from the capturer.
     */
    public interface CameraCapturerEventListener {

        void onCameraOpening(String cameraName);

        void onCameraOpened(String cameraName);

        void onCameraClosed(String cameraName);

        void onCameraError(String cameraName, String errDescription);

        void onCameraDisconnected(String cameraName);

        void onCameraFreezed(String cameraName, String errDescription);

        void onFirstFrameAvailable(String cameraName);

        void onCameraSwitchDone(String cameraName, boolean isFrontCamera);

        void onCameraSwitchError(String cameraName, String errDescription);
    }

    /**
     * getId gives 0 for FRONT and 1 for BACK, and toString returns the label used in the log
     * messages.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id;
        private String type;

        private CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return type;
        }
    }

}
