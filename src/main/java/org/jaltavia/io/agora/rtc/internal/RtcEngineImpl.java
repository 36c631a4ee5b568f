/*
 * Adapts an RtcEngine-style API, with int return codes and IRtcEngineEventHandler callbacks, onto
 * the shared BRTCEx engine. The constructor saves the app id, draws a random music id and
 * registers the first handler. It then fetches the engine and attaches brtcListener and
 * musicPlayObserver to it. Commands pass to mBrtcEx, and many return -7 when it is absent; engine
 * events come back through the two listeners and go to every registered handler. joinChannel
 * stores the channel and uid that onEnterRoom reports, and the canvases kept by the
 * main-thread-only setup methods are used on room entry, exit and remote departures.
 */
package org.jaltavia.io.agora.rtc.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.baijiayun.RendererCommon;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.io.agora.rtc.Constants;
import org.jaltavia.io.agora.rtc.IAudioEffectManager;
import org.jaltavia.io.agora.rtc.IRtcEngineEventHandler;
import org.jaltavia.io.agora.rtc.RtcEngineEx;
import org.jaltavia.io.agora.rtc.video.VideoCanvas;
import org.jaltavia.io.agora.rtc.video.VideoEncoderConfiguration;
import org.jaltavia.sdk.BRTC;
import org.jaltavia.sdk.BRTCAudioEffectManager;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCEx;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCListenerEx;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.utils.BRTCUtility;
import org.jaltavia.webrtc.sdk.BRTCSurfaceViewRenderer;

/**
 * Handlers are called on whatever thread the engine delivers its callbacks on, because the
 * listeners loop over mRtcHandlers directly.
 */
public class RtcEngineImpl extends RtcEngineEx implements IAudioEffectManager {
    private static final String TAG = "RtcEngine";

    /**
     * Held weakly so this engine does not keep the Context alive; getContext returns null once the
     * Context has been collected.
     */
    private WeakReference<Context> mContext;
    private BRTCEx mBrtcEx;
    /**
     * Used as a concurrent set of handlers. The value 0 is only a placeholder, a handler added
     * twice is kept once, and iterating keySet while another thread adds a handler does not throw
     * ConcurrentModificationException.
     */
    private final ConcurrentHashMap<IRtcEngineEventHandler, Integer> mRtcHandlers = new ConcurrentHashMap<>();
    private String mAppId;

    /**
     * Remote canvases keyed by uid. setupRemoteVideo creates the map lazily as a
     * ConcurrentHashMap, so it stays null until the first call, and leaveChannel and
     * onRemoteUserLeaveRoom check for that.
     */
    private Map<Integer, VideoCanvas> mRemoteVideoCanvas;
    private VideoCanvas mLocalVideoCanvas;
    /**
     * Small-stream encoder settings, built on the first enableDualStreamMode call and reused
     * afterwards.
     */
    private BRTCDef.BRTCVideoEncParam mSmallVideoEncParam;
    /**
     * Set by enableVideo and disableVideo, and read by onEnterRoom to decide whether to unmute and
     * start the local preview once the room is entered.
     */
    private boolean mVideoEnabled;
    private String mChannelName;
    /**
     * The uid actually used in the room: the caller's value, or an 8-digit random one when the
     * caller passed 0. It is reported to handlers on join and rejoin.
     */
    private int mUid;
    private Constants.AudioProfile mAudioProfile = Constants.AudioProfile.DEFAULT;
    private Constants.AudioScenario mAudioScenario = Constants.AudioScenario.DEFAULT;
    /**
     * Single random id under which the music observer is registered and which every mixing call
     * uses to address its track, so one mixing track is tracked per engine.
     */
    private final int mMusicFileId;
    /**
     * Local record of which camera is active, assumed front at start; switchCamera flips it before
     * passing it on.
     */
    private boolean mIsFrontCamera = true;
    private BRTCDef.BRTCAudioQuality mAudioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;

    /**
     * The handler is registered before initBrtc attaches the listener, so it is already in the set
     * when the first engine events arrive.
     */
    public RtcEngineImpl(Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = new WeakReference<>(context);
        mAppId = appId;
        mMusicFileId = new Random().nextInt();
        addHandler(handler);
        initBrtc(context);
    }

