package org.jaltavia.webrtc.sdk.bean;

/**
 * 日志模块标签。
 * <p>
 *     最终输出到日志中的模块标签由 BRTC SDK 内部确定，每行日志必然会有一个模块标签。 如果指向的模块没有明
 *     确的标签，那么就使用【UNKNOWN】模块标签。
 * </p>
 * <p>
 *     请注意：BRTC 在输出日志时常常将多个具有不同模块标签的内容合并到一行日志中，请注意甄别。
 * </p>
 * <p>
 *     针对一些特别长的日志行，一行日志可能会被自动换行。包括 Linux/Mac/Win 在内的所有平台都是以换行
 *     符来进行日志行的区分。 除了 Windows 中的 win_console 日志行可能会由于分页打印，导致无法使用
 *     自动的多行日志合并一行日志 功能，其他平台由于使用流式打印 stdout，行与行之间用换行符分割。不
 *     可使用特殊标签来分割日志行。
 * </p>
 * <p>
 *     VDM 使用适用于渲染/摄像头/编码器/解码器/屏幕共享子系统等待定位的日志标签。LM_QOE 对应 QoE 相关的
 *     日志
 * </p>
 * <p>
 *     特别注意：*<b>*开启 LM_EVENT 日志为高度概括性的日志，将大流量的或者有很高专业性的日志过滤，但是
 *     </b>有可能漏过一些专业相关日志。*<b>*
 *     </p><p>
 *     有可能对于极端大流量、低端设备成为系统负担，强烈建议在一般情况下日志开启【不包括】LM_VDM。
 * </p>
 */
public enum BRTCCoreLogModuleTag {
    /**
     * 未知模块的日志标签
     */
    LM_UNKNOWN(0x0000, "[UNKNOWN]"),
    /**
     * SDK 外部调用相关模块的日志标签
     */
    LM_APICALL(0x0001, "[APICALL]"),
    /**
     * 音频系统相关模块的日志标签
     */
    LM_ADM(0x0002, "[ADM]"),
    /**
     * 视频系统相关模块的日志标签
     */
    LM_VDM(0x0004, "[VDM]"),
    /**
     * 信令相关模块日志标签
     */
    LM_SIGNAL(0x0008, "[SIGNAL]"),
    /**
     * 数据通道相关模块的日志标签
     */
    LM_DATACHANNEL(0x0010, "[DATA]"),
    /**
     * 加入或者离开房间 相关模块的日志标签
     */
    LM_JOIN(0x0020, "[JOIN]"),
    /**
     * VideoOptimizer 采集发送流关系链 相关模块的日志标签
     */
    LM_LOCAL(0x0040, "[LOCAL]"),
    /**
     * VideoOptimizer 下行/远端流关系链 相关模块的日志标签
     */
    LM_REMOTE(0x0080, "[REMOTE]"),
    /**
     * SDK 核心事件 相关模块的日志标签
     */
    LM_EVENT(0x0100, "[EVENT]"),
    /**
     * 特定对象管理 相关模块的日志标签
     */
    LM_OBJECT(0x0200, "[OBJECT]"),
    /**
     * 编解码 相关模块的日志标签
     */
    LM_CODEC(0x0400, "[CODEC]"),
    /**
     * Qoe 模块的日志标签
     */
    LM_QOE(0x0800, "[QOE]"),
    /**
     * APM 相关模块的日志标签
     */
    LM_APM(0x1000, "[APM]");

    private final String name;
    private final int value;
    /**
     * Every tag except LM_UNKNOWN is a distinct single bit, so OR-ing tags never collides.
     */
    BRTCCoreLogModuleTag(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * OR of the tag bits, for example LM_ADM and LM_VDM give 0x0006. No tags give 0, duplicates
     * change nothing, and LM_UNKNOWN adds nothing.
     */
    public static int combine(BRTCCoreLogModuleTag ...tags)
    {
        int ret = 0;
        for(BRTCCoreLogModuleTag b: tags)
        {
            ret |= b.getValue();
        }
        return ret;
    }

    /**
     * Always ends with "[PLATFORM]". No tags give "([PLATFORM])", ADM plus VDM give
     * "([ADM][VDM][PLATFORM])", and duplicates are repeated.
     */
    public static String toHumanReading(BRTCCoreLogModuleTag ...tags)
    {
        StringBuilder content = new StringBuilder();
        content.append("(");
        for(BRTCCoreLogModuleTag b: tags)
        {
            content.append(b.getName());
        }
        content.append("[PLATFORM])");
        return content.toString();
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
