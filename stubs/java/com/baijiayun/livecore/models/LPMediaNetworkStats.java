/*
 * Stand-in for the live core's statistics of the media links (com.baijiayun.livecore, not
 * served): bitrates (kbps) and loss rates (%) up and down.
 */
package com.baijiayun.livecore.models;

public class LPMediaNetworkStats {
    public double upAudioBitrate;
    public double upVideoBitrate;
    public double downAudioBitrate;
    public double downVideoBitrate;
    public double upLossRate;
    public double downLossRate;
}
