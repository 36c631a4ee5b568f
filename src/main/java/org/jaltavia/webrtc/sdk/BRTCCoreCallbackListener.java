/*
 * Declares every event the native engine reports to Java: errors, statistics, volume levels, room
 * entry and exit, remote user and stream availability, screen-sharing state, reconnection, custom
 * messages, stream mixing and Blive room events. Only onError is abstract; every other method is
 * an empty default, so a subclass overrides just the events it needs. The methods are marked
 * @CalledByNative because the native side calls them by name and signature, so renaming one or
 * changing its parameters breaks that call.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreCollectionQuality;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreStatistics;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoStreamType;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVolumeInfo;
import org.jaltavia.webrtc.sdk.blive.BliveMixStreamProperty;
import org.jaltavia.webrtc.sdk.blive.BliveRoomConfig;
import org.jaltavia.webrtc.sdk.blive.BliveTask;

public abstract class BRTCCoreCallbackListener {

    /**
     * Abstract, so every concrete listener must decide how errors are handled.
     */
    @CalledByNative
    public abstract void onError(int errCode, String errMsg);

    @CalledByNative
    public void onWarning(int warningCode, String warningMsg) {
    }

    @CalledByNative
    public void onStatistics(BRTCCoreStatistics brtcCoreStatistics) {
    }

    @CalledByNative
    public void onUserVoiceVolume(BRTCCoreVolumeInfo[] userVolumes, int totalVolume, int userVolumesCnt) {
    }

    /**
     * 场景：收到来自房间内哪些人的视频分辨率发生了变化
     *
     * 触发时机：收到来自房间内哪些人的视频分辨率发生了变化.
     *
     * @param userId 用户ID
     * @param width  视频分辨率的宽（px）
     * @param height 视频分辨率的高（px）
     */
    @CalledByNative
    public void onUserVideoSizeChanged(String userId, BRTCCoreVideoStreamType streamType, int width, int height) {
    }

    @CalledByNative
    public void onFirstAudioFrame(String userId) {
    }

    /**
     * streamType arrives here as a plain int, unlike onUserVideoSizeChanged and
     * onSendFirstLocalVideoFrame, which receive a BRTCCoreVideoStreamType value.
     */
    @CalledByNative
    public void onFirstVideoFrameDecoded(String userId, int width, int height, int streamType) {
    }

    @CalledByNative
    public void onSendFirstLocalAudioFrame() {
    }

    /**
     * 场景：远端数据，网络状态品质情况
     *
     * 触发时机：远端数据，网络状态品质情况触发
     *
     * @param qualities 网络状态品质
     */
    @CalledByNative
    public void onNetworkQuality(BRTCCoreCollectionQuality[] qualities) {
    }

    @CalledByNative
    public void onSendFirstLocalVideoFrame(BRTCCoreVideoStreamType streamType) {
    }

    @CalledByNative
    public void onEnterRoom(int result) {
    }

    @CalledByNative
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @CalledByNative
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    @CalledByNative
    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    @CalledByNative
    public void onLocalVideoFallback(boolean fallback) {
    }

    @CalledByNative
    public void onRemoteVideoFallback(String userId, boolean fallback) {
    }

    /**
     * 场景：退出房间
     *
     * 触发时机：退出房间
     */
    @CalledByNative
    public void onExitRoom(int reason) {
    }

    @CalledByNative
    public void onScreenCaptureStarted() {
    }

    /**
     * 场景：反馈屏幕共享事件
     *
     * 触发时机：暂停屏幕共享
     */
    @CalledByNative
    public void onScreenCapturePaused(int reason) {
    }

    /**
     * 场景：反馈屏幕共享事件
     *
     * 触发时机：恢复屏幕共享
     */
    @CalledByNative
    public void onScreenCaptureResumed(int reason) {
    }

    @CalledByNative
    public void onScreenCaptureStoped(int reason) {
    }

    @CalledByNative
    public void onRemoteUserEnterRoom(String userId) {
    }

    @CalledByNative
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    @CalledByNative
    public void onSwitchRole(int errCode, String errMsg) {
    }

    @CalledByNative
    public void onQueryUser(String[] userList, String[] nameList) { }


    @CalledByNative
    public void onSyncRoom() {
    }

    @CalledByNative
    public void onConnectionLost() {}

    @CalledByNative
    public void onTryToReconnect() {}

    @CalledByNative
    public void onConnectionRecovery() {}

    @CalledByNative
    public void onStartTranscode(String taskId, int errCode, String errMsg) { }

    @CalledByNative
    public void onStopTranscode(String taskId, int errCode, String errMsg) { }

    @CalledByNative
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, String msg) {
    }

    @CalledByNative
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
    }

    @CalledByNative
    public void onRecvSEIMsg(String userId, String message) {
    }

    /**
     * The last flag is named isEncoder here and isSub in BRTCCoreDefaultCallbackListener. Java
     * passes arguments by position, so both names refer to the same value.
     */
    @CalledByNative
    public void onControlStreamFailed(String userID, BRTCCoreVideoStreamType streamType, int errorCode, boolean isEncoder) {

    }

    @CalledByNative
    public void onMixedNotification(String params, String errMsg) {
    }

    @CalledByNative
    public void onMixStreamAdded(String taskId, BliveMixStreamProperty param) {
    }

    /**
     * final on these parameters does not bind overrides, which may declare them non-final.
     */
    @CalledByNative
    public void onMixStreamRemoved(final String taskId, final String userId, final String streamId) {
    }

    @CalledByNative
    public void onMixStreamUpdate(final String taskId, BliveMixStreamProperty param) {
    }

    /**
     * tasks[] is the C-style array declaration and means exactly BliveTask[] tasks, which is how
     * the relaying subclass writes it.
     */
    @CalledByNative
    public void onBliveEnterRoom(int code, BliveTask tasks[], BliveRoomConfig param) {

    }

    @CalledByNative
    public void onBliveExitRoom(int reason) {

    }

    /**
     * The Blive connection events are separate callbacks from onConnectionLost, onTryToReconnect
     * and onConnectionRecovery. A listener that wants both kinds must override both sets.
     */
    @CalledByNative
    public void onBliveTryToReconnect() {
    }

    @CalledByNative
    public void onBliveConnectionLost() {
    }

    @CalledByNative
    public void onBliveConnectionRecovery() {

    }

    @CalledByNative
    public void onBliveConflictLogin() {

    }

    @CalledByNative
    public void onBliveSwitchRole(int code) {
    }
}
