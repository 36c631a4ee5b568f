/*
 * Routes every public engine call to the current BRTCAdapter, which VloudRTC2.createVloudRTC
 * builds around a fresh BRTCRoomConfig that both objects share. enterRoom writes the join
 * parameters into that config and then calls joinRoom. exitRoom leaves the room and builds a new
 * adapter and config, handing it the stored listener so the same app object keeps getting events.
 * The audio-effect and device managers are fixed objects that read the adapter field on every
 * call, so they follow each adapter change without being rebuilt. Calling enterRoom while already
 * in a room leaves the old room first.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdapter;
import org.jaltavia.sdk.adapter.BRTCRoomConfig;
import org.jaltavia.sdk.adapter.vloudcore.VloudRTC2;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.json.JSONException;

/**
 * The engine behind BRTC.sharedInstance: hands each call to the adapter of the current room. An
 * adapter serves one room; leaving it makes a fresh one for the next, keeping the listener.
 */
final class BRTCImpl extends BRTCEx {
    private static final String TAG = "BRTCImpl";

    /**
     * Kept so that every new adapter can be built with the same context.
     */
    private final Context context;
    /**
     * The same object the adapter holds: enterRoom and switchRole write into it here, and the
     * adapter sees those values. newAdapter replaces it together with the adapter.
     */
    private BRTCRoomConfig roomConfig;
    private BRTCAdapter adapter;
    /**
     * Null until setListener is called; stored so that newAdapter can give it to each adapter it
     * builds.
     */
    private BRTCListener listener;
    /**
     * True from enterRoom until exitRoom or destroy; exitRoom checks it, so a repeated exitRoom
     * neither leaves twice nor builds another adapter.
     */
    private boolean inRoom;

    /**
     * Each method reads the adapter field when it is called, so after exitRoom the calls go to the
     * new adapter.
     */
    private final BRTCAudioEffectManager audioEffectManager = new BRTCAudioEffectManager() {
        @Override
        public void startPlayMusic(BRTCAudioMusicParam musicParam) {
            adapter.startPlayMusic(musicParam);
        }

        @Override
        public void stopPlayMusic(int id) {
            adapter.stopPlayMusic(id);
        }

        @Override
        public void pausePlayMusic(int id) {
            adapter.pausePlayMusic(id);
        }

        @Override
        public void resumePlayMusic(int id) {
            adapter.resumePlayMusic(id);
        }

        @Override
        public void seekMusicToPosInMS(int id, int pts) {
            adapter.seekMusicToPosInMS(id, pts);
        }

        @Override
        public long getMusicCurrentPosInMS(int id) {
            // The adapter returns a boxed Long that is unboxed here, so the adapter must return a
            // value and not null, or this call throws NullPointerException.
            return adapter.getMusicCurrentPosInMS(id);
        }

        @Override
        public void setMusicObserver(int id, BRTCMusicPlayObserver observer) {
            adapter.setMusicObserver(id, observer);
        }
    };

    private final BRTCDeviceManager deviceManager = new BRTCDeviceManager() {
        @Override
        public int setAudioRoute(BRTCDef.BRTCAudioRoute route) {
            return adapter.setAudioRoute(route);
        }

        @Override
        public int switchCamera(boolean frontFacing) {
            return adapter.switchCamera(frontFacing);
        }
    };

    /**
     * The first adapter is built at once, so every method has an adapter to call before any room
     * is entered.
     */
    BRTCImpl(Context context) {
        this.context = context;
        newAdapter();
    }

    /**
     * The config is made first because the adapter keeps it. The listener is set before init so
     * that events sent during init go to the app's listener.
     */
    private void newAdapter() {
        roomConfig = new BRTCRoomConfig();
        adapter = VloudRTC2.createVloudRTC(context, roomConfig);
        adapter.setListener(listener);
        adapter.init();
    }

    /**
     * Landscape maps to ORIENTATION_MODE_LANDSACPE, Portrait to ORIENTATION_MODE_PORTRAIT, and any
     * other mode to AUTO; width, height, fps and bandWidth are copied unchanged. For example,
     * 1280x720 landscape at 15 fps gives a 1280x720 resolution with landscape orientation. param
     * and its resolutionMode must be non-null, because a switch on a null enum throws.
     */
    private static BRTCSendVideoConfig toSendVideoConfig(BRTCDef.BRTCVideoEncParam param) {
        BRTCSendVideoConfig.ORIENTATION_MODE orientation;
        switch (param.resolutionMode) {
            case BRTCVideoResolutionModeLandscape:
                orientation = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE;
                break;
            case BRTCVideoResolutionModePortrait:
                orientation = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT;
                break;
            default:
                orientation = BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_AUTO;
                break;
        }
        return new BRTCSendVideoConfig(new BRTCSendVideoConfig.BRTCVideoResolution(param.width, param.height),
                param.fps, param.bandWidth, orientation);
    }

