package com.baijiayun.videoplayer.bean;

import java.util.List;

/**
 * Stand-in for the player core's album (not served): its videos in order.
 */
public class AlbumInfoListModel {
    public List<AlbumInfoModel> list;
}
