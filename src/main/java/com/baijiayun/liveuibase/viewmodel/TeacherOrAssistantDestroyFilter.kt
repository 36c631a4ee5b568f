/*
 * Passes component-destroy events only when the current user's type is Teacher or Assistant; the
 * event is ignored, and the type is compared directly rather than through the room's
 * isTeacherOrAssistant flag.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPComponentDestroyModel

internal class TeacherOrAssistantDestroyFilter(private val routerViewModel: RouterViewModel) : Function1<LPComponentDestroyModel, Boolean> {
    override fun invoke(it: LPComponentDestroyModel): Boolean {
        return routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
                || routerViewModel.liveRoom.currentUser.type ==LPConstants.LPUserType.Assistant
    }

}
