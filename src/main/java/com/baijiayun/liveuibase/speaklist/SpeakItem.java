/*
 * Gives the view, kind and identity of every speakers-list entry, placeholders included.
 */
package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/**
 * An item of the speakers list: the PPT, a user's video, or a placeholder.
 */
public interface SpeakItem {
    View getView();

    SpeakItemType getItemType();

    /** The user number, or "PPT". */
    String getIdentity();

    boolean isPlaceholderItem();
}
