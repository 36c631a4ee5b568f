/*
 * Defines the background-music interface: every track is named by an int id that the caller
 * chooses in its BRTCAudioMusicParam. That same id is then used to stop, pause, resume, seek, read
 * the position of, or observe that track.
 */
package org.jaltavia.sdk;

/**
 * Background music played into the room.
 */
public interface BRTCAudioEffectManager {

    /** Progress of one music track. */
    interface BRTCMusicPlayObserver {
        /**
         * onStart, onPlayProgress and onComplete each receive the track's id, so one observer can
         * tell tracks apart.
         */
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMs, long durationMs);

        void onComplete(int id, int errCode);
    }

    /** One music track: its id, file, and how it is played. */
    class BRTCAudioMusicParam {
        public int id;
        public String path;
        /** How many times it is played again after the first time. */
        public int loopCount;
        /** Whether the room hears it, not only the local user. */
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        /** 0 plays to the end. */
        public long endTimeMS;

        /**
         * Only id and path are set here. The other fields keep Java defaults: loopCount 0 plays
         * the track once, publish false keeps it local, and endTimeMS 0 plays to the end.
         */
        public BRTCAudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    void startPlayMusic(BRTCAudioMusicParam musicParam);

    void stopPlayMusic(int id);

    void pausePlayMusic(int id);

    void resumePlayMusic(int id);

    /**
     * Seeks the track with the given id; pts is a position in milliseconds, per the method name.
     */
    void seekMusicToPosInMS(int id, int pts);

    long getMusicCurrentPosInMS(int id);

    /**
     * Observers are registered per track id, so set them for an id before startPlayMusic on that
     * id if its onStart is wanted.
     */
    void setMusicObserver(int id, BRTCMusicPlayObserver observer);
}
