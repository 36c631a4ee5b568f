/*
 * Describes one reported action: which module sent it, its kind and name, send and receive
 * timestamps, success or failure, an error code, a remark and a JSON string of request parameters.
 * Each of the four nested enums carries an explicit int code, and the @CalledByNative getters pass
 * those codes out through getValue() rather than the ordinal. A report is made by chaining Builder
 * setters and calling build(), whose private constructor copies every builder field once. The
 * fields themselves are public and non-final, so later writes change what the getters return.
 */
package org.jaltavia.webrtc.sdk.blive;

import com.baijiayun.CalledByNative;

/**
 * BLive 行为上报信息
 */
public class BliveActionReport {
    /**
     * 行为来源
     */
    public enum BliveActionFrom {
        /**
         * 行为来源是 Sdk
         */
        BLIVE_ACTION_FROM_SDK(0),
        /**
         * 行为来源是 Blive Player
         */
        BLIVE_ACTION_FROM_PLAYER(1);

        /**
         * Code sent for the source; getFrom() returns it, for example 1 for
         * BLIVE_ACTION_FROM_PLAYER.
         */
        private final int value;

        BliveActionFrom(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 行为类型
     */
    public enum BliveActionType {
        BLIVE_ACTION_TYPE_ACTION(0),
        BLIVE_ACTION_TYPE_SDK(1),
        BLIVE_ACTION_TYPE_API(2);

        /**
         * Kind code; a builder with no type call yields BLIVE_ACTION_TYPE_API, which goes out as
         * 2.
         */
        private final int value;

        BliveActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 行为名称
     */
    public enum BliveActionNameType {
        BLIVE_ACTION_NAME_UNDEFINED(0),
        /**
         * 进房
         */
        BLIVE_ACTION_NAME_ENTER_ROOM(1),
        /**
         * 退房
         */
        BLIVE_ACTION_NAME_EXIT_ROOM(2),
        /**
         * 角色切换
         */
        BLIVE_ACTION_NAME_SWITCH_ROLE(3),
        /**
         * 启动混流转码
         */
        BLIVE_ACTION_NAME_START_MIX_TRANSCODE(4),
        /**
         * 停止混流转码
         */
        BLIVE_ACTION_NAME_STOP_MIX_TRANSCODE(5),
        /**
         * 房间用户更新
         */
        BLIVE_ACTION_NAME_USER_UPDATE(6),
        /**
         * 混流转码创建订阅成功
         */
        BLIVE_ACTION_NAME_MIX_STREAM_ADDED(7),
        /**
         * 混流转码被移除
         */
        BLIVE_ACTION_NAME_MIX_STREAM_REMOVED(8),
        /**
         * 混流转码更新
         */
        BLIVE_ACTION_NAME_MIX_STREAM_UPDATE(9),
        /**
         * 进入 rtc房间
         */
        BLIVE_ACTION_NAME_ENTER_RTC_ROOM(10),
        /**
         * 退出 rtc房间
         */
        BLIVE_ACTION_NAME_EXIT_RTC_ROOM(11),
        /**
         * 创建播放器
         */
        BLIVE_ACTION_NAME_CREATE_PLAYER(12),
        /**
         * 初始化播放器
         */
        BLIVE_ACTION_NAME_INIT_PLAYER(13),
        /**
         * 播放视频流
         */
        BLIVE_ACTION_NAME_START_PLAY(14),
        /**
         * 停止播放流
         */
        BLIVE_ACTION_NAME_STOP_PLAY(15),
        /**
         * 继续播放流
         */
        BLIVE_ACTION_NAME_RESUME_PLAY(16),
        /**
         * 网络状态改变
         */
        BLIVE_ACTION_NAME_NETWORK_CHANGED(17);

        /**
         * Name code, from 0 for UNDEFINED through 17 for NETWORK_CHANGED. The codes happen to
         * match declaration order, but getName() reads this field, so the sent code stays fixed if
         * constants are reordered.
         */
        private final int value;

        BliveActionNameType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * 行为结果
     */
    public enum BliveActionResult {
        /**
         * 失败
         */
        BLIVE_ACTION_RESULT_FAIL(0),
        /**
         * 成功
         */
        BLIVE_ACTION_RESULT_SUCCESS(1);

        /**
         * Result code returned by getResult(): 0 for fail, 1 for success.
         */
        private final int value;

        BliveActionResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Copies all nine builder fields. They are enums, Strings or primitives, so later changes to
     * the builder do not alter this report.
     */
    private BliveActionReport(Builder builder) {
        from = builder.from;
        type = builder.type;
        name = builder.name;
        sendTimestamp = builder.sendTimestamp;
        recvTimestamp = builder.recvTimestamp;
        result = builder.result;
        errCode = builder.errCode;
        comment = builder.comment;
        jsonOption = builder.jsonOption;
    }

    @CalledByNative
    public String getComment() {
        return comment;
    }

    @CalledByNative
    public int getErrCode() {
        return errCode;
    }

    /**
     * Calls getValue() on from, so from must be non-null; getName, getResult and getType carry the
     * same requirement for their fields.
     */
    @CalledByNative
    public int getFrom() {
        return from.getValue();
    }

    @CalledByNative
    public String getJsonOption() {
        return jsonOption;
    }

    @CalledByNative
    public int getName() {
        return name.getValue();
    }

    @CalledByNative
    public long getRecvTimestamp() {
        return recvTimestamp;
    }

    @CalledByNative
    public int getResult() {
        return result.getValue();
    }

    @CalledByNative
    public long getSendTimestamp() {
        return sendTimestamp;
    }

    @CalledByNative
    public int getType() {
        return type.getValue();
    }

    /**
     * Starts from defaults, so a report built with no setter calls is an SDK-sourced API action
     * named UNDEFINED. It is marked successful, has zero timestamps and error code, and has empty
     * comment and JSON strings. Setters accept null without checking.
     */
    public static class Builder {
        private BliveActionFrom from = BliveActionFrom.BLIVE_ACTION_FROM_SDK;
        private BliveActionType type = BliveActionType.BLIVE_ACTION_TYPE_API;
        private BliveActionNameType name = BliveActionNameType.BLIVE_ACTION_NAME_UNDEFINED;
        private long sendTimestamp = 0;
        private long recvTimestamp = 0;
        private BliveActionResult result = BliveActionResult.BLIVE_ACTION_RESULT_SUCCESS;
        private int errCode = 0;
        private String comment = "";
        private String jsonOption = "";

        /**
         * Can be called repeatedly; each call returns a separate report holding the builder's
         * current values.
         */
        public BliveActionReport build() {
            return new BliveActionReport(this);
        }

        public Builder comment(String val) {
            comment = val;
            return this;
        }

        public Builder errCode(int val) {
            errCode = val;
            return this;
        }

        public Builder from(BliveActionFrom val) {
            from = val;
            return this;
        }

        /**
         * Stored as an opaque string; nothing here parses or validates the JSON.
         */
        public Builder jsonOption(String val) {
            jsonOption = val;
            return this;
        }

        public Builder name(BliveActionNameType val) {
            name = val;
            return this;
        }

        public Builder recvTimestamp(long val) {
            recvTimestamp = val;
            return this;
        }

        public Builder result(BliveActionResult val) {
            result = val;
            return this;
        }

        /**
         * Timestamps are stored as given, with no unit or ordering check between send and receive;
         * both default to 0.
         */
        public Builder sendTimestamp(long val) {
            sendTimestamp = val;
            return this;
        }

        public Builder type(BliveActionType val) {
            type = val;
            return this;
        }
    }

    /**
     * 哪个模块上报的行为
     */
    public BliveActionFrom from;

    /**
     * 行为的类型
     */
    public BliveActionType type;

    /**
     * 行为名称
     */
    public BliveActionNameType name;

    /**
     * 行为发送的时间戳
     */
    public long sendTimestamp;

    /**
     * 行为收到的时间戳
     */
    public long recvTimestamp;

    /**
     * 结果
     */
    public BliveActionResult result;

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 备注
     */
    public String comment;

    /**
     * json 格式, 具体的请求参数
     */
    public String jsonOption;
}
