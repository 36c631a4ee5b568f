/*
 * Plays one audio file at a time through a shared instance, reports start, stop and completion to
 * a listener, and separately controls a screen wake lock. play first stops any current playback. A
 * repeated path acts as a toggle-off; otherwise play builds a new MediaPlayer that starts itself
 * once asynchronous preparation finishes. mediaPlayer and currentPath are shared state, and both
 * are cleared on stop, on completion and when setup fails. initWakeLock must run before
 * acquireWakeLock or releaseWakeLock can do anything. getAudioDuration is a standalone helper that
 * prepares a throwaway player only to read a length.
 */
package com.example.zonghenggongkao.View.activity.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.example.zonghenggongkao.MyApplication;

import java.io.IOException;

/**
 * 音频播放管理器
 * 整合了音频播放、屏幕长亮控制、音频时长获取
 */
public class AudioPlaybackManager implements MediaPlayer.OnCompletionListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AudioPlaybackManager instance = new AudioPlaybackManager();
    private MediaPlayer mediaPlayer;
    private OnPlayingListener playingListener;
    /**
     * The file last started; play compares against it to decide whether a repeated call means
     * stop.
     */
    private String currentPath;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Returns the length in milliseconds, or -1 for an empty path or any of the caught errors.
     */
    public static int getAudioDuration(String path) {
        int duration = -1;
        if (TextUtils.isEmpty(path)) {
            return duration;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so getDuration reads the real length; a 3.5 second clip
            // yields 3500.
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            duration = -1;
        }
        return duration;
    }

    /**
     * 获取AudioPlaybackManager实例
     *
     * @return AudioPlaybackManager实例
     */
    public static AudioPlaybackManager getInstance() {
        return instance;
    }

    /**
     * Nulling the field matters: play reads a null mediaPlayer after startPlayback as a failed
     * start.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始播放音频文件
     *
     * @param path 音频文件路径
     */
    private void startPlayback(String path) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Start is deferred to this callback because prepareAsync returns before the
                // player is ready.
                mediaPlayer.start();
            }
        });
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Leaves mediaPlayer null, which play treats as failure and answers by clearing
            // currentPath without calling onStart.
            releaseMediaPlayer();
        }
    }

    /**
     * 停止播放音频
     */
    private void stopPlayback() {
        releaseMediaPlayer();
        // The previous playback's listener gets onStop and is dropped here, before play installs
        // the new one.
        if (playingListener != null) {
            playingListener.onStop();
            playingListener = null;
        }
    }

    /**
     * 获取WakeLock，用于控制屏幕常亮
     */
    public void acquireWakeLock() {
        // Does nothing until initWakeLock has created the lock.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * 初始化WakeLock，用于控制屏幕常亮
     */
    public void initWakeLock() {
        powerManager = (PowerManager) MyApplication.getContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SCREEN_ON");
        // Not reference counted, so one release clears any number of acquires.
        wakeLock.setReferenceCounted(false);
    }

    /**
     * 播放音频
     *
     * @param path            音频文件路径
     * @param playingListener 播放监听器
     */
    public void play(String path, OnPlayingListener playingListener) {
        stopPlayback(); // 停止当前播放的音频
        this.playingListener = playingListener;
        // Same path again: playback was already stopped above, so only the path is forgotten.
        // play("a"), then play("a") stops, and a third play("a") starts again.
        if (TextUtils.equals(currentPath, path)) {
            currentPath = null;
        } else {
            currentPath = path;
            startPlayback(currentPath); // 开始播放音频
            if (mediaPlayer == null) {
                currentPath = null;
                return;
            }
            playingListener.onStart(); // 通知播放开始
        }
    }

    /**
     * 释放WakeLock
     */
    public void releaseWakeLock() {
        // The isHeld check means a call made while the lock is not held has no effect.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 停止播放音频
     */
    public void stop() {
        stopPlayback();
        currentPath = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releaseMediaPlayer();
        // Clearing the path makes the next play of the same file start again instead of toggling
        // off.
        currentPath = null;
        if (playingListener != null) {
            playingListener.onComplete();
        }
    }

    /**
     * 播放监听器接口
     */
    public interface OnPlayingListener {
        void onStart();

        void onStop();

        void onComplete();
    }
}
