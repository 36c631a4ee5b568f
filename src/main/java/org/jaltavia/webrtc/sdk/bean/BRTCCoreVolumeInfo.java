/*
 * Immutable snapshot of one user's volume and voice-activity result. It is created through the
 * package-private @CalledByNative constructor and read back through plain getters.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 房间内用户音量大小
 */
public class BRTCCoreVolumeInfo {
    private final String userId;
    private final int vad;
    private final int volume;


    /**
     * Arguments arrive as (userId, volume, vad), not in field declaration order, so any positional
     * caller must keep this order.
     */
    @CalledByNative
    BRTCCoreVolumeInfo(String userId, int volume, int vad) {
        this.userId = userId;
        this.volume = volume;
        this.vad = vad;
    }

    /**
     * 获取当前说话者的用户 ID
     *
     * @return String
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 获取当前说话者的语音活动检测结果
     *
     * @return int
     */
    public int getVad() {
        return this.vad;
    }

    /**
     * 获取当前说话者的实时音量
     *
     * @return int
     */
    public int getVolume() {
        return this.volume;
    }
}
