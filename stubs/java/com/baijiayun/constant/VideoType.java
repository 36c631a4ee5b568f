/*
 * Stand-in for the player core's kind of video (com.baijiayun.constant, not served): the lesson
 * content itself.
 */
package com.baijiayun.constant;

public enum VideoType {
    ContentVideo
}
