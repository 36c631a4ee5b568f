package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/**
 * An item that can move between the room's places: the max screen, the main video, the speakers
 * list and full screen.
 */
public interface Switchable {
    View getView();

    SwitchableType getSwitchableType();
}
