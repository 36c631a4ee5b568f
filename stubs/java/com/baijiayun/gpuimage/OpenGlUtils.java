/* Stand-in for the media engine's GL constants (com.baijiayun.gpuimage, not served). */
package com.baijiayun.gpuimage;

public final class OpenGlUtils {
    /** A full-screen quad, as two triangles in a strip. */
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private OpenGlUtils() {
    }
}
