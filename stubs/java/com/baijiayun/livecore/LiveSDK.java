/*
 * Stand-in for the live core's entry (com.baijiayun.livecore, not served). There is no live
 * server: entering checks the join code and opens a local room in three steps on the main thread.
 */
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;

public class LiveSDK {
    /** Audio keeps playing while the app is in the background. */
    public static boolean isAudioBackOpen;

    public static final int TOTAL_STEPS = 3;
    /** A join code with no letters or digits: the room cannot be found. */
    public static final long ERROR_CODE_ROOM_NOT_FOUND = -1;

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
        for (int step = 1; step <= TOTAL_STEPS; step++) {
            int s = step;
            handler.post(() -> {
                if (room.isQuit()) return;
                listener.onLaunchSteps(s, TOTAL_STEPS);
                if (s == TOTAL_STEPS) listener.onLaunchSuccess(room);
            });
        }
        return room;
    }
}
