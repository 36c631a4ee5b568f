/*
 * Builds the chat screen from a fixed layout, registers itself with ReportManager as the chat
 * screen, and draws each message received in onNewMessage as a bubble aligned by sender. Messages
 * are kept in one list in arrival order, with duplicate ids dropped. The list is never cleared, so
 * a refetch only adds what is new. The style is applied in onCreate and can be reapplied through
 * applyStyle, which redraws every row. onDestroy undoes the registrations made in onCreate and
 * onResume.
 */
package com.example.weblibrary.Activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.weblibrary.Bean.ChatMessage;
import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.CallBack.MessageCallback;
import com.example.weblibrary.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import chat.ChatClient;
import chat.ChatStyle;
import sdk.bridge.ChatBridge;
import sdk.bridge.ReportManager;
import sdk.common.ActivityHolder;
import sdk.config.SdkState;

/**
 * The customer-service chat: the conversation with the service agent, in the colours of the
 * ChatClient's style. It shows the conversation on open, and pulling the list down fetches it
 * again; the visitor's messages go out through ChatBridge and the answers come back through
 * ReportManager.
 */
public class KFChatActivity extends AppCompatActivity implements MessageCallback {
    /**
     * Backs the adapter directly, with no copy, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Set by applyStyle, which onCreate calls before any row can be drawn. getView reads it for
     * every row.
     */
    private ChatStyle style;
    private View toolbar;
    private ImageView backView;
    private TextView titleView;
    /**
     * A non-selectable header row above the messages, styled as the pull-to-refresh hint.
     */
    private TextView refreshHint;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EditText inputEdit;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kf_activity_chat);
        toolbar = findViewById(R.id.kf_toolbar);
        backView = findViewById(R.id.kf_back);
        titleView = findViewById(R.id.kf_title);
        refreshLayout = findViewById(R.id.kf_refresh);
        listView = findViewById(R.id.kf_list);
        inputEdit = findViewById(R.id.kf_input);

        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to SdkState.appName.
        titleView.setText(TextUtils.isEmpty(title) ? SdkState.appName : title);
        backView.setOnClickListener(v -> finish());
        refreshHint = new TextView(this);
        refreshHint.setGravity(Gravity.CENTER);
        // This padding is in raw pixels, not dp.
        refreshHint.setPadding(0, 12, 0, 12);
        // isSelectable false keeps taps on the header from counting as item clicks. The header
        // takes list position 0, which shifts every message down by one.
        listView.addHeaderView(refreshHint, null, false);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // setRefreshing(false) runs right after the request is made, so the spinner never waits
        // for an answer.
        refreshLayout.setOnRefreshListener(() -> {
            ChatBridge.getInstance().fetchMessages(SdkState.visitorId);
            refreshLayout.setRefreshing(false);
        });
        findViewById(R.id.kf_send).setOnClickListener(v -> {
            // Text that is empty after trimming, such as spaces only, is not sent, and the field
            // keeps it.
            String text = inputEdit.getText().toString().trim();
            if (!text.isEmpty()) {
                ChatBridge.getInstance().sendMessage(text);
                // The field is cleared as soon as the text is handed to ChatBridge.
                inputEdit.setText("");
            }
        });
        // applyStyle touches the views, the header and the adapter, so it has to run after all of
        // them exist.
        applyStyle(ChatClient.getInstance().getStyle());
        // Registered before any fetch is requested, so this screen is in place before answers come
        // back.
        ReportManager.getInstance().setChatScreen(this);
        // A visitor already logged in (a reopen, or a login answered before this screen) gets the
        // conversation now; a first login fetches it once the chat server has answered.
        if (!TextUtils.isEmpty(SdkState.visitorId)) {
            ChatBridge.getInstance().fetchMessages(SdkState.visitorId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so returning from another screen makes this the
        // current activity again.
        ActivityHolder.setCurrentActivity(this);
        // Opening or returning to the chat counts as reading every message.
        ReportManager.getInstance().onUnreadMessageClear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops ReportManager from calling into a destroyed screen.
        ReportManager.getInstance().setChatScreen(null);
        // Cleared only if the slot still holds this activity, so a newer activity that claimed it
        // in its own onResume is not wiped.
        if (ActivityHolder.getCurrentActivity() == this) {
            ActivityHolder.setCurrentActivity(null);
        }
        ReportManager.getInstance().onChatActivityFinished();
    }

    @Override
    public void onNewMessage(String message) {
        // Each call parses the JSON and scans all shown messages for the same int id, dropping a
        // match. Example: with ids 1, 2 and 3 shown, a refetch delivering 1 to 4 appends only 4.
        ChatMessage chatMessage = gson.fromJson(message, ChatMessage.class);
        for (ChatMessage shown : messages) {
            if (shown.getId() == chatMessage.getId()) {
                return;
            }
        }
        messages.add(chatMessage);
        adapter.notifyDataSetChanged();
        // getCount counts messages only, and the header holds position 0, so this index is the
        // last message. Example: with 3 messages the rows sit at 1 to 3, and setSelection(3) picks
        // the last.
        listView.setSelection(adapter.getCount());
    }

    @Override
    public void onUnreadMessageClear(String s) {
    }

    /**
     * Public so the style can change while the screen is open, but it must run after onCreate has
     * found the views.
     */
    public void applyStyle(ChatStyle style) {
        this.style = style;
        toolbar.setBackgroundColor(style.toolbarBackgroundColor);
        backView.setImageResource(style.getBackIcon());
        // Only the white theme gives a white back icon; black, or a null theme, gives black.
        backView.setColorFilter(style.titleTheme == TitleTheme.white ? Color.WHITE : Color.BLACK);
        titleView.setTextColor(style.titleTextColor);
        // A titleGravity of 0 aligns the title to the start, and any other value centres it.
        titleView.setGravity(style.titleGravity == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The status bar takes the toolbar's colour, with dark icons on a light one.
            getWindow().setStatusBarColor(style.toolbarBackgroundColor);
            // Example: white has luminance 1.0, which is above 0.5, so it gets dark icons. A mid
            // grey of 0x808080 is about 0.22, so it keeps light icons.
            boolean light = ColorUtils.calculateLuminance(style.toolbarBackgroundColor) > 0.5;
            // Setting 0 here also clears any other system UI flags on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
        refreshHint.setText(style.refreshText);
        refreshHint.setTextColor(style.refreshTextColor);
        refreshHint.setBackground(rounded(style.refreshBackgroundColor, style.refreshCornerRadius));
        refreshLayout.setProgressBackgroundColorSchemeColor(style.refreshBackgroundColor);
        refreshLayout.setColorSchemeColors(style.refreshImageColor);
        // Rows read style in getView, so they must be redrawn to pick up the change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels by screen density: 8 dp at density 3 gives a 24 px radius. Each call
     * builds a new drawable.
     */
    private GradientDrawable rounded(int color, double radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius((float) radiusDp * getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * Reads the activity's messages list directly. getItemId is the position, which stays stable
     * only because rows are only ever appended.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every property that varies by sender is set
            // again for both cases below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.kf_item_message, parent, false);
            }
            ChatMessage message = messages.get(position);
            // The row root must be a LinearLayout. Visitor messages align to the end and agent
            // messages to the start.
            boolean fromVisitor = message.isFromVisitor();
            ((LinearLayout) convertView).setGravity(fromVisitor ? Gravity.END : Gravity.START);
            TextView bubble = convertView.findViewById(R.id.kf_bubble);
            bubble.setText(message.getContent());
            bubble.setTextColor(style.bubbleTextColor);
            // The bubble radius is a fixed 8 dp, unlike the avatars, whose radius comes from the
            // style.
            bubble.setBackground(rounded(style.bubbleBackgroundColor, 8));
            TextView agentAvatar = convertView.findViewById(R.id.kf_avatar_agent);
            TextView visitorAvatar = convertView.findViewById(R.id.kf_avatar_visitor);
            agentAvatar.setVisibility(fromVisitor ? View.GONE : View.VISIBLE);
            visitorAvatar.setVisibility(fromVisitor ? View.VISIBLE : View.GONE);
            // Both avatars are styled, the hidden one included, so a recycled row that changes
            // sender is already styled.
            for (TextView avatar : new TextView[]{agentAvatar, visitorAvatar}) {
                avatar.setTextColor(style.avatarTextColor);
                avatar.setBackground(rounded(style.avatarBackgroundColor, style.avatarCornerRadius));
            }
            return convertView;
        }
    }
}
