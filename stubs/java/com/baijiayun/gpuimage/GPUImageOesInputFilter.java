package com.baijiayun.gpuimage;

/** Stand-in for the camera texture input filter (com.baijiayun.gpuimage, not served). */
public class GPUImageOesInputFilter extends GPUImageFilter {
}
