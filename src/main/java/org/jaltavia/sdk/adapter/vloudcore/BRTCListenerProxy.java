/*
 * Relays every listener callback it receives to a listener supplied by the app, handing each call
 * to HandlerManager so that it runs on the main thread. Each forwarding lambda looks up its target
 * only when it runs, not when the callback arrives. So if setExternalListener changes or clears
 * the listener in between, the event goes to whichever listener is set at that moment. When no
 * listener is set, a DefaultExternalListener instance receives events instead, so forwarding never
 * dereferences null. Four callbacks exist only on BRTCListenerEx, and these are forwarded only
 * when the current target is an instance of that type.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.HandlerManager;

/**
 * Extends BRTCListenerEx rather than the base BRTCListener, so one proxy instance can be
 * registered wherever the extended type is expected and receives both the base callbacks and the
 * extended-only ones.
 */
public class BRTCListenerProxy extends BRTCListenerEx {
    private static final String TAG = "BRTCListenerProxy";
    /**
     * Target chosen by the app through setExternalListener. It starts as null and may be replaced
     * or cleared at any time, and getExternalListener substitutes nullListener whenever it is
     * null.
     */
    private BRTCListener externalListener;
    /**
     * Created once per proxy and declared as BRTCListenerEx, so when no external listener is set,
     * even the four extended-only callbacks pass their instanceof checks and are delivered here.
     */
    private final BRTCListenerEx nullListener = new DefaultExternalListener();

    /**
     * Copies the field into a local before testing it, so the null check and the returned value
     * come from one read. The non-null result lets every forwarding lambda call the target
     * directly without its own null check.
     */
    @NonNull
    private BRTCListener getExternalListener() {
        BRTCListener listener = this.externalListener;
        return (listener == null ? nullListener : listener);
    }

    /**
     * Every callback below funnels through this one method, so the thread on which the app
     * observes events is decided in a single place.
     */
    private void runTaskOnMainThread(Runnable runnable) {
        HandlerManager.instance().runTaskOnMainThread(runnable);
    }

    @Override
    public void onAudioRecordSilencedNotify(final boolean isSilenced) {
        // The lambda captures only the argument value. getExternalListener is called inside it, so
        // the receiver is whatever listener is set when the task executes. Every forwarding method
        // below follows this pattern.
        runTaskOnMainThread(() -> getExternalListener().onAudioRecordSilencedNotify(isSilenced));
    }

    @Override
    public void onAudioRouteChange(@NonNull final BRTCDef.BRTCAudioRoute route) {
        runTaskOnMainThread(() -> getExternalListener().onAudioRouteChange(route));
    }

    @Override
    public void onBliveConflictLogin() {
        runTaskOnMainThread(() -> getExternalListener().onBliveConflictLogin());
    }

    @Override
    public void onBliveConnectionLost() {
        runTaskOnMainThread(() -> getExternalListener().onBliveConnectionLost());
    }

    @Override
    public void onBliveConnectionRecovery() {
        runTaskOnMainThread(() -> getExternalListener().onBliveConnectionRecovery());
    }

    @Override
    public void onBliveSwitchRole(final BRTCDef.BRTCRoleType roleType) {
        runTaskOnMainThread(() -> getExternalListener().onBliveSwitchRole(roleType));
    }

    @Override
    public void onBliveTryToReconnect() {
        runTaskOnMainThread(() -> getExternalListener().onBliveTryToReconnect());
    }

    @Override
    public void onCameraDidReady() {
        runTaskOnMainThread(() -> getExternalListener().onCameraDidReady());
    }

    @Override
    public void onConnectionLost() {
        runTaskOnMainThread(() -> getExternalListener().onConnectionLost());
    }

    @Override
    public void onConnectionRecovery() {
        runTaskOnMainThread(() -> getExternalListener().onConnectionRecovery());
    }

