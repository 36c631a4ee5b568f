/*
 * Stand-in for the live core's homework file handed in to a room (com.baijiayun.livecore, not
 * served): its id (the key of its download) and name.
 */
package com.baijiayun.livecore.models.file.homework;

public class LPHomeworkModel {
    public String homeworkId;
    public String name;
}
