/*
 * Stand-in for the live core's selling show (com.baijiayun.livecore, not served): product link
 * taps are counted locally, as there is no server to report them to.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPProductLinkClickEventModel;

import java.util.ArrayList;
import java.util.List;

public class LiveShowVM {
    private final List<LPProductLinkClickEventModel> linkClicks = new ArrayList<>();

    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        linkClicks.add(model);
    }

    public List<LPProductLinkClickEventModel> getLinkClicks() {
        return linkClicks;
    }
}