    @Override
    public void onControlStreamFailed(final String userId, final int errorCode, final int mainStreamErrorCode, final boolean isTcp) {
        runTaskOnMainThread(() -> {
            // A listener that implements only the base BRTCListener has no onControlStreamFailed,
            // so for such a listener this event is dropped without error. With no listener set,
            // nullListener passes the check and receives the event.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onControlStreamFailed(userId, errorCode, mainStreamErrorCode, isTcp);
            }
        });
    }

    @Override
    public void onEnterBliveRoom(final long result, final BRTCDef.MixStreamTask[] mixStreamTasks) {
        runTaskOnMainThread(() -> getExternalListener().onEnterBliveRoom(result, mixStreamTasks));
    }

    @Override
    public void onEnterRoom(final long elapsed) {
        runTaskOnMainThread(() -> getExternalListener().onEnterRoom(elapsed));
    }

    @Override
    public void onError(final int errorCode, @NonNull final String errorMsg, final Bundle extraInfo) {
        runTaskOnMainThread(() -> getExternalListener().onError(errorCode, errorMsg, extraInfo));
    }

    @Override
    public void onExitBliveRoom(final int reason) {
        runTaskOnMainThread(() -> getExternalListener().onExitBliveRoom(reason));
    }

    @Override
    public void onExitRoom(final int reason) {
        runTaskOnMainThread(() -> getExternalListener().onExitRoom(reason));
    }

    @Override
    public void onFirstAudioFrame(@NonNull final String userId) {
        runTaskOnMainThread(() -> getExternalListener().onFirstAudioFrame(userId));
    }

    @Override
    public void onFirstVideoFrame(@NonNull final String userId, final int streamType, final int width, final int height) {
        // All four values are primitives or an immutable String, so the main-thread task delivers
        // exactly the values seen at call time. For example, width 1280 and height 720 stay 1280
        // and 720 even if the caller reuses its variables.
        runTaskOnMainThread(() -> getExternalListener().onFirstVideoFrame(userId, streamType, width, height));
    }

    @Override
    public void onFirstVideoFrameDecoded(@NonNull final String userId, final int streamType, final int width, final int height) {
        runTaskOnMainThread(() -> getExternalListener().onFirstVideoFrameDecoded(userId, streamType, width, height));
    }

    @Override
    public void onLocalVideoFallback(final boolean isFallback) {
        runTaskOnMainThread(() -> getExternalListener().onLocalVideoFallback(isFallback));
    }

    @Override
    public void onMicDidReady() {
        runTaskOnMainThread(() -> getExternalListener().onMicDidReady());
    }

    @Override
    public void onMissCustomCmdMsg(@NonNull final String userId, final int cmdID, final int errCode, final int missed) {
        runTaskOnMainThread(() -> getExternalListener().onMissCustomCmdMsg(userId, cmdID, errCode, missed));
    }

    @Override
    public void onMixStreamAdded(final String mixStreamID, final BRTCDef.MixSteamAddressBean steamAddressBean) {
        runTaskOnMainThread(() -> getExternalListener().onMixStreamAdded(mixStreamID, steamAddressBean));
    }

    @Override
    public void onMixStreamRemoved(final String mixStreamID) {
        runTaskOnMainThread(() -> getExternalListener().onMixStreamRemoved(mixStreamID));
    }

    @Override
    public void onMixStreamUpdate(final String mixStreamID, final BRTCDef.MixSteamAddressBean steamAddressBean) {
        runTaskOnMainThread(() -> getExternalListener().onMixStreamUpdate(mixStreamID, steamAddressBean));
    }

    @Override
    public void onMixedNotification(final String ratio, final String mixedMedia) {
        runTaskOnMainThread(() -> getExternalListener().onMixedNotification(ratio, mixedMedia));
    }

    @Override
    public void onNetworkQuality(@NonNull final ArrayList<BRTCDef.BRTCNetworkQualityInfo> arrayList) {
        // The list is captured by reference and not copied. If the caller mutates it before the
        // main-thread task runs, the listener sees the mutated contents.
        runTaskOnMainThread(() -> getExternalListener().onNetworkQuality(arrayList));
    }

    @Override
    public void onQueryUser(final String userIdList, final String[] teamName, final String[] applicationName) {
        runTaskOnMainThread(() -> {
            // Same extended-only guard as onControlStreamFailed. For a base BRTCListener target,
            // the query result is dropped.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onQueryUser(userIdList, teamName, applicationName);
            }
        });
    }

    @Override
    public void onRecvCustomCmdMsg(@NonNull final String userId, final int cmdID, final int seq, final byte[] msg) {
        // Like the list in onNetworkQuality, msg is passed as the same array reference. Later
        // writes by the caller into that buffer would be visible to the listener.
        runTaskOnMainThread(() -> getExternalListener().onRecvCustomCmdMsg(userId, cmdID, seq, msg));
    }

    @Override
    public void onRecvSEIMsg(@NonNull final String userId, final byte[] data) {
        runTaskOnMainThread(() -> getExternalListener().onRecvSEIMsg(userId, data));
    }

    @Override
    public void onRemoteUserEnterRoom(@NonNull final String userId) {
        runTaskOnMainThread(() -> getExternalListener().onRemoteUserEnterRoom(userId));
    }

    @Override
    public void onRemoteUserLeaveRoom(@NonNull final String userId, final int reason) {
        runTaskOnMainThread(() -> getExternalListener().onRemoteUserLeaveRoom(userId, reason));
    }

    @Override
    public void onRemoteVideoFallback(@NonNull final String userId, final boolean isFallback) {
        runTaskOnMainThread(() -> getExternalListener().onRemoteVideoFallback(userId, isFallback));
    }

    @Override
    public void onRoomSynced(final String roomId) {
        runTaskOnMainThread(() -> {
            // Extended-only callback. It reaches the app only if the app registered a
            // BRTCListenerEx, or reaches nullListener if nothing is registered.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onRoomSynced(roomId);
            }
        });
    }

    @Override
    public void onScreenCapturePaused() {
        runTaskOnMainThread(() -> getExternalListener().onScreenCapturePaused());
    }

    @Override
    public void onScreenCaptureResumed() {
        runTaskOnMainThread(() -> getExternalListener().onScreenCaptureResumed());
    }

    @Override
    public void onScreenCaptureStarted() {
        runTaskOnMainThread(() -> getExternalListener().onScreenCaptureStarted());
    }

    @Override
    public void onScreenCaptureStoped(final int reason) {
        runTaskOnMainThread(() -> getExternalListener().onScreenCaptureStoped(reason));
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        runTaskOnMainThread(() -> getExternalListener().onSendFirstLocalAudioFrame());
    }

    @Override
    public void onSendFirstLocalVideoFrame(final int streamType) {
        runTaskOnMainThread(() -> getExternalListener().onSendFirstLocalVideoFrame(streamType));
    }

    @Override
    public void onStartTranscode(final String bizId) {
        runTaskOnMainThread(() -> getExternalListener().onStartTranscode(bizId));
    }

    @Override
    public void onStatistics(@NonNull final BRTCStatistics localStatistics) {
        runTaskOnMainThread(() -> getExternalListener().onStatistics(localStatistics));
    }

    @Override
    public void onStopTranscode(final String bizId) {
        runTaskOnMainThread(() -> getExternalListener().onStopTranscode(bizId));
    }

    @Override
    public void onSwitchRole(final int errCode, @NonNull final String errMsg) {
        runTaskOnMainThread(() -> getExternalListener().onSwitchRole(errCode, errMsg));
    }

    @Override
    public void onTryToReconnect() {
        runTaskOnMainThread(() -> getExternalListener().onTryToReconnect());
    }

    @Override
    public void onUserAudioAvailable(@NonNull final String userId, final boolean isPlaying) {
        runTaskOnMainThread(() -> getExternalListener().onUserAudioAvailable(userId, isPlaying));
    }

    @Override
    public void onUserListPageNotify(final boolean hasMore) {
        runTaskOnMainThread(() -> {
            // Extended-only callback guarded like the others. hasMore is a primitive, so its value
            // is fixed when the callback is invoked.
            if (getExternalListener() instanceof BRTCListenerEx) {
                ((BRTCListenerEx) getExternalListener()).onUserListPageNotify(hasMore);
            }
        });
    }

    @Override
    public void onUserSubStreamAvailable(@NonNull final String userId, final boolean available) {
        runTaskOnMainThread(() -> getExternalListener().onUserSubStreamAvailable(userId, available));
    }

    @Override
    public void onUserVideoAvailable(@NonNull final String userId, final boolean isPlaying) {
        runTaskOnMainThread(() -> getExternalListener().onUserVideoAvailable(userId, isPlaying));
    }

    @Override
    public void onUserVoiceVolume(@NonNull final ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, final int totalVolume) {
        // Mixes both capture kinds. totalVolume is copied at call time, while userVolumes is the
        // caller's list object. Only the list's contents could differ by the time the listener
        // runs.
        runTaskOnMainThread(() -> getExternalListener().onUserVoiceVolume(userVolumes, totalVolume));
    }

    /**
     * Accepts null to detach the app's listener. Afterwards every event, including any task
     * already handed to the main thread but not yet run, is delivered to nullListener instead.
     */
    public void setExternalListener(final BRTCListener listener) {
        this.externalListener = listener;
    }
}
