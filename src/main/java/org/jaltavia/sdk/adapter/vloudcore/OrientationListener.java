/*
 * A one-method callback; implementers receive each rotation as a BRTCDef.BRTCVideoRotation value.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.BRTCDef;

/**
 * Told by DisplayOrientationDetector of the video rotation that matches how the device is held.
 */
public interface OrientationListener {
    void onOrientationUpdated(BRTCDef.BRTCVideoRotation rotation);
}
