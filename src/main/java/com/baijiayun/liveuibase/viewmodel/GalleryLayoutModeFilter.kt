/*
 * Predicate on the room layout mode that is true only for GALLERY, so every other mode is filtered
 * out.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants

internal object GalleryLayoutModeFilter : Function1<LPConstants.RoomLayoutMode, Boolean> {
    override fun invoke(it: LPConstants.RoomLayoutMode): Boolean {
        return it == LPConstants.RoomLayoutMode.GALLERY
    }

}
