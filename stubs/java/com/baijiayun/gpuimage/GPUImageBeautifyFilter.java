package com.baijiayun.gpuimage;

/** Stand-in for the skin smoothing and whitening filter (com.baijiayun.gpuimage, not served). */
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
