/*
 * Manages one pull-stream media player per stream uid through a single shared instance: playAV
 * reports the action, replaces any existing player for that uid, builds a new one from the
 * engine's current settings and starts a freeze checker for it. The player map, parameter map and
 * checker map are keyed by uid and are filled and emptied together, except that an auto-closed
 * stream keeps its parameter entry so stopOrRestartAvStream can rebuild it. Player errors are
 * retried on the main thread through a stop-then-restart pair, using one retry counter shared by
 * all streams. Events from players and checkers are forwarded to the optional observer.
 */
package org.jaltavia.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baijiayun.ContextUtils;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.blive.BliveActionReport;

public class BLiveRtmpEngine implements StreamQualityRtmp.StreamQualityRtmpEvent {
    private static final String TAG = "BliveRtmpEngine";
    private static BLiveRtmpEngine mInstance = null;

    /**
     * Live players keyed by stream uid; each per-id control method below returns early, or returns
     * a default value, when this map is empty or has no entry for the id.
     */
    private final ConcurrentHashMap<String, MediaPlayer> mediaPlayerList = new ConcurrentHashMap<>();
    /**
     * Parameters each player was created with, keyed by uid; stopOrRestartAvStream iterates this
     * map rather than the player map, so an entry here with no player behind it is what allows a
     * stream to be replayed.
     */
    private HashMap<String, MediaPlayer.AVParameters> mAVParams = new HashMap<>();
    /**
     * One freeze checker per uid; each reports to this engine through onRemoteFrameFreeze and is
     * stopped before its player is disposed or replaced.
     */
    private ConcurrentHashMap<String, StreamQualityRtmp> mRemoteCalculator = new ConcurrentHashMap<>();
    private BLiveRtmpEventObserver mRtmpEventObserver = null;
    /**
     * This field and decodeThreadCount, mBufferTcp, the report fields and the stream-info fields
     * are read only when playAV builds a player, so their setters affect only players created
     * afterwards.
     */
    private int mDisplayMode = 0;
    /**
     * Retry counter for onError, shared across every uid; it is reset to 0 only in onPrepared, and
     * only when an observer is set.
     */
    private int restartTimes = 0;
    private String appId = "";
    private String roomId = "";
    private String userId = "";
    private String userNumber = "";
    private String reportUrl = "";
    private String publicIp = "";
    private String queryIpUrl = "";
    private List<BRTCDef.StreamResolution> streamResolutionList = new ArrayList<>();
    /**
     * Holds the second argument of setStreamAddedInfo and is handed, together with
     * streamResolutionList, to each player that playAV creates.
     */
    private int timeout = 1;
    private int decodeThreadCount;
    private float mBufferTcp;

    /**
     * Creates the shared engine on first call and returns that same instance afterwards; dispose
     * does not reset it.
     */
    public static BLiveRtmpEngine getInstance() {
        if (null == mInstance) {
            synchronized (BLiveRtmpEngine.class) {
                mInstance = new BLiveRtmpEngine();
            }
        }
        return mInstance;
    }

    /**
     * Closes every stream and drops the observer, so any player callback still arriving finds no
     * observer; settings and report parameters are kept for the next playAV.
     */
    public void dispose() {
        playAVCloseAll();
        mRtmpEventObserver = null;
        LogUtil.i(TAG, "dispose BJYRtmpEngine");
    }

