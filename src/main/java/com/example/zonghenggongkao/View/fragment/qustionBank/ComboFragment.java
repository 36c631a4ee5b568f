/*
 * Shows a three-column grid of study targets and one top paper for the current question type, and
 * opens a detail screen when either is tapped. The type starts at 1 and is replaced by a sticky
 * QuestionTypeEvent from EventBus. initViews builds the grid and starts two GET requests,
 * loadTargets and loadPaperTop. loadPaperTop fills the paper name and posts to the handler, which
 * binds the paper row's click. On that click the current type chooses one of three activities. A
 * grid tap marks one target as checked and opens ProvinceActivity with that target and the current
 * type.
 */
package com.example.zonghenggongkao.View.fragment.qustionBank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.StudyTarget;
import com.example.zonghenggongkao.Bean.study.combo.PaperTop1Model;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.ProvinceActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyProvinceAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.ApiRequest;

import event.QuestionTypeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComboFragment extends BaseFragment {

    RecyclerView provinceList;
    private MyProvinceAdapter provinceAdapter;
    private List<StudyTarget> targets;
    /**
     * Question type: 1, 2 or 3 pick the paper screen in the handler, and the value is appended to
     * the top-paper URL and passed on to ProvinceActivity.
     */
    private int type = 1;
    TextView nameText;
    RelativeLayout intoLayout;
    LinearLayout newsLayout;
    /**
     * Set by loadPaperTop just before the handler message, so the click listener reads the latest
     * parsed paper.
     */
    private PaperTop1Model paper;
    XHLoadingView loadingView;



    // Binds the click on the top paper once its data has arrived
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A new listener replaces the earlier one on each message, and it reads type and paper
            // at tap time, not when it was bound.
            super.handleMessage(msg);

            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each type sends its own extras: 1 sends the string "combo" and paperId, 2
                    // sends id with int type 2, and 3 sends id with "material"; any other type
                    // makes the tap do nothing.
                    switch (type) {
                        case 1:
                            Intent newsIntent = new Intent(getActivity(), NewTopicActivity.class);
                            newsIntent.putExtra("type", "combo");
                            newsIntent.putExtra("paperId", paper.getPaperId());
                            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            startActivity(newsIntent);
                            break;
                        case 2:
                            Intent intent = new Intent(context, ArgumentActivity.class);
                            intent.putExtra("id", paper.getPaperId());
                            intent.putExtra("type", 2);
                            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            startActivity(intent);
                            break;
                        case 3:
                            Intent intents = new Intent(getActivity(), InterViewQuestionActivity.class);
                            intents.putExtra("id", paper.getPaperId());
                            intents.putExtra("type", "material");
                            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            startActivity(intents);
                            break;
                    }
                }
            });
        }
    };

    private void bindViews(View rootView) {
        // Caches the views used by the setup methods and the network callbacks below.
        intoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_into);
        nameText = (TextView) rootView.findViewById(R.id.tv_conbo_name);
        newsLayout = (LinearLayout) rootView.findViewById(R.id.ll_news);
        provinceList = (RecyclerView) rootView.findViewById(R.id.rv_porvince);
        loadingView = (XHLoadingView)rootView.findViewById(R.id.lv_loading);
    }

    public static ComboFragment newInstance() {
        // The bundle is empty, so the fragment carries no arguments.
        Bundle args = new Bundle();
        ComboFragment fragment = new ComboFragment();
        fragment.setArguments(args);
        return fragment;
    }


//    fragment类的事件传递
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void TypeEvent(QuestionTypeEvent messageEvent)
    {
        Log.e("comboType","TYPE:"+messageEvent.getType());
        // Only the paper is reloaded; the target grid stays, but later grid taps pass the new
        // type.
        type = messageEvent.getType();
        loadPaperTop();
    }



    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.conbo_fragment, container, false);
        // Registering here delivers a sticky type event at once, and TypeEvent requests the top
        // paper; initViews also calls loadPaperTop, so that request can run twice.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // Sets the texts and icons for the empty, error, no-network and loading states; the retry
        // callback is empty, so a retry tap starts no reload in this class.
        loadingView
                .withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("暂时没有数据")
                .withNoNetText("你挡着信号啦o(￣ヘ￣o)☞\u15d2\u15d2 你走")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingText("加载中...")
                .withErrorButtonText("重新加载")
                .withEmptyButtonEnabled(false)
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                    }
                })
                .build();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Three target cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        provinceList.setLayoutManager(gridLayoutManager);
        provinceAdapter = new MyProvinceAdapter(context);
        provinceAdapter.setOnItemClickListener(new MyProvinceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every flag and then sets the tapped one, so one target is checked at a
                // time; notifyDataSetChanged then redraws every cell.
                for(int i=0;i<targets.size();i++)
                {
                    targets.get(i).setChceked(false);
                }
                targets.get(position).setChceked(true);
                provinceAdapter.notifyDataSetChanged();
                Intent intent = new Intent(context, ProvinceActivity.class);
                // The receiver gets the target's id, its display name and the current question
                // type.
                intent.putExtra("Province",targets.get(position).getStudyTargetId());
                intent.putExtra("name",targets.get(position).getName());
                intent.putExtra("type",type);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.zoomin,R.anim.zoomout);

            }

        });
        provinceList.setAdapter(provinceAdapter);
        loadTargets();
        loadPaperTop();

    }


    private void loadTargets()
    {
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String response) {
                // fastjson maps the JSON array onto StudyTarget beans; an empty array shows the
                // empty state, and the adapter keeps whatever data it already had.
                targets = JSON.parseArray(response,StudyTarget.class);
                if(targets.size() == 0){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                }else{

                    provinceAdapter.setData(targets);

                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.studyTargetListUrl;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(getContext());
    }

    @Override
    protected void initListeners() {

    }

    public void loadPaperTop()
    {
        new ApiRequest("get") {
            @Override

            protected void onResult(String result) {
                Log.e("PaperTop",String.valueOf(result));
                // A null or empty body hides the paper row; otherwise the row is shown, filled,
                // and its click is bound through the handler.
                if(result != null && !result.equals("")){
                    newsLayout.setVisibility(View.VISIBLE);
                    paper = JSON.parseObject(result,PaperTop1Model.class);
                    nameText.setText(paper.getName());
                    handler.sendEmptyMessage(0);
                }else{
                    newsLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public String getUrl() {
                // The type is appended to the base URL, e.g. type 2 gives paperTopUrl followed by
                // "2".
                return ApiUrls.paperTopUrl+type;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

}
