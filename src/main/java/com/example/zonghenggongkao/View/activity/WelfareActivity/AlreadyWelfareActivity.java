/*
 * Shows the welfare items the user has claimed, split over three tabs: coupons, micro-course
 * videos and files. loadWelfareDetail fetches one detail record for the "welfareId" intent extra
 * and parses it with fastjson into the list fields and the detail text. It then opens the files
 * tab. The radio buttons call showTab, and each call hides every fragment in the frame. It then
 * puts a fresh fragment for the chosen tab into the frame, filled with the list fields as they are
 * at that moment.
 */
package com.example.zonghenggongkao.View.activity.WelfareActivity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.WelfareDetail_Bean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.fragment.WelfareFragment.WelfareCouponFragment;
import com.example.zonghenggongkao.View.fragment.WelfareFragment.WelfareFilesFragment;
import com.example.zonghenggongkao.View.fragment.WelfareFragment.WelfareVideoFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

/**
 * @description 已领取优惠专属页
 */

public class AlreadyWelfareActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton;
    private FrameLayout frameWelfare;
    private RadioButton couponRadio;
    private RadioButton videoRadio;
    private RadioButton filesRadio;
    private RadioGroup tabGroup;
    private View couponView;
    private View videoView;
    private View filesView;
    private Context context = this;
    /**
     * These four lists and detail stay null until the response arrives. Tabs opened before then
     * receive null data.
     */
    private List<WelfareDetail_Bean.WelfareDetailBean.CouponBatchListBean> couponBatchList;
    private List<WelfareDetail_Bean.WelfareDetailBean.LessionListBean> lessionList;
    private List<WelfareDetail_Bean.WelfareDetailBean.MicroCoureseListBean> microCourseList;
    private List<WelfareDetail_Bean.WelfareDetailBean.WelfareFileLiarbryListBean> welfareFileList;
    private String detail;
    private WelfareCouponFragment couponFragment;
    private WelfareVideoFragment videoFragment;
    private WelfareFilesFragment filesFragment;

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets keep whatever orientation the manifest or
        // system gives.
        if (!DeviceUtils.isTablet(context)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_already_welfare);
        initViews();
        // The back button is made visible explicitly, so its visibility in the layout does not
        // decide it here.
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化要用到的View
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        couponRadio = (RadioButton) findViewById(R.id.rb_coupon);
        couponRadio.setOnClickListener(this);
        videoRadio = (RadioButton) findViewById(R.id.rb_video);
        videoRadio.setOnClickListener(this);
        filesRadio = (RadioButton) findViewById(R.id.rb_files);
        filesRadio.setOnClickListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.all_title);
        couponView = findViewById(R.id.view_coupon);
        videoView = findViewById(R.id.view_video);
        filesView = findViewById(R.id.view_files);
        frameWelfare = (FrameLayout) findViewById(R.id.frame_welfare);
    }

    @Override
    protected void loadData() {
        loadWelfareDetail();
    }

    private void loadWelfareDetail() {
        // The anonymous request has no body. Its URL is built from the intent extra, and the reply
        // is parsed on handleResponse.
        new BaseNetRequest("get") {
            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String body) {
                // A null body leaves every field unset and shows no tab.
                if (body == null) return;
                WelfareDetail_Bean necessaryBean = JSON.parseObject(body, WelfareDetail_Bean.class);
                WelfareDetail_Bean.WelfareDetailBean welfareDetail = necessaryBean.getWelfareDetail();
                couponBatchList = welfareDetail.getCouponBatchList();
                detail = welfareDetail.getDetail();
                microCourseList = welfareDetail.getMicroCoureseList();
                lessionList = welfareDetail.getLessionList();
                welfareFileList = welfareDetail.getWelfareFileLiarbryList();
                // Each micro course is copied into a new lesson bean, keeping its id, name and
                // url, and appended to lessionList. For example, 3 lessons and 2 micro courses
                // give the video tab 5 entries, with the micro courses last.
                for (int i = 0; i < microCourseList.size(); i++) {
                    WelfareDetail_Bean.WelfareDetailBean.LessionListBean bean = new WelfareDetail_Bean.WelfareDetailBean.LessionListBean();
                    int id = microCourseList.get(i).getId();
                    String name = microCourseList.get(i).getName();
                    String url = microCourseList.get(i).getUrl();
                    bean.setId(id);
                    bean.setName(name);
                    bean.setUrl(url);
                    lessionList.add(bean);
                }
                // The files tab is the first one shown once the data is in place.
                showTab(2);
            }

            @Override
            public String getUrl() {
                // A missing extra gives 0, so an id of 12 requests the detail URL constant
                // followed by "12".
                int welfareId = getIntent().getIntExtra("welfareId", 0);
                return ApiUrls.WELFARE_DETAIL_URL + welfareId;
            }
        }.setContext(context);
    }

    @Override
    public void onClick(View v) {
        // The three radio buttons map to tabs 0, 1 and 2, and the back button closes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_coupon://显示优惠券碎片
                showTab(0);
                break;
            case R.id.rb_video://显示微课碎片
                showTab(1);
                break;
            case R.id.rb_files://显示专属文件
                showTab(2);
                break;
        }
    }

    /**
     * Needs initViews to have run, since it checks a radio button and recolours the three
     * indicator views. An index other than 0, 1 or 2 only hides fragments and commits.
     */
    public void showTab(int i) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The hide calls are queued first, so that in the committed transaction every fragment in
        // the frame ends hidden except the one added afterwards.
        hideFragments(transaction);
        switch (i) {
            case 0:
                couponRadio.setChecked(true);
                // The selected tab's indicator takes colorTextChecked and the other two take
                // colorWhite.
                couponView.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                videoView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                filesView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                // The first visit adds a new fragment. A fragment that has just been added is
                // shown unless it is hidden, so no show call is needed.
                if (couponFragment == null) {
                    couponFragment = new WelfareCouponFragment();
                    transaction.add(R.id.frame_welfare, couponFragment, "WelfareCouponFragment");
                    couponFragment.setData(couponBatchList, detail);
                } else {
                    // On later visits a new instance replaces the field; the earlier one is
                    // removed from the container.
                    transaction.remove(couponFragment);
                    couponFragment = null;
                    couponFragment = new WelfareCouponFragment();
                    transaction.add(R.id.frame_welfare, couponFragment, "WelfareCouponFragment");
                    couponFragment.setData(couponBatchList, detail);
                    // The new instance is added in the same transaction, so the tab always
                    // reflects the current lists, for example after the response arrives.
                    transaction.show(couponFragment);
                }
                break;
            case 1:
                videoRadio.setChecked(true);
                videoView.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                couponView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                filesView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                if (videoFragment == null) {
                    videoFragment = new WelfareVideoFragment();
                    transaction.add(R.id.frame_welfare, videoFragment, "WelfareVideoFragment");
                    videoFragment.setData(lessionList, detail);
                } else {
                    transaction.remove(videoFragment);
                    videoFragment = null;
                    videoFragment = new WelfareVideoFragment();
                    transaction.add(R.id.frame_welfare, videoFragment, "WelfareVideoFragment");
                    videoFragment.setData(lessionList, detail);
                    transaction.show(videoFragment);
                }

                break;
            case 2:
                filesRadio.setChecked(true);
                filesView.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                videoView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                couponView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                if (filesFragment == null) {
                    filesFragment = new WelfareFilesFragment();
                    transaction.add(R.id.frame_welfare, filesFragment, "WelfareFilesFragment");
                    filesFragment.setData(welfareFileList, detail);
                } else {
                    transaction.remove(filesFragment);
                    filesFragment = null;
                    filesFragment = new WelfareFilesFragment();
                    transaction.add(R.id.frame_welfare, filesFragment, "WelfareFilesFragment");
                    filesFragment.setData(welfareFileList, detail);
                    transaction.show(filesFragment);
                }
                break;
        }
        // Nothing changes on screen until this commit, and all the hide, remove, add and show
        // steps apply together.
        transaction.commit();
    }

    //隐藏所有fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (couponFragment != null) {
            transaction.hide(couponFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (filesFragment != null) {
            transaction.hide(filesFragment);
        }
        // Fragments restored after a recreation are not in the fields above.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the welfare frame are hidden. Fragments in other containers
            // of this activity are left alone.
            if (fragment.getId() == R.id.frame_welfare) {
                transaction.hide(fragment);
            }
        }
    }
}
