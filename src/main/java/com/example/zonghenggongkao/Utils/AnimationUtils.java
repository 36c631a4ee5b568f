/*
 * Shows or hides a view with a timed alpha fade.
 */
package com.example.zonghenggongkao.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a view with a fade of the given length.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /**
     * The animation is started before the visibility changes, so a view being hidden still fades
     * out before it is gone.
     */
    public static void animate(View view, AnimationState state, long durationMillis) {
        boolean show = state == AnimationState.STATE_SHOW;
        // Showing fades alpha from 0 to 1 and hiding from 1 to 0; the animation changes only how
        // the view is drawn, not its stored alpha.
        AlphaAnimation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
