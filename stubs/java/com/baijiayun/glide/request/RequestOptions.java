/*
 * Stand-in for the live SDK's repackaged Glide request options (com.baijiayun.glide, not served):
 * the pictures shown while loading and on failure, handed on to the served Glide.
 */
package com.baijiayun.glide.request;

import android.graphics.drawable.Drawable;

public class RequestOptions {
    private com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();

    public RequestOptions placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        options = options.placeholder(resourceId);
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        options = options.error(drawable);
        return this;
    }

    public com.bumptech.glide.request.RequestOptions toGlide() {
        return options;
    }
}
