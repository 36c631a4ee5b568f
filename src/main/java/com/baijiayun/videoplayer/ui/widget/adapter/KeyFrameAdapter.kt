/*
 * Shows key frames (thumbnail, time, description) in a RecyclerView and highlights the one whose
 * time is the latest at or before the current playback offset. setData parses each item's "h:m:s"
 * timeOffset into seconds, builds a seconds-to-index map and picks the first highlighted row.
 * update(offset) then scans that map, rebinds the old and new rows and scrolls the RecyclerView
 * given to bindRecycler. Descriptions longer than two lines are collapsed and expand when the text
 * is tapped, while a tap on the row passes its item to action.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbPlayerItemKeyFrameBinding

class KeyFrameAdapter(
    private val context: Context,
    private var currentOffset: Int,
    private val action: ((KeyFrameModel.KeyFrameInfo) -> Unit)? = null,
) : BaseAdapter<KeyFrameAdapter.KeyFrameViewHolder>() {

    /**
     * Gives each row a 4dp rounded background with one fill when normal and another when selected,
     * which is how the isSelected flag set in onBindViewHolder shows the highlighted frame.
     */
    class KeyFrameViewHolder(val binding: BjyPbPlayerItemKeyFrameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.background = StateListDrawableBuilder()
                .normal(
                    DrawableBuilder().solidColor(Color.parseColor("#1AC7D0E6")).cornerRadius(getDp(4))
                        .build()
                )
                .selected(
                    DrawableBuilder().solidColor(Color.parseColor("#FF1E5EFF")).cornerRadius(getDp(4))
                        .build()
                )
                .build()

        }
    }

    /**
     * Stays null until bindRecycler is called, and update only scrolls when it is set.
     */
    private var recycler: RecyclerView? = null
    fun bindRecycler(recyclerView: RecyclerView) {
        recycler = recyclerView
    }

    /**
     * 时间戳index map
     */
    private val map = mutableMapOf<Int, Int>()

    /**
     * 上一个匹配到的位置
     */
    private var lastPosition = -1

    /**
     * 标题首行的字符数
     */
    private var firstLineCount = 6

    /**
     * 将时间戳转换为 秒数位置的map
     */
    private fun convertOffset2PositionMap() {
        // Clearing first drops indexes left from an earlier list; keys are seconds and values are
        // list indexes, so two items with the same second keep the later index.
        map.clear()
        (0 until list.size).forEach {
            // Every element must be a KeyFrameInfo, otherwise this cast throws.
            val time = (list[it] as KeyFrameModel.KeyFrameInfo).timeOffset
            val second = timeToSecond(time)
            map[second] = it
            // Because the loop runs in list order, lastPosition ends on the last item at or before
            // currentOffset, e.g. times 0, 30 and 90 seconds with offset 45 give index 1.
            if (second <= currentOffset) {
                lastPosition = it
            }
        }
    }

    /**
     * 找到当前进度需要的item位置
     */
    private fun findRangePosition(): Int {
        // -1 means no frame starts at or before the offset.
        var findPosition = -1
        // The map keeps insertion order, so this walks keys in list order and stops at the first
        // key past the offset; the result matches the playback time only when the list is sorted
        // by time.
        for (pair in map) {
            if (pair.key <= currentOffset) {
                findPosition = pair.value
            } else {
                break
            }
        }
        return findPosition
    }

    /**
     * Parses "hh:mm:ss" into seconds, e.g. "01:02:03" gives 3723; a string without three numeric
     * colon-separated parts throws.
     */
    private fun timeToSecond(time: String): Int {
        val splits = time.split(":")
        return splits[0].toInt() * 3600 + splits[1].toInt() * 60 + splits[2].toInt()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun setData(data: List<KeyFrameBean>?) {
        list = data
        // The map and lastPosition are rebuilt before notifying, so rows bound after the refresh
        // already see the new highlight.
        convertOffset2PositionMap()
        notifyDataSetChanged()
    }

    override fun update(offset: Int) {
        currentOffset = offset
        val findPosition = findRangePosition()
        val localLast = lastPosition
        // Work happens only when the highlighted row changes, so repeated progress ticks inside
        // one frame's range do nothing.
        if (findPosition != localLast) {
            // Both rows are rebound so the old row loses the selected background and the new one
            // gains it.
            notifyItemChanged(localLast)
            lastPosition = findPosition
            notifyItemChanged(lastPosition)
            recycler?.layoutManager?.scrollToPosition(
                lastPosition
            )
        }


    }

    override fun onBindViewHolder(holder: KeyFrameViewHolder, position: Int) {
        val item = list[position] as KeyFrameModel.KeyFrameInfo
        holder.binding.apply {
            root.isSelected = lastPosition == position
            keyframeTimeTv.text = item.timeOffset
            keyFrameNameTv.text = item.description
            // The text layout exists only after measuring, so the line count is read in a posted
            // runnable.
            keyFrameNameTv.post {
                val layout = keyFrameNameTv.layout
                if (layout != null) {
                    val lines = layout.lineCount
                    if (lines > 2) {
                        val lineStart = layout.getLineStart(0)
                        // firstLineCount is a single adapter field, so each row that measures
                        // overwrites it.
                        firstLineCount = layout.getLineEnd(0) - lineStart
                        if (firstLineCount > item.description.length) {
                            firstLineCount = item.description.length
                        }
                        // Keeps just under two first-line widths, e.g. 6 characters per line give
                        // 11 characters, capped at the description length.
                        val collapsedEnd =
                            (firstLineCount * 2 - 1).coerceAtMost(item.description.length)
                        var open =
                            item.description.substring(
                                0,
                                collapsedEnd
                            )

                        keyFrameNameTv.text = open
                        openName.visibility = View.VISIBLE
                        openName.rotation = -90f
                        openName.isSelected = false

                        // openName's selected state records whether the text is expanded; each tap
                        // swaps between the collapsed prefix and the full description and turns
                        // the arrow between -90 and 90 degrees.
                        keyFrameNameTv.setOnClickListener {
                            if (openName.isSelected) {
                                open = item.description.substring(
                                    0,
                                    collapsedEnd
                                )
                                keyFrameNameTv.text = open
                                openName.rotation = -90f
                                openName.isSelected = false
                            } else {
                                open =
                                    item.description.substring(0, item.description.length)
                                keyFrameNameTv.text = open
                                openName.rotation = 90f
                                openName.isSelected = true
                            }
                        }
                    } else {
                        // Short descriptions hide the arrow and remove the listener, because a
                        // recycled holder may still carry them from a longer item.
                        openName.visibility = View.GONE
                        keyFrameNameTv.setOnClickListener(null)
                    }
                }
            }
            Glide.with(context)
                .load(item.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(getDp(4))))
                .into(keyFrameImageIv)
            root.setOnClickListener {
                action?.invoke(item)
            }
        }
    }

    /**
     * Inflates without attaching, since RecyclerView adds the item view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyFrameViewHolder {
        val binding = BjyPbPlayerItemKeyFrameBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.bjy_pb_player_item_key_frame,
                parent,
                false
            )
        )
        return KeyFrameViewHolder(binding)
    }

}
