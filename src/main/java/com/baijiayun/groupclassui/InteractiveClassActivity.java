package com.baijiayun.groupclassui;

import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;

/**
 * The interactive small-class room screen.
 */
public class InteractiveClassActivity extends LiveRoomBaseActivity {
}
