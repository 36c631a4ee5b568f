/*
 * Stand-in for the media engine's GL frame buffer (com.baijiayun.gpuimage, not served); with no GL
 * its ids stay 0.
 */
package com.baijiayun.gpuimage;

public class FrameBuffer {

    public FrameBuffer(int width, int height) {
    }

    public void init() {
    }

    public void destroy() {
    }

    public int getFrameBufferId() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }
}