    @Override
    public void setListener(BRTCListener listener) {
        this.listener = listener;
        // Stored as well as applied, so the listener also reaches every adapter built later.
        adapter.setListener(listener);
    }

    @Override
    public void enterRoom(BRTCDef.BRTCParams params) {
        // Leaving first builds a fresh adapter and config, so the new join parameters below go
        // into the new config and not the old one.
        if (inRoom) {
            LogUtil.w(TAG, "enterRoom while in room " + roomConfig.roomId + ", leave it first");
            exitRoom();
        }
        roomConfig.appId = params.appId;
        roomConfig.roomId = params.roomId;
        roomConfig.userId = params.userId;
        roomConfig.role = params.role;
        // Set before joinRoom, so an exitRoom called while joining still leaves and rebuilds.
        inRoom = true;
        adapter.joinRoom();
    }

    @Override
    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        // The flag is cleared and the room left before the rebuild, so the next enterRoom joins on
        // an adapter that has never been in a room.
        inRoom = false;
        adapter.leaveRoom();
        newAdapter();
    }

    @Override
    void destroy() {
        // Unlike exitRoom, no new adapter is built, so the adapter field keeps pointing at the one
        // that has left its room.
        inRoom = false;
        adapter.leaveRoom();
    }

    @Override
    public void switchRole(BRTCDef.BRTCRoleType role) {
        // Written to the shared config as well, so the role stored there matches the one the
        // adapter switches to.
        roomConfig.role = role;
        adapter.switchRole(role);
    }

    @Override
    public void startLocalPreview(boolean frontCamera, BRTCVideoView view) {
        adapter.startLocalPreview(frontCamera, view);
    }

    @Override
    public void startLocalPreview(SurfaceView view) {
        adapter.startLocalPreview(view);
    }

    @Override
    public void stopLocalPreview() {
        adapter.stopLocalPreview();
    }

    @Override
    public void enableVideoCapture(boolean enable) {
        adapter.enableVideoCapture(enable);
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        adapter.muteLocalVideo(mute);
    }

    @Override
    public void startRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType, SurfaceView view) {
        // The adapter takes the stream type as the enum's int value, not as the enum.
        adapter.startRemoteView(userId, streamType.getValue(), view);
    }

    @Override
    public void stopRemoteView(String userId, BRTCDef.BRTCVideoStreamType streamType) {
        adapter.stopRemoteView(userId, streamType.getValue());
    }

    @Override
    public void muteAllRemoteVideoStreams(boolean mute) {
        adapter.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        adapter.muteAllRemoteAudio(mute);
    }

    @Override
    public void setVideoEncoderParam(BRTCDef.BRTCVideoEncParam param) {
        // Converted by toSendVideoConfig into the resolution, fps, bandwidth and orientation form
        // the adapter takes.
        adapter.setVideoEncoderParam(toSendVideoConfig(param));
    }

    @Override
    public void enableEncSmallVideoStream(boolean enable, BRTCDef.BRTCVideoEncParam smallParam) {
        adapter.enableEncSmallVideoStream(enable, toSendVideoConfig(smallParam));
    }

    @Override
    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        adapter.startLocalAudio(quality);
    }

    @Override
    public void stopLocalAudio() {
        adapter.stopLocalAudio();
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        adapter.muteLocalAudio(mute);
    }

    @Override
    public void setAudioPlayoutVolume(int volume) {
        adapter.setAudioPlayoutVolume(volume);
    }

    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        adapter.enableAudioVolumeEvaluation(intervalMs);
    }

    @Override
    public BRTCAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    @Override
    public BRTCDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public void setLogLevel(BRTCDef.BRTCLogLevel level) {
        // The core receives the enum's ordinal, so the order of the BRTCLogLevel constants sets
        // the numbers the core sees.
        BRTCCoreService.setLogLevel(level.ordinal());
    }

    @Override
    public void setConsoleEnabled(boolean enabled) {
        LogUtil.i(TAG, "setConsoleEnabled: " + enabled);
    }

    @Override
    public void setLogFile(String path) {
        adapter.setLogPath(path);
    }

    @Override
    public void callExperimentalAPI(String jsonStr) {
        // When the string is not a JSON object, the adapter gets no changed fields and only an
        // error is logged. The raw string goes to the core in every case.
        try {
            adapter.extraParamsChanged(BRTCExtraParamsParser.getInstance().parse(jsonStr));
        } catch (JSONException e) {
            LogUtil.e(TAG, "callExperimentalAPI: not a JSON object: " + jsonStr);
        }
        BRTCCoreService.callExperimentalAPI(jsonStr);
    }
}
