/*
 * Stand-in for the live core's stream player (com.baijiayun.livecore, not served): with no media
 * server nothing arrives, so playing only records which streams the room asked for.
 */
package com.baijiayun.livecore.viewmodels;

import android.view.View;

import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LPPlayer {
    private final Map<String, IMediaModel> chmUserMediaModel = new HashMap<>();
    private final Set<String> playing = new HashSet<>();

    /** The streams being played, by media id. */
    public Map<String, IMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }

    public void playAudio(String mediaId) {
        playing.add(mediaId);
    }

    /** Plays the stream's video into the view. */
    public void playVideo(String mediaId, View view) {
        playing.add(mediaId);
    }

    /** Stops the stream's audio and video. */
    public void playAVClose(String mediaId) {
        playing.remove(mediaId);
    }
}
