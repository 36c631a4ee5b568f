/*
 * The constructor takes the room, user and signature. customStr and both replace fields stay null
 * until a caller sets them.
 */
package com.baijiayun.livebase.models;

import java.io.Serializable;

/**
 * What entering a room by a signed link needs: the room, the user and the signature; optionally
 * the user to replace (number and role) and a custom string.
 */
public class LPSignEnterRoomModel implements Serializable {
    public long roomId;
    public LPUserModel user;
    public String sign;
    public String customStr;
    public String replaceUserNumber;
    public String replaceUserRole;

    public LPSignEnterRoomModel(long roomId, LPUserModel user, String sign) {
        this.roomId = roomId;
        this.user = user;
        this.sign = sign;
    }
}
