/*
 * Takes a decoded GifDrawable from Glide, sizes the ImageView from the GIF's intrinsic size
 * through ChatImageUtil, shows it and starts it playing. When Glide clears the target, the GIF in
 * the view is stopped before the placeholder replaces it. A failed load shows Glide's error
 * drawable.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Plays a loaded chat GIF in its image view, sized between min and max dp on its sides.
 */
class GifCropTarget(view: ImageView, private val maxDp: Int, private val minDp: Int) : CustomViewTarget<ImageView, GifDrawable>(view) {
    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        // Intrinsic size in pixels; calculateImageSize rewrites the array to the view's size.
        val wh = intArrayOf(resource.intrinsicWidth, resource.intrinsicHeight)
        ChatImageUtil.calculateImageSize(wh, getDp(maxDp), getDp(minDp))
        view.layoutParams = view.layoutParams.apply { width = wh[0]; height = wh[1] }
        view.setImageDrawable(resource)
        // A GifDrawable does not play until start is called.
        resource.start()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setImageDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        resourceStop()
        view.setImageDrawable(placeholder)
    }

    /**
     * The safe cast makes this do nothing when the view holds another drawable or none.
     */
    private fun resourceStop() {
        (view.drawable as? GifDrawable)?.stop()
    }
}
