/*
 * Holds four strings describing a mixed stream: a stream ID, an RTMP address, a second address and
 * a resolution list. They are filled by the package-private @CalledByNative constructor and
 * exposed through plain getters.
 */
package org.jaltavia.webrtc.sdk.blive;

import com.baijiayun.CalledByNative;

/**
 * 混流转码查询
 */
public class BliveQueryMixStreamInfo {
    private final String streamId;
    private final String rtmpUrl;
    private final String httpDnsUrl;
    private final String streamResolutionList;

    /**
     * Parameters arrive in field order (streamId, rtmpUrl, httpDnsUrl, streamResolutionList) and
     * are stored without checks.
     */
    @CalledByNative
    BliveQueryMixStreamInfo(String streamId, String rtmpUrl, String httpDnsUrl, String streamResolutionList) {
        this.streamId = streamId;
        this.rtmpUrl = rtmpUrl;
        this.httpDnsUrl = httpDnsUrl;
        this.streamResolutionList = streamResolutionList;
    }

    /**
     * URL地址
     */
    public String getHttpDnsUrl() {
        return this.httpDnsUrl;
    }

    /**
     * RTMP地址
     */
    public String getRtmpUrl() {
        return this.rtmpUrl;
    }

    /**
     * 流ID
     */
    public String getStreamId() {
        return this.streamId;
    }

    /**
     * 流质量
     */
    public String getStreamResolutionList() {
        return streamResolutionList;
    }
}
