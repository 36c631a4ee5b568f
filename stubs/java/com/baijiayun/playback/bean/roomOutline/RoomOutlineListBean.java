/*
 * Stand-in for the playback core's outline of a room playback (not served): the documents' pages
 * in time order and the teacher's marks.
 */
package com.baijiayun.playback.bean.roomOutline;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;

import java.util.ArrayList;

public class RoomOutlineListBean {
    public ArrayList<RoomOutlineBean> list;
    public ArrayList<LPKeyFrameModel> marks;
}
