/*
 * Helpers for question pages that convert "HH:mm:ss" or "mm:ss" strings into times and turn HTML
 * into Spanned text with downloaded, resized images. The screen width is taken from MainActivity's
 * display when the helper is created. Every image getter compares an image's scaled size with that
 * width and shrinks any image wider than the screen to 80 percent of the width. The two image
 * getters that take a multiplier of 13 or 3 store their drawable in a shared field, and images are
 * fetched synchronously while Html.fromHtml parses, so parsing blocks until each image has loaded
 * or failed.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.View.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;

public class TopicTextHelper {

    /**
     * Screen width in pixels, fixed at construction and used as the limit for scaling images.
     */
    private final int screenWidth;
    /**
     * Written by the image getters on each image they load, so it holds the most recent image.
     */
    private Drawable imageDrawable;
    private URL imageUrl;
    DisplayMetrics metrics = new DisplayMetrics();


    /**
     * Looks up the MainActivity instance through ActivityStack and reads the default display's
     * metrics, so a helper can only be built while that activity can be returned there.
     */
    private TopicTextHelper() {
        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    public static TopicTextHelper create() {
        return new TopicTextHelper();
    }

    /**
     * Turns a clock string into milliseconds and subtracts it from the time since boot. For
     * example, "01:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms and "02:03" gives 123000 ms.
     * Strings with any other number of parts count as 0, so the result is elapsedRealtime itself,
     * and a non-numeric part throws NumberFormatException.
     */
    public long elapsedFromTimestamp(String HHmmss) {
        String[] split = HHmmss.split(":");
        long systemTime = 0;

        if (split.length == 3) {
            systemTime = Integer.parseInt(split[0]) * 1000 * 60 * 60 + Integer.parseInt(split[1]) * 1000 * 60 + Integer.parseInt(split[2]) * 1000;
        } else if (split.length == 2) {
            systemTime = Integer.parseInt(split[0]) * 1000 * 60 + Integer.parseInt(split[1]) * 1000;
        }
        return (SystemClock.elapsedRealtime() - systemTime);
    }
    /**
     * Each img source is fetched as a URL stream and decoded, then scaled to 13 times its
     * intrinsic size; any exception during this returns null for that image.
     */
    public Spanned parseHtmlLargeImages(String source) {
        return Html.fromHtml(source,new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                try {
                    imageUrl = new URL(source);
                    InputStream input = (InputStream) new URL(source).getContent();
                    imageDrawable = Drawable.createFromStream(input, "src");
                    int drawableWidth = imageDrawable.getIntrinsicWidth()*13;
                    int drawableHeight = imageDrawable.getIntrinsicHeight()*13;

                    imageDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

                    // The height check keeps the aspect-ratio division below from dividing by
                    // zero. For example, with a 1080 px screen, a 100x50 image becomes 1300x650,
                    // which is too wide, so it is set to 864 wide and 864 / (1300/650) = 432 high.
                    boolean largeImage = drawableWidth > screenWidth & drawableHeight != 0;
                    if (largeImage) {
                        imageDrawable.setBounds(0, 0,
                                (int) (screenWidth * 0.8),
                                (int) (screenWidth * 0.8 / ((float) drawableWidth / drawableHeight)));
                    }

                    input.close();

                    return imageDrawable;
                } catch (Exception e) {
                    return null;
                }
            }
        },null);
    }
    public Spanned parseHtmlSmallImages(String source) {
        Html.fromHtml(source,new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                try {
                    InputStream input = (InputStream) new URL(source).getContent();
                    Drawable imageDrawable = Drawable.createFromStream(input, "src");
                    int drawableWidth = imageDrawable.getIntrinsicWidth()*13;
                    int drawableHeight = imageDrawable.getIntrinsicHeight()*13;

                    imageDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

                    boolean largeImage = drawableWidth > screenWidth & drawableHeight != 0;
                    if (largeImage) {
                        imageDrawable.setBounds(0, 0,
                                (int) (screenWidth * 0.8),
                                (int) (screenWidth * 0.8 / ((float) drawableWidth / drawableHeight)));
                    }

                    input.close();

                    return imageDrawable;
                } catch (Exception e) {
                    Log.e("TAG","eeeeeeeeeee"+e);
                    return null;
                }
            }
        },null);
        // This getter scales by 3 instead of 13, so a 100x50 image becomes 300x150 and stays
        // unscaled on a 1080 px screen; only an image whose tripled width exceeds the screen is
        // shrunk to 80 percent of the width.
        return Html.fromHtml(source,new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                try {
                    imageUrl = new URL(source);
                    InputStream input = (InputStream) new URL(source).getContent();
                    imageDrawable = Drawable.createFromStream(input, "src");
                    int drawableWidth = imageDrawable.getIntrinsicWidth()*3;
                    int drawableHeight = imageDrawable.getIntrinsicHeight()*3;

                    imageDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

                    boolean largeImage = drawableWidth > screenWidth & drawableHeight != 0;
                    if (largeImage) {
                        imageDrawable.setBounds(0, 0,
                                (int) (screenWidth * 0.8),
                                (int) (screenWidth * 0.8 / ((float) drawableWidth / drawableHeight)));
                    }

                    input.close();

                    return imageDrawable;
                } catch (Exception e) {
                    return null;
                }
            }
        },null);
    }
    /**
     * Converts a clock string into whole seconds without reference to the current time. For
     * example, "01:30" gives 90 and "1:02:03" gives 3723. Any other number of parts returns 0, and
     * a non-numeric part throws NumberFormatException.
     */
    public int durationToSeconds(String HHmm) {

        String[] split = HHmm.split(":");
        int systemTime = 0;

        if (split.length == 3) {
            systemTime = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2]);
        } else if (split.length == 2) {
            systemTime = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
        }

        return systemTime;
    }


}
