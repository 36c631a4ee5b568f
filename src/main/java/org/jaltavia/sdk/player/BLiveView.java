/*
 * Lets a player reach the Android view it draws into.
 */
package org.jaltavia.sdk.player;

import android.view.View;

/**
 * A view that shows a pulled live stream.
 */
public interface BLiveView {
    View getView();
}
