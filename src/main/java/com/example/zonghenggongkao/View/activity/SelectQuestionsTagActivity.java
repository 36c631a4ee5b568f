/*
 * Loads the tags of one paper from the server, shows each tag as a checkable row, and passes the
 * checked tag keys on to NewTopicActivity. initUi must run before loadData, because the response
 * handler uses recyclerView and loadingView, which initUi looks up. tagList is the shared state:
 * the adapter reads and writes each item's checked flag, and the answer button later reads those
 * flags to build a comma-separated key string. The paper id comes from the starting intent's
 * "paperId" extra and is used both in the request URL and in the forwarded intent.
 */
package com.example.zonghenggongkao.View.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.QuestionTagBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class SelectQuestionsTagActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private XHLoadingView loadingView;
    /**
     * Null until a response is parsed. The adapter assumes it is non-null, so an adapter is only
     * created after a non-empty list arrives.
     */
    private List<QuestionTagBean> tagList;
    private TagAdapter adapter;

    /**
     * Sends a GET with no body. The anonymous BaseNetRequest subclass supplies the URL and the
     * response handling, and it is given this activity through setContext. A null response leaves
     * both views as they were.
     */
    private void loadTags() {
        new BaseNetRequest("get")
        {
            @Override
            protected void handleResponse(String responseText) {
                if (responseText == null)
                {
                    return;
                }
                tagList = JSON.parseArray(responseText, QuestionTagBean.class);
                // An empty or unparsed list keeps the recycler hidden and the loading view shown,
                // and no adapter is set in that case.
                if (tagList != null && !tagList.isEmpty())
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    adapter = new TagAdapter();
                    recyclerView.setAdapter(adapter);
                } else
                {
                    recyclerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public String getUrl()
            {
                // The paper id is appended directly to the base path: a paperId extra of 12 gives
                // GET_PAPER_TAGS + "12", and a missing extra gives 0.
                return ApiUrls.GET_PAPER_TAGS+getIntent().getIntExtra("paperId",0);
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(this);

    }

    /**
     * The checked state lives in each QuestionTagBean, not in the views, so a recycled row is
     * redrawn with the state of the item it now shows.
     */
    class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        /**
         * Clears every item's flag and redraws all rows. tagList must already be non-null.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void uncheckAll()
        {
            for (int i = 0; i < tagList.size(); i++)
            {
                tagList.get(i).setChecked(false);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Sets every item's flag and redraws all rows. tagList must already be non-null.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void checkAll()
        {
            for (int i = 0; i < tagList.size(); i++)
            {
                tagList.get(i).setChecked(true);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TagViewHolder viewHolder = (TagViewHolder) holder;
            viewHolder.nameView.setText(tagList.get(position).getValue());
            // The previous listener is removed first, so that setChecked on a recycled row does
            // not fire the listener of the item the row showed before and overwrite that item's
            // flag.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(tagList.get(position).isChecked());
            // Tapping anywhere on the row flips both the box and the bean. Setting the box also
            // fires the checked listener below, which writes the same value again.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (tagList.get(position).isChecked())
                    {
                        viewHolder.checkBox.setChecked(false);
                        tagList.get(position).setChecked(false);
                    }else {
                        viewHolder.checkBox.setChecked(true);
                        tagList.get(position).setChecked(true);
                    }
                }
            });
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    tagList.get(position).setChecked(isChecked);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            // The view is inflated with a null parent, so the layout params of the item's root
            // element are not applied against the RecyclerView.
            view = View.inflate(SelectQuestionsTagActivity.this, R.layout.question_tag_adapter_item, null);
            RecyclerView.ViewHolder viewHolder = new TagViewHolder(view);
            return viewHolder;
        }
        /**
         * Caches the row layout, the box and the name label, so binding a row does not look them
         * up again.
         */
        class TagViewHolder extends RecyclerView.ViewHolder
        {
            private final LinearLayout itemLayout;
            private final CheckBox checkBox;
            private final TextView nameView;
            public TagViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ll_item);
                checkBox = itemView.findViewById(R.id.checkbox);
                nameView = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    @Override
    protected void parseArguments(Bundle arguments)
    {

    }


    @Override
    protected void initUi(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_select_questions_tag);
        ImageButton backMy = findViewById(R.id.back_my);
        backMy.setVisibility(View.VISIBLE);
        backMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.lv_loading);
        // Configures the texts and icons for the empty, error, no-network and loading states. The
        // button in the empty state is disabled.
        loadingView.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withErrorButtonText("重新加载")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("加载中...")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry()
                    {}
                })
                .build();
        Button btnToAnswer = findViewById(R.id.btn_to_answer);
        btnToAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Ignores repeated taps, as decided by ClickUtils.isSingleClick.
                if (!ClickUtils.isSingleClick())
                {
                    return;
                }
                // Builds the checked keys, each followed by a comma. Checked keys 3 and 7 give
                // "3,7,", and the trailing comma is cut when the value is put into the intent. If
                // tagList is still null or nothing is checked, an empty string is sent.
                String tags = "";
                for (int position = 0; tagList != null && position < tagList.size(); position++)
                {
                    if (tagList.get(position).isChecked())
                    {
                        tags += tagList.get(position).getKey() + ",";
                    }
                }
                Intent intent = new Intent(SelectQuestionsTagActivity.this, NewTopicActivity.class);
                // Forwards the is_Checked, type and paperId extras that this screen received,
                // together with the chosen tags.
                intent.putExtra("is_Checked", getIntent().getBooleanExtra("is_Checked", false));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("paperId", getIntent().getIntExtra("paperId", 0));
                intent.putExtra("tags", TextUtils.isEmpty(tags) ? "" : tags.substring(0, tags.length() - 1));
                startActivity(intent);
                // Finishing removes this screen, so going back from NewTopicActivity skips the tag
                // picker.
                finish();
            }
        });
        recyclerView = findViewById(R.id.rcv);
        // Only the layout manager is set here. The adapter is attached once the tags have loaded.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData()
    {
        loadTags();
    }
}
