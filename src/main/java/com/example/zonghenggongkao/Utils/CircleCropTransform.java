package com.example.zonghenggongkao.Utils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide transformation that cuts the image to a circle (head images); Glide's CircleCrop does
 * the work.
 */
public class CircleCropTransform extends CircleCrop {
}
