/*
 * Lists card feature explanations and opens one in a detail screen. initUi locks phones to
 * portrait and binds the back button and a vertically stacked RecyclerView. loadExplains builds a
 * GET request whose handler parses a CardExplainBean and installs a new CardExplainAdapter with
 * its introductions. loadExplains is called from both loadData and onResume, and each handled
 * response replaces the adapter rather than appending to it. Tapping either the arrow button or
 * the row area of an item passes that item's title and instruction HTML to
 * CardExplainDetailActivity.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.CardExplainBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class CardExplainActivity extends BaseActivity{



    private ImageButton backButton;

    private RecyclerView recyclerView;

    private Context context = this;

    private void bindViews() {

        backButton = ((ImageButton) findViewById(R.id.iv_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rcv_cardexplain);

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Tablets keep whatever orientation they have; only non-tablets are forced to portrait,
        // and this is done before the layout is set.
        if (!DeviceUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_card_explain);
        bindViews();
        // A LinearLayoutManager stacks the items vertically; a RecyclerView with no layout manager
        // lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(CardExplainActivity.this ));
    }



    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

        loadExplains();
    }

    public void loadExplains(){

        BaseNetRequest baseNetRequest = new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String result) {

                // A null result or a missing introductions list leaves the current adapter in
                // place, so a list loaded earlier stays visible.
                if (result == null) {
                    return;
                }

                CardExplainBean cardExplainBean = JSON.parseObject(result, CardExplainBean.class);
                List<CardExplainBean.CardIntroductionsBean> cardIntroductions = cardExplainBean.getCardIntroductions();
                if (cardIntroductions == null) {
                    return;
                }
                // A fresh adapter on each response means the rows always match the latest response
                // rather than accumulating.
                recyclerView.setAdapter(new CardExplainAdapter(cardIntroductions,context));
            }

            @Override
            public String getUrl() {
                return ApiUrls.CARD_EXPLAIN_URL;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        };

        baseNetRequest.setContext(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, for
        // example after coming back from a detail screen.
        loadExplains();
    }



    /**
     * A non-static inner class, so the startActivity calls in its listeners go through the
     * enclosing activity.
     */
    class CardExplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Keeps the list it was given; getItemCount and the click listeners read from it by
         * position.
         */
        private List<CardExplainBean.CardIntroductionsBean> explains;
        private Context context;

        public CardExplainAdapter(List<CardExplainBean.CardIntroductionsBean> cardIntroductions, Context context) {
            explains = cardIntroductions;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return explains.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if (holder == null) {
                return;
            }

            CardExplainViewHolder explainViewHolder = (CardExplainViewHolder) holder;

            // Appending "" turns a null title into the text "null" instead of passing null to
            // setText.
            explainViewHolder.titleView.setText(explains.get(position).getTitle()+"");

            // The button and the whole row build the same intent, so either tap opens the detail
            // screen with the item's title under "explainTitle" and its instruction under
            // "explainContent".
            explainViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CardExplainDetailActivity.class);
                    intent.putExtra("explainTitle",explains.get(position).getTitle());
                    intent.putExtra("explainContent",explains.get(position).getInstruction());
                    startActivity(intent);
                }


            });
            explainViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CardExplainDetailActivity.class);
                    intent.putExtra("explainTitle",explains.get(position).getTitle());
                    intent.putExtra("explainContent",explains.get(position).getInstruction());
                    startActivity(intent);
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The view is inflated with a null parent, so the layout parameters on the item's root
            // in XML are dropped and the RecyclerView supplies default ones.
            return new CardExplainViewHolder(View.inflate(context, R.layout.card_explain_item, null));
        }

        /**
         * Caches the three views found in card_explain_item so binding does not search the view
         * tree again.
         */
        class CardExplainViewHolder extends RecyclerView.ViewHolder{

            private final TextView titleView;
            private final ImageButton detailButton;
            private final RelativeLayout clickArea;

            public CardExplainViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_explain_name);
                detailButton = (ImageButton) itemView.findViewById(R.id.ib_in_explain_detail);
                clickArea = (RelativeLayout) itemView.findViewById(R.id.rela_item_click);
            }
        }
    }


}
