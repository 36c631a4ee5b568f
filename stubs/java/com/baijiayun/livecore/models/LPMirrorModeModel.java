/*
 * Stand-in for the live core's mirror setting of videos (com.baijiayun.livecore, not served):
 * horizontal and vertical mirroring (1 on), for everyone or one user.
 */
package com.baijiayun.livecore.models;

public class LPMirrorModeModel {
    public boolean isToAll;
    public int horizonMirrorMode;
    public int verticalMirrorMode;
}
