/*
 * Controls the camera and the audio route. Both calls return an int status.
 */
package org.jaltavia.sdk;

/**
 * The camera and the audio route.
 */
public interface BRTCDeviceManager {

    /** Returns 0, or -1 when a wired headset keeps the route. */
    int setAudioRoute(BRTCDef.BRTCAudioRoute route);

    int switchCamera(boolean frontFacing);
}
