/*
 * Each getDrawable call returns a placeholder right away, a square the size of the text, and
 * starts a Glide load into a target of the same size. When the picture arrives, the placeholder
 * wraps it and the text view redraws. The wrapper registers itself as the picture's callback and
 * passes frame requests on to the text view, so animated pictures keep moving inside the text.
 * Targets are remembered so that onDestroy can clear every load.
 */
package com.baijiayun.livebase.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads pictures (emoji, gifts) that sit in a text view's text: each is a drawable of the text's
 * line height that shows the picture once it has loaded, animating it when it is a GIF.
 */
public class URLImageParser {
    private final TextView textView;
    private final int size;
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();

    public URLImageParser(TextView textView, float textSize) {
        this.textView = textView;
        // The text size, truncated to an int, is both the width and the height of every picture,
        // so 15.6 becomes 15.
        this.size = (int) textSize;
    }

    public Drawable getDrawable(String url) {
        GlideGifDrawable drawable = new GlideGifDrawable();
        // Bounds are set before loading, so the text reserves the full space while the picture is
        // still empty.
        drawable.setBounds(0, 0, size, size);
        CustomTarget<Drawable> target = new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawable.setDrawable(resource);
                // The drawable already occupies its space, so a redraw is enough and no new layout
                // is requested.
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target, the wrapper drops the picture and draws nothing.
                drawable.setDrawable(null);
            }
        };
        // Kept so that onDestroy can cancel it; the list grows with every picture until then.
        targets.add(target);
        Glide.with(textView.getContext()).load(url).into(target);
        return drawable;
    }

    /** Stops loading. */
    public void onDestroy() {
        for (CustomTarget<Drawable> t : targets) {
            // Clearing a target cancels its load and calls onLoadCleared, which empties the
            // matching drawable.
            Glide.with(textView.getContext()).clear(t);
        }
        targets.clear();
    }

    /** The drawable standing for a picture in the text; it redraws the text while a GIF plays. */
    public class GlideGifDrawable extends Drawable implements Drawable.Callback {
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            // Detaches the old picture first, so its frames stop redrawing the text view.
            if (this.drawable != null) this.drawable.setCallback(null);
            this.drawable = drawable;
            if (drawable != null) {
                // Takes the wrapper's bounds, which getDrawable set to size by size.
                drawable.setBounds(getBounds());
                drawable.setCallback(this);
                // Animatable pictures, such as GIFs, start playing as soon as they are set.
                if (drawable instanceof Animatable) ((Animatable) drawable).start();
            }
        }

        /** Stops the animation and lets the picture go. */
        public void onDestroy() {
            if (drawable instanceof Animatable) ((Animatable) drawable).stop();
            setDrawable(null);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT, because the picture may have transparent parts or may be absent
            // altogether.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            textView.invalidate();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // when is an uptime instant, so subtracting uptimeMillis gives the delay that
            // postDelayed expects; a frame due at now plus 100 runs 100 ms later.
            textView.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            // Removes a frame runnable that scheduleDrawable posted.
            textView.removeCallbacks(what);
        }
    }
}
