/*
 * Mapper that pulls the user list out of a room forbid-list response and returns it as is, so the
 * result may be null.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel

internal object ForbidUserListExtractor : Function1<LPResRoomForbidListModel, MutableList<LPForbidUserModel>?> {
    override fun invoke(it: LPResRoomForbidListModel): MutableList<LPForbidUserModel>? {
        return it.userList
    }

}
