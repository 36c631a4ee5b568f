/*
 * Stand-in for the live core's shape drawn on a PPT page (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

public class Shape {
}
