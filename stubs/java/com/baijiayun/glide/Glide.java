/*
 * Stand-in for the live SDK's repackaged Glide (com.baijiayun.glide, not served): hands each
 * request on to the served Glide (com.bumptech.glide).
 */
package com.baijiayun.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
