/*
 * Stand-in for the ninegridimageview library (com.jaeger.ninegridimageview), which is not served:
 * written from the app's calls. Tap callback of one image of a NineGridImageView.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
