/*
 * Builds a tab strip at the top of the PPT area when one PPT window is maximized, in either the
 * full or the sync layer, and at least two PPT windows exist. refreshTabs reads the window queue
 * and the maximized windows from the router, then rebuilds the strip from scratch on each call. It
 * hides each window's own title bar, highlights the maximized window's tab, and wires the close,
 * switch and maximize buttons to that window. When the strip isn't needed, it restores the
 * windows' titles and hides the layer. refreshTabs and refreshBtn do nothing for non-admins. show
 * only toggles visibility and never rebuilds the strip.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.layer.BaseLayerOfProfessionalClass;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class PPTTabLayer extends BaseLayerOfProfessionalClass {
    private final Context context;
    /**
     * Width in dp, converted to pixels with getDp before use.
     */
    private static final int TAB_WIDTH = 200;
    private ImageView ivMaxFull, ivMaxSync;
    protected Drawable fullDrawable;
    protected Drawable fullResetDrawable;
    protected Drawable maxResetDrawable;
    /**
     * Built lazily on the first refreshTabs that shows tabs, then reused.
     */
    private Drawable tabSelectedDrawable;
    public PPTTabLayer(@NotNull Context context) {
        this(context,null);
    }

    public PPTTabLayer(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PPTTabLayer(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PPTTabLayer(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected boolean isDestroyRouter() {
        return false;
    }

    /**
     * Called lazily from refreshBtn when fullDrawable is still null.
     */
    private void initDrawables() {
        fullDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_to_full_layer);
        fullResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_full_reset_to_sync_layer);
        maxResetDrawable = ContextCompat.getDrawable(context, R.drawable.ic_title_max_reset_to_sync_layer);
    }

    /**
     * When isFull is true, the sync button is hidden and the full button shows its reset icon;
     * otherwise both buttons are shown. Before refreshTabs has inflated the buttons, ivMaxSync is
     * null and the method does nothing.
     */
    public void refreshBtn(boolean isFull) {
        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            return;
        }

        if (fullDrawable == null) {
            initDrawables();
        }

        if (isFull) {
            //全屏状态
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(INVISIBLE);
                ivMaxFull.setImageDrawable(fullResetDrawable);
            }
        } else {
            //非全屏状态
            if (ivMaxSync != null) {
                ivMaxSync.setVisibility(VISIBLE);
                ivMaxSync.setImageDrawable(maxResetDrawable);
                ivMaxFull.setImageDrawable(fullDrawable);
            }
        }
    }

    public void refreshTabs() {
        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            return;
        }
        // Inflated anew on every call, so ivMaxFull and ivMaxSync always point at the latest
        // strip.
        View tabsView = View.inflate(context, R.layout.bjy_group_layout_ppt_tab, null);
        ivMaxFull = tabsView.findViewById(R.id.window_titled_max_in_full_layer);
        ivMaxSync = tabsView.findViewById(R.id.window_titled_max_in_sync_layer);
        LinearLayout windowTitlesContainer = tabsView.findViewById(R.id.window_titled_title_container);
        // Old tabs are cleared before any early return, so hiding the layer also leaves it empty.
        removeAllViews();
        windowTitlesContainer.removeAllViews();
        ConcurrentLinkedQueue<PPTWindow> pptWindowQueue = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindowQueue == null || pptWindowQueue.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        PPTWindow fullPPT = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        PPTWindow syncPPT = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
        // With no maximized window, each window gets its own title back.
        if (fullPPT == null && syncPPT == null) {
            for (PPTWindow pptWindow : pptWindowQueue) {
                pptWindow.showTitle();
            }
            setVisibility(GONE);
            return;
        }
        // A snapshot, so the loop and the close handlers below work on a fixed list even if the
        // queue changes.
        List<PPTWindow> list = new ArrayList<>(pptWindowQueue);
        // A single window keeps its own title, and no strip is shown.
        if (list.size() == 1) {
            final PPTWindow onlyWindow = list.get(0);
            if (onlyWindow != null) {
                onlyWindow.showTitle();
            }
            setVisibility(GONE);
            return;
        }
        //处理标题栏隐藏
        for (PPTWindow pptWindow : list) {
            pptWindow.hideTitle();
        }
        setVisibility(VISIBLE);
        //初始化背景
        if (tabSelectedDrawable == null) {
            tabSelectedDrawable = new DrawableBuilder().solidColor(0x66313847).cornerRadii(UtilsKt.getDp(6), UtilsKt.getDp(6), 0, 0).build();
        }
        //初始化tab
        int count = list.size();
        // The router value defaults to 0, giving a negative maxWidth; the positive check then
        // skips the cap, so width only has a meaningful cap once
        // FullScreenWidth is set.
        int maxWidth = router.getValueByKey(EventKey.FullScreenWidth, Integer.class, 0) - UtilsKt.getDp(100);
        int tab_width = UtilsKt.getDp(TAB_WIDTH);
        //防止超出
        if (maxWidth > 0 && tab_width * count > maxWidth) {
            tab_width = maxWidth / count;
        }

        View divView = null;
        int i = 0;
        // The full-layer window takes priority over the sync one. This window is the one that all
        // tab, switch and maximize actions drive.
        final PPTWindow targetWindow = fullPPT != null ? fullPPT : syncPPT;
        // Runs after ivMaxFull and ivMaxSync are reassigned, so the icons land on the new strip.
        refreshBtn(fullPPT != null);
        for (PPTWindow pptWindow : list) {
            View view = View.inflate(context, R.layout.bjy_group_item_ppt_title, null);
            if (i == count - 1) {
                view.findViewById(R.id.view_div).setVisibility(INVISIBLE);
            }
            // divView still holds the previous tab's divider here. The selected tab therefore has
            // no divider on either side.
            if (pptWindow == targetWindow && (targetWindow.isMaxInSync() || targetWindow.isMaxInFull())) {
                view.findViewById(R.id.view_div).setVisibility(INVISIBLE);
                if (divView != null) {
                    divView.setVisibility(INVISIBLE);
                }
                view.setBackground(tabSelectedDrawable);
            } else {
                view.setBackground(null);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(pptWindow.getDocName());

            view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                if (pptWindow.isMaxInSync() || pptWindow.isMaxInFull()) {
                    // Closing the maximized tab first switches to the last other window in the
                    // snapshot. If it is the only window, the click does nothing and no close
                    // event is sent.
                    if (list.isEmpty() || list.size() <= 1) {
                        return;
                    }
                    List<PPTWindow> clone = new ArrayList<>(list);
                    if (clone.remove(pptWindow)) {
                        PPTWindow targetNext = clone.get(clone.size() - 1);
                        if (targetNext == pptWindow) {
                            return;
                        }
                        pptWindow.switchTab(targetNext);
                    }
                }
                // The close request goes out through the router as a Tuple that carries the window
                // id.
                router.getSubjectByKey(EventKey.ClosePPTWindow).onNext(new Tuple(pptWindow.getId()));
            });
            // A tab click asks the maximized window to switch to this tab's window.
            view.setOnClickListener(v -> targetWindow.switchTab(pptWindow));
            windowTitlesContainer.addView(view, tab_width, FrameLayout.LayoutParams.MATCH_PARENT);
            i++;
            // This tab's divider is kept so that the next tab, if it is selected, can hide it.
            divView = view.findViewById(R.id.view_div);
        }
        // The strip is 30 dp tall and pinned to the top of the layer.
        FrameLayout.LayoutParams tabsViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UtilsKt.getDp(30));
        tabsViewLp.gravity = Gravity.TOP;
        addView(tabsView, tabsViewLp);
        ivMaxFull.setOnClickListener(v -> {
            targetWindow.setReceiveOrder(false);
            // Toggles between maximized in the full layer and reset; setReceiveOrder(false) is
            // called before either change.
            if (targetWindow.isMaxInFull()) {
                targetWindow.resetInFull();
            } else {
                targetWindow.maxInFull();
            }
        });
        ivMaxSync.setOnClickListener(v -> {
            targetWindow.setReceiveOrder(false);
            // Calls resetInSync on the target window, after the same setReceiveOrder(false) call.
            targetWindow.resetInSync();
        });
    }

    /**
     * Unlike refreshTabs, this has no admin check and doesn't rebuild tabs. It shows the existing
     * strip only when isFull is true and some window is maximized.
     */
    public void show(boolean isFull) {
        ConcurrentLinkedQueue<PPTWindow> pptWindowQueue = router.getQueueByKey(EventKey.PPTWindows, PPTWindow.class);
        if (pptWindowQueue == null || pptWindowQueue.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        PPTWindow fullPPT = router.getValueByKey(EventKey.FullScreenPPTWindow, PPTWindow.class);
        PPTWindow syncPPT = router.getValueByKey(EventKey.MaxScreenPPTWindow, PPTWindow.class);
        if (fullPPT == null && syncPPT == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(isFull ? VISIBLE : GONE);
    }
}
