/*
 * Stand-in for the media engine's JNI helpers (com.baijiayun, not served). With no native library
 * there are no native references to release.
 */
package com.baijiayun;

public final class JniCommon {

    private JniCommon() {
    }

    /**
     * Does nothing here; the engine's version is a native call that drops one reference on a
     * native object.
     */
    public static void nativeReleaseRef(long refCountedPointer) {
    }
}
