/*
 * Builds a titled window around a container that a subclass fills with fragment pages. Creation
 * runs in a fixed order. BaseWindow's constructor calls onCreateView, which reads the shared
 * RouterViewModel, sets up the title bar and lets the subclass fill complexContainer. Then the
 * constructor calls initView and the back and exit listener hooks. On destroy, only the fragments
 * whose views sit inside this window are removed from the shared fragment manager.
 */
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A window of the room made of pages (fragments of the room screen): a title bar with back,
 * refresh and close, over the container the subclass fills.
 */
public abstract class BaseComplexWindow extends BaseWindow {
    protected RouterViewModel mRouterViewModel;
    protected FragmentManager mFragmentManager;
    protected FrameLayout complexContainer;
    protected boolean isLiveEE;
    protected boolean isPortrait;

    /**
     * super() runs onCreateView before mFragmentManager is assigned, so only initView and the
     * listener hooks may use the fragment manager. All of these hooks run before the subclass's
     * own field initializers.
     */
    public BaseComplexWindow(Context context, FragmentManager fragmentManager) {
        super(context);
        mFragmentManager = fragmentManager;
        initView();
        setBackListener();
        setExitListener();
    }

    @Override
    protected View onCreateView(Context context) {
        // The context must be a FragmentActivity. The view model is scoped to that activity, so
        // the window shares it with the activity's panels.
        mRouterViewModel = new ViewModelProvider((FragmentActivity) context).get(RouterViewModel.class);
        isLiveEE = mRouterViewModel.isLiveEE();
        // Read once at creation; a later rotation does not update it.
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Inflated without a parent, so the layout params come from whoever adds the view, such as
        // BaseWindow.moveTo.
        View root = LayoutInflater.from(context).inflate(R.layout.bjy_base_window_complex, null);
        complexContainer = root.findViewById(R.id.complex_container);
        ((TextView) root.findViewById(R.id.tv_complex_window_title)).setText(getDefaultWindowTitle());
        root.findViewById(R.id.iv_complex_window_back).setVisibility(isShowBackBtn() ? View.VISIBLE : View.GONE);
        View refresh = root.findViewById(R.id.iv_complex_window_refresh);
        refresh.setVisibility(isShowRefreshBtn() ? View.VISIBLE : View.GONE);
        refresh.setOnClickListener(v -> onRefresh());
        // Runs last, once complexContainer and the title bar exist.
        onCreateContainerView(context);
        return root;
    }

    protected abstract String getDefaultWindowTitle();

    /** Builds the container's view, inside complexContainer. */
    protected abstract void onCreateContainerView(Context context);

    /** Sets up the pages, once the fragment manager is known. */
    protected abstract void initView();

    protected abstract boolean isShowBackBtn();

    protected abstract boolean isShowRefreshBtn();

    protected void onRefresh() {
    }

    protected abstract void setBackListener();

    protected abstract void setExitListener();

    protected void setBackBtnVisibility(int visibility) {
        // `view` is set only after onCreateView returns, so this and setTitle must not be called
        // from inside onCreateView or onCreateContainerView.
        view.findViewById(R.id.iv_complex_window_back).setVisibility(visibility);
    }

    protected void setTitle(int titleId) {
        ((TextView) view.findViewById(R.id.tv_complex_window_title)).setText(titleId);
    }

    protected void showToastMessage(String message) {
        ExtensionKt.showToastMessage((FragmentActivity) context, message);
    }

    /** Closes the window with its pages. */
    @Override
    public void onDestroy() {
        // The fragment manager may hold the room's other pages too, so membership is decided by
        // where each fragment's view hangs.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment.getView() != null && isInWindow(fragment.getView())) {
                transaction.remove(fragment);
            }
        }
        // Committed at once, so the fragments are gone before super detaches this window's view.
        // State loss is allowed, so this also works after the activity saved its state.
        transaction.commitNowAllowingStateLoss();
        super.onDestroy();
    }

    private boolean isInWindow(View child) {
        // Walks up the parent chain to this window's root. A detached view, or one elsewhere on
        // screen, gives false.
        for (ViewParent parent = child.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == view) return true;
        }
        return false;
    }
}
