/*
 * Fetches the user's coupons with a GET request and sorts each one by its status string into
 * usable, used and expired lists. One RecyclerView adapter shows one of those lists at a time,
 * chosen by three radio buttons. After every load the usable list is shown first. initUi builds
 * the views and the adapter, and loadData then clears the lists and requests data. The response
 * callback writes to the adapter and the loading view, so both must exist before a response
 * arrives.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Coupon;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.MyCouponAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
    private XHLoadingView loadingView;
    private RecyclerView couponList;
    private ImageButton backButton;
    private TextView titleText;
    private ImageView titleIcon, titleLocationIcon, searchIcon, messageIcon, radioIcon;
    private RelativeLayout titleBar;
    private RadioButton useButton, usedButton, passDataButton;

    MyCouponAdapter couponAdapter;

    private RelativeLayout titleLayout;
    /**
     * Holds the raw parsed response and is replaced on every load; it only feeds the three
     * filtered lists below.
     */
    List<Coupon> coupons;
    /**
     * loadCoupons appends to these three groups and loadData empties them before each request, so
     * a reload never shows a coupon twice.
     */
    List<Coupon> usableCoupons = new ArrayList<Coupon>();
    List<Coupon> usedCoupons = new ArrayList<Coupon>();
    List<Coupon> expiredCoupons = new ArrayList<Coupon>();
    private void initView() {
        // Sets up the placeholder for each state, but only the empty state is used on this screen.
        // showCoupons toggles the placeholder's visibility instead of changing its state.
        loadingView.withEmptyText("暂时没有优惠券").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
            }
        }).build();
        // The placeholder starts hidden in the empty state. It appears over the list only when
        // showCoupons finds the selected group empty.
        loadingView.setState(LoadingState.STATE_EMPTY);
        loadingView.setVisibility(View.GONE);
        messageIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
        titleText.setText("优惠券");
        titleText.setTextSize(16);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        couponList.setLayoutManager(linearLayoutManager1);
        // A single adapter serves all three tabs; showCoupons swaps its data list instead of
        // creating a new adapter.
        couponAdapter = new MyCouponAdapter(this);
        couponList.setAdapter(couponAdapter);

    }


    /**
     * Issues a GET to the coupon URL with no request body; the callback parses and splits the
     * list.
     */
    private void loadCoupons() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String body) {
                coupons = JSON.parseArray(body, Coupon.class);
                // A null parse result becomes an empty list. The loop then adds nothing and
                // showCoupons(0) shows the empty placeholder instead of failing on a null list.
                if (coupons == null) {
                    coupons = new ArrayList<Coupon>();
                }
                int size = coupons.size();

                // Each coupon lands in at most one group: "wait" or "doing" is usable, "finish" is
                // used and "expire" is expired. For example, a response with statuses wait, finish
                // and refund fills each of the first two groups with one coupon and drops the
                // third.
                for (int i = 0; i < size; i++) {
                    if (coupons.get(i).getStatus().equals("wait") || coupons.get(i).getStatus().equals("doing")) {
                        usableCoupons.add(coupons.get(i));
                    }
                    if (coupons.get(i).getStatus().equals("finish")) {
                        usedCoupons.add(coupons.get(i));
                    }
                    if (coupons.get(i).getStatus().equals("expire")) {
                        expiredCoupons.add(coupons.get(i));
                    }
                }
                // The old listener is cleared here, and showCoupons(0) then installs a fresh one
                // for the usable tab, which every load shows first.
                couponAdapter.setOnItemClickListener(null);
                showCoupons(0);
            }

            @Override
            public String getUrl() {
                return ApiUrls.MY_COUPON_URL;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);

    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        titleLocationIcon = (ImageView) findViewById(R.id.iv_title_icon_location);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        messageIcon = (ImageView) findViewById(R.id.iv_msg);
        radioIcon = (ImageView) findViewById(R.id.iv_ruadio);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);

        useButton = (RadioButton) findViewById(R.id.btn_use);
        useButton.setOnClickListener(this);
        usedButton = (RadioButton) findViewById(R.id.btn_used);
        usedButton.setOnClickListener(this);
        passDataButton = (RadioButton) findViewById(R.id.btn_pass_data);
        passDataButton.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.all_title_my);
        couponList = (RecyclerView) findViewById(R.id.rv_coupon_list);
        loadingView = (XHLoadingView) findViewById(R.id.lv_loading);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; on tablets the orientation is left unset.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_mycoupon);
        bindViews();
        // The activity is registered so that the back button can close it through
        // ActivityStack.removeByClass.
        ActivityStack.getInstance().push(this);
        initView();
    }

    @Override
    protected void loadData() {
        // Clearing has to happen before the request, because the response callback only appends to
        // these lists.
        usableCoupons.clear();
        usedCoupons.clear();
        expiredCoupons.clear();
        loadCoupons();

    }

    /**
     * Positions 0, 1 and 2 match the use, used and expired radio buttons in onClick; any other
     * value leaves the list and the placeholder unchanged. In each case the placeholder becomes
     * visible when the group is empty. For example, zero expired coupons with position 2 gives an
     * empty list with the placeholder showing.
     */
    public void showCoupons(int position) {
        switch (position) {
            case 0:

                if (usableCoupons.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                couponAdapter.setData(usableCoupons);
                // Only usable coupons open MainActivity when tapped: cases 1 and 2 keep this
                // listener, but the adapter makes only "wait" and "doing" rows clickable.
                couponAdapter.setOnItemClickListener(new MyCouponAdapter.OnProvinceItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(MyCouponActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 1:
                if (usedCoupons.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                couponAdapter.setData(usedCoupons);

                break;
            case 2:
                if (expiredCoupons.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                couponAdapter.setData(expiredCoupons);
                break;
            default:
                break;
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Each radio button only switches which filtered list the adapter shows; no new request is
        // made, so the data stays as of the last load.
        switch (v.getId()) {
            case R.id.btn_use:
                showCoupons(0);
                break;
            case R.id.btn_used:
                showCoupons(1);
                break;
            case R.id.btn_pass_data:
                showCoupons(2);
                break;
            case R.id.iv_back:
                ActivityStack.getInstance().removeByClass(MyCouponActivity.class);
                break;
            default:
                break;
        }

    }
}
