/* Stand-in for the media engine's texture coordinates (com.baijiayun.gpuimage, not served). */
package com.baijiayun.gpuimage;

public final class TextureRotationUtil {
    /** Texture coordinates matching OpenGlUtils.CUBE with no rotation. */
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private TextureRotationUtil() {
    }
}
