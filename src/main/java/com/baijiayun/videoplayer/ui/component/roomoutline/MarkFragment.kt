/*
 * Hosts the keyframe list in a fragment. `newInstance` stores the models as a JSON string in the
 * arguments, and `onViewCreated` parses that string back into a list for a `MarkAdapter`. A row
 * click converts the row's time offset with `VideoPlayerUtils.formatDuration` and passes the
 * result to `itemClickListener`. The row is highlighted 400 ms later. Calls to
 * `updateSelectedItem` made before the view exists, or when the data is empty, do nothing because
 * `adapter` is still null.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import com.google.gson.reflect.TypeToken

class MarkFragment : Fragment() {

    companion object {
        fun newInstance(keyframeModeList: List<LPKeyFrameModel>): MarkFragment {
            return MarkFragment().apply {
                arguments = Bundle().apply {
                    // The list is saved as a string in the arguments Bundle, which the fragment
                    // keeps when it is recreated.
                    putString("mark_data",PBJsonUtils.toString(keyframeModeList))
                }
            }
        }
    }

    internal var adapter: MarkAdapter? = null

    private lateinit var binding: BjyPbFragmentPptPointBinding

    /**
     * This listener is read at click time, so it can be set either before or after the view is
     * created.
     */
    internal var itemClickListener: ((View, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BjyPbFragmentPptPointBinding.bind(view)
        // The `!!` throws if the fragment was created without arguments rather than through
        // `newInstance`.
        val mData = arguments!!.getString("mark_data")
        // If the string is missing or empty, the adapter stays null and the RecyclerView gets no
        // adapter.
        if (!TextUtils.isEmpty(mData)){
            val list = PBJsonUtils.parseString<List<LPKeyFrameModel>>(mData, object : TypeToken<List<LPKeyFrameModel>>() {}.type)
            adapter = MarkAdapter(view.context, list)
            adapter?.setOnItemClickListener { v, index ->
                val seek = VideoPlayerUtils.formatDuration(list[index].timeOffset)
                itemClickListener?.invoke(v,seek)
                // The highlight runs 400 ms after the click. It is posted on the fragment's view
                // and uses the clicked index.
                view.postDelayed({
                    adapter?.updateSelectedItem(index)
                }, 400)
            }
            binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
            binding.recyclerView.adapter = adapter
        }
    }

    fun setOnItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun updateSelectedItem(position: Int) {
        // Negative positions are ignored. A position at or beyond the list size still reaches the
        // adapter, where the list lookup throws.
        if (position < 0) return
        adapter?.updateSelectedItem(position)
    }
}
