/*
 * Shows SDK log lines as a vertically scrolling list. Each addLog call adds a LogItem to logItems,
 * which the inner adapter reads for its count and binding, then scrolls to the newest entry and
 * refreshes the whole list. Rows are inflated from log_item and given a background drawable by
 * level, and MarginDecoration spaces them using a dimension read during construction. Touch events
 * ask the parent not to intercept, so drags reach the list instead of its container.
 */
package org.jaltavia.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jaltavia.R;

public class SdkLogRecyclerView extends RecyclerView {
    public enum SdkLogLevel {
        ERROR,
        WARN,
        INFO
    }

    /**
     * Set in init before the adapter is asked for rows, and used by onCreateViewHolder for every
     * row.
     */
    private LayoutInflater mInflater;
    private SdkLogRecyclerViewAdapter logRecyclerViewAdapter = new SdkLogRecyclerViewAdapter();
    private MarginDecoration marginDecoration = new MarginDecoration();
    /**
     * Stays 0 until setLayout reads the dimension. The decoration reads the field on each layout
     * pass, so assigning it after addItemDecoration still takes effect.
     */
    private int verticalSpacing = 0;
    /**
     * Backing list shared by the adapter, changed only by addLogItem and clearAll.
     */
    private final List<LogItem> logItems = new ArrayList<>();

    public SdkLogRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SdkLogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SdkLogRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int getOffset(Context context) {
        // getDimension returns pixels as a float and the cast truncates, so 4.5 becomes 4.
        return (int) context.getResources().getDimension(R.dimen.debug_panel_card_item_offset);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setAdapter(logRecyclerViewAdapter);
        setLayout(context);
    }

    private void setLayout(Context context) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.setLayoutManager(mLayoutManager);
        addItemDecoration(marginDecoration);
        verticalSpacing = getOffset(context);

    }

    public void addLog(SdkLogLevel level, String log) {
        this.logRecyclerViewAdapter.addLogItem(level, log);
    }

    public void clearAll() {
        this.logRecyclerViewAdapter.clearAll();
    }

    public static class LogItem {
        SdkLogLevel level;
        String text;

        LogItem(SdkLogLevel level, String text) {
            this.level = level;
            this.text = text;
        }
    }

    public class SdkLogRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint("NotifyDataSetChanged")
        public void addLogItem(SdkLogLevel level, String log) {
            LogItem logItem = new LogItem(level, log);
            logItems.add(logItem);
            // Index size - 1 is the item just added, so with a single item this scrolls to
            // position 0.
            scrollToPosition(logItems.size() - 1);
            // The whole data set is marked changed rather than one inserted row, so every visible
            // row rebinds on each new log.
            this.notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void clearAll() {
            logItems.clear();
            // After this, getItemCount returns 0 and the list shows no rows.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return logItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position_) {
            int position = position_;
            // onCreateViewHolder only ever returns LogItemViewHolder, so this check passes for
            // every row.
            if (holder instanceof LogItemViewHolder) {
                LogItem cardItem = logItems.get(position);
                ((LogItemViewHolder) holder).bind(cardItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.log_item, parent, false);
            return new LogItemViewHolder(view);
        }

    }

    private static class LogItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView text;

        LogItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.log_bk);
            text = itemView.findViewById(R.id.log_text);
        }

        void bind(LogItem cardItem) {
            int bkId;
            // INFO and any other level share the info background.
            switch (cardItem.level) {
                case WARN:
                    bkId = R.drawable.log_bk_warn;
                    break;
                case ERROR:
                    bkId = R.drawable.log_bk_error;
                    break;
                case INFO:
                default:
                    bkId = R.drawable.log_bk_info;
                    break;
            }
            // These null checks let binding go on when the row layout lacks either id.
            if (layout != null) {
                this.layout.setBackgroundResource(bkId);
            }
            if (text != null) {
                this.text.setText(cardItem.text);
            }
        }
    }

    private class MarginDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Each row gets the spacing above and below, so neighbours sit twice as far apart:
            // with a 4 px offset, rows are 8 px apart and 4 px from the ends of the list.
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asking on every event keeps an enclosing scrolling parent from taking over drags meant
        // for this list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

}
