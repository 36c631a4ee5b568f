package com.baijiayun.videoplayer.bean.keyframe;

/**
 * Stand-in for the player core's key frame list item (not served).
 */
public interface KeyFrameBean {
}
