/*
 * Predicate that ignores the JSON model and passes only when the current user is neither a teacher
 * or assistant nor a group teacher or assistant.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.models.LPJsonModel

internal class NotTeacherOrAssistantFilter(private val routerViewModel: RouterViewModel) : Function1<LPJsonModel, Boolean> {
    override fun invoke(it: LPJsonModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant &&
                !routerViewModel.liveRoom.isGroupTeacherOrAssistant
    }

}
