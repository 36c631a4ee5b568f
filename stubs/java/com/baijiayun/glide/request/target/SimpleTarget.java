/*
 * Stand-in for the live SDK's repackaged Glide target (com.baijiayun.glide, not served): told the
 * loaded resource, or that loading failed.
 */
package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<T> {
    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    public void onLoadFailed(Drawable errorDrawable) {
    }
}
