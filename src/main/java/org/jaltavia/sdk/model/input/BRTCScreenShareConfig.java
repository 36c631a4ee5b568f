/*
 * A plain holder with one public field, null unless a caller sets it.
 */
package org.jaltavia.sdk.model.input;

import android.view.View;

/**
 * Settings of a screen share: the view floated over other apps while sharing, or none.
 */
public class BRTCScreenShareConfig {
    public View floatingView;
}
