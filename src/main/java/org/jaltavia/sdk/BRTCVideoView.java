/*
 * Abstract base for a video display surface. It keeps the app context weakly, owns a FrameLayout
 * for the renderer view, and uses a main-thread Handler for view changes. getView returns
 * overrideView when a subclass has set one, and the FrameLayout otherwise. stopRender only clears
 * the FrameLayout and does nothing once overrideView is set.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A place where a video is shown. It has a FrameLayout that the renderer view is put in; a
 * subclass may instead supply the renderer itself as overrideView, which is then the view it
 * shows. The subclass sets itself up in init(), which the constructor calls.
 */
public abstract class BRTCVideoView {

    /**
     * Weak, so the view does not keep its Context alive; getContext returns null once the Context
     * has been collected.
     */
    protected final WeakReference<Context> mContext;
    /**
     * Android views may only be changed on the main thread, so view work such as stopRender is
     * posted here and can be called from any thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final boolean useTextureView;
    private final FrameLayout frameLayout;
    protected View overrideView;
    protected String attachedName;
    protected boolean enableVideoColored;
    protected BRTCDef.BRTCVideoFillMode renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fill;
    protected BRTCDef.BRTCVideoRotation renderRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

    protected BRTCVideoView(Context context) {
        this(context, false);
    }

    protected BRTCVideoView(Context context, boolean useTextureView) {
        this.mContext = new WeakReference<>(context);
        this.useTextureView = useTextureView;
        // Created before init, so getView already returns the FrameLayout while init runs.
        this.frameLayout = new FrameLayout(context);
        // init runs inside the base constructor, before a subclass's own field initializers run,
        // so fields that a subclass assigns in their declarations are not yet set in init.
        init();
    }

    protected abstract void init();

    /** Called when coloured video backgrounds are switched on or off. */
    protected abstract void videoColoredEnableUpdate();

    public Context getContext() {
        return mContext.get();
    }

    /** The renderer when one was supplied, else the FrameLayout. */
    public View getView() {
        return overrideView != null ? overrideView : frameLayout;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public boolean isUseTextureView() {
        return useTextureView;
    }

    public String getAttachedName() {
        return attachedName;
    }

    public void setAttachedName(String attachedName) {
        this.attachedName = attachedName;
    }

    public void setEnableVideoColored(boolean enable) {
        // videoColoredEnableUpdate is called only when the value changes; setting the same value
        // again does nothing.
        if (enableVideoColored != enable) {
            enableVideoColored = enable;
            videoColoredEnableUpdate();
        }
    }

    /** Takes the renderer out of the FrameLayout, so the view shows no video. */
    public void stopRender() {
        if (overrideView == null) {
            mainHandler.post(frameLayout::removeAllViews);
        }
    }
}
