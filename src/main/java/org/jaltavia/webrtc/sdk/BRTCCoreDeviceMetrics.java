/*
 * Answers native queries for device and rendering figures. Memory, CPU, network type and Wi-Fi
 * strength come from utility classes, and each getter catches any exception and returns 0 or an
 * empty string instead. Per-stream render reports arrive through the listener from
 * getRenderStatsListener. They are kept in a concurrent map keyed by uid and stream type, and
 * getVideoRenderStates reads them back.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;

import com.baijiayun.CalledByNative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoRenderStatsListener;
import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.jaltavia.webrtc.sdk.util.NetworkUtil;
import org.jaltavia.webrtc.sdk.util.WifiUtil;

/**
 * 用于提供硬件方面数据的收集类
 *
 */
public class BRTCCoreDeviceMetrics {
    private static final String TAG = "BRTCCoreDeviceMetrics";

    private Context context;
    /**
     * A concurrent map is used because the listener writes reports while native calls read them.
     * Keys are the uid, an underscore and the stream type.
     */
    private Map<String, String> renderStatsInfo = new ConcurrentHashMap<>();

    public BRTCCoreDeviceMetrics(Context context) {
        this.context = context;
    }

    @CalledByNative
    int getMemUsage() {
        try {
            return CpuUtil.getMemUsage(context);
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    int getAppMemUsage() {
        return 0;
    }

    @CalledByNative
    int getAppCpu() {
        try {
            return CpuUtil.getAppCpuUsage();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    String getNetworkType() {
        try {
            return NetworkUtil.getNetworkType(context);
        } catch (Exception e) {
            return "";
        }
    }

    @CalledByNative
    int getSysCpu() {
        try {
            return CpuUtil.getSystemCpuUsage();
        } catch (Exception e) {
            return 0;
        }
    }

    @CalledByNative
    int getWifiStrength() {
        try {
            return WifiUtil.getInstance(context).getWifiStrength();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 用于获取单个远端流的渲染信息
     *
     * @param uid        远端uid
     * @param streamType 远端流类型
     * @return 远端渲染信息
     */
    @CalledByNative
    String getVideoRenderStates(String uid, int streamType) {
        // Stream types 0 and 1 both read the entry stored under type 0, and any other value reads
        // type 1. For example, uid "u7" with type 1 looks up "u7_0". A missing key yields an empty
        // string.
        int type = streamType == 0 || streamType == 1 ? 0 : 1;
        String key = uid + "_" + type;
        if (renderStatsInfo.containsKey(key)) {
            return renderStatsInfo.get(key);
        }
        return "";
    }

    private BRTCCoreVideoRenderStatsListener renderStatsListener = new BRTCCoreVideoRenderStatsListener() {

        @Override
        public void onStatsUpdate(final String uid, final int streamType, String report) {
            StringBuilder log = new StringBuilder();
            log.append("onStatsUpdate: ").append(uid).append("_").append(streamType).append(", ").append(report);
            // Each update replaces the earlier report stored under the same key.
            renderStatsInfo.put(uid + "_" + streamType, report);
        }
    };

    public BRTCCoreVideoRenderStatsListener getRenderStatsListener() {
        return this.renderStatsListener;
    }
}
