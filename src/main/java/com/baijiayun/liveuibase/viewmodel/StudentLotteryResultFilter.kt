/*
 * Passes every lottery-result event only when the current user's type is Student; the content of
 * the result model is never inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLotteryResultModel

internal class StudentLotteryResultFilter(private val routerViewModel: RouterViewModel) : Function1<LPLotteryResultModel, Boolean> {
    override fun invoke(it: LPLotteryResultModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }

}
