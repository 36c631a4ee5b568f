/*
 * Drives a RecyclerView of search results in one of two modes chosen by adapterType. "tiny" rows
 * show a micro course's name, category and teacher; "special" rows show a practice question's
 * stem, options and source. getItemCount and getItemViewType together decide where a "继续加载" footer
 * row appears; onCreateViewHolder builds the matching holder and onBindViewHolder fills it. The
 * adapter is its own click listener: item taps pass the id from the row's tag to
 * OnItemClickListener, and footer taps go to OnMoreListener.
 */
package com.example.zonghenggongkao.View.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zonghenggongkao.Bean.bean.MicroCourseSearch;
import com.example.zonghenggongkao.Bean.study.PageModel;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;

import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * View-type code returned for the footer row; every other row uses normalViewType (0).
     */
    private final int footViewType=1111;
    private final int normalViewType=0;
    private Context context;
    private FragmentTransaction transaction;// fragment事务
    private LayoutInflater inflater;
    private List<MicroCourseSearch> courseList;
    private List<PageModel.QuestionSearch> questionList;
    private String adapterType;
    private int questionType;
    private Boolean isLoadMore=false;
    private String emptyText="";
    private String footTag="111";
    private OnItemClickListener itemClickListener=null;
    private  OnMoreListener moreListener=null;
    //学霸
    public SearchViewAdapter(String adapterType, Context context, List<MicroCourseSearch> courseList) {
        this.adapterType=adapterType;
        this.context=context;
        this.courseList=courseList;
        inflater = LayoutInflater.from(context);
    }
    //专项练习
    public SearchViewAdapter(String adapterType, Context context, PageModel questionList,int questionType) {
        this.questionType=questionType;
        this.adapterType=adapterType;
        this.context=context;
        Log.e("TAG", "specialPractice"+questionList );
        this.questionList=questionList.getDataList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the next page to the list set by the special-mode constructor. It does not notify
     * the RecyclerView, so the caller must call a notify method afterwards for the new rows to
     * appear.
     */
    public void appendData(PageModel questionlists){
        this.questionList.addAll(questionlists.getDataList());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer rows get only their label and click listener; returning early keeps the
        // mode-specific casts below from running on a FootViewHolder.
        if (getItemViewType(position)==footViewType){
            FootViewHolder footViewHolder=(FootViewHolder)holder;
            footViewHolder.footText.setText("继续加载");
            footViewHolder.footText.setOnClickListener(this);
            return;
        }
//      碎片化学霸
        if ("tiny".equals(adapterType)){
            TinyViewHolder viewHolder = (TinyViewHolder)holder;
            viewHolder.titleView.setText(courseList.get(position).getName());// 标题
            viewHolder.nameView.setText(courseList.get(position).getCategory());// 科目
            viewHolder.teacherView.setText(courseList.get(position).getTeacher());// 教师
            // The course id travels in the tag, so onClick can pass it to the listener without
            // knowing the position.
            viewHolder.itemContainer.setTag(courseList.get(position).getMicroCourseId());
            viewHolder.itemContainer.setOnClickListener(this);
        }
//      专项练习
        if("special".equals(adapterType)){
            SpecialViewHolder special = (SpecialViewHolder)holder;
            // Stem and options both go through HtmlLabelUtil.formatHtml and then Html.fromHtml, so
            // their markup shows as styled text.
            special.choiceView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(questionList.get(position).getOptionDescribe())));// 答案选项
            special.titleView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(questionList.get(position).getStem())));// 问题题目
            special.sourceView.setText("来源"+questionList.get(position).getSource());//来源
            special.itemContainer.setTag(questionType==2?questionList.get(position).getQuestionId():questionList.get(position).getQuestionSimpleId());
            special.itemContainer.setOnClickListener(this);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // foot_view is inflated on every call but returned only for the footer type. Its root must
        // be a TextView, because FootViewHolder casts the item view to one.
        View view  = inflater.inflate(R.layout.foot_view,parent,false);
        if (viewType==footViewType){
            footTag="foot";
            return new FootViewHolder(view,footViewType);
        }
        if (viewType==normalViewType){
//          碎片化学霸
            if ("tiny".equals(adapterType)){
                View tinyview=LayoutInflater.from(context).inflate(R.layout.search_tiny,null);
                return new TinyViewHolder(tinyview);
            }
//            专项练习
            if("special".equals(adapterType)){
                View specialview=LayoutInflater.from(context).inflate(R.layout.search_special,null);
                return new SpecialViewHolder(specialview);
            }
        }
        // Reached only for an unknown adapterType, for which getItemCount already returns 0, so no
        // rows request a holder.
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;

    }
    public void setOnMoreListener(OnMoreListener onMoreListener){
        moreListener=onMoreListener;
    }

    @Override
    public int getItemCount() {
        if ("tiny".equals(adapterType)){
            // Tiny mode shows at most 20 rows. With 25 courses the count is 20, and
            // getItemViewType turns index 19 into the footer.
            return courseList.size()>20?20:courseList.size();
        }
        if("special".equals(adapterType)){
            // Special mode adds one footer row once 20 or more questions are held. For example, 20
            // questions give 21 rows with index 20 as the footer, while 15 questions give 15 rows
            // and no footer.
            return questionList.size()<20?questionList.size():questionList.size()+1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The course list is checked first, and a non-empty one makes index 19 the footer.
        if (courseList!=null&&!(courseList.size()==0)){
            if (position==19){
                return footViewType;
            }
            return normalViewType;
        }
        if (questionList!=null&&!(questionList.size()==0)){
            if (questionList.size()<20){
                return normalViewType;
            }
            // Only the position equal to the list size, one past the last question, is the footer.
            if (position+1>questionList.size()){
                return footViewType;
            }
            return normalViewType;
        }
        return normalViewType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_special://专项练习条目
            case R.id.rl_all_title:// 碎片化学霸条目
                if (itemClickListener!=null){
                    // The tag is unboxed to int, so both item containers must be tagged with a
                    // non-null Integer id.
                    itemClickListener.onItem1Click(v,(int) (v.getTag()));
                }
                break;
            case R.id.tv_foot://继续加载
                if (moreListener!=null){
                    // A footer tap only signals the listener; fetching the next page and calling
                    // appendData are left to it.
                    moreListener.onItem1Click(v);
                }
        }
    }

