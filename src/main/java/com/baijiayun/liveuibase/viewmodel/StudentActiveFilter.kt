/*
 * Passes every active-model event only when the current user's type is Student; the content of the
 * event itself is never inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel

internal class StudentActiveFilter(private val routerViewModel: RouterViewModel) : Function1<LPResActiveModel, Boolean> {
    override fun invoke(it: LPResActiveModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }

}
