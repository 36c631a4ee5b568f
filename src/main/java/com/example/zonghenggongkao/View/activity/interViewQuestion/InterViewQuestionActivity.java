/*
 * Shows a set of interview questions as swipeable pages and records the user's place when the page
 * is closed. initUi builds the views and applies the saved day or night colours. loadData fetches
 * the question set from the URL picked by the "type" extra. The response is read twice: once to
 * count the questions for the "n/total" label, then again to build one page per question and jump
 * to the remembered question. The function popup switches the theme and text size by posting
 * sticky EventBus events and saving the theme flag. Back, from the button or the system key,
 * uploads the current question id before closing.
 */
package com.example.zonghenggongkao.View.activity.interViewQuestion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.interViewBean.InterViewQuestionBean;
import com.example.zonghenggongkao.Bean.interViewBean.InterViewTextSize;
import com.example.zonghenggongkao.Bean.interViewBean.QuestionMaterialBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.DensityUtils;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.Fragment.InterViewQuestionFragment;
import com.example.zonghenggongkao.View.activity.newTopic.Fragments.TopicPageAdapter;
import com.example.zonghenggongkao.View.activity.newTopic.PaintViewFragment;
import com.example.zonghenggongkao.View.activity.newTopic.BooleanHolder;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 面试答题主页
 */
