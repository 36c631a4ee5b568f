/*
 * Passes every virtual-goods response only when the current user's type is Student; the content of
 * the response model itself is never inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel

internal class StudentVirtualGoodsFilter(private val routerViewModel: RouterViewModel) : Function1<LPResVirtualGoodsModel, Boolean> {
    override fun invoke(it: LPResVirtualGoodsModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }

}
