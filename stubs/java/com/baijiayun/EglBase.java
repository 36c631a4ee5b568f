/*
 * Stand-in for the media engine's EGL wrapper (com.baijiayun, not served). No GL context is made
 * here; the context object only identifies the shared root.
 */
package com.baijiayun;

/**
 * Empty here; the engine's is a list of EGL config attributes.
 */
public interface EglBase {

    int[] CONFIG_PLAIN = new int[0];

    interface Context {
    }

    Context getEglBaseContext();
}
