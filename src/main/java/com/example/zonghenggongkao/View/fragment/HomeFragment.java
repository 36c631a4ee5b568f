/*
 * Runs the home screen: it requests a home index from the server, shows its service text and a
 * banner carousel, and lists course packages; picking a package sends a second request that fills
 * the lower course list. A separate message request feeds a scrolling ticker and the launcher
 * badge count. The index is loaded at startup, when the fragment becomes visible in its pager and
 * on pull-to-refresh, and messages are reloaded on resume, on un-hiding and after each index load.
 * The homeIndex field is shared state: banner clicks, the package adapter and onClick read it, and
 * each successful load replaces it.
 */
package com.example.zonghenggongkao.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.ADEnity;
import com.example.zonghenggongkao.Bean.GetcouponBean;
import com.example.zonghenggongkao.Bean.HomeIndex;
import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.Bean.MessageList;
import com.example.zonghenggongkao.Bean.PackageCourseBean;
import com.example.zonghenggongkao.Bean.lottery.Lottery;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.AuthorityDescribeDialog;
import com.example.zonghenggongkao.Utils.CouponShowDialog;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.utilView.HomeSwipeRefreshLayout;
import com.example.zonghenggongkao.Utils.utilView.VerticalText;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.PunchCard.PunchCardDetailItemActivity;
import com.example.zonghenggongkao.View.activity.HostedAdsClassActivity;
import com.example.zonghenggongkao.View.activity.MockActivity;
import com.example.zonghenggongkao.View.activity.MsgActivity;
import com.example.zonghenggongkao.View.activity.MsgItemActivity;
import com.example.zonghenggongkao.View.activity.MyCouponActivity;
import com.example.zonghenggongkao.View.activity.MyCoursesActivity;
import com.example.zonghenggongkao.View.activity.inspectorStudy.InspectorStudyActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.adapter.PackageCourseAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Registers itself as the refresh listener in initSwipeRefresh and as the click listener of the
 * views bound in bindViews, so onClick must handle every id wired there.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private VerticalText verticalText;
    private TextView introductionView;
    private XHLoadingView loadingView;
    private ImageView courseIntroduceIcon;
    private RelativeLayout inspectorCourseLayout;
    private ImageView myCourseIcon;
    private RelativeLayout onlyMyCourseLayout;
    private RelativeLayout courseIntroduceLayout;
    private TextView myCourseText;
    private RecyclerView courseRecyclerView;
    private RecyclerView packageRecyclerView;
    private TextView learnText;
    private MZBannerView bannerView;
    private RelativeLayout myCourseLayout;
    private RelativeLayout submitLayout;
    private ImageView msgIcon;
    private HomeSwipeRefreshLayout swipeRefreshLayout;
    private int tabIndex = 0;
    /**
     * Guards onRefresh so that repeated pulls before the delayed reload runs schedule only one
     * reload; the delayed runnable sets it back to false.
     */
    private boolean refreshing = false;
    /**
     * Null until the first successful loadHomeIndex; onClick checks for null, while the banner
     * listener and the package adapter are only created after it has been set.
     */
    private HomeIndex homeIndex;
    /**
     * Written by a banner click just before a message is sent to qqHandler, which reads it when
     * handling that message.
     */
    private String qqGroupKey;
    private RelativeLayout entryLayout;
    private ImageView radioIcon;
    private TextView lookButton;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * Rebuilt from scratch on every message load and handed to the ticker; the ticker's current
     * entry supplies the type and ids that onClick reads.
     */
    List<ADEnity> adList=new ArrayList<>();
    private ArrayList bannerImages;
    public MessageList messageList;
    private Lottery lottery;
    private int selectedTab;
    private AlertDialog dialog;

    /**
     * Called from initViews, so swipeRefreshLayout must already have been bound by bindViews and
     * context must be set.
     */
    private void initSwipeRefresh() {
        //设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.YELLOW, Color.RED);
        //设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        //设置下拉刷新按钮的背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(context
                .getResources().getColor(R.color.colorWhite));
        //设置下拉刷新按钮的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新监听事件
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The arguments bundle stays empty; handleArguments ignores it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends a GET request to READ_MESSAGE with the id appended, for example id 42 gives
     * READ_MESSAGE + "42"; the response is not used.
     */
    private void markMessageRead(final int messageId) {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.READ_MESSAGE + messageId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String responseJson) {
            }
        }.setContext(context);
    }

    /**
     * Runs from createView2 before initViews, and it assigns every view field the other methods
     * use, so no view field may be touched before it runs.
     */
    private void bindViews(View view) {

        loadingView = view.findViewById(R.id.lv_loading);

        // Configures the texts and icons for the loading, empty, error and no-network states;
        // loadPackageCourses later switches this view to the empty state when a package has no
        // courses.
        loadingView.withEmptyText("暂时没有数据").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据").withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
            }
        }).build();


        // Each click on the ticker reads the type, message id and relate id of its current entry
        // in onClick.
        verticalText = view.findViewById(R.id.text_vertical);
        verticalText.setOnClickListener(this);
        introductionView = view.findViewById(R.id.tv_course_introduction);
        courseIntroduceIcon = view.findViewById(R.id.iv_course_introduce);
        courseIntroduceIcon.setOnClickListener(this);
        inspectorCourseLayout = view.findViewById(R.id.rl_inspector_my_course);
        myCourseIcon = view.findViewById(R.id.iv_my_course);
        myCourseIcon.setOnClickListener(this);
        onlyMyCourseLayout = view.findViewById(R.id.rl_only_my_course);
        onlyMyCourseLayout.setOnClickListener(this);
        courseIntroduceLayout = view.findViewById(R.id.rl_course_introduce);
        courseIntroduceLayout.setOnClickListener(this);
        myCourseText = view.findViewById(R.id.tv_my_course_click);
        myCourseText.setOnClickListener(this);
        learnText = view.findViewById(R.id.tv_learn);
        learnText.setOnClickListener(this);
        bannerView = view.findViewById(R.id.banner);
        myCourseLayout = view.findViewById(R.id.rela_mycourse);
        myCourseLayout.setOnClickListener(this);
        submitLayout = view.findViewById(R.id.rela_submit);
        submitLayout.setOnClickListener(this);
        courseRecyclerView = view.findViewById(R.id.rcv_course_list);
        packageRecyclerView = view.findViewById(R.id.recycler);
        swipeRefreshLayout = view.findViewById(R.id.home_swipe);
        entryLayout = view.findViewById(R.id.rl_entiy);
        entryLayout.setOnClickListener(this);
        lookButton=view.findViewById(R.id.btn_look);
        lookButton.setOnClickListener(this);
        backButton  = view.findViewById(R.id.ib_back);
        titleView = view.findViewById(R.id.tv_title);
        msgIcon=view.findViewById(R.id.iv_msg);
        msgIcon.setOnClickListener(this);
        radioIcon=view.findViewById(R.id.iv_ruadio);
    }

    /**
     * Loads the courses of one package into the lower list. It is called when a checked package
     * row is bound and when a package row is tapped. A null response returns early and leaves the
     * earlier list on screen.
     */
    private void loadPackageCourses(final int coursePackageId) {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String responseJson) {
                if (responseJson == null) {
                    return;
                }
                // A TypeToken carries the generic element type to Gson, which a plain List.class
                // could not supply.
                List<PackageCourseBean> packageCourseBeans = new Gson().fromJson(responseJson, new TypeToken<List<PackageCourseBean>>() {
                }.getType());
                // A non-empty result shows the list and hides the loading view; an empty one does
                // the reverse and shows the empty state text.
                if(packageCourseBeans.size()!=0){
                    packageRecyclerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    // A new adapter is built for each response, which replaces whatever package
                    // was shown before.
                    PackageCourseAdapter packageCourseAdapter = new PackageCourseAdapter(context, packageCourseBeans);
                    packageRecyclerView.setAdapter(packageCourseAdapter);
                }else {
                    packageRecyclerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                }

            }

            @Override
            public String getUrl() {
                return ApiUrls.PACKAGE_COURSES + coursePackageId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Fetches the message list and drives the ticker, the entry row, the indicator icon and the
     * launcher badge. It is called from initListeners, onResume, onHiddenChanged and the end of
     * loadHomeIndex's success handler, so it can run several times in a row.
     */
    private void loadMessages() {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String responseJson) {
                List<MessageItem> messageItems=JSON.parseArray(responseJson,MessageItem.class);
                // With no messages the entry row and icon are hidden and the method returns
                // without touching the badge.
                if(messageItems.size()==0){
                    entryLayout.setVisibility(View.GONE);
                    radioIcon.setVisibility(View.GONE);
                   return;
                }
                // Clearing first keeps repeated loads from appending the same messages again.
                adList.clear();
                if(messageItems.size()!=0) {
                    for (int i=0;i<messageItems.size();i++){
                     // Each message becomes one ticker entry holding its title, message id, type
                     // and relate id, so three messages give three entries.
                     ADEnity adEnity=new ADEnity(messageItems.get(i).getTitle(),messageItems.get(i).getMessageId(),messageItems.get(i).getType(),messageItems.get(i).getRelateId());
                     adList.add(adEnity);
                    }
                    if(adList.size()==0){
                        radioIcon.setVisibility(View.GONE);
                        entryLayout.setVisibility(View.GONE);
                        ShortcutBadger.removeCount(MyApplication.appContext);
                    }else {
                        radioIcon.setVisibility(View.VISIBLE);
                        // The badge shows the number of entries, for example 3 messages give a
                        // badge of 3.
                        ShortcutBadger.applyCount(MyApplication.appContext, adList.size());//数量
                        entryLayout.setVisibility(View.VISIBLE);
                        verticalText.setmTexts(adList);
                        verticalText.setBackColor(Color.BLACK);
                    }

                }


            }

        }.setContext(context);
    }



    /**
     * Called from loadHomeIndex after homeIndex is set. Supervisors see the inspector layout while
     * the plain my-course row is made INVISIBLE, which keeps its space; other users get the plain
     * row and the inspector layout is removed with GONE.
     */
    private void setupBanner() {
        //填充轮播图数据
        bannerImages = new ArrayList();

        if(homeIndex.getSupervisor()){
            inspectorCourseLayout.setVisibility(View.VISIBLE);
            onlyMyCourseLayout.setVisibility(View.INVISIBLE);
        }else{
            inspectorCourseLayout.setVisibility(View.GONE);
            onlyMyCourseLayout.setVisibility(View.VISIBLE);
        }
        // With no banners the method returns here.
        if (homeIndex.getBanners() == null || homeIndex.getBanners().size() == 0) {
            return;
        }
        for (int i = 0; i < homeIndex.getBanners().size(); i++) {
            // Image i in this list belongs to banner i, which is the index BannerClickListener
            // uses to look up the same banner's link.
            bannerImages.add(homeIndex.getBanners().get(i).getHeadImageUri());
        }
        bannerView.setBannerPageClickListener(new BannerClickListener());
        bannerView.n(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bannerView.setIndicatorVisible(false);
        //设置图片封装器
        bannerView.y(bannerImages, new MZHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createViewHolder() {
                return new BannerHolder();
            }
        });
        bannerView.z();//开始轮播
    }

    /**
     * Opens the QQ group join page through the mqqopensdkapi scheme with the key appended to the
     * encoded query. If no installed app handles the intent, startActivity throws; the exception
     * is logged and false is returned.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.e("TAG", "eeeeeeeeeeeeeee"+e);
            return false;

        }
    }

    /**
     * Looks up the tapped banner by page index and acts on its link type, with the link content as
     * the target: a course id, a mock id, a QQ group key or a coupon batch id.
     */
    class BannerClickListener implements MZBannerView.BannerPageClickListener {
        @Override
        public void onPageClick(View view, int i) {
            String linkContent = "";
            String groupKey = "";
            String type = "";
            // Returns when there are no banners or the index is past the end, for example index 3
            // with three banners.
            if (homeIndex.getBanners() == null || i >= homeIndex.getBanners().size()) {
                return;
            }
            linkContent = homeIndex.getBanners().get(i).getLinkContent();
            groupKey = homeIndex.getBanners().get(i).getLinkContent();
            // Trimming lets a type such as " course " still match "course".
            type = homeIndex.getBanners().get(i).getLinkType().toString().trim();
            if ("course".equals(type)) {
                // ClickUtils gates the navigation so that quick repeated taps do not open several
                // pages.
                if (ClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("tagID", "" + linkContent);
                    context.startActivity(intent);
                }
            } else if ("url".equals(type)) {
            } else if ("component".equals(type)) {
                String[] components = linkContent.split(",");
            } else if ("qqGroup".equals(type)) {
                // The key is stored before the message is sent because qqHandler reads the field,
                // not the message, when it runs.
                qqGroupKey = groupKey;
                qqHandler.sendEmptyMessage(0);

            } else if ("mock".equals(type)) {
                //跳转到 模拟
                if (ClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, MockActivity.class);
                    intent.putExtra("mockId",linkContent);
                    context.startActivity(intent);
                }


            } else if ("coupon".equals(type)) {
                // The fast-click check comes before the parse and the request, so a repeated tap
                // sends nothing.
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                //获取优惠卷
                final int couponBatchId = Integer.parseInt(homeIndex.getBanners().get(i).getLinkContent());
                // Unlike NetRequest, this request uses handleResponse and getRequestBody as its
                // hooks.
                new BaseNetRequest("get") {
                    @Override
                    protected void handleResponse(String responseJson) {
                        if (responseJson == null) {
                            return;
                        }
                        final GetcouponBean getcouponBean = JSON.parseObject(responseJson, GetcouponBean.class);
                        // On success a dialog offers to open the coupon list or to close; on
                        // failure the server's message is shown as a toast.
                        if (getcouponBean.isSuccess()) {
                            final CouponShowDialog couponShowDialog = new CouponShowDialog(context);
                            couponShowDialog.setListener(new CouponShowDialog.DiaologManagerClickListener() {
                                @Override
                                public void checkCoupon() {
                                    couponShowDialog.dismiss();
                                    if (ClickUtils.isNotFastClick()) {
                                        Intent intent = new Intent(context, MyCouponActivity.class);
                                        context.startActivity(intent);
                                    }
                                }

                                @Override
                                public void doCancel() {
                                    couponShowDialog.dismiss();
                                }
                            });
                            couponShowDialog.show();
                        } else {
                            Toast.makeText(context, getcouponBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public String getUrl() {
                        // The batch id goes in the query string, for example 15 gives GET_COUPON +
                        // "?couponBatchId=15".
                        return ApiUrls.GET_COUPON + "?couponBatchId=" + couponBatchId;
                    }

                    @Override
                    protected String getRequestBody() {
                        return null;
                    }
                }.setContext(context);
            }
        }
    }

    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    /**
     * Creates one page of the banner carousel; createView runs first and stores the ImageView that
     * onBind later fills.
     */
    public static class BannerHolder implements MZViewHolder<String> {
        private ImageView imageView;

        @Override
        public void onBind(Context context, int i, String s) {
            Glide.with(context).load(s.replace("https","http")).placeholder(R.drawable.ic_default_image).into(imageView);
        }

        @Override
        public View createView(Context context) {
            // The item is inflated with no parent, so the carousel attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setVisibility(View.GONE);
        titleView.setText("纵横公考");
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        courseRecyclerView.setLayoutManager(layoutManager1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        packageRecyclerView.setLayoutManager(layoutManager2);
        initSwipeRefresh();
    }

    @Override
    protected void initListeners() {
        loadHomeIndex();
        loadMessages();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_course_introduce:
            case R.id.tv_learn:
            case R.id.iv_course_introduce:
                // Taps before the first index load are ignored because the URL and package id come
                // from homeIndex.
                if (homeIndex == null) {
                    break;
                }
                Intent intent = new Intent(context, HostedAdsClassActivity.class);
                intent.putExtra("url", homeIndex.getServiceLinkUri());
                intent.putExtra("packageId", homeIndex.getCoursePackageId());
                startActivity(intent);
                break;
            case R.id.tv_my_course_click:
            case R.id.rela_mycourse:
            case R.id.iv_my_course:
            case R.id.rl_only_my_course:
                // If either storage permission is denied, an explanation dialog comes first; it
                // cannot be dismissed by back or an outside tap. Confirming asks for the
                // permissions with request code 10003 and opens the course list only when that
                // call returns true; cancelling just closes the dialog.
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (PermissionUtils.anyDenied(context, permissions)) {
                    final AuthorityDescribeDialog authorityDescribeDialog = new AuthorityDescribeDialog(context, "将使用存储权限", getResources().getString(R.string.apply_authority_file));
                    authorityDescribeDialog.setCancelable(false);
                    authorityDescribeDialog.setCanceledOnTouchOutside(false);
                    authorityDescribeDialog.show();
                    authorityDescribeDialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            authorityDescribeDialog.dismiss();
                            boolean granted = PermissionUtils.requestPermissions(context, permissions, 10003);
                            if (!granted) {
                                return;
                            }
                            Intent intent2 = new Intent(context, MyCoursesActivity.class);
                            context.startActivity(intent2);
                        }
                    });
                    authorityDescribeDialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            authorityDescribeDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent2 = new Intent(context, MyCoursesActivity.class);
                    context.startActivity(intent2);
                }
                break;
            case R.id.rela_submit:
                Intent intent3=new Intent(context, InspectorStudyActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_msg:/*进入公告列表*/
            case R.id.rl_entiy:
                Intent intent4=new Intent(context,MsgActivity.class);
                startActivity(intent4);
                break;
            case R.id.text_vertical:
            case R.id.btn_look:
                // Type 1 opens the message detail by message id, type 2 opens the punch card
                // detail with the relate id as a string; both mark the message read first, and any
                // other type does nothing.
                if(verticalText.getType()==1){/*公告*/
                    markMessageRead(verticalText.getMessageId());
                    Intent intentMsg=new Intent(context, MsgItemActivity.class);
                    intentMsg.putExtra("detail",verticalText.getMessageId());
                    startActivity(intentMsg);
                }else if(verticalText.getType()==2){
                    markMessageRead(verticalText.getMessageId());
                    Intent intentPunchCard=new Intent(context, PunchCardDetailItemActivity.class);
                    intentPunchCard.putExtra("taskUserId",""+verticalText.getRelateId());
                    startActivity(intentPunchCard);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMessages();
        }
    }

    @Override
    public void onRefresh() {
        if (!refreshing) {
            refreshing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    refreshing = false;
                    loadHomeIndex();
                }
            }, 200);
        }
    }

    /**
     * Created with the default constructor, so it handles messages on the looper of the thread
     * that built the fragment; any message it gets starts the QQ group join with the stored key.
     */
    Handler qqHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            joinQqGroup(qqGroupKey);
        }
    };



    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            loadHomeIndex();
        }
    }

    /**
     * On success it stores the index, sets the service text, rebuilds the banner and, when there
     * are packages, marks the first one checked and attaches a new package adapter, then reloads
     * messages. For packages [A, B], A is checked, and binding A's row requests A's courses. A
     * null response or null parse result stops early and leaves the screen as it was.
     */
    public void loadHomeIndex() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String responseJson) {
                if (responseJson == null) {
                    return;
                }
                homeIndex = JSON.parseObject(responseJson, HomeIndex.class);
                if (homeIndex == null) {
                    return;
                }
                // String concatenation turns the service text into a string before it is shown.
                introductionView.setText("" + homeIndex.getServiceText());
                setupBanner();
                // With an empty package list no new adapter is attached and the previous one
                // stays.
                if (homeIndex.getCoursePackages().size() != 0) {
                    homeIndex.getCoursePackages().get(0).setChecked(true);
                    CourseListAdapter courseListAdapter = new CourseListAdapter();
                    courseRecyclerView.setAdapter(courseListAdapter);
                }

                /*获取广播数据*/
                loadMessages();


            }

            @Override
            public String getUrl() {
                return ApiUrls.HOME_INDEX;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Shows the package names from homeIndex and highlights one of them. selectedPosition -1 means
     * no row has been tapped, so the highlight follows each package's checked flag; after a tap it
     * follows selectedPosition.
     */
    class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int selectedPosition = -1;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final CourseItemHolder holder1 = (CourseItemHolder) holder;
            holder1.titleView.setText(homeIndex.getCoursePackages().get(position).getName());
            if (selectedPosition != -1) {
                if (position == selectedPosition) {
                    holder1.leftView.setVisibility(View.VISIBLE);
                    holder1.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    holder1.leftView.setVisibility(View.GONE);
                    holder1.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.colorFragment));
                }
            } else {
                // Binding the checked row also requests its courses, so while no row has been
                // tapped, each rebind of that row sends the request again.
                if (homeIndex.getCoursePackages().get(position).isChecked()) {
                    holder1.leftView.setVisibility(View.VISIBLE);
                    holder1.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    loadPackageCourses(homeIndex.getCoursePackages().get(position).getCoursePackageId());
                } else {
                    holder1.leftView.setVisibility(View.GONE);
                    holder1.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.colorFragment));
                }
            }
            // The last row hides its bottom view, for example with 3 packages the row at position
            // 2 hides it.
            if (homeIndex.getCoursePackages().size() == position + 1) {
                holder1.buttonView.setVisibility(View.GONE);
            } else {
                holder1.buttonView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.home_index_courselist_item, null);
            final CourseItemHolder holder = new CourseItemHolder(view);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // matches the row as it is now; notifyDataSetChanged then redraws every row's
                    // highlight.
                    selectedPosition = holder.getAdapterPosition();
                    loadPackageCourses(homeIndex.getCoursePackages().get(selectedPosition).getCoursePackageId());
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            // The count is read from homeIndex each time, and loadHomeIndex attaches a new adapter
            // whenever it replaces the index.
            return homeIndex.getCoursePackages().size();
        }

        /**
         * Caches the row, title, left marker and bottom view so that binding does not repeat the
         * findViewById lookups.
         */
        class CourseItemHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            View leftView;
            View buttonView;
            TextView titleView;

            public CourseItemHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.rl_item);
                titleView = itemView.findViewById(R.id.tv_title);
                leftView = itemView.findViewById(R.id.view_left);
                buttonView = itemView.findViewById(R.id.view_button);
            }
        }
    }
}
