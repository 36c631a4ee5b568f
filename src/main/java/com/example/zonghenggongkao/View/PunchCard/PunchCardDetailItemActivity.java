/*
 * Shows one punch-card task in detail: the poster's profile, text and image grid, their like and
 * comment counts, and a list of comments. Users can like the task or a comment, write a comment or
 * a reply, and open a share card. loadDetail fetches the task into cardDetail and refreshes every
 * detail view. Liking, commenting and resuming the screen all call it again, so the server's state
 * is always what gets redrawn. The share popup builds a card from cardDetail. That card can be
 * captured as a bitmap to save to the album or to hand to the share SDK, and share start and
 * success are reported back to the server.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.card.CardTaskDetail;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.ExpandTextView;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.View.PunchCard.utils.BitmapBase64Util;
import com.example.zonghenggongkao.View.PunchCard.utils.MyListView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PunchCardDetailItemActivity extends BaseActivity {

    /**
     * Set to this activity in initUi. Every request, toast, Glide load and the adapter use it.
     */
    private Context context;
    private String taskUserIdText;
    private int taskUserId;
    /**
     * Page number sent with the detail request. Nothing in this class changes it, so every request
     * asks for page 1.
     */
    private int pageIndex = 1;
    /**
     * Latest parsed detail response. Each reload replaces it, and the click listeners and share
     * popup read the field when they run, so they see the newest data. It stays null until the
     * first response arrives.
     */
    private CardTaskDetail cardDetail;
    private ImageButton backButton;
    private NestedScrollView scrollView;
    private MyListView detailListView;
    private EditText commentEditText;
    private RelativeLayout commentContainer;
    private ImageView sendImage;
    private CommentAdapter commentAdapter;
    private InputMethodManager inputMethodManager;
    private LinearLayout commentInputLayout ;
    private int screenHeight = 0;//屏幕高度
    /**
     * A third of the screen height, using integer division. For example, a 1920 px screen gives
     * 1920/3*1 = 640.
     */
    private int oneThirdHeight = 0;
    Drawable commentDrawable;
    Drawable commentCheckedDrawable;
    Drawable likeCheckedDrawable;
    Drawable likeDrawable;
    /**
     * Returns a new random UUID string on each call.
     */
    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }
    @Override
    protected void initUi(Bundle savedInstanceState) {
        context = this;
        // Only phones are locked to portrait; tablets keep the default orientation handling.
        if (!DeviceUtils.isTablet(this)) {
            //非平板时设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_today_detail);
        bindTopViews();
        decorView = getWindow().getDecorView();
        // The id arrives as a string extra. Integer.parseInt throws NumberFormatException when the
        // extra is missing or not a decimal integer, so callers must always pass one.
        taskUserIdText = getIntent().getStringExtra("taskUserId");
        // When true, the share popup opens automatically after the first successful detail load.
        showPopupOnStart = getIntent().getBooleanExtra("isShowPop",false);
        taskUserId = Integer.parseInt(taskUserIdText);
        Log.e("TodayDetailsItem", "str:"+taskUserIdText );
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        oneThirdHeight = screenHeight/3*1;
        // Registers this activity on the app's activity stack; the back button later removes it
        // through the same stack.
        ActivityStack.getInstance().push(this);
        //评论
        commentAdapter = new CommentAdapter(context);
        detailListView.setAdapter(commentAdapter);
        // Measures the list once, right after the adapter is set. Comments arrive later through
        // setComments, and this method is not called again.
        setListViewHeight(detailListView);
        likeDrawable = getResources().getDrawable(R.drawable.good);
        likeCheckedDrawable= getResources().getDrawable(R.drawable.good_y);
        commentDrawable= getResources().getDrawable(R.drawable.comment);
        commentCheckedDrawable= getResources().getDrawable(R.drawable.comment_y);
        // The four like and comment drawables get fixed 55x55 bounds, which is required before a
        // drawable can be drawn directly, for example as a compound drawable.
        commentDrawable.setBounds(0, 0, 55, 55);
        commentCheckedDrawable.setBounds(0, 0, 55, 55);
        likeDrawable.setBounds(0, 0, 55, 55);
        likeCheckedDrawable.setBounds(0, 0, 55, 55);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        bindDetailViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handled through ActivityStack by class rather than by calling finish()
                // here.
                ActivityStack.getInstance().removeByClass(PunchCardDetailItemActivity.class);
            }
        });
    }

    @Override
    protected void loadData() {
        // Loading starts from the detail request; onResume also calls loadDetail, so the screen
        // refreshes whenever it comes back to the foreground.
        loadDetail();
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    public LinearLayout itemLayout;//头部LinearLayout布局---------------------------------------------------------
    public ImageView likeIcon;
    public ImageView commentIcon;
    public TextView userNameView;//昵称
    public TextView dataView;
    public TextView punchDayView;
    public RoundImageView headImage;//头像
    public ExpandTextView contentView;//文本
    public NineGridImageView<String> imageGrid;//图片表格
    TextView shareToButton;
    private RelativeLayout likeLayout,commentLayout;
    private TextView likeCountView,commentCountView;
    public TextView contentTitleView;
    public TextView headerView;
    public TextView footerView;


    /**
     * Preview entries for the image viewer. buildThumbInfos refills this list on every image tap,
     * so it always matches the tapped grid.
     */
    public ArrayList<ThumbViewInfo> thumbInfos = new ArrayList<>();
    /**
     * Feeds String URLs to the nine-grid view. Each entry may hold several links joined by
     * semicolons; only the first link is displayed or previewed.
     */
    public  NineGridImageViewAdapter<String> imageAdapter = new NineGridImageViewAdapter<String>() {

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            // For example, "a.jpg;b.jpg" splits to ["a.jpg","b.jpg"] and split[0] is loaded. A
            // string made only of semicolons splits to an empty array, so the whole string is
            // loaded instead.
            String[] split = url.split(";");
            if (split.length > 0) {
                //取分号前的链接加载
                Glide.with(context).load(split[0]).placeholder(R.drawable.ic_default_image).into( imageView);
            } else {
                Glide.with(context).load(url).placeholder(R.drawable.ic_default_image).into(imageView);
            }
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // Rebuilds the preview list with each thumbnail's on-screen bounds, then opens the
            // previewer at the tapped index.
            buildThumbInfos(list);
            GPreviewActivity.startActivity((Activity) context, thumbInfos, index);
        }
    };

    /**
     * Pairs each grid child with the URL at the same index. Each thumbnail's global visible rect
     * is recorded so the previewer can animate from it. When a child is null its Rect stays empty
     * (0,0,0,0).
     */
    private void buildThumbInfos(List<String> list) {
        thumbInfos.clear();
        // The loop length comes from the grid's child count, while the URL comes from list.get(i),
        // so the list must have at least as many entries as there are children.
        for (int i = 0; i < imageGrid.getChildCount(); i++) {
            View childAt = imageGrid.getChildAt(i);
            Rect bounds = new Rect();
            if (childAt != null) {
                ImageView imageView = (ImageView) childAt;
                imageView.getGlobalVisibleRect(bounds);
            }
            ThumbViewInfo info;
            // Uses the same first-link rule as onDisplayImage, so the previewed URL matches the
            // displayed one.
            String[] split = list.get(i).split(";");
            if (split.length > 0) {
                info = new ThumbViewInfo(split[0]);
            } else {
                info = new ThumbViewInfo(list.get(i));
            }
            info.setBounds(bounds);
            thumbInfos.add(info);
        }
    }

    private void bindTopViews() {
        scrollView = (NestedScrollView)findViewById(R.id.nsv_top);
        detailListView = (MyListView)findViewById(R.id.my_list_detail);
        commentContainer = (RelativeLayout)findViewById(R.id.rela_comment);
        backButton = (ImageButton)findViewById(R.id.iv_back);
        commentEditText = (EditText)findViewById(R.id.circleEt);
        sendImage = (ImageView)findViewById(R.id.sendIv);
        commentInputLayout = (LinearLayout)findViewById(R.id.editTextBodyLl);

    }

    private void bindDetailViews() {
        userNameView = (TextView)findViewById(R.id.tv_user_name);
        headImage = (RoundImageView)findViewById(R.id.iv_head_image);
        dataView = (TextView)findViewById(R.id.tv_data);
        punchDayView = (TextView)findViewById(R.id.tv_punch_day);
        likeLayout = (RelativeLayout)findViewById(R.id.lin_like);
        commentLayout = (RelativeLayout)findViewById(R.id.lin_comment);
        likeIcon = (ImageView)findViewById(R.id.iv_like);
        commentIcon = (ImageView)findViewById(R.id.iv_comment);
        likeCountView = (TextView)findViewById(R.id.tv_like);
        commentCountView = (TextView)findViewById(R.id.tv_comment);
        itemLayout = (LinearLayout)findViewById(R.id.ll_today_detail_item);
        contentView = (ExpandTextView)findViewById(R.id.tv_content);
        shareToButton = (TextView)findViewById(R.id.tv_to_share);
        shareToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardPopup();
            }
        });
        imageGrid = (NineGridImageView<String>)findViewById(R.id.ngl_images);
        imageGrid.setAdapter(imageAdapter);
        //触摸列表时隐藏评论输入框
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area hides the comment input bar.
                commentInputLayout.setVisibility(View.GONE);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is currently in the comment box; no empty-text check happens
                // here.
                submitComment();
            }
        });
    }


    /**
     * GET request for the task detail. The response handler fills every detail view, replaces the
     * comment list and reattaches the like and comment listeners, so the method can be called
     * again after any change.
     */
    private void loadDetail() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                // A null response leaves the current views and cardDetail untouched.
                if(response==null){
                    return;
                }
                cardDetail = JSON.parseObject(response,CardTaskDetail.class);
                // Taken before the image and text handling; the same list object is reversed and
                // handed to the adapter further down.
                final List<CardTaskDetail.CardTaskDetailItemsBean.DataListBean>dataList= cardDetail.getCardTaskDetailItems().getDataList();


                //加载图片
                List<String> strings = new ArrayList<>();
                // Only each image's original URL is passed to the grid, in server order.
                for (int i = 0;i<cardDetail.getImages().size();i++){
                    strings.add(cardDetail.getImages().get(i).getOriginal());
                }
                 //加载图片组
                imageGrid.setImagesData(strings);
                userNameView.setText(cardDetail.getUserName());
                // Liked and not-liked states differ in icon and count color; the count itself is
                // shown in both.
                if(cardDetail.isLike()){
                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.good_y));
                    likeCountView.setText(""+cardDetail.getLikeCount());
                    likeCountView.setTextColor(getResources().getColor(R.color.colorTextChecked));
                }else{
                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.good));
                    likeCountView.setText(""+cardDetail.getLikeCount());
                    likeCountView.setTextColor(getResources().getColor(R.color.colorB0));
                }
                // Prefixing "" turns the int count into a String. Without it, the setText(int)
                // overload would treat the number as a resource id.
                commentCountView.setText(""+cardDetail.getCommentCount());
                Glide.with(context).load(cardDetail.getHeadImageUri()).placeholder(R.mipmap.icon_logon_logon1).into( headImage);
                // Content that is null or empty leaves contentView's visibility as it was, so the
                // previous text stays visible after a reload.
                if (cardDetail.getContent() != null && !cardDetail.getContent().equals("")) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(cardDetail.getContent());
                    contentView.setExpand(false);
                    // The text starts collapsed. On any status change it is forced to expanded, so
                    // once the user expands it, it stays open.
                    contentView.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                        @Override
                        public void statusChange(boolean isExpand) {
                            contentView.setExpand(true);
                        }
                    });
                }
                // When the server returns no comments, the adapter keeps its previous list and the
                // container is not hidden.
                if(cardDetail.getCardTaskDetailItems().getDataList().size()!=0){
                    commentContainer.setVisibility(View.VISIBLE);
                    // Reverses the list in place, so the adapter shows comments in the opposite
                    // order from the response. For example, [A,B,C] is displayed as C,B,A.
                    Collections.reverse(dataList);
                    commentAdapter.setComments(dataList);
                }
                if(showPopupOnStart) {
                    // The flag is cleared before opening, so later reloads from onResume, likes or
                    // comments do not open the popup again.
                    showPopupOnStart = false;
                    showCardPopup();
                }
                // The share button is toggled only for the user's own task: hidden once it has
                // been shared, shown otherwise. For anyone else's task its visibility is left
                // unchanged.
                if(cardDetail.isMyself()){
                    if(cardDetail.isShare()){
                        shareToButton.setVisibility(View.GONE);
                    }else {
                        shareToButton.setVisibility(View.VISIBLE);
                    }
                }
                //点赞打卡
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads cardDetail when the click happens, so the newest loaded like state
                        // decides whether another like request is sent.
                        if(cardDetail.isLike()){
                            Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
                        }else{
                            likeTask(cardDetail.getTaskUserId());
                        }
                    }
                });
                //评论打卡
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the input bar empty and raises the keyboard. SHOW_FORCED keeps the
                        // keyboard up even though the request comes from code rather than a tap in
                        // the field.
                        commentInputLayout.setVisibility(View.VISIBLE);
                        commentEditText.setText("");//每次评论要清空
                        commentEditText.requestFocus();
                        inputMethodManager.showSoftInput(commentEditText,InputMethodManager.SHOW_FORCED);
                    }
                });
            }
            @Override
            public String getUrl() {
                // For example, taskUserId 42 gives TASK_DETAIL_URL + "?taskUserId=42&pageIndex=1".
                return ApiUrls.TASK_DETAIL_URL+"?taskUserId="+taskUserId+"&pageIndex="+pageIndex;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Formats the current time with the pattern below. saveCardToFile uses it as the PNG file
     * name.
     */
    private String currentTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String dateString = format.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

    //弹窗----------------------------------------------------------------------------------------
    private View decorView;
    /**
     * The popup, its view and the share widgets below are all recreated each time initSharePopup
     * runs.
     */
    private PopupWindow sharePopup;
    private View popupView;
    /**
     * Set from the "isShowPop" extra in initUi and read and cleared in loadDetail.
     */
    private boolean showPopupOnStart;
    RelativeLayout sharedLayout,shareBody ;
    ImageView shareImage,cardImage;

    TextView describeView,saveImageText,copyButton,shareViewButton;
    LinearLayout saveImageLayout,copyLayout,shareLayout;

    /**
     * Inflates a fresh share-card layout and wraps it in a full-width popup. It then binds the
     * card parts that get captured and the save, copy and share controls. Each control and its
     * surrounding layout share one listener type, so either one can be tapped.
     */
    private void initSharePopup(){
        popupView = View.inflate(context, R.layout.today_detail_cardiv_view, null);
        // Full screen width and height of the content, so the card decides how tall the popup is.
        sharePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popup的布局
        sharePopup.setContentView(popupView);
        //点击popup外面的区域，popup消失
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        // A non-null background is set together with focusable and outside-touchable, so taps
        // outside the popup dismiss it.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing restores full window opacity, undoing the 0.5 dim applied when the popup is
        // shown.
        sharePopup.setOnDismissListener(new PopupDismissListener());
        //用于生成图片--------------------------------------------------------------
        sharedLayout = (RelativeLayout)popupView.findViewById(R.id.ll_shared);
        shareBody = (RelativeLayout)popupView.findViewById(R.id.linear_share_body);
        shareImage = (ImageView)popupView.findViewById(R.id.iv_share);//分享生成的背景图
        cardImage = (ImageView)popupView.findViewById(R.id.iv_card);//用户上传的图片
        describeView = (TextView)popupView.findViewById(R.id.tv_textview);//描述
        //保存按钮
        saveImageLayout = (LinearLayout)popupView.findViewById(R.id.lin_save_img);
        saveImageText = (TextView)popupView.findViewById(R.id.tv_save_iv);
        //复制按钮
        copyLayout = (LinearLayout)popupView.findViewById(R.id.linear_text);
        copyButton = (TextView)popupView.findViewById(R.id.tv_copytext);
        //分享按钮
        shareViewButton = (TextView)popupView.findViewById(R.id.tv_view_share);
        shareLayout= (LinearLayout)popupView.findViewById(R.id.linear_share);
        //监听
        saveImageText.setOnClickListener(new SaveImageClickListener());
        saveImageLayout.setOnClickListener(new SaveImageClickListener());
        copyLayout.setOnClickListener(new CopyClickListener());
        copyButton.setOnClickListener(new CopyClickListener());
        shareViewButton.setOnClickListener(new ShareClickListener());
        shareLayout.setOnClickListener(new ShareClickListener());
    }

    /*
    * ShareClickListener分享监听
    * */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // ClickUtils filters rapid repeat taps so one press starts only one share.
            if (ClickUtils.isNotFastClick()) {
                // The WeChat text is copied first; sharing starts only if the clipboard write
                // succeeded. The microblog text goes along as the share title.
                if (copyToClipboard(cardDetail.getWechatDescribe())) {
                    ToastUtils.showToast(context, "已复制文案！");
                    // The image shared is a fresh snapshot of shareBody, that is, the card as
                    // currently laid out in the popup.
                    shareToSocial(PunchCardDetailItemActivity.this,new UMImage(PunchCardDetailItemActivity.this,captureView(shareBody)),cardDetail.getMicroblogDescribe());
                }
                // The popup is dismissed after a tap that passes the fast-click filter, whether or
                // not the copy succeeded.
                sharePopup.dismiss();
            }
        }

    }
    /*
    * CopyClickListener复制监听
    * */
    class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isNotFastClick()) {
                // Copies the description text as displayed in the popup, not the raw field from
                // cardDetail.
                if (copyToClipboard(describeView.getText().toString())) {
                    ToastUtils.showToast(context, "已复制！");
                }
            }
        }
    }
    /*
    * SaveImageClickListener保存图片监听
    * */
    class SaveImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isNotFastClick()) {
                // Captures the card first, then saves it. The popup closes afterwards.
                Bitmap bitmap = captureView(shareBody);
                saveBitmapToAlbum(bitmap,context);
                sharePopup.dismiss();
            }
        }
    }
    /*
    * 关闭popup时恢复窗口透明度
    * */
    class PopupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            sharePopup.dismiss();
            // Restores the window alpha that showCardPopup set to 0.5.
            setWindowAlpha(1f);
        }
    }

    //Watermark图片水印
    private Bitmap addWatermark(Bitmap bitmap, String str) {
        // The output bitmap matches the source size. The text is drawn in red at 16 px, with its
        // start at the center point. For example, a 400x300 source puts the text baseline at
        // (200,150).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        // Copies the source pixels first so the text is drawn on top of them.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(str, w / 2, h / 2, paint);
        canvas.save();
        canvas.restore();
        return icon;
    }
    //截图--------------------------------------------------------------------
    private String imagePath;
    /**
     * Path of the last PNG written by saveCardToFile; it is used there for the media scan
     * broadcast.
     */
    private File imageFile;
    /**
     * Renders a view into a new bitmap of the view's current size, on a white background so
     * transparent areas are not black. The view must already be laid out, because
     * Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0.
     */
    private Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        // Places the view at the origin with its current size so that draw() paints it from the
        // bitmap's top-left corner.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }
    /*
    * 复制到剪切板
    *
    * */
    private boolean copyToClipboard(String paramString) {
        // Any failure, including a missing clipboard service, is reported as false instead of
        // being thrown, and the callers skip their success toast or share.
        try {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData
                    .newPlainText("Label", paramString));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /*
  * 保存到相册
  *
  * */
    public  void saveBitmapToAlbum(Bitmap bmp, Context context) {
        // The current time in milliseconds gives each save a new file name, for example
        // 1700000000000.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        // The name is appended directly to MyApplication.imageSavePath, so that path must end with
        // a separator.
        File fileMulu = new File(MyApplication.imageSavePath + fileName);
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(fileMulu);
            // Compress reports success or failure, and that result alone picks the toast below. A
            // failing insertImage is only printed.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            try {
                // Also passes the written file to MediaStore so it appears in the gallery.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        fileMulu.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (isSuccess) {//判断是否成功
                ToastUtils.showToast(this.context, "已保存至相册!");
            } else {
                ToastUtils.showToast(this.context, "请重试!");
            }
        } catch (IOException e) {
            // An I/O failure while writing is only logged, so no toast is shown in that case.
            LogUtils.e("SaveRelaImage", e + "-");
            e.printStackTrace();
        }
        //恢复到原来的宽高尺寸
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Resets shareBody to wrap-content size, centered horizontally with a 180 px top margin,
        // after every save attempt.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = 180;
        shareBody.setLayoutParams(params);
    }
    /*
    * 保存图片至文件
    * */
    public void saveCardToFile() {
        // Captures the card and draws an empty watermark over it, then copies the result into a
        // new bitmap before writing it.
        Bitmap bitmap = Bitmap.createBitmap(addWatermark(captureView(shareBody), ""));
        try {
            // Without mounted external storage, the throw skips the file write and goes straight
            // to the catch.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("创建文件失败!");
            }
            String dirPath;
            // The target folder is DCIM/Camera on the primary external storage.
            dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment
                    .DIRECTORY_DCIM+ File.separator + "Camera" + File.separator;
            // The name comes from currentTimeString plus ".PNG". The path is kept in imagePath for
            // the scan broadcast.
            imageFile = new File(dirPath, currentTimeString() + ".PNG");
            imagePath = imageFile.toString();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        //还原为原始尺寸
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = 180;
        shareBody.setLayoutParams(params);
        // Asks the media scanner to index the new file so it shows up in the album.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse(imagePath)));
        ToastUtils.showToast(context, "已保存至相册!");
    }

    //弹窗结束-------------------------------------------------------------------------------------

    //详情列表---------------------------------------------------------------------------------------

    private class CommentAdapter extends BaseAdapter{
        /**
         * The inflater is created once from the constructor context and reused for every row.
         */
        private LayoutInflater inflater;
        /**
         * The adapter holds the same list object loadDetail reversed; it stays null until
         * setComments is called.
         */
        private  List<CardTaskDetail.CardTaskDetailItemsBean.DataListBean> comments;
        private Context context;
        /**
         * Replaces the whole list and redraws the rows; items are not merged.
         */
        public void setComments(List<CardTaskDetail.CardTaskDetailItemsBean.DataListBean> comments) {
            this.comments = comments;
            notifyDataSetChanged();
        }
        public CommentAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, so getView never runs before setComments.
            if(comments!=null&&comments.size()!=0){
                return comments.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // No item lookup is supported; rows are bound straight from comments by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder ;
            // Row views are inflated once and reused. The holder stored in the tag saves repeated
            // findViewById lookups on recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.today_detail_item, parent, false);
                viewHolder = new CommentViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(CommentViewHolder)convertView.getTag();
            }
           // Captured as final so the click listeners below act on the comment bound at this
           // position.
           final CardTaskDetail.CardTaskDetailItemsBean.DataListBean comment = comments.get(position);
            viewHolder.commentIcon.setImageDrawable(getResources().getDrawable(R.drawable.comment));
            viewHolder.contentView.setText(comment.getContent());
            viewHolder.nameView.setText(comment.getUserName());
            Glide.with(this.context).load(comment.getHeadImageUri()).placeholder( R.drawable.aboutuslogo).into(viewHolder.headImage);
            viewHolder.timeView.setText(""+comment.getShowTime());
            // Liked rows show the like count in the checked color; other rows show the "点赞" label
            // in gray instead of a number.
            if(comments.get(position).isLike()){
                viewHolder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.good_y));
                viewHolder.likeCountView.setText(""+comments.get(position).getLikeCount());
                viewHolder.likeCountView.setTextColor(getResources().getColor(R.color.colorTextChecked));
            }else{
                viewHolder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.good));
                viewHolder.likeCountView.setText("点赞");
                viewHolder.likeCountView.setTextColor(Color.GRAY);
            }
            //评论点赞
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are replaced on every bind, so a recycled row never keeps a
                    // previous row's handler.
                    if(comments.get(position).isLike()){
                        Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
                    }else{
                        // The comment id goes in the request's taskUserId parameter with
                        // type=comment.
                        likeComment(comment.getCardUserCommentId());
                        // This redraws at once with unchanged data. The row shows as liked only
                        // after the like request succeeds and loadDetail reloads the list.
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            //回复评论
            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the input bar and focuses it before prefilling, so the keyboard opens
                    // on the reply text.
                    commentInputLayout.setVisibility(View.VISIBLE);
                    commentEditText.requestFocus();
                    inputMethodManager.showSoftInput(commentEditText,InputMethodManager.SHOW_FORCED);
                    // Prefills a reply header such as "回复：@Name ：". That header becomes part of
                    // the submitted comment text.
                    commentEditText.setText("回复：@"+comments.get(position).getUserName()+" ："+"");
                    // Puts the cursor after the prefilled header so typing continues from there.
                    commentEditText.setSelection(commentEditText.getText().toString().length());
                }
            });
            return convertView;
        }
    }
    /**
     * Holds one comment row's child views, looked up once when the row is inflated.
     */
    private class CommentViewHolder{
        private RoundImageView headImage;//头像
        private TextView contentView;//文本
        private TextView nameView;//用户名
        private LinearLayout likeLayout,commentLayout;
        private ImageView likeIcon,commentIcon;
        private TextView likeCountView,commentCountView,timeView;
        public CommentViewHolder(View item) {
            headImage = (RoundImageView)item.findViewById(R.id.pl_image);
            nameView = (TextView)item.findViewById(R.id.pl_name);
            contentView = (TextView)item.findViewById(R.id.pl_content);
            likeLayout = (LinearLayout) item.findViewById(R.id.pl_like);
            likeIcon = (ImageView) item.findViewById(R.id.pl_iv_like);
            likeCountView = (TextView) item.findViewById(R.id.pl_tv_like);
            commentLayout= (LinearLayout) item.findViewById(R.id.pl_comment);
            commentIcon = (ImageView) item.findViewById(R.id.pl_iv_comment);
            commentCountView = (TextView) item.findViewById(R.id.pl_tv_comment);
            timeView = (TextView)item.findViewById(R.id.tv_time);
        }
    }
    //详情列表结束---------------------------------------------------------------------------------------
    /*
   * 点赞打卡item
   * */
    private void likeTask(int likeTaskId){
        // GET like request for the whole task. On success it toasts and reloads the detail, which
        // refreshes the like icon and count.
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                // Reloading, rather than editing the views locally, keeps the like state as the
                // server reports it.
                loadDetail();
            }

            @Override
            public String getUrl() {
                // For example, id 42 gives LIKE_URL + "?taskUserId=42&type=task".
                return ApiUrls.LIKE_URL+"?taskUserId="+likeTaskId+"&type=task";
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }
    /*
    * 点赞评论item
    * */
    private void likeComment(int likeTaskId){
        // Same like endpoint as likeTask, but with type=comment. Success also triggers a full
        // reload.
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                loadDetail();
            }

            @Override
            public String getUrl() {
                // For example, comment id 9 gives LIKE_URL + "?taskUserId=9&type=comment".
                return ApiUrls.LIKE_URL+"?taskUserId="+likeTaskId+"&type=comment";
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }
    /*
    * 提交评论
    * */
    private void submitComment(){
        // Posts the current input text as the "comment" parameter. The task id goes in the URL
        // query.
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The text is read when the parameters are built, including any reply prefix added
                // by a row's reply button.
                map.put("comment",commentEditText.getText().toString());
                return map;
            }
            @Override
            protected Context getContext() {
                return context;
            }
            @Override
            protected void onResult(String result) {
                // The result is parsed as a Common with a success flag and a message. The server's
                // message is toasted only on success.
                Common common = JSON.parseObject(result,Common.class);
                if(common.isSuccess()) {
                    Toast.makeText(context, common.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Clearing, hiding and reloading happen on every result, whether or not the server
                // reported success.
                commentEditText.setText("");
                commentInputLayout.setVisibility(View.GONE);
                loadDetail();
            }

            @Override
            public String getUrl() {
                // For example, taskUserId 42 gives COMMENT_URL + "?taskUserId=42".
                return ApiUrls.COMMENT_URL+"?taskUserId="+taskUserId;
            }
        };
    }

