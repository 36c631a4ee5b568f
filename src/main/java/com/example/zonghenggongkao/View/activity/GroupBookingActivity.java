/*
 * Shows a group-buying offer identified by the "token" intent extra. loadGroupInfo fetches the
 * offer from GROUP_BOOKING_INFO, stores it in groupBook, fills in the title, price and member
 * counts, renders the HTML description in a WebView, restarts a once-per-second countdown and
 * decides which contact options (QQ, QQ group, WeChat) appear. Taps only act once groupBook is
 * loaded: share sends a link built from the token, the WeChat and QQ items copy their values to
 * the clipboard, and the QQ group item opens QQ's join-group page. Back, from either the button or
 * the system, removes this activity and DetailActivity through ActivityStack.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.AppConfig;
import com.example.zonghenggongkao.Bean.GroupBookBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

public class GroupBookingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the info request succeeds; onClick ignores every tap except back while it is
     * null.
     */
    private GroupBookBean groupBook;
    private String groupToken;
    /**
     * Seconds left on the offer, set from the server response and reduced by one on each countdown
     * tick.
     */
    private long remainingSeconds;
    private String descriptionHtml;
    private TextView qqText;
    private TextView wechatText;
    private TextView qqGroupText;
    private LinearLayout copyLayout;
    private int minGroupSize = 2;
    private int maxGroupSize = 3;
    public static final boolean useProdServer = AppConfig.isRelease;
    /**
     * Picks the production or test share page from AppConfig.isRelease; onClick appends the group
     * token to the end.
     */
    public String shareBaseUrl = useProdServer ? "https://www.app.example/#/groupshop?taken="
            : "https://testwww.app.example/#/groupshop?taken=";
    private ImageButton backButton;
    private TextView titleText;
    private WebView webView;
    private TextView saveText;
    private TextView nameText;
    private TextView priceText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView groupNumberText;
    private TextView shareText;

    /**
     * Returns false on any exception, so callers show the "copied" toast only when the copy went
     * through.
     */
    private boolean copyToClipboard(String content) {
        try {
            ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            clipManager.setPrimaryClip(clipData);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_my);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_my);
        saveText = (TextView) findViewById(R.id.tv_save_my);
        priceText = (TextView) findViewById(R.id.tv_price);
        nameText = (TextView) findViewById(R.id.tv_title);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minuteText = (TextView) findViewById(R.id.tv_minute);
        secondText = (TextView) findViewById(R.id.tv_second);
        groupNumberText = (TextView) findViewById(R.id.tv_group_number);
        shareText = (TextView) findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        qqText = (TextView) findViewById(R.id.tvqq);
        qqText.setOnClickListener(this);
        qqGroupText = (TextView) findViewById(R.id.tvqq_group);
        qqGroupText.setOnClickListener(this);
        wechatText = (TextView) findViewById(R.id.tvwechat);
        wechatText.setOnClickListener(this);
        copyLayout = (LinearLayout) findViewById(R.id.linear_copy);
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    //将秒数格式化为 时:分:秒
    public String formatDuration(Long totalTime) {
        int hour = 0;
        int minite = 0;
        int second = 0;

        // Example: 3725 seconds gives minite 62 and second 5 here, then hour 1 and minite 2 below.
        if (totalTime.intValue() >= 60) {
            minite = totalTime.intValue() / 60;
            second = totalTime.intValue() % 60;
        } else {
            minite = 0;
            second = totalTime.intValue();
        }

        if(minite>=60){
            hour = minite/60;
            minite = minite%60;
        }
        // Fields are not zero-padded, so 3725 becomes "1:2:5" and 65 becomes "0:1:5".
        return hour + ":" + minite + ":" + second;
    }

    /**
     * Created on the thread that builds the activity, so countdownTask runs on the UI thread and
     * may set text directly.
     */
    Handler timerHandler = new Handler();
    /**
     * Subtracts one second, shows the result and posts itself again one second later while time
     * remains. Example: from 2 it shows 0:0:1 and reschedules, then shows 0:0:0, stops and writes
     * "00" into all three fields.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds -= 1;
            String time = formatDuration(remainingSeconds);
            String[] spiltTime = time.split(":");

            // formatDuration always yields three parts, so each index goes to its own field.
            for ( int i = 0; i < spiltTime.length; i++) {
                if ( i == 0 ){
                    hourText .setText(spiltTime[0]);
                }
                if ( i == 1 ){
                    minuteText .setText(spiltTime[1]);
                }
                if ( i == 2 ){
                    secondText .setText(spiltTime[2]);
                }
            }
            if (remainingSeconds > 0)
                timerHandler.postDelayed(this, 1000);
            else {
                hourText .setText("00");
                minuteText .setText("00");
                secondText .setText("00");

            }
        }
    };

    /**
     * Runs from both initUi and loadData, so it can send two requests; each response clears
     * pending countdown posts before posting a new one, which leaves a single countdown running.
     */
    public void loadGroupInfo() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String result) {
                if (result == null) {
                    Toast.makeText(GroupBookingActivity.this, "请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                groupBook = JSON.parseObject(result, GroupBookBean.class);
                // getLastTotalSecond must be a decimal number string, or Long.parseLong throws.
                remainingSeconds = Long.parseLong(groupBook.getLastTotalSecond());
                timerHandler.removeCallbacks(countdownTask);
                timerHandler.postDelayed(countdownTask, 1000);
                showDescription(groupBook.getCourseDescribe());
                nameText.setText(groupBook.getTitleNew());
                priceText.setText(groupBook.getPriceNew());
                groupNumberText.setText("已有"+groupBook.getGroupNumber()+"人拼团，还需"+groupBook.getLastNumber()+"个名额");

                // The contact row is hidden when all three contacts are null. It is shown when QQ
                // group or WeChat is non-empty, and each item is then shown only if it is
                // non-empty. A null QQ group or WeChat is not treated as empty in this test.
                if (groupBook.getQq() == null && groupBook.getQqGroup() == null && groupBook.getWechat() ==null){
                    copyLayout.setVisibility(View.GONE);
                }else if (!("".equals(groupBook.getQqGroup()) && "".equals(groupBook.getWechat()))){
                    copyLayout.setVisibility(View.VISIBLE);

                    //qq群组
                    if (groupBook.getQqGroup()!=null && !groupBook.getQqGroup().equals("")){
                        qqGroupText.setVisibility(View.VISIBLE);
                    }else {
                        qqGroupText.setVisibility(View.GONE);
                    }

                    //微信
                    if (groupBook.getWechat()!=null && !groupBook.getWechat().equals("")){
                        wechatText.setVisibility(View.VISIBLE);
                    }else {
                        wechatText.setVisibility(View.GONE);
                    }

                    //qq
                    if (groupBook.getQq()!=null && !groupBook.getQq().equals("")){
                        qqText.setVisibility(View.VISIBLE);
                    }else {
                        qqText.setVisibility(View.GONE);
                    }
                }else if (groupBook.getQq() == null){
                        copyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public String getUrl() {
                String url = ApiUrls.GROUP_BOOKING_INFO;
                Log.e("uuuuuurl",url+"?groupToken="+groupToken);
                // The token is appended without encoding; a null token becomes the text "null" in
                // the query.
                return url+"?groupToken="+groupToken;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }
    /**
     * Appends the key to a URL-encoded QQ join-group link and returns false when starting the
     * intent throws, for example when no app handles the scheme.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.e(activityName, "joinQQGroup: " +e.toString() );
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Does not call super; closing goes through ActivityStack, the same as the back button in
        // onClick.
        ActivityStack.getInstance().remove(this);
        ActivityStack.getInstance().removeByClass(DetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (groupBook == null && v.getId() != R.id.back_my) return;
        switch (v.getId()){
            case R.id.back_my:
                ActivityStack.getInstance().remove(this);
                ActivityStack.getInstance().removeByClass(DetailActivity.class);
                break;
            case R.id.tv_share:
                // Share and copy read groupBook, which stays null until the info request succeeds;
                // tapping earlier does nothing.
                ShareUtils.share(this, shareBaseUrl+groupToken,
                        groupBook.getTitle(),groupBook.getShareContent(),null,R.drawable.icon_cir_logo_yellow);
                break;
            case R.id.tvwechat:
                if (copyToClipboard(groupBook.getWechat())) {
                    ToastUtils.show(GroupBookingActivity.this, "已复制");
                }
                break;
            case R.id.tvqq:
                if (copyToClipboard(groupBook.getQq())) {
                    ToastUtils.show(this, "已复制");
                }
                break;
            case R.id.tvqq_group:
                // Joins with getQqGroupAndroid as the key, not the getQqGroup value that controls
                // whether this item is visible.
                joinQQGroup(groupBook.getQqGroupAndroid());
                break;
        }
    }

    public void showDescription(String content) {
        if (content == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every occurrence of "https" is replaced, including text outside URLs.
        descriptionHtml = content.replace("https","http");
        // Loads with no base URL, so relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, descriptionHtml, "text/html", "utf-8", null);

        WebSettings mWebSettings = webView.getSettings();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setDefaultFontSize(16);
        //设置支持Javascirpt
        mWebSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(webView==null) return;
                // Sets every image's max width to 100% and its height to auto, so images scale
                // down to fit the view while keeping their aspect ratio.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
            }

        });
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(this)){
            //非平板设备固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_group_booking);
        initViews();
        // The token that identifies the offer; loadGroupInfo and the share link both use it.
        groupToken = getIntent().getStringExtra("token");
        Log.e("Token--",groupToken);
        saveText.setVisibility(View.GONE);//隐藏保存
        titleText.setText("拼团详情");
        loadGroupInfo();
        // The countdown may tick before remainingSeconds is loaded; it is restarted when the
        // info arrives.
        timerHandler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void loadData() {
        // Sends the info request a second time; see loadGroupInfo for how the countdown stays
        // single.
        loadGroupInfo();
    }
}
