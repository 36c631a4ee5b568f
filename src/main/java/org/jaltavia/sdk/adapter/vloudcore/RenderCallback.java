/*
 * Package-private, single-method callback carrying a first frame's width and height.
 */
package org.jaltavia.sdk.adapter.vloudcore;

/**
 * Told the size of the first frame a renderer gets.
 */
interface RenderCallback {
    void onFrameSize(int width, int height);
}
