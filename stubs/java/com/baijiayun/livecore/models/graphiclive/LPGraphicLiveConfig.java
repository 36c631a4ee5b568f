/*
 * Stand-in for the live core's settings of a graphic live (com.baijiayun.livecore, not served):
 * on (status 1) or not, and the host's name and picture.
 */
package com.baijiayun.livecore.models.graphiclive;

public class LPGraphicLiveConfig {
    public int status;
    public String hostNickname = "";
    public String hostAvatarUrl = "";
}
