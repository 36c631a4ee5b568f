/*
 * Binds a list of QuestionOption rows, each showing the option key and its HTML value, styled by
 * question type, by the option's chosen flag and, in answer-view mode, by its right flag. Display
 * settings are read through SharedPrefsUtil on every bind: isDark picks the row background and
 * TiKuFragment sets both text sizes. Taps on a row's checked area report the key text and position
 * to the MyItemClick1Listener. setDarkMode and updateTextSize restyle the last created holder and
 * then call notifyDataSetChanged, which rebinds every row from the stored preferences.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.question.QuestionOption;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.View.activity.newTopic.utils.HtmlImageGetters;
import com.example.zonghenggongkao.View.activity.newTopic.utils.ImageTagHandler;

import java.util.List;

/**
 * 选择题的item展示列表
 */
public class MaterialChooseItemAdapter extends RecyclerView.Adapter<MaterialChooseItemAdapter.ViewHolder> {
    private List<com.example.zonghenggongkao.Bean.question.QuestionOption> options;
    private Context context;
    private String questionType;
    private boolean showAnswer;
    /**
     * May be null, in which case taps are ignored.
     */
    private MyItemClick1Listener listener;
    private View inflatedView;
    /**
     * Only the most recently created holder is kept; holders created earlier are not tracked.
     */
    private ViewHolder cachedHolder;
    private int currentPosition;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView describeView;
        public TextView nameView;
        public RelativeLayout checkedLayout;
        private final RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            describeView = (TextView) itemView.findViewById(R.id.tv_checked_describe);
            nameView = itemView.findViewById(R.id.tv_checked_name);
            checkedLayout = itemView.findViewById(R.id.lv_checked);
            itemLayout = itemView.findViewById(R.id.rela_item);
        }
    }


    /**
     * showAnswer is fixed for the adapter's lifetime; the option list is stored by reference and
     * read on each bind.
     */
    public MaterialChooseItemAdapter(MyItemClick1Listener listener, List<com.example.zonghenggongkao.Bean.question.QuestionOption> options, String questionType, Context context, boolean showAnswer) {
        this.showAnswer = showAnswer;
        this.context = context;
        this.questionType = questionType;
        this.listener = listener;
        this.options = options;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read on each bind with false as default, so every rebind restores the background from
        // the stored setting.
        Boolean isDark = (Boolean) SharedPrefsUtil.get(context, "isDark",false);
        if (isDark){
            holder.itemLayout.setBackgroundResource(R.color.colorDark);
        } else {
            holder.itemLayout.setBackgroundResource(R.color.colorWhite);
        }

        // The stored size defaults to 15 and goes to TextView.setTextSize, which takes scaled
        // pixels.
        int textSize = (Integer) SharedPrefsUtil.get(context, "TiKuFragment",15);
        holder.nameView.setTextSize(textSize);
        holder.describeView.setTextSize(textSize);

        holder.nameView.setText(options.get(position).getKey());
        // The value is passed through HtmlLabelUtil.formatHtml and parsed by Html.fromHtml, with
        // an HtmlImageGetter tied to this row's text view supplying img sources and
        // ImageTagHandler passed as the tag handler.
        holder.describeView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(options.get(position).getValue()),
                new HtmlImageGetters.HtmlImageGetter(context, holder.describeView),
                new ImageTagHandler(context)));

            // Multiple-choice questions use the drawables ending in 1 and other types the plain
            // ones; in both cases a chosen option gets white text on the yellow style and an
            // unchosen one colorTextChecked text on the transparent style.
            if ("multiple".equals(questionType))
            {
                if (options.get(position).getChoose())
                {
                    holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg1);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }
                else
                {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans1);
                }
            }
            else
            {
                if (options.get(position).getChoose())
                {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.nameView.setBackgroundResource(R.drawable.choosed_yellow_bg);
                }
                else
                {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                    holder.nameView.setBackgroundResource(R.drawable.choosed_bg_trans);
                }
            }
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the key text read back from the view, not from the option,
                    // together with the position fixed at bind time.
                    listener.onItemClick(holder.nameView.getText().toString(), position);
                }
            }
        });

            // 是否是查看答案的模式
            if(showAnswer){
                // 多选
                if("multiple".equals(questionType)){
                    // This runs after the chosen styling, so a right option's background is
                    // replaced by the answer drawable while the text color set above stays;
                    // options that are not right keep their chosen styling.
                    if(options.get(position).getRight()){
                        holder.nameView.setBackgroundResource(R.drawable.choosed_green_bg1);
                    }

                 } else {
                    if(options.get(position).getRight()){
                        holder.nameView.setBackgroundResource(R.drawable.choosed_bg);
                    }


                }
            }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder is remembered in cachedHolder for setDarkMode and updateTextSize; only the
        // description size is set here because onBindViewHolder sets both sizes anyway.
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment, viewGroup, false);
        cachedHolder = new ViewHolder(inflatedView);
        int textSize = (Integer) SharedPrefsUtil.get(context, "TiKuFragment",15);
        cachedHolder.describeView.setTextSize(textSize);
        return cachedHolder;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
    /**
     * Only the cached holder is restyled directly; the rebind that follows sets each row's
     * background from the stored isDark value, not from this argument.
     */
    public void setDarkMode(boolean isDark){
        if(cachedHolder != null && isDark){
            // Skipped if no holder has been created yet.
            cachedHolder.itemLayout.setBackgroundResource(R.color.colorDark);
        }else if(cachedHolder != null){
            cachedHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sets the size on the cached holder; after notifyDataSetChanged each row takes its size from
     * the TiKuFragment preference, so that stored value decides which size stays on screen.
     */
    public void updateTextSize(int textSize) {
        for(currentPosition = 0 ; currentPosition < options.size(); currentPosition++){
            if(cachedHolder != null){
                cachedHolder.nameView.setTextSize(textSize);
                cachedHolder.describeView.setTextSize(textSize);
            }
        }
        this.notifyDataSetChanged();;
    }
}
