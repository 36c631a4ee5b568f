/*
 * Serves as the entry point of the RtcEngine API, which exposes channel, media and device calls as
 * abstract methods. A process holds at most one engine at a time. create makes it on the first
 * call and routes later calls to reinitialize on that same object, and destroy tears it down so
 * that the next create builds a fresh one. Both static methods lock on the class, so concurrent
 * create and destroy calls run one after the other.
 */
package org.jaltavia.io.agora.rtc;

import android.content.Context;

import org.jaltavia.io.agora.rtc.internal.RtcEngineImpl;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The real-time engine in the Agora style, over the BRTC engine. Calls return 0 on success or a
 * negative error code.
 */
public abstract class RtcEngine {

    /**
     * Holds the single engine, and is null before the first create and after destroy. Every create
     * call returns this same object until destroy clears it.
     */
    private static RtcEngineImpl instance;

    /** The one engine; a later call adds its handler to the engine made first. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // Only the first call, or the first after a destroy, constructs the engine. For example,
        // create(A) then create(B) returns one object, with B's arguments handed to reinitialize
        // rather than to a constructor.
        if (instance == null) {
            instance = new RtcEngineImpl(context, appId, handler);
        } else {
            instance.reinitialize(context, appId, handler);
        }
        return instance;
    }

    /** Leaves the channel and drops the engine. */
    public static synchronized void destroy() {
        if (instance != null) {
            // doDestroy runs before the field is cleared, so a create racing on the class lock can
            // never see a half-destroyed engine in the field. A second destroy call finds null and
            // does nothing.
            instance.doDestroy();
            instance = null;
        }
    }

    public abstract void addHandler(IRtcEngineEventHandler handler);

    /**
     * The int return follows the engine-wide convention of 0 for success and a negative error code
     * otherwise.
     */
    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int setClientRole(int role);

    public abstract int setChannelProfile(int profile);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int enableLocalVideo(boolean enabled);

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int enableDualStreamMode(boolean enabled);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int switchCamera();

    public abstract int setLogFile(String filePath);

    public abstract int setParameters(String parameters);

    public abstract int enableWebSdkInteroperability(boolean enabled);
}
