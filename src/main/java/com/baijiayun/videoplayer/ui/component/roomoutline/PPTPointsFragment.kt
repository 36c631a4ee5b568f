/*
 * Hosts the room outline list in a fragment. newInstance serialises the beans to JSON in the
 * arguments, and onViewCreated parses them back, builds a PPTListAdapter and attaches it. A row
 * click becomes a seek time in whole seconds for the outer listener, and the clicked row is
 * highlighted after a short delay. A selection request that arrives before the adapter exists is
 * kept in currentPosition and applied once the adapter is built.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.google.gson.reflect.TypeToken

class PPTPointsFragment : Fragment() {

    private lateinit var binding: BjyPbFragmentPptPointBinding
    private var itemClickListener: ((View, Int) -> Unit)? = null

    /**
     * Pending selection index, saved while the adapter is null. -1 means none is pending.
     */
    private var currentPosition = -1
    private var adapter: PPTListAdapter? = null

    companion object {
        fun newInstance(roomOutlineBeanList: List<RoomOutlineBean>): PPTPointsFragment {
            val args = Bundle().apply {
                // The list travels as a JSON string under "room_outline_data", the key
                // onViewCreated reads back.
                putString("room_outline_data", PBJsonUtils.toString(roomOutlineBeanList))
            }
            val fragment = PPTPointsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = BjyPbFragmentPptPointBinding.bind(view)

        // Arguments must be set, as newInstance does. With an empty or missing string, no adapter
        // is created and the list shows nothing.
        val jsonOutlineStr = arguments!!.getString("room_outline_data")
        if (!TextUtils.isEmpty(jsonOutlineStr)) {
            val outlineList =
                PBJsonUtils.parseString(jsonOutlineStr, object : TypeToken<List<RoomOutlineBean>>() {}.type) as List<RoomOutlineBean>
            adapter = PPTListAdapter(view.context, outlineList)
            adapter!!.setOnItemClickListener { v, position ->
                // Listener receives the seek position in seconds
                val seek = Math.ceil(outlineList[position].offsetTimeStampMs / 1000.0).toInt()
                itemClickListener?.invoke(v, seek)
                // The highlight is applied 400 ms after the listener runs. The adapter is read at
                // that moment, so a null adapter skips the update.
                view.postDelayed({
                    adapter?.updateSelectedItem(position)
                }, 400)
            }
            binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
            binding.recyclerView.adapter = adapter

            // Applies a selection that was requested before the view was created.
            if (currentPosition != -1 && adapter != null) {
                adapter!!.updateSelectedItem(currentPosition)
            }
        }
    }

    /**
     * The listener is read on each click, so it may be set before or after the view exists.
     */
    fun setOnItemClickListener(itemListener: ((View, Int) -> Unit)?) {
        itemClickListener = itemListener
    }

    /**
     * Negative indices are ignored. Any other index goes to the adapter, or is stored until
     * onViewCreated builds one.
     */
    fun updateSelectedItem(updateIndex: Int) {
        if (updateIndex < 0) return
        if (adapter == null) {
            currentPosition = updateIndex
            return
        }
        adapter?.updateSelectedItem(updateIndex)
    }
}
