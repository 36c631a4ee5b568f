/*
 * Takes the decoded bitmap from a Glide load into an ImageView and resizes the view's layout
 * params to the size ChatImageUtil computes from the bitmap's pixels and the dp limits. It then
 * shows the bitmap. On failure or clearing, Glide's error or placeholder drawable is shown
 * instead.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Bitmap
import android.widget.ImageView
import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows a loaded chat picture in its image view, sized between min and max dp on its sides.
 */
class BitmapCropTarget(view: ImageView, private val maxDp: Int, private val minDp: Int) : CustomViewTarget<ImageView, Bitmap>(view) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // calculateImageSize rewrites this array in place, so afterwards it holds the view's size
        // in pixels.
        val wh = intArrayOf(resource.width, resource.height)
        ChatImageUtil.calculateImageSize(wh, getDp(maxDp), getDp(minDp))
        // Assigning layoutParams again requests a new layout with the changed size.
        view.layoutParams = view.layoutParams.apply { width = wh[0]; height = wh[1] }
        view.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        view.setImageDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
