/*
 * Shows the user's messages in a paged, pull-to-refresh list whose rows slide open to reveal a
 * delete action. loadData fetches page 1 at start, refreshList reloads the page pageIndex names
 * after callers reset it to 1, and loadMore appends the next page; all of them fill messageItems,
 * which MessageAdapter holds by reference. Tapping a row opens a detail screen chosen by message
 * type and marks it read, and onRestart reloads page 1 when the user comes back. openLayout and
 * openLayouts track slid-open rows so opening or dragging one closes the others. A header area
 * opens chat, asking for camera and storage permissions first when needed.
 */
package com.example.zonghenggongkao.View.activity;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.weblibrary.CallBack.MessageCallback;
import com.example.zonghenggongkao.Bean.MessageItem;
import com.example.zonghenggongkao.Bean.MessageList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.AuthorityDescribeDialog;
import com.example.zonghenggongkao.Utils.ChatLoginManager;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.MsgRemoveDialog;
import com.example.zonghenggongkao.Utils.PermissionUtils;
import com.example.zonghenggongkao.Utils.SlideLayout;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.PunchCard.PunchCardDetailItemActivity;
import com.example.zonghenggongkao.View.PunchCard.utils.SwipeRefreshViewPunchCard;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MsgActivity extends BaseActivity implements MessageCallback {
    private ListView listView;
    private TextView titleView;
    private ImageButton backButton;
    /**
     * Set to this in initUi; the adapter inflates rows and builds dialogs through it.
     */
    private Context context;
    private MessageAdapter adapter;
    /**
     * Shown in place of the list whenever a load or a deletion leaves no messages.
     */
    private XHLoadingView loadingView;
    private RelativeLayout msgLayout;
    //一直保存一个打开的侧滑条目
    /**
     * 注意adapter中使用了viewholder 之歌条目同时只会展开一个而且刷新的话会回复到默认状态所以初始时不会展开
     * openLayout会随滑动变化
     */
    public SlideLayout openLayout = null;
    /**
     * Refresh view that adds a load-more callback on top of pull-to-refresh.
     */
    private SwipeRefreshViewPunchCard swipeRefresh;

    //消息list
    private List<MessageItem> messageItems = new ArrayList<>();
    /**
     * 1-based page number appended to ApiUrls.MESSAGE_LIST; refresh sets it to 1, load-more raises
     * it and steps it back after an empty page.
     */
    private int pageIndex = 1;
    /**
     * Last page parsed by any of the three list loaders.
     */
    private MessageList messageList;

    //repeatClickHelper
    private long lastClickTime;
    /**
     * List position and pixel offset saved in onPause and applied in onStart, so the list reopens
     * where it was left.
     */
    private int savedScrollPosition;
    private int savedScrollOffset;
    //- 一个管理打开侧滑条目的set整体大小应该为1 如果大于1就去遍历的到一个被打开的关闭
    private Set<SlideLayout> openLayouts = new HashSet<>();

    /**
     * Caches a row's child views on the recycled convertView through setTag, so getView looks them
     * up once per inflated row.
     */
    class ViewHolder {
        TextView titleView;
        TextView deleteView;
        ImageView readIcon;
        TextView dateView;
        SlideLayout slideLayout;
        RelativeLayout contentLayout;
    }

    /**
     * Sends a GET to MESSAGE_READ with the id appended and ignores the reply; the read icons in
     * the list only change on the next reload, such as the one onRestart triggers.
     */
    private void markAsRead(int id) {
        new NetRequest("get") {
            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_READ + id;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String response) {

            }
        }.setContext(this);
    }


    /**
     * Back only finishes; cleanup happens in onDestroy.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = (XHLoadingView) findViewById(R.id.lv_loading);
        msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
        swipeRefresh = (SwipeRefreshViewPunchCard) findViewById(R.id.srv);
    }

    /**
     * Both callbacks post their work with a delay, 500 ms for refresh and 1000 ms for load-more,
     * then clear the refreshing and loading indicators.
     */
    private void initRefresh() {
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources( //执行多色加载动画
                R.color.colorAccent,
                android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);

        //Item数量增多时，使用的范例（每次加载的个数）
        swipeRefresh.setItemCount(20);

        swipeRefresh.measure(0, 0);
        swipeRefresh.setRefreshing(false);

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resetting to page 1 first makes the refresh replace the list
                                // with its first page, and the next load-more continues from page
                                // 2.
                                pageIndex = 1;
                                refreshList();
                                // The indicators are cleared right after refreshList returns, not
                                // when its response is handled.
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                swipeRefresh.setLoading(false);
                            }
                        }, 500);
                    }
                });

        swipeRefresh.setOnLoadMoreListener(new SwipeRefreshViewPunchCard.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before loadMore builds its URL: from page 3 it asks
                        // for page 4, and an empty reply sets it back to 3.
                        pageIndex += 1;
                        loadMore();
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        swipeRefresh.setLoading(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Fetches the page pageIndex names, appends it to messageItems and hands the same list back to
     * the adapter so it redraws.
     */
    private void loadMore() {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                messageList = JSON.parseObject(response, MessageList.class);
                // A missing body or list is treated like an empty page.
                if (messageList == null || messageList.getDataList() == null
                        || messageList.getDataList().size() == 0) {
                    // Undoing the increment makes the next load-more ask for the same page again
                    // instead of skipping one.
                    pageIndex -= 1;
                    ToastUtils.showLong(MsgActivity.this, "没有更多数据啦！");
                } else {
                    messageItems.addAll(messageList.getDataList());
                    adapter.setItems(messageItems);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST + pageIndex;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);
    }

    /**
     * Replaces messageItems with the page pageIndex names; an empty page swaps the list for the
     * loading view's empty state.
     */
    private void refreshList() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                messageList = JSON.parseObject(response, MessageList.class);
                // Clearing before the check means an empty reply leaves no old rows behind when
                // the list is shown again.
                messageItems.clear();
                if (messageList == null || messageList.getDataList().size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    messageItems.addAll(messageList.getDataList());
                    adapter.setItems(messageItems);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST + pageIndex;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }


    /**
     * Called from onDestroy so ActivityStack drops this screen once it is destroyed.
     */
    public void removeFromStack() {

        ActivityStack.getInstance().removeByClass(MsgActivity.class);
    }

    /**
     * On success removes index position from messageItems; position is the row's index when its
     * delete dialog opened, so it must still point at the message being deleted.
     */
    public void deleteMessage(int messageId, int position) {
        new NetRequest("delete") {
            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_DELETE + messageId;
            }

            @Override
            protected String getBody() {
                return "";
            }

            @Override
            protected void onSuccess(String response) {
                ToastUtils.showShort(context, "删除成功");
                messageItems.remove(position);
                // Deleting the last message hides the list and shows the empty state rather than
                // an empty list.
                if (messageItems.size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.setItems(messageItems);
                }
            }
        }.setContext(this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep free rotation.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_msg);
        initViews();
        // Sets the text, icon and button for the empty, error, no-network and loading states; the
        // screen then starts in the empty state until a load succeeds.
        loadingView.withEmptyText("暂时没有消息").withEmptyIcon(R.drawable.sxicon).withEmptyButtonEnabled(false).withErrorIcon(R.drawable.sxicon).withErrorText("暂时没有数据").withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(\uffe3\u30d8\uffe3o)\u261e\u15d2\u15d2 你走").withNoNetIcon(R.drawable.sxicon).withNoNetButtonText("网弄好了，重试").withLoadingText("加载中...").withOnRetryListener(new XHLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        }).build();
        loadingView.setState(LoadingState.STATE_EMPTY);
        // Assigned before the adapter is created, since getView inflates rows through context.
        context = this;
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // The chat area uses the same 1000 ms repeat-tap guard as other screens, then needs camera
        // and both storage permissions before chat starts.
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime <= 1000) { //快速点击屏蔽
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // When anyDenied returns true, the explanation dialog is shown and
                // permissions are requested with code 10001. Otherwise chat starts directly.
                if (PermissionUtils.anyDenied(context, permissions)) {
                    // The explanation dialog is shown before the system request; cancelling it
                    // only dismisses it, so chat stays closed.
                    AuthorityDescribeDialog adDialog = new AuthorityDescribeDialog(context, "将使用相机、存储权限", getResources().getString(R.string.apply_authority_camera_file));
                    adDialog.setCancelable(false);
                    adDialog.setCanceledOnTouchOutside(false);
                    adDialog.show();
                    adDialog.setOnConfirmListener(new AuthorityDescribeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            adDialog.dismiss();
                            PermissionUtils.requestPermissions(context, permissions, 10001);
                        }
                    });
                    adDialog.setOnCancleListener(new AuthorityDescribeDialog.OnCancleListener() {
                        @Override
                        public void onCancle() {
                            adDialog.dismiss();
                        }
                    });
                } else {
                    ChatLoginManager.getInstance().startChat(context);
                }
            }
        });
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeFromStack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scroll state is saved only while the list is visible, so a hidden list keeps the last
        // real position.
        if (listView.getVisibility() == View.VISIBLE) {
            // Takes the top of the first visible child as the pixel offset, or 0 when the list
            // has no children yet.
            View firstChild = listView.getChildAt(0);
            savedScrollOffset = firstChild == null ? 0 : firstChild.getTop();
            savedScrollPosition = listView.getFirstVisiblePosition();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example after opening a message, reloads the list from
        // page 1 so read flags and deletions appear and load-more goes on from there.
        pageIndex = 1;
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * onRestart runs before onStart, so the reload is requested first and the saved position is
     * then restored; before any pause both values are 0, the top of the list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        listView.setSelectionFromTop(savedScrollPosition, savedScrollOffset);
    }

    /**
     * onMove closes the recorded open row as soon as a different row starts moving; onOpen closes
     * every row in openLayouts, then records the new row as openLayout and as the set's sole
     * member.
     */
    class SlideStateListener implements SlideLayout.OnStateChangeListener {

        @Override
        public void onClose(SlideLayout layout) {
            //如果有多个打开 移除关闭的
            if (openLayouts.size() > 0) {
                openLayouts.remove(layout);
            }
            // openLayout is cleared only when the closing row is the recorded one, so closing
            // another row leaves the record in place.
            if (openLayout == layout) {
                openLayout = null;
            }
        }

        @Override
        public void onMove(SlideLayout layout) {
            if (openLayout != null && openLayout != layout) {
                openLayout.close();
            }
        }

        @Override
        public void onOpen(SlideLayout layout) {
            //应当设置为已经打开的layout对象
            openLayout = layout;
            //多个打开的情况--全部关闭
            if (openLayouts.size() > 0) {
                Iterator<SlideLayout> iterator = openLayouts.iterator();
                while (iterator.hasNext()) {
                    SlideLayout sl = iterator.next();
                    sl.close();
                    openLayouts.remove(sl);
                }
            }
            openLayouts.add(layout);
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    /**
     * Always asks for page 1 by a fixed URL, independent of pageIndex, and fills the list the same
     * way refreshList does.
     */
    @Override
    protected void loadData() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                messageList = JSON.parseObject(response, MessageList.class);
                messageItems.clear();
                if (messageList == null || messageList.getDataList().size() == 0) {
                    loadingView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    messageItems.addAll(messageList.getDataList());
                    adapter.setItems(messageItems);
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.MESSAGE_LIST + "1";
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(this);
    }

    @Override
    public void onNewMessage(String message) {

    }

    @Override
    public void onUnreadMessageClear(String s) {

    }

    /**
     * Shares messageItems by reference through setItems, which also triggers a redraw; getCount is
     * 0 until the first setItems.
     */
    class MessageAdapter extends BaseAdapter {
        private List<MessageItem> items;

        public void setItems(List<MessageItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
                holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_look);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rela_content);
                holder.dateView = (TextView) convertView.findViewById(R.id.message_date);
                holder.slideLayout = (SlideLayout) convertView.findViewById(R.id.arl_msg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //没用-
            holder.readIcon.setVisibility(View.GONE);

            /**
             * 为true就是已经读了，
             * 为false就是未读过
             */
            if (items.get(position).isRead()) {
                holder.readIcon.setVisibility(View.GONE);
            } else {
                holder.readIcon.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(items.get(position).getTitle());
            holder.dateView.setText(items.get(position).getSubmitTime());
            // Listeners are set on every bind, because a recycled row would otherwise keep the
            // handler for its previous position.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens MsgItemActivity with the message id under "detail"; type 2
                    // opens the punch card detail with relateId as a string under "taskUserId";
                    // any other type does nothing and is not marked read.
                    if (items.get(position).getType() == 1) {
                        Intent intent = new Intent(context, MsgItemActivity.class);
                        intent.putExtra("detail", items.get(position).getMessageId());
                        startActivity(intent);
                        markAsRead(items.get(position).getMessageId());
                    }else if (items.get(position).getType() == 2) {
                        Intent intent = new Intent(context, PunchCardDetailItemActivity.class);
                        intent.putExtra("taskUserId", "" + items.get(position).getRelateId());
                        startActivity(intent);
                        markAsRead(items.get(position).getMessageId());
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SlideLayout) v.getParent()).close();
                    // The deletion waits for the user's confirmation in the dialog.
                    final MsgRemoveDialog removeDialog = new MsgRemoveDialog(context);
                    removeDialog.setClickListener(new MsgRemoveDialog.DialogListener() {
                        @Override
                        public void tvCancel() {
                            removeDialog.dismiss();
                        }

                        @Override
                        public void tvGoto() {
                            removeDialog.dismiss();
                            // The message id at position is read when the user confirms, and that
                            // same index is removed on success.
                            deleteMessage(items.get(position).getMessageId(), position);
                        }
                    });
                    removeDialog.show();
                }
            });
            ((SlideLayout) convertView).setOnStateChangeListener(new SlideStateListener());

            return convertView;
        }
    }
}
