/*
 * Each window tracks two independent flags, maxInSync and maxInFull. The router holds at most one
 * window per flag, so maximising a window first resets the previous holder. Placement follows from
 * both flags: full takes priority, and when it ends the window returns to the sync layer, filled
 * or not according to maxInSync. Every state change publishes this window on the PPTWindows
 * subject.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.liveuibase.base.ILayer;

/**
 * A document's window in the small-class room: its title (the document's name) over the
 * document's PPT view. It sits in the room's main area (the sync layer), filling it when maximised
 * there, or covers the whole room (the full layer) when maximised in full. The router keeps which
 * window fills which (MaxScreenPPTWindow, FullScreenPPTWindow); the PPTWindows subject tells each
 * change of place.
 */
public class PPTWindow extends InteractiveBaseWindow {
    private final String id;
    private final String docName;
    private final ILayer syncLayer;
    private final ILayer fullLayer;
    private boolean maxInSync;
    private boolean maxInFull;
    /** Follows the teacher's orders for its place; the user's own toggling turns it off. */
    private boolean receiveOrder = true;

    public PPTWindow(Context context, String id, String docName, ILayer syncLayer, ILayer fullLayer) {
        super(context);
        this.id = id;
        this.docName = docName;
        this.syncLayer = syncLayer;
        this.fullLayer = fullLayer;
        $.id(R.id.ppt_window_title_text).text(docName);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.bjy_group_window_ppt, null);
        ((FrameLayout) view.findViewById(R.id.ppt_window_container)).addView(new PPTView(context),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getDocName() {
        return docName;
    }

    public void showTitle() {
        $.id(R.id.ppt_window_title).visible();
    }

    public void hideTitle() {
        $.id(R.id.ppt_window_title).gone();
    }

    public boolean isMaxInSync() {
        return maxInSync;
    }

    public boolean isMaxInFull() {
        return maxInFull;
    }

    public void setReceiveOrder(boolean receiveOrder) {
        this.receiveOrder = receiveOrder;
    }

    /** Fills the main area, in place of the window that filled it. */
    public void maxInSync() {
        PPTWindow other = iRouter.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
        // The identity check stops a window that already holds the key from resetting itself,
        // which would clear the key only to set it again.
        if (other != null && other != this) {
            other.resetInSync();
        }
        maxInSync = true;
        iRouter.setValueByKey(EventKey.MaxScreenPPTWindow, this);
        // While the window covers the full layer it stays there. The flag still counts when
        // resetInFull later moves it back.
        if (!maxInFull) {
            place(syncLayer, true);
        }
        changed();
    }

    /** Back to its own size in the main area. */
    public void resetInSync() {
        maxInSync = false;
        // Clears the key only when this window holds it, so resetting a window that was never
        // maximised leaves another window's claim intact.
        if (iRouter.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class) == this) {
            iRouter.setValueByKey(EventKey.MaxScreenPPTWindow, null);
        }
        if (!maxInFull) {
            place(syncLayer, false);
        }
        changed();
    }

    /** Covers the whole room, in place of the window that covered it. */
    public void maxInFull() {
        // Same handover as maxInSync, but on the full-screen key. The previous full window goes
        // back to the sync layer.
        PPTWindow other = iRouter.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        if (other != null && other != this) {
            other.resetInFull();
        }
        maxInFull = true;
        iRouter.setValueByKey(EventKey.FullScreenPPTWindow, this);
        place(fullLayer, true);
        changed();
    }

    /** Back from covering the room to its place in the main area. */
    public void resetInFull() {
        maxInFull = false;
        if (iRouter.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class) == this) {
            iRouter.setValueByKey(EventKey.FullScreenPPTWindow, null);
        }
        // Example: a window maximised in sync and then in full comes back here filled, because
        // maxInSync is still true. A window that was only full comes back at two thirds size.
        place(syncLayer, maxInSync);
        changed();
    }

    /** The target window takes this one's maximised place (in full, else in the main area). */
    public void switchTab(PPTWindow target) {
        // Full is checked first, so a window maximised in both gives up only its full place and
        // keeps its sync one. A window maximised in neither does nothing.
        if (maxInFull) {
            resetInFull();
            target.maxInFull();
        } else if (maxInSync) {
            resetInSync();
            target.maxInSync();
        }
    }

    /** On the layer, filling it, or at two thirds of its size in its middle. */
    private void place(ILayer layer, boolean fill) {
        // Sizes come from the layer's current size. A 1200 by 900 layer gives 800 by 600, centred.
        // A layer not yet laid out reports 0 and so gives 0.
        moveTo(layer);
        ViewGroup parent = layer.getLayerView();
        view.setLayoutParams(fill ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(parent.getWidth() * 2 / 3, parent.getHeight() * 2 / 3, Gravity.CENTER));
    }

    private void changed() {
        // Subscribers get the window itself and read its flags to learn its new state.
        iRouter.getSubjectByKey(EventKey.PPTWindows).onNext(this);
    }
}
