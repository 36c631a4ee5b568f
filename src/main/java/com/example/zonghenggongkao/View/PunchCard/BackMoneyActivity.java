/*
 * Shows refund progress for one card. initUi inflates the layout, binds the views, reads the card
 * id from the launching intent and attaches a CardRefundAdapter to the list. loadData then builds
 * a GET request for that card's refund record. When a response arrives, the parsed CardRefund
 * drives the progress bar, the percent label and either the list or an empty-state text. The
 * handler writes into views and the adapter that initUi creates, so initUi must have run before
 * any response is handled.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.card.CardRefund;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.PunchCard.adapter.CardRefundAdapter;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * 卡退款信息
 */


public class BackMoneyActivity extends BaseActivity{

    private TextView titleText;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView emptyText;
    private ImageButton backButton;
    private ListView listView;

    private Context context;
    private int cardId;

    /**
     * Percentage from the last response, shown as text such as "40%".
     */
    private int finishPresent;



    private int pageIndex = 0;
    private int pageSize = 0;

    private CardRefundAdapter adapter;




    /**
     * Builds the request for this card: the anonymous subclass supplies the URL with cardId as a
     * query parameter, no request body, and the handler that updates the screen.
     */
    private void loadRefundData() {
        BaseNetRequest baseNetRequest = new BaseNetRequest("get") {

            @Override
            protected void handleResponse(String result) {
                CardRefund cardRefund = JSON.parseObject(result, CardRefund.class);

                finishPresent = cardRefund.getFinishPresent();
                // incrementProgressBy adds to the bar's current value rather than setting it, so a
                // bar starting at 0 that gets a response of 40 shows 40.
                progressBar.incrementProgressBy(cardRefund.getFinishPresent());
                progressText.setText(finishPresent+"%");
                // An empty item list shows the empty-state text and leaves the adapter's rows
                // untouched; otherwise the text is hidden and the items go to the adapter.
                if (cardRefund.getCardRefundItemList().size() == 0){
                    emptyText.setVisibility(View.VISIBLE);
                }else {
                    emptyText.setVisibility(View.GONE);
                    adapter.setRefunds(cardRefund.getCardRefundItemList());
                }


            }

            @Override
            public String getUrl() {
                // For cardId 12 this yields CARD_REFUND_URL + "?cardId=12".
                return ApiUrls.CARD_REFUND_URL+"?cardId="+cardId;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        };
        baseNetRequest.setContext(context);



    }

    private void bindViews() {
        backButton = ((ImageButton) findViewById(R.id.iv_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(BackMoneyActivity.class);
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title_text);
        listView = ((ListView) findViewById(R.id.lv_comment_item));

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card);
        bindViews();
        context = this;

        // Registered on the shared stack so the back button can close this screen through
        // removeByClass(BackMoneyActivity.class).
        ActivityStack.getInstance().push(this);

        progressText = (TextView) findViewById(R.id.tv_back_progress);
        progressBar = (ProgressBar) findViewById(R.id.my_progressbar);
        emptyText = (TextView) findViewById(R.id.tv_back_ps);

        // The id arrives as a string extra; parseInt throws NumberFormatException if the extra is
        // missing or not numeric.
        cardId = Integer.parseInt(getIntent().getStringExtra("cardId"));
        Log.e("BackCardId:",cardId+"");
        adapter = new CardRefundAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        loadRefundData();
    }


}
