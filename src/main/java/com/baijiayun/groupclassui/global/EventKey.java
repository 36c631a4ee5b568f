package com.baijiayun.groupclassui.global;

/**
 * The events the small-class room's windows send each other through the router.
 */
public enum EventKey {
    /** Open or close the list of users online (a UserStatus). */
    DisplayUserList,
    /** A stream (its media id) is shown elsewhere now: other views close their copy. */
    CloseDuplicateStream
}
