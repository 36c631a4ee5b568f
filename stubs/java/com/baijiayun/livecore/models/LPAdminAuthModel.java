/*
 * Stand-in for the live core's rights of an assistant (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models;

public class LPAdminAuthModel {
    public boolean classStartEnd;
    public boolean painter;
    public boolean documentUpload;
}
