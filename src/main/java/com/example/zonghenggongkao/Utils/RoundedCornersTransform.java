/*
 * Glide transformation whose radius is converted from dp to pixels each time a bitmap is
 * transformed, using the system display density.
 */
package com.example.zonghenggongkao.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds an image's corners by the given radius in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.example.zonghenggongkao.Utils.RoundedCornersTransform";
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int radiusPx = Math.round(radius * Resources.getSystem().getDisplayMetrics().density);
        // max keeps the radius at least 1 px, since Glide's roundedCorners takes only a positive
        // radius; 8 dp at density 3 gives 24 px.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radiusPx, 1));
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and the disk key all depend on radius, so Glide caches each radius
        // separately; change them together.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
