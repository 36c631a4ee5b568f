/*
 * Exposes the view group that BaseWindow.moveTo adds a window's view to.
 */
package com.baijiayun.liveuibase.base;

import android.view.ViewGroup;

/**
 * A layer of the room screen that windows are placed on.
 */
public interface ILayer {
    ViewGroup getLayerView();
}
