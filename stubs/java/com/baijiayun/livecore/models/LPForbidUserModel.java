/*
 * Stand-in for the live core's user barred from chatting (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

public class LPForbidUserModel {
    public LPUserModel user;
    /** Seconds left of the bar. */
    public long duration;
}
