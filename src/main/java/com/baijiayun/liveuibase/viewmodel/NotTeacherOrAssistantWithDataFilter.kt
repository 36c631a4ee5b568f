/*
 * Passes a JSON model only when the current user holds no teacher or assistant role, including the
 * group roles, and the model's data field is non-null.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

internal class NotTeacherOrAssistantWithDataFilter(private val routerViewModel: RouterViewModel) : Function1<LPJsonModel, Boolean> {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant &&
                !routerViewModel.liveRoom.isGroupTeacherOrAssistant &&
                it.data != null
    }

}
