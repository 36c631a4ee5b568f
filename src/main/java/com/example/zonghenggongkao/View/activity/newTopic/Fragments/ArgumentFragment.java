/*
 * Shows one page of a question set, either a block of material text or a short-answer question
 * with its stem, parse, source, knowledge point and a button that shows or hides the parsing area.
 * The constructor used picks which page it is, and onCreateView inflates the matching layout. The
 * starting text size and dark setting come from SharedPrefsUtil. Later changes arrive as sticky
 * EventBus events, BooleanHolder for dark mode and TextSizeEvent for size. The fragment registers
 * for them in onViewCreated and unregisters in onDestroy, and each accepted size is saved back so
 * new pages start with it.
 */
package com.example.zonghenggongkao.View.activity.newTopic.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.zonghenggongkao.Bean.question.QuestionMaterial;
import com.example.zonghenggongkao.Bean.question.ShortAnswerQuestion;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.HtmlLabelUtil;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.View.activity.newTopic.BooleanHolder;
import com.example.zonghenggongkao.View.activity.newTopic.TextSizeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint check is suppressed because the page gets its data through constructors with arguments
 * rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class ArgumentFragment extends Fragment {

    /**
     * 1 means a material page and 2 a question page; only the question constructor sets 2, and
     * every view-touching method branches on it.
     */
    private int mode = 1;
    /**
     * Supplied by the host's constructor call and used for both preference access and resource
     * lookups.
     */
    private Context context;
    /**
     * Only one of material and question is set, matching mode; the other stays null.
     */
    QuestionMaterial material;
    ShortAnswerQuestion question;
    /**
     * Only the views of the layout for the current mode are assigned, so the views of the other
     * mode stay null.
     */
    private TextView materialContentView, questionView, answerView, sourceView, testView, parsingView;
    private RelativeLayout answerLayout;
    private int textSize;
    private boolean isDark;





    /**
     * Being sticky, the latest BooleanHolder is delivered as soon as the fragment registers, so a
     * page created after a theme switch still gets it; the colour pairs match those in
     * onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void changeDark(BooleanHolder holder){
        // A material page has no answerLayout or parsingView, so it ignores the event.
        if (mode != 2) {
            return;
        }
        if (holder.value){
            answerLayout.setBackgroundResource(R.drawable.bg_dark_press);
            parsingView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
        }else {
            answerLayout.setBackgroundResource(R.drawable.bg_identify_yellow_press);
            parsingView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }



    /** For the system after a recreation; its host drops that copy (see TopicPageAdapter.dropRestoredPages). */
    public ArgumentFragment() {
    }

    /**
     * Material page: mode stays at its default of 1.
     */
    public ArgumentFragment(QuestionMaterial material, Context context) {
        this.context = context;
        this.material = material;
    }
    /**
     * Question page: mode becomes 2, which the view and event methods rely on.
     */
    public ArgumentFragment(ShortAnswerQuestion question,Context context) {
        this.mode = 2;
        this.context = context;
        this.question = question;
    }
    /**
     * This and the three favourite accessors read the question, so they apply to question pages
     * only; on a material page question is null.
     */
    public int getQuestionId() {
        return question.getQuestionId();
    }
    public int getRelateId() {
        return question.getRelateId();
    }
    public boolean isFavorite() {
        return question.getFavorite();
    }
    public void setFavorite(boolean f){
        question.setFavorite(f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens once the views exist and is guarded because the view can be recreated
        // while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Pairs with the guarded registration in onViewCreated, so each fragment is removed from
     * EventBus once when it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored values are cast directly, so the preference must hold an Integer and a
        // Boolean; 15 is the starting size when nothing is saved and is one of the sizes update
        // accepts.
        textSize = (int) SharedPrefsUtil.get(context, "TiKuFragment", 15);
        isDark = (boolean) SharedPrefsUtil.get(context, "isDark", false);
        // Material page: only the description is shown, rendered from HTML after HtmlLabelUtil
        // formats it.
        if (mode == 1) {
            final View view = inflater.inflate(R.layout.argument_content_fragment, container, false);
            materialContentView = view.findViewById(R.id.tv_material_content);
            materialContentView.setTextSize(textSize);
            materialContentView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(material.getDescribe())));
            return view;
        }else {
            final View view=inflater.inflate(R.layout.argument_question_fragment, container, false);
            questionView = view.findViewById(R.id.tv_question);
            parsingView = view.findViewById(R.id.tv_parsing);
            answerView = view.findViewById(R.id.tv_answer);
            sourceView = view.findViewById(R.id.tv_source);
            testView = view.findViewById(R.id.tv_test);
            answerLayout = view.findViewById(R.id.rl_answer);
            LinearLayout parsingLayout = view.findViewById(R.id.linear_parsing);
            // Sets the starting theme from the saved flag; changeDark later applies the same two
            // colour pairs when the flag changes.
            if (isDark){
                answerLayout.setBackgroundResource(R.drawable.bg_dark_press);
                parsingView.setTextColor(context.getResources().getColor(R.color.colorTextHui));
            }else {
                answerLayout.setBackgroundResource(R.drawable.bg_identify_yellow_press);
                parsingView.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Only these four views are resized; parsingView keeps its layout size.
            questionView.setTextSize(textSize);
            answerView.setTextSize(textSize);
            sourceView.setTextSize(textSize);
            testView.setTextSize(textSize);

            questionView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getStem())));
            answerView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getParse())));
            sourceView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getSource())));
            testView.setText(Html.fromHtml(HtmlLabelUtil.formatHtml(question.getKnowledgeName())));

            parsingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own label serves as the open or closed state: the "view" label
                    // expands the parsing layout and the "collapse" label hides it, and any other
                    // text makes the click do nothing.
                    if (parsingView.getText().equals("查看解析")) {
                        parsingView.setText("收起解析");
                        parsingLayout.setVisibility(View.VISIBLE);
                    } else if (parsingView.getText().equals("收起解析")) {
                        parsingView.setText("查看解析");
                        parsingLayout.setVisibility(View.GONE);
                    }
                }
            });

            return view;
        }
    }
    /**
     * Only sizes 13, 15 and 17 are applied and saved, and any other size is ignored. For example,
     * an event of 17 on a question page sets the four text views to 17 and stores 17 under
     * "TiKuFragment", so the next page's onCreateView starts at 17. Because the event is sticky,
     * the last posted size is also applied when a page registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void update(TextSizeEvent event){
        if (event.getSize() == 13) {
            if (mode == 1){
                materialContentView.setTextSize(event.getSize());
            }else {
                questionView.setTextSize(event.getSize());
                answerView.setTextSize(event.getSize());
                sourceView.setTextSize(event.getSize());
                testView.setTextSize(event.getSize());
            }

            // The old value is removed before the new size is put, and the key is the same one
            // onCreateView reads.
            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 15) {
            if (mode == 1){
                materialContentView.setTextSize(event.getSize());
            }else {
                answerView.setTextSize(event.getSize());
                questionView.setTextSize(event.getSize());
                sourceView.setTextSize(event.getSize());
                testView.setTextSize(event.getSize());
            }

            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        } else if (event.getSize() == 17) {
            if (mode == 1){
                materialContentView.setTextSize(event.getSize());
            }else {
                questionView.setTextSize(event.getSize());
                sourceView.setTextSize(event.getSize());
                answerView.setTextSize(event.getSize());
                testView.setTextSize(event.getSize());
            }

            SharedPrefsUtil.remove(context, "TiKuFragment");
            SharedPrefsUtil.put(context, "TiKuFragment", event.getSize());
        }
    }

}
