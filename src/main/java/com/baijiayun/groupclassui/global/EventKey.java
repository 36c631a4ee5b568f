package com.baijiayun.groupclassui.global;

/**
 * The events the small-class room's windows send each other through the router.
 */
public enum EventKey {
    /** Open or close the list of users online (a UserStatus). */
    DisplayUserList,
    /** A stream (its media id) is shown elsewhere now: other views close their copy. */
    CloseDuplicateStream,
    /** The PPT windows open (a queue); its subject tells that one of them changed its place. */
    PPTWindows,
    /** The PPT window shown over the whole room (a value; none when no window is). */
    FullScreenPPTWindow,
    /** The PPT window filling the main area (a value; none when no window does). */
    MaxScreenPPTWindow,
    /** The width of the whole room's area, in pixels (a value). */
    FullScreenWidth,
    /** Close the PPT window (a Tuple of its id). */
    ClosePPTWindow,
    /** Close the study report dialog. */
    DismissStudyReportDialog
}
