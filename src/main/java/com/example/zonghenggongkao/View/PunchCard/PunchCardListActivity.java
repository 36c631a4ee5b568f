/*
 * Shows a paged list of punch-card activities with pull-to-refresh and load-more, fetched as JSON
 * and parsed with fastjson. The first page merges a "recent" group and a "past" group into the
 * shared items list and tags each entry's type, so the adapter draws a section header above the
 * first entry of each group. Later pages only append past entries. The adapter derives each row's
 * action label from the bought flag, the type and the sell flag, then dispatches row taps on that
 * label text. Status badges depend on the separately loaded identity, and a countdown timer
 * restarts itself through a handler until the activity stops.
 */
package com.example.zonghenggongkao.View.PunchCard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.bean.CardExplainBean;
import com.example.zonghenggongkao.Bean.card.CardIndex;
import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.PunchCard.utils.SwipeRefreshViewPunchCard;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.CourseDetailActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class PunchCardListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initUi before the adapter is constructed; request callbacks, dialogs and the
     * adapter's inflater all use it.
     */
    private Context context;
    /**
     * Inflated once in initUi; every add is guarded by getFooterViewsCount, so the list holds at
     * most one copy.
     */
    private View footerView;
    private PunchCardAdapter adapter;
    private ListView listView;
    private ImageButton backButton;
    private TextView titleText;
    private TextView myCardText;
    /**
     * Last page number asked for; pull-to-refresh resets it to 1 and loadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter through setItems, so appends here change
     * what the adapter reads; setItems must be called again to notify the list.
     */
    private List<CardIndex.IndexItem> items = new ArrayList<>();
    private SwipeRefreshViewPunchCard refreshLayout;
    /**
     * Stays 0 until loadIdentity succeeds; getView reads it on every bind to pick between the two
     * badge label sets.
     */
    private int identity = 0;

    /**
     * Stays null until loadExplain succeeds; a row tap reads its size to build the explainBtn
     * extra.
     */
    private List<CardExplainBean.CardIntroductionsBean> cardIntroductions;
    private TextView cardExplainText;
    private TextView cardExplainBtn;
    private RelativeLayout cardExplainLayout;

    /**
     * Must run after setContentView, because findViewById only finds views of the inflated layout;
     * the three explain views share this activity's onClick.
     */
    private void initViews() {

        backButton = (ImageButton) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title_text);
        myCardText = (TextView) findViewById(R.id.tv_mycard);
        refreshLayout = (SwipeRefreshViewPunchCard) findViewById(R.id.srl);

        cardExplainText = (TextView) findViewById(R.id.tv_card_explain);
        cardExplainText.setOnClickListener(this);
        cardExplainBtn = (TextView) findViewById(R.id.tv_card_explain_btn);
        cardExplainBtn.setOnClickListener(this);
        cardExplainLayout = (RelativeLayout) findViewById(R.id.rela_card_explain);
        cardExplainLayout.setOnClickListener(this);

    }

    private void loadIdentity() {
        new NetRequest("get") {

            @Override
            public String getUrl() {
                return ApiUrls.USER_IDENTITY;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                // The response body is expected to be a bare integer; a non-numeric body makes
                // Integer.valueOf throw NumberFormatException.
                identity = Integer.valueOf(result);
            }
        }.setContext(context);

    }

    private void loadExplain() {
        new NetRequest("get") {

            @Override
            public String getUrl() {
                return ApiUrls.CARD_EXPLAIN;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                // A null result leaves cardIntroductions null and the banner's visibility as the
                // layout set it.
                if (result == null)
                    return;
                CardExplainBean cardExplainBean = JSON.parseObject(result, CardExplainBean.class);
                cardIntroductions = cardExplainBean.getCardIntroductions();
                // The explain banner is hidden when the server returns an empty introduction list
                // and shown otherwise.
                if (cardIntroductions.size() == 0)
                    cardExplainLayout.setVisibility(View.GONE);
                else
                    cardExplainLayout.setVisibility(View.VISIBLE);

            }
        }.setContext(context);

    }


    /**
     * 加载当前打卡列表
     *
     * @param pageIndex
     */
    private void loadCards(final int pageIndex) {

        // Unlike the other requests, this one uses BaseNetRequest, whose hooks are getRequestBody
        // and handleResponse.
        new BaseNetRequest("get") {

            @Override
            public String getUrl() {
                // For pageIndex 3 this is CARD_INDEX followed by "?pageIndex=3".
                return ApiUrls.CARD_INDEX + "?pageIndex=" + pageIndex;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String result) {
                if (result == null) {
                    return;
                }
                CardIndex cardIndex = JSON.parseObject(result, CardIndex.class);
                // The page-1 branch appends without clearing, so it expects items to be empty, as
                // on the first load from loadData; pull-to-refresh goes through refreshCards,
                // which clears first.
                if (pageIndex == 1) {
                    // Only the first recent entry gets "recent", which makes getView draw the
                    // "近期活动" header above it. For example, 3 recent and 2 past entries become
                    // recent, recentN, recentN, old, oldN.
                    List<CardIndex.IndexItem> recentCards = cardIndex.getRecent();//得到最近活动
                    for (int i = 0; i < recentCards.size(); i++) {
                        if (i == 0) {
                            recentCards.get(0).setType("recent");
                        } else {
                            recentCards.get(i).setType("recentN");
                        }
                        items.add(recentCards.get(i));
                    }

                    CardIndex.CardPageModel<CardIndex.IndexItem> oldCards = cardIndex.getPast();//过去活动
                    // On the first page the past group may be absent, and then only recent entries
                    // are shown.
                    if (oldCards != null) {
                        for (int i = 0; i < oldCards.getDataList().size(); i++) {
                            if (i == 0) {
                                oldCards.getDataList().get(0).setType("old");
                            } else {
                                oldCards.getDataList().get(i).setType("oldN");
                            }
                            items.add(oldCards.getDataList().get(i));
                        }
                    }

                    // Only the first entry of the combined list gets visibility true; with 5
                    // entries the flags are true, false, false, false, false.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == 0) {
                            items.get(i).setVisibility(true);

                        } else {
                            items.get(i).setVisibility(false);

                        }
                    }

                    adapter.setItems(items);
                } else {
                    // Every entry on later pages is tagged "oldN", so no second "往期活动" header
                    // appears in the middle of the list.
                    CardIndex.CardPageModel<CardIndex.IndexItem> oldCards = cardIndex.getPast();//过去活动
                    if (oldCards.getDataList().size() != 0) {
                        for (int i = 0; i < oldCards.getDataList().size(); i++) {
                            oldCards.getDataList().get(i).setType("oldN");
                            items.add(oldCards.getDataList().get(i));
                        }

                    } else {
                        // An empty page adds the footer and shows the toast only when no footer is
                        // present yet, so repeated empty load-mores do not stack footers or repeat
                        // the toast.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                            ToastUtils.show(PunchCardListActivity.this, "没有更多数据啦！");
                        }
                    }
                    adapter.setItems(items);
                    // Ends the load-more indicator of the custom refresh view once the appended
                    // page has been handed to the adapter.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setLoading(false);
                }
            }

        }.setContext(context);
    }

    /**
     * Fetches the audit result for one card and shows it in a closable dialog; cardId is appended
     * straight to the URL, so 42 gives CARD_AUDIT_RESULT followed by "42".
     */
    private void showAuditResult(final int cardId) {
        new NetRequest("get") {

            @Override
            public String getUrl() {
                return ApiUrls.CARD_AUDIT_RESULT + cardId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                View v = View.inflate(context, R.layout.tip_msg_dialog, null);
                final AlertDialog dlg = new AlertDialog.Builder(context)
                        .create();

                dlg.setView(v);

                TextView supMessage = (TextView) v.findViewById(R.id.tv_msg);
                TextView tishi = (TextView) v.findViewById(R.id.tv_tishi);

                tishi.setText("审核结果");
                // Turns a JSON string array into lines by dropping quotes and brackets and turning
                // commas into breaks: ["a","b"] becomes "a" and "b" on two lines. A comma inside
                // an entry also becomes a line break.
                supMessage.setText(result.replaceAll("\"", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(",", "\n"));

                TextView supconfirm = (TextView) v.findViewById(R.id.tv_confirm);
                supconfirm.setText("关闭");
                supconfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
                // The width is set on the dialog window after show() and is cast down to an int;
                // on a 1080-pixel-wide display it becomes 864.
                p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                dlg.getWindow().setAttributes(p);     //设置生效
            }

        }.setContext(context);
    }

    /**
     * Reloads page 1 and replaces the whole list; pull-to-refresh and onRestart call it.
     */
    private void refreshCards() {

        new NetRequest("get") {

            @Override
            public String getUrl() {
                return ApiUrls.CARD_INDEX + "?pageIndex=" + 1;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String result) {
                if (result == null) {
                    return;
                }

                // The list is cleared only after a non-null result arrives, so a refresh that
                // returns nothing keeps the old rows.
                items.clear();

                CardIndex cardIndex = JSON.parseObject(result, CardIndex.class);
                List<CardIndex.IndexItem> recentCards = cardIndex.getRecent();//得到最近活动
                for (int i = 0; i < recentCards.size(); i++) {
                    if (i == 0) {
                        recentCards.get(0).setType("recent");
                    } else {
                        recentCards.get(i).setType("recentN");
                    }
                    items.add(recentCards.get(i));
                }

                CardIndex.CardPageModel<CardIndex.IndexItem> oldCards = cardIndex.getPast();//过去活动
                if (oldCards != null) {
                    for (int i = 0; i < oldCards.getDataList().size(); i++) {
                        if (i == 0) {
                            oldCards.getDataList().get(0).setType("old");
                        } else {
                            oldCards.getDataList().get(i).setType("oldN");
                        }
                        items.add(oldCards.getDataList().get(i));
                    }
                }

                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        items.get(i).setVisibility(true);

                    } else {
                        items.get(i).setVisibility(false);
                    }
                }

                adapter.setItems(items);


                // Fewer than 20 past entries, the same 20 given to setItemCount, means no further
                // page, so the end footer is shown. For example, 12 past entries add the footer,
                // while 20 remove it so load-more can ask for page 2.
                if (oldCards == null || oldCards.getDataList().size() < 20) {
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(footerView);
                } else {
                    if (listView.getFooterViewsCount() != 0)
                        listView.removeFooterView(footerView);
                }

                // Stops the pull-to-refresh spinner only when it is running.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        }.setContext(context);


    }

    /**
     * Waits 100 ms, then increments page and requests it; page moves forward before the response
     * arrives.
     */
    private void loadMore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                page++;
                loadCards(page);
            }
        }, 100);
    }

    /**
     * Runs from loadData after the first-page request has been created, so the refresh and
     * load-more listeners are attached from then on.
     */
    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page here makes the next load-more after a refresh request page 2.
                page = 1;
                refreshCards();
            }
        });
        refreshLayout.setOnLoadMoreListener(new SwipeRefreshViewPunchCard.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                loadMore();

            }
        });
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The activity is locked to portrait unless DeviceUtils reports that the lock should be
        // skipped for this device.
        if (!DeviceUtils.skipsOrientationLock(PunchCardListActivity.this)) {
            //固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_list_punch_card);
        initViews();
        // Must be assigned before the adapter is created at the next steps, because the adapter's
        // inflater field is initialised from context when the adapter is constructed.
        context = PunchCardListActivity.this;
        // Pushed here, and the back button later removes this class from the same ActivityStack.
        ActivityStack.getInstance().push(this);
        footerView = View.inflate(context, R.layout.list_footer_view_all, null);
        listView = (ListView) this.findViewById(R.id.list_for_card_itme);
        adapter = new PunchCardAdapter();
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeByClass(PunchCardListActivity.class);
            }
        });
        myCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PunchCardListActivity.this, CardForMyselfActivity.class);
                startActivity(intent);
            }
        });
        //这个是下拉刷新出现的那个圆圈的背景色 统一白色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //这个是下拉刷新出现的那个圆圈里面的颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        // 20 is the same page size that refreshCards uses to decide whether more past entries
        // exist.
        refreshLayout.setItemCount(20);
        refreshLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        refreshLayout.setRefreshing(false);
        // Starts the repeating timer; onFinish restarts it through handler, and onStop and
        // onDestroy cancel it.
        countDownTimer.start();
    }

    /**
     * Issues the first-page, identity and explain requests, then wires the refresh listeners. Rows
     * bound before identity arrives use the identity-0 badge labels until they are bound again.
     */
    @Override
    protected void loadData() {
        loadCards(1);
        loadIdentity();
        loadExplain();
        initEvent();
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    /**
     * The explain banner, its text and its button all open CardExplainActivity; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_card_explain:
            case R.id.tv_card_explain:
            case R.id.tv_card_explain_btn:
                Intent intent = new Intent(PunchCardListActivity.this, CardExplainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Binds each row straight from items by position; getItem and getItemId are not used to locate
     * rows here.
     */
    class PunchCardAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private List<CardIndex.IndexItem> items;

        public void setItems(List<CardIndex.IndexItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setItems the list is null, and the list shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the child views of a row layout, stored as the view's tag so recycled rows skip
         * findViewById.
         */
        private class CardItemHolder {
            public TextView nameView;
            public TextView dataView;
            public TextView docView;
            public TextView statusView;
            public TextView titleView;
            public LinearLayout cardLayout;

            private final RelativeLayout tipsLayout;

            public CardItemHolder(View convertView) {
                titleView = (TextView) convertView.findViewById(R.id.tv_title);
                nameView = (TextView) convertView.findViewById(R.id.tv_titile_name);
                dataView = (TextView) convertView.findViewById(R.id.tv_data);
                statusView = (TextView) convertView.findViewById(R.id.tv_status);
                docView = (TextView) convertView.findViewById(R.id.tv_doc);
                cardLayout = (LinearLayout) convertView.findViewById(R.id.rl_card);
                tipsLayout = (RelativeLayout) convertView.findViewById(R.id.rela_top_tips);

            }
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CardItemHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_card_item, parent, false);
                holder = new CardItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CardItemHolder) convertView.getTag();
            }

            // A recycled row may still show a header from its previous position, so both header
            // views are hidden first and re-shown only for "recent" or "old".
            holder.tipsLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);

            // getType must be non-null; every entry added by loadCards or refreshCards has its
            // type set.
            if (items.get(position).getType().equals("recent")) {
                holder.tipsLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("近期活动");
            }

            if (items.get(position).getType().equals("old")) {
                holder.tipsLayout.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText("往期活动");
            }
            holder.nameView.setText(items.get(position).getName());

            // Shows the activity time and the summary separated by three spaces.
            holder.dataView.setText(items.get(position).getActivityTime() + "   " + items.get(position).getSummary());
            // The badge starts hidden on every bind and becomes visible only for a non-null
            // cardUser with status 1 to 6.
            holder.statusView.setVisibility(View.GONE);
            final CardIndex.IndexItem.CardUser cardUser = items.get(position).getCardUser();
            if (cardUser != null) {
                // With identity 0, statuses 1, 2 and 3 all show "审核已完成"; any other identity shows
                // a separate label for each stage. Status 0 or an unknown status keeps the badge
                // hidden.
                if (identity == 0) {
                    switch (cardUser.getStatus()) {
                        case 0:
                            holder.statusView.setVisibility(View.GONE);
                            break;
                        case 1://收货地址
                        case 2://等待发货
                        case 3://已发货
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("审核已完成");
                            break;
                        case 4://申请审核
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("申请审核");
                            break;
                        case 5://等待审核
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("等待审核");
                            break;
                        case 6://审核拒绝
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("审核拒绝");
                            break;
                        default:

                            break;
                    }
                } else {
                    switch (cardUser.getStatus()) {
                        case 0:
                            holder.statusView.setVisibility(View.GONE);
                            break;
                        case 1://收货地址
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("收货地址");
                            break;
                        case 2://等待发货
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("等待发货");
                            break;
                        case 3://已发货
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("已发货");
                            break;
                        case 4://申请审核
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("申请审核");
                            break;
                        case 5://等待审核
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("等待审核");
                            break;
                        case 6://审核拒绝
                            holder.statusView.setVisibility(View.VISIBLE);
                            holder.statusView.setText("审核拒绝");
                            break;
                        default:
                            break;
                    }
                }
            }

            // The label decides the tap target. Bought past entries get "查看报告" and bought recent
            // ones "进入活动". Unbought past entries get "未报名". Unbought recent ones get "报名" only
            // when sell is true, and "停售" when it is false or null.
            if (items.get(position).getBought() == true) {

                if (items.get(position).getType().equals("old") ||
                        items.get(position).getType().equals("oldN")) {
                    holder.docView.setText("查看报告");
                } else {
                    holder.docView.setText("进入活动");

                }
            } else {
                if (items.get(position).getType().equals("old") ||
                        items.get(position).getType().equals("oldN")) {
                    holder.docView.setText("未报名");
                } else {
                    if (items.get(position).getSell() != null) {
                        if (items.get(position).getSell() == true) {

                            holder.docView.setText("报名");
                        } else {
                            holder.docView.setText("停售");

                        }
                    } else
                        holder.docView.setText("停售");
                }
            }

            // A final copy of the holder lets the row click listener read the label that the
            // current bind set.
            final CardItemHolder itemHolder = holder;

            // The badge is visible only when cardUser is non-null, so this listener sees a
            // non-null cardUser whenever the badge can be tapped.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();


                    // Statuses 0, 2, 3 and 5 do nothing; 1, 4 and 6 lead to an address screen, an
                    // audit screen or result, or a refusal dialog.
                    switch (cardUser.getStatus()) {
                        case 0:
                        case 2://等待发货
                        case 3://已发货
                        case 5://等待审核
                            break;
                        case 1://填写收货地址
                            // For identity 0 a status-1 tap does nothing; other identities open
                            // the address screen with the card id, the address and the address id.
                            if (identity == 0) {

                            } else {
                                intent.setClass(context, CardAddressActivity.class);
                                intent.putExtra("CardId", items.get(position).getCardId());
                                intent.putExtra("Address", cardUser.getAddress());
                                intent.putExtra("addressId", cardUser.getAddressId());

                                startActivity(intent);
                            }
                            break;
                        case 4://申请审核
                            // Channel 2 shows the server's audit result in a dialog instead of
                            // opening the apply screen.
                            if (cardUser.getChannel() == 2) {
                                showAuditResult(items.get(position).getCardId());
                            } else {
                                intent.setClass(context, ApplyForCheckActivity.class);
                                intent.putExtra("CardId", items.get(position).getCardId());
                                intent.putExtra("status", cardUser.getStatus());
                                startActivity(intent);
                            }
                            break;
                        case 6://审核拒绝
                            View dialogView = View.inflate(context, R.layout.tip_msg_dialog, null);
                            final AlertDialog dlg = new AlertDialog.Builder(context)
                                    .create();

                            dlg.setView(dialogView);

                            TextView supMessage = (TextView) dialogView.findViewById(R.id.tv_msg);
                            TextView tishi = (TextView) dialogView.findViewById(R.id.tv_tishi);

                            tishi.setText("被拒原因");
                            // The refusal reason comes from the cardUser bound to this row, with
                            // no further request.
                            supMessage.setText(cardUser.getReason());

                            TextView supconfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
                            supconfirm.setText("关闭");
                            supconfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();

                                }
                            });
                            dlg.show();
                            Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                            WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
                            // As in showAuditResult, the dialog is widened to 80% of the display
                            // width after it is shown.
                            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                            dlg.getWindow().setAttributes(p);     //设置生效
                            break;
                        default:
                            break;
                    }
                }


            });
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text that getView set is the row's state, so changing any label
                    // string there also needs the matching comparison here changed.
                    if ("进入活动".equals(itemHolder.docView.getText())) {
                        Intent intent = new Intent(PunchCardListActivity.this, PunchCardTasksActivity.class);
                        // cardIntroductions must have been set by loadExplain by the time a row is
                        // tapped; the flag is true only when it has entries.
                        intent.putExtra("explainBtn", cardIntroductions.size() != 0);
                        // Ids are passed as strings by concatenating them with an empty string.
                        intent.putExtra("cardId", items.get(position).getCardId() + "");
                        intent.putExtra("courseId", items.get(position).getCourseId() + "");
                        startActivity(intent);
                    }
                    if ("报名".equals(itemHolder.docView.getText())) {
                        Intent intent = new Intent(PunchCardListActivity.this, CourseDetailActivity.class);
                        // "报名", "未报名" and "停售" all open the same course detail screen for the
                        // row's course id.
                        intent.putExtra("tagID", items.get(position).getCourseId() + "");
                        startActivity(intent);
                    }
                    if ("查看报告".equals(itemHolder.docView.getText())) {
                        Intent intent = new Intent(PunchCardListActivity.this, MyReportActivity.class);
                        intent.putExtra("cardId", items.get(position).getCardId() + "");
                        startActivity(intent);
                    }
                    if ("未报名".equals(itemHolder.docView.getText())) {
                        Intent intent = new Intent(PunchCardListActivity.this, CourseDetailActivity.class);
                        intent.putExtra("tagID", items.get(position).getCourseId() + "");
                        startActivity(intent);

                    }
                    if ("停售".equals(itemHolder.docView.getText())) {
                        Intent intent = new Intent(PunchCardListActivity.this, CourseDetailActivity.class);
                        intent.putExtra("tagID", items.get(position).getCourseId() + "");
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }


    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it does not keep ticking after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * The period comes from the "statisticalTime" preference as a millisecond string, with "5000"
     * as the default, and ticks once per second. With the default, about five ticks fire and then
     * onFinish runs; a non-numeric stored value makes Long.parseLong throw.
     */
    CountDownTimer countDownTimer = new CountDownTimer(Long.parseLong((String) SharedPrefsUtil.get(MyApplication.getContext(), "statisticalTime", "5000")), 1000) {
        public void onTick(long millisUntilFinished) {// millisUntilFinished为剩余时间
            // Splits the remaining milliseconds into days, hours, minutes and seconds. For 125000
            // ms this gives day 0, hour 0, min 2 and sec 5, so strTime is "2分5秒".
            long day = millisUntilFinished / (1000 * 60 * 60 * 24);// 相差的天数
            long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);// 小时
            long min = ((millisUntilFinished - day * (1000 * 60 * 60 * 24)) - hour
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            long sencond = (((millisUntilFinished - day * (1000 * 60 * 60 * 24)) - hour
                    * (1000 * 60 * 60)) - min * (1000 * 60)) / 1000;// 秒

            String strTime = String.format("%d分%d秒", min, sencond);
        }

        public void onFinish() { //计时结束，通知handler重新开始计时
            // Message 0 is posted to handler, which calls start again, so the timer repeats for as
            // long as it is not cancelled.
            handler.sendEmptyMessage(0);
        }

    };


    /**
     * Declared after the timer, but the timer only reads this field when it finishes, by which
     * time construction has assigned it. The no-argument Handler binds to the looper of the thread
     * that constructs the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                countDownTimer.start();

            }
        }

    };

    public void onStop() {
        super.onStop();
        // Cancels pending ticks while the activity is not visible.
        countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the activity comes back from stopped, for example after
        // returning from a screen opened by a row or badge tap.
        refreshCards();
    }


}
