/*
 * Passes every command-lottery event only when the current user's type is Student; the content of
 * the lottery model is never inspected.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPCommandLotteryModel

internal class StudentCommandLotteryFilter(private val routerViewModel: RouterViewModel) : Function1<LPCommandLotteryModel, Boolean> {
    override fun invoke(it: LPCommandLotteryModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
    }

}
