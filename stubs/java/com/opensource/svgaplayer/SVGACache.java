/*
 * Stand-in for the SVGA player's cache (com.opensource.svgaplayer, not served), with the member
 * the live room calls at start under its shipped (obfuscated) name: SVGACache.d.o(context, type)
 * picks where parsed animations are kept.
 */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

public class SVGACache {
    public static final SVGACache d = new SVGACache();
    private Type type = Type.DEFAULT;
    private File dir;

    public enum Type {
        DEFAULT, FILE
    }

    public void o(Context context, Type type) {
        this.type = type;
        dir = new File(context.getCacheDir(), "svga");
    }
}
