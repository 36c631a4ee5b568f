/*
 * Stand-in for the live core's teaching tools (com.baijiayun.livecore, not served).
 */
package com.baijiayun.livecore.viewmodels;

public class ToolBoxVM {
    public boolean enableAssistantRollCall() {
        return false;
    }
}
