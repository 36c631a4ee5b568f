/*
 * Key-value predicate that ignores its argument and passes only when the room says the current
 * user is not a teacher or assistant; group roles are not checked.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPKVModel

internal class NotTeacherOrAssistantKVFilter(private val routerViewModel: RouterViewModel) : Function1<LPKVModel, Boolean> {
    override fun invoke(it: LPKVModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant
    }

}
