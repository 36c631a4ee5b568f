/*
 * Stand-in for the player core's key frame list item (not served).
 */
package com.baijiayun.videoplayer.bean.keyframe;

public interface KeyFrameBean {
}
