/*
 * Stand-in for the playback core's mark of a room playback (not served): a moment ("hh:mm:ss")
 * the teacher marked, with its description.
 */
package com.baijiayun.playback.bean.models;

import java.io.Serializable;

public class LPKeyFrameModel implements Serializable {
    public String timeOffset;
    public String desc;
    public boolean isSelected;
}
