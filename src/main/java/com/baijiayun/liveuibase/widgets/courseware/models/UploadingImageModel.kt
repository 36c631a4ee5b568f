/*
 * Wraps a local picture path as an image chat message from the given user. The url holds the
 * device path, so the message can sit in the chat list before it is sent.
 */
package com.baijiayun.liveuibase.widgets.courseware.models

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.models.LPMessageModel

/**
 * A picture from the device waiting to be sent in the chat; status 0 sending, 1 failed.
 */
class UploadingImageModel(path: String, from: LPUserModel) : LPMessageModel() {
    var status = 0

    init {
        this.url = path
        this.from = from
        this.messageType = LPConstants.MessageType.Image
    }
}
