/*
 * Lists the exam papers of one province in a RecyclerView and opens the matching practice screen
 * when a paper is tapped. The title comes from the "name" extra, while the "Province" and "type"
 * extras (type defaults to 1) form the query in getUrl. The QuestionBankBtn switch stores an
 * is_Checked flag in SharedPreferences and refreshes the adapter. The adapter's click callback
 * passes its own isChecked value, which picks one of two activities for non-essay papers. Papers
 * are loaded from initView during initUi, and loadData does nothing.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.study.combo.PaperIndexModel;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.QuestionBankBtn;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyProvinceItemAdapter;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class ProvinceActivity extends BaseActivity {

	private TextView titleView;
	private ImageButton backButton;
	private RecyclerView recyclerView;
	private Context context;
	private MyProvinceItemAdapter adapter;
	private List<PaperIndexModel> papers;
	private QuestionBankBtn questionBtn;
    private boolean isChecked;
    private int type;
    /**
     * The preferences file is named "isChecked" and holds the boolean key "is_Checked", which both
     * switch callbacks write.
     */
    private SharedPreferences prefs;

	@Override
	protected void initUi(Bundle bundle) {
		context=this;
		if(!DeviceUtils.isTablet(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.province_activity);
		initView();
	}

	private void initView() {
		backButton=(ImageButton) findViewById(R.id.back_my);
        backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		questionBtn=(QuestionBankBtn) findViewById(R.id.question_btn);
		questionBtn.setPaintColor(getResources().getColor(R.color.questionBankColor));
        prefs = context.getApplicationContext().getSharedPreferences(
				"isChecked", context.MODE_PRIVATE);
        isChecked = prefs.getBoolean("is_Checked",false);
        //类型为2或3时隐藏切换按钮
        type=getIntent().getIntExtra("type",1);
        if (type==2|| type==3){
            questionBtn.setVisibility(View.GONE);
        }
        // The value just read is written back, so after this the key always holds a stored value,
        // false when it was missing.
        if (isChecked){
			prefs.edit().putBoolean("is_Checked",true).commit();
		}else{
			prefs.edit().putBoolean("is_Checked",false).commit();
		}
        questionBtn.setOnSwitchListener(new QuestionBankBtn.IOnSwitchListener() {
			@Override
			public void OnLeftClick() {
				// Left sets the flag to false and right sets it to true; the adapter is refreshed
				// only if the papers have already loaded.
				prefs.edit().putBoolean("is_Checked",false).commit();
                if (adapter!=null) adapter.notifyDataSetChanged();
			}

			@Override
			public void OnRightClick() {
				prefs.edit().putBoolean("is_Checked",true).commit();
                if (adapter!=null) adapter.notifyDataSetChanged();
			}
		});
		titleView=(TextView) findViewById(R.id.title_my);
		String provinceName=getIntent().getStringExtra("name");
		titleView.setText(provinceName);
		recyclerView=(RecyclerView) findViewById(R.id.province_list);
		LinearLayoutManager layoutManager=new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		loadPapers();
	}

	@Override
    protected void parseArguments(Bundle bundle) {
	    
    }

	@Override
    protected void loadData() {
	    
    }

    private void loadPapers(){
        new BaseNetRequest("get"){
            @Override
            protected void handleResponse(String response) {
				// An empty reply and an empty array are handled the same way: a toast is shown,
				// the switch is hidden, and no adapter is created, so the switch callbacks skip
				// their refresh.
				if ("".equals(response)){
					ToastUtils.showToast(ProvinceActivity.this,"\u6682\u65f6\u8fd8\u6ca1\u6709\u76f8\u5173\u4fe1\u606f~");
                    questionBtn.setVisibility(View.GONE);
				}else {
					papers= JSON.parseArray(response,PaperIndexModel.class);
                    if (papers.size() <= 0) {
                        ToastUtils.showToast(ProvinceActivity.this, "\u6682\u65f6\u8fd8\u6ca1\u6709\u76f8\u5173\u4fe1\u606f~");
                        questionBtn.setVisibility(View.GONE);
                    } else {
                        adapter = new MyProvinceItemAdapter(papers, context, 2);
                        adapter.setOnItemClickListener(new MyProvinceItemAdapter.OnProvinceItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, int paperId, boolean isChecked) {
                                // Type 3 opens InterViewQuestionActivity in material mode.
                                // Otherwise an essay paper opens ArgumentActivity with type 2, and
                                // any other paper opens NewTopicActivity when the callback's
                                // isChecked is true or SelectQuestionsTagActivity when it is
                                // false.
                                if (type == 3) {
                                    Intent intent = new Intent(context, InterViewQuestionActivity.class);
                                    intent.putExtra("type", "material");
                                    intent.putExtra("id", paperId);
                                    startActivity(intent);
                                } else {
                                    if (papers.get(position).getType().equals("essay")) {
                                        Intent intent = new Intent(ProvinceActivity.this, ArgumentActivity.class);
                                        intent.putExtra("id", paperId);
                                        intent.putExtra("type", 2);
                                        startActivity(intent);
                                    } else {
                                        Intent intent;
                                        // This isChecked is the callback's parameter, which hides
                                        // the field of the same name; the field is read only once
                                        // in initView.
                                        if (isChecked) {
                                            intent = new Intent(ProvinceActivity.this, NewTopicActivity.class);
                                        } else {
                                            intent = new Intent(ProvinceActivity.this, SelectQuestionsTagActivity.class);
                                        }
                                        intent.putExtra("is_Checked", isChecked);
                                        intent.putExtra("type", "combo");
                                        intent.putExtra("paperId", paperId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            public String getUrl() {
                // With type 1, the result is PROVINCE_PAPERS_URL + province + "&way=1". A missing
                // Province extra is joined as the text null.
                return ApiUrls.PROVINCE_PAPERS_URL+ getIntent().getStringExtra("Province")+"&way="+type;
            }
        }.setContext(this);
    }
}
