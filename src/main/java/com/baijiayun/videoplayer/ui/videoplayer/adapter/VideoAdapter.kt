/*
 * Shows a list of videos in a RecyclerView. Each row gets its title, and its cover image is loaded
 * with Glide into a VideoViewHolder. setNewData swaps in a whole new list and redraws every row.
 * The window attach and detach hooks show the cover when a row comes on screen and hide it when
 * the row leaves.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel

import java.util.ArrayList

class VideoAdapter : RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * The adapter keeps its own list, which setNewData fills by copying, so later changes to the
     * caller's list are not seen until setNewData is called again.
     */
    private val videoModelList = ArrayList<VideoInfoModel>()

    override fun getItemCount(): Int {
        return videoModelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: ArrayList<VideoInfoModel>) {
        videoModelList.clear()
        videoModelList.addAll(data)
        // Rebinds every visible row without per-item change animations, since the whole list may
        // have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val model = videoModelList[position]
        holder.titleTv.text = model.title
        Glide.with(holder.itemView.context).load(model.prefaceUrl)
            .into(holder.prefaceIv)
    }

    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Every row that comes back on screen shows its cover again, even if it was hidden before
        // it was detached.
        holder.setCoverVisibility(View.VISIBLE)
    }

    override fun onViewDetachedFromWindow(holder: VideoViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.setCoverVisibility(View.GONE)
    }

}
