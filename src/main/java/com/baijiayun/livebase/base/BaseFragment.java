/*
 * Ties a presenter to the fragment's lifecycle. onCreateView inflates the layout, sets $ and calls
 * init. The presenter is subscribed once the view exists, unsubscribed when the view is destroyed,
 * and destroyed with the fragment.
 */
package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.bjyutils.query.QueryPlus;

/**
 * Base of a fragment with a presenter: inflates the layout, `$` finds its views, init sets it up;
 * the presenter is subscribed while the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected QueryPlus $;
    private BasePresenter basePresenter;

    protected abstract int getLayoutId();

    protected void init(@Nullable Bundle savedInstanceState) {
    }

    protected void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = QueryPlus.with(view);
        init(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter must be set in init or earlier. One set after this point misses the
        // subscribe for the current view.
        if (basePresenter != null) {
            basePresenter.subscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (basePresenter != null) {
            // Subscribe and unsubscribe pair up per view, so a fragment whose view is recreated
            // subscribes and unsubscribes the same presenter again.
            basePresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            // Runs after onDestroyView's unSubscribe, so destroy follows the last unsubscribe.
            basePresenter.destroy();
        }
    }

    protected void showToast(String message) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
