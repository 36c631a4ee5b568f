/*
 * Shows one outline list of the playback's PPT and ties it to VideoPlayViewModel. The IS_OUTLINE
 * argument picks the mode: true builds a text-only adapter, false one with page thumbnails. Screen
 * data from the view model fills the adapter, playing-time updates move its checked entry, and a
 * tap on a row calls seek with that row's time, so the list and playback follow each other.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptOutlineBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel

class PPTOutlineFragment : Fragment() {
    private var _binding: BjyPbFragmentPptOutlineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; only view callbacks use it.
     */
    private val binding get() = _binding!!
    // Shared with the hosting activity so playback state is common to all pages
    private val viewModel: VideoPlayViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory { VideoPlayViewModel() })[VideoPlayViewModel::class.java]
    }
    private var adapter: PPTOutlineAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.bjy_pb_fragment_ppt_outline, container, false)
        _binding = BjyPbFragmentPptOutlineBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be released while the fragment itself lives on, e.g.
        // inside a pager.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key counts as preview mode, which shows thumbnails.
        val isOutLine = arguments?.getBoolean(IS_OUTLINE, false) ?: false
        adapter = PPTOutlineAdapter(!isOutLine)
        adapter?.setListener { viewModel.seek(it) }

        binding.recyclerView.layoutManager = LinearLayoutWrapManager(view.context)
        binding.recyclerView.addItemDecoration(ListSpacingDecoration(12.dp))
        binding.recyclerView.adapter = adapter

        // Observers follow the view lifecycle, so they stop before onDestroyView clears the
        // binding; null values are skipped.
        viewModel.tripartiteScreenLiveData.observe(viewLifecycleOwner) {
            if (it != null)
                adapter?.setData(it)
        }
        viewModel.playingTimeLiveData.observe(viewLifecycleOwner) {
            if (it != null)
                adapter?.setChecked(it)
        }
    }

    companion object {
        const val IS_OUTLINE = "is_outline"
        fun newInstance(isOutLine: Boolean): PPTOutlineFragment {
            val args = Bundle().apply {
                putBoolean(IS_OUTLINE, isOutLine)
            }
            return PPTOutlineFragment().apply {
                arguments = args
            }
        }
    }
}
