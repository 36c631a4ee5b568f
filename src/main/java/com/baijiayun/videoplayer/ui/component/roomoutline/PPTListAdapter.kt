/*
 * Shows a room outline as a RecyclerView list. Beans of type 0 render as a document-name header,
 * and all other types render as a page row with text, a formatted offset time, a selected or
 * normal background and a page image loaded with Glide. The list comes from the secondary
 * constructor or from setNewData. Row clicks go to the listener from setOnItemClickListener along
 * with the adapter position. updateSelectedItem flips isSelected on the beans, so the next bind of
 * those rows picks the matching background.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.util.VideoPlayerUtils

class PPTListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is held by reference, so the isSelected changes made by updateSelectedItem write
     * into the caller's list.
     */
    private var roomOutlineBeanList: List<RoomOutlineBean> = ArrayList()
    private var itemClickListener: ((View, Int) -> Unit)? = null

    /**
     * Index of the row currently marked selected, or -1 when none has been marked. setNewData does
     * not reset it.
     */
    private var lastIndex = -1

    constructor (context: Context, roomOutlineBeanList: List<RoomOutlineBean>) : this(context) {
        this.roomOutlineBeanList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return roomOutlineBeanList.size
    }

    /**
     * The bean's type picks the holder in onCreateViewHolder: 0 means a header, and any other
     * value means a page row.
     */
    override fun getItemViewType(position: Int): Int {
        return roomOutlineBeanList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Header rows only show the document name. Everything in the else branch applies to page
        // rows.
        if (holder is PPTTextViewHolder) {
            holder.tvPPTName.text = roomOutlineBeanList[position].docName
        } else {
            // Any holder that is not a header was created for a non-zero view type, so this cast
            // holds.
            holder as PPTListViewHolder
            holder.tvPageText.text = roomOutlineBeanList[position].text
            holder.tvPageTime.text = VideoPlayerUtils.formatDurationMs(roomOutlineBeanList[position].offsetTimeStampMs)

            // The background is set in both branches because a recycled holder keeps whatever
            // background it last had.
            if (roomOutlineBeanList[position].isSelected) {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
            }
            holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
            holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))

            // Tag the image view so a late Glide result for a recycled holder is ignored
            holder.ivPage.tag = roomOutlineBeanList[position].hashCode()

            // The row is reset to the placeholder first, so a recycled holder does not show the
            // previous item's image while the new one loads.
            holder.placeHolder.visibility = View.VISIBLE
            holder.ivPage.visibility = View.GONE

            // With a non-empty pageUrl, the bitmap loads with a 10% thumbnail first and rounded
            // corners of 12.getDp(). The result goes to a custom target rather than straight into
            // ivPage, so the tag check can run before it is shown.
            if (!TextUtils.isEmpty(roomOutlineBeanList[position].pageUrl)) {
                Glide.with(context).asBitmap().load(roomOutlineBeanList[position].pageUrl)
                    .thumbnail(0.1f)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12.getDp())))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // If the holder has been rebound to another item since the request,
                            // the tag differs and the bitmap is dropped, leaving that item's own
                            // placeholder state as it is.
                            if (holder.ivPage.tag == roomOutlineBeanList[position].hashCode()) {
                                (holder as PPTListViewHolder).placeHolder.visibility = View.GONE
                                (holder as PPTListViewHolder).ivPage.visibility = View.VISIBLE
                                (holder as PPTListViewHolder).ivPage.setImageBitmap(resource)
                            }
                        }
                    })
            } else {
                // Without a page URL, neither the placeholder nor an image is shown.
                holder.placeHolder.visibility = View.GONE
                holder.ivPage.visibility = View.GONE
            }

            // The position captured at this bind is what the listener receives.
            holder.itemView.setOnClickListener { v ->
                itemClickListener?.invoke(v, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 0 maps to PPTTextViewHolder. Every other type, such as 1 or 2, maps to
        // PPTListViewHolder.
        return if (viewType == 0) {
            PPTTextViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.bjy_pb_player_item_ppt_room_outline, parent, false)
            )
        } else {
            PPTListViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false)
            )
        }
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    fun setNewData(roomOutlineBeanList: List<RoomOutlineBean>) {
        this.roomOutlineBeanList = roomOutlineBeanList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Example: with lastIndex 2 and selectedIndex 5, bean 5 is marked selected, bean 2 is cleared,
     * both rows are rebound and 5 is stored. A repeat call with 5 returns at once. selectedIndex
     * must lie within the current list, and so must lastIndex.
     */
    fun updateSelectedItem(selectedIndex: Int) {
        if (lastIndex == selectedIndex) {
            return
        }
        roomOutlineBeanList[selectedIndex].isSelected = true
        notifyItemChanged(selectedIndex)
        if (lastIndex != -1) {
            roomOutlineBeanList[lastIndex].isSelected = false
            notifyItemChanged(lastIndex)
        }
        lastIndex = selectedIndex
    }

    inner class PPTTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPPTName: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_name)
    }

    inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
        var tvPageTime: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)

        var container: RelativeLayout = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)

        var ivPage: ImageView = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
        var placeHolder: LinearLayout = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
    }
}
