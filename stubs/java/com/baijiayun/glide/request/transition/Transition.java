/*
 * Stand-in for the live SDK's repackaged Glide transition (com.baijiayun.glide, not served): how
 * a loaded resource appears; none is passed on.
 */
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
