/*
 * Stand-in for the live core's audio or video courseware of a room (com.baijiayun.livecore, not
 * served): its name.
 */
package com.baijiayun.livecore.models.courseware;

public class LPMediaCoursewareModel {
    public String name;
}
