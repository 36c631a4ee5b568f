/*
 * Stand-in for the player core's courseware outline of a video (not served): the outline entries
 * (page, title, time in seconds) and where the page pictures are
 * ({ppt.url.baseUrl}/{fid}_{sn}_{page}.png).
 */
package com.baijiayun.videoplayer.bean;

import java.util.List;

public class TripartiteScreen {
    public Txt txt;
    public Ppt ppt;

    public static class Txt {
        public List<ContentBean> content;
    }

    public static class ContentBean {
        public int page;
        public String outline;
        public int time;
        public transient boolean isChecked;
    }

    public static class Ppt {
        public String fid;
        public String sn;
        public Url url;
    }

    public static class Url {
        public String baseUrl;
    }
}
