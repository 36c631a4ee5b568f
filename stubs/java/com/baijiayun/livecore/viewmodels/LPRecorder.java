/*
 * Stand-in for the live core's camera and microphone publisher (com.baijiayun.livecore, not
 * served): there is no media engine, so nothing is attached and the camera's best definition is
 * the lowest.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

public class LPRecorder {
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return LPConstants.LPResolutionType.LOW;
    }

    public boolean isAudioAttached() {
        return false;
    }

    public boolean isVideoAttached() {
        return false;
    }
}
