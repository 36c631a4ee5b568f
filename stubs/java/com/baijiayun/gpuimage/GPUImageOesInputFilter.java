/* Stand-in for the camera texture input filter (com.baijiayun.gpuimage, not served). */
package com.baijiayun.gpuimage;

public class GPUImageOesInputFilter extends GPUImageFilter {
}
