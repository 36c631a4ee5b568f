/*
 * Shows one evaluation row per teacher, each with four star ratings and a free-text remark. If a
 * row's detail already has a star value or a remark, that value is shown read-only. A missing
 * value leaves the control open, and each change is reported to the listeners with the row
 * position so the caller can store it. Data arrives through setDetails, which redraws the list.
 * The view holder keeps the remark box's original key listener and its current text watcher, so a
 * recycled row can switch between read-only and editable.
 */
package com.example.zonghenggongkao.View.activity.newTopic.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.zonghenggongkao.Bean.bean.Evaluation;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.utilView.MyRelativeLayout;

import java.util.List;

public class MyTeacherAdapter extends BaseAdapter {

    private Context context;
    private List<Evaluation.EvaluationDetail> details;
    private LayoutInflater inflater;

    class TeacherViewHolder {
        RatingBar mannerRating, contentRating, homeworkRating, timeRating;
        EditText remarkEdit;
        TextView teacherNameText;
        MyRelativeLayout remarkContainer;
        LinearLayout timeLayout, mannerLayout,contentLayout,homeworkLayout;
        /**
         * Original key listener of the remark box, saved when the holder is built so it can be
         * restored after a read-only row has set it to null.
         */
        KeyListener remarkKeyListener;
        /**
         * Watcher currently attached to the remark box, kept so the next bind can remove it.
         */
        TextWatcher remarkWatcher;

        TeacherViewHolder(View view) {
            mannerRating = view.findViewById(R.id.rating_manner);
            mannerLayout = view.findViewById(R.id.ll_manner);
            contentRating = view.findViewById(R.id.rating_content);
            contentLayout = view.findViewById(R.id.ll_content);
            homeworkRating = view.findViewById(R.id.rating_home_work);
            homeworkLayout = view. findViewById(R.id.ll_home_work);
            timeRating = view.findViewById(R.id.rating_time);
            timeLayout = view.findViewById(R.id.ll_time);
            remarkEdit = view.findViewById(R.id.remark_teacher);
            remarkKeyListener = remarkEdit.getKeyListener();
            remarkContainer = view.findViewById(R.id.rl_remark_teacher);
            teacherNameText = view.findViewById(R.id.tv_teacher_name);
        }
    }

    public MyTeacherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDetails(List<Evaluation.EvaluationDetail> details) {
        this.details = details;
        // Redraws every row from the new list; a null list gives a count of zero.
        notifyDataSetChanged();
    }

    private OnTeacherClickListener teacherClickListener = null;
    private OnEditContentClick editContentClickListener = null;

    public interface OnEditContentClick {
        void onEditInput(String value, int index);
    }

    public void setOnEditContentClickListener(OnEditContentClick listener) {
        this.editContentClickListener = listener;
    }

    public interface OnTeacherClickListener {
        void onContentClick(RatingBar ratingBar, float v, int index);

        void onHomeWorkClick(RatingBar ratingBar, float v, int index);

        void onMannerClick(RatingBar ratingBar, float v, int index);

        void onTimeClick(RatingBar ratingBar, float v, int index);

    }

    public void setOnTeacherClickListener(OnTeacherClickListener listener) {
        this.teacherClickListener = listener;
    }

    @Override
    public int getCount() {
        if (details != null && details.size() != 0)
            return details.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it; the holder is built once here from
            // the new view.
            convertView = inflater.inflate(
                    R.layout.itme_teacher,
                    parent, false);
            convertView.setTag(new TeacherViewHolder(convertView));
        }
        if (details == null && details.size() == 0) return convertView;

