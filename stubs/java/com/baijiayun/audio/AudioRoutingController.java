/*
 * Stand-in for the media engine's audio route controller (com.baijiayun.audio, not served); only
 * its route names are used. The engine reports routes by position: 0 wired headset, 1 earpiece,
 * 5 Bluetooth headset.
 */
package com.baijiayun.audio;

public class AudioRoutingController {

    public enum AudioRoute {
        HEADSET,
        EARPIECE,
        SPEAKERPHONE,
        USB_HEADSET,
        HDMI,
        HEADSET_BLUETOOTH
    }
}
