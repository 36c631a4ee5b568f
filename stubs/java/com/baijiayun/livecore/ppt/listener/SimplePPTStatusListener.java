/*
 * Stand-in for the live core's PPT status listener (com.baijiayun.livecore, not served): each
 * callback does nothing unless overridden.
 */
package com.baijiayun.livecore.ppt.listener;

import com.baijiayun.livebase.context.LPError;

public class SimplePPTStatusListener {
    public void onAnimPPTLoadFinish() {
    }

    public void onPPTError(LPError lpError) {
    }

    public void onPPTViewAttached() {
    }
}
