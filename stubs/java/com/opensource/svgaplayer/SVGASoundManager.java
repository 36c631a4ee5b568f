/*
 * Stand-in for the SVGA player's shared sound pool (com.opensource.svgaplayer, not served). Nothing
 * sets up a shared pool in this build, so isInit() answers false and each animation's own pool is used.
 */
package com.opensource.svgaplayer;

public final class SVGASoundManager {

    /** The shared manager, as the live room calls it at start: SVGASoundManager.e.e(). */
    public static final SVGASoundManager e = new SVGASoundManager();

    private SVGASoundManager() {
    }

    /** Asked to set up the shared pool; animations keep their own pools here, so nothing changes. */
    public void e() {
    }

    public static boolean isInit() {
        return false;
    }

    public static void stop(int playId) {
    }

    public static void pause(int playId) {
    }

    public static void resume(int playId) {
    }
}