    /**
     * True only on the main thread, found by comparing the current thread with the main Looper's
     * thread; the setup methods return -1000 otherwise.
     */
    public static boolean checkIfInUIThread(String fromMethod) {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Maps each orientation mode to the matching resolution mode. Any constant not listed falls
     * back to Auto, and a null mode throws NullPointerException from the switch.
     */
    private BRTCDef.BRTCVideoResolutionMode convertOrientationMode(VideoEncoderConfiguration.ORIENTATION_MODE mode) {
        switch (mode) {
            case ORIENTATION_MODE_ADAPTIVE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
            case ORIENTATION_MODE_FIXED_LANDSCAPE:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeLandscape;
            case ORIENTATION_MODE_FIXED_PORTRAIT:
                return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModePortrait;
        }
        return BRTCDef.BRTCVideoResolutionMode.BRTCVideoResolutionModeAuto;
    }

    /**
     * Returns false and leaves mBrtcEx null if no shared instance is obtained. In that case no
     * listener or observer is attached and the engine-backed methods return early. Otherwise
     * console logging at debug level is switched on.
     */
    private boolean initBrtc(Context context) {
        mBrtcEx = (BRTCEx) BRTC.sharedInstance(context);
        if (mBrtcEx != null) {
            mBrtcEx.setListener(brtcListener);
            mBrtcEx.setConsoleEnabled(true);
            mBrtcEx.setLogLevel(BRTCDef.BRTCLogLevel.BRTCLogLevelDebug);
            // Binding the observer to mMusicFileId lets musicPlayObserver report state for the
            // track started by startAudioMixing.
            mBrtcEx.getAudioEffectManager().setMusicObserver(mMusicFileId, musicPlayObserver);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only registers the extra handler; the engine and app id set up by the constructor stay as
     * they are.
     */
    public void reinitialize(Context context, String appId, IRtcEngineEventHandler handler) {
        addHandler(handler);
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * Tears down the shared BRTC instance that initBrtc obtained.
     */
    public void doDestroy() {
        BRTC.destroySharedInstance();
    }

    @Override
    public void addHandler(IRtcEngineEventHandler handler) {
        // A null handler is ignored rather than stored, since ConcurrentHashMap rejects null keys.
        if (handler != null) {
            mRtcHandlers.put(handler, 0);
        }
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // range: 0~400
        if (mBrtcEx != null) {
            // Rescales the 0–400 input to 0–150 with integer math: 400 gives 150, 100 gives
            // 15000/400 = 37, and 0 gives 0.
            mBrtcEx.setAudioPlayoutVolume(volume * 150 / 400);
        }
        return 0;
    }

    @Override
    public int disableVideo() {
        // The flag is cleared even without an engine, so a later onEnterRoom will not restart the
        // preview.
        mVideoEnabled = false;
        if (mBrtcEx != null) {
            mBrtcEx.stopLocalPreview();
            mBrtcEx.muteLocalVideo(true);
            // Muting every remote video stream as well makes disabling video affect both
            // directions, and enableVideo reverses both.
            mBrtcEx.muteAllRemoteVideoStreams(true);
        }
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        // A negative interval is rejected with -2 before the engine check; 0 is passed through
        // unchanged.
        if (interval < 0) {
            return -2;
        } else if (mBrtcEx == null) {
            return -7;
        }
        LogUtil.w(TAG, "Not support smooth and report_vad");
        // Only the interval reaches the engine; smooth and report_vad have no effect beyond the
        // warning.
        mBrtcEx.enableAudioVolumeEvaluation(interval);
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        if (mBrtcEx == null) {
            return -7;
        }
        // Defaults for the small stream: 320x180 at 10 fps with bandWidth 200.
        if (null == mSmallVideoEncParam) {
            mSmallVideoEncParam = new BRTCDef.BRTCVideoEncParam();
            mSmallVideoEncParam.width = 320;
            mSmallVideoEncParam.height = 180;
            mSmallVideoEncParam.fps = 10;
            mSmallVideoEncParam.bandWidth = 200;
        }
        mBrtcEx.enableEncSmallVideoStream(enabled, mSmallVideoEncParam);
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        if (mBrtcEx != null) {
            if (enabled) {
                // Enabling starts capture with the stored mAudioQuality; disabling stops capture
                // entirely rather than muting it.
                mBrtcEx.startLocalAudio(mAudioQuality);
            } else {
                mBrtcEx.stopLocalAudio();
            }
            return 0;
        } else {
            return -7;
        }
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.enableVideoCapture(enabled);
        return 0;
    }

    @Override
    public int enableVideo() {
        // The flag is recorded before the engine check, so it changes even when -7 is returned.
        mVideoEnabled = true;
        if (mBrtcEx == null) {
            return -7;
        }
        // The preview starts only if setupLocalVideo already supplied a canvas with a view;
        // otherwise onEnterRoom starts it later. The view is cast to SurfaceView, so a view of
        // another type throws ClassCastException.
        if (mLocalVideoCanvas != null && mLocalVideoCanvas.view != null) {
            mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
        }
        mBrtcEx.muteLocalVideo(false);
        mBrtcEx.muteAllRemoteVideoStreams(false);
        return 0;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        LogUtil.w(TAG, "(Deprecated) enableWebSdkInteroperability: " + enabled);
        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        if (mBrtcEx == null) {
            // Without an engine, -7 is returned as a long in place of a position.
            return -7;
        }
        // Position, in milliseconds, of the single track addressed by mMusicFileId.
        return mBrtcEx.getAudioEffectManager().getMusicCurrentPosInMS(mMusicFileId);
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // Channel and uid are stored before the engine check so that onEnterRoom and onRoomSynced
        // can report them.
        mChannelName = channelName;
        mUid = optionalUid;
        if (mBrtcEx != null) {
            // A uid of 0 asks for an assigned id: an 8-digit random value is generated and used
            // both as the room user id string and in later callbacks.
            if (optionalUid == 0) {
                mUid = BRTCUtility.generateRandomDigits(8);
            }
            // The uid is sent as its decimal string, which is why the listener callbacks parse
            // user ids back with Integer.parseInt.
            BRTCDef.BRTCParams params = new BRTCDef.BRTCParams(mAppId, mChannelName, String.valueOf(mUid), token);
            mBrtcEx.enterRoom(params);
        }
        // 0 is returned even when no engine exists; success is signalled later through
        // onJoinChannelSuccess.
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (mBrtcEx != null) {
            // Each remote canvas with a renderer has its big stream stopped and its renderer
            // released before the map is cleared, so no remote view outlives the room; the local
            // canvas is kept.
            if (mRemoteVideoCanvas != null) {
                for (int userIdInt : mRemoteVideoCanvas.keySet()) {
                    VideoCanvas canvas = mRemoteVideoCanvas.get(userIdInt);
                    if (canvas != null && canvas.view instanceof BRTCSurfaceViewRenderer) {
                        mBrtcEx.stopRemoteView(String.valueOf(canvas.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                        ((BRTCSurfaceViewRenderer) canvas.view).release();
                    }
                }
                mRemoteVideoCanvas.clear();
            }
            // exitRoom runs after the views are torn down; its completion arrives as onExitRoom
            // and becomes onLeaveChannel.
            mBrtcEx.exitRoom();
            return 0;
        }
        return -7;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mBrtcEx != null) {
            mBrtcEx.muteAllRemoteAudio(muted);
            return 0;
        }
        return -7;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        if (mBrtcEx != null) {
            mBrtcEx.muteLocalAudio(muted);
            return 0;
        }
        return -7;
    }

    @Override
    public int pauseAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().pausePlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().resumePlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().seekMusicToPosInMS(mMusicFileId, pos);
        return 0;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        // profile and scenario are used as enum ordinals, so a negative or too-large value throws
        // ArrayIndexOutOfBoundsException.
        mAudioProfile = Constants.AudioProfile.values()[profile];
        mAudioScenario = Constants.AudioScenario.values()[scenario];
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        LogUtil.i(TAG, "(Not supported yet) setChannelProfile: " + profile);
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        // 1: broadcaster, 2: audience
        if (role != 1 &&
                role != 2) {
            // Any role other than 1 or 2 gets -2 before the engine is checked.
            return -2;
        } else if (mBrtcEx != null) {
            // 1 maps to the anchor role and 2 to the audience role.
            mBrtcEx.switchRole(role == 1 ?
                    BRTCDef.BRTCRoleType.BRTCRoleAnchor : BRTCDef.BRTCRoleType.BRTCRoleAudience);
            return 0;
        } else {
            return -7;
        }
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (mBrtcEx == null) {
            return -7;
        }
        // true routes audio to the speakerphone and false to the earpiece.
        mBrtcEx.getDeviceManager().setAudioRoute(defaultToSpeaker ? BRTCDef.BRTCAudioRoute.BRTCAudioModeSpeakerphone : BRTCDef.BRTCAudioRoute.BRTCAudioModeEarpiece);
        return 0;
    }

    @Override
    public int setLogFile(String filePath) {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.setLogFile(filePath);
        return 0;
    }

    @Override
    public int setParameters(String parameters) {
        if (mBrtcEx == null) {
            return -7;
        }
        // The parameter string is handed to the engine's experimental API without being parsed.
        mBrtcEx.callExperimentalAPI(parameters);
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (mBrtcEx == null) {
            return -7;
        }
        // A null config gives -2, but this is checked after the engine check, so without an engine
        // -7 wins.
        if (config == null) {
            return -2;
        }
        BRTCDef.BRTCVideoEncParam param = new BRTCDef.BRTCVideoEncParam();
        // Dimensions, frame rate and bitrate are copied across field by field; bitrate becomes
        // bandWidth.
        param.width = config.dimensions.width;
        param.height = config.dimensions.height;
        param.fps = config.frameRate;
        param.bandWidth = config.bitrate;
        param.resolutionMode = convertOrientationMode(config.orientationMode);
        mBrtcEx.setVideoEncoderParam(param);
        return 0;
    }

    @Override
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        if (mBrtcEx == null) {
            return -7;
        }
        // Constants.convertToBrtcVideoEncParam translates the profile number into encoder
        // settings.
        BRTCDef.BRTCVideoEncParam param = Constants.convertToBrtcVideoEncParam(profile);
        mBrtcEx.setVideoEncoderParam(param);
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        // Renderer setup must happen on the main thread; calls from other threads get -1000 and
        // nothing changes.
        if (!checkIfInUIThread("setupLocalVideo")) {
            LogUtil.w(TAG, "setupLocalVideo() should be called from UI thread");
            return -1000;
        }

        if (local != null) {
            // The canvas is kept so that enableVideo and onEnterRoom can start the preview on its
            // view; only a BRTCSurfaceViewRenderer view gets renderer events.
            mLocalVideoCanvas = local;
            if (mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                BRTCSurfaceViewRenderer renderer = (BRTCSurfaceViewRenderer) mLocalVideoCanvas.view;
                RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int frameWidth, int frameHeight) {
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            // Every handler is told of the first rendered local frame, with the
                            // last argument passed as -1.
                            handler.onFirstLocalVideoFrame(frameWidth, frameHeight, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("LocalPreview, onFrameResolutionChanged: ")
                                .append(videoWidth)
                                .append("x")
                                .append(videoHeight)
                                .append(", rotation: ")
                                .append(rotation);
                    }
                };
                // The renderer is initialised with the canvas's attachedName and the events above;
                // the preview itself is started elsewhere.
                renderer.init(rendererEvents, mLocalVideoCanvas.attachedName);
            }
        } else {
            // Passing null releases the previous local renderer, if there is one, and forgets the
            // canvas.
            if (mLocalVideoCanvas != null && mLocalVideoCanvas.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) mLocalVideoCanvas.view).release();
            }
            mLocalVideoCanvas = null;
        }
        return 0;
    }

