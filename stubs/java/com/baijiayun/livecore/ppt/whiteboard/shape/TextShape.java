/*
 * Stand-in for the live core's text drawn on a PPT page (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

public class TextShape extends Shape {
    public String text;

    public String getText() {
        return text;
    }
}
