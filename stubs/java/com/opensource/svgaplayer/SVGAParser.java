/*
 * Stand-in for the SVGA player's parser (com.opensource.svgaplayer, not served), with the members
 * the live room calls at start under their shipped (obfuscated) names: SVGAParser.i.d() is the
 * shared parser and E(context) gives it the app's context.
 */
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    public static final Companion i = new Companion();
    private static final SVGAParser shared = new SVGAParser();
    private Context context;

    public static final class Companion {
        public SVGAParser d() {
            return shared;
        }
    }

    public void E(Context context) {
        this.context = context.getApplicationContext();
    }
}
