/*
 * Drives the BRTC engine under Robolectric and checks what its BRTCListener is told. One test
 * opens the local camera preview with the camera permission granted; the other unmutes the
 * microphone with the record permission denied. Each test records listener callbacks as strings in
 * the events list through RecordingListener, then waitFor idles the main looper until the expected
 * string appears. setUp runs first so the device shows a front camera, and the shared engine is
 * destroyed after each test so the next one starts with a new engine and its own listener.
 */
package org.jaltavia.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The BRTC engine over the stand-in media engine: local camera preview and microphone state reach
 * the app's listener. The media core's native library is absent; its one unguarded
 * entry on this path (the video source that BRTCCoreMediaOption asks the native core for) answers
 * as an empty core through Robolectric's instrumentation of that class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "org.jaltavia.webrtc.sdk.BRTCCoreMediaOption")
public class BRTCLocalPreviewTest {

    /**
     * Filled only by RecordingListener, as "error <code>", "cameraReady" or "micReady". JUnit
     * builds a new test object for each test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers one front-facing camera with id "1" in the shadow CameraManager. Without it,
        // camera2 lookups such as Camera2Enumerator's getDeviceNames would find no camera to
        // preview.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    @After
    public void tearDown() {
        // Runs after each test so that the engine returned by sharedInstance, and the listener set
        // on it, do not reach the next test.
        BRTC.destroySharedInstance();
    }

    @Test
    public void localPreviewOpensCameraAndTellsListener() {
        // Granted before the preview starts, since opening the camera needs it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BRTC brtc = BRTC.sharedInstance(app);
        brtc.setListener(new RecordingListener());

        // No view is passed; the test looks only at the listener's events, not at rendering.
        brtc.startLocalPreview(true, null);

        // Fails with an AssertionError after 5 s if onCameraDidReady never arrives. The error
        // check below sees whatever events came by that time.
        waitFor(() -> events.contains("cameraReady"));
        // Without the native core the engine tells the app that no room can be entered.
        assertTrue(events.contains("error " + BRTCAdapter.ERROR_CORE_UNAVAILABLE));
    }

    @Test
    public void unmutingMicrophoneWithoutPermissionReportsError() {
        // Denied so that unmuting has to fail: the expected answer is onError with -1317 and no
        // onMicDidReady.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        BRTC brtc = BRTC.sharedInstance(app);
        brtc.setListener(new RecordingListener());

        brtc.muteLocalAudio(false);

        waitFor(() -> events.contains("error -1317"));
        // Only events that arrived before the error are seen, since this check runs right after
        // waitFor returns.
        assertFalse(events.contains("micReady"));
    }

    /** Runs the main looper until the condition holds; the engine's task thread runs on its own. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is tested after each idle, so callbacks the engine posted to the main
        // looper have already run. With 10 ms sleeps this comes to at most about 500 rounds in
        // 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop goes on until the deadline, so an
                // interrupt does not end the wait early.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /**
     * An inner, not static, class so that its callbacks can add to this test's events. Only
     * onError, onCameraDidReady and onMicDidReady record anything.
     */
    private class RecordingListener extends BRTCListener {
        @Override
        public void onError(int errorCode, @NonNull String errorMsg, Bundle extraInfo) {
            events.add("error " + errorCode);
        }

        @Override
        public void onCameraDidReady() {
            events.add("cameraReady");
        }

        @Override
        public void onMicDidReady() {
            events.add("micReady");
        }

        /**
         * The remaining callbacks are overridden with empty bodies and ignored by the tests.
         */
        @Override public void onEnterRoom(long elapsed) { }
        @Override public void onExitRoom(int reason) { }
        @Override public void onSwitchRole(int errCode, @NonNull String errMsg) { }
        @Override public void onRemoteUserEnterRoom(@NonNull String userId) { }
        @Override public void onRemoteUserLeaveRoom(@NonNull String userId, int reason) { }
        @Override public void onUserVideoAvailable(@NonNull String userId, boolean available) { }
        @Override public void onUserSubStreamAvailable(@NonNull String userId, boolean available) { }
        @Override public void onUserAudioAvailable(@NonNull String userId, boolean available) { }
        @Override public void onFirstVideoFrame(@NonNull String userId, int streamType, int width, int height) { }
        @Override public void onFirstVideoFrameDecoded(@NonNull String userId, int streamType, int width, int height) { }
        @Override public void onFirstAudioFrame(@NonNull String userId) { }
        @Override public void onSendFirstLocalVideoFrame(int streamType) { }
        @Override public void onSendFirstLocalAudioFrame() { }
        @Override public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityList) { }
        @Override public void onStatistics(@NonNull BRTCStatistics statistics) { }
        @Override public void onConnectionLost() { }
        @Override public void onTryToReconnect() { }
        @Override public void onConnectionRecovery() { }
        @Override public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute route) { }
        @Override public void onAudioRecordSilencedNotify(boolean isSilenced) { }
        @Override public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) { }
        @Override public void onRecvCustomCmdMsg(@NonNull String userId, int cmdID, int seq, byte[] message) { }
        @Override public void onMissCustomCmdMsg(@NonNull String userId, int cmdID, int errCode, int missed) { }
        @Override public void onRecvSEIMsg(@NonNull String userId, byte[] data) { }
        @Override public void onLocalVideoFallback(boolean isFallback) { }
        @Override public void onRemoteVideoFallback(@NonNull String userId, boolean isFallback) { }
        @Override public void onScreenCaptureStarted() { }
        @Override public void onScreenCapturePaused() { }
        @Override public void onScreenCaptureResumed() { }
        @Override public void onScreenCaptureStoped(int reason) { }
    }
}