    @Override
    public int setupRemoteVideo(final VideoCanvas remote) {
        if (!checkIfInUIThread("setupRemoteVideo")) {
            LogUtil.w(TAG, "setupRemoteVideo() should be called from UI thread");
            return -1000;
        }

        // The map is created on the first call, even when remote is null.
        if (null == mRemoteVideoCanvas) {
            mRemoteVideoCanvas = new ConcurrentHashMap<>();
        }
        if (remote != null) {
            // Agora API 没有 streamType，统一按大流处理，ID 记作 uid_Big
            remote.attachedName = remote.uid + "_Big";
            // Example: uid 1234 gets attachedName "1234_Big". A later canvas for the same uid
            // replaces the stored one.
            mRemoteVideoCanvas.put(remote.uid, remote);
            if (remote.view instanceof BRTCSurfaceViewRenderer) {
                BRTCSurfaceViewRenderer renderer = (BRTCSurfaceViewRenderer) remote.view;
                RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered(int frameWidth, int frameHeight) {
                        for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                            // Each handler receives the uid captured from this canvas by the
                            // anonymous class, with the last argument -1.
                            handler.onFirstRemoteVideoFrame(remote.uid, frameWidth, frameHeight, -1);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("RemotePreview, onFrameResolutionChanged: ")
                                .append(videoWidth)
                                .append("x")
                                .append(videoHeight)
                                .append(", rotation: ")
                                .append(rotation);
                    }
                };
                renderer.init(rendererEvents, remote.attachedName);
            } else if (remote.view instanceof BRTCSurfaceViewRenderer) {
                ((BRTCSurfaceViewRenderer) remote.view).release();
            }
            // The canvas is stored and its renderer initialised before the engine check, so -7 can
            // come back after those steps have run.
            if (mBrtcEx == null) {
                return -7;
            }
            // Always subscribes to the big stream, matching the _Big name; the view is cast to
            // SurfaceView.
            mBrtcEx.startRemoteView(String.valueOf(remote.uid), BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig, (SurfaceView) remote.view);
        }
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // An empty or null path gives -2 before the engine check.
        if (TextUtils.isEmpty(filePath)) {
            return -2;
        } else if (mBrtcEx == null) {
            return -7;
        }
        // Every track uses mMusicFileId, so starting a new file addresses the same id as the
        // previous one.
        BRTCAudioEffectManager.BRTCAudioMusicParam param = new BRTCAudioEffectManager.BRTCAudioMusicParam(mMusicFileId, filePath);
        param.loopCount = cycle;//bgm playback count
        // When loopback is true the file is not published; when it is false the file is also
        // published.
        param.publish = !loopback;
        mBrtcEx.getAudioEffectManager().startPlayMusic(param);
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        if (mBrtcEx == null) {
            return -7;
        }
        mBrtcEx.getAudioEffectManager().stopPlayMusic(mMusicFileId);
        return 0;
    }

    @Override
    public int switchCamera() {
        if (mBrtcEx == null) {
            return -7;
        }
        // The flag is flipped before the call, so starting from front, the first call passes
        // false.
        mIsFrontCamera = !mIsFrontCamera;
        mBrtcEx.getDeviceManager().switchCamera(mIsFrontCamera);
        return 0;
    }

    /**
     * Turns music events for mMusicFileId into onAudioMixingStateChanged calls; progress updates
     * are dropped.
     */
    private final BRTCAudioEffectManager.BRTCMusicPlayObserver musicPlayObserver = new BRTCAudioEffectManager.BRTCMusicPlayObserver() {
        @Override
        public void onStart(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 710: audio mixing playing
                handler.onAudioMixingStateChanged(710, errCode);
            }
        }

        @Override
        public void onPlayProgress(int id, long curPtsMs, long durationMs) {
        }

        @Override
        public void onComplete(int id, int errCode) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 713: audio mixing stopped
                handler.onAudioMixingStateChanged(713, errCode);
            }
        }
    };

    /**
     * Translates engine callbacks into handler events and parses string user ids with
     * Integer.parseInt, so a non-numeric id throws NumberFormatException inside the callback.
     * Callbacks with no counterpart are left empty.
     */
    private final BRTCListener brtcListener = new BRTCListenerEx() {

        @Override
        public void onConnectionLost() {
            // For this one engine event, each handler hears onConnectionInterrupted and then
            // onConnectionLost.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onConnectionInterrupted();
                handler.onConnectionLost();
            }
        }

        @Override
        public void onConnectionRecovery() {
            // Reported as a connection-state change with reason 16, the same reason that
            // onTryToReconnect uses.
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 3: connected
                handler.onConnectionStateChanged(3, 16);
            }
        }

        @Override
        public void onEnterRoom(long result) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // result is narrowed from long to int for the third argument.
                handler.onJoinChannelSuccess(mChannelName, mUid, (int) result);
            }
            // mBrtcEx is non-null here because this listener is attached only when initBrtc found
            // an engine. Video is unmuted and previewed only while mVideoEnabled is set, while
            // audio capture starts at default quality and is unmuted on every entry.
            if (mVideoEnabled) {
                mBrtcEx.muteLocalVideo(false);
                if (null != mLocalVideoCanvas && null != mLocalVideoCanvas.view) {
                    mBrtcEx.startLocalPreview((SurfaceView) mLocalVideoCanvas.view);
                }
            }
            mBrtcEx.startLocalAudio(BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault);
            mBrtcEx.muteLocalAudio(false);
        }

        @Override
        public void onError(int errCode, @NonNull String errMsg, Bundle extraInfo) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onError(errCode);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // A fresh, unfilled RtcStats is sent whatever the reason.
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        }

        @Override
        public void onFirstAudioFrame(@NonNull String userId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The second argument is sent as -1.
                handler.onFirstRemoteAudioFrame(Integer.parseInt(userId), -1);
            }
        }

        @Override
        public void onFirstVideoFrameDecoded(@NonNull String userId, int width, int height, int elapsed) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onFirstRemoteVideoDecoded(Integer.parseInt(userId), width, height, elapsed);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(@NonNull String userId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // The second argument is sent as -1.
                handler.onUserJoined(Integer.parseInt(userId), -1);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(@NonNull String userId, int reason) {
            // Canvas cleanup runs before onUserOffline, so when handlers hear the user is gone,
            // its view has already been stopped and released.
            if (mRemoteVideoCanvas != null && mRemoteVideoCanvas.containsKey(Integer.parseInt(userId))) {
                VideoCanvas canvas = mRemoteVideoCanvas.get(Integer.parseInt(userId));
                if (canvas != null && canvas.view instanceof BRTCSurfaceViewRenderer) {
                    mBrtcEx.stopRemoteView(userId, BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
                    ((BRTCSurfaceViewRenderer) canvas.view).release();
                }
                mRemoteVideoCanvas.remove(Integer.parseInt(userId));
            }
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onUserOffline(Integer.parseInt(userId), reason);
            }
        }

        @Override
        public void onRoomSynced(String roomId) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // Treats a room resync as a rejoin and reports the engine's roomId string with the
                // stored uid.
                handler.onRejoinChannelSuccess(roomId, mUid, -1);
            }
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // One engine event yields both the captured and the published local audio frame
                // callbacks.
                handler.onFirstLocalAudioFrame(-1);
                handler.onFirstLocalAudioFramePublished(-1);
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamHD) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // streamHD is not forwarded; only the published callback fires.
                handler.onFirstLocalVideoFramePublished(-1);
            }
        }

        @Override
        public void onStatistics(@NonNull BRTCStatistics statics) {
            // The audio and video transport stats for each remote user share jitterBufferDelay and
            // finalLoss and differ only in bitrate.
            for (BRTCStatistics.BRTCRemoteStatistics remoteUser : statics.remoteArray) {
                for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                    handler.onRemoteAudioTransportStats(Integer.parseInt(remoteUser.userId), remoteUser.jitterBufferDelay,
                            remoteUser.finalLoss, remoteUser.audioBitrate);
                    handler.onRemoteVideoTransportStats(Integer.parseInt(remoteUser.userId), remoteUser.jitterBufferDelay,
                            remoteUser.finalLoss, remoteUser.videoBitrate);
                }
            }
            // One RtcStats is built per report and shared by all handlers; the CPU total and
            // memory fields are set to 0 rather than measured.
            IRtcEngineEventHandler.RtcStats rtcStats = new IRtcEngineEventHandler.RtcStats();
            rtcStats.lastmileDelay = statics.rtt;
            rtcStats.cpuAppUsage = statics.appCpu;
            rtcStats.cpuTotalUsage = 0;
            rtcStats.memoryAppUsageRatio = 0;
            rtcStats.memoryTotalUsageRatio = 0;
            rtcStats.txPacketLossRate = statics.upLoss;
            rtcStats.rxPacketLossRate = statics.downLoss;
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                handler.onRtcStats(rtcStats);
            }
        }

        @Override
        public void onTryToReconnect() {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 4: reconnecting
                handler.onConnectionStateChanged(4, 16);
            }
        }

        @Override
        public void onUserAudioAvailable(@NonNull String userId, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 6: remote unmuted, 5: remote muted
                int reason = available ? 6 : 5;
                // The state is 1 or 0 following availability, and the last argument is -1.
                handler.onRemoteAudioStateChanged(Integer.parseInt(userId), available ? 1 : 0,
                        reason, -1);
            }
        }

        @Override
        public void onUserVideoAvailable(@NonNull String userId, boolean available) {
            for (IRtcEngineEventHandler handler : mRtcHandlers.keySet()) {
                // 6: remote unmuted, 5: remote muted
                int reason = available ? 6 : 5;
                // Same mapping as for audio, applied to remote video.
                handler.onRemoteVideoStateChanged(Integer.parseInt(userId), available ? 1 : 0,
                        reason, -1);
            }
        }

        // This and the following callbacks are accepted without forwarding anything to handlers.
        @Override
        public void onAudioRecordSilencedNotify(boolean status) {
        }

        @Override
        public void onAudioRouteChange(@NonNull BRTCDef.BRTCAudioRoute route) {
        }

        @Override
        public void onCameraDidReady() {
        }

        @Override
        public void onMicDidReady() {
        }

        @Override
        public void onUserVoiceVolume(@NonNull ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        }

        @Override
        public void onUserSubStreamAvailable(@NonNull String userId, boolean available) {
        }

        @Override
        public void onNetworkQuality(@NonNull ArrayList<BRTCDef.BRTCNetworkQualityInfo> result) {
        }

        @Override
        public void onControlStreamFailed(String msg, int streamId, int msgSeq, boolean success) {
        }

        @Override
        public void onMissCustomCmdMsg(@NonNull String userId, int cmdID, int errCode, int lostMsgNum) {
        }

        @Override
        public void onRecvCustomCmdMsg(@NonNull String userId, int cmdID, int errCode, byte[] pbData) {
        }

        @Override
        public void onRecvSEIMsg(@NonNull String userId, byte[] message) {
        }

        @Override
        public void onQueryUser(String cmd, String[] userIds, String[] businessIDs) {
        }

        // The result of a role switch is not reported back, so setClientRole returning 0 only
        // means the request was passed on.
        @Override
        public void onSwitchRole(int errCode, @NonNull String errMsg) {
        }

        @Override
        public void onUserListPageNotify(boolean refresh) {
        }

        @Override
        public void onLocalVideoFallback(boolean isFallBack) {
        }

        @Override
        public void onRemoteVideoFallback(@NonNull String userId, boolean isFallBack) {
        }

        @Override
        public void onScreenCaptureStarted() {
        }

        @Override
        public void onScreenCapturePaused() {
        }

        @Override
        public void onScreenCaptureResumed() {
        }

        @Override
        public void onScreenCaptureStoped(int reason) {
        }

        // First remote frames reach handlers through the renderer's onFirstFrameRendered and
        // through onFirstVideoFrameDecoded, not through this callback.
        @Override
        public void onFirstVideoFrame(@NonNull String userId, int code, int width, int height) {
        }
    };
}