public class InterViewQuestionActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton backBtn,answerCardBtn,functionBtn;
    private TextView sortTv;
    private ViewPager2 viewPager2;
    private Context context = this;
    /**
     * contentId is the "id" extra, used in every request URL. rememberId is the question id the
     * server returns as the last place, used to pick the starting page.
     */
    private int contentId,rememberId;
    /**
     * questionType is overwritten on each loop pass with the current item's "type" and has no
     * meaning between calls.
     */
    private String sourceType,questionType;
    /**
     * Kept index-for-index with q_list: page i shows question i, so the current ViewPager2 item
     * can be used directly as an index into q_list.
     */
    private List<Fragment> questionFrags = new ArrayList<>();
    private TopicPageAdapter viewPageAdapter;
    /**
     * Raw top-level items from the response; each is turned back into a string and parsed again,
     * because material groups and single questions have different shapes.
     */
    private List<?> abstractQuestions;
    private List<InterViewQuestionBean.AbstractQuestionsBean> simpleQuestions;
    private InterViewQuestionBean questionBean;

    /**
     * Raw response text, passed unchanged to the catalog screen.
     */
    private String json = "";//接口解析字段
    /**
     * Counted while reading the response and never reset, so it assumes the data is loaded once
     * per activity.
     */
    private int totalNum = 0;//题目总数量
    private List<InterViewQuestionBean.AbstractQuestionsBean> q_list = new ArrayList<>();//试题集合
    /**
     * Index of the page to open first; stays 0 when rememberId matches no question.
     */
    private int postion = 0;
    private boolean isDark = false;
    private RelativeLayout top_rela, mian_rela;
    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle bundle) {
        // Phones are locked to portrait; tablets keep whatever orientation the system allows.
        if(!DeviceUtils.isTablet(InterViewQuestionActivity.this)){//判断是否是平板
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_inter_view_question);
        // Registered so that syncRecord can close this screen through ActivityStack.removeByClass.
        ActivityStack.getInstance().push(this);
        backBtn = findViewById(R.id.ib_back);
        answerCardBtn  = findViewById(R.id.ib_answer_card);
        backBtn.setOnClickListener(this);
        answerCardBtn.setOnClickListener(this);
        viewPager2 = findViewById(R.id.interview_vp);
        // Called before any adapter is set, so pages restored after a configuration change do not
        // clash with the newly built fragments.
        TopicPageAdapter.dropRestoredPages(viewPager2, getSupportFragmentManager());
        sortTv = findViewById(R.id.tv_sort);

        functionBtn = findViewById(R.id.ib_function);
        functionBtn.setOnClickListener(this);
        mian_rela = findViewById(R.id.rela_interview);
        top_rela = findViewById(R.id.rela_top);

        contentId = getIntent().getIntExtra("id",0);//试题唯一标识
        // Must be "special", "search" or "material" to get a request URL; it also hides the answer
        // card for "search".
        sourceType = getIntent().getStringExtra("type");//查询试题类型(search,special,material)

        // Missing preference defaults to the light theme.
        isDark = (boolean) SharedPrefsUtil.get(context,"isDark",false);
        if(isDark){
            applyDarkTheme();
        }else {
            applyLightTheme();
        }
    }

    @Override
    protected void loadData() {
        getQuesionData();
    }

    //获取试题
    public void getQuesionData() {
        // The request is started by setContext; this method only describes it, and handleResponse
        // then runs with the body.
        new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // Any other type yields an empty URL.
                if(sourceType.equals("special")){
                    return ApiUrls.INTERVIEW_SPECIAL_URL + contentId;
                }else if(sourceType.equals("search")){
                    return ApiUrls.INTERVIEW_SEARCH_URL + contentId;
                }else if(sourceType.equals("material")){
                    return ApiUrls.INTERVIEW_MATERIAL_URL + contentId;
                }else {
                    return "";
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                json = response;
                // rememberId comes from the same response, so the starting page is known before
                // the pages are built.
                questionBean = JSON.parseObject(response,InterViewQuestionBean.class);
                abstractQuestions = questionBean.getAbstractQuestions();
                rememberId = questionBean.getRememberId();
                // Counts only items of type "interviewQuestion": at top level, or inside a
                // "material" group. Example: one material group holding three sub-questions, two
                // of them "interviewQuestion", plus one top-level question gives totalNum 3 and
                // the label "1/3". Items of any other type are not counted.
                for(int i=0;i<abstractQuestions.size();i++){
                    JSONObject object = JSON.parseObject(abstractQuestions.get(i).toString());
                    questionType = object.getString("type");
                    if(questionType.equals("material")){
                        // This local list hides the simpleQuestions field, which is filled only in
                        // QuestionList.
                        List<InterViewQuestionBean.AbstractQuestionsBean> simpleQuestions = JSON.parseObject(abstractQuestions.get(i).toString(),InterViewQuestionBean.MaterialQuestionBean.class).getAbstractSimpleQuestions();
                        for (int j = 0; j < simpleQuestions.size(); j++) {
                            if (simpleQuestions.get(j).getType().equals("interviewQuestion")){
                                totalNum++;
                            }
                        }
                    }else if(questionType.equals("interviewQuestion")){
                        totalNum++;
                    }
                }
                // Set before the pager exists; the page-change callback keeps it current
                // afterwards.
                sortTv.setText("1/"+totalNum);
                QuestionList();
            }
        }.setContext(context);
    }


    /**
     * Builds the pages in response order, so page numbers match the order used by the count above.
     */
    private void QuestionList() {
        for(int i=0;i<abstractQuestions.size();i++){
            JSONObject object = JSON.parseObject(abstractQuestions.get(i).toString());
            questionType = object.getString("type");

            //获取材料类型信息
            if(questionType.equals("material")){
                String questionMaterial = object.getString("questionMaterial");//试题信息
                // Every sub-question in a material group gets a page, whatever its own type, and
                // each one is given the group's shared material.
                simpleQuestions = JSON.parseObject(abstractQuestions.get(i).toString(),InterViewQuestionBean.MaterialQuestionBean.class).getAbstractSimpleQuestions();
                QuestionMaterialBean material = JSON.parseObject(questionMaterial, QuestionMaterialBean.class);
                for(int j=0;j<simpleQuestions.size();j++){
                    InterViewQuestionFragment frag = new InterViewQuestionFragment(context,simpleQuestions.get(j), questionType,material);
                    q_list.add(simpleQuestions.get(j));
                    questionFrags.add(frag);
                }
            }else if(questionType.equals("interviewQuestion")){
                // A stand-alone question gets a page without material.
                InterViewQuestionBean.AbstractQuestionsBean bean = JSON.parseObject(abstractQuestions.get(i).toString(), InterViewQuestionBean.AbstractQuestionsBean.class);
                InterViewQuestionFragment frag = new InterViewQuestionFragment(context,bean, questionType);
                q_list.add(bean);
                questionFrags.add(frag);
            }
        }
        // Linear search for the first question whose id equals rememberId. Example: if the third
        // question has that id, postion becomes 2 and the pager opens on the label "3/total".
        for(int u=0;u<q_list.size();u++){
            if(q_list.get(u).getQuestionSimpleId()==rememberId){
                postion=u;
                break;
            }
        }
        setViewPagerListener();
    }

    /**
     * 监听ViewPager改变事件
     */
    private void setViewPagerListener(){
        // Built only after questionFrags is complete; pages added later would not be seen without
        // notifying the adapter.
        viewPageAdapter = new TopicPageAdapter(getSupportFragmentManager(),getLifecycle(), questionFrags);
        viewPager2.setAdapter(viewPageAdapter);
        // Registered before the jump below, so moving to the remembered page also updates the
        // label.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages are 0-based and the label is 1-based: position 4 shows "5/total".
                sortTv.setText((position + 1) + "/" + totalNum);
            }
        });
        viewPager2.setCurrentItem(postion);
    }

    /**
     * 日间模式配色
     */
    public void applyLightTheme() {
        // Same colours as applyDarkTheme's targets; both methods must touch the same views so
        // switching fully repaints them.
        top_rela.setBackgroundResource(R.color.colorTextChecked);
        mian_rela.setBackgroundResource(R.color.colorTextChecked);
        backBtn.setBackgroundResource(R.color.colorTextChecked);
        viewPager2.setBackgroundResource(R.color.colorWhite);
    }

    /**
     * 夜间模式配色
     */
    public void applyDarkTheme() {
        top_rela.setBackgroundResource(R.color.colorDark_back);
        mian_rela.setBackgroundResource(R.color.colorDark_back);
        backBtn.setBackgroundResource(R.color.colorDark_back);
        viewPager2.setBackgroundResource(R.color.colorDark);
    }

    /**
     * 切换到指定位置
     * @param q_id 题目序号(从1开始)
     */
    public void setCurrentQuestion(int q_id) {
        // Converts the 1-based number to a pager index: q_id 3 opens item 2. A value below 1 gives
        // a negative index.
        viewPager2.setCurrentItem(q_id - 1);//当前显示的fragment
        // Rebinds the pages after the jump.
        viewPageAdapter.notifyDataSetChanged();//更新viewpager2数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                syncRecord();
                break;
            case R.id.ib_answer_card:
                // The catalog is not offered for search results. For the other types it receives
                // the raw JSON and rebuilds its list from that.
                if(!sourceType.equals("search")){
                    Intent intent = new Intent(context,InterViewCataLogActivity.class);
                    intent.putExtra("data",json);
                    startActivity(intent);
                }
                break;
            case R.id.ib_function:
                View view = View.inflate(context,R.layout.more_popwindow,null);
                // The final true makes the popup focusable, so a touch outside or Back closes it
                // before reaching the activity.
                final PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                final ImageView view_text = view.findViewById(R.id.iv_font);
                final ImageView view_small = view.findViewById(R.id.iv_fontsmall);
                final ImageView view_big = view.findViewById(R.id.iv_fontbig);
                LinearLayout paper_class = view.findViewById(R.id.linear_paper);
                TextView paper_title = view.findViewById(R.id.tv_paper);
                LinearLayout sc_class = view.findViewById(R.id.linear_favorite);
                final ImageView sc_img = view.findViewById(R.id.iv_sc);
                final TextView sc_title = view.findViewById(R.id.tv_sc);
                LinearLayout pattern_class = view.findViewById(R.id.linear_pattern);
                final ImageView pattern_img = view.findViewById(R.id.iv_day);
                final TextView pattern_title = view.findViewById(R.id.tv_day);
                // The favourite row is hidden and its listener below does nothing.
                sc_class.setVisibility(View.GONE);//隐藏收藏按钮

                // The row shows the mode it will switch to, not the current one.
                if (isDark) {
                    pattern_title.setText("日间模式");
                    pattern_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_day));
                } else {
                    pattern_title.setText("夜间模式");
                    pattern_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_night));
                }
                // Shifted 60dp left and 20dp down from the function button's lower-left corner.
                pw.showAsDropDown(functionBtn, -DensityUtils.dp2px(60), DensityUtils.dp2px(20));

                pattern_class.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each branch flips isDark, repaints this screen, then posts the new value
                        // as a sticky event, so pages created later still receive it. It also
                        // saves the value so the next launch starts in the same mode.
                        if (isDark) {//当前是夜间模式则改为日间
                            pattern_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_night));
                            pattern_title.setText("夜间模式");
                            isDark = false;
                            applyLightTheme();
                            EventBus.getDefault().postSticky(new BooleanHolder(isDark));
                            SharedPrefsUtil.put(context, "isDark", isDark);
                        } else {
                            pattern_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_day));
                            pattern_title.setText("日间模式");
                            isDark = true;
                            applyDarkTheme();
                            EventBus.getDefault().postSticky(new BooleanHolder(isDark));
                            SharedPrefsUtil.put(context, "isDark", isDark);
                        }
                    }
                });
                sc_class.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The stored text size is read only to highlight the current choice: 12 is small,
                // 14 is medium, and any other value is shown as large. The buttons below post 12,
                // 14 or 16 as sticky events, and the question pages store the size under this key.
                int textName = (int) SharedPrefsUtil.get(context,"InterViewFragment",14);
                // Only the matching button gets the selected background; the others keep their
                // layout background.
                if (textName== 12) {//小
                    view_small.setBackgroundResource(R.drawable.newtopic_font_w);
                } else if (textName == 14) {//中
                    view_text.setBackgroundResource(R.drawable.newtopic_font_w);
                } else {//大
                    view_big.setBackgroundResource(R.drawable.newtopic_font_w);
                }
                // Each size button marks itself selected, clears the other two and posts its size
                // as a sticky event. Nothing here saves the choice; that is left to whoever
                // receives the event.
                view_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_text.setBackgroundResource(R.drawable.newtopic_font_w);
                        view_big.setBackgroundResource(R.drawable.newtopic_font_y);
                        view_small.setBackgroundResource(R.drawable.newtopic_font_y);
                        EventBus.getDefault().postSticky(new InterViewTextSize(14));
                    }
                });
                view_big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_big.setBackgroundResource(R.drawable.newtopic_font_w);
                        view_text.setBackgroundResource(R.drawable.newtopic_font_y);
                        view_small.setBackgroundResource(R.drawable.newtopic_font_y);
                        EventBus.getDefault().postSticky(new InterViewTextSize(16));
                    }
                });
                view_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_small.setBackgroundResource(R.drawable.newtopic_font_w);
                        view_text.setBackgroundResource(R.drawable.newtopic_font_y);
                        view_big.setBackgroundResource(R.drawable.newtopic_font_y);
                        EventBus.getDefault().postSticky(new InterViewTextSize(12));
                    }
                });
                paper_class.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds a drawing layer over this screen in paint_frame with the tag
                        // "paper", then closes the popup. Every tap adds another fragment.
                        getSupportFragmentManager().beginTransaction().add(R.id.paint_frame, new PaintViewFragment(), "paper").commit();
                        pw.dismiss();
                    }
                });
                break;
        }
    }

    /**
    * 上传当前答题位置，并关闭页面
    */
    private void syncRecord(){
        // With no questions, because none have loaded or the set is empty, there is no current
        // question to report, so the screen just closes.
        if(q_list.isEmpty()){
            ActivityStack.getInstance().removeByClass(InterViewQuestionActivity.class);
            return;
        }
        new NetRequest("get") {
            @Override
            public String getUrl() {
                // Uses the page shown at send time, through the index match between q_list and the
                // pages.
                String questionId = q_list.get(viewPager2.getCurrentItem()).getQuestionSimpleId()+"";
                int id = contentId;
                return ApiUrls.INTERVIEW_RECORD_URL + id + "&questionId=" + questionId;
            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            protected void onSuccess(String response) {

            }
        }.setContext(context);
        // The page closes at once; the record is sent on its own, so a failed upload does not
        // keep the user on the page.
        ActivityStack.getInstance().removeByClass(InterViewQuestionActivity.class);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen is closed only by syncRecord, so the back key also
        // uploads the position.
        syncRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the theme and text-size events posted from the popup so they do not reach screens
        // opened later. This also removes every other sticky event on the default bus.
        EventBus.getDefault().removeAllStickyEvents();
        // Guarded because the shown code never registers this activity with the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
