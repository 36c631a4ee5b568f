/*
 * Callbacks MediaPlayer forwards from the platform player; onError carries that player's what and
 * extra codes.
 */
package org.jaltavia.sdk.player;

/**
 * Events of one MediaPlayer, on the main thread.
 */
public interface MediaPlayerObserver {
    void onPrepared();

    void onBufferingUpdate(int percent);

    void onCompletion();

    void onError(int errCode, int subCode);

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);
}
