/*
 * Wraps android.media.MediaPlayer for one stream described by AVParameters. init builds the
 * platform player, routes its listeners to the state field and the observer, sets the url and
 * starts preparing; once prepared it plays by itself. pause, resume, seekTo and setSpeed act only
 * in PLAYING or PAUSED, so calls before preparation ends are ignored. A SurfaceHolder callback
 * follows the render view's surface, and dispose releases everything and ends in STOPPED.
 */
package org.jaltavia.sdk.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import java.io.IOException;
import java.util.List;

import org.jaltavia.sdk.BRTCDef;

/**
 * Plays one pulled live stream into a view, on Android's media player. That player takes http(s),
 * HLS and file streams; an rtmp:// stream fails to prepare and is reported through onError.
 */
public class MediaPlayer {
    private static final String TAG = "BLiveMediaPlayer";

    /**
     * UINT holds before init and CREATING until preparation ends; ERROR comes from the error
     * listener, STOPPED from completion or dispose, and PREPARED is never assigned in this class.
     */
    public enum PLAYER_STATE {
        UINT,
        CREATING,
        PREPARED,
        PLAYING,
        PAUSED,
        STOPPED,
        ERROR
    }

    /** What is played and where. */
    public static class AVParameters {
        public final String uid;
        public final String url;
        public BLiveView view;
        public final int sessType;
        public final boolean enableAudio;
        public final boolean enableVideo;
        public boolean isAutoClose;
        public final float bufferTcp;

        public AVParameters(String uid, String url, BLiveView view, int sessType, boolean enableAudio,
                            boolean enableVideo, boolean isAutoClose, float bufferTcp) {
            this.uid = uid;
            this.url = url;
            this.view = view;
            this.sessType = sessType;
            this.enableAudio = enableAudio;
            this.enableVideo = enableVideo;
            this.isAutoClose = isAutoClose;
            this.bufferTcp = bufferTcp;
        }
    }

    private final AVParameters params;
    private android.media.MediaPlayer player;
    private MediaPlayerObserver observer;
    private BLiveView renderView;
    /**
     * Volatile, so a state written in a listener callback is seen by getState on any thread.
     */
    private volatile PLAYER_STATE state = PLAYER_STATE.UINT;

    /**
     * Registered on the current SurfaceView's holder by setRenderView; attaching on creation and
     * clearing on destruction keeps the player off a surface that is gone. Before init, player is
     * null and these events do nothing; init's own setRenderView call then attaches the existing
     * surface.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(null);
            }
        }
    };

    public MediaPlayer(AVParameters params) {
        this.params = params;
    }

    public String getId() {
        return params.uid;
    }

    public PLAYER_STATE getState() {
        return state;
    }

    /** Android's player picks its decoders itself. */
    public void enableMediaCodec(boolean enable) {
    }

    /** Only one stream is shown; a mixed stream is shown as it comes. */
    public void setMixedStreamDisplayMode(int mode) {
    }

    /** Playing reports are the live server's; this player sends none. */
    public void setReportParams(String appId, String roomId, String userId, String userNumber,
                                String reportUrl, String queryIpUrl, String publicIp) {
    }

    public void setDecodeThreadCount(int count) {
    }

    public void setStreamAddedInfo(List<BRTCDef.StreamResolution> resolutions, int timeout) {
    }

    public void setObserver(MediaPlayerObserver observer) {
        this.observer = observer;
    }

    /** Shows the video on the view's surface; views other than SurfaceViews show none. */
    public void setRenderView(BLiveView view) {
        if (renderView != null && renderView.getView() instanceof SurfaceView) {
            ((SurfaceView) renderView.getView()).getHolder().removeCallback(surfaceCallback);
        }
        renderView = view;
        if (view != null && view.getView() instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view.getView()).getHolder();
            holder.addCallback(surfaceCallback);
            // A surface created before this call won't fire surfaceCreated again, so an already
            // valid one is attached at once.
            if (player != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
        }
    }

    /** Starts preparing the stream; it plays once prepared. Returns false if the url can't be opened. */
    public boolean init(Context context) {
        state = PLAYER_STATE.CREATING;
        player = new android.media.MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        // With audio off the stream still opens with its audio, played at zero volume on both
        // channels.
        if (!params.enableAudio) {
            player.setVolume(0f, 0f);
        }
        // The state jumps straight to PLAYING and start runs before onPrepared, so the observer
        // finds the player already playing.
        player.setOnPreparedListener(mp -> {
            state = PLAYER_STATE.PLAYING;
            mp.start();
            if (observer != null) {
                observer.onPrepared();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (observer != null) {
                observer.onBufferingUpdate(percent);
            }
        });
        // STOPPED on completion, so getDuration then gives 0 and pause, seekTo and setSpeed do
        // nothing.
        player.setOnCompletionListener(mp -> {
            state = PLAYER_STATE.STOPPED;
            if (observer != null) {
                observer.onCompletion();
            }
        });
        // Returning true marks the error handled, so the platform player does not call the
        // completion listener as well; state stays ERROR.
        player.setOnErrorListener((mp, what, extra) -> {
            state = PLAYER_STATE.ERROR;
            if (observer != null) {
                observer.onError(what, extra);
            }
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (observer != null) {
                observer.onSeekComplete();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (observer != null) {
                observer.onVideoSizeChanged(width, height);
            }
        });
        // A rejected url disposes the player, leaving STOPPED and no render view, so a retry must
        // set the view again.
        try {
            player.setDataSource(params.url);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.e(TAG, "Cannot open " + params.url + ": " + e.getMessage());
            dispose();
            return false;
        }
        setRenderView(renderView);
        // Asynchronous, so true only means preparation began; an rtmp or unreachable url is
        // reported later through onError.
        player.prepareAsync();
        return true;
    }

    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    public long getCurrentPosition() {
        return player != null && state != PLAYER_STATE.ERROR ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && (state == PLAYER_STATE.PLAYING || state == PLAYER_STATE.PAUSED) ? player.getDuration() : 0;
    }

    public void pause() {
        if (state == PLAYER_STATE.PLAYING) {
            player.pause();
            state = PLAYER_STATE.PAUSED;
        }
    }

    public void resume() {
        if (state == PLAYER_STATE.PAUSED) {
            player.start();
            state = PLAYER_STATE.PLAYING;
        }
    }

    /** Seeks to the given percent of the duration. */
    public void seekTo(int percent) {
        if (state == PLAYER_STATE.PLAYING || state == PLAYER_STATE.PAUSED) {
            // e.g. 25 percent of a 200000 ms duration seeks to 50000 ms; the long cast keeps
            // duration times percent from overflowing int before the division.
            player.seekTo((int) (player.getDuration() * (long) percent / 100));
        }
    }

    public void setSpeed(float speed) {
        if (state == PLAYER_STATE.PLAYING || state == PLAYER_STATE.PAUSED) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            // Mirrors the platform player, which resumes playing when given a nonzero speed while
            // paused.
            if (state == PLAYER_STATE.PAUSED && speed != 0f) {
                state = PLAYER_STATE.PLAYING;
            }
        }
    }

    public void dispose() {
        // Detaches from the view before releasing; renderView ends null, so a later init shows no
        // video until setRenderView is called again.
        setRenderView(null);
        if (player != null) {
            player.release();
            player = null;
        }
        state = PLAYER_STATE.STOPPED;
    }
}
