/*
 * Stand-in for the player core's video player (not served), on android.media.MediaPlayer: opens a
 * video (online ones after asking the playback server through PlayerDataLoader), tells its
 * listeners the state, the playing time once a second and finished seeks, and remembers per video
 * where the viewer paused.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.baijiayun.constant.VideoType;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class SimpleVideoPlayer implements IBJYVideoPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final SharedPreferences memory;
    private final BehaviorSubject<VideoItem> videoInfoSubject = BehaviorSubject.create();
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnSeekCompleteListener> seekListeners = new ArrayList<>();
    private final List<OnVideoTypeChangeListener> typeListeners = new ArrayList<>();
    private PlayerStatus status;
    private VideoItem videoItem;
    private Disposable loading;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean looping;
    private boolean breakPointPlay;
    private boolean backgroundAudio;
    private int seekFrom;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status == PlayerStatus.STATE_STARTED) {
                notifyTime(getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SimpleVideoPlayer(Context context) {
        this.context = context.getApplicationContext();
        memory = this.context.getSharedPreferences("bjy_video_memory_point", Context.MODE_PRIVATE);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setStatus(PlayerStatus.STATE_PREPARED);
            if (breakPointPlay && getVideoMemoryPoint() > 0) {
                mediaPlayer.seekTo(getVideoMemoryPoint() * 1000);
            }
            if (playWhenReady) {
                play();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            for (OnSeekCompleteListener l : new ArrayList<>(seekListeners)) {
                l.onSeekComplete(seekFrom, getCurrentPosition());
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            saveMemoryPoint(0);
            setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            notifyTime(getDuration());
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setStatus(PlayerStatus.STATE_ERROR);
            return true;
        });
    }

    @Override
    public void setupOnlineVideo(String videoId, String token) {
        if (loading != null) {
            loading.dispose();
        }
        loading = PlayerDataLoader.getInstance(context).getVideoInfo(videoId, token)
                .subscribe(this::open, e -> setStatus(PlayerStatus.STATE_ERROR));
    }

    @Override
    public void setupLocalVideo(String path) {
        VideoItem item = new VideoItem();
        item.videoId = path;
        item.url = path;
        open(item);
    }

    private void open(VideoItem item) {
        videoItem = item;
        prepared = false;
        handler.removeCallbacks(tick);
        videoInfoSubject.onNext(item);
        for (OnVideoTypeChangeListener l : typeListeners) {
            l.onVideoTypeChange(VideoType.ContentVideo);
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(item.url);
            mediaPlayer.setLooping(looping);
        } catch (Exception e) {
            setStatus(PlayerStatus.STATE_ERROR);
            return;
        }
        setStatus(PlayerStatus.STATE_INITIALIZED);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void play() {
        playWhenReady = true;
        if (prepared && status != PlayerStatus.STATE_STARTED) {
            mediaPlayer.start();
            setStatus(PlayerStatus.STATE_STARTED);
            handler.post(tick);
        }
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (status == PlayerStatus.STATE_STARTED) {
            mediaPlayer.pause();
            handler.removeCallbacks(tick);
            saveMemoryPoint(getCurrentPosition());
            setStatus(PlayerStatus.STATE_PAUSED);
        }
    }

    @Override
    public void seek(int seconds) {
        if (prepared) {
            seekFrom = getCurrentPosition();
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    @Override
    public void release() {
        if (status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_PAUSED) {
            saveMemoryPoint(getCurrentPosition());
        }
        handler.removeCallbacks(tick);
        if (loading != null) {
            loading.dispose();
        }
        timeListeners.clear();
        statusListeners.clear();
        seekListeners.clear();
        typeListeners.clear();
        mediaPlayer.release();
        videoInfoSubject.onComplete();
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return status;
    }

    @Override
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() / 1000 : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getVideoMemoryPoint() {
        return videoItem == null ? 0 : memory.getInt(videoItem.videoId, 0);
    }

    @Override
    public VideoItem getVideoInfo() {
        return videoItem;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.ContentVideo;
    }

    @Override
    public Observable<VideoItem> getLoadVideoInfoObservable() {
        return videoInfoSubject;
    }

    @Override
    public boolean getSupportBackgroundAudio() {
        return backgroundAudio;
    }

    @Override
    public void supportBackgroundAudio(boolean support) {
        backgroundAudio = support;
    }

    @Override
    public void supportLooping(boolean support) {
        looping = support;
    }

    @Override
    public void supportBreakPointPlay(boolean support) {
        breakPointPlay = support;
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListeners.add(listener);
    }

    @Override
    public void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener) {
        typeListeners.add(listener);
    }

    private void setStatus(PlayerStatus newStatus) {
        status = newStatus;
        for (OnPlayerStatusChangeListener l : new ArrayList<>(statusListeners)) {
            l.onStatusChange(newStatus);
        }
    }

    private void notifyTime(int time) {
        for (OnPlayingTimeChangeListener l : new ArrayList<>(timeListeners)) {
            l.onPlayingTimeChange(time, getDuration());
        }
    }

    private void saveMemoryPoint(int seconds) {
        if (videoItem != null) {
            memory.edit().putInt(videoItem.videoId, seconds).apply();
        }
    }
}
