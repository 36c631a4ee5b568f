/*
 * Hosts two PPTOutlineFragment pages in a ViewPager under a tab strip. Page 0 is the text outline
 * and page 1 is the thumbnail preview. Both pages get their view model from the activity, so both
 * follow the same playback.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptTripleBinding

class PPTTripleFragment : Fragment() {
    private var _binding: BjyPbFragmentPptTripleBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bjy_pb_fragment_ppt_triple, container, false)
        _binding = BjyPbFragmentPptTripleBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance(): PPTTripleFragment {
            // No arguments are needed, so the bundle stays empty.
            val args = Bundle().apply {
            }
            return PPTTripleFragment().apply {
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.viewPager) {
            // Pages go through childFragmentManager, so they are owned by this fragment rather
            // than by the activity.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // newInstance(true) makes the outline page text-only, and false adds
                    // thumbnails.
                    return if (position == 0) PPTOutlineFragment.newInstance(true) else PPTOutlineFragment.newInstance(false)
                }

                override fun getPageTitle(position: Int) = if (position == 0) getString(R.string.bjy_player_video_ppt_outline) else getString(R.string.bjy_player_video_ppt_preview)

                override fun getCount() = 2
            }
        }
        // The first color is for unselected tab text and the second for the selected tab, which
        // matches the indicator.
        binding.tab.setTabTextColors(ContextCompat.getColor(view.context, R.color.pb_main_color), ContextCompat.getColor(view.context, R.color.pb_product_color))
        binding.tab.setSelectedTabIndicatorColor(ContextCompat.getColor(view.context, R.color.pb_product_color))
        // Linking runs after the adapter is set, so the tabs take their count and titles from
        // getCount and getPageTitle.
        binding.tab.setupWithViewPager(binding.viewPager)
    }
}