    /**
     * Returns 0 both for an empty map and for an unknown id, so 0 does not tell a stream at its
     * start from a missing one.
     */
    public long getCurrentPosition(String id) {
        MediaPlayer player;
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    public long getDuration(String id) {
        if (mediaPlayerList.isEmpty()) {
            return 0;
        }
        MediaPlayer player = mediaPlayerList.get(id);
        if (null != player) {
            return player.getDuration();
        }

        return 0;
    }

    /**
     * UINT is returned for an unknown id as well as for an empty map.
     */
    public MediaPlayer.PLAYER_STATE getState(String id) {
        MediaPlayer player;
        if (mediaPlayerList.isEmpty()) {
            return MediaPlayer.PLAYER_STATE.UINT;
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            return player.getState();
        }
        return MediaPlayer.PLAYER_STATE.UINT;
    }

    @Override
    public void onRemoteFrameFreeze(String uid) {
        if (null != mRtmpEventObserver) {
            mRtmpEventObserver.onRtmpLag(uid);
            LogUtil.i(TAG, "rtmp  onRemoteFrameFreeze is frozen uid:" + uid);
        }
    }

    public void pause(String id) {
        MediaPlayer player;
        if (mediaPlayerList.isEmpty()) {
            return;
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            player.pause();
        }
    }

    /**
     * Reports a START_PLAY action before any validation, so rejected calls are recorded too;
     * stopOrRestartAvStream calls this again with the stored parameters to replay a stream.
     */
    public void playAV(final String uid, final String url, final boolean enableAudio, final boolean enableVideo, final BLiveView view, final int sType) {
        LogUtil.i(TAG, "playAV, uid=" + uid + ", url=" + url + ", a=" + enableAudio + ", v=" + enableVideo + ", sessionType=" + sType + ", canvas=" + view);

        final long timestamp = System.currentTimeMillis();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mixStreamId", uid);
        jsonObject.addProperty("url", url);
        jsonObject.addProperty("videoOn", enableVideo);
        jsonObject.addProperty("audioOn", enableAudio);
        jsonObject.addProperty("decodeThreadCount", decodeThreadCount);
        BliveActionReport bliveActionReport = new BliveActionReport.Builder().type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API).name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_START_PLAY).sendTimestamp(timestamp).recvTimestamp(timestamp).jsonOption(jsonObject.toString()).build();
        BRTCCoreService.addBliveActionReport(bliveActionReport);

        // An empty url, or both audio and video off, is rejected with error -6000 and no player is
        // created or removed.
        if (TextUtils.isEmpty(url) || (!enableAudio && !enableVideo)) {
            if (null != mRtmpEventObserver) {
                mRtmpEventObserver.onOccurError(-6000, uid);
            }
            return;
        }

        MediaPlayer.AVParameters avParams;

        // A player already registered for uid is torn down first, except while it is still
        // CREATING; in that case only its render view is swapped and this call is dropped.
        if (mediaPlayerList.containsKey(uid)) {
            MediaPlayer player = mediaPlayerList.get(uid);
            LogUtil.w(TAG, "Exist player, current state=" + player.getState());
            if (player.getState() == MediaPlayer.PLAYER_STATE.CREATING) {
                LogUtil.w(TAG, "Previous player[uid=" + uid + "] is creating, discard this playAV action");
                player.setRenderView(view);
                return;
            }

            // The checker is stopped and removed before the player is disposed, so it no longer
            // works against a released player.
            StreamQualityRtmp calculator = mRemoteCalculator.get(uid);
            if (null != calculator) {
                calculator.stopCheckFreeze();
                mRemoteCalculator.remove(uid);
            }
            player.dispose();
            mediaPlayerList.remove(uid);
            mAVParams.remove(uid);
        }
        LogUtil.i(TAG, "Create a new bjy media player");
        avParams = new MediaPlayer.AVParameters(uid, url, view, sType, enableAudio, enableVideo, false, mBufferTcp);

        final MediaPlayer player = new MediaPlayer(avParams);
        player.enableMediaCodec(false);
        player.setRenderView(view);
        player.setMixedStreamDisplayMode(mDisplayMode);
        player.setReportParams(appId, roomId, userId, userNumber, reportUrl, queryIpUrl, publicIp);
        // With a count of 0 or less, setDecodeThreadCount is never called on the player.
        if (decodeThreadCount > 0) {
            player.setDecodeThreadCount(decodeThreadCount);
        }

        player.setStreamAddedInfo(streamResolutionList, timeout);

