/*
 * Stand-in for the live core's entry (com.baijiayun.livecore, not served). Entering checks the join
 * code, asks the live server (the backend stand-in's live/room, at the system property
 * bjy.live.base.url, else api.base.url) for the room's number, template and partner settings, and opens a
 * local room with them in three steps on the main thread.
 */
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPPartnerConfig;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveSDK {
    /** Audio keeps playing while the app is in the background. */
    public static boolean isAudioBackOpen;

    public static final int TOTAL_STEPS = 3;
    /** No room has the join code (or it has no letters or digits). */
    public static final long ERROR_CODE_ROOM_NOT_FOUND = -1;
    /** The live server could not be reached. */
    public static final long ERROR_CODE_NETWORK = -2;

    private static final OkHttpClient client = new OkHttpClient();

    /** The live service's deploy: its web host is LPConstants.HOSTS_WEB at this type. */
    public static LPConstants.LPDeployType getDeployType() {
        return LPConstants.LPDeployType.Product;
    }

    public static LiveRoom enterRoom(Context context, String joinCode, String userName, LPLaunchListener listener) {
        LiveRoom room = new LiveRoom(joinCode, userName);
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(joinCode) || !joinCode.matches("[A-Za-z0-9]+")) {
            handler.post(() -> listener.onLaunchError(new LPError(ERROR_CODE_ROOM_NOT_FOUND, "参加码无效，找不到教室")));
            return room;
        }
        HttpUrl url = HttpUrl.get(System.getProperty("bjy.live.base.url",
                System.getProperty("api.base.url", "http://127.0.0.1:8080/")) + "live/room").newBuilder().addQueryParameter("joinCode", joinCode).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                handler.post(() -> listener.onLaunchError(new LPError(ERROR_CODE_NETWORK, "网络连接失败，请检查网络后重试")));
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                JSONObject reply = JSON.parseObject(response.body().string());
                if (reply.getIntValue("code") != 0) {
                    handler.post(() -> listener.onLaunchError(new LPError(ERROR_CODE_ROOM_NOT_FOUND, reply.getString("msg"))));
                    return;
                }
                JSONObject data = reply.getJSONObject("data");
                String template = data.getString("templateType");
                LPPartnerConfig config = data.getObject("partnerConfig", LPPartnerConfig.class);
                room.setRoomData(data.getLongValue("roomId"), template == null ? LPConstants.TemplateType.SINGLE_VIDEO : LPConstants.TemplateType.valueOf(template),
                        config == null ? new LPPartnerConfig() : config);
                launch(room, handler, listener);
            }
        });
        return room;
    }

    private static void launch(LiveRoom room, Handler handler, LPLaunchListener listener) {
        for (int step = 1; step <= TOTAL_STEPS; step++) {
            int s = step;
            handler.post(() -> {
                if (room.isQuit()) return;
                listener.onLaunchSteps(s, TOTAL_STEPS);
                if (s == TOTAL_STEPS) listener.onLaunchSuccess(room);
            });
        }
    }
}
