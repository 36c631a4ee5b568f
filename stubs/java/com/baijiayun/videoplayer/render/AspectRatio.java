/*
 * Stand-in for the player core's render scaling (not served): keep the video's shape inside the
 * view, or fill the whole view.
 */
package com.baijiayun.videoplayer.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT,
    AspectRatio_FILL_PARENT
}
