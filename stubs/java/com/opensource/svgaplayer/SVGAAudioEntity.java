/*
 * Stand-in for one sound of an SVGA animation (com.opensource.svgaplayer, not served): the stream id
 * it plays under, null while not playing.
 */
package com.opensource.svgaplayer;

public class SVGAAudioEntity {

    private Integer playID;

    public Integer getPlayID() {
        return playID;
    }

    public void setPlayID(Integer playID) {
        this.playID = playID;
    }
}
