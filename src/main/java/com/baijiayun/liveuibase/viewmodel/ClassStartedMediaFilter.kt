/*
 * Media predicate that ignores its argument and returns true only while the live room reports the
 * class as started.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.imodels.IMediaModel

internal class ClassStartedMediaFilter(private val routerViewModel: RouterViewModel) : Function1<IMediaModel, Boolean> {
    override fun invoke(it: IMediaModel): Boolean {
        return routerViewModel.liveRoom.isClassStarted
    }

}
