package org.jaltavia.sdk.adapter.vloudcore;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * BRTCListenerEx 的空实现
 *
 * 内部实现全部为空，所有回调均不做处理
 */
public class NullBRTCListener extends BRTCListenerEx {

    /**
     * The tag is declared for logging, but no method here logs; every callback returns without
     * effect.
     */
    private static final String TAG = "NullBRTCListener";

    /**
     * @param userId     用户ID，不能为空
     * @param msg        SEI消息
     */
    @Override
    public void onRecvSEIMsg(@NonNull String userId, byte[] msg) {

    }

    /**
     * 媒体设备就绪通知
     * <p>
     * 麦克风就绪时通过 onMicDidReady 通知
     * 如果用户开启了视频采集，当摄像头准备好后，可以通过 onCameraDidReady 知道
     */
    @Override
    public void onCameraDidReady() {

    }

    /**
     * Microphone readiness arrives here, separately from onCameraDidReady; this implementation
     * ignores both.
     */
    @Override
    public void onMicDidReady() {

    }

    /**
     * 进房连接成功的事件回调
     * <p>
     * 即调用了 enterRoom 后，回调说明已经进入到房间了，此时你可以开启音视频
     */
    @Override
    public void onEnterRoom(long elapsedMs) {

    }

    /**
     * 退出房间的事件回调
     *
     * @param reason 退房原因说明
     */
    @Override
    public void onExitRoom(int reason) {

    }

    /**
     * 用户音轨的事件回调
     * <p>
     * 是否开启或者关闭对应userId的音轨
     *
     * @param userId    指定远端用户的 userID
     * @param available 该用户是否开启音轨
     */
    @Override
    public void onUserAudioAvailable(@NonNull String userId, boolean available) {

    }

    /**
     * 用户屏幕分享流的状态通知
     * <p>
     * 需要自行对userId进行区分，避免弄混
     *
     * @param userId    指定远端用户的 userID
     * @param available 该用户是否正在共享屏幕
     */
    @Override
    public void onUserSubStreamAvailable(@NonNull String userId, boolean available) {

    }

    /**
     * Errors are dropped as well, so a caller that installs this listener gets no signal when a
     * failure is reported.
     */
    @Override
    public void onError(int errorCode, @NonNull String errorMsg, Bundle extraInfo) {

    }

    /**
     * 连接中断
     */
    @Override
    public void onConnectionLost() {

    }

    /**
     * 连接恢复
     */
    @Override
    public void onConnectionRecovery() {

    }

    /**
     * 尝试重新链接到房间
     */
    @Override
    public void onTryToReconnect() {

    }

    /**
     * 首帧音频的事件回调
     * <p>
     * 表示本地用户已经收到了来自对端的第一帧音频数据
     */
    @Override
    public void onFirstAudioFrame(@NonNull String userId) {

    }

    /**
     * 首帧视频的事件回调
     * <p>
     * 表示本地用户已收到指定远端用户的第一帧视频
     *
     * @param userId     远端用户的ID
     * @param streamType BRTCVideoStreamTypeSmall 小画面, BRTCVideoStreamTypeBig 大画面, BRTCVideoStreamTypeSub 辅路画面
     * @param width      宽
     * @param height     高
     */
    @Override
    public void onFirstVideoFrame(@NonNull String userId, int streamType, int width, int height) {

    }

    /**
     * 视频渲染首帧事件通知
     * <p>
     * 您可以获得远端画面的流类型、画面宽高信息
     *
     * @param userId     远端用户的 ID
     * @param streamType 画面流类型,取值参考BRTCDef.BRTCVideoStreamType
     * @param width      当前画面的宽
     * @param height     当前画面的高
     */
    @Override
    public void onFirstVideoFrameDecoded(@NonNull String userId, int streamType, int width, int height) {

    }


