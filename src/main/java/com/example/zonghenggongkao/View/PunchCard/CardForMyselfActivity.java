/*
 * Shows a paged list of punch cards fetched from the card list endpoint, with a header whose radio
 * buttons switch between the "all" and "relate" filters. The shared fields type and pageIndex
 * drive every request: the radio group, pull-to-refresh, load-more and the onStart and onPause
 * hooks set them and then call loadCards, whose getUrl reads them. The response handler either
 * replaces dataList on page 1 or appends to it on later pages, then hands that same list to
 * CardAdapter. Tapping a row or its detail text opens PunchCardDetailItemActivity with that card's
 * task id.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.card.MyCard;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.utilView.RoundImageView;
import com.example.zonghenggongkao.Utils.utilView.SwipeRefreshView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.ArrayList;
import java.util.List;

public class CardForMyselfActivity extends BaseActivity {

    private Context context;
    private ImageButton backButton;
    private ListView listView;
    private TextView emptyView;
    private SwipeRefreshView refreshView;
    private View headerView;
    /**
     * Filter sent as the type query parameter; only "all" or "relate" are ever assigned, by the
     * header radio group, and it is kept when the page is reset.
     */
    private String type = "all";
    /**
     * 1-based page number, reset to 1 whenever the list must be rebuilt and raised by load-more;
     * handleResponse reads it to decide whether rows replace or extend dataList.
     */
    private int pageIndex = 1;
    private CardAdapter adapter;
    /**
     * Rows gathered across pages; the adapter holds this same list object, so changes here show
     * once setData notifies it.
     */
    private List<MyCard.ItemListBean.DataListBean> dataList = new ArrayList<>();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets keep the orientation the system gives them.
        if (!DeviceUtils.isTablet(this)) {
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.activity_card1);
        context = this;
        ActivityStack.getInstance().push(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardForMyselfActivity.this.finish();
            }
        });

        listView = findViewById(R.id.my_card_list);
        emptyView = findViewById(R.id.tv_listisnull);
        refreshView = findViewById(R.id.srv);
        refreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        refreshView.setItemCount(20);
        refreshView.measure(0, 0);
        refreshView.setRefreshing(false);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);

        //headerView ,用于显示全部打卡，我相关的 打卡的单选button
        headerView = LayoutInflater.from(CardForMyselfActivity.this).inflate(R.layout.list_header, null);
        RadioGroup radioGroup = headerView.findViewById(R.id.rg);
        RadioButton allRadio = headerView.findViewById(R.id.rb_all);

        RadioButton relateRadio = headerView.findViewById(R.id.rb_relate);

        // Added as a ListView header, so the radio buttons scroll with the rows and the ListView
        // offsets adapter positions past it.
        listView.addHeaderView(headerView);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the filter resets to page 1, so the next response replaces the
                // previous filter's rows instead of appending to them.
                if (allRadio.getId() == checkedId) {
                    type = "all";
                    pageIndex = 1;
                    loadCards();
                } else if (relateRadio.getId() == checkedId) {
                    type = "relate";
                    pageIndex = 1;
                    loadCards();
                }
            }
        });

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a one-second delay page 1 is requested again; the spinner is stopped in
                // the same run right after the request is started, not when its response arrives.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadCards();
                        if (refreshView.isRefreshing()) {
                            refreshView.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });

        refreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before the request, and an empty page leaves it
                        // raised, so repeated load-more keeps moving on: if the rows end at page
                        // 3, load-more asks for 4 (empty, toast) and the next one asks for 5.
                        pageIndex++;
                        loadCards();
                        refreshView.setRefreshing(false);
                        refreshView.setLoading(false);

                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is requested again both when the screen is paused and when it starts. Both use
        // the current type and reload from page 1.
        pageIndex = 1;
        loadCards();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reloads page 1 for the current type, so coming back from the detail screen
        // shows fresh rows.
        pageIndex = 1;
        loadCards();
    }

    private void loadCards() {
        new BaseNetRequest("get") {
            @Override

            protected void handleResponse(String json) {
                // The header avatar is looked up on each response and only updated when the page
                // has rows.
                RoundImageView headImage = headerView.findViewById(R.id.tv_all_content);
                MyCard cards = JSON.parseObject(json, MyCard.class);

                // An empty later page shows the "no more data" toast and keeps the rows already
                // shown. An empty page 1 clears the rows and shows the empty view.
                if (cards.getItemList().getDataList().size() > 0) {
                    Glide.with(MyApplication.getContext()).
                            load(cards.getHeadImageUri()).placeholder(R.mipmap.icon_logon_logon1).
                            transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).
                            diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(headImage);
                    if (cards.getItemList().getDataList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append; with 10 rows per page,
                        // page 1 leaves 10 rows and page 2 brings the total to 20.
                        if (pageIndex == 1) {
                            dataList.clear();
                            dataList.addAll(cards.getItemList().getDataList());
                            adapter.setData(dataList);
                        } else {
                            dataList.addAll(cards.getItemList().getDataList());
                            adapter.setData(dataList);
                        }
                    }
                } else if (pageIndex == 1) {
                    dataList.clear();
                    adapter.setData(dataList);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(context, "没有更多数据啦！");
                }

            }

            @Override
            public String getUrl() {
                // For example, with type "relate" and pageIndex 2 this appends
                // ?type=relate&pageIndex=2 to the card list URL.
                return ApiUrls.MY_CARD_LIST_URL + "?type=" + type + "&pageIndex=" + pageIndex;
            }

            @Override
            protected String getRequestBody() {
                // A GET request, so no body is sent.
                return null;
            }
        }.setContext(context);

    }

    /**
     * Binds dataList entries to list_card1_item rows, keeping the looked-up child views in an
     * ItemHolder stored on each row.
     */
    class CardAdapter extends BaseAdapter {

        private List<MyCard.ItemListBean.DataListBean> data;

        private LayoutInflater inflater = LayoutInflater.from(context);

        /**
         * Keeps the reference it is given rather than a copy and redraws; callers pass the
         * activity's dataList after each change to it.
         */
        public void setData(List<MyCard.ItemListBean.DataListBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null and empty data both give zero rows, so the list can be shown before the first
            // response arrives.
            return data == null || data.size() == 0 ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A row is inflated only when no recycled view is offered; a recycled view brings its
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_card1_item, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Backgrounds are set on every bind because a recycled row may have been showing any
            // earlier position.
            holder.goodButton.setBackgroundResource(R.drawable.good);
            holder.commentButton.setBackgroundResource(R.drawable.comment);
            final MyCard.ItemListBean.DataListBean item = data.get(position);
            holder.commentCountView.setText(item.getCommentCount() + "");
            holder.goodCountView.setText(item.getLikeCount() + "");
            holder.titleView.setText(item.getContent());

            // Every "https" in the avatar URI becomes "http" before Glide loads it, and 10 is
            // passed to RoundedCornersTransform.
            Glide.with(MyApplication.getContext()).load(item.getHeadImageUri().replace("https", "http")).
                    placeholder(R.drawable.ic_default_image).
                    transform(new RoundedCornersTransform(10)).
                    into(holder.imageView);

            holder.timeView.setText(item.getShowTime() + "");
            holder.nameView.setText(item.getShowName() + "");
            holder.containerLayout.setTag(item.getTaskId() + "");

            // The whole row and the detail text both open PunchCardDetailItemActivity with the
            // task id, as a string, under the key taskUserId.
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PunchCardDetailItemActivity.class);
                    intent.putExtra("taskUserId", item.getTaskId() + "");
                    context.startActivity(intent);
                }
            });

            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PunchCardDetailItemActivity.class);
                    intent.putExtra("taskUserId", item.getTaskId() + "");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        private class ItemHolder {
            public TextView timeView;
            public TextView nameView;
            public TextView goodButton;
            public TextView commentButton;
            public TextView goodCountView;
            public TextView commentCountView;
            public TextView detailView;
            public TextView titleView;
            public ImageView imageView;
            public RelativeLayout containerLayout;

            public ItemHolder(View itemView) {
                timeView = itemView.findViewById(R.id.tv_time);
                nameView = itemView.findViewById(R.id.tv_name);
                goodButton = itemView.findViewById(R.id.good);
                commentButton = itemView.findViewById(R.id.comment);
                goodCountView = itemView.findViewById(R.id.tv_good_count);
                commentCountView = itemView.findViewById(R.id.tv_comment_count);
                detailView = itemView.findViewById(R.id.tv_look_detail);
                titleView = itemView.findViewById(R.id.tv_card_title);
                imageView = itemView.findViewById(R.id.iv_card_image);
                containerLayout = itemView.findViewById(R.id.ll_all_for_my);
            }
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }
}