//专项练习
    private class SpecialViewHolder extends ViewHolder{
        public TextView sourceView;
        public TextView choiceView;
        public TextView titleView;
        public RelativeLayout itemContainer;

        public SpecialViewHolder(View view) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.tv_source_special);
            choiceView = (TextView) view.findViewById(R.id.tv_choice_special);
            titleView = (TextView) view.findViewById(R.id.tv_title_special);
            itemContainer=(RelativeLayout)view.findViewById(R.id.all_special);
        }
    }

//    碎片化学霸
    private class TinyViewHolder extends ViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView teacherView;
        private RelativeLayout itemContainer;

        public TinyViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_search_title);
            nameView = (TextView) view.findViewById(R.id.tv_search_name);
            teacherView = (TextView) view.findViewById(R.id.tv_search_teacher);
            itemContainer = (RelativeLayout) view.findViewById(R.id.rl_all_title);
        }
    }

    /**
     * Common base type that lets one adapter return course, question and footer holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

// 加载更多
    private class FootViewHolder extends ViewHolder{
        public TextView footText;

        public FootViewHolder(View itemView,int itemViewType) {
            super(itemView);
            footText=((TextView)itemView);
        }
    }

    /**
     * Receives the tapped view and the id from its tag: a course id in tiny mode, or a question id
     * in special mode.
     */
    public interface OnItemClickListener {
        void onItem1Click(View v,int courseId);
    }
    public interface OnMoreListener{
        void onItem1Click(View v);
    }

}
