/*
 * Immutable aggregate of one statistics report: app and system CPU, up and down loss, round-trip
 * time, send and receive byte counters, and arrays of per-stream local and remote statistics. Each
 * array comes with a size count supplied separately. Native code builds it through the single
 * constructor. toString renders everything as one bracketed line and nests each element's own
 * toString.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

/**
 * 推流使用的视频统计信息
 */

public class BRTCCoreStatistics {
    public final int appCpu;
    public final int systemCpu;
    public final int upLoss;
    public final int downLoss;
    public final int rtt;
    /**
     * These are boxed Long values, so they can be null, and toString then appends "null".
     */
    public final Long sendBytes;
    public final Long recvBytes;
    /**
     * These counts are stored as passed and are not derived from the arrays. toString prints them
     * but iterates the arrays in full.
     */
    public final int localStatisticsArraySize;
    public final int remoteStatisticsArraySize;
    public final BRTCCoreLocalStatistics localStatistics[];
    public final BRTCCoreRemoteStatistics remoteStatistics[];

    /**
     * The arrays are stored by reference without copying, so the caller's array and this object
     * share the same elements.
     */
    @CalledByNative
    BRTCCoreStatistics(int appCpu, int systemCpu, int upLoss, int downLoss, int rtt,
                       Long sendBytes, Long recvBytes,
                       BRTCCoreLocalStatistics[] localStatistics, int localStatisticsArraySize,
                       BRTCCoreRemoteStatistics[] remoteStatistics, int remoteStatisticsArraySize ) {
        this.appCpu = appCpu;
        this.systemCpu = systemCpu;
        this.upLoss = upLoss;
        this.downLoss = downLoss;
        this.rtt = rtt;
        this.sendBytes = sendBytes;
        this.recvBytes = recvBytes;

        this.localStatisticsArraySize = localStatisticsArraySize;
        this.remoteStatisticsArraySize = remoteStatisticsArraySize;
        this.localStatistics = localStatistics;
        this.remoteStatistics = remoteStatistics;
    }

    /**
     * Each array is walked with for-each, so a null array throws NullPointerException. For
     * example, with sizes 1 and 0 the output begins "[localSize: 1, stats:{<element>}; remoteSize:
     * 0, stats: {}; sendBytes: ...".
     */
    @Override public String toString() {
        final StringBuilder localStatisticString = new StringBuilder();
        for (BRTCCoreLocalStatistics stats : this.localStatistics) {
            localStatisticString.append(stats.toString());
        }
        final StringBuilder remoteStatisticString = new StringBuilder();
        for (BRTCCoreRemoteStatistics stats : this.remoteStatistics) {
            remoteStatisticString.append(stats.toString());
        }
        return new StringBuilder()
                .append("[")
                .append("localSize: ")
                .append(localStatisticsArraySize)
                .append(", stats:{")
                .append(localStatisticString)
                .append("}; ")
                .append("remoteSize: ")
                .append(remoteStatisticsArraySize)
                .append(", stats: {")
                .append(remoteStatisticString)
                .append("}; ")
                .append("sendBytes: ")
                .append(sendBytes)
                .append("; ")
                .append("recvBytes: ")
                .append(recvBytes)
                .append("; ")
                .append("rtt: ")
                .append(rtt)
                .append("; ")
                .append("upLoss: ")
                .append(upLoss)
                .append("; ")
                .append("downLoss: ")
                .append(downLoss)
                .append("; ")
                .append("appCpu: ")
                .append(appCpu)
                .append("; ")
                .append("systemCpu: ")
                .append(systemCpu)
                .append("]").toString();
    }
}
