/*
 * Stand-in for the player core's album (not served): its videos in order.
 */
package com.baijiayun.videoplayer.bean;

import java.util.List;

public class AlbumInfoListModel {
    public List<AlbumInfoModel> list;
}
