/*
 * Starts the library's PBRoomActivity, either with a room id and token for streaming or with a
 * local file path for a saved download. In both cases the activity also receives a
 * VideoPlayerConfig with the viewer's details.
 */
package com.example.zonghenggongkao.Utils.baijiayun;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.download.DownloadFileInfo;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ToastUtils;

/**
 * Opens the playback of a class room in the bundled playback screen: online by the room id and
 * its token (the player fetches the room's video itself), or from the video a playback download
 * saved. The lesson id is not needed to play.
 */
public class PBRoomUI {

    /** Online playback of a free sample, which has no lesson. */
    public static void d(Context context, String roomId, String token) {
        // Passes no lesson id.
        startOnlinePlayback(context, roomId, token, null);
    }

    public static void startOnlinePlayback(Context context, String roomId, String token, String lessonId) {
        // A null or empty room id or token shows a short toast and starts nothing.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            ToastUtils.show(context, "回放信息不全");
            return;
        }
        // The viewer's name and id, as MyFragment stored them from user-info, name the comments.
        SharedPreferences user = PrefsManager.getInstance().getUserNamePrefs();
        // A missing name or id falls back to the given defaults; the int id is turned into a
        // string for the config.
        PBRoomActivity.start(context, roomId, token, null,
                new VideoPlayerConfig(user.getString("userName", ""), String.valueOf(user.getInt("userId", 0))));
    }

    /** Plays a finished playback download from its saved video file. */
    public static void startLocalPlayback(Context context, DownloadFileInfo videoInfo, DownloadFileInfo signalInfo, VideoPlayerConfig config, String lessonId) {
        // The numeric room id is converted to text, the token is null and the file path takes its
        // place; videoInfo must be non-null and point to a file.
        PBRoomActivity.start(context, String.valueOf(videoInfo.roomId), null,
                videoInfo.getFile().getAbsolutePath(), config);
    }
}
