/*
 * A vertical RecyclerView whose adapter derives its cards from three pieces of state: the local
 * user id, remote user ids in the order added, and a map from user id to the latest statistics
 * text. Position 0 is the local card, the next positions the remote cards, and the last holds the
 * one SdkLogRecyclerView. Nothing shows until createBaseCardItem makes that log view; after that,
 * updateStatistics rewrites the texts and refreshes every card.
 */
package org.jaltavia.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaltavia.sdk.model.output.BRTCStatistics;

/**
 * The debug panel's cards: the local user's statistics first, one card per remote user, and the
 * SDK log last.
 */
public class ContentRecycleView extends RecyclerView {

    private static final int TYPE_STATS = 0;
    private static final int TYPE_LOG = 1;
    private static final int LOG_CARD_HEIGHT_DP = 240;

    private final List<String> remoteUserIds = new ArrayList<>();
    private final Map<String, String> statisticsText = new HashMap<>();
    private String localUserId = "";
    private SdkLogRecyclerView logView;
    private final CardAdapter cardAdapter = new CardAdapter();

    public ContentRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ContentRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(cardAdapter);
    }

    /** Makes the local user's card and the log card. */
    public void createBaseCardItem() {
        // Only the first call makes the log view; later calls keep it and its lines and change
        // nothing.
        if (logView == null) {
            logView = new SdkLogRecyclerView(getContext());
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void addLog(SdkLogRecyclerView.SdkLogLevel level, String log) {
        if (logView != null) {
            logView.addLog(level, log);
        }
    }

    public void setLocalUserId(String userId) {
        localUserId = userId != null ? userId : "";
        cardAdapter.notifyItemChanged(0);
    }

    public void addRemoteUserCardItem(String userId) {
        // Duplicates are ignored so each remote user has one card; a new user goes last among
        // remote cards, just before the log card.
        if (!remoteUserIds.contains(userId)) {
            remoteUserIds.add(userId);
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void removeRemoteUserCardItem(String userId) {
        if (remoteUserIds.remove(userId)) {
            // Drops the user's text too, so a user who returns starts with no old statistics.
            statisticsText.remove(userId);
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void updateStatistics(BRTCStatistics statistics) {
        StringBuilder local = new StringBuilder()
                .append("rtt ").append(statistics.rtt).append("ms, loss up ").append(statistics.upLoss)
                .append("% down ").append(statistics.downLoss).append("%, cpu ").append(statistics.appCpu).append('%');
        for (BRTCStatistics.BRTCLocalStatistics stream : statistics.localArray) {
            local.append("\nstream ").append(stream.streamType).append(": ").append(stream.width).append('x')
                    .append(stream.height).append('@').append(stream.frameRate).append("fps ")
                    .append(stream.videoBitrate).append("kbps, audio ").append(stream.audioBitrate).append("kbps");
        }
        // e.g. rtt 40, upLoss 1, downLoss 2 and appCpu 15 give "rtt 40ms, loss up 1% down 2%, cpu
        // 15%", followed by one line per local stream.
        statisticsText.put(localUserId, local.toString());
        // Texts are stored even for users without a card and show once one is added; a user with
        // several streams keeps only the last stream's text.
        for (BRTCStatistics.BRTCRemoteStatistics stream : statistics.remoteArray) {
            statisticsText.put(stream.userId, "stream " + stream.streamType + ": " + stream.width + 'x' + stream.height
                    + '@' + stream.frameRate + "fps " + stream.videoBitrate + "kbps, audio " + stream.audioBitrate
                    + "kbps, loss " + stream.finalLoss + "%, jitter buffer " + stream.jitterBufferDelay + "ms");
        }
        cardAdapter.notifyDataSetChanged();
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Zero until the log view exists; after that the local and log cards are always
            // present, so two remote users give four items.
            return logView == null ? 0 : remoteUserIds.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the log card at any count, e.g. position 3 of 4.
            return position == getItemCount() - 1 ? TYPE_LOG : TYPE_STATS;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOG) {
                // The one log view is detached from any earlier parent before a new holder takes
                // it, since a view that has a parent can't be added again.
                if (logView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) logView.getParent()).removeView(logView);
                }
                // dp to pixels; e.g. density 2.0 gives 480 px.
                int height = (int) (LOG_CARD_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
                logView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new RecyclerView.ViewHolder(logView) {
                };
            }
            TextView text = new TextView(parent.getContext());
            text.setTextColor(Color.WHITE);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_LOG) {
                return;
            }
            // Remote ids sit one past their list index, e.g. position 2 shows remoteUserIds index
            // 1.
            String userId = position == 0 ? localUserId : remoteUserIds.get(position - 1);
            String stats = statisticsText.get(userId);
            ((TextView) holder.itemView).setText((position == 0 ? "local " : "remote ") + userId
                    + (stats != null ? "\n" + stats : ""));
        }
    }
}
