/*
 * Connects the PPT panel to text editing. After the base class's observers are set up, a
 * TextPaintObserver built with the view model and this fragment receives each text posted to
 * editTextShape.
 */
package com.baijiayun.liveuibase.ppt

import android.widget.ImageView
import androidx.lifecycle.Observer

import com.baijiayun.liveuibase.base.BasePadFragment

/**
 * A panel over the room's PPT with a drawing toolbar, whose layout the subclass gives: the tool
 * in use is checked; double-tapping a text on the PPT checks the text tool (wordBrushCheckImageView)
 * and opens the text for editing.
 */
abstract class BasePPTFragment : BasePadFragment() {
    /**
     * Read from the view model on every access, so it is whatever PPT view setPpt stored last;
     * read it only after one is set.
     */
    val pptView: PadPPTView
        get() = routerViewModel.ppt

    /** The toolbar's text tool. */
    var wordBrushCheckImageView: ImageView? = null

    /** Checks (or unchecks) the tool's button; a subclass with more tools unchecks the others. */
    open fun updateToolbarItemCheck(view: ImageView?, checked: Boolean) {
        view?.isSelected = checked
    }

    override fun observeActions() {
        super.observeActions()
        val textPaintObserver = TextPaintObserver(routerViewModel, this)
        // Tied to viewLifecycleOwner, so texts stop arriving once the fragment's view is destroyed
        // and no edit reaches a view that is gone.
        routerViewModel.editTextShape.observe(viewLifecycleOwner, Observer { textPaintObserver(it) })
    }
}
