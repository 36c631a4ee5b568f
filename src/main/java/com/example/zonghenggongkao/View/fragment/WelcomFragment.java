/*
 * One page of the welcome sequence: shows the image whose resource id arrives in the
 * "ImageResouse" argument and, only when the "Position" argument is 1, a goto button. Tapping that
 * button stores two preference flags and opens LoginActivity.
 */
package com.example.zonghenggongkao.View.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.View.activity.LoginActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class WelcomFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imageView;
    private ImageView gotoView;
    private Integer imageResId;
    private int position;
    private SharedPreferences prefs;
    String authPrefName = "auth";
    private String loginKey = "isLogin";

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.welcome_fragment, container,false);
        imageView = (ImageView) view.findViewById(R.id.image_welcome);
        gotoView = (ImageView) view.findViewById(R.id.iv_goto);
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both values come from Bundle.getInt, which returns 0 for a missing key, so a page
        // without "Position" never shows the goto button.
        imageView.setImageResource(getArguments().getInt("ImageResouse"));
        gotoView.setVisibility(View.GONE);
        if (getArguments().getInt("Position")==1) {
            gotoView.setVisibility(View.VISIBLE);
            gotoView.setOnClickListener(this);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // commit writes each flag synchronously, so both are stored before LoginActivity is
        // launched; the first goes to the "true" file under the key "target", the second to the
        // "isfrist" file under the key of the same name.
        MyApplication.getInstance().getSharedPreferences("true",0).edit().putString("target","true").commit();
        prefs = MyApplication.getInstance().getSharedPreferences("isfrist",0);
        prefs.edit().putString("isfrist","frist").commit();
        ActivityJumper.with(getActivity(), LoginActivity.class).start();
        onDestroy();
    }

    public WelcomFragment() {
    }
}
