/*
 * Gives BaseSpeakFragment its tablet layout: speakers go into speak_container, each as a
 * LinearLayout child of 120 by 90 dp.
 */
package com.baijiayun.liveuibase.panel

import android.view.ViewGroup
import android.widget.LinearLayout
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R

/**
 * The room screen's speakers list: the users speaking, side by side.
 */
class PadSpeakFragment : BaseSpeakFragment() {
    override fun getLayoutId() = R.layout.bjy_base_fragment_pad_speak

    /**
     * requireView throws while the fragment has no view, so call this only between view creation
     * and destruction.
     */
    override fun getSpeakContainer(): ViewGroup = requireView().findViewById(R.id.speak_container)

    override fun getSpeakLayoutParams(): ViewGroup.LayoutParams = LinearLayout.LayoutParams(getDp(120), getDp(90))
}
