package com.baijiayun.liveuibase.toolbox.responder.model

import com.baijiayun.livebase.models.imodels.IUserModel

/** One answer-racing (抢答) round: who won it and how many took part. */
class ResponderRecordModel(val winner: IUserModel?, val participantCount: Int)
