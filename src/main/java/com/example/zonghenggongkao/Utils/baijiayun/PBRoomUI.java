package com.example.zonghenggongkao.Utils.baijiayun;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadFileInfo;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Opens the playback of a class room in the video player: online, by asking the playback server
 * for the room's video ({base}playback/files?room_id=&session_id=0&token=, answering
 * {"videos":{"720p":url,...},"signal":url}; base is the system property bjy.playback.base.url,
 * else api.base.url), or from the files a playback download saved. The lesson id is not needed to
 * play.
 */
public class PBRoomUI {

    private static final String PLAYBACK_BASE_URL = System.getProperty("bjy.playback.base.url",
            System.getProperty("api.base.url", "http://127.0.0.1:8080/"));
    private static final VideoDefinition[] DEFINITIONS = {VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD, VideoDefinition._1080P};
    private static final OkHttpClient client = new OkHttpClient();

    /** Online playback of a free sample, which has no lesson. */
    public static void d(Context context, String roomId, String token) {
        startOnlinePlayback(context, roomId, token, null);
    }

    public static void startOnlinePlayback(final Context context, String roomId, String token, String lessonId) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            ToastUtils.show(context, "回放信息不全");
            return;
        }
        HttpUrl url = HttpUrl.get(PLAYBACK_BASE_URL + "playback/files").newBuilder()
                .addQueryParameter("room_id", roomId)
                .addQueryParameter("session_id", "0")
                .addQueryParameter("token", token)
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "回放加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String videoUrl = null;
                if (response.isSuccessful()) {
                    JSONObject videos = JSON.parseObject(response.body().string()).getJSONObject("videos");
                    for (int i = 0; videos != null && videoUrl == null && i < DEFINITIONS.length; i++) {
                        videoUrl = videos.getString(DEFINITIONS[i].getKey());
                    }
                }
                response.close();
                final String path = videoUrl;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path == null) {
                            ToastUtils.show(context, "暂无回放");
                        } else {
                            play(context, path);
                        }
                    }
                });
            }
        });
    }

    /** Plays a finished playback download from its saved video file. */
    public static void startLocalPlayback(Context context, DownloadFileInfo videoInfo, DownloadFileInfo signalInfo, VideoPlayerConfig config, String lessonId) {
        play(context, videoInfo.getFile().getAbsolutePath());
    }

    private static void play(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
