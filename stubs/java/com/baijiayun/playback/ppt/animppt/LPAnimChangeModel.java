/*
 * Stand-in for the playback core's courseware page change (not served): the document and the
 * playback time (ms) of the page now shown.
 */
package com.baijiayun.playback.ppt.animppt;

import java.io.Serializable;

public class LPAnimChangeModel implements Serializable {
    public String docId;
    public int offsetTimeStampMs;
}
