/*
 * Stand-in for the player core's key frames of a video (not served): pictures of moments worth
 * jumping to, each at its time ("h:m:s") with a description.
 */
package com.baijiayun.videoplayer.bean.keyframe;

import java.util.List;

public class KeyFrameModel {
    public List<KeyFrameInfo> list;

    public static class KeyFrameInfo implements KeyFrameBean {
        public String timeOffset;
        public String description;
        public String imageUrl;
    }
}
