/*
 * Stand-in for the player core's video player (not served); SimpleVideoPlayer does the work.
 * Times are in seconds.
 */
package com.baijiayun.videoplayer;

import android.view.SurfaceHolder;

import com.baijiayun.constant.VideoType;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;

public interface IBJYVideoPlayer {

    interface OnPlayingTimeChangeListener {
        void onPlayingTimeChange(int currentTime, int duration);
    }

    interface OnPlayerStatusChangeListener {
        void onStatusChange(PlayerStatus status);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int from, int to);
    }

    interface OnVideoTypeChangeListener {
        void onVideoTypeChange(VideoType videoType);
    }

    /** Loads the video's address and outline from the playback server, then opens it. */
    void setupOnlineVideo(String videoId, String token);

    /** Opens a video file (or address) as it is. */
    void setupLocalVideo(String path);

    void setDisplay(SurfaceHolder holder);

    void play();

    void pause();

    void seek(int seconds);

    void release();

    PlayerStatus getPlayerStatus();

    /** -1 until the video is prepared. */
    int getDuration();

    int getCurrentPosition();

    /** Where the viewer left this video last time. */
    int getVideoMemoryPoint();

    VideoItem getVideoInfo();

    VideoType getVideoType();

    /** Emits each opened video's info. */
    Observable<VideoItem> getLoadVideoInfoObservable();

    boolean getSupportBackgroundAudio();

    void supportBackgroundAudio(boolean support);

    void supportLooping(boolean support);

    void supportBreakPointPlay(boolean support);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener);
}
