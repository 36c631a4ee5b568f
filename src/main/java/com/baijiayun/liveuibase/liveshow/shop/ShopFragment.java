/*
 * Shows the live-room product list as a dialog and keeps it in sync with the room's live-show
 * state. Teachers and assistants get two tabs (on sale / not on sale) plus sort, settings and a
 * switch for showing the shop, while students get a single list and a count label. Lists are taken
 * from the live-show view model on open, then refreshed by Rx streams that subscribe() registers
 * and onDestroyView() disposes. Paging is driven from three places (after each list update, on
 * touch at the bottom, and on scroll idle at the last item), with the touch and scroll paths
 * sharing one timestamp throttle. Search, sort and settings open as child fragments inside overlay
 * containers over the list.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Needs setLiveRoom() before its view is created, and an activity that can provide a
 * RouterViewModel.
 */
public class ShopFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    private TextView tvStuCount;
    private TabLayout tabLayout;
    private ImageView ivSort, ivSearch, ivMore, ivEmptyIcon;
    private TextView tvSort, tvSearch, tvMore, tvEmptyDesc;
    private Button btEmptyRefresh;
    private Switch swShowShop;
    private TextView tvShowShop;
    private ControllerWebView mWebView;
    private FrameLayout flContainer, moreContainer;
    private RouterViewModel routerViewModel;
    private LiveRoom liveRoom;
    private CompositeDisposable disposables;
    private ProductAdapter productAdapter;
    /**
     * Holds the dy of the most recent scroll event, with -1 meaning nothing to replay;
     * onViewCreated scrolls by it once and then resets it.
     */
    private int lastRecyclerPos = -1;
    /**
     * Time of the last next-page request, shared by the touch and scroll listeners so that at most
     * one request goes out per 1000 ms from those two paths.
     */
    private long lastReqNextPageTime;

    /**
     * Moves the product currently being explained to the front and drops any other entry with the
     * same id, so it never appears twice; e.g. [A, B, C] with B explained gives [B, A, C]. If the
     * explained product's id is empty, the input list itself is returned unchanged.
     */
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> list) {
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return list;
        }
        LPLiveProductModel lpLiveProductModel = liveRoom.getLiveShowVM().getExplainProduct();
        // Marks the explained product as on shelf; this sets the flag on the object the view model
        // hands out, not on a copy made here.
        lpLiveProductModel.setOnShelf(true);

        // A new list is built so the view model's list is not reordered in place.
        List<LPLiveProductModel> newList = new ArrayList<>();
        newList.add(lpLiveProductModel);
        for (LPLiveProductModel productModel : list) {
            if (!Objects.equals(productModel.getId(), lpLiveProductModel.getId())) {
                newList.add(productModel);
            }
        }
        return newList;
    }

    /**
     * Fallback used only when no shop callback is registered; the web view hides itself again
     * through the listener set in onViewCreated.
     */
    private void openProductDetail(String url) {
        mWebView.resetUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the student count label from the given count, using the partner's custom product name
     * as the unit when one is configured. Does nothing until the view has been bound.
     */
    private void setTvStuCount(int count) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText(new StringBuilder().append("共").append(count).append("件商品"));
            } else {
                tvStuCount.setText(new StringBuilder().append("共").append(count).append("件").append(liveRoom.getPartnerConfig().productCustomRename));
            }
        }
    }

    /**
     * Writes the on-sale and not-on-sale counts into the first two tabs; if either tab is missing,
     * neither label changes.
     */
    private void setTvTeaCount() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab != null && tab2 != null) {
            tab.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
            tab2.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
        }
    }

    /**
     * Creates a fresh CompositeDisposable on each call, so it must be paired with the dispose in
     * onDestroyView. Every UI-touching stream is moved to the main thread before it updates views.
     */
    private void subscribe() {
        disposables = new CompositeDisposable();
        // throttleFirst drops further refresh taps within one second of the first.
        disposables.add(RxUtils.clicks(btEmptyRefresh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(integer -> {
                    liveRoom.getLiveShowVM().refreshProductList();
                }));
        // For teachers the emitted list is ignored and the list for the selected tab is reread
        // from the view model, so the visible tab stays consistent; students get the emitted list
        // with the explained product on top.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts().observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        //第一个标签是在售，第二个是已下架
                        updateProductList(tabLayout.getSelectedTabPosition() == 0
                                ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale())
                                : liveRoom.getLiveShowVM().getProductsNotSale());
                        setTvTeaCount();
                    } else {
                        updateProductList(generateTopExplainModelList(products));
                    }
                }));
        // Count changes update the tab labels for teachers and the count text for students.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount().observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        setTvTeaCount();
                    } else {
                        setTvStuCount(count);
                    }
                }));
        // Teachers see the switch follow the room state; for students, hiding the shop closes this
        // dialog.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible().observeOn(AndroidSchedulers.mainThread())
                .subscribe(isVisible -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        swShowShop.setChecked(isVisible);
                    } else if (!isVisible) {
                        dismissAllowingStateLoss();
                    }
                }));
        // A change of explained product only reorders the list when the on-sale tab is shown or
        // the user is a student; the not-on-sale tab is left as it is.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain().observeOn(AndroidSchedulers.mainThread())
                .subscribe(productItem -> {
                    if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
                        updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
                    }
                }));
        // Only students react to price visibility; all rows are rebound so each one reads the new
        // setting.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductPriceVisible()
                .filter(visible -> routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(visible -> {
                    productAdapter.notifyDataSetChanged();
                }));
    }

    /**
     * Swaps the adapter data and toggles between the empty state (icon, text, refresh button) and
     * the list. An empty list counts as empty whatever its cause.
     */
    private void updateProductList(List<LPLiveProductModel> products) {
        productAdapter.setData(products);
        boolean isEmpty = products.size() == 0;
        ivEmptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Runs after layout so the check sees the new rows; if the list cannot scroll down (it
        // fits on screen), the next page is requested right away, e.g. a first page of 3 short
        // rows triggers another load. This path does not use the timestamp throttle.
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The view model is scoped to the activity, so its state is shared with other screens; it
        // must be set here because setWindowParams and onViewCreated read it.
        super.onAttach(context);
        routerViewModel = new ViewModelProvider(getActivity()).get(RouterViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the dialog from resizing when the soft keyboard opens, e.g. in the search
        // fragment.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout.removeOnTabSelectedListener(listener);
        routerViewModel.getActionCloseShopFragment().setValue(true);
        RxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        contentBackgroundColor(Color.TRANSPARENT);
        flContainer = v.findViewById(R.id.fragment_replace_container);
        moreContainer = v.findViewById(R.id.fragment_more_container);
        // The four transparent margins around the panel each close the dialog when tapped.
        v.findViewById(R.id.live_show_product_close_bg_top).setOnClickListener(v1 -> dismissAllowingStateLoss());
        v.findViewById(R.id.live_show_product_close_bg_bottom).setOnClickListener(v1 -> dismissAllowingStateLoss());
        v.findViewById(R.id.live_show_product_close_bg_left).setOnClickListener(v1 -> dismissAllowingStateLoss());
        v.findViewById(R.id.live_show_product_close_bg_right).setOnClickListener(v1 -> dismissAllowingStateLoss());
        // Each row action is forwarded to the globally registered shop callback when one exists;
        // detail and buy actions fall back to the in-dialog web view with the product's buy URL,
        // and do nothing if no product was given.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onProductShelfStateChanged(@Nullable LPLiveProductModel goods, boolean isUp) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, goods, isUp);
                }
            }

            @Override
            public void onBackToShop(@NonNull Fragment goods) {
                getChildFragmentManager().beginTransaction().remove(goods).commitAllowingStateLoss();
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onExplainProduct(@Nullable LPLiveProductModel goods) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, goods);
                }
            }

            @Override
            public void onOpenProductDetail(@Nullable LPLiveProductModel goods) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, goods);
                } else if (goods != null) {
                    openProductDetail(goods.getBuyUrl());
                }
            }

            @Override
            public void onOpenBrowserToBuy(@Nullable LPLiveProductModel goods) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, goods);
                } else if (goods != null) {
                    openProductDetail(goods.getBuyUrl());
                }
            }
        }, routerViewModel.isSupportLiveShow());
        tvStuCount = v.findViewById(R.id.tv_stu_count);
        tabLayout = v.findViewById(R.id.tl_shop);
        mWebView = v.findViewById(R.id.live_show_product_detail_webview);
        mWebView.setOnOptListener(() -> mWebView.setVisibility(View.GONE));
        ivEmptyIcon = v.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = v.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = v.findViewById(R.id.live_show_product_empty_refresh);
        ivSort = v.findViewById(R.id.iv_sort);
        tvSort = v.findViewById(R.id.tv_sort);
        ivSearch = v.findViewById(R.id.iv_search);
        tvSearch = v.findViewById(R.id.tv_search);
        ivMore = v.findViewById(R.id.iv_more);
        tvMore = v.findViewById(R.id.tv_more);
        swShowShop = v.findViewById(R.id.show_shop_sw);
        tvShowShop = v.findViewById(R.id.show_shop_tv);

        // The search fragment gets the adapter's callback so its results behave like rows in this
        // list; it replaces whatever child was in the overlay.
        ivSearch.setOnClickListener(v1 -> {
            flContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback()))
                    .commitAllowingStateLoss();
        });
        tvSearch.setOnClickListener(v2 -> ivSearch.performClick());

        // Teacher and assistant setup: tabs, sort, settings and the shop-visibility switch are
        // shown; the student count label is hidden.
        if (liveRoom.isTeacherOrAssistant()) {
            // A single settings fragment instance is reused across every tap on the more button,
            // and its close listener removes it and hides the container.
            ProductSettingFragment productSettingFragment = new ProductSettingFragment();
            productSettingFragment.setCloseListener(fragment -> {
                moreContainer.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                return null;
            });
            ivMore.setOnClickListener(v3 -> {
                moreContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit)
                        .replace(moreContainer.getId(), productSettingFragment)
                        .commitAllowingStateLoss();
            });
            tvMore.setOnClickListener(v3 -> ivMore.performClick());

            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            // The listener is registered before the first tab is selected, so the selection can
            // reach it.
            tabLayout.addOnTabSelectedListener(listener);
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tvStuCount.setVisibility(View.GONE);
            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            ivSort.setOnClickListener(v1 -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(flContainer.getId(), new SortFragment(productAdapter.getCallback()))
                        .commitAllowingStateLoss();
            });
            tvSort.setOnClickListener(v1 -> ivSort.performClick());
            swShowShop.setVisibility(View.VISIBLE);
            // View-state saving is off, so a restored switch state cannot override the value read
            // from the room at the end of this block.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            // Updates the label text and colour for the new state, and only writes to the room
            // when the value differs, so setChecked calls driven by the room do not echo back a
            // redundant update.
            swShowShop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_main_text_color));
                } else {
                    tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_assistant_text_color));
                }
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked) {
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
                }
            });
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
        } else {
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // When the list cannot scroll any further down, a touch requests the next page, at most
        // once per 1000 ms; the event is still passed on so normal scrolling works.
        recyclerView.setOnTouchListener((v13, event) -> {
            if (!recyclerView.canScrollVertically(2)) {
                if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastReqNextPageTime = System.currentTimeMillis();
                }
            }
            return v13.onTouchEvent(event);
        });
        // Replays the last scroll delta when the view is recreated while this fragment instance is
        // kept, then clears it so it happens only once.
        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }
        // Requests the next page when scrolling stops with the last item fully visible and the
        // last movement going down; e.g. with 20 items, position 19 visible and dy > 0, a request
        // goes out unless one was sent within the last 1000 ms.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem == (totalItemCount - 1)) && isSlidingToLast) {
                        if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                            liveRoom.getLiveShowVM().requestNextPage();
                            lastReqNextPageTime = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means content moved toward the end of the list.
                isSlidingToLast = dy > 0;
                lastRecyclerPos = dy;
            }
        });

        // Initial fill before any stream emits: teachers start on the on-sale tab, students see
        // all products for sale and the total count.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            setTvStuCount(liveRoom.getLiveShowVM().getProductCount());
        }
        // With a custom product name, the empty-state text uses that name in place of the layout's
        // default text.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }
        // Subscribed only after every view and the adapter are bound, since the handlers use them
        // without null checks.
        subscribe();
        // Live-show layout: the panel gets a rounded, theme-coloured background, and unless the
        // room is EE it becomes a 400dp-wide panel, constrained to the parent's top, start and
        // end, that spans the screen height minus the status bar.
        if (routerViewModel.isSupportLiveShow()) {
            View layout = v.findViewById(R.id.live_show_shop_container);
            Drawable drawable = new DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(v.getContext(), R.attr.base_theme_window_bg_color))
                    .cornerRadius(UtilsKt.getDp(8))
                    .build();
            layout.setBackground(drawable);

            if (!routerViewModel.isLiveEE()) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
                params.width = UtilsKt.getDp(400);
                // The cast assumes the fragment's context is an Activity.
                params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                params.matchConstraintPercentHeight = 1f;
                params.topToTop = ConstraintSet.PARENT_ID;
                params.startToStart = ConstraintSet.PARENT_ID;
                params.endToEnd = ConstraintSet.PARENT_ID;
                layout.setLayoutParams(params);

                ConstraintLayout.LayoutParams flParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                flParams.width = UtilsKt.getDp(400);
                params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                flParams.matchConstraintPercentHeight = 1f;
                flParams.topToTop = ConstraintSet.PARENT_ID;
                flParams.startToStart = ConstraintSet.PARENT_ID;
                flParams.endToEnd = ConstraintSet.PARENT_ID;
                flContainer.setLayoutParams(flParams);
            }

            int closeViewId = R.id.iv_close;
            View close = v.findViewById(closeViewId);
            // For non-admin users the search text is hidden, a close button is shown, and the
            // search icon is pinned to the left of the close button, vertically centred on it with
            // an 8dp gap.
            if (!BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvSearch.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams ivParams = (ConstraintLayout.LayoutParams) ivSearch.getLayoutParams();
                ivParams.topMargin = 0;
                ivParams.bottomMargin = 0;
                ivParams.endToStart = closeViewId;
                ivParams.topToTop = closeViewId;
                ivParams.bottomToBottom = closeViewId;
                ivParams.setMarginEnd(UtilsKt.getDp(8));
            }

            close.setOnClickListener(v4 -> dismissAllowingStateLoss());
        }
    }

    /**
     * Must be called before the view is created; nearly every method here dereferences liveRoom
     * without a null check.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Tab 0 shows on-sale products with the explained one on top; any other tab shows not-on-sale
     * products in view-model order.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        if (getContext() == null) {
            return;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (routerViewModel.isSupportLiveShow()) {
            if (routerViewModel.isLiveEE()) {
                params.height = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * 0.8);
                params.gravity = Gravity.END | Gravity.BOTTOM;
            } else {
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
            }
            params.dimAmount = 0.3f;
        } else {
            params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.windowAnimations = R.style.BJYBaseSendMsgDialogAnim;
        }
    }
}
