/*
 * Media predicate that is true only when the local user is not a teacher or assistant and the
 * media belongs to a user whose type is Teacher.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel

internal class TeacherMediaFilter(private val routerViewModel: RouterViewModel) : Function1<IMediaModel, Boolean> {
    override fun invoke(it: IMediaModel): Boolean {
        return !routerViewModel.liveRoom.isTeacherOrAssistant &&
                it.user.type == LPConstants.LPUserType.Teacher
    }

}
