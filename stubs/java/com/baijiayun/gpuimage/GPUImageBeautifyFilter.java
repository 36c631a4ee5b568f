/* Stand-in for the skin smoothing and whitening filter (com.baijiayun.gpuimage, not served). */
package com.baijiayun.gpuimage;

public class GPUImageBeautifyFilter extends GPUImageFilter {

    private float beautyLevel;
    private float whitenessLevel;

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }
}
