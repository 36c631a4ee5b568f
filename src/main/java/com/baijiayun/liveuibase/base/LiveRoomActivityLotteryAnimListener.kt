/*
 * When the lottery animation dismisses, shows the lottery result info first, then removes the
 * animation fragment from the activity.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livecore.models.LPLotteryResultModel
import com.baijiayun.liveuibase.toolbox.lottery.LotteryAnimFragment

class LiveRoomActivityLotteryAnimListener constructor(
    private val activity: LiveRoomActivity,
    private val model: LPLotteryResultModel
) : LotteryAnimFragment.AnimListener {
    override fun onAnimDismiss() {
        activity.showLotteryInfo(model)
        activity.removeFragment(activity.lotteryAnimFragment)
    }
}
