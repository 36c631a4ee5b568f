/*
 * Shows an order confirmation screen for one course and takes the user through paying for it. Each
 * time the screen comes back into view it loads the course confirmation from the server, which
 * holds prices, the delivery address and coupons, and it refreshes the message badge. The user
 * picks a coupon and a payment channel. The buy tap then calls submitOrder, whose result stores
 * serialNumber and groupToken and branches by channel. The Alipay path runs loadOrderInfo, then
 * payWithAlipay on a worker thread, then payHandler, which routes by payType. The WeChat path runs
 * requestWxPay, which sends a PayReq and records routing data in PayRecord. courseConfirm, payType
 * and payChannel are shared by all these steps.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.example.zonghenggongkao.Bean.ADEnity;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.Coupon;
import com.example.zonghenggongkao.Bean.CourseConfirm;
import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.Bean.SubmitBean;
import com.example.zonghenggongkao.Bean.WXPayInfo;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.IKnowDialog;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PayRecord;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.CouponAdapter;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions when the message icon is tapped without storage
     * write permission.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    List<ADEnity> adList = new ArrayList<>();
    private String serialNumber;
    private String groupToken = "";
    private String courseName;
    private String courseIdText;            //需要转换成int类型的id。
    private boolean isGroup;
    private static final int REQUEST_CODE_ADDRESS = 1;
    //支付方式
    private int payChannel = 1;
    //全付
    private int payType;
    /**
     * Set on a buy tap to getPayPrice, then overwritten by findCheckedCouponId with the
     * coupon-discounted amount when a coupon is checked.
     */
    private String payAmountText;
    /**
     * Defaults to 1 when the intent has no "courseTagId" extra. It is sent to the server only when
     * payType is 6.
     */
    private int courseTagId;
    private ImageButton backButton;
    private TextView titleText;
    private ImageView msgImage;
    private TextView courseTitleText;
    private TextView moneyText;
    private TextView priceText;
    private RelativeLayout courseLayout;
    private LinearLayout infoLayout;
    private TextView receiverLabelText;
    private TextView receiverNameText;
    private RelativeLayout receiverLayout;
    private TextView phoneLabelText;
    private TextView phoneText;
    private RelativeLayout phoneLayout;
    private TextView addressLabelText;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private TextView changeAddressText;
    private RelativeLayout expressLayout;
    private TextView priceLabelText;
    private TextView earnestText;
    private TextView allMoneyText;
    private TextView depositText;
    private TextView buyButton;
    private RecyclerView couponRecycler;
    private RelativeLayout rootLayout;
    private LinearLayout couponsLayout;
    private WebView webView;
    private ImageView radioImage;
    /**
     * Latest parsed confirmation response. It is replaced on every loadCourseConfirm response, so
     * the coupon check states kept in it reset on each reload.
     */
    private CourseConfirm courseConfirm;
    private CouponAdapter couponAdapter;
    //声明优惠卷ID
    private int selectedCouponId = 0;
    private String selectedCouponIdText;
    private RelativeLayout alipayLayout;
    private RelativeLayout wxPayLayout;
    private ImageView alipayCheckImage;
    private ImageView wxPayCheckImage;
    /**
     * Time in milliseconds of the last buy tap that got past the debounce. It starts at 0, so the
     * first tap always passes.
     */
    private long lastClickTime;
    /**
     * Taken from courseConfirm on each buy tap and passed straight to submitOrder.
     */
    private int courseId;

    /**
     * Returns the ID of the first checked coupon and, as a side effect, sets payAmountText to
     * getPayPrice minus that coupon's amount, rounded to two decimals. If the list is non-empty
     * but nothing is checked, the else branch has set defaultValue to -1, so -1 is returned. A
     * null or empty list returns the argument unchanged. For example, pay price "99.9" and amount
     * "10" give 89.9, then round(8990)/100f = 89.9, so payAmountText becomes "89.9".
     */
    private int findCheckedCouponId(int defaultValue) {
        if (courseConfirm.getCoupons() != null) {
            for (int i = 0; i < courseConfirm.getCoupons().size(); i++) {
                if (courseConfirm.getCoupons().get(i).isChecked()) {
                    float count = Float.parseFloat(courseConfirm.getPayPrice()) - (Float.parseFloat(courseConfirm.getCoupons().get(i).getAmount()));
                    // Multiplying by 100, rounding and dividing by 100f rounds to cents. For
                    // example, 79.456 becomes round(7945.6) = 7946, which gives 79.46.
                    float price = Math.round(count * 100) / 100f;
                    payAmountText = "" + price;
                    return courseConfirm.getCoupons().get(i).getCouponId();
                } else {
                    defaultValue = -1;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Receives the Alipay result posted from payWithAlipay's worker thread, so the routing and
     * dialogs below run on the thread whose Looper this Handler was built on, which is the thread
     * that constructed the activity.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the Map returned by PayTask.payV2. PayResult wraps it to expose
                    // the status and info fields.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.log("payResult", resultInfo + "--" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful payment each branch opens the follow-up screen for
                        // the order type and then drops this activity from ActivityStack, so going
                        // back does not return to a paid confirmation.
                        if (payType == 2) { //拼团
                            Intent intent = new Intent(DetailActivity.this, GroupBookingActivity.class);
                            intent.putExtra("token", groupToken);
                            startActivity(intent);
                            ActivityStack.getInstance().removeByClass(DetailActivity.class);
                        } else if (payType == 3) { //分班
                            Intent intent = new Intent(DetailActivity.this, AssembleingActivity.class);
                            // courseIdText must hold a plain integer here; Integer.parseInt throws
                            // NumberFormatException on anything else.
                            intent.putExtra("courseId", Integer.parseInt(courseIdText));
                            startActivity(intent);
                            ActivityStack.getInstance().removeByClass(DetailActivity.class);
                        } else {
                            Intent intent = new Intent(DetailActivity.this, PayResultActivity.class);
                            intent.putExtra("serialNumber", serialNumber);
                            startActivity(intent);
                            ActivityStack.getInstance().removeByClass(DetailActivity.class);
                        }
                    } else {
                        // Any status other than "9000" shows a dialog that includes the raw status
                        // code, and the user stays on this screen.
                        final IKnowDialog dialog = new IKnowDialog(DetailActivity.this, "支付失败 请重试 [" + resultStatus + "]");
                        dialog.show();
                        dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                            @Override
                            public void tvKnow() {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Looks up every view from activity_detail. It must run after setContentView and before
     * initView, which uses these fields.
     */
    private void bindViews() {

        backButton = (ImageButton) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        msgImage = (ImageView) findViewById(R.id.iv_msg);
        courseTitleText = (TextView) findViewById(R.id.tv_title_course);
        moneyText = (TextView) findViewById(R.id.tv_money);
        priceText = (TextView) findViewById(R.id.tv_price);
        courseLayout = (RelativeLayout) findViewById(R.id.rll_course);
        infoLayout = (LinearLayout) findViewById(R.id.info);
        receiverLabelText = (TextView) findViewById(R.id.text4);
        receiverNameText = (TextView) findViewById(R.id.tv_goods_person);
        receiverLayout = (RelativeLayout) findViewById(R.id.person);
        phoneLabelText = (TextView) findViewById(R.id.text3);
        phoneText = (TextView) findViewById(R.id.tv_goods_number);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone);
        addressLabelText = (TextView) findViewById(R.id.text1);
        addressText = (TextView) findViewById(R.id.tv_goods_adds);
        addressLayout = (RelativeLayout) findViewById(R.id.adds);
        changeAddressText = (TextView) findViewById(R.id.tv_change_adds);
        expressLayout = (RelativeLayout) findViewById(R.id.is_express);
        earnestText = (TextView) findViewById(R.id.tv_earnest);
        allMoneyText = (TextView) findViewById(R.id.all_money);
        depositText = (TextView) findViewById(R.id.dingjin);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        couponRecycler = (RecyclerView) findViewById(R.id.rv_coupon);
        rootLayout = findViewById(R.id.activity_detail);
        couponsLayout = (LinearLayout) findViewById(R.id.ll_coupons);
        webView = (WebView) findViewById(R.id.web_view);
        radioImage = (ImageView) findViewById(R.id.iv_ruadio);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        wxPayLayout = (RelativeLayout) findViewById(R.id.rl_wxpay);
        alipayCheckImage = (ImageView) findViewById(R.id.iv_checkbox_alipay);
        wxPayCheckImage = (ImageView) findViewById(R.id.iv_checkbox_wxpay);

    }

    //获取详细课程信息,计算支付费用
    private void loadCourseConfirm() {
        // GET request whose JSON response is parsed into courseConfirm and then drives the price
        // text, delivery block and coupon list.
        new BaseNetRequest("get") {
            @Override
            @SuppressLint("SetTextI18n")
            protected void handleResponse(String response) {
                courseConfirm = new Gson().fromJson(response, CourseConfirm.class);
                // Prices are shown through the same rule as shownPayPrice: payType 4 uses
                // getPayPrice, every other type uses getPayPriceNew.
                if (payType == 4) {
                    priceText.setText("¥" + courseConfirm.getPayPrice());
                    earnestText.setText("¥" + courseConfirm.getPayPrice());
                } else {
                    priceText.setText("¥" + courseConfirm.getPayPriceNew());
                    earnestText.setText("¥" + courseConfirm.getPayPriceNew());
                }
                // The address block is shown only when delivery is needed. If no address exists
                // yet, the fields keep whatever text they already had, and a buy tap is then
                // refused.
                if (courseConfirm.isNeedDelivery()) {
                    expressLayout.setVisibility(View.VISIBLE);
                    if (courseConfirm.getAddress() != null) {
                        CourseConfirm.Address address = courseConfirm.getAddress();
                        receiverNameText.setText(address.getRealName());
                        phoneText.setText(address.getLinkPhone());
                        addressText.setText(address.getAreaNames() + address.getDetail());
                    }
                } else {
                    expressLayout.setVisibility(View.GONE);
                }
                // On each load, the first coupon is pre-selected and every other coupon is
                // unchecked. The earnest text then shows the shown price minus that coupon. For
                // example, shown price "100" and amount "20.5" give 79.5.
                if (courseConfirm.getCoupons() != null && courseConfirm.getCoupons().size() != 0) {
                    couponsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < courseConfirm.getCoupons().size(); i++) {
                        if (i == 0) {
                            courseConfirm.getCoupons().get(i).setChecked(true);
                            selectedCouponId = courseConfirm.getCoupons().get(i).getCouponId();
                            float count = Float.parseFloat("" + shownPayPrice()) - (Float.parseFloat(courseConfirm.getCoupons().get(i).getAmount()));
                            float price = Math.round(count * 100) / 100f;
                            earnestText.setText("¥" + price);
                        } else {
                            courseConfirm.getCoupons().get(i).setChecked(false);
                        }
                    }
                    // The adapter receives the same coupon objects held by courseConfirm, so
                    // setChecked calls below change what it draws once notifyDataSetChanged runs.
                    couponAdapter.setData(courseConfirm.getCoupons());
                    // Replaced on every reload. The handler toggles the coupon whose ID equals the
                    // position argument and unchecks all others, so the adapter must pass a coupon
                    // ID as that argument for any coupon to match.
                    couponAdapter.setOnItemClickListener(new CouponAdapter.OnProvinceItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            view.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                            for (int i = 0; i < courseConfirm.getCoupons().size(); i++) {
                                if (courseConfirm.getCoupons().get(i).getCouponId() == position) {
                                    // Tapping the checked coupon again unchecks it and shows the
                                    // undiscounted price. selectedCouponId keeps its old value in
                                    // this branch.
                                    if (courseConfirm.getCoupons().get(i).isChecked()) {
                                        courseConfirm.getCoupons().get(i).setChecked(false);
                                        earnestText.setText("¥" + shownPayPrice());
                                    } else {
                                        selectedCouponId = courseConfirm.getCoupons().get(i).getCouponId();
                                        courseConfirm.getCoupons().get(i).setChecked(true);
                                        float count = Float.parseFloat(shownPayPrice()) - Float.parseFloat(courseConfirm.getCoupons().get(i).getAmount());
                                        float price = Math.round(count * 100) / 100f;
                                        earnestText.setText("¥" + price);
                                        view.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                                    }
                                    couponAdapter.notifyDataSetChanged();
                                } else {
                                    courseConfirm.getCoupons().get(i).setChecked(false);
                                    view.setBackgroundResource(R.drawable.bg_identify_w_y_press);
                                }

                            }

                        }
                    });
                }
            }

            // Query string built by appending to COURSE_CONFIRM_URL. For example, courseIdText
            // "12", isGroup false, payType 6 and courseTagId 3 append
            // "12&group=false&payType=6&courseTagId=3". Other pay types omit the courseTagId part.
            @Override
            public String getUrl() {
                if (payType == 6) {//分段
                    return ApiUrls.COURSE_CONFIRM_URL + courseIdText + "&group=" + isGroup + "&payType=" + payType+"&courseTagId="+courseTagId;
                }else {
                    return ApiUrls.COURSE_CONFIRM_URL + courseIdText + "&group=" + isGroup + "&payType=" + payType;
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    //判断是否显示消息小红点
    /** The price a coupon is taken from: getPayPrice for payType 4, getPayPriceNew otherwise. */
    private String shownPayPrice() {
        return payType == 4 ? courseConfirm.getPayPrice() : courseConfirm.getPayPriceNew();
    }

    /**
     * Fetches the message list and shows the red dot when it holds at least one item.
     */
    private void loadMsgBadge() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                List<MessageItem> msgArr = JSON.parseArray(response, MessageItem.class);
                // A null or empty list returns here, so the dot keeps its current visibility
                // instead of being hidden.
                if (msgArr == null || msgArr.size() == 0) {
                    return;
                }
                if (msgArr.size() != 0) {
                    radioImage.setVisibility(View.VISIBLE);
                } else {
                    radioImage.setVisibility(View.GONE);
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);

    }

    /***************发起支付请求*************/
    private void loadOrderInfo(String serialNumber) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                LogUtils.log("getOrderPage", response + "--");
                if (response != null) {
                    // On success, Common's message carries the Alipay order string that
                    // payWithAlipay hands to the SDK. A failure shows a retry dialog and does not
                    // start payment. A null response does nothing.
                    Common common = JSON.parseObject(response, Common.class);
                    if (common.isSuccess()) {
                        payWithAlipay(common.getMessage());
                    } else {
                        final IKnowDialog dialog = new IKnowDialog(DetailActivity.this, "获取订单信息失败 请重试");
                        dialog.show();
                        dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                            @Override
                            public void tvKnow() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.ALIPAY_ORDER_INFO_URL + serialNumber;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }

    /*********************************呼起支付*************************************/
    private void submitOrder(final int courseId, final int addressId, final int couponId, final boolean group) {
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("courseId", "" + courseId);
                if (addressId != 0) {
                    param.put("addressId", "" + addressId);
                }
                // payChannel is read when getParams runs, not captured at call time, so it
                // reflects the channel selected at that moment.
                if (payChannel == 1) {
                    param.put("payChannel", "alipay");
                } else {
                    param.put("payChannel", "wxPay");
                }
                if (couponId != 0) {
                    param.put("couponId", "" + couponId);
                }
                param.put("payType", "" + payType);
                // courseTagId is sent only for segmented payment, matching the confirm URL built
                // in loadCourseConfirm.
                if (payType==6)
                    param.put("courseTagId", "" + courseTagId);
                param.put("group", "" + group);
                param.put("deviceType", "android");
                return param;
            }

            @Override
            protected Context getContext() {
                return DetailActivity.this;
            }

            @Override
            protected void onResult(String entityStr) {
                if (entityStr != null) {
                    SubmitBean submitBean = JSON.parseObject(entityStr, SubmitBean.class);
                    Log.e("DetailOrder", entityStr);
                    if (submitBean.getCommon().isSuccess()) {
                        // Both values are stored in fields because the later payment steps read
                        // them: payHandler and requestWxPay choose between groupToken,
                        // courseIdText and serialNumber by payType.
                        serialNumber = submitBean.getCommon().getMessage(); //序列号
                        groupToken = submitBean.getGroupToken();
                        if (payChannel == 1) {
                            // The order is created on the server before the app checks that the
                            // payment app is installed. When it is missing, only a dialog is
                            // shown.
                            if (isAlipayInstalled(DetailActivity.this)) {
                                loadOrderInfo(serialNumber);
                            } else {
                                final IKnowDialog dialog = new IKnowDialog(DetailActivity.this, "您未安装支付宝");
                                dialog.show();
                                dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                                    @Override
                                    public void tvKnow() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            boolean isWeixin = isWxInstalled(DetailActivity.this);
                            if (isWeixin) {
                                requestWxPay(serialNumber);
                            } else {
                                final IKnowDialog dialog = new IKnowDialog(DetailActivity.this, "您未安装微信");
                                dialog.show();
                                dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                                    @Override
                                    public void tvKnow() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    } else {
                        // A failed submission shows the server's message as a toast.
                        Toast.makeText(DetailActivity.this, submitBean.getCommon().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_ORDER_URL;
            }
        };
    }

    /**
     * 微信下单
     **/
    private void requestWxPay(final String serialNumber) {
        // Fetches the WeChat prepay data for this order serial and sends it to the WeChat app as a
        // PayReq.
        new NetRequest("get") {
            @Override
            protected void onSuccess(String wxPayContent) {
                // An empty response stops here silently, with no dialog or toast.
                if (wxPayContent.equals("")) {
                    return;
                }
                LogUtils.log("wxPayContent", wxPayContent + "-");
                WXPayInfo data = JSON.parseObject(wxPayContent, WXPayInfo.class);
                // Code 0 means the server returned usable prepay fields. The prepay ID, nonce,
                // timestamp and signature all come from the server, while the app and partner IDs
                // are fixed strings.
                if (data.getCode() == 0) {
                    final IWXAPI iwxapi = WXAPIFactory.createWXAPI(DetailActivity.this, null);
                    iwxapi.registerApp("YOUR_WX_APP_ID");
                    PayReq payRequest = new PayReq();
                    payRequest.appId = "YOUR_WX_APP_ID";
                    payRequest.partnerId = "YOUR_WX_PARTNER_ID";
                    payRequest.prepayId = data.getData().getPrepay_id();
                    payRequest.packageValue = "Sign=WXPay";
                    payRequest.nonceStr = data.getData().getNonceStr();
                    payRequest.timeStamp = data.getData().getTimeStamp();
                    payRequest.sign = data.getData().getPaySign();
                    boolean payResult = iwxapi.sendReq(payRequest);
                    // Routing data is left in PayRecord's static fields under the same rule
                    // payHandler uses for Alipay: the group token for type 2, the course ID text
                    // for type 3, otherwise the order serial.
                    PayRecord.payType = payType;
                    if (payType == 2) {  //拼团
                        PayRecord.payExtra = groupToken;
                    } else if (payType == 3) {  //分班
                        PayRecord.payExtra = courseIdText;
                    } else {
                        PayRecord.payExtra = serialNumber;
                    }
                } else {
                    ToastUtils.showToast(DetailActivity.this, "下单失败！请重试");
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.WXPAY_ORDER_URL + serialNumber;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }

    /**
     * Checks through the WeChat SDK first. When that reports not installed, it falls back to
     * scanning installed packages for "com.tencent.mm", and returns false if the list is null or
     * has no match.
     */
    public static boolean isWxInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        boolean bIsWXAppInstalled = api.isWXAppInstalled();
        if (!bIsWXAppInstalled) {
            List pinfo = context.getPackageManager().getInstalledPackages(0);

            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = ((PackageInfo) pinfo.get(i)).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        return true;
                    }
                }

                return false;
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back to payHandler as a what=1 message, the only case that handler acts on.
     */
    private void payWithAlipay(final String orderInfo) {
        LogUtils.log("transferAlipay", orderInfo + "--");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DetailActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Wires click listeners and sets up the horizontal coupon list. couponAdapter is created here
     * and must exist before loadCourseConfirm's response handler calls setData on it.
     */
    private void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        msgImage.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        changeAddressText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        titleText.setText("订单确认");

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        couponRecycler.setLayoutManager(ms);
        couponAdapter = new CouponAdapter(this);
        couponRecycler.setAdapter(couponAdapter);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Sets up the screen in this order: portrait lock on phones only, layout, view binding, then
     * registration in ActivityStack so later removeByClass calls can close this screen. It then
     * reads the intent extras.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)) {  //限制为只能竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_detail);
        bindViews();
        ActivityStack.getInstance().push(this);
        Intent intent = getIntent();
        // courseIdText comes from the "id" string extra and is later parsed as an int for payType
        // 3. isGroup defaults to false, payType to 1 and courseTagId to 1.
        courseIdText = intent.getStringExtra("id");
        courseName = intent.getStringExtra("courseName");
        isGroup = intent.getBooleanExtra("isGroup", false);
        payType = intent.getIntExtra("payType", 1);
        courseTagId = intent.getIntExtra("courseTagId", 1);
        Log.e("Detail==:", "id:" + courseIdText + ",name:" + courseName + ",isgroup:" + isGroup + ",isFullPay:" + payType);
        //设置课程名
        courseTitleText.setText(courseName);
        initView();
    }


    /**
     * Handles every tap this activity registers in initView, switching on the view ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().removeByClass(DetailActivity.class);
                break;
            case R.id.iv_msg://消息中心
                // When storage write permission is missing, this tap only requests it and does not
                // open MsgActivity in this branch.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //如果没有写文件的权限，就去申请写文件的权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                } else {
                    startActivity(new Intent(this, MsgActivity.class));
                }
                break;
            case R.id.rl_alipay://支付宝
                // Selecting a channel swaps the two check icons. The payChannel value is read
                // later by submitOrder's params and its result branch.
                payChannel = 1;
                alipayCheckImage.setImageResource(R.drawable.icon_check);
                wxPayCheckImage.setImageResource(R.drawable.icon_nocheck);
                break;
            case R.id.rl_wxpay://微信支付
                payChannel = 2;
                wxPayCheckImage.setImageResource(R.drawable.icon_check);
                alipayCheckImage.setImageResource(R.drawable.icon_nocheck);
                break;
            // The address is edited in AddGoodsActivity. No result is read here, but returning
            // calls onRestart and onResume, which reload the confirmation and refill the address
            // fields.
            case R.id.tv_change_adds:
                Intent intent1 = new Intent(this, AddGoodsActivity.class);
                intent1.putExtra("id", courseIdText);
                intent1.putExtra("courseName", courseName);
                startActivityForResult(intent1, 100);
                break;
            case R.id.tv_buy://立即购买
                // courseConfirm must already be loaded. It is set only by the loadCourseConfirm
                // response, so this code relies on that response having arrived.
                payAmountText = courseConfirm.getPayPrice(); //支付金额
                //获取选中的优惠卷ID
                int couponId = findCheckedCouponId(0);
                //获取课程ID
                courseId = courseConfirm.getCourseId();
                int addressId = 0;
                // The non-short-circuit & evaluates both sides, and the result is the same as with
                // &&. A course that needs delivery but has no address is stopped before the
                // debounce, so these taps do not update lastClickTime.
                if (courseConfirm.isNeedDelivery() & courseConfirm.getAddress() == null) {
                    Toast.makeText(DetailActivity.this, "请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Taps within 1000 ms of the last accepted tap are ignored. For example, with an
                // accepted tap at 5000, a tap at 5800 is dropped and a tap at 6100 passes, because
                // 6100 - 5000 = 1100.
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = currentClickTime;
                if (courseConfirm.getAddress() != null) {
                    addressId = courseConfirm.getAddress().getAddressId();
                }
                Log.e("Detail--------------：", "CourseId:" + courseId + ",addressId:" + addressId + ",couponId" + couponId + ",isGroup:" + isGroup);
                submitOrder(courseId, addressId, couponId, isGroup);

                break;
        }
    }

    /**
     * By Android lifecycle order, onRestart is followed by onStart and onResume, so coming back to
     * this screen runs both loads twice and resets coupon selection each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadCourseConfirm();
        loadMsgBadge();
    }

    /**
     * Each resume refetches prices, address and coupons, so the screen reflects server state after
     * returning from address editing or another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCourseConfirm();
        loadMsgBadge();
    }

    //判断是否安装支付宝
    public boolean isAlipayInstalled(Context context) {
        // Asks the package manager whether any activity handles the Alipay URI scheme. A null
        // component means no installed app can open it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

}
