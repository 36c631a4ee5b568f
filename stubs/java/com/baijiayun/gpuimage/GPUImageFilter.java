/*
 * Stand-in for the media engine's GL image filter (com.baijiayun.gpuimage, not served). There is
 * no GL here: filters keep their settings and draw nothing.
 */
package com.baijiayun.gpuimage;

public class GPUImageFilter {

    private boolean initialized;

    public void ifNeedInit() {
        initialized = true;
    }
}
