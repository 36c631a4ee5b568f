/*
 * Stand-in for the playback core's outline entry of a room playback (not served): type 0 is a
 * document's title row, any other type a page of it, shown at offsetTimeStampMs.
 */
package com.baijiayun.playback.bean.roomOutline;

import java.io.Serializable;

public class RoomOutlineBean implements Serializable {
    private int type;
    private String docId;
    private String docName;
    private String text;
    private String pageUrl;
    private long offsetTimeStampMs;
    private boolean isSelected;

    public int getType() {
        return type;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getText() {
        return text;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public long getOffsetTimeStampMs() {
        return offsetTimeStampMs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
