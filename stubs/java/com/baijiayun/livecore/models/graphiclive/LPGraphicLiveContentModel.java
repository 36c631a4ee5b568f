/*
 * Stand-in for the live core's post of a graphic live (图文直播) (com.baijiayun.livecore, not
 * served): its text (HTML), pictures and time ("yyyy-MM-dd HH:mm:ss").
 */
package com.baijiayun.livecore.models.graphiclive;

import java.util.ArrayList;
import java.util.List;

public class LPGraphicLiveContentModel {
    public String graphicId;
    public String content;
    public String createTime;
    public List<String> imageUrls = new ArrayList<>();
}
