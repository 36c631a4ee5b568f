/*
 * Stand-in for the live core's stream player (com.baijiayun.livecore, not served): with no media
 * server nothing arrives, so playing only records which streams the room asked for, and no link
 * statistics come.
 */
package com.baijiayun.livecore.viewmodels;

import android.view.View;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaNetworkStats;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

public class LPPlayer {
    private final Map<String, IMediaModel> chmUserMediaModel = new HashMap<>();
    private final Set<String> playing = new HashSet<>();

    /** The media links' statistics, every few seconds while streams flow; none without a media server. */
    public Observable<LPMediaNetworkStats> getObservableOfNetworkStats() {
        return Observable.never();
    }

    /** The streams being played, by media id. */
    public Map<String, IMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }

    public void playAudio(String mediaId) {
        playing.add(mediaId);
    }

    /** Plays the stream's video into the view. */
    public void playVideo(String mediaId, View view) {
        // The view is never drawn into in this stub, unlike the live core's player, which renders
        // the stream's video in it.
        playing.add(mediaId);
    }

    /** Plays the stream's video into the view, fitted in it or filling it. */
    public void playVideo(String mediaId, View view, LPConstants.LPAspectRatio aspectRatio) {
        // Both the view and the aspect ratio are ignored here; only the media id is recorded.
        playing.add(mediaId);
    }

    /** Stops the stream's audio and video. */
    public void playAVClose(String mediaId) {
        playing.remove(mediaId);
    }
}
