/*
 * Shows keyframe models as text rows, each with its description and time offset, and highlights
 * one row at a time. The selected row is tracked by the `isSelected` flag on each model, together
 * with `lastIndex`. `updateSelectedItem` moves that flag and redraws every row. `onBindViewHolder`
 * picks the background from the flag and passes row clicks, with their position, to the optional
 * listener. The page image and the placeholder are always hidden.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.videoplayer.ui.R

class MarkAdapter(private val context: Context) : RecyclerView.Adapter<MarkAdapter.PPTListViewHolder>() {

    private var keyFrameModelList: List<LPKeyFrameModel> = mutableListOf()
    /**
     * Index of the model whose `isSelected` this adapter last set to true; -1 means no row has
     * been highlighted yet.
     */
    private var lastIndex = -1
    private var itemClickListener: ((View, Int) -> Unit)? = null

    constructor(context: Context, roomOutlineBeanList: List<LPKeyFrameModel>) : this(context) {
        // Keeps a reference to the caller's list, so the `isSelected` changes made here also show
        // up on the caller's models.
        keyFrameModelList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return keyFrameModelList.size
    }

    fun setOnItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedItem(selectedIndex: Int) {
        // Selecting the same index again does nothing. For example, with `lastIndex` 2, selecting
        // 5 sets item 5 to true and item 2 to false, then sets `lastIndex` to 5. `selectedIndex`
        // must be within 0 until size, or the list lookup throws.
        if (lastIndex != selectedIndex) {
            keyFrameModelList[selectedIndex].isSelected = true
            if (lastIndex != -1) {
                keyFrameModelList[lastIndex].isSelected = false
            }
            lastIndex = selectedIndex
            // Two rows change, so the whole list is redrawn instead of a single item.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: PPTListViewHolder, @SuppressLint("RecyclerView") i: Int) {
        holder.tvPageText.text = keyFrameModelList[i].desc
        holder.tvPageTime.text = keyFrameModelList[i].timeOffset
        // Both branches set the background because row views are recycled. Without the else
        // branch, a reused row could keep the highlight from an earlier model.
        if (keyFrameModelList[i].isSelected) {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
        }
        holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
        holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))
        holder.ivPage.tag = keyFrameModelList[i].hashCode()
        holder.placeHolder.visibility = View.GONE
        holder.ivPage.visibility = View.GONE
        // The lambda captures the position `i` from bind time, and the listener receives that
        // position.
        holder.itemView.setOnClickListener { v: View ->
            if (itemClickListener != null) {
                itemClickListener?.invoke(v, i)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTListViewHolder {
        // `attachToRoot` is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false)
        return PPTListViewHolder(view)
    }

    inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
        var tvPageTime: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)
        var container: RelativeLayout = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)
        var ivPage: ImageView = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
        var placeHolder: LinearLayout = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
    }
}
