/*
 * Launches another activity through a builder: with() creates a Builder holding an Intent aimed at
 * the destination, optional calls add extras or pick a transition option, and start() or
 * startForResult() sends the intent. Every option method overwrites the options field, so only the
 * last one chosen takes effect. When no option method is called, buildOptions yields null and the
 * launch runs with no options bundle. The builder keeps a reference to the starting activity until
 * it is discarded.
 */
package com.example.zonghenggongkao.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

/**
 * 此类将替代startActivity()和startActivityForResult()
 * ActivityOptionsCompat是一种特定版本的操作参数的类【启动Activity时】
 */
public class ActivityJumper {
    /**
     * The Intent is built from both arguments right away in the Builder constructor, which is why
     * neither may be null.
     */
    public static Builder with(@NonNull Activity startingActivity, @NonNull Class<?> destination) {
        return new Builder(startingActivity, destination);
    }

    public static class Builder {
        private Activity activity;
        private Intent intent;
        private ActivityOptionsCompat options;

        public Builder(Activity activity, Class<?> destination) {
            this.activity = activity;
            intent = new Intent(activity, destination);
        }

        /**
         * Converts the chosen options into a bundle only at launch time; null means the launch
         * carries no options at all.
         */
        private Bundle buildOptions() {
            return options == null ? null : options.toBundle();
        }

        /**
         * Extras are merged into the intent in call order, so a later key with the same name
         * replaces an earlier value.
         */
        public Builder putExtras(Bundle extras) {
            intent.putExtras(extras);
            return this;
        }

        public void start() {
            ContextCompat.startActivity(activity, intent, buildOptions());
        }

        /**
         * The result is delivered to the starting activity's onActivityResult under this request
         * code.
         */
        public void startForResult(int requestCode) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, buildOptions());
        }

        public Builder makeBasic() {
            options = ActivityOptionsCompat.makeBasic();
            return this;
        }

        /**
         * The coordinates and size are relative to the source view, and the new activity is
         * revealed from that rectangle.
         */
        public Builder clipReveal(View source, int startX, int startY, int width, int height) {
            options = ActivityOptionsCompat.makeClipRevealAnimation(source, startX, startY, width, height);
            return this;
        }

        /**
         * 通过指定动画资源启动Activity。
         *
         * @param enterAnim 用于Activity的动画出现
         * @param exitAnim  用于Activity的动画消失
         * @return 当前Builder
         */
        public Builder customAnimation(int enterAnim, int exitAnim) {
            options = ActivityOptionsCompat.makeCustomAnimation(activity, enterAnim, exitAnim);
            return this;
        }

        public Builder scaleUp(View source, int startX, int startY, int width, int height) {
            options = ActivityOptionsCompat.makeScaleUpAnimation(source, startX, startY, width, height);
            return this;
        }

        /**
         * Each pair links a view in the starting activity to a transition name shared with the
         * destination.
         */
        public Builder sceneTransition(Pair<View, String>... sharedElements) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
            return this;
        }

        public Builder taskLaunchBehind() {
            options = ActivityOptionsCompat.makeTaskLaunchBehind();
            return this;
        }

        /**
         * The thumbnail starts at startX and startY relative to the source view and scales up into
         * the new activity.
         */
        public Builder thumbnailScaleUp(View source, Bitmap thumbnail, int startX, int startY) {
            options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY);
            return this;
        }
    }
}
