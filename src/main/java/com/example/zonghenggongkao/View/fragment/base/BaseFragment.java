/*
 * Base for fragments that build their view once and then cache it. On the first onCreateView it
 * calls createView2, stores the activity as context, and then runs handleArguments, initViews and
 * initListeners in that order; later calls return the same root view. onResume and onPause report
 * page start and end to MobclickAgent.
 */
package com.example.zonghenggongkao.View.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so every instance shares it, and it holds the simple name of whichever subclass most
     * recently built its view.
     */
    public static  String TAG = BaseFragment.class.getSimpleName();

    private View rootView;
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView skips all setup when the view is requested again, for example on
        // return from the back stack. createView2 runs before context is assigned, so it must not
        // rely on context.
        if(rootView == null) {
            TAG = getClass().getSimpleName();
            rootView = createView2(inflater, container);
            context = getActivity();
            handleArguments(getArguments());
            initViews(savedInstanceState);
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the string form of the current context, the same value that onResume
        // passes to onPageStart.
        MobclickAgent.onPageEnd(""+getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(""+getContext());
    }

    protected abstract void handleArguments(Bundle arguments) ;

    public abstract View createView2(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initListeners();

}
