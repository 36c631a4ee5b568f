/*
 * Builds a full-screen dimmed FrameLayout holding a bottom-aligned content container. show adds it
 * to the activity's content view and plays a slide-up animation; dismiss removes it again.
 * Subclasses must call initBaseViews before initEvents, setOutSideCancelable, findViewById or
 * show, and initAnim before show, because those use the views and animation these create. Whether
 * the picker is showing is read from whether the root has a parent.
 */
package com.example.zonghenggongkao.Utils.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Base of the pickers: a panel that slides up from the bottom of the activity over a dimmed
 * screen. Subclasses inflate their layout into contentContainer.
 */
public class BasePickerView {
    protected final Context context;
    protected ViewGroup contentContainer;
    /**
     * Colours offered to subclasses; this class never applies them.
     */
    protected int defaultTitleBgColor = 0xFFF5F5F5;
    protected int defaultBgColor = 0xFFFFFFFF;
    /** The view the picker was opened from, if any. */
    protected View clickView;
    private ViewGroup rootView;
    private Animation inAnim;
    private boolean outsideCancelable = true;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initBaseViews() {
        rootView = new FrameLayout(context);
        // Translucent black in ARGB dims the screen; being clickable makes the root consume taps
        // so they do not reach the activity below.
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setClickable(true);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(contentContainer, params);
    }

    protected void initAnim() {
        // Starts one full panel height below its place, by a relative Y of 1, and moves up to 0.
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(250);
    }

    protected void initEvents() {
        // Touches on the panel itself must not reach the dimmed background behind it.
        contentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /** Whether a tap on the dimmed screen closes the picker; applied by setOutSideCancelable. */
    protected void setDialogOutSideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
    }

    protected void setOutSideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        // With cancelable false, no listener is set, but the clickable root still consumes taps.
        rootView.setOnTouchListener(!cancelable ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the field again, so a later setDialogOutSideCancelable(false) stops
                // closing without removing the listener.
                if (outsideCancelable && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public View findViewById(int id) {
        // Searches only the panel, and works before show.
        return contentContainer.findViewById(id);
    }

    private boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        // A second show is ignored, so the animation does not replay.
        if (isShowing()) {
            return;
        }
        // The context must be an Activity; the picker is added over the activity's content view,
        // not in a separate window.
        ViewGroup decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isCyclic() {
        // Always false here.
        return false;
    }
}
