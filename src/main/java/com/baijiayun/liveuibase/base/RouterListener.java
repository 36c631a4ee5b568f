/*
 * Lets windows and views reach the room screen: they can observe with its lifecycle, get its room
 * and report closed windows. The dismiss callbacks default to doing nothing, so an implementer
 * overrides only the ones it handles.
 */
package com.baijiayun.liveuibase.base;

import androidx.lifecycle.LifecycleOwner;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * The room screen as its windows and views see it: its lifecycle, the entered room, and the
 * windows it closes for them.
 */
public interface RouterListener extends LifecycleOwner {
    LiveRoom getLiveRoom();

    /** A roll call window closed (true: by the user). */
    default void onDismissRollCall(boolean byUser) {
    }

    /** The settings window is closed. */
    default void onDismissSetting() {
    }
}
