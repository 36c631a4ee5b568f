/*
 * Builds the random two-part Bézier paths that hearts follow; a subclass implements start to add a
 * heart to a parent and move it along such a path. Config holds sizes its owner sets once, and one
 * Random instance serves every call.
 */
package com.baijiayun.liveuibase.liveshow.like;

import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Animates a heart up from the bottom right of its layout along a random curved path.
 */
public abstract class TCAbstractPathAnimator {
    private final Random random = new Random();
    protected final Config mConfig;

    public TCAbstractPathAnimator(Config config) {
        mConfig = config;
    }

    /** How the hearts fly: their size, start, sideways spread, path length and duration. */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public long animDuration;
    }

    /** A random tilt of a heart, in degrees. */
    public float randomRotation() {
        // nextFloat is in [0, 1), so the tilt lies in [-14.3, 14.3) degrees.
        return random.nextFloat() * 28.6f - 14.3f;
    }

    /** A random curve from the heart's start up the parent, longer the more hearts are flying. */
    public Path createPath(AtomicInteger counter, View view, int factor) {
        // Math.max(1, …) keeps nextInt's bound positive and the later divisor nonzero, so a zero
        // config value gives a zero offset instead of an exception.
        int x = random.nextInt(Math.max(1, mConfig.xRand));
        int x2 = random.nextInt(Math.max(1, mConfig.xRand));
        int y = view.getHeight() - mConfig.initY;
        // Example: view height 500, initY 32, counter 2, factor 1, animLength 60, random part 30,
        // bezierFactor 6, xPointFactor 8, draws 10 and 20. This gives y=468, y2=120, factor=20,
        // x=18, x2=28, y3=348 and a midpoint y2=408, so the path rises from (16,468) through
        // (18,408) to (28,348).
        int y2 = counter.intValue() * 15 + mConfig.animLength * factor + random.nextInt(Math.max(1, mConfig.animLengthRand));
        factor = y2 / Math.max(1, mConfig.bezierFactor);
        x = mConfig.xPointFactor + x;
        x2 = mConfig.xPointFactor + x2;
        int y3 = y - y2;
        y2 = y - y2 / 2;
        Path path = new Path();
        path.moveTo(mConfig.initX, y);
        path.cubicTo(mConfig.initX, y - factor, x, y2 + factor, x, y2);
        path.moveTo(x, y2);
        path.cubicTo(x, y2 - factor, x2, y3 + factor, x2, y3);
        return path;
    }

    public abstract void start(View child, ViewGroup parent, int marginEnd);
}
