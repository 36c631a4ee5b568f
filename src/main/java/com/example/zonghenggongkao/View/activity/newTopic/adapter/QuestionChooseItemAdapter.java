/*
 * Binds the answer options of one question into a RecyclerView; each row shows the option key and
 * an HTML description that can contain images. On each bind the theme and text size are read from
 * shared preferences. The key is then styled by question type, with "multiple" using its own
 * drawables and every other type treated as single choice, and by whether the option is marked
 * chosen. A selected-answer override and the result display can then restyle the key, and a tap on
 * a row reports the key text and position. setDarkMode and setTextSize style only the most
 * recently created holder, then ask for a full rebind.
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

// 用户作答界面选择界面显示适配器
public class QuestionChooseItemAdapter extends RecyclerView.Adapter<QuestionChooseItemAdapter.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * When non-null, overrides the chosen styling: the row whose trimmed key equals it gets the
     * yellow background and every other row the plain one.
     */
    private String selectedAnswer;
    /**
     * Must be set through setOptions before the list is laid out, since getItemCount reads its
     * size.
     */
    public List<QuestionOption> options;
    private String questionType;
    private int currentIndex;
    private boolean showResult;
    private Context context;
    /**
     * Most recently created holder; setDarkMode dereferences it, so at least one holder must exist
     * before that call.
     */
    private ViewHolder lastViewHolder;


    private OnCheckedClickListener checkedClickListener = null;

    public QuestionChooseItemAdapter(Context context, String type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        questionType = type;
    }

    public void setShowResult(boolean isShowResult) {
        showResult = isShowResult;
    }

    public interface OnCheckedClickListener {
        void onCheckedItemClick(String key, int position);
    }

    public void setOnCheckedClickListener(OnCheckedClickListener listener) {
        this.checkedClickListener = listener;
    }

    public int pageIndex;

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView describeText, nameText;
        public RelativeLayout checkedLayout;
        private final RelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            describeText = view.findViewById(R.id.tv_checked_describe);
            nameText = view.findViewById(R.id.tv_checked_name);
            checkedLayout = view.findViewById(R.id.lv_checked);
            itemLayout=view.findViewById(R.id.rela_item);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setTextSize(int textSize) {
        // The loop applies the size to the same last holder once per option and leaves
        // currentIndex equal to the option count. The rebind that follows sets every row to the
        // size stored under "TiKuFragment".
        for (currentIndex = 0; currentIndex < options.size(); currentIndex++) {
            if (lastViewHolder != null) {
                lastViewHolder.nameText.setTextSize(textSize);
                lastViewHolder.describeText.setTextSize(textSize);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fragment, parent, false);
        lastViewHolder = new ViewHolder(view);
        return lastViewHolder;
    }
    public void setDarkMode(boolean mode){

        if (mode) {
            lastViewHolder.itemLayout.setBackgroundResource(R.color.colorDark);
            lastViewHolder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans_dark);
            lastViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextHui));

        }else{
            lastViewHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
            lastViewHolder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans);
            lastViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder == null)
            return;
        // Read on every bind, so a theme change shows on all rows after notifyDataSetChanged.
        boolean isDark = (Boolean) SharedPrefsUtil.get(context, "isDark", false);

        if (isDark) {
            holder.itemLayout.setBackgroundResource(R.color.colorDark);
            holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans_dark);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextHui));

        }else{
            holder.itemLayout.setBackgroundResource(R.color.colorWhite);
            holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
        }

        // Stored text size, or 15 when no value has been saved.
        int size = (int) SharedPrefsUtil.get(context, "TiKuFragment", 15);
        holder.nameText.setTextSize(size);
        holder.describeText.setTextSize(size);
        holder.nameText.setText(options.get(position).getKey());
        // HtmlLabelUtil.format prepares the option value before Html.fromHtml; the image getter is
        // given describeText as the view that shows loaded images.
        holder.describeText.setText(Html.fromHtml(HtmlLabelUtil.format(options.get(position).getValue()), new HtmlImageGetters.HtmlImageGetter(context, holder.describeText), new ImageTagHandler(context)));//设置图片
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkedClickListener != null) {
                    // Reports the key text as displayed, not the option object, together with the
                    // adapter position.
                    checkedClickListener.onCheckedItemClick(holder.nameText.getText().toString(), position);
                }
            }
        });

        if ("multiple".equals(questionType)) {//回显多选
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
            holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans1);
            // A null choose flag ends the bind here, so the selected-answer and result styling
            // below are skipped for that option.
            if (options.get(position).getChoose()==null){
                return;
            }
            if (options.get(position).getChoose()) {//多选，选中则变黄色
                holder.nameText.setBackgroundResource(R.drawable.choosed_yellow_bg1);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));

            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans1);
            }

        } else {//回显单选
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
            holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans1);
            if (options.get(position).getChoose()==null){
                return;
            }
            if (options.get(position).getChoose()) {//单选，选中变黄色
                //显示选择的答案
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.nameText.setBackgroundResource(R.drawable.choosed_yellow_bg);

            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.colorTextChecked));
                holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans);
            }

        }

        if (selectedAnswer != null) {
            if (holder.nameText.getText().toString().trim().equals(selectedAnswer)) {
                holder.nameText.setBackgroundResource(R.drawable.choosed_yellow_bg);
            } else {
                holder.nameText.setBackgroundResource(R.drawable.choosed_bg_trans);
            }
        }
        // With results shown, a correct option gets choosed_green_bg1 for multiple choice and
        // choosed_bg otherwise, replacing any chosen styling; other options keep what was set
        // above.
        if (showResult) {
            if ("multiple".equals(questionType)) {
                if (options.get(position).getRight()) {//判断是正确答案
                    holder.nameText.setBackgroundResource(R.drawable.choosed_green_bg1);
                }
            } else {
                if (options.get(position).getRight()) {//判断是正确答案
                    holder.nameText.setBackgroundResource(R.drawable.choosed_bg);
                }
            }
        }
    }
}
