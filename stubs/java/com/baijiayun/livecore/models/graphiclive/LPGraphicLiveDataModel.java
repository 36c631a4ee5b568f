/*
 * Stand-in for the live core's page of graphic live posts (com.baijiayun.livecore, not served):
 * the posts and the page's number (the pages count down to 1, the oldest).
 */
package com.baijiayun.livecore.models.graphiclive;

import java.util.ArrayList;
import java.util.List;

public class LPGraphicLiveDataModel {
    public int page;
    public List<LPGraphicLiveContentModel> list = new ArrayList<>();
}
