/*
 * Shows a five-column grid of question numbers built from the JSON in the launching intent's
 * "data" extra. A tap tells the InterViewQuestionActivity found on ActivityStack which question to
 * show. initUi sets the layout, finds the views, then builds the list and adapter, and gives the
 * RecyclerView its GridLayoutManager last.
 */
package com.example.zonghenggongkao.View.activity.interViewQuestion;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zonghenggongkao.Bean.interViewBean.InterViewQuestionBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.adapter.InterViewCatalogAdapter;

import java.util.ArrayList;
import java.util.List;

public class InterViewCataLogActivity extends BaseActivity {
    /**
     * Field initialisers run after the activity object exists, so this refers to the activity
     * itself.
     */
    private Context context=this;
    private ImageButton ib_back;
    private TextView tv_catalog;
    private RecyclerView rcv_catalog;
    private InterViewCatalogAdapter myAdapter;
    /**
     * The flattened question list shared with the adapter; one grid cell per entry.
     */
    private List<InterViewQuestionBean.AbstractQuestionsBean> abstractQuestionsBean=new ArrayList<>();
    /**
     * Raw entries of the parsed bean, typed only as List<?>.
     */
    private List<?> list;
    private String json;
    private InterViewQuestionActivity interViewQuestionActivity;
    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!DeviceUtils.isTablet(context)) {  //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_inter_view_cata_log);
        initViews();
        initData();
        // Five columns, so, for example, 12 questions fill two full rows and leave two cells on a
        // third.
        rcv_catalog.setLayoutManager(new GridLayoutManager(context, 5));

    }
    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InterViewCataLogActivity.this.finish();
    }

    private void initData(){
        // Precondition: an InterViewQuestionActivity must already be on ActivityStack, because the
        // tap handler calls it without a check.
        interViewQuestionActivity= (InterViewQuestionActivity) ActivityStack.getInstance().getActivity(InterViewQuestionActivity.class);
        json=getIntent().getStringExtra("data");
        InterViewQuestionBean interViewQuestionBean=com.alibaba.fastjson.JSON.parseObject(json,InterViewQuestionBean.class);
        list=interViewQuestionBean.getAbstractQuestions();
        // Flattens the questions: a material entry adds its sub-questions in order, an
        // interviewQuestion entry adds itself, and other types are skipped. For a material with 3
        // sub-questions followed by one interview question, the grid holds positions 0 to 3, and
        // the tapped one goes to setCurrentQuestion counted from 1.
        for (int i=0;i<list.size();i++){
            // Each raw entry is turned back into text and parsed once to read its type field, then
            // parsed again into the matching bean class.
            JSONObject ja=com.alibaba.fastjson.JSON.parseObject(list.get(i).toString());
            String type=ja.getString("type");
            if (type.equals("material")){
                InterViewQuestionBean.MaterialQuestionBean materialQuestionsBean=com.alibaba.fastjson.JSON.parseObject(list.get(i).toString(),InterViewQuestionBean.MaterialQuestionBean.class);
                List<InterViewQuestionBean.AbstractQuestionsBean> abstractQuestionsBeans=materialQuestionsBean.getAbstractSimpleQuestions();
                for (int j=0;j<abstractQuestionsBeans.size();j++){
                    InterViewQuestionBean.AbstractQuestionsBean question=abstractQuestionsBeans.get(j);
                    abstractQuestionsBean.add(question);
                }
            }else if(type.equals("interviewQuestion")){
                InterViewQuestionBean.AbstractQuestionsBean question= com.alibaba.fastjson.JSON.parseObject(list.get(i).toString(),InterViewQuestionBean.AbstractQuestionsBean.class);
                abstractQuestionsBean.add(question);
            }
        }
        myAdapter=new InterViewCatalogAdapter(context,abstractQuestionsBean);
        rcv_catalog.setAdapter(myAdapter);
        myAdapter.setOnTvNumberClick(new InterViewCatalogAdapter.OnTvNumberClick() {
            @Override
            public void onNumberItemClick(int position) {
                // Updates the question screen first, then passes this catalog to
                // ActivityStack.remove.
                interViewQuestionActivity.setCurrentQuestion(position + 1);
                ActivityStack.getInstance().remove(InterViewCataLogActivity.this);
            }
        });
    }
    private void initViews() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        // The back button finishes directly, without going through onBackPressed.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterViewCataLogActivity.this.finish();
            }
        });
        tv_catalog= (TextView) findViewById(R.id.tv_catalog);
        rcv_catalog= (RecyclerView) findViewById(R.id.rcv_catalog);
    }
}
