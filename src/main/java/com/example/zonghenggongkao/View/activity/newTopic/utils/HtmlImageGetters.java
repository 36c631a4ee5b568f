/*
 * Html.ImageGetter implementations that return an empty placeholder drawable at once and fill it
 * when Glide delivers the bitmap. When the bitmap arrives it is sized from the text view's inner
 * width. The text is then set again so the image span is measured with the new bounds. The two
 * factories differ only in whether every image is forced to full width.
 */
package com.example.zonghenggongkao.View.activity.newTopic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image getters for question HTML: each image is loaded in the background and the text view is
 * laid out again once it arrives. Images in questions and options keep their size in dp, images in
 * a material are stretched to the text's width; none grows wider than the text view.
 */
public class HtmlImageGetters {

    public static Html.ImageGetter create(Context context, TextView textView) {
        return new HtmlImageGetter(context, textView);
    }

    public static Html.ImageGetter createForMaterial(Context context, TextView textView) {
        HtmlImageGetter getter = new HtmlImageGetter(context, textView);
        // fitWidth is the only difference from create: it stretches every image to the text view's
        // inner width.
        getter.fitWidth = true;
        return getter;
    }

    public static class HtmlImageGetter implements Html.ImageGetter {
        private final Context context;
        private final TextView textView;
        private boolean fitWidth;

        public HtmlImageGetter(Context context, TextView textView) {
            // Glide.with on the application context ties the load to the app's lifecycle rather
            // than to a screen's.
            this.context = context.getApplicationContext();
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned before the image loads; it holds no drawable and has zero bounds until
            // onResourceReady fills it.
            LevelListDrawable holder = new LevelListDrawable();
            Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    float density = context.getResources().getDisplayMetrics().density;
                    // Inner width of the text view; it is 0 or less before layout, and then no
                    // clamping happens.
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    // Bitmap pixels are treated as dp: 100 px at density 3 is 300 wide. With an
                    // inner width of 600 it stays 300, unless fitWidth, which makes it 600.
                    float width = bitmap.getWidth() * density;
                    if (maxWidth > 0 && (fitWidth || width > maxWidth)) {
                        width = maxWidth;
                    }
                    // The height keeps the aspect ratio: a 100×50 bitmap drawn 600 wide is 300
                    // high.
                    int height = Math.round(width * bitmap.getHeight() / bitmap.getWidth());
                    holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                    holder.setLevel(1);
                    holder.setBounds(0, 0, Math.round(width), height);
                    // Setting the same text again makes the view re-measure and redraw the span
                    // with the holder's new bounds.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return holder;
        }
    }
}
