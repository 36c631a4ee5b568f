/*
 * Stand-in for the live core's double-tap listener of the PPT (com.baijiayun.livecore, not
 * served): on the page, or on a drawn shape.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

public abstract class OnDoubleTapListener2 {
    public abstract void onDoubleTapConfirmed();

    public abstract void onDoubleTapOnShape(Shape shape);
}
