/*
 * Looks up the row's video container, title and cover views once, when the holder is built, so
 * each rebind reuses them; setCoverVisibility changes only the cover image.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.videoplayer.ui.R

class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)
    var titleTv: TextView= itemView.findViewById(R.id.title_tv)
    var prefaceIv: ImageView= itemView.findViewById(R.id.preface_iv)

    fun setCoverVisibility(visibility:Int){
        prefaceIv.visibility = visibility
    }
}
