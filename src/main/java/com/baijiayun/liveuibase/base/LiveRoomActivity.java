package com.baijiayun.liveuibase.base;

/**
 * The live class room screen.
 */
public class LiveRoomActivity extends LiveRoomBaseActivity {
}
