/*
 * Acts as a single BRTCCoreCallbackListener that relays each event it receives to every listener
 * added through addListener, in the order they were added. It overrides every callback of the base
 * class, including the no-op defaults, so each event reaches all listeners. Dispatch runs
 * synchronously on the caller's thread. Listeners may be added, removed or cleared at any time,
 * even from inside a callback.
 */
package org.jaltavia.webrtc.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.blive.BliveMixStreamProperty;
import org.jaltavia.webrtc.sdk.blive.BliveRoomConfig;
import org.jaltavia.webrtc.sdk.blive.BliveTask;

public class BRTCCoreDefaultCallbackListener extends BRTCCoreCallbackListener{

    /**
     * A copy-on-write list. Each loop iterates the snapshot present when it started, so adding or
     * removing a listener mid-dispatch takes effect from the next event and never throws
     * ConcurrentModificationException.
     */
    private final List<BRTCCoreCallbackListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onError(int errCode, String errMsg) {
        // With no listeners the loop does nothing and the error goes unhandled. If one listener
        // throws, the exception leaves this method and the listeners later in the list miss the
        // event.
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onError(errCode, errMsg);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onWarning(warningCode, warningMsg);
        }
    }

    @Override
    public void onStatistics(BRTCCoreStatistics brtcCoreStatistics) {
        // The same statistics object goes to every listener, so a listener that changes it alters
        // what the later listeners see.
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStatistics(brtcCoreStatistics);
        }
    }

    @Override
    public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int totalVolume, int userVolumesCnt) {
        // userVolumes is the same array for every listener; none of them receives a copy.
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVoiceVolume(userVolumes, totalVolume, userVolumesCnt);
        }
    }

    @Override
    public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType streamType, int width, int height) {
        // Every relay in this class passes its arguments on unchanged and in the order received.
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVideoSizeChanged(userId, streamType, width, height);
        }
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onFirstAudioFrame(userId);
        }
    }

    @Override
    public void onFirstVideoFrameDecoded(String userId, int width, int height, int streamType) {
        // streamType stays a plain int throughout; nothing here converts it to
        // BRTCCoreVideoStreamType.
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onFirstVideoFrameDecoded(userId, width, height, streamType);
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSendFirstLocalAudioFrame();
        }
    }

    @Override
    public void onNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // qualities is shared across listeners in the same way as userVolumes.
            listener.onNetworkQuality(qualities);
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSendFirstLocalVideoFrame(streamType);
        }
    }

    @Override
    public void onEnterRoom(int result) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // result is passed on without being examined; this class keeps no room state of its
            // own.
            listener.onEnterRoom(result);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserAudioAvailable(userId, available);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onLocalVideoFallback(boolean fallback) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onLocalVideoFallback(fallback);
        }
    }

    @Override
    public void onRemoteVideoFallback(String userId, boolean fallback) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteVideoFallback(userId, fallback);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onExitRoom(reason);
        }
    }

    @Override
    public void onScreenCaptureStarted() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCaptureStarted();
        }
    }

    @Override
    public void onScreenCapturePaused(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCapturePaused(reason);
        }
    }

    @Override
    public void onScreenCaptureResumed(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onScreenCaptureResumed(reason);
        }
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // The override keeps the base class's spelling "Stoped", so the native call reaches
            // this relay.
            listener.onScreenCaptureStoped(reason);
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteUserEnterRoom(userId);
        }
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRemoteUserLeaveRoom(userId, reason);
        }
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSwitchRole(errCode, errMsg);
        }
    }

    @Override
    public void onQueryUser(String[] userList, String[] nameList) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // Both arrays are forwarded as the same references to every listener.
            listener.onQueryUser(userList, nameList);
        }
    }

    @Override
    public void onSyncRoom() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onSyncRoom();
        }
    }

    @Override
    public void onConnectionLost() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onTryToReconnect() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onTryToReconnect();
        }
    }

    @Override
    public void onConnectionRecovery() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onConnectionRecovery();
        }
    }

    @Override
    public void onStartTranscode(String taskId, int errCode, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStartTranscode(taskId, errCode, errMsg);
        }
    }

    @Override
    public void onStopTranscode(String taskId, int errCode, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onStopTranscode(taskId, errCode, errMsg);
        }
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String msg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRecvCustomCmdMsg(userId, cmdID, seq, msg);
        }
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, String message) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onRecvSEIMsg(userId, message);
        }
    }

    @Override
    public void onControlStreamFailed(String userId, BRTCCoreVideoStreamType type, int errCode, boolean isSub) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // The parameter is named isSub here but carries the base method's isEncoder argument,
            // forwarded in the same position.
            listener.onControlStreamFailed(userId, type, errCode, isSub);
        }
    }

    @Override
    public void onMixedNotification(String params, String errMsg) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixedNotification(params, errMsg);
        }
    }

    @Override
    public void onMixStreamAdded(String taskId, BliveMixStreamProperty param) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixStreamAdded(taskId, param);
        }
    }

    @Override
    public void onMixStreamRemoved(String taskId, String userId, String streamType) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // The third argument is named streamType here and streamId in the base class. It is
            // passed on by position, unchanged.
            listener.onMixStreamRemoved(taskId, userId, streamType);
        }
    }

    @Override
    public void onMixStreamUpdate(String taskId, BliveMixStreamProperty param) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onMixStreamUpdate(taskId, param);
        }
    }

    @Override
    public void onBliveEnterRoom(int code, BliveTask[] tasks, BliveRoomConfig param) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // tasks and param are shared among listeners, like the other array arguments.
            listener.onBliveEnterRoom(code, tasks, param);
        }
    }

    @Override
    public void onBliveExitRoom(int reason) {
        for (BRTCCoreCallbackListener listener : listeners) {
            // Blive events are relayed the same way as the room and connection events above, with
            // no extra filtering.
            listener.onBliveExitRoom(reason);
        }
    }

    @Override
    public void onBliveTryToReconnect() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveTryToReconnect();
        }
    }

    @Override
    public void onBliveConnectionLost() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConnectionLost();
        }
    }

    @Override
    public void onBliveConnectionRecovery() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConnectionRecovery();
        }
    }

    @Override
    public void onBliveConflictLogin() {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveConflictLogin();
        }
    }

    @Override
    public void onBliveSwitchRole(int code) {
        for (BRTCCoreCallbackListener listener : listeners) {
            listener.onBliveSwitchRole(code);
        }
    }

    /**
     * Null is ignored, so dispatch never meets a null entry. Duplicates are not checked, so adding
     * the same listener twice delivers every event to it twice.
     */
    public void addListener(BRTCCoreCallbackListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls. Removing
     * an absent listener does nothing.
     */
    public void removeListener(BRTCCoreCallbackListener listener) {
        listeners.remove(listener);
    }

    /**
     * After this call events still arrive here but reach no one until listeners are added again.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
