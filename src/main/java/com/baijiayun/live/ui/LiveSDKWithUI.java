/*
 * Static entry point that starts LiveRoomActivity through LiveRoomBaseActivity.start, passing the
 * join-code model unchanged. It holds no state.
 */
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomActivity;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * Entry to the live class (大班课) room.
 */
public class LiveSDKWithUI {

    /** Opens the live room for the given join code and user name. */
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, LiveRoomActivity.class, model);
    }
}
