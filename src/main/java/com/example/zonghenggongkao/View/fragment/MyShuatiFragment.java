/*
 * Inflates the my_shua_ti layout and does nothing else: its view fields are never bound, and every
 * lifecycle hook, including setupViews reached from initListeners, has an empty body.
 */
package com.example.zonghenggongkao.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

public class MyShuatiFragment extends BaseFragment {

    TextView contentText;
    TextView answerText;
    ImageView imageView;
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_shua_ti, container, false);
        return view;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
    @Override
    protected void initListeners() {
        setupViews();
    }
    TextView titleText;
    TextView countText;
    RelativeLayout container;
    private void setupViews() {

    }
    @Override
    protected void handleArguments(Bundle args) {

    }
    /**
     * Overwrites the context field inherited from BaseFragment with the one passed in.
     */
    public void setContext(Context context) {
        this.context = context;
    }


}
