/*
 * Stand-in for the live core's laser-pointer touch sent to the room (com.baijiayun.livecore, not
 * served): where on the page, and the touch's action.
 */
package com.baijiayun.livecore.models;

public class LPMotionEvent {
    public int action;
    public float x;
    public float y;
}
