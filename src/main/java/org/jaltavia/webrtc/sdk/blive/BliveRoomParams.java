/*
 * Collects the parameters for entering a live room: app, room and user IDs, user number, sig,
 * role, end type, SDK version, device ID and network type. The @CalledByNative getters hand them
 * out. The Builder gathers values, and build() creates a fresh object through the implicit
 * no-argument constructor and copies each field into it. The fields are also public, so code can
 * set them directly without the builder. The role travels as its roleIndex, not its ordinal.
 */
package org.jaltavia.webrtc.sdk.blive;

import com.baijiayun.CalledByNative;

/**
 * 直播间 参数
 */
public class BliveRoomParams {
    public String appId;
    /**
     * 房间 id
     */
    public String roomId;
    /**
     * 用户 id
     */
    public String userId;
    /**
     * 用户编号
     */
    public String userNumber;
    /**
     * 用户进房用的 userSig
     */
    public String userSig;
    /**
     * 进房角色
     */
    public BliveRoleType roleType;
    /**
     * 终端类型
     */
    public String endType;
    /**
     * sdk 版本号
     */
    public String sdkVersion;
    /**
     * 设备 ID
     */
    public String deviceId;
    /**
     * 网络类型
     */
    public String networkType;

    /**
     * roleIndex differs from declaration order. ANCHOR is declared first (ordinal 0) but has index
     * 1, and AUDIENCE has index 0, so conversions must go through getRoleIndex and fromRoleIndex,
     * not ordinal() or values()[i].
     */
    public enum BliveRoleType {
        /**
         * 主播
         */
        ANCHOR(1),
        /**
         * 观众
         */
        AUDIENCE(0);
        private final int roleIndex;

        BliveRoleType(int roleIndex) {
            this.roleIndex = roleIndex;
        }

        /**
         * Linear search over values(): 1 gives ANCHOR and 0 gives AUDIENCE. Any other index
         * returns null, so callers must handle null.
         */
        public static BliveRoleType fromRoleIndex(int index) {
            for (BliveRoleType value : BliveRoleType.values()) {
                if (value.roleIndex == index) {
                    return value;
                }
            }
            return null;
        }

        public int getRoleIndex() {
            return roleIndex;
        }
    }

    @CalledByNative
    public String getAppId() {
        return appId;
    }

    @CalledByNative
    public String getDeviceId() {
        return deviceId;
    }

    @CalledByNative
    public String getEndtype() {
        return endType;
    }

    @CalledByNative
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Sends roleIndex, for example 0 for AUDIENCE. roleType must be non-null, whether it was set
     * by the builder or directly.
     */
    @CalledByNative
    public int getRoleType() {
        return roleType.getRoleIndex();
    }

    @CalledByNative
    public String getRoomId() {
        return roomId;
    }

    @CalledByNative
    public String getSdkVersion() {
        return sdkVersion;
    }

    @CalledByNative
    public String getUserId() {
        return userId;
    }

    @CalledByNative
    public String getUserNumber() {
        return userNumber;
    }

    @CalledByNative
    public String getUserSig() {
        return userSig;
    }

    public static class Builder {
        private String appId;
        private String roomId;
        private String userId;
        private String userNumber;
        private String userSig;
        private BliveRoleType roleType;
        private String endType;
        private String sdkVersion;
        private String deviceId;
        private String networkType;


        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * produce several parameter sets, for example with only withRoleType changed between
         * builds. Fields never set stay null.
         */
        public BliveRoomParams build() {
            BliveRoomParams result = new BliveRoomParams();
            result.appId = appId;
            result.roomId = roomId;
            result.userId = userId;
            result.userNumber = userNumber;
            result.userSig = userSig;
            result.roleType = roleType;
            result.endType = endType;
            result.sdkVersion = sdkVersion;
            result.deviceId = deviceId;
            result.networkType = networkType;
            return result;
        }

        /**
         * Each with-method stores its argument unchecked and returns the builder for chaining;
         * calling one twice keeps the last value.
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withEndtype(String endtype) {
            this.endType = endtype;
            return this;
        }

        public Builder withNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder withRoleType(BliveRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder withRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withUserNumber(String userNumber) {
            this.userNumber = userNumber;
            return this;
        }

        public Builder withUserSig(String userSig) {
            this.userSig = userSig;
            return this;
        }
    }
}