        // On init failure nothing is registered and the observer gets no error, so the uid stays
        // absent from every map.
        if (!player.init(ContextUtils.getApplicationContext())) {
            LogUtil.e(TAG, "Failed to init bjy media player");
            return;
        }

        // The observer is attached only after a successful init, and each callback captures uid
        // and sType from this call.
        player.setObserver(new MediaPlayerObserver() {
            @Override
            public void onPrepared() {
                LogUtil.i(TAG, "~ bjy media player prepared ~ " +
                        "video size: " + player.getVideoWidth() + "x" + player.getVideoHeight());

                // Prepared is reported both as video available and as first frame; reaching it
                // resets the shared retry counter.
                if (null != mRtmpEventObserver) {
                    mRtmpEventObserver.onRemoteVideoAvailable(uid, sType);
                    mRtmpEventObserver.onFirstFrameAvailable(uid, sType);
                    restartTimes = 0;
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (null != mRtmpEventObserver) {
                    mRtmpEventObserver.onBufferingUpdate(player.getId(), sType, percent);
                }
            }

            @Override
            public void onCompletion() {
                if (null != mRtmpEventObserver) {
                    mRtmpEventObserver.onCompletion(player.getId(), sType);
                }
            }

            @Override
            public void onError(int errCode, int subCode) {
                // Each error is reported as a failed START_PLAY carrying the current restart count
                // before the retry is scheduled.
                final long stamp = System.currentTimeMillis();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("extra", subCode);
                jsonObject.addProperty("restartTimes", restartTimes);
                BliveActionReport bliveActionReport = new BliveActionReport.Builder().type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_SDK).name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_START_PLAY).result(BliveActionReport.BliveActionResult.BLIVE_ACTION_RESULT_FAIL).sendTimestamp(stamp).recvTimestamp(stamp).comment("pull stream error").errCode(errCode).jsonOption(jsonObject.toString()).build();
                BRTCCoreService.addBliveActionReport(bliveActionReport);

                // retry with a growing delay, give up after five attempts
                Handler handler = new Handler(Looper.getMainLooper());
                // The delay is computed when onError runs, before the increment in the lambda:
                // with restartTimes 0 the retry runs after 1000 ms, with 2 after 3000 ms; the
                // check uses the old value, so counts 0 to 4 retry and the sixth error in a row
                // yields -6001 instead.
                handler.postDelayed(() -> {
                    LogUtil.e(TAG, "pull stream error what=" + errCode + ", extra=" + subCode + ", auto close and pull again restartTimes=" + restartTimes);
                    if (restartTimes++ < 5) {
                        LogUtil.w(TAG, "pull stream error, retry");
                        // Stopping first disposes the player and flags its params isAutoClose,
                        // which the restart call needs in order to rebuild the stream through
                        // playAV.
                        stopOrRestartAvStream(true, uid);
                        stopOrRestartAvStream(false, uid);
                    } else {
                        if (null != mRtmpEventObserver) {
                            mRtmpEventObserver.onOccurError(-6001, uid);
                        }
                    }
                }, restartTimes * 1000L + 1000L);
            }

            @Override
            public void onSeekComplete() {
                if (null != mRtmpEventObserver) {
                    mRtmpEventObserver.onSeekComplete(player.getId(), sType);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtil.i(TAG, "rtmp stream video size changed to: " + width + "x" + height);
                if (null != mRtmpEventObserver) {
                    mRtmpEventObserver.onFrameResolutionChanged(
                        width,
                        height,
                        0,
                        sType,
                        player.getId()
                    );
                }
            }
        });

        // The player and its params are stored only after init and observer setup succeed.
        mediaPlayerList.put(uid, player);
        mAVParams.put(uid, avParams);