        final TeacherViewHolder holder = (TeacherViewHolder) convertView.getTag();
        String teacherName = details.get(position).getTeacherName();
        // Builds the row prompt around the teacher's name.
        holder.teacherNameText.setText("给" + teacherName + "老师一个评价吧");
        // Tapping anywhere in the remark area focuses and enables the edit box and asks the input
        // method to show the keyboard; the flag value 2 is InputMethodManager.SHOW_FORCED.
        holder.remarkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                holder.remarkEdit.requestFocus();
                holder.remarkEdit.setEnabled(true);
                inputManager.showSoftInput(holder.remarkEdit, 2);
            }
        });


        // A stored content star makes the bar read-only at that value. Without one, the bar is
        // enabled and reset to zero, because a recycled view could still show another row's
        // rating.
        if(details.get(position).getContentStar()!=null){
            holder.contentRating.setRating(details.get(position).getContentStar());
            holder.contentRating.setEnabled(false);

        }else{
            holder.contentRating.setEnabled(true);
            holder.contentRating.setRating(0);
            holder.contentRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                    holder.contentRating.getRating();
                    // Only user changes get through. The setRating call below fires this listener
                    // again with fromUser false, and this check ignores it. The value is rounded
                    // to the nearest whole star, so 3.5 becomes 4 and 2.4 becomes 2, and it is
                    // sent with the row position.
                    if (teacherClickListener != null&&b) {
                        float rounded = (int) (v + 0.5F);
                        ratingBar.setRating(rounded);
                        teacherClickListener.onContentClick(ratingBar, rounded, position);
                    }
                }
            });

        }

        // Same read-only or editable rule as the content rating; changes are reported through
        // onHomeWorkClick.
        if(details.get(position).getHomeworkStar()!=null){

            holder.homeworkRating.setRating(details.get(position).getHomeworkStar());
            holder.homeworkRating.setEnabled(false);
        }else{
            holder.homeworkRating.setEnabled(true);
            holder.homeworkRating.setRating(0);
            holder.homeworkRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    holder.homeworkRating.getRating();
                    if (teacherClickListener != null&&b) {
                        float rounded = (int) (v + 0.5F);
                        ratingBar.setRating(rounded);
                        teacherClickListener.onHomeWorkClick(ratingBar, rounded, position);
                    }
                }
            });

        }

        // The attitude star drives the manner bar; changes are reported through onMannerClick.
        if (details.get(position).getAttitudeStar()!=null){
            holder.mannerRating.setRating(details.get(position).getAttitudeStar());
            holder.mannerRating.setEnabled(false);
        }else{
            holder.mannerRating.setEnabled(true);
            holder.mannerRating.setRating(0);
            holder.mannerRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    holder.mannerRating.getRating();
                    if (teacherClickListener != null&&b) {
                        float rounded = (int) (v + 0.5F);
                        ratingBar.setRating(rounded);
                        teacherClickListener.onMannerClick(ratingBar, rounded, position);
                    }
                }
            });

        }

        // The on-time star drives the time bar; changes are reported through onTimeClick.
        if (details.get(position).getOnTimeStar() != null){


            holder.timeRating.setRating(details.get(position).getOnTimeStar());
            holder.timeRating.setEnabled(false);

        }else {
            holder.timeRating.setEnabled(true);
            holder.timeRating.setRating(0);

            holder.timeRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    holder.timeRating.getRating();
                    if (teacherClickListener != null&&b) {

                        float rounded = (int) (v + 0.5F);
                        ratingBar.setRating(rounded);
                        teacherClickListener.onTimeClick(ratingBar, rounded, position);
                    }
                }
            });

        }


        // The old watcher must be removed before the setText calls below. Otherwise the reset text
        // of a recycled view would be reported with the previous row's position.
        if (holder.remarkWatcher != null) {
            holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
            holder.remarkWatcher = null;
        }
        // An existing remark is shown read-only by removing the key listener, while the container
        // stays enabled.
        if (details.get(position).getContent() != null) {

            holder.remarkContainer.setEnabled(true);
            holder.remarkEdit.setText(details.get(position).getContent());
            holder.remarkEdit.setKeyListener(null);
        } else {
            holder.remarkEdit.setText("");
            // Restores the saved key listener so that a recycled row that was read-only becomes
            // editable again.
            holder.remarkEdit.setKeyListener(holder.remarkKeyListener);
            // Each bind without a remark sets the single watcher of this edit box. The watcher
            // reports the full text with the row position after every change.
            holder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editContentClickListener != null) {
                        editContentClickListener.onEditInput(editable.toString(), position);
                    }
                }
            };
            holder.remarkEdit.addTextChangedListener(holder.remarkWatcher);
        }


        // extra right padding on screens with density 2.75
        float density = context.getResources().getDisplayMetrics().density;
        // Exact float comparison. On such a screen the right padding of each rating row is
        // (int)(2.75 * 25 + 0.5) = 69 pixels.
        if (density == 2.75) {
            int i = (int) (density * 25 + 0.5);
            holder.timeLayout.setPadding(0, 0, i, 0);
            holder.homeworkLayout.setPadding(0, 0, i, 0);
            holder.contentLayout.setPadding(0, 0, i, 0);
            holder.mannerLayout.setPadding(0, 0, i, 0);
        }


        return convertView;
    }
}
