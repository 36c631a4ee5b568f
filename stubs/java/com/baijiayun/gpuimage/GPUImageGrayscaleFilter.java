/* Stand-in for the grayscale filter (com.baijiayun.gpuimage, not served). */
package com.baijiayun.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
