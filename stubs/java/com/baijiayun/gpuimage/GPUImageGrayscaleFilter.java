package com.baijiayun.gpuimage;

/** Stand-in for the grayscale filter (com.baijiayun.gpuimage, not served). */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
