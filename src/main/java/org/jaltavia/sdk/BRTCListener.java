/*
 * Defines the callback contract that an app subclasses to receive engine events. BRTCImpl stores
 * the instance, and each BRTCAdapter hands it to its BRTCListenerProxy through setListener, so one
 * listener object gets events across room changes. The nested interfaces are separate hooks: they
 * are registered through the adapter's setAudioFrameListener, setLocalVideoProcessListener and
 * snapShotVideo, not through setListener.
 */
package org.jaltavia.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * The events of a BRTC engine that an app receives, on the main thread. The Blive room, mixed
 * stream and transcoding events do nothing unless overridden.
 */
public abstract class BRTCListener {

    /**
     * BRTCAdapter documents telling the app with ERROR_CORE_UNAVAILABLE (-1001) when its media
     * core cannot start, so an app should expect that code among the ones it gets here.
     */
    public abstract void onError(int errorCode, @NonNull String errorMsg, Bundle extraInfo);

    public abstract void onEnterRoom(long elapsed);

    public abstract void onExitRoom(int reason);

    public abstract void onSwitchRole(int errCode, @NonNull String errMsg);

    public abstract void onRemoteUserEnterRoom(@NonNull String userId);

    public abstract void onRemoteUserLeaveRoom(@NonNull String userId, int reason);

    public abstract void onUserVideoAvailable(@NonNull String userId, boolean available);

    public abstract void onUserSubStreamAvailable(@NonNull String userId, boolean available);

    public abstract void onUserAudioAvailable(@NonNull String userId, boolean available);

    public abstract void onFirstVideoFrame(@NonNull String userId, int streamType, int width, int height);

    public abstract void onFirstVideoFrameDecoded(@NonNull String userId, int streamType, int width, int height);

    public abstract void onFirstAudioFrame(@NonNull String userId);

    public abstract void onSendFirstLocalVideoFrame(int streamType);

    public abstract void onSendFirstLocalAudioFrame();

    public abstract void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityList);

    public abstract void onStatistics(@NonNull BRTCStatistics statistics);

    public abstract void onConnectionLost();

    public abstract void onTryToReconnect();

    public abstract void onConnectionRecovery();

    public abstract void onCameraDidReady();

    public abstract void onMicDidReady();

    public abstract void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute route);

    public abstract void onAudioRecordSilencedNotify(boolean isSilenced);

    public abstract void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume);

    public abstract void onRecvCustomCmdMsg(@NonNull String userId, int cmdID, int seq, byte[] message);

    public abstract void onMissCustomCmdMsg(@NonNull String userId, int cmdID, int errCode, int missed);

    public abstract void onRecvSEIMsg(@NonNull String userId, byte[] data);

    public abstract void onLocalVideoFallback(boolean isFallback);

    public abstract void onRemoteVideoFallback(@NonNull String userId, boolean isFallback);

    public abstract void onScreenCaptureStarted();

    public abstract void onScreenCapturePaused();

    public abstract void onScreenCaptureResumed();

    public abstract void onScreenCaptureStoped(int reason);

    /**
     * This and the Blive, mix-stream and transcode callbacks below have empty bodies, so a
     * subclass only overrides the ones it uses. The abstract methods above must all be
     * implemented.
     */
    public void onEnterBliveRoom(long result, BRTCDef.MixStreamTask[] mixStreamTasks) {
    }

    public void onExitBliveRoom(int reason) {
    }

    public void onBliveSwitchRole(BRTCDef.BRTCRoleType roleType) {
    }

    public void onBliveTryToReconnect() {
    }

    public void onBliveConnectionLost() {
    }

    public void onBliveConnectionRecovery() {
    }

    public void onBliveConflictLogin() {
    }

    public void onMixStreamAdded(String mixStreamID, BRTCDef.MixSteamAddressBean steamAddressBean) {
    }

    public void onMixStreamUpdate(String mixStreamID, BRTCDef.MixSteamAddressBean steamAddressBean) {
    }

    public void onMixStreamRemoved(String mixStreamID) {
    }

    public void onMixedNotification(String ratio, String mixedMedia) {
    }

    public void onStartTranscode(String bizId) {
    }

    public void onStopTranscode(String bizId) {
    }

    /** Raw local audio. */
    public interface BRTCAudioFrameListener {
        /**
         * Registered through BRTCAdapter.setAudioFrameListener; each callback receives a
         * BRTCDef.BRTCAudioFrame.
         */
        void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame);
    }

    /** Lets the app process each camera frame before it is sent. */
    public interface BRTCVideoFrameListener {
        void onGLContextCreated();

        /**
         * Registered through BRTCAdapter.setLocalVideoProcessListener, which also takes a pixel
         * format and a buffer type. Those values pair with the pixelFormat and bufferType fields
         * of the BRTCVideoFrame objects passed here as source and destination.
         */
        int onProcessVideoFrame(BRTCVideoFrame srcFrame, BRTCVideoFrame dstFrame);

        void onGLContextDestroy();
    }

    /** Receives a picture of a user's video. */
    public interface BRTCSnapShotListener {
        /**
         * Called for the user and stream type requested through BRTCAdapter.snapShotVideo.
         */
        void onSnapShotVideo(String userId, Bitmap bitmap);
    }
}
