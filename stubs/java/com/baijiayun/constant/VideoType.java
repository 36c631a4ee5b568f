package com.baijiayun.constant;

/**
 * Stand-in for the player core's kind of video (com.baijiayun.constant, not served): the lesson
 * content itself.
 */
public enum VideoType {
    ContentVideo
}
