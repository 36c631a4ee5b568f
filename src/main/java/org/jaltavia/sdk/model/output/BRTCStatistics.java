/*
 * Holds one statistics report: room-wide network and CPU figures in top-level fields, and
 * per-stream figures in two lists with one entry per local stream and one per remote user's
 * stream. The lists are final, so a report is filled by adding to them, not by replacing them.
 */
package org.jaltavia.sdk.model.output;

import java.util.ArrayList;

/**
 * The statistics of a room, reported every two seconds.
 */
public class BRTCStatistics {
    /** CPU use of the app, in percent. */
    public int appCpu;
    /** Round trip time to the server, in ms. */
    public int rtt;
    /** Packet loss, in percent. */
    public int upLoss;
    /**
     * Download-side loss; the debug panel prints it with a percent sign, as it does upLoss.
     */
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    public final ArrayList<BRTCLocalStatistics> localArray = new ArrayList<>();
    public final ArrayList<BRTCRemoteStatistics> remoteArray = new ArrayList<>();

    /** One local stream. */
    public static class BRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;
    }

    /** One remote user's stream. */
    public static class BRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int jitterBufferDelay;
        public int streamType;
    }
}
