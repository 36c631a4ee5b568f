/*
 * Ties a window's presenter to the live room's active state and to the window's attachment. On
 * attach, the window registers itself as a room-status listener with the context, if that context
 * is a RouterListener, and unregisters on detach. A status that arrives before attach is stored
 * and replayed once attach happens. An inactive room tears the presenter down through unSubscribe.
 * doOnCreateView must run before setBasePresenter, because it supplies the router that the
 * presenter receives.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.base.ILayer;

public abstract class InteractiveBaseWindow extends BaseWindow implements IRoomStatusListener {
    protected boolean isWindowInit;
    /**
     * Holds the latest status passed to onRoomStatusChange, so the attach listener can replay it.
     */
    private boolean isRoomActive;
    /**
     * Set when a status arrived before attach; cleared right after it is replayed.
     */
    private boolean laterCallback;
    protected IRouter iRouter;
    protected BaseGroupPresenter basePresenter;

    /**
     * 窗口attach时注册RoomStatus监听，并补发attach之前收到的房间状态，
     * detach时移除监听
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener;

    @UiThread
    public InteractiveBaseWindow(Context context) {
        super(context);
        onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (context instanceof RouterListener) {
                    ((RouterListener) context).addRoomStatusListener(InteractiveBaseWindow.this);
                }
                isWindowInit = true;
                // Only the last status received before attach is replayed, because each earlier
                // call overwrote isRoomActive.
                if (laterCallback) {
                    onRoomStatusChange(isRoomActive);
                    laterCallback = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (context instanceof RouterListener) {
                    ((RouterListener) context).removeRoomStatusListener(InteractiveBaseWindow.this);
                }
            }
        };
        view.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    @Override
    protected boolean canBringToForeground() {
        // Only teachers or assistants, including group ones, may bring the window to the front.
        return isAdmin();
    }

    @Override
    protected void doOnCreateView(Context context) {
        super.doOnCreateView(context);
        if (context instanceof RouterListener) {
            iRouter = ((RouterListener) context).getRouter();
        }
    }

    @Override
    protected boolean isAdmin() {
        // False while iRouter is null, which is the case before doOnCreateView or when the context
        // is not a RouterListener.
        return iRouter != null && (iRouter.getLiveRoom().isTeacherOrAssistant() || iRouter.getLiveRoom().isGroupTeacherOrAssistant());
    }

    @Override
    public void moveTo(ILayer iLayer) {
        super.moveTo(iLayer);
    }

    @Override
    public void moveTo(int left, int right, int y) {
        super.moveTo(left, right, y);
    }

    public String getId() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.destroy();
            // Nulled after destroy, so a later unSubscribe skips it instead of destroying it
            // twice.
            basePresenter = null;
        }
        if (view != null) {
            view.removeOnAttachStateChangeListener(onAttachStateChangeListener);
        }
        isWindowInit = false;
    }

    @Override
    public boolean onRoomStatusChange(boolean isRoomActive) {
        // Before attach, nothing is unsubscribed here; the flag makes the attach listener call
        // this method again with the stored value.
        if (isWindowInit) {
            if (!isRoomActive) {
                unSubscribe();
            }
        } else {
            laterCallback = true;
        }

        this.isRoomActive = isRoomActive;
        // The return value tells the caller whether the status was applied now (true) or deferred
        // until attach (false).
        return isWindowInit;
    }

    @Override
    protected void unSubscribe() {
        super.unSubscribe();
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
    }

    protected void setBasePresenter(BaseGroupPresenter basePresenter) {
        this.basePresenter = basePresenter;
        // The presenter receives whatever iRouter holds at this moment, and subscribes only after
        // that. The argument must be non-null, since it is dereferenced.
        basePresenter.setRouter(iRouter);
        this.basePresenter.subscribe();
    }

}
