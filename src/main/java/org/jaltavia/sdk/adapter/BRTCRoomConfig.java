/*
 * Holds app, room and user ids, empty strings by default, and the user's role, anchor by default.
 */
package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/**
 * The room an engine is in and who it is there.
 */
public class BRTCRoomConfig {
    public String appId = "";
    public String roomId = "";
    public String userId = "";
    public BRTCDef.BRTCRoleType role = BRTCDef.BRTCRoleType.BRTCRoleAnchor;
}
