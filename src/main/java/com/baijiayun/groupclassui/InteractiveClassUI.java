/*
 * Starts InteractiveClassActivity through the base activity's start helper, passing on the model
 * that carries the room's entry data.
 */
package com.baijiayun.groupclassui;

import android.content.Context;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * Entry to the interactive small class (1v1, 1v4) room.
 */
public class InteractiveClassUI {

    /** Opens the small-class room for the given join code and user name. */
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        LiveRoomBaseActivity.start(context, InteractiveClassActivity.class, model);
    }
}
