/*
 * Shows one course, fetched by the tag id passed in the intent, with four switchable info tabs and
 * a price bar whose two action buttons change with the course's purchase state. initUi builds the
 * views and the loading view, and loadData, onRestart and the retry button all call
 * loadCourseDetail. loadCourseDetail parses the JSON into a CourseDetail, copies key fields into
 * activity fields, sets the button labels and prices, then redraws the current tab through
 * showTab. onClick reads those same fields to send a tap on the main button to the course list, a
 * payment page with a payType code, a group page, the punch-card list or the free-claim request.
 * Share, copy and buy taps read courseDetail, so they expect a successful load first.
 */
package com.example.zonghenggongkao.View.activity.newTopic;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.study.CourseDetail;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityJumper;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.AuthorityDescribeDialog;
import com.example.zonghenggongkao.Utils.ChatLoginManager;
import com.example.zonghenggongkao.Utils.CourseDetailZeroDialog;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.PunchCard.PunchCardListActivity;
import com.example.zonghenggongkao.View.activity.AssembleingActivity;
import com.example.zonghenggongkao.View.activity.DetailActivity;
import com.example.zonghenggongkao.View.activity.GroupBookingActivity;
import com.example.zonghenggongkao.View.activity.MyCoursesActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.fragment.CourseDetailFragment;
import com.example.zonghenggongkao.View.fragment.CourseTabFragment;
import com.example.zonghenggongkao.View.fragment.CourseTuijianFragment;
import com.example.zonghenggongkao.View.fragment.TeachersDetailFragment;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for every view registered in initViews, so each new
 * clickable view needs both a setOnClickListener(this) there and a case in onClick.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageView msgButton, shareButton, connectButton;
    private TextView courseNameView, authorView, dataView, applyView, numView;
    private LinearLayout courseDetailLayout;
    private RadioGroup tabGroup;
    private RadioButton detailTab, tabTab, teachersTab, courseTab;
    private XHLoadingView loadingView;
    private RelativeLayout moneyLayout;
    private FrameLayout fragmentContainer;
    /**
     * discountsButton is the main action button, whose label, colour and enabled state are set by
     * loadCourseDetail and whose taps are routed in onClick. buyButton is the secondary "原价购买"
     * button, which always opens DetailActivity with payType 1.
     */
    private TextView moneyLabelView, earnestText, totalMoneyView, discountsButton, buyButton, friendlyTipsView, explainView;

    /**
     * Tab fragments are created lazily by showTab on first use and then reused by hiding and
     * showing them; null means that tab has never been opened in this instance.
     */
    private CourseDetailFragment detailFragment;
    private CourseTabFragment tabFragment;
    private CourseTuijianFragment recommendFragment;
    private TeachersDetailFragment teachersFragment;

    /**
     * Time of the last accepted tap on the message icon, in milliseconds since the epoch; starts
     * at 0, so the first tap is always accepted.
     */
    private long lastClickTime;
    /**
     * Read from the "tagID" intent extra in initUi and appended as-is to ApiUrls.COURSE_DETAIL_URL
     * when the detail request is built.
     */
    private String tagId;
    /**
     * These lists are copied from the latest CourseDetail so that showTab can pass them to the tab
     * fragments; they keep their old values until a later non-null response replaces them.
     */
    private List<CourseDetail.RecommendListBean> recommendList;
    private List<CourseDetail.TeachersBean> teachers;
    private List<CourseDetail.CoursePackagesBean> coursePackages;
    private List<CourseDetail.ScheduleWrappersBean> scheduleWrappers;
    private List<CourseDetail.AuditionsBean> auditions;
    private CourseDetail courseDetail;
    /**
     * buyStatus, buyType and payPrice are stored as the raw strings from the response and compared
     * with literal values such as "bought", "group" and "0" in both loadCourseDetail and onClick.
     * These two places must stay in agreement.
     */
    private String buyStatus;
    private String buyType;
    private String payPrice;
    /**
     * Course id from the response. onClick sends it as a string extra "id" to DetailActivity by
     * way of string concatenation.
     */
    private int courseId;
    private AlertDialog dialog;
    /**
     * Filled only when the course is flagged competeSt and the warning text is non-null; otherwise
     * it keeps its previous value.
     */
    private String competeStWarn;
    /**
     * An empty groupToken means the user holds no group-purchase record. Both the label logic and
     * onClick then treat a group course as already usable ("去学习") and skip groupStatus.
     */
    private String groupToken;
    private String groupStatus;

    /**
     * Index of the visible tab, 0 detail, 1 auditions/schedule, 2 recommendations, 3 teachers.
     * showTab updates it so a reload redraws the same tab.
     */
    private int currentTab = 0;
    /**
     * Refers to this activity and is used by the inner classes and utility calls that need a
     * Context.
     */
    private Context context = this;

    /**
     * Course links are this prefix plus the numeric course id; for example, id 42 gives the prefix
     * followed by "42". The share case in onClick builds the same string from its own literal, so
     * a change must be made in both places.
     */
    private static final String COURSE_URL_PREFIX = "https://www.courses.example/#/kechengbiao?listId=";

    /*
     * 复制链接
     */
    private boolean copyToClipboard(String text) {
        // Any exception from the clipboard service is caught and turned into false, so the caller
        // shows the "copied" toast only when setPrimaryClip returned normally.
        try {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is only a description of the clip. Pasting uses the text argument, the
            // full course URL.
            ClipData clipData = ClipData.newPlainText("Label", text);
            clip.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Binds every view from activity_course_detail, so it must run after setContentView in initUi.
     * The four header icons, the four tab radio buttons and the two price-bar buttons all send
     * their clicks to this.onClick.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        msgButton = findViewById(R.id.iv_msg);
        msgButton.setOnClickListener(this);

        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        connectButton = findViewById(R.id.iv_connect);
        connectButton.setOnClickListener(this);

        courseNameView = findViewById(R.id.tv_course_coursename);
        authorView = findViewById(R.id.tv_course_author);
        dataView = findViewById(R.id.tv_course_data);
        applyView = findViewById(R.id.tv_course_apply);
        numView = findViewById(R.id.tv_course_num);
        courseDetailLayout = findViewById(R.id.course_detail);

        detailTab = findViewById(R.id.rb_detail);
        detailTab.setOnClickListener(this);

        tabTab = findViewById(R.id.rb_tab);
        tabTab.setOnClickListener(this);

        teachersTab = findViewById(R.id.rb_teachers);
        teachersTab.setOnClickListener(this);

        courseTab = findViewById(R.id.rb_course);
        courseTab.setOnClickListener(this);

        // The group itself gets no listener; showTab sets the checked state on the single radio
        // buttons, and each button's click is handled by id in onClick.
        tabGroup = findViewById(R.id.ll_tab_course_detail);

        loadingView = findViewById(R.id.lv_loading);

        moneyLayout = findViewById(R.id.lin_money);
        fragmentContainer = findViewById(R.id.vp_course_details);
        moneyLabelView = findViewById(R.id.tv_money);
        earnestText = findViewById(R.id.tv_earnest);
        totalMoneyView = findViewById(R.id.all_money);

        discountsButton = findViewById(R.id.tv_discounts);
        discountsButton.setOnClickListener(this);

        buyButton = findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);

        friendlyTipsView = findViewById(R.id.tv_friendlyTips);
        explainView = findViewById(R.id.tv_explain);
    }

    /**
     * Builds a GET request whose URL is COURSE_DETAIL_URL + tagId and whose handleResponse applies
     * the result to the screen. It is called from loadData, onRestart, the loading view's retry
     * and after a free claim. Each call writes button state over whatever the last response left,
     * and some branches only hide views without showing them again.
     */
    private void loadCourseDetail() {
        new BaseNetRequest("get") {
            // Parses the response and, for a non-null course, stores its fields, fills the header
            // and picks the state of the price bar. It does this in two exclusive paths, free
            // (payPrice "0") and paid, and ends by redrawing the current tab.
            @Override
            protected void handleResponse(String response) {
                // The parsed object replaces courseDetail even when it is null, so later reads in
                // onClick see the null too, not the previous course.
                CourseDetail dataBean = JSON.parseObject(response, CourseDetail.class);
                courseDetail = dataBean;

                if (courseDetail == null) {
                    // A null parse result puts the loading view into its empty state, which initUi
                    // set to show "暂时没有数据" with the retry button disabled.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    Log.e("CourseStatus", "--" + courseDetail.getBuyStatus());
                    //初始化数据
                    courseId = courseDetail.getCourseId();
                    // These copies let showTab pass the lists straight to the fragments, and let
                    // onClick test buyStatus and payPrice without going through courseDetail.
                    teachers = courseDetail.getTeachers();
                    recommendList = courseDetail.getRecommendList();
                    coursePackages = courseDetail.getCoursePackages();
                    payPrice = courseDetail.getPayPrice();
                    //购买状态
                    buyStatus = courseDetail.getBuyStatus();
                    String totalPrice = courseDetail.getTotalPrice();
                    auditions = courseDetail.getAuditions();
                    scheduleWrappers = courseDetail.getScheduleWrappers();
                    groupStatus = courseDetail.getGroupStatus();
                    groupToken = courseDetail.getGroupToken();
                    //购买类型
                    buyType = courseDetail.getBuyType();
                    Log.e("CourseDetailBuyType", buyType);

                    // The sell count is made into a string first, because setText(int) would treat
                    // the number as a string resource id instead of showing it.
                    numView.setText(courseDetail.getSellCount() + "");
                    courseNameView.setText(courseDetail.getName());
                    authorView.setText("讲师：" + courseDetail.getTeacher());
                    dataView.setText(courseDetail.getClassTime());
                    //团购课程显示说明
                    if (courseDetail.isAssemble()) {
                        explainView.setVisibility(View.VISIBLE);
                        explainView.setText(courseDetail.getCourseAssemble().getNotice());
                    }

                    //没有试听和课程表时隐藏课程表标签
                    if (auditions.size() == 0 && scheduleWrappers.size() == 0) {
                        tabTab.setVisibility(View.GONE);
                    }

                    // The warning is stored only when both conditions hold, so a competeSt course
                    // with no warning text keeps any earlier value.
                    if (courseDetail.isCompeteSt() && courseDetail.getCompeteStWarn() != null) {
                        competeStWarn = courseDetail.getCompeteStWarn();
                        Log.e("warn", competeStWarn);
                    }

                    //温馨提示，为空则隐藏
                    if (courseDetail.getFriendlyTips() == null || "".equals(courseDetail.getFriendlyTips())) {
                        friendlyTipsView.setVisibility(View.GONE);
                    } else {
                        friendlyTipsView.setText("温馨提示：" + courseDetail.getFriendlyTips());
                    }

                    //价格区域
                    if (payPrice.equals("0")) {
                        // For an unclaimed free course the price bar is hidden and the button says
                        // "免费领取", which onClick turns into requestZeroCourse. For a claimed one it
                        // says "去上课", which onClick opens as MyCoursesActivity.
                        if (!courseDetail.getBuyStatus().equals("bought")) {
                            moneyLayout.setVisibility(View.GONE);
                            discountsButton.setEnabled(true);
                            discountsButton.setText("免费领取");
                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                        } else {
                            discountsButton.setEnabled(true);
                            discountsButton.setText("去上课");
                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                        }
                    }else {
                        // Paid courses choose the button state in three levels: buyStatus
                        // ("notBuy", "bought", "refund"), then sellStatus, then buyType. A string
                        // that matches no case leaves both buttons as they were.
                        switch (courseDetail.getBuyStatus()) {
                            case "notBuy":
                                // The sellStatus value is switched on directly, so the response
                                // must always carry it for unbought courses.
                                String sellStatusNOTBUY = courseDetail.getSellStatus();
                                switch (sellStatusNOTBUY)
                                {
                                    // Both "waitting" and "stop" disable the main button and clear
                                    // the model's groupBook flag, so later isGroupBook checks on
                                    // this CourseDetail object return false.
                                    case "waitting":
                                        discountsButton.setEnabled(false);
                                        discountsButton.setText("未开售");
                                        courseDetail.setGroupBook(false);
                                        buyButton.setVisibility(View.GONE);
                                        discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                        break;

                                    // While selling, buyType decides whether one button ("立即支付")
                                    // or two (an offer plus "原价购买") are shown.
                                    case "selling":
                                        switch (buyType) {
                                            // "totalPrice" and "tag" look the same here, but
                                            // onClick sends totalPrice straight to DetailActivity
                                            // with payType 1 and opens the tag-picker dialog for
                                            // tag.
                                            case "totalPrice":
                                                discountsButton.setVisibility(View.VISIBLE);
                                                buyButton.setVisibility(View.GONE);
                                                discountsButton.setEnabled(true);
                                                discountsButton.setText("立即支付");
                                                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                break;

                                            // The time-limited offer keeps the main button
                                            // clickable (onClick sends payType 5) and shows the
                                            // original-price button greyed and disabled beside it.
                                            case "timeLimit":
                                                // 限时优惠
                                                discountsButton.setVisibility(View.VISIBLE);
                                                discountsButton.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                                                discountsButton.setText("限时优惠");
                                                buyButton.setVisibility(View.VISIBLE);
                                                buyButton.setEnabled(false);
                                                buyButton.setText("原价购买");
                                                buyButton.setBackgroundResource(R.color.colorGrayGray);
                                                break;

                                            // Group purchase puts the group price on the main
                                            // button (payType 2 in onClick) and leaves "原价购买"
                                            // enabled, which tv_buy opens as DetailActivity with
                                            // payType 1.
                                            case "group":
                                                // 拼团
                                                discountsButton.setVisibility(View.VISIBLE);
                                                discountsButton.setBackgroundColor(getResources().getColor(R.color.colorpintuan));
                                                discountsButton.setText("拼团购买\n¥" + courseDetail.getGroupPrice());
                                                buyButton.setVisibility(View.VISIBLE);
                                                buyButton.setEnabled(true);
                                                buyButton.setText("原价购买");
                                                buyButton.setBackgroundResource(R.color.colorTextChecked);
                                                break;

                                            case "tag":
                                                discountsButton.setVisibility(View.VISIBLE);
                                                buyButton.setVisibility(View.GONE);
                                                discountsButton.setEnabled(true);
                                                discountsButton.setText("立即支付");
                                                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                break;

                                            // The group-buy price comes from getCourseAssemble(),
                                            // and the disabled original-price button shows
                                            // payPrice; for example, an assemble price 199 and
                                            // payPrice 399 give "团购\n¥199" and "原价购买\n¥399".
                                            case "groupBuy":
                                                // 团购
                                                discountsButton.setVisibility(View.VISIBLE);
                                                discountsButton.setBackgroundColor(getResources().getColor(R.color.colorpintuan));
                                                discountsButton.setText("团购\n¥" + courseDetail.getCourseAssemble().getPrice());
                                                buyButton.setVisibility(View.VISIBLE);
                                                buyButton.setEnabled(false);
                                                buyButton.setText("原价购买\n¥" + courseDetail.getPayPrice());
                                                buyButton.setBackgroundResource(R.color.colorGrayGray);
                                                break;
                                        }

                                        // Ends the "selling" case of the sellStatus switch;
                                        // without it control would fall through into "report".
                                        break;

                                    // The "report" label is set here, but onClick has no report
                                    // case. For an unbought paid course a tap is routed by buyType
                                    // like any other.
                                    case "report":
                                            discountsButton.setEnabled(true);
                                            discountsButton.setText("看报告");
                                            buyButton.setVisibility(View.GONE);
                                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                        break;

                                    case "stop":
                                        discountsButton.setEnabled(false);
                                        discountsButton.setText("已停售");
                                        courseDetail.setGroupBook(false);
                                        buyButton.setVisibility(View.GONE);
                                        discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                        break;
                                }
                                break;

                            // For a bought course the first matching test wins, in order: buyType
                            // "group", card, competeSt, assemble, then plain. A bought card course
                            // that is also an assemble course therefore shows "去打卡".
                            case "bought":
                                if (buyType.equals("group")) {
                                    // An empty group token means no open group record, so the
                                    // course is shown as usable at once without checking
                                    // groupStatus.
                                    if (groupToken.equals("")) {
                                        discountsButton.setText("去学习");
                                        discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                        buyButton.setVisibility(View.GONE);
                                    } else {
                                        // groupStatus is switched on directly and must be non-null
                                        // whenever groupToken is non-empty; a value other than the
                                        // four cases changes nothing.
                                        switch (groupStatus) {
                                            case "success":
                                                discountsButton.setText("去学习");
                                                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                buyButton.setVisibility(View.GONE);
                                                break;
                                            // On a failed group both offers are labelled, but
                                            // buyButton's visibility is not changed here, so it
                                            // shows only if the layout or an earlier pass left it
                                            // visible.
                                            case "fail":
                                                discountsButton.setText("拼团:" + courseDetail.getGroupPrice());
                                                discountsButton.setBackgroundResource(R.color.colorpintuan);
                                                buyButton.setText("原价购买");
                                                buyButton.setBackgroundResource(R.color.colorTextChecked);
                                                break;
                                            case "none":
                                                discountsButton.setText("原价购买");
                                                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                buyButton.setVisibility(View.GONE);
                                                break;
                                            case "doing":
                                                discountsButton.setText("拼团中");
                                                discountsButton.setBackgroundResource(R.color.colorpintuan);
                                                buyButton.setVisibility(View.GONE);
                                                break;
                                        }
                                    }
                                } else if (courseDetail.isCard()) {
                                    discountsButton.setVisibility(View.VISIBLE);
                                    discountsButton.setEnabled(true);
                                    discountsButton.setText("去打卡");
                                    buyButton.setVisibility(View.GONE);
                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                } else if (courseDetail.isCompeteSt()) {
                                    discountsButton.setEnabled(true);
                                    discountsButton.setText("去学习");
                                    buyButton.setVisibility(View.GONE);
                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                } else if (courseDetail.isAssemble()) {
                                    // The three assemble status codes get the labels 团购中, 去学习 and
                                    // 团购失败; any other value leaves the button as it was. onClick
                                    // acts only on 1 and 2.
                                    switch (courseDetail.getCourseAssemble().getStatus()) {
                                        case 1:
                                            discountsButton.setText("团购中");
                                            discountsButton.setBackgroundResource(R.color.colorpintuan);
                                            buyButton.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            discountsButton.setEnabled(true);
                                            discountsButton.setText("去学习");
                                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                            buyButton.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            discountsButton.setEnabled(false);
                                            discountsButton.setText("团购失败");
                                            buyButton.setVisibility(View.GONE);
                                            discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                            break;
                                    }
                                } else {
                                    // A plain bought course ends with the main button as "去上课";
                                    // onClick sends it to MyCoursesActivity after the storage
                                    // permission check.
                                    Log.e("CourseButton", "--putongkecheng");
                                    buyButton.setVisibility(View.GONE);
                                    discountsButton.setVisibility(View.VISIBLE);
                                    discountsButton.setEnabled(true);
                                    discountsButton.setText("去上课");
                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                }
                                break;

                            // A refunded course is treated two ways. If it was removed from the
                            // user's courses it is offered for sale again, following sellStatus as
                            // in the notBuy case. If not, it is still shown as owned.
                            case "refund":
                                // 课程已被移除
                                if (courseDetail.isRemoveCourse()) {
                                    // 按售卖状态显示
                                    String sellStatus = courseDetail.getSellStatus();
                                    // This copies the notBuy selling logic, so a new buyType or
                                    // sellStatus must be added in both places.
                                    switch (sellStatus) {
                                        case "selling":
                                            switch (buyType) {
                                                case "totalPrice":
                                                    discountsButton.setVisibility(View.VISIBLE);
                                                    buyButton.setVisibility(View.GONE);
                                                    discountsButton.setEnabled(true);
                                                    discountsButton.setText("立即支付");
                                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                    break;

                                                case "timeLimit":
                                                    // 限时优惠
                                                    discountsButton.setVisibility(View.VISIBLE);
                                                    discountsButton.setBackgroundColor(getResources().getColor(R.color.colorTextChecked));
                                                    discountsButton.setText("限时优惠");
                                                    buyButton.setVisibility(View.VISIBLE);
                                                    buyButton.setEnabled(false);
                                                    buyButton.setText("原价购买");
                                                    buyButton.setBackgroundResource(R.color.colorGrayGray);
                                                    break;

                                                case "group":
                                                    // 拼团
                                                    discountsButton.setVisibility(View.VISIBLE);
                                                    discountsButton.setBackgroundColor(getResources().getColor(R.color.colorpintuan));
                                                    discountsButton.setText("拼团购买\n¥" + courseDetail.getGroupPrice());
                                                    buyButton.setVisibility(View.VISIBLE);
                                                    buyButton.setEnabled(true);
                                                    buyButton.setText("原价购买");
                                                    buyButton.setBackgroundResource(R.color.colorTextChecked);
                                                    break;

                                                case "tag":
                                                    discountsButton.setVisibility(View.VISIBLE);
                                                    buyButton.setVisibility(View.GONE);
                                                    discountsButton.setEnabled(true);
                                                    discountsButton.setText("立即支付");
                                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                    break;

                                                case "groupBuy":
                                                    // 团购
                                                    discountsButton.setVisibility(View.VISIBLE);
                                                    discountsButton.setBackgroundColor(getResources().getColor(R.color.colorpintuan));
                                                    discountsButton.setText("团购\n¥" + courseDetail.getCourseAssemble().getPrice());
                                                    buyButton.setVisibility(View.VISIBLE);
                                                    buyButton.setEnabled(false);
                                                    buyButton.setText("原价购买\n¥" + courseDetail.getPayPrice());
                                                    buyButton.setBackgroundResource(R.color.colorGrayGray);
                                                    break;
                                            }
                                            break;

                                        case "stop":
                                            discountsButton.setEnabled(false);
                                            discountsButton.setText("已停售");
                                            courseDetail.setGroupBook(false);
                                            buyButton.setVisibility(View.GONE);
                                            discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                            break;

                                        case "waitting":
                                            discountsButton.setEnabled(false);
                                            discountsButton.setText("未开售");
                                            courseDetail.setGroupBook(false);
                                            buyButton.setVisibility(View.GONE);
                                            discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                            break;

                                        case "report":
                                            discountsButton.setEnabled(true);
                                            discountsButton.setText("看报告");
                                            buyButton.setVisibility(View.GONE);
                                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                            break;
                                    }
                                } else {
                                    // 课程未被移除
                                    if (courseDetail.isGroupBook()) {
                                        if (groupToken.equals("")) {
                                            discountsButton.setText("去学习");
                                            discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                            buyButton.setVisibility(View.GONE);
                                        } else {
                                            switch (groupStatus) {
                                                case "success":
                                                    discountsButton.setText("去学习");
                                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                    buyButton.setVisibility(View.GONE);

                                                    break;
                                                case "fail":
                                                    discountsButton.setText("拼团:" + courseDetail.getGroupPrice());
                                                    discountsButton.setBackgroundResource(R.color.colorpintuan);
                                                    buyButton.setText("原价购买");
                                                    buyButton.setBackgroundResource(R.color.colorTextChecked);
                                                    break;
                                                case "none":
                                                    discountsButton.setText("原价购买");
                                                    discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                    buyButton.setVisibility(View.GONE);
                                                    break;
                                                case "doing":
                                                    discountsButton.setText("拼团中");
                                                    discountsButton.setBackgroundResource(R.color.colorpintuan);
                                                    buyButton.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    } else if (courseDetail.isCard()) {
                                        buyButton.setVisibility(View.GONE);
                                        discountsButton.setEnabled(true);
                                        discountsButton.setText("去打卡");
                                        discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                    } else if (courseDetail.isCompeteSt()) {
                                        buyButton.setVisibility(View.GONE);
                                        discountsButton.setEnabled(true);
                                        discountsButton.setText("去学习");
                                        discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                    } else if (courseDetail.isAssemble()) {
                                        switch (courseDetail.getCourseAssemble().getStatus()) {
                                            case 1:
                                                discountsButton.setText("团购中");
                                                discountsButton.setBackgroundResource(R.color.colorpintuan);
                                                buyButton.setVisibility(View.GONE);
                                                break;
                                            case 2:
                                                discountsButton.setEnabled(true);
                                                discountsButton.setText("去学习");
                                                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                                buyButton.setVisibility(View.GONE);
                                                break;
                                            case 3:
                                                discountsButton.setEnabled(false);
                                                discountsButton.setText("团购失败");
                                                buyButton.setVisibility(View.GONE);
                                                discountsButton.setBackgroundResource(R.color.colorGrayGray);
                                                break;
                                        }
                                    } else {
                                        buyButton.setVisibility(View.GONE);
                                        discountsButton.setEnabled(true);
                                        discountsButton.setText("去上课");
                                        discountsButton.setBackgroundResource(R.color.colorTextChecked);
                                    }
                                }
                                break;
                        }

                        // Any payType other than "fullAmount" shows payPrice as a deposit. For
                        // example, payPrice "100" and totalPrice "980" give "定金：", "¥100" and
                        // "(总金额 ¥980)". A null or empty totalPrice hides the total.
                        if (!courseDetail.getPayType().equals("fullAmount")) {
                            if (totalPrice == null || totalPrice.equals("")) {
                                moneyLabelView.setText("定金：");
                                earnestText.setText("¥" + payPrice);
                                totalMoneyView.setVisibility(View.GONE);
                            } else {
                                moneyLabelView.setText("定金：");
                                earnestText.setText("¥" + payPrice);
                                totalMoneyView.setVisibility(View.VISIBLE);
                                totalMoneyView.setText( "(总金额 ¥" + totalPrice + ")");
                            }
                        } else {
                            // Full payment shows "金额：" and payPrice, and the discount flag then
                            // overwrites all three fields. For example, discount 299, end time T
                            // and payPrice 399 give "限时优惠：", "¥299" and "(T恢复原价：¥399)".
                            moneyLabelView.setText("金额：");
                            earnestText.setText("¥" + payPrice);
                            totalMoneyView.setVisibility(View.GONE);
                            if (courseDetail.isIsDiscount()){
                                moneyLabelView.setText("限时优惠：");
                                earnestText.setText("¥" + courseDetail.getDiscount());
                                totalMoneyView.setVisibility(View.VISIBLE);
                                totalMoneyView.setText("(" + courseDetail.getDiscountEndTime() + "恢复原价：¥" + payPrice+ ")");
                            }
                        }

                        // Assemble courses hide all three price fields and strike through the
                        // original-price button. setFlags replaces the whole flag set of that
                        // button's Paint instead of adding strike-through to the flags it had.
                        if (courseDetail.isAssemble()){
                            moneyLabelView.setVisibility(View.GONE);
                            earnestText.setVisibility(View.GONE);
                            totalMoneyView.setVisibility(View.GONE);
                            buyButton.setClickable(false);
                            buyButton.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                    // Redraws the tab that was already selected so it gets the new data, for free
                    // and paid courses alike. This keeps the user's tab across reloads.
                    showTab(currentTab);
                }
            }

            // Builds the URL by plain concatenation; a null tagId would add the text "null" to the
            // request path.
            @Override
            public String getUrl() {
                String url = ApiUrls.COURSE_DETAIL_URL;
                Log.e("url", url + tagId);
                return url + tagId;
            }

            // A GET request sends no body.
            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(CourseDetailActivity.this);
    }

    /**
     * Index of the tag chosen in the tag dialog, shared by CourseTagAdapter (for highlighting) and
     * the dialog's buy button (for the tag id). It starts at 0, so the first tag is preselected,
     * and it is not reset between dialog openings.
     */
    private int selectedTagIndex;

    /**
     * Lists courseDetail.getCourseTags() as price chips, reading the live courseDetail on every
     * call. A reload that changes the tag list while the dialog is open changes what it shows.
     */
    class CourseTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Expects courseDetail and its tag list to be non-null; the tag case in onClick opens the
         * dialog only when getCourseTags() is not null.
         */
        @Override
        public int getItemCount() {
            return courseDetail.getCourseTags().size();
        }

        /**
         * Each row shows the tag name, two spaces, "¥ " and the price; for example, a tag "Online"
         * priced 99 shows "Online  ¥ 99". The selected row gets the yellow background with white
         * text and every other row the grey one.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            final TagViewHolder holder1 = (TagViewHolder) holder;

            holder1.tagText.setText(courseDetail.getCourseTags().get(position).getName() + "  ¥ " + courseDetail.getCourseTags().get(position).getPrice());

            if (position == selectedTagIndex) {
                holder1.tagText.setBackground(getResources().getDrawable(R.drawable.coursedetail_discounts_item_yellow_bg));
                holder1.tagText.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                holder1.tagText.setBackground(getResources().getDrawable(R.drawable.coursedetail_discounts_item_huise_bg));
                holder1.tagText.setTextColor(getResources().getColor(R.color.colorTextChecked));
            }
        }

        /**
         * The click listener is attached once per created holder. It reads the holder's position
         * at click time, so it stays correct when RecyclerView reuses the holder for another row.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(context, R.layout.rcv_discounts_price_item, null);
            CourseTagAdapter.TagViewHolder holder = new CourseTagAdapter.TagViewHolder(view);
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every row, which clears the highlight on the
                    // previously selected row as well as setting it on the new one.
                    selectedTagIndex = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        class TagViewHolder extends RecyclerView.ViewHolder {

            private final TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.tv_item_price);
            }
        }
    }

    /**
     * Hides every tab fragment in the given transaction and commits it. showTab starts a separate
     * transaction afterwards to show or add the chosen one, so the hide is committed first.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
        if (tabFragment != null) {
            transaction.hide(tabFragment);
        }
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }

        if (teachersFragment != null) {
            transaction.hide(teachersFragment);
        }
        // Fragments restored after a recreation are not in the fields above.
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            // Matching on the container id also catches fragments the fields hold, so those get a
            // second hide request in the same transaction.
            if (fragment.getId() == R.id.vp_course_details) {
                transaction.hide(fragment);
            }
        }

        // commitAllowingStateLoss lets this hide go ahead even after the activity's state has been
        // saved, at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setWindowAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.0 (fully transparent) to 1.0
        // (opaque), as used to dim the screen behind a popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗关闭时恢复窗口透明度
     */
    class DismissRestoreListener implements PopupWindow.OnDismissListener {

        /**
         * Puts the window alpha back to fully opaque when the popup that holds this listener is
         * dismissed.
         */
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Free-course claim request: it posts the course id with payChannel "zero" and deviceType
     * "android" to ApiUrls.ZERO_PAY_URL. On a result it switches the button to "去上课", reloads the
     * course detail and shows the claimed dialog.
     */
    private void requestZeroCourse(){
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap();
                // Reads the id from courseDetail, not from the courseId field; both come from the
                // same response, so they match after a load.
                map.put("courseId", courseDetail.getCourseId() + "");
                map.put("payChannel", "zero");
                map.put("deviceType", "android");
                return map;
            }

            @Override
            protected Context getContext() {
                return CourseDetailActivity.this;
            }

            @Override
            protected void onResult(String data) {
                // The button is set to its claimed state right away instead of waiting for the
                // reloaded detail to set it.
                discountsButton.setEnabled(true);
                discountsButton.setText("去上课");
                discountsButton.setBackgroundResource(R.color.colorTextChecked);
                loadCourseDetail();

                // The dialog gets the button's current text, which is "去上课" because it was set
                // just above.
                final CourseDetailZeroDialog appliedDialog = new CourseDetailZeroDialog(CourseDetailActivity.this, discountsButton.getText().toString());
                Log.e("ZeroText", discountsButton.getText().toString());
                appliedDialog.setListener(new CourseDetailZeroDialog.DialogListener() {
                    @Override
                    public void tvCancel() {
                        appliedDialog.dismiss();
                    }

                    @Override
                    public void tvGoto() {
                        appliedDialog.dismiss();
                        // Request code 10003 is the same one used for every storage check before
                        // opening MyCoursesActivity. The course list opens only when
                        // requestPermissions returns true.
                        if (PermissionUtils.requestPermissions(context, permissions, 10003)) {
                            Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                            startActivity(it);
                        }

                    }
                });
                appliedDialog.show();
            }

            @Override
            public String getUrl() {
                final String url = ApiUrls.ZERO_PAY_URL;
                Log.e("url", url);
                return url;
            }

        };
    }

    /**
     * Records the index first so a later reload redraws the same tab, then hides everything in its
     * own committed transaction. In a second transaction it adds the chosen fragment on first use,
     * under a fixed tag, or shows it. Fresh data is pushed on every call, and an index outside 0–3
     * leaves all tabs hidden.
     */
    public void showTab(int index) {
        currentTab = index;
        FragmentTransaction hideTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        hideAllFragments(hideTransaction);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                detailTab.setChecked(true);
                if (detailFragment == null) {
                    transaction.add(R.id.vp_course_details, detailFragment = new CourseDetailFragment(), "CourseDetailFragment");
                } else {
                    transaction.show(detailFragment);
                }
                // The detail fragment gets data only after a successful load; before that it is
                // added empty, and the call at the end of handleResponse fills it.
                if (courseDetail != null) {
                    detailFragment.setDetail(courseDetail);
                }
                break;
            case 1:
                tabTab.setChecked(true);
                if (tabFragment == null) {
                    // CourseTabFragment alone takes a constructor argument. Its data comes from
                    // the audition and schedule lists, which are passed even when a later response
                    // set them to empty lists.
                    transaction.add(R.id.vp_course_details, tabFragment = new CourseTabFragment(getActivity()), "CourseTabFragment");
                } else {
                    transaction.show(tabFragment);
                }
                tabFragment.setCourseData(auditions, scheduleWrappers);
                break;
            case 2:
                courseTab.setChecked(true);
                if (recommendFragment == null) {
                    transaction.add(R.id.vp_course_details, recommendFragment = new CourseTuijianFragment(), "CourseTuijianFragment");
                } else {
                    transaction.show(recommendFragment);
                }
                // An empty recommendation or teacher list is not passed on, so the fragment keeps
                // whatever list it got before.
                if (recommendList.size() != 0) {
                    recommendFragment.setRecommendList(recommendList);
                }
                break;
            case 3:
                teachersTab.setChecked(true);
                if (teachersFragment == null) {
                    transaction.add(R.id.vp_course_details, teachersFragment = new TeachersDetailFragment(), "TeachersDetailFragment");
                } else {
                    transaction.show(teachersFragment);
                }
                if (teachers.size() != 0) {
                    teachersFragment.setTeachers(teachers);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Storage permissions checked, with request code 10003, before every jump to
     * MyCoursesActivity.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Locks phones to portrait, sets the layout before binding views, reads the "tagID" extra and
     * registers the activity on the ActivityStack. It then sets up the loading view's empty,
     * error, no-network and loading texts and icons, whose retry reloads the course detail.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        //非平板时固定竖屏
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_course_detail);
        initViews();

        tagId = getIntent().getStringExtra("tagID");
        // Pushed here and removed by class in onBackPressed and the back-icon click.
        ActivityStack.getInstance().push(this);

        // The empty state keeps its button disabled, while the error and no-network states have a
        // retry button that calls loadCourseDetail.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(￣ヘ￣o)☞ᕒᕒ 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon).withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCourseDetail();
            }
        }).build();
    }

    /**
     * Nothing is parsed here; the only argument, the tag id, is read from the intent in initUi.
     */
    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    /**
     * First load of the course detail, which also draws the default tab through showTab at the end
     * of the response handling.
     */
    @Override
    protected void loadData() {
        loadCourseDetail();
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press before the activity is removed from the
        // ActivityStack.
        super.onBackPressed();
        ActivityStack.getInstance().removeByClass(CourseDetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id. The share, copy, buy and main-button cases read courseDetail or
        // fields filled by a load.
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon only asks the ActivityStack to remove this activity class; it does
                // not call finish itself.
                ActivityStack.getInstance().removeByClass(CourseDetailActivity.class);
                break;
            case R.id.iv_share:
                // The shared link is the course-schedule URL plus the course id, with the course
                // name as text and the round yellow logo as image.
                ShareUtils.share(this, "https://www.courses.example/#/kechengbiao?listId=" + courseDetail.getCourseId(), "示例课堂", courseDetail.getName(), null, R.drawable.icon_cir_logo_yellow);
                break;
            case R.id.iv_connect:
                boolean success = copyToClipboard(COURSE_URL_PREFIX + courseDetail.getCourseId());
                if (success) {
                    ToastUtils.show(context, "已复制链接！");
                }
                break;
            case R.id.iv_msg:
                // Ignores taps within 1000 ms of the last accepted one. For example, after a tap
                // at 5000, a tap at 5800 (gap 800) is dropped and one at 6100 (gap 1100) goes
                // through. Dropped taps do not move the timestamp.
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                String[] authority = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                // If any of camera, write-storage or read-storage is denied, a non-cancellable
                // explain dialog appears first and its confirm requests all three with code 10001.
                // Chat starts only when none is denied at tap time.
                if (PermissionUtils.anyDenied(context, authority)) {
                    final AuthorityDescribeDialog dialog = new AuthorityDescribeDialog(context, "将使用相机、存储权限", getResources().getString(R.string.apply_authority_camera_file));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            PermissionUtils.requestPermissions(context, authority, 10001);
                        }
                    });
                    dialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ChatLoginManager.getInstance().startChat(context);
                }
                break;
            // Each tab button draws its tab; index 1 stays reachable from here only while its
            // button is visible.
            case R.id.rb_detail:
                showTab(0);
                break;
            case R.id.rb_tab:
                showTab(1);
                break;
            case R.id.rb_course:
                showTab(2);
                break;
            case R.id.rb_teachers:
                showTab(3);
                break;
            case R.id.tv_discounts:
                // Main-button routing follows the label logic in loadCourseDetail: free courses by
                // buy status, paid bought courses by group, card and assemble flags, and unbought
                // ones by buyType.
                if (payPrice.equals("0")) {
                    if (courseDetail.getBuyStatus().equals("bought")) {
                        if(PermissionUtils.requestPermissions(context, permissions, 10003))
                        {
                            Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                            startActivity(it);
                        }

                    } else {
                        // Returns at once after starting the claim; the result handler then sets
                        // the button and reloads the course.
                        requestZeroCourse();
                        return;
                    }

                }else {
                    // Paid and bought. Refunded courses go to the buyType branch below even when
                    // the label logic showed them as owned.
                    if (buyStatus.equals("bought")) {

                        // Routing here keys on isGroupBook, whereas the bought label in
                        // loadCourseDetail keys on buyType "group". Both must be kept in mind when
                        // changing either side.
                        if (courseDetail.isGroupBook()) {
                            if (groupToken.equals("")) {
                                if(PermissionUtils.requestPermissions(context, permissions, 10003))
                                {
                                    Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                                    startActivity(it);
                                }

                            } else {


                                // A failed or empty group status reopens checkout with the isGroup
                                // flag. "success" opens the course list, "doing" opens the running
                                // group with its token and course name, and "none" opens checkout
                                // without isGroup.
                                if ("fail".equals(groupStatus) || "".equals(groupStatus)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", "" + courseId);
                                    bundle.putString("courseName", "" + courseDetail.getName());
                                    bundle.putBoolean("isGroup", courseDetail.isGroupBook());
                                    ActivityJumper.with(this, DetailActivity.class).putExtras(bundle).start();

                                } else if ("success".equals(groupStatus)) {
                                    if(PermissionUtils.requestPermissions(context, permissions, 10003))
                                    {
                                        Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                                        startActivity(it);
                                    }

                                } else if ("doing".equals(groupStatus)) {
                                    Intent intent = new Intent(CourseDetailActivity.this, GroupBookingActivity.class);
                                    intent.putExtra("token", groupToken);
                                    intent.putExtra("name", courseDetail.getName());
                                    startActivity(intent);

                                    Log.e("Token", groupToken);
                                } else if ("none".equals(groupStatus)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", "" + courseId);
                                    bundle.putString("courseName", "" + courseDetail.getName());
                                    ActivityJumper.with(this, DetailActivity.class).putExtras(bundle).start();

                                }
                            }
                        } else if (courseDetail.isCard()) {
                            Intent intent = new Intent(CourseDetailActivity.this, PunchCardListActivity.class);
                            startActivity(intent);
                        }else if (courseDetail.isAssemble()) {

                            // Assemble status 1 opens the in-progress group-buy page with the int
                            // courseId, and 2 opens the course list after the storage check. Any
                            // other status does nothing, which fits the disabled "团购失败" button.
                            switch (courseDetail.getCourseAssemble().getStatus()) {
                                case 1:
                                    Intent intent = new Intent(CourseDetailActivity.this, AssembleingActivity.class);
                                    intent.putExtra("courseId", courseDetail.getCourseId());
                                    startActivity(intent);
                                    break;
                                case 2:
                                    if (PermissionUtils.requestPermissions(context, permissions, 10003)) {
                                        Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                                        startActivity(it);

                                    }
                                    break;
                            }
                        } else {
                            // Plain bought paid courses open the course list once
                            // requestPermissions returns true for storage.
                            if (PermissionUtils.requestPermissions(context, permissions, 10003)) {
                                Intent it = new Intent(CourseDetailActivity.this, MyCoursesActivity.class);
                                startActivity(it);
                            }
                        }
                    } else {
                        // buyType: totalPrice(总价支付)，tag(课程类型)，timeLimit(限时优惠)，group(拼团)，groupBuy(团购)
                        switch (buyType) {
                            // Each unbought buyType opens DetailActivity with the same three
                            // extras plus its own payType code: totalPrice 1, group 2, groupBuy 3,
                            // timeLimit 5, and tag 6 with a courseTagId. Any other buyType does
                            // nothing.
                            case "totalPrice": {
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra("id", "" + courseId);
                                intent.putExtra("isGroup", courseDetail.isGroupBook());
                                intent.putExtra("courseName", "" + courseDetail.getName());
                                intent.putExtra("payType", 1);
                                startActivity(intent);
                                break;
                            }

                            case "group": {
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra("id", "" + courseId);
                                intent.putExtra("isGroup", courseDetail.isGroupBook());
                                intent.putExtra("courseName", "" + courseDetail.getName());
                                intent.putExtra("payType", 2);
                                startActivity(intent);
                                break;
                            }

                            case "timeLimit": {
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra("id", "" + courseId);
                                intent.putExtra("isGroup", courseDetail.isGroupBook());
                                intent.putExtra("courseName", "" + courseDetail.getName());
                                intent.putExtra("payType", 5);
                                startActivity(intent);
                                break;
                            }
                            case "groupBuy": {
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra("id", "" + courseId);
                                intent.putExtra("isGroup", courseDetail.isGroupBook());
                                intent.putExtra("courseName", "" + courseDetail.getName());
                                intent.putExtra("payType", 3);
                                startActivity(intent);
                                break;
                            }
                            // When tags are present, shows a dialog to choose a tag; its buy
                            // button sends the tag chosen through selectedTagIndex as courseTagId.
                            // A null tag list means the tap does nothing.
                            case "tag":
                                if (courseDetail.getCourseTags() != null) {
                                    View inflate = View.inflate(this, R.layout.course_detail_discounts_price_alertview, null);
                                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                                    dialog.setView(inflate);

                                    RecyclerView recyclerView = inflate.findViewById(R.id.rcv_price);
                                    TextView tvMsg = inflate.findViewById(R.id.tv_msg);
                                    tvMsg.setText("选择课程类型");
                                    TextView tvBuy = inflate.findViewById(R.id.tv_discounts_buy);
                                    tvBuy.setText("立即购买");
                                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                    // A new adapter is made on each opening, but the selection
                                    // index lives on the activity, so the dialog reopens with the
                                    // last chosen tag highlighted.
                                    recyclerView.setAdapter(new CourseTagAdapter());
                                    tvBuy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, DetailActivity.class);
                                            intent.putExtra("id", "" + courseId);
                                            intent.putExtra("isGroup", courseDetail.isGroupBook());
                                            intent.putExtra("courseName", "" + courseDetail.getName());
                                            intent.putExtra("payType", 6);
                                            // The tag id is looked up at tap time from the live
                                            // tag list at the shared index, which defaults to 0.
                                            intent.putExtra("courseTagId", courseDetail.getCourseTags().get(selectedTagIndex).getTagId());
                                            context.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                    // The dialog width is 88% of the display width, cut to an int;
                                    // for example, a 1080-pixel display gives (int) 950.4 = 950.
                                    // It is applied after show().
                                    Display display = CourseDetailActivity.this.getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                    lp.width = (int) (display.getWidth() * 0.88);
                                    dialog.getWindow().setAttributes(lp);
                                }
                                break;

                        }
                    }
                }
                break;

            case R.id.tv_buy:
                // The original-price button always opens DetailActivity with payType 1 and no
                // isGroup extra, whatever the buyType. It is clickable only where loadCourseDetail
                // left it visible and enabled.
                Bundle detailBundle = new Bundle();
                detailBundle.putString("id", "" + courseId);
                detailBundle.putString("courseName", "" + courseDetail.getName());
                detailBundle.putInt("payType", 1);
                ActivityJumper.with(this, DetailActivity.class).putExtras(detailBundle).start();
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads on returning to this activity so that a purchase, claim or group change made
        // elsewhere updates the buttons. Because of showTab(currentTab), the user stays on the
        // same tab.
        super.onRestart();
        loadCourseDetail();
    }

    @Override
    protected void onResume() {
        // Adds nothing to the superclass behaviour; the refresh on return is done in onRestart.
        super.onResume();
    }
}
