/*
 * Stand-in for the live core's camera and microphone publisher (com.baijiayun.livecore, not
 * served): there is no media engine, so attaching only records that the user's camera or
 * microphone is on (nothing is captured or sent), and the camera's best definition is the lowest.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class LPRecorder {
    private boolean videoAttached;
    private final BehaviorSubject<Boolean> micOn = BehaviorSubject.createDefault(false);

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return LPConstants.LPResolutionType.LOW;
    }

    public boolean isAudioAttached() {
        return micOn.getValue();
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public void attachAudio() {
        micOn.onNext(true);
    }

    public void detachAudio() {
        micOn.onNext(false);
    }

    /** Starts sending (a teacher's class). */
    public void publish() {
    }

    private LPConstants.LPResolutionType videoDefinition = LPConstants.LPResolutionType.LOW;
    private int beautyLevel;
    private boolean musicModeOn;

    /** Sound sent for music (wider, without voice processing). */
    public boolean isMusicModeOn() {
        return musicModeOn;
    }

    public void setMusicModeOn(boolean on) {
        musicModeOn = on;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    public void setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        videoDefinition = definition;
    }

    /** Skin smoothing, 0 (off) to 9. */
    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    /** The microphone turned on or off. */
    public Observable<Boolean> getObservableOfMicOn() {
        return micOn;
    }
}
