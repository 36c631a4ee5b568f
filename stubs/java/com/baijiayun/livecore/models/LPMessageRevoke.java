/*
 * Stand-in for the live core's message recall (com.baijiayun.livecore, not served): the message
 * taken back, or several messages, or all messages of some users.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPMessageRevoke {
    public String messageId;
    public List<String> ids;
    public List<String> userNumbers;

    public LPMessageRevoke(String messageId) {
        this.messageId = messageId;
    }
}
