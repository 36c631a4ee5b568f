/*
 * Stand-in for the live core's network listener (not served): told when the device's connection
 * changes while playback downloads may run.
 */
package com.baijiayun.download;

public interface OnNetChangeListener {
    /** No network at all. */
    void onNoAvailable();

    void onWifi();

    void onMobile();

    /** A network is there but not connected. */
    void onDisConnect();
}
