/*
 * Ignores null values. A non-null text switches the shared RouterViewModel into text-shape
 * drawing, marks the word brush toolbar item as checked and hands the text to the PPT view. Being
 * a one-argument function, it can be passed wherever such a callback is expected.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

internal class TextPaintObserver(
    private val model: RouterViewModel,
    private val fragment: BasePPTFragment
) : Function1<String?, Unit> {

    override fun invoke(it: String?) {
        it?.let {
            val shapeData = ShapeChangeData(
                BaseUIConstant.SelectSrc.Text,
                LPConstants.PPTEditMode.ShapeMode,
                LPConstants.ShapeType.Text
            )
            shapeData.needInvalidate = false
            model.actionNavigateToPPTDrawing.value = shapeData
            fragment.updateToolbarItemCheck(fragment.wordBrushCheckImageView, true)
            fragment.pptView.setEditText(it)
        }
    }
}
