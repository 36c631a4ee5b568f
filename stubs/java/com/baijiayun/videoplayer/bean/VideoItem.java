/*
 * Stand-in for the player core's video info (not served), as the playback server answers it: the
 * video's id, title and address, and its courseware outline (null when it has none).
 */
package com.baijiayun.videoplayer.bean;

public class VideoItem {
    public String videoId;
    public String title;
    public String url;
    public TripartiteScreen tripartiteScreen;
}
