/*
 * Shows the list of people a user has invited for a card and lets the user share that card as a
 * mini program. initUi reads the cardId and cardTaskId extras, binds the views, and sets up the
 * non-scrolling list and the loading view. loadData then sends a GET request built from those two
 * ids. The parsed response is kept in cardInfo, which the rule text, the nested CardOrderAdapter
 * and the share button all read, so each of them needs a successful response to have arrived
 * first. padBitmap and downloadBitmap are standalone bitmap helpers that touch none of this state.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.ApplyForCardBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ApplyForCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the mini program id on every share from onClick.
     */
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    private Context context = this;
    private String cardId;
    private String cardTaskId;
    private RecyclerView recyclerView;
    private TextView ruleText;
    private XHLoadingView loadingView;
    private ImageView backButton;
    private TextView shareButton;
    /**
     * Stays null until the first response is parsed. After that the share branch of onClick and
     * the adapter read it on each use.
     */
    private ApplyForCardBean cardInfo;

    /**
     * Returns a new ARGB_8888 bitmap of the padded size with the source drawn centred on it. Space
     * not covered by the source stays transparent.
     */
    public static Bitmap padBitmap(Bitmap srcBitmap, int paddedWidth, int paddedHeight) {
        Bitmap resultBitmap = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // Offsets use integer division. For example, a 100x60 source on a 200x100 canvas lands at
        // (50, 20). A source larger than the canvas gets negative offsets and is cropped on both
        // sides, so a width of 201 on 200 gives (200-201)/2 = 0.
        canvas.drawBitmap(srcBitmap, (paddedWidth - width) / 2, (paddedHeight - height) / 2, paint);
        canvas.save();
        canvas.restore();
        return resultBitmap;
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    private void initViews() {
        recyclerView = findViewById(R.id.rcv_list);
        ruleText = findViewById(R.id.tv_rule);
        loadingView = findViewById(R.id.lv_load);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.tv_gotoshare);
        shareButton.setOnClickListener(this);
    }

    /**
     * Builds an anonymous GET request whose callbacks supply the URL and a null body.
     * handleResponse writes to ruleText, recyclerView and loadingView, so these must already be
     * bound by initUi.
     */
    private void loadCardData() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                if (response == null) return;
                cardInfo = JSON.parseObject(response, ApplyForCardBean.class);
                // Any other message only shows an "error" toast and leaves the views as they were.
                // cardInfo still holds the parsed object.
                if (cardInfo.getMsg().equals("success")) {
                    ruleText.setText(cardInfo.getApplyCard().getRule());
                    // With no orders the list is hidden and the loading view shows its empty
                    // state, using the text and icon set in initUi.
                    if (cardInfo.getApplyCard().getCardOrderList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is created on each successful response. It reads cardInfo
                        // each time it is asked, so it always shows the latest parsed list.
                        recyclerView.setAdapter(new CardOrderAdapter());
                    }
                } else ToastUtils.show(ApplyForCardActivity.this.context, "error");
            }

            @Override
            public String getUrl() {
                // Values are appended raw, without URL encoding. A missing extra becomes the text
                // "null". For example, cardId "12" and cardTaskId "7" give APPLY_CARD_URL +
                // "12&cardTaskId=7".
                return ApiUrls.APPLY_CARD_URL + cardId + "&cardTaskId=" + cardTaskId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    @Override
    protected void loadData() {
        loadCardData();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Only phones are locked to portrait. Tablets keep free rotation.
        if (!DeviceUtils.isTablet(this)) {
            //禁止横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        cardId = getIntent().getStringExtra("cardId");
        cardTaskId = getIntent().getStringExtra("cardTaskId");
        // The layout must be set before initViews, because every findViewById there looks inside
        // it.
        setContentView(R.layout.activity_apply_for_card);
        initViews();
        // Vertical scrolling is switched off, so the list lays out its rows but never scrolls by
        // itself.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

        recyclerView.setLayoutManager(layoutManager);
        // Sets the texts and icons for the empty, error, no-network and loading states. The empty
        // state has no button. build() comes last, after every setting.
        loadingView.withEmptyText("您还没有邀请别人哦~").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载").withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingIcon(R.drawable.sxicon).withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
            }
        }).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // cardInfo is assigned only after a response arrives, so a tap before the data loads
            // is ignored.
            case R.id.tv_gotoshare:
                if (cardInfo == null) break;
                Log.e("Gotoshare", cardInfo.getApplyCard().getShareUrl() + "--");
                ShareUtils.shareMiniProgram(this, cardInfo.getApplyCard().getShareUrl(), cardInfo.getApplyCard().getTitle(),
                        "", MINI_PROGRAM_ID, cardInfo.getApplyCard().getCourseImageUrl());
                break;
        }
    }

    /**
     * Opens the URL, uses the reported content length as the buffer size, and decodes the stream
     * into a bitmap. Any exception along the way, including from the HttpURLConnection cast, is
     * printed and null is returned.
     */
    public Bitmap downloadBitmap(String iconUrl) {
        try {
            URL url = new URL(iconUrl);
            URLConnection conn = url.openConnection();
            int httpSize = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            //获取服务器图片
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, httpSize);

            Bitmap srcBitmap = BitmapFactory.decodeStream(bis);

            bis.close();
            is.close();
            return srcBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Created only after cardInfo holds a successful response. It shows one row per entry in the
     * card's order list.
     */
    class CardOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return cardInfo.getApplyCard().getCardOrderList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) return;
            CardOrderViewHolder viewHolder = (CardOrderViewHolder) holder;
            viewHolder.serialText.setText((position + 1) + ".");
            // Rows alternate backgrounds. Position 0 shows "1." on the list background drawable,
            // and position 1 shows "2." on white.
            if (position % 2 == 0) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.icon_list_background);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
            }
            viewHolder.nameText.setText(cardInfo.getApplyCard().getCardOrderList().get(position).getNickname());
            viewHolder.statusText.setText(cardInfo.getApplyCard().getCardOrderList().get(position).getPayStatus());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means layout_* attributes on the item's root are not
            // applied against the RecyclerView.
            return new CardOrderViewHolder(View.inflate(context, R.layout.apply_card_item, null));
        }

        /**
         * Looks up the four row views once, so binding only sets their text and background.
         */
        class CardOrderViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameText;
            private final TextView statusText;
            private final TextView serialText;
            private final RelativeLayout itemLayout;

            public CardOrderViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_name);
                statusText = itemView.findViewById(R.id.tv_status);
                serialText = itemView.findViewById(R.id.tv_serial);
                itemLayout = itemView.findViewById(R.id.rela_item);
            }
        }
    }
}
