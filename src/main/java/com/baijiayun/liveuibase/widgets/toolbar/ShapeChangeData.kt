package com.baijiayun.liveuibase.widgets.toolbar

import com.baijiayun.livebase.context.LPConstants

/**
 * The drawing tool chosen in the toolbar: which button, the PPT's edit mode and the shape.
 */
class ShapeChangeData(val selectSrc: Any?, val pptEditMode: LPConstants.PPTEditMode, val shapeType: LPConstants.ShapeType?) {
    /** The PPT redraws on the change. */
    var needInvalidate = true
}
