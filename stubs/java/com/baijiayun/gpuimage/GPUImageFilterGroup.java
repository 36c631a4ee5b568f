/*
 * Stand-in for the media engine's chain of GL filters (com.baijiayun.gpuimage, not served): keeps
 * the filters in order; with no GL, drawing does nothing.
 */
package com.baijiayun.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(GPUImageFilter filter) {
        filters.remove(filter);
    }

    @Override
    public void ifNeedInit() {
        super.ifNeedInit();
        for (GPUImageFilter filter : filters) {
            filter.ifNeedInit();
        }
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void setTextureTransform(float[] matrix) {
    }

    public void draw(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }
}
