/*
 * Public holder pairing a texture id with an EGL10 or EGL14 context.
 */
package org.jaltavia.sdk;

/**
 * A GL texture and the EGL context it lives in.
 */
public class BRTCTexture {
    public int textureId;
    public javax.microedition.khronos.egl.EGLContext eglContext10;
    public android.opengl.EGLContext eglContext14;
}
