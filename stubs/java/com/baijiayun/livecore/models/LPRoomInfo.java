/*
 * Stand-in for the live core's facts of a room (com.baijiayun.livecore, not served): its id and
 * kind; the local room is a plain large class, live (not mock or pushed).
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveConfig;

public class LPRoomInfo {
    public long roomId;
    public LPConstants.LPRoomType roomType = LPConstants.LPRoomType.Multi;
    public int newGroupLive;
    public boolean isMockLive;
    public boolean isPushLive;
    /** The media engine's kind; 0: none (no beauty, no mirroring). */
    public int webrtcType;
    public LPGraphicLiveConfig graphicLiveConfig = new LPGraphicLiveConfig();
}
