/*
 * Lists the outline entries of a TripartiteScreen and keeps one entry flagged as checked, tracked
 * by index. setData installs the list and flags the entry at index, setChecked moves the flag to
 * follow the playing time, and a tap on a row moves it too and passes that entry's time to the
 * listener. Each move clears the old entry, flags the new one and rebinds both rows, so the beans'
 * isChecked flags are the state the bound views read.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes

class PPTOutlineAdapter(private val hasImg: Boolean = false) : RecyclerView.Adapter<PPTOutlineAdapter.PPTOutlineViewHolder>() {
    /**
     * Position of the flagged entry in txt.content; setChecked and the click handler both read it
     * to unflag the old row before moving the flag.
     */
    private var index = 0 //默认第一个
    /**
     * Receives the time of a tapped entry; it is not called when setChecked moves the selection
     * during playback.
     */
    private var listener: ((Int) -> Unit)? = null
    private var tripartiteScreen: TripartiteScreen? = null

    override fun getItemCount(): Int {
        return tripartiteScreen?.txt?.content?.size ?: 0
    }

    fun setChecked(currentTime: Int) {
        tripartiteScreen?.run {
            if (txt?.content.isNullOrEmpty()) {
                return
            }
            // findIndexWithTimes maps the playing time to a content position; nothing changes
            // while that position is already flagged, so repeated ticks within one entry cause no
            // rebind.
            val selectIndex = findIndexWithTimes(txt.content, currentTime)
            if (selectIndex != index) {
                txt.content[index].isChecked = false //上一个选中的index取消选中
                txt.content[selectIndex].isChecked = true //新的选中的选中
                notifyItemChanged(index)
                notifyItemChanged(selectIndex)
                index = selectIndex
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(tripartiteScreen: TripartiteScreen) {
        this.tripartiteScreen = tripartiteScreen
        // A reload keeps the user's selection index while it fits the new list, else falls back
        // to entry 0; only that entry stays flagged.
        val content = tripartiteScreen.txt.content
        content.forEach { it.isChecked = false }
        if (index >= content.size) index = 0
        if (content.isNotEmpty()) {
            content[index].isChecked = true
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PPTOutlineViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val t = tripartiteScreen ?: return
        val bean = t.txt.content[position]
        // An entry without outline text is titled by its page number, e.g. page 3 gets the
        // page-title string formatted with 3.
        val title = if (TextUtils.isEmpty(bean.outline)) holder.itemView.context.getString(R.string.bjy_player_video_ppt_page_title, bean.page) else bean.outline
        holder.contentTv.text = title
        // Thumbnails are loaded only when the adapter was built with hasImg.
        if (hasImg) {
            holder.playContentIv.visibility = View.VISIBLE
            // The thumbnail URL joins the PPT base URL, fid, sn and the entry's page, e.g. fid 10,
            // sn 2, page 5 gives baseUrl/10_2_5.png.
            val imgUrl = "${t.ppt.url.baseUrl}/${t.ppt.fid}_${t.ppt.sn}_${bean.page}.png"
            Glide.with(holder.itemView.context)
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(4.dp)))
                .into(holder.playContentIv)
        }

        // The row, text and status icon all take their selected state from the bean's flag, so
        // their selectors highlight the checked entry.
        holder.itemView.isSelected = bean.isChecked
        holder.contentTv.isSelected = bean.isChecked
        holder.playStatusIv.isSelected = bean.isChecked
        holder.itemView.setOnClickListener {
            // Tapping the row that is already flagged does nothing, so it neither rebinds nor
            // seeks.
            if (index != position) {
                t.txt.content[index].isChecked = false //上一个选中的index取消选中
                bean.isChecked = true //新的选中的选中
                notifyItemChanged(index)
                notifyItemChanged(position)
                index = position
                listener?.invoke(bean.time)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTOutlineViewHolder {
        return PPTOutlineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_outline_triple, parent, false))
    }

    inner class PPTOutlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentTv: TextView = itemView.findViewById(R.id.content_tv)
        val playStatusIv: ImageView = itemView.findViewById(R.id.play_status_iv)
        val playContentIv: ImageView = itemView.findViewById(R.id.play_content_iv)
    }
}