//统计分享上传---------------------------------------------------------------------------
    /**
     * 上传分享成功的统计
     */
    private void reportShareSuccess(){
        // Tells the server that a share finished; the response is ignored.
        new NetRequest("get") {
            @Override
            public String getUrl() {
                // The id is appended straight to SHARE_REPORT_URL, so that constant must end where
                // the id value belongs.
                return ApiUrls.SHARE_REPORT_URL+taskUserId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String response) {
            }
        }.setContext(context);
    }
    /**
     * 上传分享的渠道
     * @param type              1:微信   2：微博
     */
    private void reportShareChannel(int type){
        // Records which platform a share was started on; the response is ignored.
        new NetRequest("get") {
            @Override
            public String getUrl() {
                // For example, taskUserId 42 and type 2 give SHARE_CHANNEL_URL + "42&channel=2".
                return ApiUrls.SHARE_CHANNEL_URL+taskUserId+"&channel="+type;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String response) {
            }
        }.setContext(context);
    }
//----------------------------------------------------------------------------------------

    /**
     * 设置窗口透明度 ，0——1f
     * @param bgAlpha
     */
    private void setWindowAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha. 0.5 dims it behind the popup and 1 restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Sets a ListView's height to the sum of its rows plus dividers, so the list can sit inside a
     * scroll view at full length. Each row is built through the adapter and measured.
     */
    public void setListViewHeight(ListView listView){
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0,0) passes UNSPECIFIED for both dimensions, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 100 px and a 2 px divider give 300 + 2*(3-1) = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * 分享
     * @param activity
     * @param umImage
     * @param title
     */
    public void shareToSocial(final AppCompatActivity activity, UMImage umImage, String title){
        // SCALE compression shrinks the image by scaling, and the same image is used as its own
        // thumbnail.
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        umImage.setThumb(umImage);
        // Only WeChat Moments and Sina Weibo are offered. The callback reports the channel on
        // start and the success on result, and shows toasts on the UI thread.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                .withMedia(umImage)
                .withText(title)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        // The SDK callback may come from another thread, so toasts are posted to
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Platforms are matched by enum name; platforms other than these
                                // two get no toast.
                                if(platform.name().equals("WEIXIN_CIRCLE")){
                                    ToastUtils.showToast(context, "取消分享到微信朋友圈");
                                }else if(platform.name().equals("SINA")){
                                    ToastUtils.showToast(context, "取消分享到微博");
                                }

                            }
                        });


                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(platform.name().equals("WEIXIN_CIRCLE")){
                                    ToastUtils.showToast(context, "分享到微信朋友圈失败");
                                }else if(platform.name().equals("SINA")){
                                    ToastUtils.showToast(context, "分享到微博失败");
                                }
                            }
                        });


                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A WeChat favorite only toasts. Any other successful platform
                                // also reports the share to the server.
                                if (platform.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, platform + " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    if(platform.name().equals("WEIXIN_CIRCLE")){
                                        ToastUtils.showToast(context, "请等待月底审核");
                                    }else if(platform.name().equals("SINA")){
                                        ToastUtils.showToast(context, "分享到微博成功");
                                    }
                                    // Runs for every successful result except WEIXIN_FAVORITE,
                                    // including platforms that showed no toast.
                                    reportShareSuccess();
                                }
                            }
                        });

                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        // The channel is reported when the share starts, before knowing whether it
                        // succeeds: 1 for Moments, 2 for Weibo.
                        if(platform.name().equals("WEIXIN_CIRCLE")){
                            reportShareChannel(1);
                        }else if(platform.name().equals("SINA")){
                            reportShareChannel(2);
                        }
                    }
                })
                .open();
    }

    /**
     * Builds a new popup on every call, then sets the background from a Base64 string. With
     * uploaded images the popup is shown only after the first one finishes loading, so a failed
     * image load never shows it; without images it is shown right away.
     */
    public  void showCardPopup(){
        //生成分享卡片
        initSharePopup();
        // The card background is decoded from the Base64 string in cardDetail. This method
        // requires cardDetail to be loaded, because it dereferences it right away.
        Bitmap bitmap = BitmapBase64Util.decodeBase64ToBitmap(cardDetail.getBackgroundImage());
        shareImage.setImageBitmap(bitmap);
           // Image index 0 is read only when the task has uploaded images.
           if (cardDetail.getImages().isEmpty()) {
               // Centered on the window's decor view, with the window behind dimmed to half
               // opacity.
               sharePopup.showAtLocation(decorView, Gravity.CENTER, 0, 0);
               setWindowAlpha(0.5f);
           } else {
           // Only the first uploaded image goes on the card. The popup appears when Glide delivers
           // it, so the lines below run before it is shown.
           Glide.with(context).load(cardDetail.getImages().get(0).getOriginal()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                cardImage.setImageDrawable(resource);
                sharePopup.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
            }
        });
           }
        // Makes the capturable card area visible in the freshly inflated popup.
        sharedLayout.setVisibility(View.VISIBLE);
        // The description view is filled only when WeChat text exists; otherwise it keeps its
        // layout default.
        if(!TextUtils.isEmpty(cardDetail.getWechatDescribe())&&!cardDetail.getWechatDescribe().equals("")){
            describeView.setVisibility(View.VISIBLE);
            describeView.setText(cardDetail.getWechatDescribe());
        }

    }
    //接收分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the external share apps to the share SDK so that its callbacks in
        // shareToSocial fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
//更新列表
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail every time the screen resumes, for example after returning from the
        // image preview or a share app.
        loadDetail();
    }
}
