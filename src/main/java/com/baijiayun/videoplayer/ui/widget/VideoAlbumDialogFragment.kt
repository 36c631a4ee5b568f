/*
 * Shows the constructor's album list as a vertical list inside a dialog, highlighting one selected
 * entry and passing clicks on other entries to a registered listener. The inner adapter reads both
 * the list and currentIndex. currentIndex is written by updateList from outside and by item clicks
 * from inside, and each write is followed by a redraw of the affected rows. Clicking an expired
 * item only shows a toast. The dialog's window size is derived from the screen's longer side and
 * the current orientation.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.videoplayer.bean.AlbumInfoModel
import com.baijiayun.videoplayer.ui.R

class VideoAlbumDialogFragment(
    private val list: List<AlbumInfoModel> = emptyList(),
    private val isVideoPlay: Boolean = false
) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_video_album_dialog
    }

    override fun init(savedInstanceState: Bundle?, bundle: Bundle?) {
        // The title text depends only on isVideoPlay; the list content is the same in both cases.
        title(getString(if (isVideoPlay) R.string.bjy_pb_menu else R.string.bjy_pb_video_list))
        setTitleTextColor(
            ContextCompat.getColor(
                contextReference,
                R.color.base_theme_window_main_text_color_dark
            )
        )
        showCross()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.pb_window_color))
        // Reading adapter here is its first access, so the lazy adapter is built now with
        // contextReference.
        val view = contentView.findViewById<RecyclerView>(R.id.album_recycler)
        view.layoutManager = LinearLayoutManager(contextReference, RecyclerView.VERTICAL, false)
        view.adapter = adapter
    }

    /**
     * Only one listener is kept, and each setter call replaces the previous one. While it is null,
     * clicks still move the highlight but report nothing.
     */
    private var onAlbumItemClickListener: OnAlbumItemClickListener? = null

    fun setOnAlbumItemClickListener(onAlbumItemClickListener: OnAlbumItemClickListener) {
        this.onAlbumItemClickListener = onAlbumItemClickListener
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.dimAmount = 0.5f
        windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (hasWindowAnim()) {
            windowParams.windowAnimations = com.baijiayun.livebase.R.style.LiveBaseDialogAnim
        }
        // mw is the screen's longer side whatever the rotation. For a 1920x1080 screen, mw is
        // 1920.
        val mw: Int = Math.max(
            DisplayUtils.getScreenHeightPixels(contextReference),
            DisplayUtils.getScreenWidthPixels(contextReference)
        )
        // When the orientation value is 1, the width is set to -1 and the height to half of mw,
        // which is 960 in the example above. Otherwise the width is 40% of mw, which is 768, and
        // the height is set to -1.
        if (resources.configuration.orientation == 1) {
            windowParams.width = -1
            windowParams.height = mw / 2
        } else {
            windowParams.width = (mw * 0.4f).toInt()
            windowParams.height = -1
        }
        windowParams.gravity = 8388693
    }

    private val adapter: AlbumAdapter by lazy {
        AlbumAdapter(contextReference)
    }

    /**
     * A value of -1 means no row is highlighted. The selection changes only through updateList or
     * through a click on a row that is neither expired nor already selected.
     */
    private var currentIndex = -1
    /**
     * The adapter is an inner class, so it shares the fragment's list, currentIndex and listener
     * instead of holding copies.
     */
    inner class AlbumAdapter(private val context: Context) :
        RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {
        inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val albumIv: ImageView = itemView.findViewById(R.id.album_item_iv)
            val albumTv: TextView = itemView.findViewById(R.id.album_item_tv)
            val albumIconIv: ImageView = itemView.findViewById(R.id.album_selected_icon_iv)

            init {
                // The rounded background is set once per holder, not on every bind.
                albumIv.background = DrawableBuilder().cornerRadius(4.dp).build()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.bjy_item_video_album_recycler, parent, false)
            return AlbumHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
            val model: AlbumInfoModel = list[position]
            holder.albumTv.text = model.name
            model.prefaceUrl?.let {
                Glide.with(context).load(it).into(holder.albumIv)
            }
            // Expired items get a darkened cover
            val colorMatrix = ColorMatrix()
            if (model.isExpired == 1) {
                colorMatrix.set(
                    floatArrayOf(
                        0.4f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.4f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.4f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            } else {
                // Holders are recycled, so the matrix must be reset. Otherwise a row reused from
                // an expired item would keep the darkened cover.
                colorMatrix.reset()
            }
            val filter = ColorMatrixColorFilter(colorMatrix)
            holder.albumIv.colorFilter = filter
            // The selected row gets blue text and a visible icon, and every other row is put back
            // to white text with the icon gone, because recycled views may carry the old state.
            if (position == currentIndex) {
                holder.albumTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.live_blue
                    )
                )
                holder.albumIconIv.visibility = View.VISIBLE
            } else {
                holder.albumTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.albumIconIv.visibility = View.GONE
            }
            holder.itemView.setOnClickListener { v ->
                if (position == currentIndex) return@setOnClickListener
                // Expired items never become selected or reach the listener.
                if (model.isExpired == 1) {
                    Toast.makeText(
                        v.context,
                        v.context.getString(R.string.bjy_pb_is_expired),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // Both the previously selected row and the newly selected row are redrawn, so only
                // those two rows change. Afterwards the listener receives the new index.
                val oldIndex = currentIndex
                currentIndex = holder.absoluteAdapterPosition
                this.notifyItemChanged(oldIndex)
                this.notifyItemChanged(currentIndex)
                onAlbumItemClickListener?.onAlbumItemClick(currentIndex)
            }
        }
    }

    interface OnAlbumItemClickListener {
        fun onAlbumItemClick(position: Int)
    }

    /**
     * The selection is set without calling the listener. All rows are redrawn because the index
     * may jump to any position.
     */
    fun updateList(index: Int) {
        currentIndex = index
        adapter.notifyDataSetChanged()
    }
}
