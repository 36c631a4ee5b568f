/*
 * A self-reposting Runnable on the main looper samples the player's position each second while it
 * plays. An unchanged sample adds to a counter and any move resets it; listeners hear once when
 * the counter reaches the limit, and not again until the position moves and stalls anew. Nothing
 * runs until startCheckFreeze; stopCheckFreeze cancels the pending check and clears the counter.
 */
package org.jaltavia.sdk.player;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches one playing stream and tells its listeners when the play position has not moved for
 * FREEZE_CHECKS checks in a row (one check a second).
 */
public class StreamQualityRtmp {

    private static final long CHECK_INTERVAL_MS = 1000;
    private static final int FREEZE_CHECKS = 3;

    /** Told that a stream froze. */
    public interface StreamQualityRtmpEvent {
        void onRemoteFrameFreeze(String uid);
    }

    private final String uid;
    private final MediaPlayer player;
    private final List<StreamQualityRtmpEvent> events = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastPosition = -1;
    private int stillChecks;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Outside PLAYING the check still reposts but leaves counter and position alone, so a
            // pause neither counts toward a freeze nor clears one.
            if (player.getState() == MediaPlayer.PLAYER_STATE.PLAYING) {
                long position = player.getCurrentPosition();
                // e.g. position 5000 on four checks gives counts 0, 1, 2, 3, the first differing
                // from -1, and listeners fire on the fourth.
                stillChecks = position == lastPosition ? stillChecks + 1 : 0;
                lastPosition = position;
                if (stillChecks == FREEZE_CHECKS) {
                    for (StreamQualityRtmpEvent event : events) {
                        event.onRemoteFrameFreeze(uid);
                    }
                }
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public StreamQualityRtmp(String uid, MediaPlayer player) {
        this.uid = uid;
        this.player = player;
    }

    public void addStreamQualityRtmpEvent(StreamQualityRtmpEvent event) {
        events.add(event);
    }

    public void startCheckFreeze() {
        stopCheckFreeze();
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stopCheckFreeze() {
        handler.removeCallbacks(check);
        stillChecks = 0;
        lastPosition = -1;
    }
}
