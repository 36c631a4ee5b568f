/*
 * Stand-in for the live core's stream player (com.baijiayun.livecore, not served): with no media
 * server no stream is playing.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.HashMap;
import java.util.Map;

public class LPPlayer {
    private final Map<String, IMediaModel> chmUserMediaModel = new HashMap<>();

    /** The streams being played, by media id. */
    public Map<String, IMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }
}
