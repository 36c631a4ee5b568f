package com.baijiayun.videoplayer.ui.activity;

/**
 * The playback screen, as its presenters see it.
 */
public interface PBRoomRouterListener {
}
