/*
 * Media predicate that passes an item only while the speak queue's mix mode is off and the media's
 * user id is not "-1".
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.imodels.IMediaModel

internal class MixModeOffUserFilter(private val routerViewModel: RouterViewModel) : Function1<IMediaModel, Boolean> {
    override fun invoke(it: IMediaModel): Boolean {
        return !routerViewModel.liveRoom.speakQueueVM.isMixModeOn && it.user.userId != "-1"
    }

}
