/*
 * Is the base of room windows that are plain views rather than fragments. The constructor keeps
 * the context, takes it as the RouterListener when it is one, and builds the view at once through
 * onCreateView, wrapping it in `$` for lookups. moveTo either re-parents the view onto a layer or
 * positions it by margins. onDestroy unsubscribes first, then detaches the view.
 */
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.bjyutils.query.QueryPlus;

/**
 * A window of the room screen (roll call, turntable, ...): its view is made by onCreateView and
 * placed on a layer; `$` finds views in it.
 */
public abstract class BaseWindow {
    /** What a key means to the room's windows and panels (a TV remote's keys). */
    public enum KeyEventSymbolize {
        BACK
    }

    /**
     * Maps key codes to their meaning in the room. Both Back and Escape mean BACK; an unmapped key
     * gives null.
     */
    public static final SparseArray<KeyEventSymbolize> KEY_EVENT_ACTIONS = new SparseArray<>();

    static {
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_BACK, KeyEventSymbolize.BACK);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_ESCAPE, KeyEventSymbolize.BACK);
    }

    protected Context context;
    protected View view;
    protected QueryPlus $;
    protected RouterListener routerListener;
    /** Touches reach the window's own views (else they pass through to the room). */
    protected boolean allowTouch;

    /**
     * Without a RouterListener context, routerListener stays null and isAdmin is always false.
     */
    public BaseWindow(Context context) {
        this.context = context;
        if (context instanceof RouterListener) {
            routerListener = (RouterListener) context;
        }
        // Called from the constructor, so a subclass's onCreateView runs before its own
        // constructor body and field initializers.
        doOnCreateView(context);
    }

    protected void doOnCreateView(Context context) {
        view = onCreateView(context);
        $ = QueryPlus.with(view);
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    /** The window casts a shadow over the room. */
    protected void setNeedShowShadow(boolean needShowShadow) {
        // 8 dp converted to pixels: at density 2 the elevation is 16 px.
        view.setElevation(needShowShadow ? 8 * context.getResources().getDisplayMetrics().density : 0);
    }

    protected String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /** A tap brings the window above the others. */
    protected boolean canBringToForeground() {
        return false;
    }

    protected boolean isAdmin() {
        // Every link of the chain is checked, so a missing listener or room means not admin.
        return routerListener != null && routerListener.getLiveRoom() != null && routerListener.getLiveRoom().isTeacherOrAssistant();
    }

    /** Places the window on the layer. */
    public void moveTo(ILayer layer) {
        // The view is detached first, because a view with a parent cannot be added to another.
        removeFromParent();
        layer.getLayerView().addView(view);
    }

    /** Places the window between left and right (pixels) at height y in its parent. */
    public void moveTo(int left, int right, int y) {
        // Existing margin-capable params are edited in place, keeping their other fields.
        // Otherwise new FrameLayout params are made with wrap-content height. Either way left 100,
        // right 500, y 40 gives width 400, left margin 100 and top margin 40.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = left;
            params.width = right - left;
            params.topMargin = y;
            view.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = left;
            params.topMargin = y;
            view.setLayoutParams(params);
        }
    }

    private void removeFromParent() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    protected void unSubscribe() {
    }

    public void onDestroy() {
        // Subscriptions end before the view leaves the screen.
        unSubscribe();
        removeFromParent();
    }
}