    /**
     * 网络质量返回
     *
     * @param qualityList 网络质量列表
     */
    @Override
    public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> qualityList) {
    }

    /**
     * 远端用户画面状态通知
     * <p>
     * 需要自行对userId进行区分，避免弄混
     *
     * @param userId    远端用户的uid
     * @param available 此用户是否开启视频
     */
    @Override
    public void onUserVideoAvailable(@NonNull String userId, boolean available) {

    }

    /**
     * 音量大小回调
     *
     * @param userVolumes   用户音量列表
     * @param totalVolume 房间所有人音量总和
     */
    @Override
    public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    /**
     * 第一个本地视频数据帧发送事件
     *
     * @param streamType 流类型
     */
    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {

    }

    /**
     * 第一帧声音数据包已经发出
     */
    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    /**
     * 用户所在弱网环境反馈
     * <p>
     * SDK会根据上下行网络环境状况自适应调整视频分辨率以提升流畅度，该回调可以得到此调整行为的通知
     *
     * @param isFallback true 为回退调整，false 为提升调整
     */
    @Override
    public void onLocalVideoFallback(boolean isFallback) {

    }

    /**
     * 远端用户的弱网环境回调
     * <p>
     * SDK会根据上下行网络环境状况自适应调整视频分辨率以提升流畅度，该回调可以得到此调整行为的通知
     *
     * @param userId     用户ID
     * @param isFallback true 为回退调整，false 为提升调整
     */
    @Override
    public void onRemoteVideoFallback(@NonNull String userId, boolean isFallback) {

    }

    /**
     * Periodic statistics are discarded; nothing is kept between calls.
     */
    @Override
    public void onStatistics(@NonNull BRTCStatistics statistics) {

    }

    /**
     * 监听屏幕分享开始事件
     */
    @Override
    public void onScreenCaptureStarted() {

    }

    /**
     * 屏幕分享暂停
     */
    @Override
    public void onScreenCapturePaused() {

    }

    /**
     * 屏幕分享恢复
     */
    @Override
    public void onScreenCaptureResumed() {

    }

    /**
     * 屏幕分享停止
     */
    @Override
    public void onScreenCaptureStoped(int reason) {

    }

    /**
     * 当前音频路由已经发生改变，常见的耳机与扬声器状态切换
     */
    @Override
    public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute newRoute) {

    }

    /**
     * 远端用户退出房间
     * @param userId 用户ID
     */
    @Override
    public void onRemoteUserLeaveRoom(@NonNull String userId, int reason) {

    }

    /**
     * 远端用户进入房间
     * @param userId 用户ID
     */
    @Override
    public void onRemoteUserEnterRoom(@NonNull String userId) {

    }

    /**
     * 向指定房间人员发送自定义信令时的消息错误回调
     * @param cmdId 群信令ID
     * @param seq   信令包序号，第几包信令
     */
    @Override
    public void onMissCustomCmdMsg(@NonNull String userId, int cmdId, int seq, int noExistUserList) {

    }

    /**
     * 收到自定义群信令消息回调
     *
     * @param cmdId   群信令ID
     * @param seq     信令包序号，第几包信令
     * @param message 发送的信令内容
     */
    @Override
    public void onRecvCustomCmdMsg(@NonNull String userId, int cmdId, int seq, byte[] message) {

    }

    /**
     * 用户查询结果回调
     */
    @Override
    public void onQueryUser(String roomId, String[] userIds, String[] extraUserIds) {

    }


    /**
     * @param isEmpty true 音频录制路径为静音阶段
     *                false 音频录制路径恢复
     */
    @Override
    public void onAudioRecordSilencedNotify(boolean isEmpty) {

    }

    /**
     * 获取房间服务器时间
     */
    @Override
    public void onRoomSynced(String timeAdjust) {
    }

    /**
     * 主播角色切换回调
     *
     * @param role    主播角色
     * @param reason   角色变化原因
     */
    @Override
    public void onSwitchRole(int role, @NonNull String reason) {
    }

    /**
     * Failures to control a remote stream are ignored, along with the flag saying whether the
     * request was to enable or disable it.
     */
    @Override
    public void onControlStreamFailed(String userId, int streamType, int errorCode, boolean enable) {

    }

    /**
     * 用户列表分页通知
     *
     * @param hasMore 是否还有更多数据
     */
    @Override
    public void onUserListPageNotify(boolean hasMore) {

    }
}
