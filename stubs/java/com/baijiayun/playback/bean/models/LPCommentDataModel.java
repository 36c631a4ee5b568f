/*
 * Stand-in for the playback core's page of video comments (not served): the comments of the page
 * and how many there are in all. currentUserComment marks the viewer's own comments.
 */
package com.baijiayun.playback.bean.models;

import java.util.List;

public class LPCommentDataModel {
    public int total;
    public List<LPCommentItemModel> comments;

    public static class LPCommentItemModel {
        public String id;
        public String name;
        public String avatar;
        public String comment;
        public String updateTime;
        public boolean isTop;
        public boolean isLike;
        public boolean currentUserComment;
    }
}
