/*
 * Immutable pairing of a user id with a volume rating from 0 to 5, created by native code and read
 * through two getters.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 音量大小评估
 */
public class BRTCCoreCollectionQuality {
    /**
     * 音量大小评估
     * 0：音量未知
     * 1：音量极小
     * 2：音量较小
     * 3：音量适中
     * 4：音量较大
     * 5：音量极大
     */
    private final int qualityLevel;
    private final String userId;
    /**
     * Stores qualityLevel as given, without clamping it to the documented 0–5 range.
     */
    @CalledByNative
    BRTCCoreCollectionQuality(String userId, int qualityLevel) {
        this.userId = userId;
        this.qualityLevel = qualityLevel;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public String getUserId() {
        return userId;
    }
}
