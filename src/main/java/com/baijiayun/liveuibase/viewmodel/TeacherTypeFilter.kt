/*
 * Stateless predicate on user models that is true only for users whose type is Teacher.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel

internal object TeacherTypeFilter : Function1<IUserModel, Boolean> {
    override fun invoke(it: IUserModel): Boolean {
        return it.type == LPConstants.LPUserType.Teacher
    }

}
