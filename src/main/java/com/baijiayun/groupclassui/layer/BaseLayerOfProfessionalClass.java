/*
 * Gives each layer view a router, taken from its hosting context when the view is built. The
 * router is fetched again on attach if a detach dropped it. Detach clears it unless the subclass
 * overrides isDestroyRouter to return false.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;

import org.jetbrains.annotations.NotNull;

/**
 * A layer of the small-class room, over its area: it reaches the room through the router of the
 * room screen it is in. A layer that is taken off the screen lets the router go, unless
 * isDestroyRouter says it keeps it (a layer moved between places).
 */
public abstract class BaseLayerOfProfessionalClass extends FrameLayout {
    protected IRouter router;

    public BaseLayerOfProfessionalClass(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRouter();
    }

    public BaseLayerOfProfessionalClass(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRouter();
    }

    private void initRouter() {
        // If the context does not implement RouterListener, router stays null until a later attach
        // finds one.
        if (getContext() instanceof RouterListener) {
            router = ((RouterListener) getContext()).getRouter();
        }
    }

    /**
     * Subclasses return false to keep router across a detach and the next attach.
     */
    protected boolean isDestroyRouter() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetches the router again after a detach cleared it, so a layer added back to the window
        // gets its router back.
        if (router == null) {
            initRouter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyRouter()) {
            router = null;
        }
    }
}
