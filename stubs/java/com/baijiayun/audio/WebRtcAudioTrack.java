/*
 * Stand-in for the media engine's audio track (com.baijiayun.audio, not served): only the usage
 * attribute for tracks made later is kept.
 */
package com.baijiayun.audio;

public class WebRtcAudioTrack {

    private static int usageAttribute;

    public static void setAudioTrackUsageAttribute(int usage) {
        usageAttribute = usage;
    }
}