        // The checker is given the player itself and calls back onRemoteFrameFreeze on this
        // engine.
        StreamQualityRtmp calculator = new StreamQualityRtmp(uid, player);
        calculator.addStreamQualityRtmpEvent(this);
        calculator.startCheckFreeze();
        mRemoteCalculator.put(uid, calculator);
    }

    /**
     * Reports STOP_PLAY, adding the stored url when params exist, then stops the checker, disposes
     * the player and drops both map entries; sessionType is only logged.
     */
    public void playAVClose(String id, int sessionType) {
        if (TextUtils.isEmpty(id)) {
            LogUtil.e(TAG, "playAVClose, uid is empty");
            return;
        }
        final long stamp = System.currentTimeMillis();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mixStreamId", id);
        if (mAVParams.get(id) != null) {
            jsonObject.addProperty("url", mAVParams.get(id).url);
        }
        BliveActionReport bliveActionReport = new BliveActionReport.Builder().type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API).name(BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_STOP_PLAY).sendTimestamp(stamp).recvTimestamp(stamp).jsonOption(jsonObject.toString()).build();
        BRTCCoreService.addBliveActionReport(bliveActionReport);

        LogUtil.i(TAG, "playAVClose, uid=" + id + ", sessionType=" + sessionType + ", player size=" + mediaPlayerList.size());
        MediaPlayer player;
        // With no players, only the params entry for id is removed.
        if (mediaPlayerList.isEmpty()) {
            mAVParams.remove(id);
            return;
        }

        StreamQualityRtmp calculator = mRemoteCalculator.get(id);
        if (null != calculator) {
            calculator.stopCheckFreeze();
            mRemoteCalculator.remove(id);
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            player.dispose();
            mediaPlayerList.remove(id);
            LogUtil.d(TAG, "remove mediaPlayerList key=" + id);
        }

        mediaPlayerList.remove(id);
        mAVParams.remove(id);
    }

    /**
     * Stops all freeze checkers first, then disposes all players, then clears the params.
     */
    public void playAVCloseAll() {
        LogUtil.i(TAG, "playAVCloseAll");

        // An empty player map still clears params, so auto-closed streams waiting for a replay are
        // forgotten too.
        if (mediaPlayerList.isEmpty()) {
            mAVParams.clear();
            return;
        }

        for (StreamQualityRtmp calculator : mRemoteCalculator.values()) {
            if (null != calculator) {
                calculator.stopCheckFreeze();
            }
        }
        mRemoteCalculator.clear();
        for (MediaPlayer player : mediaPlayerList.values()) {
            if (null != player) {
                player.dispose();
            }
        }
        mediaPlayerList.clear();
        mAVParams.clear();
    }

    public void resume(String id) {
        MediaPlayer player;
        if (mediaPlayerList.isEmpty()) {
            return;
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            player.resume();
        }
    }

    public void seekTo(String id, int percent) {
        MediaPlayer player;
        if (mediaPlayerList.isEmpty()) {
            return;
        }

        player = mediaPlayerList.get(id);
        if (null != player) {
            // The value is passed to the player unchanged, with no range check here.
            player.seekTo(percent);
        }
    }

    public void setBufferTcp(float size) {
        mBufferTcp = size;
    }

    public void setDecodeThreadCount(int count) {
        this.decodeThreadCount = count;
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
    }

    public void setReportParams(String appId, String roomId, String userId, String userNumber, String reportUrl, String queryIpUrl, String publicIp) {
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.userNumber = userNumber;
        this.reportUrl = reportUrl;
        this.queryIpUrl = queryIpUrl;
        this.publicIp = publicIp;
    }

    /**
     * Null is accepted; every forwarding point checks the observer before calling it.
     */
    public void setRtmpEngineObserver(@Nullable BLiveRtmpEventObserver observer) {
        mRtmpEventObserver = observer;
    }

    public void setSpeed(String id, float speed) {
        if (mediaPlayerList.isEmpty()) {
            return;
        }

        // Zero or negative speeds are ignored without any report.
        if(speed <= 0){
            return;
        }

        MediaPlayer player = mediaPlayerList.get(id);
        if (null != player) {
            player.setSpeed(speed);
        }
    }

    public void setStreamAddedInfo(List<BRTCDef.StreamResolution> resolution, int streamDim) {
        // The list is stored by reference and passed, with streamDim, to each player created
        // later.
        streamResolutionList = resolution;
        timeout = streamDim;
    }

    /**
     * A true state stops streams and false restarts them; a null or empty uid selects every stored
     * stream, otherwise ids match uid ignoring case, so "Ab" selects "ab".
     */
    public void stopOrRestartAvStream(boolean state, final String uid) {
        LogUtil.i(TAG, "stopOrRestartAvStream, stop:" + state + ", uid:" + uid + ", av params size:" + mAVParams.size());
        for (String id : mAVParams.keySet()) {
            if (uid != null && !uid.isEmpty() && id.compareToIgnoreCase(uid) != 0) {
                continue;
            }
            long stamp = System.currentTimeMillis();
            JsonObject jsonObject = new JsonObject();
            MediaPlayer.AVParameters param = mAVParams.get(id);
            if (param != null) {
                jsonObject.addProperty("mixStreamId", param.uid);
                jsonObject.addProperty("url", param.url);
            }

            // Each selected id is reported as STOP_PLAY or RESUME_PLAY before anything is checked,
            // even if it is then skipped.
            BliveActionReport.BliveActionNameType nameType = state ? BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_STOP_PLAY : BliveActionReport.BliveActionNameType.BLIVE_ACTION_NAME_RESUME_PLAY;
            BliveActionReport bliveActionReport = new BliveActionReport.Builder().type(BliveActionReport.BliveActionType.BLIVE_ACTION_TYPE_API).name(nameType).sendTimestamp(stamp).recvTimestamp(stamp).jsonOption(jsonObject.toString()).build();
            BRTCCoreService.addBliveActionReport(bliveActionReport);

            if (state) {
                //close av stream
                MediaPlayer player = mediaPlayerList.get(id);
                // Ids that have params but no player, such as an already stopped stream, are
                // skipped after the report.
                if (null == player) {
                    continue;
                }

                StreamQualityRtmp calculator = mRemoteCalculator.get(id);
                if (null != calculator) {
                    calculator.stopCheckFreeze();
                    mRemoteCalculator.remove(id);
                }

                LogUtil.w(TAG, "Dispose bjy media player[uid=" + id + "] automatically");
                player.dispose();
                mediaPlayerList.remove(id);
                // The params entry is kept and flagged so a later restart call can find and replay
                // it.
                mAVParams.get(id).isAutoClose = true;
            } else {
                //replay av stream
                if (mAVParams.get(id).isAutoClose) {
                    LogUtil.w(TAG, "Replay bjy media player[uid=" + id + "] automatically");
                    mAVParams.get(id).isAutoClose = false;

                    BLiveView displayView = mAVParams.get(id).view;

                    if (null != displayView) {
                        //remove old surface view from parent, then create a new one
                        LogUtil.i(TAG, "remove old surface view from parent");
                        // The old view is replaced by a new SurfaceRenderView in the same parent
                        // only while it is still attached; a detached view is passed to playAV
                        // unchanged.
                        ViewGroup parent = (ViewGroup) displayView.getView().getParent();
                        if (null != parent) {
                            parent.removeView(displayView.getView());
                            LogUtil.i(TAG, "create a new surface view");
                            mAVParams.get(id).view = new SurfaceRenderView(ContextUtils.getApplicationContext());
                            parent.addView(mAVParams.get(id).view.getView());
                        }

                        if (null != mAVParams.get(id)) {
                            // playAV finds no player for this id, so it builds a fresh one and
                            // overwrites this params entry with new parameters.
                            playAV(mAVParams.get(id).uid,
                                    mAVParams.get(id).url,
                                    mAVParams.get(id).enableAudio,
                                    mAVParams.get(id).enableVideo,
                                    mAVParams.get(id).view,
                                    mAVParams.get(id).sessType);
                        }

                    } else {
                        // The flag was already cleared above, so a later restart call will not try
                        // this stream again either.
                        LogUtil.e(TAG, "Surface view disappeared, cannot play automatically");
                    }
                }
            }
        }
    }
}
