/*
 * Shows one card task in detail and offers the matching punch-card action. loadCardDetail fetches
 * the task by the "CardTaskId" extra, then picks a header image or a video player depending on
 * whether a video URL is present. It renders the task's HTML in a WebView with every line-height
 * style stripped and the chosen text zoom applied, and sets the action bar's label and colour from
 * the task status. The action's click handler later branches on that label text to open the punch,
 * share or make-up screens. loadCourses fills a course list below the task. Both requests run from
 * loadData and again from onRestart. Once a video is set up, a connectivity receiver can show a
 * blocking dialog that closes this screen when mobile data is in use.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.Course;
import com.example.zonghenggongkao.Bean.card.CurrentCardTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DensityUtils;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.NetworkChecker;
import com.example.zonghenggongkao.Utils.NetworkUtils2;
import com.example.zonghenggongkao.View.activity.PlaybackSettings;
import com.example.zonghenggongkao.View.activity.SetActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.adapter.CourseDetaileAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class ThemeDetailActivity extends BaseActivity {

    private static final String TAG = "THEMEDETAIL";
    private ImageView iv_title_img; // 视频封面
    private ImageButton iv_back;
    private RelativeLayout do_details_card;
    private RecyclerView rv_course_details;
    private Context context;
    private WebView web_course_details;
    private TextView tv_button;
    /**
     * Written only by PlayerBroadcast; it holds NetworkChecker's isNotMobileNetwork result, so
     * false means a mobile network.
     */
    private boolean mobileDataAllowed;
    /**
     * The latest parsed task. The action click handler reads getTaskUserId and getCardTaskId from
     * it at click time, so a reload changes what later clicks send.
     */
    private CurrentCardTask cardTask;
    private RelativeLayout rela_videoview; // 视频区域
    private JCVideoPlayerStandard videoplayer; // 视频播放器
    private String cardTaskId;
    private String cardId;
    private TextView tv_function; // 更多
    /**
     * The raw HTML is kept so the zoom buttons can re-render it through loadContent; it stays null
     * until the first detail response.
     */
    private String cardContent; // 卡的详情
    /**
     * Only 80, 100 and 120 are ever assigned; the popup uses the current value to highlight the
     * matching icon.
     */
    private int textZoom = 100; // 文字的大小
    /**
     * Null until the first video is set up, so it also tells onDestroy whether a receiver is
     * registered.
     */
    private PlayerBroadcast playerBroadcast; // 网络变化广播

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback when the screen leaves the foreground and lets the screen turn off.
        JCVideoPlayer.releaseAllVideos();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, hence the null check.
        if (playerBroadcast != null) {
            unregisterReceiver(playerBroadcast);
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the player consumed the press, so the activity stays open.
        if (JCVideoPlayer.backPress()) { // 横屏
        } else { // 竖屏
            super.onBackPressed();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ActivityStack.getInstance().remove(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, so any key press clears the keep-screen-on flag. Back also drops
        // this activity from ActivityStack before the superclass handles the key.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().remove(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches both the detail and the courses when returning from a stopped state, for
        // example after a screen started from the action bar closes, so the status and label
        // reflect any change.
        loadCardDetail();
        loadCourses();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_theme_detail);
        initView();
        // Assigned after initView, which does not use it; the listeners below read it only when
        // clicked.
        context = this;
        // 保持常亮.亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityStack.getInstance().push(this);
        cardId = getIntent().getStringExtra("cardId");
        cardTaskId = getIntent().getStringExtra("CardTaskId");
        // Logs "null" when the extra is missing.
        Log.e("CardTaskId：", cardTaskId + "");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(ThemeDetailActivity.class);
            }
        });

        tv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is inflated on every tap. The final true argument to the PopupWindow
                // constructor makes it focusable.
                View contentView =
                        View.inflate(context, R.layout.theme_detail_more, null);
                final PopupWindow popupWindow =
                        new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, true);
                final ImageView iv_font = contentView.findViewById(R.id.iv_font);
                final ImageView iv_fontsmall = contentView.findViewById(R.id.iv_fontsmall);
                final ImageView iv_fontbig = contentView.findViewById(R.id.iv_fontbig);
                // Only the icon matching the current zoom gets the highlighted background; the
                // other two keep their layout default.
                if (textZoom == 80) {
                    iv_fontsmall.setBackgroundResource(R.drawable.newtopic_font_w);
                } else if (textZoom == 100) {
                    iv_font.setBackgroundResource(R.drawable.newtopic_font_w);
                } else if (textZoom == 120) {
                    iv_fontbig.setBackgroundResource(R.drawable.newtopic_font_w);
                }
                // Each size button highlights itself, resets the other two, stores its zoom and
                // re-renders the saved HTML. If no content has loaded yet, loadContent returns
                // without doing anything.
                iv_font.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_font.setBackgroundResource(R.drawable.newtopic_font_w);
                        iv_fontbig.setBackgroundResource(R.drawable.newtopic_font_y);
                        iv_fontsmall.setBackgroundResource(R.drawable.newtopic_font_y);
                        textZoom = 100;
                        loadContent(cardContent);
                    }
                });
                iv_fontbig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_fontbig.setBackgroundResource(R.drawable.newtopic_font_w);
                        iv_font.setBackgroundResource(R.drawable.newtopic_font_y);
                        iv_fontsmall.setBackgroundResource(R.drawable.newtopic_font_y);
                        textZoom = 120;
                        loadContent(cardContent);

                    }
                });
                iv_fontsmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_fontsmall.setBackgroundResource(R.drawable.newtopic_font_w);
                        iv_font.setBackgroundResource(R.drawable.newtopic_font_y);
                        iv_fontbig.setBackgroundResource(R.drawable.newtopic_font_y);
                        textZoom = 80;
                        loadContent(cardContent);
                    }
                });
                // Anchored under the "more" text, shifted 10 dp left and 10 dp down.
                popupWindow.showAsDropDown(tv_function, -DensityUtils.dp2px(10),
                        DensityUtils.dp2px(10));

            }
        });
    }

    private void initView() {
        do_details_card = (RelativeLayout) findViewById(R.id.do_details_card);
        tv_button = (TextView) findViewById(R.id.tv_details);
        rv_course_details = (RecyclerView) findViewById(R.id.rv_course);
        web_course_details = (WebView) findViewById(R.id.web_course_details);
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        iv_title_img = findViewById(R.id.iv_title_image);
        tv_function = (TextView) findViewById(R.id.tv_function);
        rela_videoview = (RelativeLayout) findViewById(R.id.rela_videoview);
        videoplayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
    }

    /**
     * 播放视频
     */
    private void playVideo(String url) {
        // Sets up the player with the task's URL and an empty title.
        videoplayer.setUp(url, 0,
                "");
        // 手机流量提醒: registered once, while the task's video is on this screen
        if (playerBroadcast == null) {
            // The check makes the receiver register only once per activity. Because
            // CONNECTIVITY_ACTION is a sticky broadcast, onReceive runs right after registration
            // with the current network, so the dialog can appear as soon as the video is set up.
            playerBroadcast = new PlayerBroadcast();
            registerReceiver(playerBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    /**
     * 加载web页面
     */
    private void loadContent(String contentOfCard) {
        // The zoom buttons can call this before the detail response arrives; null content is
        // ignored.
        if (contentOfCard == null) {
            return;
        }
        // removeLineHeight strips one occurrence per call, so the loop repeats until none remain.
        // HTML with three line-height declarations needs three calls in all.
        contentOfCard = removeLineHeight(contentOfCard);
        while (contentOfCard.indexOf("line-height") != -1) {
            contentOfCard = removeLineHeight(contentOfCard);
        }
        // With a null base URL, relative links and image paths in the HTML have nothing to resolve
        // against.
        web_course_details.loadDataWithBaseURL(null, contentOfCard, "text/html", "utf-8", null);
        web_course_details.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置自适应屏幕宽度
        web_course_details.getSettings().setDefaultFontSize(20); // 字体初始大小
        web_course_details.getSettings().setJavaScriptEnabled(true);// 支持javascript
        web_course_details.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放控件
        web_course_details.getSettings().setSupportZoom(false);// 不支持缩放
        // The zoom is a percentage applied to the 20 px default font, so 120 renders it at 24 px
        // and 80 at 16 px.
        web_course_details.getSettings().setTextZoom(textZoom);// web视图文本缩放 100,80,120
        web_course_details.getSettings().setBlockNetworkImage(false); // 允许加载网络图片
        web_course_details.setWebChromeClient(new WebChromeClient());
        // A new client replaces the previous one on each render, so only one onPageFinished hook
        // is active.
        web_course_details.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (web_course_details == null) {
                    return;
                }
                // 使图片自适应宽高显示
                web_course_details.loadUrl(
                        "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  " +
                                "{var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
            }
        });
    }

    /**
     * 加载课程列表
     */
    private void loadCourses() {
        BaseNetRequest baseNetRequest = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.COURSE_LIST_URL;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                List<Course> courses = JSON.parseArray(response, Course.class);
                // Disabling vertical scrolling keeps this list from consuming vertical drags.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rv_course_details.setLayoutManager(layoutManager);
                CourseDetaileAdapter courseDetaileAdapter = new CourseDetaileAdapter(3, courses,
                        context);
                courseDetaileAdapter.setOnItemClickListener(new CourseDetaileAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int positon) {
                        Intent intent2 = new Intent(context, CourseDetailActivity.class);
                        // The row position is sent as the "tagID" string, not a course field; for
                        // example, the third row sends "2".
                        intent2.putExtra("tagID", "" + positon);
                        startActivity(intent2);
                    }
                });
                rv_course_details.setAdapter(courseDetaileAdapter);
            }
        };
        baseNetRequest.setContext(context);
    }

    @Override
    protected void loadData() {
        loadCardDetail();
        loadCourses();
    }

    /**
     * 加载卡的详情
     */
    private void loadCardDetail() {
        BaseNetRequest baseNetRequest = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // Always requests the first page of the task detail.
                return ApiUrls.CARD_TASK_DETAIL_URL + "?cardTaskId=" + cardTaskId +
                        "&pageIndex=1";
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                // A null or empty body only shows a toast and leaves the views as they were.
                if (response == null || response.equals("")) {
                    Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
                } else {
                    cardTask = JSON.parseObject(response, CurrentCardTask.class);
                    // A missing status makes the switch below throw NullPointerException, as a
                    // Java switch on a null string does.
                    final String status = cardTask.getStatus();
                    // A missing or empty video URL selects the image header; otherwise the video
                    // player is shown and set up.
                    if (cardTask.getTaskVideoUrl() == null || cardTask.getTaskVideoUrl().equals("")) {
                        iv_title_img.setVisibility(View.VISIBLE);
                        rela_videoview.setVisibility(View.GONE);
                        videoplayer.setVisibility(View.GONE);
                        String uri = cardTask.getHeadImageUri();

                        // Glide throws when a load is started for a destroyed activity, and the
                        // response can arrive after the screen has closed.
                        if(!isDestroyed()) Glide.with(context)
                                .load(uri)
                                .placeholder(R.drawable.ic_default_image)
                                .fitCenter()
                                .into(iv_title_img);
                    } else {
                        iv_title_img.setVisibility(View.GONE);
                        rela_videoview.setVisibility(View.VISIBLE);
                        videoplayer.setVisibility(View.VISIBLE);
                        String videoUrl = cardTask.getTaskVideoUrl();
                        playVideo(videoUrl); // 视频url
                    }
                    final String title = cardTask.getName();
                    // 卡的详情
                    cardContent = cardTask.getCardContent();
                    Log.e("ThemeDetailContent", cardContent + "-");
                    loadContent(cardContent);

                    // "unStart" and "unCard" grey out and disable the bar, and "finish" and
                    // "replenishFinish" colour it green. "doing", "replenish" and "replenishApply"
                    // change only the label. Any other status leaves the label from the layout or
                    // from the previous load.
                    switch (status) {
                        case "unStart": // 未开始
                            do_details_card.setBackgroundColor(Color.LTGRAY);
                            do_details_card.setEnabled(false);
                            tv_button.setText("未开始");
                            break;
                        case "unCard": // 未打卡
                            do_details_card.setBackgroundColor(Color.LTGRAY);
                            tv_button.setText("未打卡");
                            do_details_card.setEnabled(false);
                            break;
                        case "finish":
                        case "replenishFinish": // 去分享
                            do_details_card.setBackgroundColor(context.getResources().getColor(R.color
                                    .colorCardGreen));
                            tv_button.setText("去分享");
                            break;
                        case "doing":
                            tv_button.setText("去打卡");
                            break;
                        case "replenish":
                            tv_button.setText("去补卡");
                            break;
                        case "replenishApply":
                            tv_button.setText("申请补卡");
                            break;
                        default:
                            break;
                    }
                    // The handler branches on the displayed label, so every label set in the
                    // switch above must match one of these strings exactly or its click does
                    // nothing.
                    do_details_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("未开始".equals(tv_button.getText().toString())) {
                                Toast.makeText(context, "未开始", Toast.LENGTH_SHORT).show();
                            } else if ("去打卡".equals(tv_button.getText().toString())) {
                                // 加载去打卡
                                Intent intent = new Intent(ThemeDetailActivity.this, GoToPunchActivity.class);
                                intent.putExtra("CardTaskId", cardTaskId);
                                intent.putExtra("name", title);
                                startActivity(intent);
                            } else if ("未打卡".equals(tv_button.getText().toString())) {
                                Toast.makeText(context, "未打卡", Toast.LENGTH_SHORT).show();
                            } else if ("去分享".equals(tv_button.getText().toString())) {
                                // 加载我的分享
                                Intent intent = new Intent(ThemeDetailActivity.this, PunchCardDetailItemActivity
                                        .class);
                                // Uses the cardTask loaded most recently, not the one present when
                                // this listener was attached.
                                intent.putExtra("taskUserId", "" + cardTask.getTaskUserId());
                                startActivity(intent);
                            } else if ("申请补卡".equals(tv_button.getText()
                                    .toString())) {
                                // 加载申请补卡
                                Intent intentReplensh = new Intent(context, ApplyForCardActivity.class);
                                // Concatenation turns a missing cardId into the string "null".
                                intentReplensh.putExtra("cardId", "" + cardId);
                                intentReplensh.putExtra("cardTaskId", "" + cardTask.getCardTaskId());
                                startActivity(intentReplensh);
                            } else if ("去补卡".equals(tv_button.getText().toString())) {
                                Intent intent2 = new Intent(ThemeDetailActivity.this, GoToPunchActivity.class);
                                intent2.putExtra("CardTaskId", cardTaskId);
                                intent2.putExtra("name", title);
                                startActivity(intent2);
                            }
                        }
                    });
                }
            }
        };
        baseNetRequest.setContext(context);
    }

    /**
     * 广播
     */
    public class PlayerBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context thisContext, Intent intent) {
            // Checks network state with the activity context, but NetworkUtils2 gets the
            // receiver's context.
            mobileDataAllowed = NetworkChecker.from(context).isNotMobileNetwork();
            // The dialog appears only when all three hold: NetworkChecker reports a mobile
            // network, the PlaybackSettings cache switch is off, and NetworkUtils2 returns 2.
            if (!mobileDataAllowed && !PlaybackSettings.create().isCacheOpen()) {
                int netWorkState = NetworkUtils2.getNetworkType(thisContext);
                // 使用手机流量时提示弹框
                if (netWorkState == 2) {
                    showMobileDataDialog();
                }
            }
        }
    }

    public void showMobileDataDialog() {
        // Cannot be cancelled, and both buttons close this screen; "去设置" first opens SetActivity.
        // Each qualifying broadcast shows a new dialog.
        new AlertDialog.Builder(context)
                .setTitle("网络提醒")
                .setMessage("啊噢~~当前设置不允许使用手机流量播放或下载")
                .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityStack.getInstance().removeByClass(ThemeDetailActivity.class);
                    }
                })
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(context, SetActivity.class);
                        context.startActivity(intent);
                        ActivityStack.getInstance().removeByClass(ThemeDetailActivity.class);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 移除一处line-height样式
     */
    public String removeLineHeight(String content) {
        // Removes a single line-height style per call; loadContent loops to strip them all.
        return HtmlLabelUtil.removeLineHeight(content);
    }

}
