/*
 * Stand-in for the live core's quote of a chat message (com.baijiayun.livecore, not served):
 * the message a new one answers.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IMessageModel;

public class LPMessageReferenceModel {
    private IMessageModel referenceModel;

    public void setReferenceModel(IMessageModel referenceModel) {
        this.referenceModel = referenceModel;
    }

    public IMessageModel getReferenceModel() {
        return referenceModel;
    }
}
