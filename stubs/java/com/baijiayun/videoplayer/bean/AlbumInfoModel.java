/*
 * Stand-in for the player core's album entry (not served): one video of an album, its cover,
 * whether it has expired (1), and, once asked for, the token to play it with.
 */
package com.baijiayun.videoplayer.bean;

public class AlbumInfoModel {
    public String videoUnique;
    public String videoId;
    public String playerToken;
    public String name;
    public String prefaceUrl;
    public int isExpired;
}
