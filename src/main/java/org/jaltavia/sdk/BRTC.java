/*
 * Serves as the BRTC API: an abstract engine with room entry, local capture, remote views, audio,
 * encoder settings and the effect and device managers. A single shared instance lives in a
 * class-locked static field; it is made lazily and dropped by destroySharedInstance. Call
 * setListener and enterRoom with a BRTCParams first; start and stop calls for previews and remote
 * views then refer to the room's user ids.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The real-time audio and video engine: one shared instance enters a room, sends the local camera
 * and microphone and shows remote users. Events reach the listener on the main thread.
 */
public abstract class BRTC {

    /**
     * Is null before the first sharedInstance call and again after destroySharedInstance. In
     * between, every caller gets the same object.
     */
    private static BRTC sharedInstance;

    /** The shared engine, made on the first call. */
    public static synchronized BRTC sharedInstance(Context context) {
        // The context passed in is used only when the engine is created here. Later calls ignore
        // their argument, and a null context would fail only on this first call.
        if (sharedInstance == null) {
            // The application context is kept instead of the caller's context, so the engine does
            // not hold an Activity alive after it closes.
            sharedInstance = new BRTCImpl(context.getApplicationContext());
        }
        return sharedInstance;
    }

    /** Leaves the room and drops the shared engine; the next sharedInstance makes a new one. */
    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            // destroy runs before the field is cleared, under the same class lock as creation. A
            // repeated call finds null and does nothing.
            sharedInstance.destroy();
            sharedInstance = null;
        }
    }

    /** Leaves the room, if in one, and releases the engine's adapter. */
    abstract void destroy();

    public abstract void setListener(BRTCListener listener);

    public abstract void enterRoom(BRTCDef.BRTCParams params);

    public abstract void exitRoom();

    public abstract void switchRole(BRTCDef.BRTCRoleType role);

    /**
     * There are two preview overloads: this one takes a camera facing and a BRTCVideoView, and the
     * one below takes only a SurfaceView.
     */
    public abstract void startLocalPreview(boolean frontCamera, BRTCVideoView view);

    public abstract void startLocalPreview(SurfaceView view);

    public abstract void stopLocalPreview();

    public abstract void enableVideoCapture(boolean enable);

    public abstract void muteLocalVideo(boolean mute);

    /**
     * A remote view is keyed by user id together with stream type, so the same pair must be passed
     * to stopRemoteView to end it.
     */
    public abstract void startRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType, SurfaceView view);

    public abstract void stopRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void setVideoEncoderParam(BRTCDef.BRTCVideoEncParam param);

    public abstract void enableEncSmallVideoStream(boolean enable, BRTCDef.BRTCVideoEncParam smallParam);

    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality quality);

    public abstract void stopLocalAudio();

    public abstract void muteLocalAudio(boolean mute);

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract void enableAudioVolumeEvaluation(int intervalMs);

    public abstract BRTCAudioEffectManager getAudioEffectManager();

    public abstract BRTCDeviceManager getDeviceManager();

    public abstract void setLogLevel(BRTCDef.BRTCLogLevel level);

    public abstract void setConsoleEnabled(boolean enabled);
}
