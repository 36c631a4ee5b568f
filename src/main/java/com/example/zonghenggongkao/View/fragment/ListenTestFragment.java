/*
 * Inflates the listen_test_fragment layout and leaves the argument, view setup and listener hooks
 * empty, so the screen shows only that static layout.
 */
package com.example.zonghenggongkao.View.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

public class ListenTestFragment extends BaseFragment {


    /**
     * 视图创建
     *
     * @return 视图
     */
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {

        // The layout is inflated with no parent, so layout params set on its root in XML are not
        // applied.
        View view = inflater.inflate(R.layout.listen_test_fragment, null);

        return view;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    protected void initListeners() {

    }


}
