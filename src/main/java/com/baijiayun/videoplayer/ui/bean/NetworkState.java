/*
 * Reordering the constants changes their ordinals, and with them what callers treat as offline.
 */
package com.baijiayun.videoplayer.ui.bean;

/**
 * The device's connection. The first two mean no usable network; callers test the ordinal.
 */
public enum NetworkState {
    NETWORK_NONE,
    NETWORK_CONNECTING,
    NETWORK_WIFI,
    NETWORK_MOBILE
}
