/*
 * Stand-in for the live core's web page shown to the room (com.baijiayun.livecore, not served):
 * its address, who opened it (user number), whether it is open, and whether that user shares the
 * screen with it.
 */
package com.baijiayun.livecore.models;

public class LPWebPageInfoModel {
    public String id;
    public String url;
    public boolean isScreenShare;
    private boolean openStatus;

    public boolean isOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }
}
